package com.amap.api.maps.model;

/**
 * Stand-in for the AMap map SDK's Marker: a marker on the map, keeping the options it was added
 * with and its current position.
 */
public class Marker {
    private final MarkerOptions options;
    private LatLng position;

    public Marker(MarkerOptions options) {
        this.options = options;
        this.position = options.getPosition();
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getSnippet() {
        return options.getSnippet();
    }
}
