/*
 * Province entry for a picker: a name plus a list of CityBean, each city holding its own name and
 * a list of area strings. The accessor pair getCityList and setCityList reads and writes the field
 * named city.
 */
package com.melsarel.calendar.home.model;

import c.b.b.a_2;

import java.util.List;

public class ProvinceEntity implements a_2 {

    private String     name;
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

    /**
     * The picker label is the bare province name, and it is null when unset.
     */
    @Override
    public String getPickerViewText() {
        return this.name;
    }

    public static class CityBean {
        private String        name;
        private List< String > area;

        public String getName() {
            return name;
        }

        public void setName( String name ) {
            this.name = name;
        }

        public List< String > getArea() {
            return area;
        }

        public void setArea( List< String > area ) {
            this.area = area;
        }
    }


}
