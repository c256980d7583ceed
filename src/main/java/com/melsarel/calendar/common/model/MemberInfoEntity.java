/*
 * Holds a member's profile as plain fields with getters and setters: renewal flag, avatar, expiry
 * time, nickname, slogan lists, trial value, and a nested BirthdayEntity with the birth data.
 * BirthdayEntity marks unset date parts with -1, reports emptiness from year, month and day, turns
 * its color string into an ARGB int with a grey fallback, and can be copied field by field.
 */
package com.melsarel.calendar.common.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.melsarel.calendar.common.database.entity.AddressEntity;

import java.util.List;

public class MemberInfoEntity {
    private boolean auto_renew_status;
    private String avatar;
    private long expire_time;
    /**
     * May be null; nothing here creates it.
     */
    private BirthdayEntity info;
    private String nickname;
    private List<String> slogan_img;
    private List<String> slogan_text;
    private int trial;

    public boolean isAuto_renew_status() {
        return auto_renew_status;
    }

    public void setAuto_renew_status(boolean auto_renew_status) {
        this.auto_renew_status = auto_renew_status;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public BirthdayEntity getInfo() {
        return info;
    }

    public String getNickname() {
        return nickname;
    }

    public List<String> getSlogan_img() {
        return slogan_img;
    }

    public List<String> getSlogan_text() {
        return slogan_text;
    }

    public int getTrial() {
        return trial;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public void setInfo(BirthdayEntity info) {
        this.info = info;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSlogan_img(List<String> slogan_img) {
        this.slogan_img = slogan_img;
    }

    public void setSlogan_text(List<String> slogan_text) {
        this.slogan_text = slogan_text;
    }

    public void setTrial(int trial) {
        this.trial = trial;
    }
    public static class BirthdayEntity {
        public String id;
        public String user_id;
        public String name;
        public boolean enable;
        public AddressEntity address;
        public String bazi;
        public String icon_color;
        /**
         * -1 marks an unset date part, and isEmpty relies on it.
         */
        public int year = -1;
        public int month = -1;
        public int day = -1;
        public int hour = -1;
        public int minute = -1;
        /**
         * The z_ fields default to 0, not -1, and isEmpty ignores them.
         */
        public int z_year;
        public int z_month;
        public int z_day;
        public int z_hour;
        public int z_minute;
        public int male = -1;
        public int timezone = 8;
        public boolean hasLunar;
        public boolean enable_solar_time;

        /**
         * Returns the parsed color, or opaque grey 0xffa1a1a1 when icon_color is null, empty, or
         * in a format Color.parseColor rejects.
         */
        public int getIcon_color() {
            if (!TextUtils.isEmpty(icon_color)){
                try {
                    return Color.parseColor(icon_color);
                } catch (Exception e) {
                    // A bad string is only logged, and then the grey fallback applies.
                    e.printStackTrace();
                }
            }
            return 0xffa1a1a1;
        }

        /**
         * Copies every field of d. address then refers to the same object in both copies, so a
         * change made through one shows in the other. A null d leaves the field defaults in place.
         */
        public BirthdayEntity(BirthdayEntity d){
            if (d != null){
                id = d.id;
                user_id = d.user_id;
                name = d.name;
                enable = d.enable;
                year = d.year;
                month = d.month;
                day = d.day;
                hour = d.hour;
                minute = d.minute;
                male = d.male;
                address = d.address;
                icon_color = d.icon_color;
                timezone = d.timezone;
                hasLunar = d.hasLunar;
                this.bazi = d.bazi;
                this.z_year = d.z_year;
                this.z_month = d.z_month;
                this.z_day = d.z_day;
                this.z_hour = d.z_hour;
                this.z_minute = d.z_minute;
                this.enable_solar_time = d.enable_solar_time;
            }
        }

        /**
         * Leaves the date parts at -1, so a new instance counts as empty.
         */
        public BirthdayEntity() {
        }
        /**
         * Empty only when year, month and day are all 0 or all -1. For example, year 1990 with
         * month and day at -1 is not empty, and neither is 0/-1/-1.
         */
        public boolean isEmpty(){
            return year == 0 && month == 0 && day == 0 ||
                    year == -1 && month == -1 && day == -1;
        }
    }

}
