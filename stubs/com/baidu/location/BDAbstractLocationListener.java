// Replacement for the Baidu location SDK (not served by Maven Central): a small working client
// built on Android's own LocationManager and Geocoder, with only the members this project calls.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
