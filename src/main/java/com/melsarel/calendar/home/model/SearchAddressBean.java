package com.melsarel.calendar.home.model;

import android.text.TextUtils;

public class SearchAddressBean {
    public String country;
    public String state;
    public String city;
    public String other;
    public String name;
    public int timezone;
    public MapLocation location;

    /**
     * This joins country, state, city and other with no separator, skipping parts
     * TextUtils.isEmpty rejects. name and timezone are left out.
     */
    public String buildDesc() {
        StringBuffer desc = new StringBuffer();
        desc.append(TextUtils.isEmpty(country) ? "" : country);
        desc.append(TextUtils.isEmpty(state) ? "" : state);
        desc.append(TextUtils.isEmpty(city) ? "" : city);
        desc.append(TextUtils.isEmpty(other) ? "" : other);
        return desc.toString();
    }

    public static class MapLocation {
        public double lat;
        public double lng;
    }
}
