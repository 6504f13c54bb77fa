package com.amap.api.maps.utils.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap map SDK's SmoothMoveMarker: a marker on the map that is placed on the
 * first point of the route it is given. It moves only when new points are set (the app never
 * starts the timed move), so its index on the current points stays 0.
 */
public class SmoothMoveMarker {
    private final AMap map;
    private BitmapDescriptor descriptor;
    private final List<LatLng> points = new ArrayList<>();
    private int totalDuration;
    private int index;
    private Marker marker;

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    /**
     * Copies the points and puts the marker on the first one; the first call adds the marker to
     * the map.
     */
    public void setPoints(List<LatLng> points) {
        this.points.clear();
        this.points.addAll(points);
        index = 0;
        if (this.points.isEmpty()) {
            return;
        }
        if (marker == null) {
            marker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(descriptor)
                    .position(this.points.get(0)));
        } else {
            marker.setPosition(this.points.get(0));
        }
    }

    /**
     * Seconds the whole route would take.
     */
    public void setTotalDuration(int seconds) {
        this.totalDuration = seconds;
    }

    public int getIndex() {
        return index;
    }

    public interface MoveListener {
        void move(double distance);
    }
}
