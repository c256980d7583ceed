/*
 * Resolves a place through the platform Geocoder on a worker thread and hands the resulting
 * AddressEntity, or null, to the callback on the main thread. geocode, reverseGeocode and
 * geocodeAddress all run the same path. resolve joins the non-empty name parts into one query. A
 * non-empty query is looked up by name. An empty query is looked up by the coordinates unless both
 * are -1. Caller-given names then override the geocoder's, and zoneAt derives the time zone from
 * the final coordinates. getLastLocation is independent and reads the newest cached fix from the
 * enabled providers.
 */
package com.melsarel.calendar.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.bratato.sdk.common.SdkHelper;
import com.melsarel.calendar.common.callback.ResultCallback;
import com.melsarel.calendar.common.database.entity.AddressEntity;
import com.melsarel.calendar.common.util.ThreadUtils;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import us.dustinj.timezonemap.TimeZoneMap;

/**
 * Places through the platform Geocoder, off the main thread; the result (null when nothing is
 * found) comes back on the main thread. Given names are looked up for their coordinates and kept;
 * with no names the coordinates (longitude first, -1 for none) are looked up for their names.
 * The place's time zone comes from its coordinates (TimeZoneMap's zone boundaries).
 */
public class GeocodeUtils {

    public static void geocode(String country, String state, String city, String other, float lng, float lat,
                               ResultCallback<AddressEntity> callback) {
        // Geocoder lookups can block on the network, so resolve runs on the worker thread.
        ThreadUtils.execute(() -> {
            AddressEntity entity = resolve(country, state, city, other, lng, lat);
            // The entity may be null (no names and no match), so callbacks must handle null.
            ThreadUtils.runOnMainThread(() -> callback.onResult(entity));
        });
    }

    /**
     * Despite the name this is identical to geocode; resolve picks the lookup direction from
     * whether any name part is non-empty.
     */
    public static void reverseGeocode(String country, String state, String city, String other, float lng, float lat,
                                      ResultCallback<AddressEntity> callback) {
        geocode(country, state, city, other, lng, lat, callback);
    }

    public static void geocodeAddress(String country, String state, String city, String other, float lng, float lat,
                                      ResultCallback<AddressEntity> callback) {
        geocode(country, state, city, other, lng, lat, callback);
    }

    /** The newest fix any provider has, null without one (or without the permission). */
    @SuppressLint("MissingPermission")
    public static Location getLastLocation(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // getProviders(true) lists only enabled providers.
        for (String provider : lm.getProviders(true)) {
            // A SecurityException is caught per provider, so one refused provider does not stop
            // the others from being checked.
            try {
                Location l = lm.getLastKnownLocation(provider);
                // Keeps the fix with the largest getTime, e.g. a fix at 5000 ms replaces one at
                // 3000 ms.
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException ignored) {
            }
        }
        return best;
    }

    private static AddressEntity resolve(String country, String state, String city, String other, float lng, float lat) {
        // Null and empty parts are skipped, e.g. ("A", null, "B", "") gives "A B"; an empty result
        // selects the reverse lookup.
        String query = join(country, state, city, other);
        Geocoder geocoder = new Geocoder(SdkHelper.instance.getContext(), Locale.getDefault());
        Address found = null;
        try {
            // getFromLocation takes latitude first, so lat and lng are swapped relative to this
            // method's parameters. Coordinates of exactly (-1, -1) mean none, and the list stays
            // null.
            List<Address> list = query.isEmpty()
                    ? (lat == -1 && lng == -1 ? null : geocoder.getFromLocation(lat, lng, 1))
                    : geocoder.getFromLocationName(query, 1);
            // Only the first result is used; any exception, such as a missing geocoder backend,
            // leaves found null.
            found = list == null || list.isEmpty() ? null : list.get(0);
        } catch (Exception ignored) {
        }
        // With names but no match, an entity is still built from the given names and the passed
        // coordinates.
        if (found == null && query.isEmpty()) {
            return null;
        }
        AddressEntity entity = new AddressEntity();
        entity.setLng(lng);
        entity.setLat(lat);
        // City falls back to the sub-admin area, other to the sub-locality, and name to the first
        // address line. Coordinates are replaced only when the match has both.
        if (found != null) {
            entity.setCountry(orEmpty(found.getCountryName()));
            entity.setState(orEmpty(found.getAdminArea()));
            entity.setCity(orEmpty(found.getLocality() != null ? found.getLocality() : found.getSubAdminArea()));
            entity.setOther(orEmpty(found.getThoroughfare() != null ? found.getThoroughfare() : found.getSubLocality()));
            entity.setName(found.getFeatureName() != null ? found.getFeatureName() : found.getAddressLine(0));
            if (found.hasLatitude() && found.hasLongitude()) {
                entity.setLat(found.getLatitude());
                entity.setLng(found.getLongitude());
            }
        }
        // Given names win over the geocoder's, even empty ones become "", while the geocoder's
        // name and coordinates are kept.
        if (!query.isEmpty()) {
            entity.setCountry(orEmpty(country));
            entity.setState(orEmpty(state));
            entity.setCity(orEmpty(city));
            entity.setOther(orEmpty(other));
        }
        TimeZone zone = zoneAt(entity.getLat(), entity.getLng());
        entity.setTimezone_id(zone.getID());
        // Integer division of the raw offset truncates toward zero and ignores daylight saving,
        // e.g. +5:30 is 19800000 ms, which stores 5.
        entity.setTimezone(zone.getRawOffset() / 3600000);
        return entity;
    }

    /** The time zone of the place at these coordinates, offline; the phone's where there are none or none is found. */
    private static TimeZone zoneAt(double lat, double lng) {
        // Searches a box of 0.01 degrees on each side of the point; (-1, -1) skips the lookup.
        us.dustinj.timezonemap.TimeZone zone = lat == -1 && lng == -1 ? null
                : TimeZoneMap.forRegion(lat - 0.01, lng - 0.01, lat + 0.01, lng + 0.01).getOverlappingTimeZone(lat, lng);
        // With no zone found, the device's default zone is used.
        return zone == null ? TimeZone.getDefault() : TimeZone.getTimeZone(zone.getZoneId());
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (!TextUtils.isEmpty(p)) {
                // A single space goes between parts, none before the first.
                sb.append(sb.length() == 0 ? "" : " ").append(p);
            }
        }
        return sb.toString();
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
