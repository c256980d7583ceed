/*
 * Mutable key-value record holding an id, a creation time, a creation date string, an int type, a
 * string value and a spare string. Each field has a plain getter and setter, and nothing is
 * validated on the way in.
 */
package com.melsarel.calendar.common.database.entity.kv;

/**
 * 键值对实体
 */
public class KvEntity {

    private Long entityID;
    private Long createTime;
    private String createDate;
    /**
     * Kept as a primitive int, so an entity that never had its type set reads 0, which equals
     * KvType.CardList.
     */
    private int type;
    private String value;
    private String other;

    /**
     * 构造器，简单设置各个属性
     */
    public KvEntity(Long entityID, Long createTime, String createDate, int type, String value, String other) {
        this.entityID = entityID;
        this.createTime = createTime;
        this.createDate = createDate;
        this.type = type;
        this.value = value;
        this.other = other;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public Long getCreateTime() {
        return this.createTime;
    }

    public Long getEntityID() {
        return this.entityID;
    }

    public String getOther() {
        return this.other;
    }

    public int getType() {
        return this.type;
    }

    public String getValue() {
        return this.value;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setEntityID(Long entityID) {
        this.entityID = entityID;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The no-argument constructor leaves every reference field null and type at 0, so callers fill
     * it through the setters.
     */
    public KvEntity() {
    }

}
