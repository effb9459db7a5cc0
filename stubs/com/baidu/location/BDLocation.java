// Replacement for the Baidu location SDK (not served by Maven Central): a small working client
// built on Android's own LocationManager and Geocoder, with only the members this project calls.
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

/** One fix: Android's location and, when asked for and found, its city. */
public class BDLocation {
    private final Location fix;
    private final String city;

    BDLocation(Location fix, String city) {
        this.fix = fix;
        this.city = city;
    }

    public double getLatitude() {
        return fix.getLatitude();
    }

    public double getLongitude() {
        return fix.getLongitude();
    }

    /** The accuracy in metres. */
    public float getRadius() {
        return fix.getAccuracy();
    }

    /** Android's fixes are WGS84 coordinates. */
    public String getCoorType() {
        return "wgs84";
    }

    /** 61 for a satellite fix, 161 for a network fix. */
    public int getLocType() {
        return LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? 61 : 161;
    }

    /** The city, or null when the address was not asked for or not found. */
    public String getCity() {
        return city;
    }
}
