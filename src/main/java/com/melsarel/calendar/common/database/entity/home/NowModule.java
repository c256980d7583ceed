/*
 * Plain data holder for one day's values, filled and read only through its getters and setters,
 * with no checks and no derived values.
 */
package com.melsarel.calendar.common.database.entity.home;

import java.util.List;

/**
 * 运势相关
 */

public class NowModule {

    private String date;
    private String lunar;
    private String moon;
    private String day_name;
    private String bazi;
    /**
     * good and bad are floats that stay 0 until set, so a reader cannot tell an unset value from a
     * real zero.
     */
    private float good;
    private float bad;
    /**
     * luck is stored as a String, unlike the numeric good and bad.
     */
    private String luck;
    private String day_img;
    private String weekday;
    /**
     * gb_data keeps a list of GbData while gb_data_end keeps one separate GbData, and neither is
     * derived from the other. The list is stored and returned as given, so changes made through
     * the returned list show up in this object.
     */
    private List<GbData> gb_data;
    private GbData gb_data_end;
    private String trend_pic;

    public float getBad() {
        return bad;
    }

    public String getBazi() {
        return bazi;
    }

    public String getDate() {
        return date;
    }

    public String getDay_img() {
        return day_img;
    }

    public String getDay_name() {
        return day_name;
    }

    public List<GbData> getGb_data() {
        return gb_data;
    }

    public GbData getGb_data_end() {
        return gb_data_end;
    }

    public float getGood() {
        return good;
    }

    public String getLuck() {
        return luck;
    }

    public String getLunar() {
        return lunar;
    }

    public String getMoon() {
        return moon;
    }

    public String getTrend_pic() {
        return trend_pic;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setBad(float bad) {
        this.bad = bad;
    }

    public void setBazi(String bazi) {
        this.bazi = bazi;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay_img(String day_img) {
        this.day_img = day_img;
    }

    public void setDay_name(String day_name) {
        this.day_name = day_name;
    }

    public void setGb_data(List<GbData> gb_data) {
        this.gb_data = gb_data;
    }

    public void setGb_data_end(GbData gb_data_end) {
        this.gb_data_end = gb_data_end;
    }

    public void setGood(float good) {
        this.good = good;
    }

    public void setLuck(String luck) {
        this.luck = luck;
    }

    public void setLunar(String lunar) {
        this.lunar = lunar;
    }

    public void setMoon(String moon) {
        this.moon = moon;
    }

    public void setTrend_pic(String trend_pic) {
        this.trend_pic = trend_pic;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }
}
