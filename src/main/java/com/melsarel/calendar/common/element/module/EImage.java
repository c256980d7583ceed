/*
 * Describes an image for a card element: its URL, whether it is drawn as a circle, a placeholder
 * resource (-1 for none) and a tint color. Two images are equal when all four values match.
 */
package com.melsarel.calendar.common.element.module;

import com.melsarel.calendar.common.utils.ObjectUtil;

// 图片
public class EImage {
    private String url;             // 图片地址
    private boolean circle;         // 是否圆形
    private int placeholder = -1;   // 占位图，-1 为无
    private String color;           // 着色

    public String getUrl() {
        return url;
    }

    public boolean isCircle() {
        return circle;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public String getColor() {
        return color;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes means a subclass instance is never equal to a plain EImage.
        if (o == null || EImage.class != o.getClass()) return false;
        EImage eImage = (EImage) o;
        return circle == eImage.circle && placeholder == eImage.placeholder &&
                ObjectUtil.equal(url, eImage.url) &&
                ObjectUtil.equal(color, eImage.color);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal images land in the same hash
        // bucket.
        return ObjectUtil.hash(url, circle, placeholder, color);
    }
}
