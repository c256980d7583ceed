package com.melsarel.calendar.common.model.jzmodule;

import java.util.List;

/**
 * One day of the almanac, the value of a JZMonth's day map. y, m and d are the year, month and
 * day pillars as stem and branch numbers (t: 0 甲 to 9 癸, d: 0 子 to 11 亥); the *_zhu_* texts,
 * when given, take their place. On a solar-term day jie_qi is the term's number (1 小寒 to 24
 * 冬至, in calendar order), jie_qi_time its moment (HH:mm) and t_year_* / t_month_* the year and
 * month pillars from that moment on. A field missing from the data keeps its default here.
 */
public class JZDay {
    private int year;
    private int month;
    private int day;
    private GanZhiCode y;
    private GanZhiCode m;
    private GanZhiCode d;
    private String year_zhu_tg;
    private String year_zhu_dz;
    private String month_zhu_tg;
    private String month_zhu_dz;
    private String day_zhu_tg;
    private String day_zhu_dz;
    private String t_year_zhu_tg;
    private String t_year_zhu_dz;
    private String t_month_zhu_tg;
    private String t_month_zhu_dz;
    private int jie_qi;
    private String jie_qi_time;
    private String l_day;
    private int l_day_color = 0xFF000000;
    private int b_color;
    private int good;
    private int bad;
    private int luckColor = -1;
    private boolean vacation_tab;
    private boolean workday_tab;
    public List<String> tagBase64List;

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public GanZhiCode getY() {
        return y;
    }

    public GanZhiCode getM() {
        return m;
    }

    public GanZhiCode getD() {
        return d;
    }

    public String getYear_zhu_tg() {
        return year_zhu_tg;
    }

    public String getYear_zhu_dz() {
        return year_zhu_dz;
    }

    public String getMonth_zhu_tg() {
        return month_zhu_tg;
    }

    public String getMonth_zhu_dz() {
        return month_zhu_dz;
    }

    public String getDay_zhu_tg() {
        return day_zhu_tg;
    }

    public String getDay_zhu_dz() {
        return day_zhu_dz;
    }

    public String getT_year_zhu_tg() {
        return t_year_zhu_tg;
    }

    public String getT_year_zhu_dz() {
        return t_year_zhu_dz;
    }

    public String getT_month_zhu_tg() {
        return t_month_zhu_tg;
    }

    public String getT_month_zhu_dz() {
        return t_month_zhu_dz;
    }

    public int getJie_qi() {
        return jie_qi;
    }

    public String getJie_qi_time() {
        return jie_qi_time;
    }

    public String getL_day() {
        return l_day;
    }

    public int getL_day_color() {
        return l_day_color;
    }

    public int getB_color() {
        return b_color;
    }

    public int getGood() {
        return good;
    }

    public int getBad() {
        return bad;
    }

    public int getLuckColor() {
        return luckColor;
    }

    public boolean isVacation_tab() {
        return vacation_tab;
    }

    public boolean isWorkday_tab() {
        return workday_tab;
    }

    /** A pillar as numbers: t the heavenly stem, d the earthly branch. */
    public static class GanZhiCode {
        private int t;
        private int d;

        public int getT() {
            return t;
        }

        public int getD() {
            return d;
        }
    }
}
