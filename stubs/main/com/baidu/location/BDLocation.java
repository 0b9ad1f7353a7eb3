// Stand-in for the Baidu location SDK's BDLocation: the SDK is not served by any registry.
package com.baidu.location;

import android.location.Location;

public class BDLocation {

    private final Location location;
    private final String city;

    BDLocation(Location location, String city) {
        this.location = location;
        this.city = city;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    /** The city of the place, as Android's Geocoder names it; null when it names none. */
    public String getCity() {
        return city;
    }
}
