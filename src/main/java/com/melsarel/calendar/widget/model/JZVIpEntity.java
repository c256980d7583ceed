/*
 * Holds the VIP trend for one time slot: the good and bad scores and a list of titled, coloured
 * message entries.
 */
package com.melsarel.calendar.widget.model;

import java.util.List;

/**
 *  会员运势数据实体
 */

public class JZVIpEntity {
    public float good;
    public float bad;
    public List<TrendVipContent> msg_box;


    public static class TrendVipContent {
        public String title;            // 标题
        public String color;            // 颜色
        public String content;          // 内容
        public String icon;             // 图标
    }

}
