/*
 * Build step (pom.xml, before aapt packages the assets): writes the almanac asset calendar.json that
 * HandleJZCalendarService imports, the 2388 months 1901-01 to 2099-12, from cn.6tail:lunar in the
 * shape of JZYear/JZMonth/JZDay. Run as `java -cp LUNAR_JAR CalendarJson.java OUTPUT_FILE`.
 */
import com.nlf.calendar.JieQi;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.nlf.calendar.util.SolarUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/**
 * Writes the whole calendar as one JSON object: each year key holds "y" and a "d" map of month
 * keys, each month holds "m" and a "d" map of day keys, and each day holds its fields.
 */
public class CalendarJson {

    /** The solar terms in calendar order; a day's jie_qi is its term's place here, from 1. */
    private static final List<String> TERMS = Arrays.asList("小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至",
            "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至");

    /**
     * Builds the whole text in memory, then writes it once. args[0] is read only after every year
     * is built, so a missing argument fails after the loops.
     */
    public static void main(String[] args) throws IOException {
        StringBuilder json = new StringBuilder("{");
        for (int year = 1901; year <= 2099; year++) {
            json.append(year > 1901 ? "," : "").append('"').append(year).append("\":{\"y\":").append(year).append(",\"d\":{");
            for (int month = 1; month <= 12; month++) {
                json.append(month > 1 ? "," : "").append('"').append(month).append("\":{\"m\":").append(month).append(",\"d\":{");
                // The month length counts leap Februaries, so 2000-02 gives 29 days.
                for (int day = 1; day <= SolarUtil.getDaysOfMonth(year, month); day++) {
                    Lunar lunar = Solar.fromYmd(year, month, day).getLunar();
                    // On the first day of a lunar month, l_day holds the month name plus 月 in
                    // place of the day name. The year and month pillars use the library's Exact
                    // index getters, while the day pillar uses the plain ones.
                    json.append(day > 1 ? "," : "").append('"').append(day).append("\":{\"year\":").append(year).append(",\"month\":").append(month)
                            .append(",\"day\":").append(day).append(",\"l_day\":\"").append(lunar.getDay() == 1 ? lunar.getMonthInChinese() + "月" : lunar.getDayInChinese())
                            .append("\",\"y\":").append(pillar(lunar.getYearGanIndexExact(), lunar.getYearZhiIndexExact()))
                            .append(",\"m\":").append(pillar(lunar.getMonthGanIndexExact(), lunar.getMonthZhiIndexExact()))
                            .append(",\"d\":").append(pillar(lunar.getDayGanIndex(), lunar.getDayZhiIndex()));
                    // This is null on days that carry no solar term, and only term days get the
                    // jie_qi and t_* keys.
                    JieQi term = lunar.getCurrentJieQi();
                    if (term != null) {
                        // the year and month pillars from the term's moment on
                        Solar at = term.getSolar();
                        Lunar after = at.getLunar();
                        // A term's number is its 1-based place in TERMS, so 立春 gives 3. A name
                        // missing from TERMS would give -1 + 1 = 0.
                        json.append(",\"jie_qi\":").append(TERMS.indexOf(term.getName()) + 1)
                                .append(String.format(",\"jie_qi_time\":\"%02d:%02d\"", at.getHour(), at.getMinute()))
                                .append(",\"t_year_zhu_tg\":\"").append(after.getYearGanExact()).append("\",\"t_year_zhu_dz\":\"").append(after.getYearZhiExact())
                                .append("\",\"t_month_zhu_tg\":\"").append(after.getMonthGanExact()).append("\",\"t_month_zhu_dz\":\"").append(after.getMonthZhiExact()).append('"');
                    }
                    json.append('}');
                }
                json.append("}}");
            }
            json.append("}}");
        }
        // toAbsolutePath gives a bare file name a parent directory, so the directory can be
        // created before the write.
        Files.createDirectories(Paths.get(args[0]).toAbsolutePath().getParent());
        // The final brace closes the top object. The text is encoded as UTF-8 because it holds
        // Chinese characters.
        Files.write(Paths.get(args[0]), json.append('}').toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The stem index goes under "t" and the branch index under "d", so pillar(0, 0) gives
     * {"t":0,"d":0}.
     */
    private static String pillar(int stem, int branch) {
        return "{\"t\":" + stem + ",\"d\":" + branch + "}";
    }
}
