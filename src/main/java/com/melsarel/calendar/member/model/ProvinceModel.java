/*
 * Holds a province's name and its list of cities; the setter stores the given list reference, and
 * the getter returns that same list.
 */
package com.melsarel.calendar.member.model;

import java.util.List;

/**
 * 省份模型类
 */
public class ProvinceModel {
    private String name;// 省份名称
    private List<CityModel> city; // 市

    public List<CityModel> getCityList() {
        return city;
    }

    public String getName() {
        return name;
    }

    public void setCityList(List<CityModel> cityList) {
        this.city = cityList;
    }

    public void setName(String name) {
        this.name = name;
    }
}
