package com.amap.api.maps;

/**
 * Stand-in for the AMap map SDK's UiSettings: the map's on-screen controls (only the
 * my-location button is used).
 */
public class UiSettings {
    private boolean myLocationButtonEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) {
        this.myLocationButtonEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }
}
