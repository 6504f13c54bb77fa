package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

/**
 * Stand-in for the AMap location SDK's AMapLocationClient (a device and a remote service): it
 * reports the position given by the system properties rider.lat and rider.lng (degrees; default
 * 30.2741, 120.1551) with the address in rider.address (default: the position as "lat,lng" text,
 * six decimals) and error code 0. startLocation posts the fix to the main looper: once with
 * setOnceLocation(true), else every 2 s until stopLocation.
 */
public class AMapLocationClient {
    private static final long INTERVAL = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(currentLocation());
            }
            if (!option.onceLocation) {
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    private AMapLocation currentLocation() {
        double lat = Double.parseDouble(System.getProperty("rider.lat", "30.2741"));
        double lng = Double.parseDouble(System.getProperty("rider.lng", "120.1551"));
        String address = "";
        if (option.needAddress) {
            address = System.getProperty("rider.address", String.format(Locale.US, "%.6f,%.6f", lat, lng));
        }
        return new AMapLocation(lat, lng, address, 0, "success");
    }
}
