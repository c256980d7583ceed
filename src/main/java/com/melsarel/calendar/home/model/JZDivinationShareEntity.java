/*
 * Plain holder for shared content, a title and a url, all strings.
 */
package com.melsarel.calendar.home.model;

public class JZDivinationShareEntity {

    public String content;
    public String title;
    public String url;

}
