package com.amap.api.maps.model;

/**
 * Stand-in for the AMap map SDK's LatLngBounds: the box spanned by two corner points. The
 * corners may come in any order; the camera uses their minimum and maximum.
 */
public class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
