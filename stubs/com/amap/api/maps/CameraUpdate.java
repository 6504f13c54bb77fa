package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Stand-in for the AMap map SDK's CameraUpdate: one change to the camera, applied by
 * AMap.moveCamera/animateCamera. Exactly one of zoom, position or bounds is set.
 */
public class CameraUpdate {
    final Float zoom;
    final CameraPosition position;
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(Float zoom, CameraPosition position, LatLngBounds bounds, int padding) {
        this.zoom = zoom;
        this.position = position;
        this.bounds = bounds;
        this.padding = padding;
    }
}
