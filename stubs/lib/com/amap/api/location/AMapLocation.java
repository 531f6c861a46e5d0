// Stand-in for the AMap location SDK's AMapLocation: an Android Location with the city and address found for it (city
// "" when none was found, as the app reads "no city"), and an error code (0 = success, 12 = no location permission,
// 13 = no fix) that toString shows.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 13;

    String city = "";
    String address;
    int errorCode;

    AMapLocation(String provider) {
        super(provider);
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return super.toString() + " city=" + city + " address=" + address + " errorCode=" + errorCode;
    }
}
