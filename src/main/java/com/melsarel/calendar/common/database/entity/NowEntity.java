/*
 * A stored snapshot of one day. It holds date, bazi, lunar, weekday text, a day name and image,
 * good and bad float scores, luck, moon and a trend picture, all with plain getters and setters
 * and no checks. There is no equals or hashCode override, so lookups in collections match by
 * identity only.
 */
package com.melsarel.calendar.common.database.entity;

public class NowEntity {

    /**
     * Long rather than long, so the id can stay null until a value is assigned.
     */
    private Long id;

    private String date;
    private String bazi;
    private String lunar;
    private String weekday;
    private String day_name;
    private String day_img;
    /**
     * good precedes bad here, while the GbDataEntity constructor takes bad first; both are float,
     * so a mixed-up call site compiles without error.
     */
    private float good;
    private float bad;
    private String luck;
    private String moon;
    private String trend_pic;

    public NowEntity() {
    }

    /**
     * Parameters follow the field declaration order exactly, so a new field must be added in the
     * same position in both places to keep call sites aligned.
     */
    public NowEntity(Long id, String date, String bazi, String lunar, String weekday, String day_name, String day_img, float good, float bad, String luck,
                     String moon, String trend_pic) {
        this.id = id;
        this.date = date;
        this.bazi = bazi;
        this.lunar = lunar;
        this.weekday = weekday;
        this.day_name = day_name;
        this.day_img = day_img;
        this.good = good;
        this.bad = bad;
        this.luck = luck;
        this.moon = moon;
        this.trend_pic = trend_pic;
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getDate() {
        return this.date;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public String getBazi() {
        return this.bazi;
    }
    public void setBazi(String bazi) {
        this.bazi = bazi;
    }
    public String getLunar() {
        return this.lunar;
    }
    public void setLunar(String lunar) {
        this.lunar = lunar;
    }
    public String getWeekday() {
        return this.weekday;
    }
    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }
    public String getDay_name() {
        return this.day_name;
    }
    public void setDay_name(String day_name) {
        this.day_name = day_name;
    }
    public String getDay_img() {
        return this.day_img;
    }
    public void setDay_img(String day_img) {
        this.day_img = day_img;
    }
    public float getGood() {
        return this.good;
    }
    public void setGood(float good) {
        this.good = good;
    }
    public float getBad() {
        return this.bad;
    }
    public void setBad(float bad) {
        this.bad = bad;
    }
    public String getLuck() {
        return this.luck;
    }
    public void setLuck(String luck) {
        this.luck = luck;
    }
    public String getMoon() {
        return this.moon;
    }
    public void setMoon(String moon) {
        this.moon = moon;
    }
    public String getTrend_pic() {
        return this.trend_pic;
    }
    public void setTrend_pic(String trend_pic) {
        this.trend_pic = trend_pic;
    }
}
