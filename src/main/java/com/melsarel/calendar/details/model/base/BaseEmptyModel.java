/*
 * Base whose equals returns true for any argument, including null and objects of unrelated types.
 */
package com.melsarel.calendar.details.model.base;

/**
 * 实现equals,返回永远相同
 */

public class BaseEmptyModel {

    @Override
    public boolean equals(Object o) {
        return true;
    }
}
