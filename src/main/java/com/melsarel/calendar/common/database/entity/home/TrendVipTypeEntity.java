/*
 * Holds a membership type tag, -1 until set, with a year, month and day in public fields. Two
 * instances are equal only when they share the exact class, BaseHome's equals agrees and all four
 * ints match.
 */
package com.melsarel.calendar.common.database.entity.home;

import com.melsarel.calendar.common.utils.ObjectUtil;

/**
 * 会员类型实体
 */
public class TrendVipTypeEntity extends BaseHome {
    //默认是-1
    public int type=-1;
    public int year;
    public int month;
    public int day;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || TrendVipTypeEntity.class != o.getClass() ) return false;
        if (!super.equals(o)) return false;
        TrendVipTypeEntity data = (TrendVipTypeEntity) o;
        return type == data.type &&
                year == data.year &&
                month == data.month &&
                day == data.day;
    }

    @Override
    public int hashCode() {
        return ObjectUtil.hash(super.hashCode(),type,year,month,day);
    }
}
