/*
 * Flattens an AddressEntity into public string fields, falling back to 中国 when the entity's
 * country is empty. With a null entity every field stays null except lng and lat, which keep their
 * empty-string initializers.
 */
package com.melsarel.calendar.home.model.bazi;

import android.text.TextUtils;

import com.melsarel.calendar.common.database.entity.AddressEntity;

public class BaZiAddressModel {
    public BaZiAddressModel(AddressEntity entity) {
        if (entity != null) {
            if (TextUtils.isEmpty(entity.getCountry())) {
                country = "中国";
            } else {
                country = entity.getCountry();
            }
            state = entity.getState();
            city = entity.getCity();
            other = entity.getOther();

            // Coordinates are copied only for global addresses; all others get empty strings.
            if (entity.global) {
                lng = String.valueOf(entity.getLng());
                lat = String.valueOf(entity.getLat());
            } else {
                lng = "";
                lat = "";
            }
        }
    }

    public String country;
    public String state;
    public String city;
    public String other;
    public String lng = "";//经度
    public String lat = "";//纬度
}
