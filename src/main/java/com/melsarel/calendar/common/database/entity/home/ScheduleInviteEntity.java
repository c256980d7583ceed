/*
 * Plain holder for an id, a share_secret, a uid and a showCount, set through the constructor or
 * setters and returned unchanged. There is no equals or hashCode override, so two instances are
 * equal only when they are the same object.
 */
package com.melsarel.calendar.common.database.entity.home;

public class ScheduleInviteEntity {

    private Long id;
    private String share_secret;
    private String uid;
    private int showCount;

    /**
     * id is a Long and may be null; showCount stays 0 after the no-argument constructor.
     */
    public ScheduleInviteEntity(Long id, String share_secret, String uid,
            int showCount) {
        this.id = id;
        this.share_secret = share_secret;
        this.uid = uid;
        this.showCount = showCount;
    }

    public ScheduleInviteEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getShare_secret() {
        return share_secret;
    }

    public void setShare_secret(String share_secret) {
        this.share_secret = share_secret;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


}
