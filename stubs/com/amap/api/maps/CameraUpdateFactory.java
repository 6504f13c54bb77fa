package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Stand-in for the AMap map SDK's CameraUpdateFactory: builds the camera changes the app uses.
 */
public class CameraUpdateFactory {

    /**
     * Keeps the target, sets the zoom level.
     */
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(zoom, null, null, 0);
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(null, position, null, 0);
    }

    /**
     * Centres on the bounds and picks the largest zoom at which they fit in the map view, less
     * padding px on each side.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(null, null, bounds, padding);
    }
}
