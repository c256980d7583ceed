/*
 * Holds a person's name, sex, date and time, lunar flag, place, time zone and daylight-saving flag
 * as one comparable item. equals and hashCode cover every field plus the base model, so editing
 * any field makes two items differ.
 */
package com.melsarel.calendar.home.model.bazi;

import com.melsarel.calendar.common.database.entity.AddressEntity;
import com.melsarel.calendar.common.utils.ObjectUtil;
import com.melsarel.calendar.home.model.BaseEmptyModel;

public class BaZiModel extends BaseEmptyModel {
    public String name;
    public String sex;
    /**
     * Date and time parts start at -1, outside every valid month, day, hour and minute value,
     * until they are assigned.
     */
    public int year = -1;
    public int month = -1;
    public int day = -1;
    public int hour = -1;
    public int minute = -1;
    public boolean hasLunar;
    public AddressEntity location;
    public int timezone = 8;
    public boolean daylight_time;

    /**
     * Maps "女" to 0 and any other value to 1. sex must be non-null here, since equals is called on
     * it.
     */
    public int getSex() {
        if (sex.equals("女")) {
            return 0;
        }
        return 1;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || BaZiModel.class != obj.getClass()) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        BaZiModel baZiModel = (BaZiModel) obj;
        return ObjectUtil.equal(name, baZiModel.name) &&
                ObjectUtil.equal(sex, baZiModel.sex) &&
                year == baZiModel.year &&
                month == baZiModel.month &&
                day == baZiModel.day &&
                hour == baZiModel.hour &&
                minute == baZiModel.minute &&
                hasLunar == baZiModel.hasLunar &&
                daylight_time == baZiModel.daylight_time &&
                ObjectUtil.equal(location, baZiModel.location) &&
                (timezone == baZiModel.timezone);
    }

    @Override
    public int hashCode() {
        return ObjectUtil.hash(super.hashCode(), name, sex, year, month, day, hour, minute, hasLunar, location, timezone, daylight_time);
    }
}
