/*
 * A stored row keyed by c_id that holds one data string for a year and month pair. Both numbers
 * are plain ints with no range check. There is no equals override, so two rows with the same year
 * and month are still distinct objects.
 */
package com.melsarel.calendar.common.database.entity;

public class JZCalendarEntity {

    private Long c_id;
    private int year;
    private int month;
    private String data;

    public JZCalendarEntity() {
    }

    public JZCalendarEntity(Long c_id, int year, int month, String data) {
        this.c_id = c_id;
        this.year = year;
        this.month = month;
        this.data = data;
    }

    public Long getC_id() {
        return this.c_id;
    }

    public void setC_id(Long c_id) {
        this.c_id = c_id;
    }

    public int getYear() {
        return this.year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return this.month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
