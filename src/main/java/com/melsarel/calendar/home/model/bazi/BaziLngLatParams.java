/*
 * Carries a longitude and latitude as strings, using Java's default double formatting; for
 * example, 116.4 becomes "116.4".
 */
package com.melsarel.calendar.home.model.bazi;

public class BaziLngLatParams {

  public BaziLngLatParams(double lng, double lat) {
    this.lng = ""+lng;
    this.lat = ""+lat;
  }
  public String lng;
  public String lat;
}
