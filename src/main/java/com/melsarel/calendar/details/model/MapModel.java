/*
 * Simple string key/value pair set by the constructor, with fields left public and mutable.
 */
package com.melsarel.calendar.details.model;

public class MapModel {
    public String key;
    public String value;

    public MapModel(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
