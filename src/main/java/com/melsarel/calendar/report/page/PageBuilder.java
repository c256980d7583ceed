/*
 * Turns each record into a row holding its name and a detail line, in input order; the record
 * rides along for the row's tap.
 */
package com.melsarel.calendar.report.page;

import com.melsarel.calendar.common.model.MemberInfoEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Builds a page of the report import: one row per birth record, its name and its birth data. */
public class PageBuilder {

    public static Page build(List<MemberInfoEntity.BirthdayEntity> birthdays) {
        Page page = new Page();
        for (MemberInfoEntity.BirthdayEntity birthday : birthdays) {
            // With bazi null, year 1990, month 3, day 7, hour 8 and minute -1, the detail is "
            // 1990-03-07 08:00": the empty bazi leaves the two spaces, a negative minute counts as
            // 0, and a negative hour swaps the time for fixed text.
            page.rows.add(new Row(birthday, birthday.name, String.format(Locale.CHINA, "%s  %d-%02d-%02d %s",
                    birthday.bazi == null ? "" : birthday.bazi, birthday.year, birthday.month, birthday.day,
                    birthday.hour < 0 ? "时辰未知" : String.format(Locale.CHINA, "%02d:%02d", birthday.hour, Math.max(0, birthday.minute)))));
        }
        return page;
    }

    public static class Page {
        public final List<Row> rows = new ArrayList<>();
    }

    public static class Row {
        public final MemberInfoEntity.BirthdayEntity birthday;
        public final String title;
        public final String detail;

        Row(MemberInfoEntity.BirthdayEntity birthday, String title, String detail) {
            this.birthday = birthday;
            this.title = title;
            this.detail = detail;
        }
    }
}
