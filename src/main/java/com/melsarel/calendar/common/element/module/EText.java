/*
 * Text value with a colour, a font family and an attribute name. EButtonView and EImageView read
 * only the value and the colour, while equals and hashCode cover all four fields.
 */
package com.melsarel.calendar.common.element.module;

import com.melsarel.calendar.common.utils.ObjectUtil;

// 文本
public class EText {
    /**
     * createTextMaskBitmap measures this value, so it must not be null there.
     */
    private String value;       // 文本
    /**
     * Parsed with Color.parseColor. EImageView's mask text falls back to #333333 when this is
     * empty. EButtonView sets the text first, so a bad value keeps the new text with the previous
     * text colour.
     */
    private String color;       // 颜色
    private String attr_name;
    private String family;// 字体

    public String getAttr_name() {
        return attr_name;
    }

    public String getColor() {
        return color;
    }

    public String getFamily() {
        return family;
    }

    public String getValue() {
        return value;
    }

    public void setAttr_name(String attr_name) {
        this.attr_name = attr_name;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || EText.class != o.getClass()) return false;
        EText eText = (EText) o;
        return ObjectUtil.equal(value, eText.value) &&
                ObjectUtil.equal(color, eText.color) &&
                ObjectUtil.equal(attr_name, eText.attr_name) &&
                ObjectUtil.equal(family, eText.family);
    }

    @Override
    public int hashCode() {
        return ObjectUtil.hash(value, color, attr_name, family);
    }

}
