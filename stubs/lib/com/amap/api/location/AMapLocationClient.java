// Stand-in for the AMap location SDK's AMapLocationClient (a device and cloud service): startLocation takes the last
// known fix of Android's LocationManager (GPS or network, in the order the option asks) and, when the option needs an
// address, the city and address from android.location.Geocoder; the one result goes to the listener on the main thread
// (the app asks for a single fix each time, so the option's once flag and interval are ignored).
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {

    private final LocationManager locationManager;
    private final Geocoder geocoder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private volatile boolean started;

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(context, Locale.CHINA);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AMapLocation result = locate();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (started && listener != null) {
                            listener.onLocationChanged(result);
                        }
                        started = false;
                    }
                });
            }
        }).start();
    }

    public void onDestroy() {
        started = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private AMapLocation locate() {
        String[] providers = option.gpsFirst
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
        Location fix = null;
        try {
            for (String provider : providers) {
                fix = locationManager.getLastKnownLocation(provider);
                if (fix != null) {
                    break;
                }
            }
        } catch (SecurityException e) {
            AMapLocation failed = new AMapLocation("lbs");
            failed.errorCode = AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION;
            return failed;
        }
        if (fix == null) {
            AMapLocation failed = new AMapLocation("lbs");
            failed.errorCode = AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES;
            return failed;
        }
        AMapLocation loc = new AMapLocation(fix.getProvider());
        loc.set(fix);
        if (option.needAddress) {
            try {
                List<Address> found = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    loc.city = a.getLocality() != null ? a.getLocality() : a.getAdminArea();
                    loc.address = a.getAddressLine(0);
                    if (loc.address == null) {
                        StringBuilder sb = new StringBuilder();
                        for (String part : new String[]{a.getAdminArea(), a.getLocality(), a.getSubLocality(),
                                a.getThoroughfare(), a.getFeatureName()}) {
                            if (part != null && sb.indexOf(part) < 0) {
                                sb.append(part);
                            }
                        }
                        loc.address = sb.length() > 0 ? sb.toString() : null;
                    }
                }
            } catch (Exception e) {
                // No address: the fix is still delivered, with city and address left null.
            }
        }
        return loc;
    }
}
