/*
 * A stored row with a nullable Long id, a bad and a good float score, a now flag and a bazi
 * string. There is no equals override, so instances compare by identity. The constructor takes bad
 * before good; both are float, so swapping them still compiles. getNow and isNow return the same
 * field.
 */
package com.melsarel.calendar.common.database.entity;

public class GbDataEntity {

    private Long id;
    private float bad;
    private float good;
    private boolean now;
    private String bazi;

    public GbDataEntity () {}

    public GbDataEntity(Long id, float bad, float good, boolean now, String bazi) {
        this.id = id;
        this.bad = bad;
        this.good = good;
        this.now = now;
        this.bazi = bazi;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public float getBad() {
        return this.bad;
    }

    public void setBad(float bad) {
        this.bad = bad;
    }

    public float getGood() {
        return this.good;
    }

    public void setGood(float good) {
        this.good = good;
    }

    public boolean getNow() {
        return this.now;
    }

    public boolean isNow() {
        return now;
    }

    public void setNow(boolean now) {
        this.now = now;
    }

    public String getBazi() {
        return this.bazi;
    }

    public void setBazi(String bazi) {
        this.bazi = bazi;
    }

}
