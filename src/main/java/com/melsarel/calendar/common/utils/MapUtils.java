/*
 * Renders a map's entries as "k=v" pairs joined by ", " in the map's iteration order, with "null"
 * for a null map and "" for an empty one.
 */
package com.melsarel.calendar.common.utils;

import java.util.Map;

/**
 * A map as "k=v, k=v" for the log.
 */
public class MapUtils {

    public static String format(Map<?, ?> map) {
        if (map == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            sb.append(sb.length() == 0 ? "" : ", ").append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
