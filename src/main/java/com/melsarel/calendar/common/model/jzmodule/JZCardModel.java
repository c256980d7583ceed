/*
 * A BaseHome card record whose equals and hashCode cover the superclass state plus every field
 * declared here.
 */
package com.melsarel.calendar.common.model.jzmodule;

import com.melsarel.calendar.common.database.entity.home.BaseHome;
import com.melsarel.calendar.common.utils.ObjectUtil;

public class JZCardModel extends BaseHome {

    public String id;
    public String app_id;
    public String icon;
    public String info;

    public String back_color;
    public String font_color;
    public long timestamp;
    public int year;
    public int month;
    public int day;
    public boolean author;
    public int report_type;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so a subclass instance never equals a JZCardModel.
        if (o == null || JZCardModel.class != o.getClass()) return false;
        if (!super.equals(o)) return false;
        JZCardModel that = (JZCardModel) o;
        return timestamp == that.timestamp && year == that.year && month == that.month && day == that.day && author == that.author && report_type == that.report_type && ObjectUtil.objectsEqual(id, that.id) && ObjectUtil.objectsEqual(app_id, that.app_id) && ObjectUtil.objectsEqual(icon, that.icon) && ObjectUtil.objectsEqual(info, that.info) && ObjectUtil.objectsEqual(back_color, that.back_color) && ObjectUtil.objectsEqual(font_color, that.font_color);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, with super.hashCode() first, so equal cards
        // give equal hashes.
        return ObjectUtil.hash(super.hashCode(), id, app_id, icon, info, back_color, font_color, timestamp, year, month, day, author, report_type);
    }
}
