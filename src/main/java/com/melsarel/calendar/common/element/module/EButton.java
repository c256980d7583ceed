/*
 * Data holder for a button's look and actions, which EButtonView reads to style itself. equals and
 * hashCode cover the same nine fields, so equal buttons hash alike, and the exact class check
 * means an instance of a subclass never compares equal.
 */
package com.melsarel.calendar.common.element.module;

import com.melsarel.calendar.common.utils.ObjectUtil;

// 按钮
public class EButton {
    private String type;        // 类型
    /**
     * URL fetched over HTTP and shown as the left compound drawable; an empty value means no icon
     * is requested.
     */
    private String icon;        // 图标
    /**
     * Must parse with Color.parseColor; on a null or malformed value EButtonView throws, and the
     * rest of its styling is skipped.
     */
    private String color;       // 背景色
    /**
     * Corner radius in dp, which EButtonView converts to pixels; zero or less leaves square
     * corners.
     */
    private int radius;     // 半径
    private EText text;     // 文本
    /**
     * A border is drawn only when this is non-empty.
     */
    private String border_color;// 边框颜色
    /**
     * Passed to setStroke as the stroke width in pixels, with no dp conversion.
     */
    private int border_width;   // 边框宽度
    private ELink link;         // 链接
    private EDialog dialog;     // 弹窗

    public String getBorder_color() {
        return border_color;
    }

    public int getBorder_width() {
        return border_width;
    }

    public String getColor() {
        return color;
    }

    public EDialog getDialog() {
        return dialog;
    }

    public String getIcon() {
        return icon;
    }

    public ELink getLink() {
        return link;
    }

    public int getRadius() {
        return radius;
    }

    public EText getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public void setBorder_color(String border_color) {
        this.border_color = border_color;
    }

    public void setBorder_width(int border_width) {
        this.border_width = border_width;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDialog(EDialog dialog) {
        this.dialog = dialog;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLink(ELink link) {
        this.link = link;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setText(EText text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || EButton.class != o.getClass()) return false;
        EButton eButton = (EButton) o;
        return radius == eButton.radius &&
                border_width == eButton.border_width &&
                ObjectUtil.equal(type, eButton.type) &&
                ObjectUtil.equal(icon, eButton.icon) &&
                ObjectUtil.equal(color, eButton.color) &&
                ObjectUtil.equal(text, eButton.text) &&
                ObjectUtil.equal(border_color, eButton.border_color) &&
                ObjectUtil.equal(link, eButton.link) &&
                ObjectUtil.equal(dialog, eButton.dialog);
    }

    @Override
    public int hashCode() {
        return ObjectUtil.hash(type, icon, color, radius, text, border_color, border_width, link, dialog);
    }
}
