/*
 * Parses a JSON array reply into a list: the data type becomes a List of the item type that the
 * subclass names.
 */
package com.melsarel.calendar.common.http.callback;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * HttpCallback whose reply is a JSON array of T.
 */
public abstract class ListHttpCallback<T> extends HttpCallback<List<T>> {

    @Override
    protected Type dataType() {
        // For new ListHttpCallback<Event>() {}, item is Event and the type is List<Event>.
        Type item = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return TypeToken.getParameterized(List.class, item).getType();
    }
}
