package com.melsarel.calendar.common.database.entity;

/**
 * A quick tag offered when a schedule is written, kept in the table "Tag" with the day
 * (yyyy-MM-dd) it was stored on, so that TagsBiz reads only today's tags.
 */
public class TagEntity {

    private Long id;
    private String name;
    private String createTime;

    public TagEntity() {
    }

    public TagEntity(Long id, String name, String createTime) {
        this.id = id;
        this.name = name;
        this.createTime = createTime;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

}
