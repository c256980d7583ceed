/*
 * Holds one month of account data: outlay and income totals, string-keyed maps of entries and of
 * outlay and income sums, plus view state. Equality checks only year and month and ignores all the
 * data.
 */
package com.melsarel.calendar.list.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class AccountListModel implements Serializable {

    public static final int TYPE_TITLE = 0;
    public static final int TYPE_CONTENT = 273;

    /**
     * Expose with both flags false makes Gson skip this field in either direction, but only when
     * the Gson instance is built to honour Expose.
     */
    @Expose(deserialize = false, serialize = false)
    public List<AccountModel> list;
    public int month;
    public long outlay;
    public long income;
    public Map<String, List<AccountModel>> data;
    public Map<String, Long> day_outlay;
    public Map<String, Long> day_income;
    @Expose(deserialize = false, serialize = false)
    public int year;
    @Expose(deserialize = false, serialize = false)
    public boolean scrollToday;
    @Expose(deserialize = false, serialize = false)
    public int todayPosition;
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || AccountListModel.class != obj.getClass()) {
            return false;
        }
        AccountListModel model = (AccountListModel) obj;
        return year == model.year && month == model.month;
    }
}
