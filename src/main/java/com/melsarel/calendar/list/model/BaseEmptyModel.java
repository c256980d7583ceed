/*
 * Base class for RecordModel; its equals returns true for every argument.
 */
package com.melsarel.calendar.list.model;

public class BaseEmptyModel {
    public BaseEmptyModel() {
    }

    @Override
    public boolean equals(Object obj) {
        return true;
    }
}
