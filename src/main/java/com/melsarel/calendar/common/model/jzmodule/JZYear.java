/*
 * One year of data: the number y and a map d of JZMonth entries keyed by string, the top of the
 * year, month, day nesting.
 */
package com.melsarel.calendar.common.model.jzmodule;

import java.util.Map;

public class JZYear {
    private int y;
    private Map<String, JZMonth> d;

    public Map<String, JZMonth> getD() {
        return d;
    }

    public int getY() {
        return y;
    }

    public void setD(Map<String, JZMonth> d) {
        this.d = d;
    }

    public void setY(int y) {
        this.y = y;
    }
}
