/*
 * Holds one weather snapshot for the home screen as a mutable BaseHome subclass, filled through
 * the long constructor, setters and public fields. Air quality appears twice: as the public nested
 * aqi object and as four flat aqi_ strings, and the constructor fills only the flat strings.
 * Equality and hashing cover the displayed weather text, images, colour, date and timestamp. They
 * leave out the sync fields, id, temperature, the second icon and every air quality value. clone
 * copies through the superclass clone and returns null if that fails.
 */
package com.melsarel.calendar.common.database.entity.home;

import com.melsarel.calendar.common.utils.ObjectUtil;

public class WeatherEntity extends BaseHome implements Cloneable {
    //同步时间,非api内字段，空缺
    private String dayKey;
    /**
     * dayKeyTime, hourKey, createTime and createDate, together with dayKey, sit outside equals and
     * hashCode, so records differing only in these fields compare equal.
     */
    private long dayKeyTime;
    private int hourKey;
    private Long createTime;
    private String createDate;
    /**
     * The id is also excluded from equals and hashCode, so two instances with different ids but
     * identical compared fields are equal.
     */
    private Long id;
    //天气id
    private int weather_id;
    //当前天气状态的简体中文汉字描述
    private String text;
    //当前天气图标图片地址
    private String icon_url;
    //提示描述、背景图
    private String msgbox_background;
    //提示描述、文字
    private String msgbox_text;
    //当前天气背景色
    private String back_color = "#FFFBF1";
    //天气描述
    private String weather_description;
    //实时温度
    public double temperature;
    //图标地址2
    public String icon_url2;
    //日期
    private String date;
    //时间戳
    private long timestamp;
    //aqi 空气质量 "aqi": {"icon": "/static/images/weather/aqi/aqi2.png","color": "#55d5da","text": "良"}
    public WeatherAQIEntity aqi;
    //空气质量 图标[代替 aqi 对应的属性]
    private String aqi_icon;
    //空气质量 颜色[代替 aqi 对应的属性]
    private String aqi_color;
    //空气质量 text[代替 aqi 对应的属性]
    private String aqi_text;
    //空气质量 msgbox_text[代替 aqi 对应的属性]
    private String aqi_msgbox_text;


    /**
     * Assigns each argument to its field. temperature, icon_url2 and aqi are not parameters and
     * stay 0.0, null and null. A null back_color argument replaces the "#FFFBF1" default with
     * null.
     */
    public WeatherEntity(String dayKey, long dayKeyTime, int hourKey, Long createTime, String createDate, Long id, int weather_id, String text, String icon_url, String msgbox_background, String msgbox_text, String back_color,String weather_description,String date,long timestamp,String aqi_icon,String aqi_color,String aqi_text,String aqi_msgbox_text) {
        this.dayKey = dayKey;
        this.dayKeyTime = dayKeyTime;
        this.hourKey = hourKey;
        this.createTime = createTime;
        this.createDate = createDate;
        this.id = id;
        this.weather_id = weather_id;
        this.text = text;
        this.icon_url = icon_url;
        this.msgbox_background = msgbox_background;
        this.msgbox_text = msgbox_text;
        this.back_color = back_color;
        this.weather_description = weather_description;
        this.date = date;
        this.timestamp = timestamp;
        this.aqi_icon = aqi_icon;
        this.aqi_color = aqi_color;
        this.aqi_text = aqi_text;
        this.aqi_msgbox_text = aqi_msgbox_text;
    }

    /**
     * Keeps back_color at "#FFFBF1" and every other field at its Java default.
     */
    public WeatherEntity() {
    }

    public String getDayKey() {
        return dayKey;
    }

    public void setDayKey(String dayKey) {
        this.dayKey = dayKey;
    }

    /**
     * Overrides the BaseHome accessor, as getDate and getTimestamp do below, so base-typed code
     * reads these values from this entity.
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

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getWeather_id() {
        return weather_id;
    }

    public void setWeather_id(int weather_id) {
        this.weather_id = weather_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getMsgbox_background() {
        return msgbox_background;
    }

    public void setMsgbox_background(String msgbox_background) {
        this.msgbox_background = msgbox_background;
    }

    public String getMsgbox_text() {
        return msgbox_text;
    }

    public void setMsgbox_text(String msgbox_text) {
        this.msgbox_text = msgbox_text;
    }

    public String getBack_color() {
        return back_color;
    }

    public void setBack_color(String back_color) {
        this.back_color = back_color;
    }

    public String getWeather_description() {
        return weather_description;
    }

    public void setWeather_description(String weather_description) {
        this.weather_description = weather_description;
    }

    @Override
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getAqi_icon() {
        return aqi_icon;
    }

    public void setAqi_icon(String aqi_icon) {
        this.aqi_icon = aqi_icon;
    }

    public String getAqi_color() {
        return aqi_color;
    }

    public void setAqi_color(String aqi_color) {
        this.aqi_color = aqi_color;
    }

    public String getAqi_text() {
        return aqi_text;
    }

    public void setAqi_text(String aqi_text) {
        this.aqi_text = aqi_text;
    }

    public String getAqi_msgbox_text() {
        return aqi_msgbox_text;
    }

    public void setAqi_msgbox_text(String aqi_msgbox_text) {
        this.aqi_msgbox_text = aqi_msgbox_text;
    }

    /**
     * Matches only the exact class and needs BaseHome.equals to agree before any field here is
     * checked.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || WeatherEntity.class != o.getClass()) return false;
        if (!super.equals(o)) return false;
        WeatherEntity data = (WeatherEntity) o;
        // Changing only temperature, icon_url2, aqi or the aqi_ strings leaves the result
        // unchanged, since none of them is compared. Add any new field here and in hashCode
        // together to keep the two consistent.
        return weather_id == data.weather_id &&
                timestamp == data.timestamp &&
                ObjectUtil.equals(text, data.text) &&
                ObjectUtil.equals(weather_description, data.weather_description) &&
                ObjectUtil.equals(icon_url, data.icon_url) &&
                ObjectUtil.equals(msgbox_background, data.msgbox_background) &&
                ObjectUtil.equals(msgbox_text, data.msgbox_text) &&
                ObjectUtil.equals(back_color, data.back_color) &&
                ObjectUtil.equals(date, data.date);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, plus the superclass hash, so equal instances
        // hash alike as long as BaseHome keeps its own equals and hashCode in step.
        return ObjectUtil.hash(super.hashCode(), weather_id, text, icon_url, msgbox_background, msgbox_text, back_color, weather_description, date, timestamp);
    }

    /**
     * Returns the superclass clone cast to WeatherEntity. A CloneNotSupportedException is caught
     * and printed, which leaves null as the result, so callers should expect null rather than the
     * declared exception.
     */
    @Override
    public WeatherEntity clone() throws CloneNotSupportedException {
        WeatherEntity cloned = null;
        try {
            cloned = (WeatherEntity)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloned;
    }
}
