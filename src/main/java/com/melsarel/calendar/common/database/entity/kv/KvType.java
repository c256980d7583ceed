/*
 * Int constants naming the kinds of key-value entries, with distinct values 0 to 3.
 */
package com.melsarel.calendar.common.database.entity.kv;

/**
 * 键值对的关键字<br/>
 *
 * 新加关键字，请在此声明
 */
public class KvType {

    //卡片列表
    public static final int CardList = 0;

    //微博新闻
    public static final int WeiboNews = 1;

    public static final int TREND_VIP = 2;

    public static final int HOME_EXPAND_ENABLED = 3;
}
