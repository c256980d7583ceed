/*
 * Plain holder for one Constant row: a nullable Long id and a name, three int counters (preDay,
 * count, versionCode) and a date string, each with a getter and setter. Because the counters are
 * primitive ints, a row built with the empty constructor holds 0 in each of them, never null, and
 * only id and the two strings can be missing.
 */
package com.melsarel.calendar.common.database.entity;

/**
 * Row of the table "Constant": a named counter with its day, count, version code and date, as
 * ConstantEntityDao reads and writes it.
 */
public class ConstantEntity {

    /**
     * A null id means the row has not been stored yet and has no key.
     */
    private Long id;
    private String name;
    private int preDay;
    private int count;
    private int versionCode;
    private String date;

    public ConstantEntity() {
    }

    /**
     * Arguments come in the same order as the fields, which lets the DAO fill every field from a
     * cursor in one call.
     */
    public ConstantEntity(Long id, String name, int preDay, int count, int versionCode, String date) {
        this.id = id;
        this.name = name;
        this.preDay = preDay;
        this.count = count;
        this.versionCode = versionCode;
        this.date = date;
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

    public int getPreDay() {
        return this.preDay;
    }

    public void setPreDay(int preDay) {
        this.preDay = preDay;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
