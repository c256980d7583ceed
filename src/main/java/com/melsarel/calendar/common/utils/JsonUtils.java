/*
 * Wraps one shared Gson instance to serialise objects and parse JSON into a class, a reflective
 * Type or a List of a given element class.
 */
package com.melsarel.calendar.common.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson behind one shared instance.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        // The List type is built at runtime because erasure drops the element class; parsing into
        // plain List.class would give maps instead of T.
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
