package server;

import android.location.Address;
import android.location.Geocoder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in of the geocoding service behind android.location.Geocoder, which the host (Robolectric)
 * lacks: it answers from the places in data/places.json, the place search's data. A point gives
 * the nearest place within half a degree; a name gives the places whose name or city the name
 * holds. Robolectric uses it for Geocoder (robolectric.properties' shadows).
 */
@Implements(Geocoder.class)
public class GeocoderShadow {

    /**
     * isPresent is fixed to true, whereas Android reports whether a geocoding backend exists on
     * the device.
     */
    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        // maxResults is ignored here and at most one address comes back, whereas Android's
        // Geocoder may return up to maxResults; there is also no latitude or longitude range
        // check, where Android's throws IllegalArgumentException.
        List<Address> found = new ArrayList<>();
        double best = 0.5 * 0.5;
        for (Map<String, Object> place : places()) {
            double dLat = (double) place.get("lat") - latitude;
            double dLng = (double) place.get("lng") - longitude;
            if (dLat * dLat + dLng * dLng <= best) {
                best = dLat * dLat + dLng * dLng;
                found.clear();
                found.add(address(place));
            }
        }
        return found;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
        List<Address> found = new ArrayList<>();
        String name = locationName.toLowerCase(Locale.ROOT);
        for (Map<String, Object> place : places()) {
            if (found.size() < maxResults && (name.contains(String.valueOf(place.get("name")).toLowerCase(Locale.ROOT))
                    || name.contains(String.valueOf(place.get("city"))))) {
                found.add(address(place));
            }
        }
        return found;
    }

    private static List<Map<String, Object>> places() throws IOException {
        File file = new File(System.getProperty("stub.server.data", "stubs/server/data"), "places.json");
        return new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8),
                new TypeToken<List<Map<String, Object>>>() {
                }.getType());
    }

    private static Address address(Map<String, Object> place) {
        Address address = new Address(Locale.CHINA);
        address.setFeatureName(String.valueOf(place.get("name")));
        address.setCountryName(String.valueOf(place.get("country")));
        address.setAdminArea(String.valueOf(place.get("state")));
        address.setLocality(String.valueOf(place.get("city")));
        address.setLatitude((double) place.get("lat"));
        address.setLongitude((double) place.get("lng"));
        return address;
    }
}
