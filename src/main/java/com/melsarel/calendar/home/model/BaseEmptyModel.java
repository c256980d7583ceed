/*
 * Value type whose equals reports a match against any object, even null.
 */
package com.melsarel.calendar.home.model;

public class BaseEmptyModel {
    @Override
    public boolean equals( Object obj ) {
        return true;
    }
}
