package com.amap.api.services.geocoder;

/**
 * Stand-in for the AMap search SDK's GeocodeResult: named only by the listener; the stand-in
 * answers reverse geocoding alone.
 */
public class GeocodeResult {
}
