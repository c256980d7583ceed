/*
 * A plain holder for bad and good float scores, a now flag and a bazi string. It has the same
 * fields as GbDataEntity but no id, does not extend BaseHome, and compares by identity.
 */
package com.melsarel.calendar.common.database.entity.home;

public class GbData  {
    private float bad;
    private float good;
    private boolean now;
    private String bazi;

    public float getBad() {
        return bad;
    }

    public void setBad(float bad) {
        this.bad = bad;
    }

    public float getGood() {
        return good;
    }

    public void setGood(float good) {
        this.good = good;
    }

    public boolean isNow() {
        return now;
    }

    public void setNow(boolean now) {
        this.now = now;
    }

    public String getBazi() {
        return bazi;
    }

    public void setBazi(String bazi) {
        this.bazi = bazi;
    }
}
