/*
 * Holds good and bad values with their scale maxima, a calculating flag, and a list of message
 * entries. The outer class has no equals override. The nested TrendVipContent extends BaseHome, so
 * each entry carries the base type code, flags and padding and can sit in the same lists as other
 * home items.
 */
package com.melsarel.calendar.common.database.entity.home;

import com.melsarel.calendar.common.utils.ObjectUtil;

import java.util.List;

public class JZHomeVIPTrendEntity {

    public float bad;
    public float good;
    public float good_scale; //线性最大值
    public float bad_scale; //线性最大值
    public List<TrendVipContent> msg_box;
    public boolean calculating;

    /**
     * It declares no constructor, so each entry gets baseType 9 and the 25 dp padding from
     * BaseHome().
     */
    public static class TrendVipContent extends BaseHome {

        public String icon;

        public String title;

        public String content;

        public String dateStr;
        public String dateHourStr;

        public String color;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Exact class match, then the base fields, then the six strings, so two messages with
            // the same text but different now/next flags differ.
            if (o == null || TrendVipContent.class != o.getClass()) return false;
            if (!super.equals(o)) return false;
            TrendVipContent that = (TrendVipContent) o;
            return ObjectUtil.equal(icon, that.icon) &&
                    ObjectUtil.equal(title, that.title) &&
                    ObjectUtil.equal(content, that.content) &&
                    ObjectUtil.equal(dateStr, that.dateStr) &&
                    ObjectUtil.equal(dateHourStr, that.dateHourStr) &&
                    ObjectUtil.equal(color, that.color);
        }

        @Override
        public int hashCode() {
            // The base hash is passed first, matching the super.equals call in equals.
            return ObjectUtil.hash(super.hashCode(), icon, title, content, dateStr, dateHourStr, color);
        }
    }
}
