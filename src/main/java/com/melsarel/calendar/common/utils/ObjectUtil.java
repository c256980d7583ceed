/*
 * Null-safe equality and varargs hashing helpers; equals and objectsEqual both delegate to equal.
 */
package com.melsarel.calendar.common.utils;

import java.util.Arrays;

/**
 * Null-safe equality and hashing for the models' equals/hashCode.
 */
public class ObjectUtil {

    public static boolean equal(Object a, Object b) {
        // a == b covers both being null; a null with b non-null gives false.
        return a == b || (a != null && a.equals(b));
    }

    public static boolean equals(Object a, Object b) {
        return equal(a, b);
    }

    public static boolean objectsEqual(Object a, Object b) {
        return equal(a, b);
    }

    public static int hash(Object... values) {
        // Order-sensitive; null values hash as 0.
        return Arrays.hashCode(values);
    }
}
