/*
 * Plain data holder for one article: public string fields, two int time fields, and publish and
 * top flags, with no behaviour.
 */
package com.melsarel.calendar.details.model;

public class ArticleModel {

    public String id;
    public String title_pic;
    public String url;
    public String title;
    public String digest;
    public int update_time;
    public int create_time;
    public String author;
    public boolean publish;
    public boolean top;
}
