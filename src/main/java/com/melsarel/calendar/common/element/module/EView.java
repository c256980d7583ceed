/*
 * Data holder for one rendered view: a template number, an image, single and listed texts and
 * buttons, a title, an onload link and share text, plus the time and animation flags. equals and
 * hashCode use the same ten fields behind an exact class check, so two views with equal content
 * hash alike.
 */
package com.melsarel.calendar.common.element.module;

import com.melsarel.calendar.common.utils.ObjectUtil;

import java.util.List;

public class EView {
    private int template_id;                // 模板类型
    private EImage image;                   // 图片模块
    private boolean show_time;              // 附加项：是否显示时间
    /**
     * A single text and a list of texts are both kept. equals compares each one separately, so
     * views that hold the same text in different slots are not equal.
     */
    private List<EText> text_array;         // 文本模块
    private List<EButton> button_array;     // 按钮模块
    private EText text;                     // 文本模块
    private ELink onload;                   // 页面加载时触发
    private EText title;                    // 标题

    private boolean animation;                  // 是否动画模式
    private String shareText;  // 分享文本

    public List<EButton> getButton_array() {
        return button_array;
    }

    public EImage getImage() {
        return image;
    }

    public ELink getOnload() {
        return onload;
    }

    public String getShareText() {
        return shareText;
    }

    public int getTemplate_id() {
        return template_id;
    }

    public EText getText() {
        return text;
    }

    public List<EText> getText_array() {
        return text_array;
    }

    public EText getTitle() {
        return title;
    }

    public boolean isAnimation() {
        return animation;
    }

    public boolean isShow_time() {
        return show_time;
    }

    public void setAnimation(boolean animation) {
        this.animation = animation;
    }

    public void setButton_array(List<EButton> button_array) {
        this.button_array = button_array;
    }

    public void setImage(EImage image) {
        this.image = image;
    }

    public void setOnload(ELink onload) {
        this.onload = onload;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setShow_time(boolean show_time) {
        this.show_time = show_time;
    }

    public void setTemplate_id(int template_id) {
        this.template_id = template_id;
    }

    public void setText(EText text) {
        this.text = text;
    }

    public void setText_array(List<EText> text_array) {
        this.text_array = text_array;
    }

    public void setTitle(EText title) {
        this.title = title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || EView.class != o.getClass()) return false;
        EView eView = (EView) o;
        // Primitives are compared first, so differing flags or template numbers return false
        // before any nested object or list is compared.
        return animation == eView.animation &&
                template_id == eView.template_id &&
                show_time == eView.show_time &&
                ObjectUtil.equal(button_array, eView.button_array) &&
                ObjectUtil.equal(image, eView.image) &&
                ObjectUtil.equal(onload, eView.onload) &&
                ObjectUtil.equal(text_array, eView.text_array) &&
                ObjectUtil.equal(title, eView.title) &&
                ObjectUtil.equal(shareText, eView.shareText) &&
                ObjectUtil.equal(text, eView.text);
    }

    @Override
    public int hashCode() {
        // The argument order differs from the field order; it only has to stay fixed and cover the
        // same fields as equals.
        return ObjectUtil.hash(animation, button_array, image, onload, template_id, text_array, title, show_time, shareText, text);
    }
}
