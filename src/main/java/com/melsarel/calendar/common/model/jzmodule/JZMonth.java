/*
 * One month of data: the number m and a map d of JZDay entries keyed by string, nested under
 * JZYear.
 */
package com.melsarel.calendar.common.model.jzmodule;

import java.util.Map;

public class JZMonth {
    private int m;
    private Map<String, JZDay> d;

    public Map<String, JZDay> getD() {
        return d;
    }

    public int getM() {
        return m;
    }

    public void setD(Map<String, JZDay> d) {
        this.d = d;
    }

    public void setM(int m) {
        this.m = m;
    }
}
