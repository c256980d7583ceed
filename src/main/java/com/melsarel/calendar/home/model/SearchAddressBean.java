package com.melsarel.calendar.home.model;

import tools.TextTools;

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
     * TextTools.isEmpty rejects. name and timezone are left out.
     */
    public String buildDesc() {
        StringBuffer desc = new StringBuffer();
        desc.append(TextTools.isEmpty(country) ? "" : country);
        desc.append(TextTools.isEmpty(state) ? "" : state);
        desc.append(TextTools.isEmpty(city) ? "" : city);
        desc.append(TextTools.isEmpty(other) ? "" : other);
        return desc.toString();
    }

    public static class MapLocation {
        public double lat;
        public double lng;
    }
}
