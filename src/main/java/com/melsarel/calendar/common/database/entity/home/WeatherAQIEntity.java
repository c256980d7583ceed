/*
 * Carries an air quality reading's icon, colour, label, prompt text and prompt background as
 * public fields. Equality needs the exact class, BaseHome's agreement and all five strings
 * matching.
 */
package com.melsarel.calendar.common.database.entity.home;

import com.melsarel.calendar.common.utils.ObjectUtil;

/**
 * 空气质量实体
 * "aqi": {
 * "color": "#55d5da",
 * "text": "良",
 * "msgbox_text": "美好的一天适合活动和旅游"
 * }
 */
public class WeatherAQIEntity extends BaseHome {
    public String icon;
    public String color;
    public String text;//备注
    public String msgbox_text;//提示语句
    public String msgbox_background;//背景地址

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || WeatherAQIEntity.class != o.getClass()) return false;
        if (!super.equals(o)) return false;
        WeatherAQIEntity data = (WeatherAQIEntity) o;
        return ObjectUtil.equals(icon, data.icon) &&
                ObjectUtil.equals(color, data.color) &&
                ObjectUtil.equals(text, data.text) &&
                ObjectUtil.equals(msgbox_background,data.msgbox_background) &&
                ObjectUtil.equals(msgbox_text, data.msgbox_text);
    }

    @Override
    public int hashCode() {
        // Leaves out super.hashCode although equals checks super.equals; equal objects still hash
        // alike, because every field hashed here is also compared there.
        return ObjectUtil.hash(icon, color, text,msgbox_text,msgbox_background);
    }
}
