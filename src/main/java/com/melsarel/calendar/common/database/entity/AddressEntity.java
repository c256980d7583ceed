/*
 * A location record: place names split into country, state, city and other parts, a display name,
 * a timezone id with an int offset, coordinates, and a selected flag. Two public flags, global and
 * light, sit alongside. Equality and hashing use the place, timezone and coordinate fields only,
 * so two rows with different ids that describe the same place compare equal and hash alike.
 * hasEmpty checks whether any of the finer place parts is missing.
 */
package com.melsarel.calendar.common.database.entity;

import android.text.TextUtils;

import com.melsarel.calendar.common.utils.ObjectUtil;

public class AddressEntity {

    private Long id;
    /**
     * The four place parts start as "" rather than null, so a no-arg instance reports true from
     * hasEmpty until state, city and other are all set.
     */
    private String country = "";
    private String state = "";
    private String city = "";
    private String other = "";
    private String name;
    private String timezone_id;
    private int timezone;
    private double lng;
    private double lat;
    private boolean selected;
    /**
     * global and light are public and are left out of the constructor, equals, hashCode and
     * toString, so changing them never changes equality or the logged text.
     */
    public boolean global;
    public boolean light;


    public AddressEntity() {
    }

    /**
     * TextUtils.isEmpty is true for null or zero-length, so a null or "" in state, city or other
     * gives true; country is not checked, e.g. country "X" with state "" still gives true.
     */
    public boolean hasEmpty() {
        return TextUtils.isEmpty(state) || TextUtils.isEmpty(city) || TextUtils.isEmpty(other);
    }

    /**
     * Arguments are stored as given, so a null here replaces the "" defaults and makes hasEmpty
     * true for that part.
     */
    public AddressEntity(Long id, String country, String state, String city, String other, String name, String timezone_id, int timezone,
                         double lng, double lat, boolean selected) {
        this.id = id;
        this.country = country;
        this.state = state;
        this.city = city;
        this.other = other;
        this.name = name;
        this.timezone_id = timezone_id;
        this.timezone = timezone;
        this.lng = lng;
        this.lat = lat;
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class must match, so an instance of any subclass never equals an
        // AddressEntity.
        if (o == null || AddressEntity.class != o.getClass()) return false;
        AddressEntity that = (AddressEntity) o;
        // Primitive fields use ==, object fields go through ObjectUtil.equal; id and selected are
        // ignored, so toggling selection does not change equality.
        return timezone == that.timezone
                && lat == that.lat
                && lng == that.lng
                && ObjectUtil.equal(name, that.name)
                && ObjectUtil.equal(timezone_id, that.timezone_id)
                && ObjectUtil.equal(country, that.country)
                && ObjectUtil.equal(state, that.state)
                && ObjectUtil.equal(city, that.city)
                && ObjectUtil.equal(other, that.other);
    }

    @Override
    public int hashCode() {
        // Takes the same nine fields as equals, so objects that compare equal also hash alike;
        // adding a field to one method means adding it to the other.
        return ObjectUtil.hash(name, country, state, city, other, timezone_id,
                timezone, lat, lng);
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCountry() {
        return this.country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return this.state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getOther() {
        return this.other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTimezone_id() {
        return this.timezone_id;
    }

    public void setTimezone_id(String timezone_id) {
        this.timezone_id = timezone_id;
    }

    public int getTimezone() {
        return this.timezone;
    }

    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }

    public double getLng() {
        return this.lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return this.lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    /**
     * getSelected and isSelected read the same field.
     */
    public boolean getSelected() {
        return this.selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // Includes id and selected, which equals ignores, but not global or light.
        return "AddressEntity{" +
                "id=" + id +
                ", country='" + country + '\'' +
                ", state='" + state + '\'' +
                ", city='" + city + '\'' +
                ", other='" + other + '\'' +
                ", name='" + name + '\'' +
                ", timezone_id='" + timezone_id + '\'' +
                ", timezone=" + timezone +
                ", lng=" + lng +
                ", lat=" + lat +
                ", selected=" + selected +
                '}';
    }
}
