package com.amap.api.maps.model;

import java.util.List;

/**
 * Stand-in for the AMap map SDK's Polyline: a line on the map, keeping its options.
 */
public class Polyline {
    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public PolylineOptions getOptions() {
        return options;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }
}
