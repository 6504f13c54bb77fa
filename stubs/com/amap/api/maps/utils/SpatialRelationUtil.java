package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * Stand-in for the AMap map SDK's SpatialRelationUtil: the point of a polyline nearest to a
 * given point.
 */
public class SpatialRelationUtil {

    /**
     * Returns the index of the segment start and the nearest point on that segment (the foot of
     * the perpendicular, or an end). Each segment is projected flat around its start, which is
     * close enough over the short segments of a track. A single point is its own nearest point;
     * an empty list gives null.
     */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> points, LatLng point) {
        if (points == null || points.isEmpty()) {
            return null;
        }
        int bestIndex = 0;
        LatLng bestPoint = points.get(0);
        float bestDistance = AMapUtils.calculateLineDistance(bestPoint, point);
        for (int i = 0; i + 1 < points.size(); i++) {
            LatLng foot = nearestOnSegment(points.get(i), points.get(i + 1), point);
            float distance = AMapUtils.calculateLineDistance(foot, point);
            if (distance < bestDistance) {
                bestDistance = distance;
                bestIndex = i;
                bestPoint = foot;
            }
        }
        return Pair.create(bestIndex, bestPoint);
    }

    private static LatLng nearestOnSegment(LatLng a, LatLng b, LatLng p) {
        double scale = Math.cos(Math.toRadians(a.latitude));
        double bx = (b.longitude - a.longitude) * scale;
        double by = b.latitude - a.latitude;
        double px = (p.longitude - a.longitude) * scale;
        double py = p.latitude - a.latitude;
        double length = bx * bx + by * by;
        double t = length == 0 ? 0 : (px * bx + py * by) / length;
        t = Math.max(0, Math.min(1, t));
        return new LatLng(a.latitude + t * (b.latitude - a.latitude),
                a.longitude + t * (b.longitude - a.longitude));
    }
}
