/*
 * Data holder for a dialog's images, text, buttons, hide button and start time. Service.check
 * fills in the start time and passes the dialog to DialogUtils.showDialog when a card is outside
 * its time window. equals and hashCode use the same seven fields, behind an exact class check.
 */
package com.melsarel.calendar.common.element.module;

import com.melsarel.calendar.common.utils.ObjectUtil;

import java.util.List;

// 弹窗
public class EDialog {
    private String attr_name;               // 属性名称
    private EImage background_image;        // 背景图片
    private EImage front_image;             // 内容图片
    private EText text;                     // 文本
    private List<EButton> buttons;          // 按钮
    /**
     * Overwritten by Service.check with the card's start timestamp just before the dialog is
     * shown.
     */
    private long start_timestamp;           // 开始时间
    private EButton hide_button;            // 隐藏按钮

    public String getAttr_name() {
        return attr_name;
    }

    public EImage getBackground_image() {
        return background_image;
    }

    public List<EButton> getButtons() {
        return buttons;
    }

    public EImage getFront_image() {
        return front_image;
    }

    public EButton getHide_button() {
        return hide_button;
    }

    public long getStart_timestamp() {
        return start_timestamp;
    }

    public EText getText() {
        return text;
    }

    public void setAttr_name(String attr_name) {
        this.attr_name = attr_name;
    }

    public void setBackground_image(EImage background_image) {
        this.background_image = background_image;
    }

    public void setButtons(List<EButton> buttons) {
        this.buttons = buttons;
    }

    public void setFront_image(EImage front_image) {
        this.front_image = front_image;
    }

    public void setHide_button(EButton hide_button) {
        this.hide_button = hide_button;
    }

    public void setStart_timestamp(long start_timestamp) {
        this.start_timestamp = start_timestamp;
    }

    public void setText(EText text) {
        this.text = text;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || EDialog.class != o.getClass()) return false;
        EDialog eDialog = (EDialog) o;
        // The primitive start_timestamp is compared first, so dialogs with different start times
        // return false before any nested image, text or button list is compared.
        return start_timestamp == eDialog.start_timestamp &&
                ObjectUtil.equal(attr_name, eDialog.attr_name) &&
                ObjectUtil.equal(background_image, eDialog.background_image) &&
                ObjectUtil.equal(hide_button, eDialog.hide_button) &&
                ObjectUtil.equal(front_image, eDialog.front_image) &&
                ObjectUtil.equal(text, eDialog.text) &&
                ObjectUtil.equal(buttons, eDialog.buttons);
    }

    @Override
    public int hashCode() {
        return ObjectUtil.hash(attr_name, background_image, front_image, text, buttons, start_timestamp, hide_button);
    }
}
