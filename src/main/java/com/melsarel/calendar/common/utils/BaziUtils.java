package com.melsarel.calendar.common.utils;

import java.util.Locale;

/**
 * Hour-pillar helpers for the home feed.
 */
public class BaziUtils {
    private static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";

    /**
     * The clock span of the two-hour period named by the earthly branch that ends baziD, e.g.
     * "子" gives "23:00-01:00" and "丑" "01:00-03:00"; "" when it names none.
     */
    public static String getDateHourStr(String baziD) {
        int index = baziD == null || baziD.isEmpty() ? -1 : BRANCHES.indexOf(baziD.charAt(baziD.length() - 1));
        if (index < 0) return "";
        int start = (index * 2 + 23) % 24;
        return String.format(Locale.CHINA, "%02d:00-%02d:00", start, (start + 2) % 24);
    }
}
