/*
 * Holds a local_id with a cid, a uid and an update_timestamp, set through the constructor or
 * setters and read back unchanged; there is no equality override.
 */
package com.melsarel.calendar.common.database.entity.home;

public class ScheduleUpdateEntity {

    /**
     * local_id is a boxed Long and may be null, unlike update_timestamp, which defaults to 0.
     */
    private Long local_id;

    private String cid;
    private String uid;
    private long update_timestamp;

    public ScheduleUpdateEntity(Long local_id, String cid, String uid,
            long update_timestamp) {
        this.local_id = local_id;
        this.cid = cid;
        this.uid = uid;
        this.update_timestamp = update_timestamp;
    }

    public ScheduleUpdateEntity() {
    }

    public String getCid() {
        return this.cid;
    }

    public Long getLocal_id() {
        return this.local_id;
    }

    public String getUid() {
        return this.uid;
    }

    public long getUpdate_timestamp() {
        return this.update_timestamp;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setLocal_id(Long local_id) {
        this.local_id = local_id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdate_timestamp(long update_timestamp) {
        this.update_timestamp = update_timestamp;
    }


}
