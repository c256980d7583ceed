/*
 * Holds four identifier fields (id, token, server_id, android_id) alongside title, content,
 * location, timing and colour values. Equality and hashing look only at allDay, startTimestamp,
 * title, content and the location string, never at the identifiers. Two instances with different
 * identifiers but the same content are therefore treated as one by sets and maps. Everything else
 * is plain mutable state with getters, setters and a full toString.
 */
package com.melsarel.calendar.common.database.entity.home;

import com.melsarel.calendar.common.database.entity.AddressEntity;
import com.melsarel.calendar.common.model.JZUserEntity;
import com.melsarel.calendar.common.utils.ObjectUtil;

import java.util.List;

public class ScheduleMappingEntity {

    private Long id;
    private String token;
    private String server_id;
    private String android_id;
    private boolean is_author;
    private String title;

    private String content;

    /**
     * location is a String kept separately from location_model; setting one never updates the
     * other, and only the String takes part in equals and hashCode.
     */
    private String location;

    private AddressEntity location_model;

    private boolean allDay;

    private long startTimestamp;

    private String timezoneId;

    /**
     * The initializer runs in both constructors, so color starts at -1, not 0, unless setColor
     * changes it.
     */
    private int color = -1;

    private String link;

    private List<JZUserEntity> uList;

    /**
     * Sets only the identifier fields and is_author; title, content, timing and the other values
     * stay null, false or 0, and color stays -1.
     */
    public ScheduleMappingEntity(Long id, String token, String server_id,
                                 String android_id, boolean is_author) {
        this.id = id;
        this.token = token;
        this.server_id = server_id;
        this.android_id = android_id;
        this.is_author = is_author;
    }

    public ScheduleMappingEntity() {
    }

    /**
     * Requires exactly the same class, then compares allDay, startTimestamp, title, content and
     * location. id, token, server_id, android_id, is_author, timezoneId, color, link,
     * location_model and uList are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ScheduleMappingEntity that = (ScheduleMappingEntity) o;
        return allDay == that.allDay &&
                startTimestamp == that.startTimestamp &&
                ObjectUtil.equal(title, that.title) &&
                ObjectUtil.equal(content, that.content) &&
                ObjectUtil.equal(location, that.location);
    }

    public String getAndroid_id() {
        return this.android_id;
    }

    public int getColor() {
        return this.color;
    }

    public String getContent() {
        return this.content;
    }

    public Long getId() {
        return this.id;
    }

    public boolean getIs_author() {
        return this.is_author;
    }

    public String getLink() {
        return this.link;
    }

    public String getLocation() {
        return this.location;
    }

    public AddressEntity getLocation_model() {
        return this.location_model;
    }

    public String getServer_id() {
        return this.server_id;
    }

    public long getStartTimestamp() {
        return this.startTimestamp;
    }

    public String getTimezoneId() {
        return this.timezoneId;
    }

    public String getTitle() {
        return this.title;
    }

    public String getToken() {
        return this.token;
    }

    public List<JZUserEntity> getuList() {
        return this.uList;
    }

    /**
     * Hashes the same five fields that equals compares, so equal instances always share a hash;
     * adding a field to one method needs the same change in the other.
     */
    @Override
    public int hashCode() {
        return ObjectUtil.hash(title, content, location, allDay, startTimestamp);
    }

    public boolean isAllDay() {
        return this.allDay;
    }

    public boolean isIs_author() {
        return this.is_author;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIs_author(boolean is_author) {
        this.is_author = is_author;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLocation_model(AddressEntity location_model) {
        this.location_model = location_model;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setuList(List<JZUserEntity> uList) {
        this.uList = uList;
    }

    /**
     * Lists every field, including token, and shows the nested location_model and uList through
     * their own string forms.
     */
    @Override
    public String toString() {
        return "ScheduleMappingEntity{" +
                "id=" + id +
                ", token='" + token + '\'' +
                ", server_id='" + server_id + '\'' +
                ", android_id='" + android_id + '\'' +
                ", is_author=" + is_author +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", location='" + location + '\'' +
                ", location_model=" + location_model +
                ", allDay=" + allDay +
                ", startTimestamp=" + startTimestamp +
                ", timezoneId='" + timezoneId + '\'' +
                ", color=" + color +
                ", link='" + link + '\'' +
                ", uList=" + uList +
                '}';
    }
}
