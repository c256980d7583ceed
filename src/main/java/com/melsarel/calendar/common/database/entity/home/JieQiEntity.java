/*
 * Holds one record of named, timed data with display strings for text, background image and
 * colours, and extends BaseHome. Its getDate, getDayKeyTime and getTimestamp override BaseHome
 * members, so code that handles the base type reads these fields. Equality and hashing cover the
 * displayed content and the id. They do not cover the day and hour keys or the creation fields.
 * Every other member is a plain getter or setter with no checks.
 */
package com.melsarel.calendar.common.database.entity.home;

import com.melsarel.calendar.common.utils.ObjectUtil;

public class JieQiEntity extends BaseHome {

    /**
     * dayKey, dayKeyTime and hourKey are left out of equals and hashCode, so two records that
     * differ only in these keys count as equal.
     */
    private String dayKey;

    private long dayKeyTime;

    private int hourKey;

    /**
     * id and createTime are boxed Longs, so unlike the primitive fields they can be null, for
     * example after the no-argument constructor.
     */
    private Long id;

    private Long createTime;

    private String createDate;

    private int index;

    private String name;

    private String pinyin;

    private String date;

    private String clock;

    private long timestamp;

    private String text;

    private String back_img;

    private String back_color;

    private String font_color;

    /**
     * Matches only an object of exactly this class, because getClass is used rather than
     * instanceof, so a subclass instance never matches. The other object must also pass
     * BaseHome.equals and have the same index, timestamp, id and display fields; createTime and
     * createDate are ignored as well.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        JieQiEntity that = (JieQiEntity) o;
        return index == that.index &&
                timestamp == that.timestamp &&
                ObjectUtil.equal(id, that.id) &&
                ObjectUtil.equal((Object) name, (Object) that.name) &&
                ObjectUtil.equal((Object) pinyin, (Object) that.pinyin) &&
                ObjectUtil.equal((Object) date, (Object) that.date) &&
                ObjectUtil.equal((Object) clock, (Object) that.clock) &&
                ObjectUtil.equal((Object) text, (Object) that.text) &&
                ObjectUtil.equal((Object) back_img, (Object) that.back_img) &&
                ObjectUtil.equal((Object) back_color, (Object) that.back_color) &&
                ObjectUtil.equal((Object) font_color, (Object) that.font_color);
    }

    public String getBack_color() {
        return this.back_color;
    }

    public String getBack_img() {
        return this.back_img;
    }

    public String getClock() {
        return this.clock;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public Long getCreateTime() {
        return this.createTime;
    }

    @Override
    public String getDate() {
        return this.date;
    }

    public String getDayKey() {
        return this.dayKey;
    }

    @Override
    public long getDayKeyTime() {
        return this.dayKeyTime;
    }

    public String getFont_color() {
        return this.font_color;
    }

    public int getHourKey() {
        return this.hourKey;
    }

    public Long getId() {
        return this.id;
    }

    public int getIndex() {
        return this.index;
    }

    public String getName() {
        return this.name;
    }

    public String getPinyin() {
        return this.pinyin;
    }

    public String getText() {
        return this.text;
    }

    @Override
    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Mixes the base hash with exactly the fields that equals compares, which keeps equal objects
     * on equal hashes; a field added to equals must be added here as well.
     */
    @Override
    public int hashCode() {
        return ObjectUtil.hash(super.hashCode(), id, index, name, pinyin, date, clock, timestamp, text, back_img, back_color, font_color);
    }

    public void setBack_color(String back_color) {
        this.back_color = back_color;
    }

    public void setBack_img(String back_img) {
        this.back_img = back_img;
    }

    public void setClock(String clock) {
        this.clock = clock;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDayKey(String dayKey) {
        this.dayKey = dayKey;
    }

    public void setDayKeyTime(long dayKeyTime) {
        this.dayKeyTime = dayKeyTime;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public void setHourKey(int hourKey) {
        this.hourKey = hourKey;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Copies every argument straight into its field with no validation; the argument order differs
     * from the field order, because createTime and createDate come before id.
     */
    public JieQiEntity(String dayKey, long dayKeyTime, int hourKey, Long createTime, String createDate, Long id, int index, String name, String pinyin, String date, String clock, long timestamp, String text, String back_img, String back_color, String font_color) {
        this.dayKey = dayKey;
        this.dayKeyTime = dayKeyTime;
        this.hourKey = hourKey;
        this.createTime = createTime;
        this.createDate = createDate;
        this.id = id;
        this.index = index;
        this.name = name;
        this.pinyin = pinyin;
        this.date = date;
        this.clock = clock;
        this.timestamp = timestamp;
        this.text = text;
        this.back_img = back_img;
        this.back_color = back_color;
        this.font_color = font_color;
    }

    /**
     * Leaves every reference field null and every number at 0, so callers fill the record through
     * the setters.
     */
    public JieQiEntity() {
    }
}
