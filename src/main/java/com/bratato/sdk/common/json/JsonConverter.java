/*
 * Turns any object into a JSON string through one Gson instance shared by all callers.
 */
package com.bratato.sdk.common.json;

import com.google.gson.Gson;

/**
 * Gson behind one shared instance.
 */
public class JsonConverter {

    public static final JsonConverter INSTANCE = new JsonConverter();

    private final Gson gson = new Gson();

    public String toJson(Object o) {
        return gson.toJson(o);
    }
}
