/*
 * Base model for list rows that tells rows apart by an integer type. Rows of other kinds extend it
 * and pass one of the four constants to the constructor.
 */
package com.melsarel.calendar.profile.model;

import androidx.annotation.IntDef;

import com.melsarel.calendar.common.utils.ObjectUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class MultiViewType {
    public static final int HEAD_1 = 0x111;
    public static final int HEAD_2 = 0x222;
    public static final int BODY = 0x333;
    public static final int EMPTY = 0x4444;
    /**
     * The no-arg constructor leaves the type at EMPTY.
     */
    private int type = EMPTY;

    public MultiViewType(@Type int type) {
        this.type = type;
    }

    public MultiViewType() {
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only the class and type are compared, so subclass fields are ignored; two HeadOneEntity
        // rows with different balance counts are still equal.
        if (o == null || getClass() != o.getClass()) return false;
        MultiViewType that = (MultiViewType) o;
        return type == that.type;
    }

    @Override
    public int hashCode() {
        return ObjectUtil.hash(type);
    }

    /**
     * Lint limits annotated parameters to the four constants; with SOURCE retention the check does
     * not exist at runtime.
     */
    @IntDef({HEAD_1, HEAD_2, BODY, EMPTY})
    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }
}
