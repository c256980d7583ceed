/*
 * Holds one day's fortune record for the home screen as a mutable BaseHome subclass, filled either
 * all at once through the long constructor or field by field through setters. The day key time,
 * date and timestamp are read through overrides of BaseHome getters, so code holding a BaseHome
 * gets this record's own values. Equality and hashing cover the fortune content, colours, images,
 * attached news and timestamp. They leave out the sync fields dayKey, dayKeyTime, hourKey,
 * createTime and createDate, and the four scale values. clone returns a copy made by the
 * superclass clone, or null if that fails.
 */
package com.melsarel.calendar.common.database.entity.home;

import com.melsarel.calendar.common.utils.ObjectUtil;

public class TrendEntity extends BaseHome implements Cloneable{
    //同步时间,非api内字段，空缺
    private String dayKey;
    /**
     * dayKeyTime, hourKey, createTime and createDate, like dayKey, take no part in equals or
     * hashCode, so two records that differ only in these fields compare equal and hash alike.
     */
    private long dayKeyTime;
    private int hourKey;
    /**
     * Boxed Long, so unlike dayKeyTime it can hold null when no creation time was given.
     */
    private Long createTime;
    private String createDate;
    //id
    private Long trendId;
    //id
    private String id;
    //运势总述
    private String luck;
    //运势类型
    private int luck_id;
    //运势总览日期
    private String date;
    //详细解析
    private String info;
    //八字详细
    private String bazi;
    //阴历
    private String lunar;
    //周几
    private String weekday;
    //日期英文
    private String day_name;
    private String widget_icon;
    //宜
    private float good;
    /**
     * good_scale is stored and returned but left out of equals and hashCode, so changing only the
     * scale does not make two records unequal; bad_scale is handled the same way.
     */
    private float good_scale;
    //忌
    private float bad;
    private float bad_scale;
    //俗语
    private String proverb;
    //八字天干
    private String bazi_t;
    //八字天干颜色
    private String bazi_t_color = "#FFFFFF";
    //八字地支
    private String bazi_d;
    //八字地支颜色
    private String bazi_d_color = "#FFFFFF";
    //背景地址
    private String back_img;
    //图标
    private String trend_pic;
    //运势
    private String clock;

    private String event;

    //背景菜单颜色
    private String back_color;
    //背景菜单字体颜色
    private String font_color;
    /**
     * Compared with == in equals and exposed through the getTimestamp override of BaseHome.
     */
    private long timestamp;


    //实体类型
    private News hotNews;
    //宜
    private float good_vip;
    /**
     * Like good_scale, excluded from equals and hashCode, while good_vip itself is compared.
     */
    private float good_vip_scale;
    //忌
    private float bad_vip;
    /**
     * Excluded from equals and hashCode in the same way, while bad_vip is compared.
     */
    private float bad_vip_scale;



    /**
     * Copies each argument into the field of the same name. hotNews and the four vip values are
     * not parameters, so they stay null and 0f until their setters run. Passing null for
     * bazi_t_color or bazi_d_color replaces the "#FFFFFF" default with null instead of keeping it.
     */
    public TrendEntity(String dayKey, long dayKeyTime, int hourKey, Long createTime, String createDate, Long trendId, String id, String luck, int luck_id, String date, String info, String bazi, String lunar, String weekday, String day_name, String widget_icon, float good, float good_scale, float bad, float bad_scale, String proverb, String bazi_t, String bazi_t_color, String bazi_d, String bazi_d_color, String back_img, String trend_pic, String clock,String event,String back_color,String font_color,long timestamp) {
        this.dayKey = dayKey;
        this.dayKeyTime = dayKeyTime;
        this.hourKey = hourKey;
        this.createTime = createTime;
        this.createDate = createDate;
        this.trendId = trendId;
        this.id = id;
        this.luck = luck;
        this.luck_id = luck_id;
        this.date = date;
        this.info = info;
        this.bazi = bazi;
        this.lunar = lunar;
        this.weekday = weekday;
        this.day_name = day_name;
        this.widget_icon = widget_icon;
        this.good = good;
        this.good_scale = good_scale;
        this.bad = bad;
        this.bad_scale = bad_scale;
        this.proverb = proverb;
        this.bazi_t = bazi_t;
        this.bazi_t_color = bazi_t_color;
        this.bazi_d = bazi_d;
        this.bazi_d_color = bazi_d_color;
        this.back_img = back_img;
        this.trend_pic = trend_pic;
        this.clock = clock;
        this.event = event;
        this.back_color = back_color;
        this.font_color = font_color;
        this.timestamp = timestamp;
    }

