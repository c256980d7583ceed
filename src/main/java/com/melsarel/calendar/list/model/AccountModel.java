/*
 * A single account entry with id, date parts, name, fee and timestamp; the Expose-marked fields
 * hold display state that Gson skips when built to honour Expose.
 */
package com.melsarel.calendar.list.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AccountModel implements Serializable {

    public String id;
    public int year;
    public int month;
    public int day;
    public String name;
    public long fee;
    public long timestamp;
    @Expose(deserialize = false, serialize = false)
    public int viewType;
    @Expose(deserialize = false, serialize = false)
    public boolean today;
    @Expose(deserialize = false, serialize = false)
    public String titleRight;
    @Expose(deserialize = false, serialize = false)
    public boolean light;
    @Expose(deserialize = false, serialize = false)
    public String week;
}
