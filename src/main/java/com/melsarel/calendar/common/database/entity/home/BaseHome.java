/*
 * Base type for items in a home list, holding a type code, now and next flags and a top padding.
 * Both constructors compute paddingTop from 25 dp through the application context in AppHolder, so
 * that context must be ready before any item is built. getDate, getTimestamp, getDayKeyTime and
 * getGroupTitle return null or 0 here; CardListModule overrides getTimestamp. Subclass equals
 * methods call into this one, so these four fields take part in every subclass comparison.
 */
package com.melsarel.calendar.common.database.entity.home;

import com.melsarel.calendar.AppHolder;
import com.melsarel.calendar.common.utils.DensityUtils;
import com.melsarel.calendar.common.utils.ObjectUtil;

public class BaseHome {
    private int baseType = 9;
    private boolean now;
    private boolean next;
    /**
     * The initializer runs in both constructors before their bodies, so even BaseHome(int) does
     * the dp conversion.
     */
    private int paddingTop = DensityUtils.dpToPx(AppHolder.Companion.getContext(), 25.0F);

    public BaseHome(int baseType) {
        // Replaces the default of 9; the no-arg constructor keeps it.
        this.baseType = baseType;
    }

    public BaseHome() {
    }

    public String getDate() {
        return null;
    }

    public long getTimestamp() {
        return 0;
    }

    public long getDayKeyTime() {
        return 0;
    }

    public String getGroupTitle() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass() keeps items of different subclasses from comparing equal even when the base
        // fields match.
        if (o == null || getClass() != o.getClass()) return false;
        BaseHome baseHome = (BaseHome) o;
        return baseType == baseHome.baseType &&
                now == baseHome.now &&
                next == baseHome.next &&
                paddingTop == baseHome.paddingTop;
    }

    @Override
    public int hashCode() {
        return ObjectUtil.hash(baseType, now, next, paddingTop);
    }

    public int getBaseType() {
        return baseType;
    }

    public void setBaseType(int baseType) {
        this.baseType = baseType;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public boolean isNow() {
        return now;
    }

    public void setNow(boolean now) {
        this.now = now;
    }

    public boolean isNext() {
        return next;
    }

    public void setNext(boolean next) {
        this.next = next;
    }
}