    /**
     * Leaves the two bazi colours at "#FFFFFF", numeric fields at zero and every other reference
     * null.
     */
    public TrendEntity() {
    }

    public String getBack_color() {
        return back_color;
    }

    public void setBack_color(String back_color) {
        this.back_color = back_color;
    }

    public String getFont_color() {
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public String getDayKey() {
        return dayKey;
    }

    public void setDayKey(String dayKey) {
        this.dayKey = dayKey;
    }

    /**
     * Overrides the BaseHome accessor so base-typed code reads this record's dayKeyTime; getDate
     * and getTimestamp below follow the same pattern.
     */
    @Override
    public long getDayKeyTime() {
        return dayKeyTime;
    }

    public void setDayKeyTime(long dayKeyTime) {
        this.dayKeyTime = dayKeyTime;
    }

    public int getHourKey() {
        return hourKey;
    }

    public void setHourKey(int hourKey) {
        this.hourKey = hourKey;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public Long getTrendId() {
        return trendId;
    }

    public void setTrendId(Long trendId) {
        this.trendId = trendId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLuck() {
        return luck;
    }

    public void setLuck(String luck) {
        this.luck = luck;
    }

    public int getLuck_id() {
        return luck_id;
    }

    public void setLuck_id(int luck_id) {
        this.luck_id = luck_id;
    }

    @Override
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getBazi() {
        return bazi;
    }

    public void setBazi(String bazi) {
        this.bazi = bazi;
    }

    public String getLunar() {
        return lunar;
    }

    public void setLunar(String lunar) {
        this.lunar = lunar;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public String getDay_name() {
        return day_name;
    }

    public void setDay_name(String day_name) {
        this.day_name = day_name;
    }

    public String getWidget_icon() {
        return widget_icon;
    }

    public void setWidget_icon(String widget_icon) {
        this.widget_icon = widget_icon;
    }

    public float getGood() {
        return good;
    }

    public void setGood(float good) {
        this.good = good;
    }

    public float getGood_scale() {
        return good_scale;
    }

    public void setGood_scale(float good_scale) {
        this.good_scale = good_scale;
    }

    public float getBad() {
        return bad;
    }

    public void setBad(float bad) {
        this.bad = bad;
    }

    public float getBad_scale() {
        return bad_scale;
    }

    public void setBad_scale(float bad_scale) {
        this.bad_scale = bad_scale;
    }

    public String getProverb() {
        return proverb;
    }

    public void setProverb(String proverb) {
        this.proverb = proverb;
    }

    public String getBazi_t() {
        return bazi_t;
    }

    public void setBazi_t(String bazi_t) {
        this.bazi_t = bazi_t;
    }

    public String getBazi_t_color() {
        return bazi_t_color;
    }

    public void setBazi_t_color(String bazi_t_color) {
        this.bazi_t_color = bazi_t_color;
    }

    public String getBazi_d() {
        return bazi_d;
    }

    public void setBazi_d(String bazi_d) {
        this.bazi_d = bazi_d;
    }

    public String getBazi_d_color() {
        return bazi_d_color;
    }

    public void setBazi_d_color(String bazi_d_color) {
        this.bazi_d_color = bazi_d_color;
    }

    public String getBack_img() {
        return back_img;
    }

    public void setBack_img(String back_img) {
        this.back_img = back_img;
    }

    public String getTrend_pic() {
        return trend_pic;
    }

    public void setTrend_pic(String trend_pic) {
        this.trend_pic = trend_pic;
    }

    public String getClock() {
        return clock;
    }

    public void setClock(String clock) {
        this.clock = clock;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public News getHotNews() {
        return hotNews;
    }

    public void setHotNews(News hotNews) {
        this.hotNews = hotNews;
    }

    public float getGood_vip() {
        return good_vip;
    }

    public void setGood_vip(float good_vip) {
        this.good_vip = good_vip;
    }

    public float getGood_vip_scale() {
        return good_vip_scale;
    }

    public void setGood_vip_scale(float good_vip_scale) {
        this.good_vip_scale = good_vip_scale;
    }

    public float getBad_vip() {
        return bad_vip;
    }

    public void setBad_vip(float bad_vip) {
        this.bad_vip = bad_vip;
    }

    public float getBad_vip_scale() {
        return bad_vip_scale;
    }

    public void setBad_vip_scale(float bad_vip_scale) {
        this.bad_vip_scale = bad_vip_scale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same runtime class rather than instanceof, so a subclass instance
        // never equals a TrendEntity and the relation stays symmetric.
        if (o == null || TrendEntity.class != o.getClass()) return false;
        // BaseHome must agree first; only then are this class's own fields compared.
        if (!super.equals(o)) return false;
        TrendEntity that = (TrendEntity) o;
        // int and long fields compare with ==, references through ObjectUtil.equals, and good,
        // bad, good_vip and bad_vip are boxed with Float.valueOf before comparison. hotNews is
        // compared as well. Any field added here must also be added to hashCode, or equal records
        // could hash differently.
        return luck_id == that.luck_id &&
                timestamp == that.timestamp &&ObjectUtil.equals(trendId, that.trendId) &&
                ObjectUtil.equals(id, that.id) &&
                ObjectUtil.equals(luck, that.luck) &&
                ObjectUtil.equals(date, that.date) &&
                ObjectUtil.equals(info, that.info) &&
                ObjectUtil.equals(bazi, that.bazi) &&
                ObjectUtil.equals(lunar, that.lunar) &&
                ObjectUtil.equals(weekday, that.weekday) &&
                ObjectUtil.equals(day_name, that.day_name) &&
                ObjectUtil.equals(widget_icon, that.widget_icon) &&
                ObjectUtil.equals(proverb, that.proverb) &&
                ObjectUtil.equals(bazi_t, that.bazi_t) &&
                ObjectUtil.equals(bazi_t_color, that.bazi_t_color) &&
                ObjectUtil.equals(bazi_d, that.bazi_d) &&
                ObjectUtil.equals(bazi_d_color, that.bazi_d_color) &&
                ObjectUtil.equals(back_img, that.back_img) &&
                ObjectUtil.equals(trend_pic, that.trend_pic) &&
                ObjectUtil.equals(clock, that.clock) &&
                ObjectUtil.equals(event, that.event) &&
                ObjectUtil.equals(back_color, that.back_color) &&
                ObjectUtil.equals(font_color, that.font_color) &&
                ObjectUtil.equals(hotNews, that.hotNews) &&
                ObjectUtil.equals(Float.valueOf(that.good), Float.valueOf(good)) &&
                ObjectUtil.equals(Float.valueOf(that.bad), Float.valueOf(bad)) &&
                ObjectUtil.equals(Float.valueOf(that.good_vip), Float.valueOf(good_vip)) &&
                ObjectUtil.equals(Float.valueOf(that.bad_vip), Float.valueOf(bad_vip));
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, plus the superclass hash, so a field
        // present in one list and missing from the other would break the equals and hashCode
        // contract; the float values are autoboxed here.
        return ObjectUtil.hash(super.hashCode(), trendId, id, luck, luck_id, date, info, bazi, lunar, weekday, day_name, widget_icon, good, bad, proverb, bazi_t, bazi_t_color, bazi_d, bazi_d_color, back_img, trend_pic, clock, event, back_color, font_color, timestamp, hotNews, good_vip, bad_vip);
    }

    /**
     * Produces the copy through the superclass clone. If that throws CloneNotSupportedException,
     * the stack trace is printed and null is returned instead of the exception propagating, so
     * callers see null despite the throws clause.
     */
    @Override
    public TrendEntity clone() throws CloneNotSupportedException {
        // Starts at null so that a failed super.clone leaves null as the returned value.
        TrendEntity cloned = null;
        try {
            cloned = (TrendEntity)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloned;
    }
}
