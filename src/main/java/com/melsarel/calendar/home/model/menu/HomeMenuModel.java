/*
 * Holds one titled menu row with optional content text, icon and content colour, and gives it
 * value equality over all four fields. The fields are only mutable: any of them can change after
 * construction through the setters. Changing a model that already sits in a hash-based collection
 * changes its hash code.
 */
package com.melsarel.calendar.home.model.menu;

import com.melsarel.calendar.common.utils.ObjectUtil;

/**
 * 首页面板菜单
 *
 */
public class HomeMenuModel extends BaseMenuModel {

    /**
     * Defaults to -1 until setIcon runs; equals and hashCode both include this value.
     */
    private int icon = -1;
    private String title;
    private String content;
    /**
     * Starts at -1 like icon and is compared and hashed the same way.
     */
    private int contentTextColor = -1;

    public HomeMenuModel(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public int getContentTextColor() {
        return contentTextColor;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentTextColor(int contentTextColor) {
        this.contentTextColor = contentTextColor;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;

        // Compares the exact class instead of using instanceof, so an instance of any subclass is
        // never equal to a HomeMenuModel and the check is the same in both directions.
        Class<?> oClass = o.getClass();
        Class<?> thisClass = HomeMenuModel.class;
        if (thisClass != oClass) {
            return false;
        }

        HomeMenuModel that = (HomeMenuModel) o;
        // The primitive fields are checked first because they are plain int comparisons, before
        // the ObjectUtil calls on the strings.
        if (icon != that.icon || contentTextColor != that.contentTextColor) {
            return false;
        }
        if (!ObjectUtil.equal(title, that.title)) {
            return false;
        }
        return ObjectUtil.equal(content, that.content);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, which keeps the two methods
        // consistent.
        return ObjectUtil.hash(title, icon, content, contentTextColor);
    }
}
