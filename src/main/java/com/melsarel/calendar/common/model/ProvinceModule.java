/*
 * Holds a province name and its CityBean list. The getCityList and setCityList accessors read and
 * write the field city.
 */
package com.melsarel.calendar.common.model;

import java.util.List;

public class ProvinceModule {

  private List<CityBean> city;

  private String name;

  public List<CityBean> getCityList() {
    return city;
  }

  public String getName() {
    return name;
  }

  public void setCityList(List<CityBean> cityList) {
    this.city = cityList;
  }

  public void setName(String name) {
    this.name = name;
  }

}
