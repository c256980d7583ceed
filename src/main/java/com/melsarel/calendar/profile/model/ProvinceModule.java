/*
 * Province entry holding its name and its list of cities.
 */
package com.melsarel.calendar.profile.model;

import java.util.List;

public class ProvinceModule {
    private String name;
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the list in the field named city.
     */
    public List<CityBean> getCityList() {
        return city;
    }

    public void setCityList(List<CityBean> city) {
        this.city = city;
    }
}
