/*
 * Holds a province name and a city list, the same pair ProvinceEntity carries but without its
 * picker text method.
 */
package com.melsarel.calendar.home.model;

import java.util.List;

public class ProvinceModule {
    private String name;
    private List< CityBean > city;

    public List< CityBean > getCityList() {
        return city;
    }

    public void setCityList( List< CityBean > city ) {
        this.city = city;
    }

    public String getName() {
        return name;
    }

    public void setName( String name ) {
        this.name = name;
    }

}
