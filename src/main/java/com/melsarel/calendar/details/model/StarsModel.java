/*
 * Data holder for one profile: birth date parts, name, gender and head image, an info title with
 * content lines and image, bazi text and image lists, articles, and a viewType. A copy can be made
 * with clone.
 */
package com.melsarel.calendar.details.model;

import java.util.List;

/**
 * 星座信息
 */

public class StarsModel implements Cloneable{

    public int year; // 年
    public int month; // 月
    public int day; // 天
    public String id; // id
    public String name; // 名称
    public String gender; // 性别
    public String head_img; // 头像
    public String first_word; // 第一段
    public String info_title; // 标题
    public List<String> info_content; // 内容
    public String info_img; // 内容图
    public List<String> bazi_info; // 八字内容
    public List<String> bazi_img; // 八字图
    public List<ArticleModel> articles;

    public int viewType; // 界面分割

    /**
     * super.clone gives a shallow copy, so every list, including articles, stays shared with the
     * original. The catch would leave null, but the class implements Cloneable.
     */
    @Override
    public StarsModel clone() {
        StarsModel model = null;
        try {
            model = (StarsModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return model;
    }
}
