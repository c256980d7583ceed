/*
 * Data holder for a message, used both for a whole thread and for each entry in it, since data is
 * a list of the same type. The details screen reads name as the title, id for confirmation,
 * message_type and each entry's calendar_message_status. The snake_case field names are kept as
 * they stand, because parsing by field name, as Gson does by default, matches them against the
 * JSON keys. Renaming a field would stop it being filled.
 */
package com.melsarel.calendar.social.model;

import java.util.List;

/**
 * 消息
 */
public class MessageModule {

    /**
     * Left false when the key is missing from the JSON, like the other primitive fields, which
     * stay 0.
     */
    private boolean luck;
    /**
     * Nested entries of a thread; may be null, and the details screen treats null as an error. Its
     * size sets the scroll target and affects whether the OK button shows.
     */
    private List<MessageModule> data;
    private String name;
    private String content;
    /**
     * Sent to presenter.confirm when the thread's OK button is pressed.
     */
    private String id;
    private int count;
    /**
     * The details screen only offers the OK button when this is 1.
     */
    private int message_type;
    private long timestamp;
    private String share_secret;
    private String title;
    private String icon;
    private String icon_color;
    /**
     * A single entry with 0 here keeps the OK button hidden on a type 1 thread.
     */
    private int calendar_message_status;

    public int getCalendar_message_status() {
        return calendar_message_status;
    }

    public void setCalendar_message_status(int calendar_message_status) {
        this.calendar_message_status = calendar_message_status;
    }

    public String getIcon_color() {
        return icon_color;
    }

    public void setIcon_color(String icon_color) {
        this.icon_color = icon_color;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShare_secret() {
        return share_secret;
    }

    public void setShare_secret(String share_secret) {
        this.share_secret = share_secret;
    }

    public int getMessage_type() {
        return message_type;
    }

    public void setMessage_type(int message_type) {
        this.message_type = message_type;
    }

    public boolean isLuck() {
        return luck;
    }

    public void setLuck(boolean luck) {
        this.luck = luck;
    }

    public List<MessageModule> getData() {
        return data;
    }

    public void setData(List<MessageModule> data) {
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
