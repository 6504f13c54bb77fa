package com.amap.api.maps;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap map SDK's AMap (the map itself is a renderer, so nothing is drawn): keeps
 * the markers, lines, camera, my-location settings and listeners the app sets.
 * The camera starts at 0,0, zoom 10. animateCamera moves at once, with no animation.
 * Hook: {@link #clickMarker(Marker)} stands in for a tap on a marker; getMapScreenMarkers,
 * getPolylines and getCameraPosition read back what the map holds.
 */
public class AMap {
    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 20;

    private final TextureMapView mapView;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 10, 0, 0);
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    private OnMarkerClickListener onMarkerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private View infoWindow;

    AMap(TextureMapView mapView) {
        this.mapView = mapView;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.position != null) {
            cameraPosition = update.position;
        } else if (update.zoom != null) {
            cameraPosition = new CameraPosition(cameraPosition.target, update.zoom,
                    cameraPosition.tilt, cameraPosition.bearing);
        } else {
            cameraPosition = fit(update.bounds, update.padding);
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    /**
     * Removes every marker and line and closes the info window.
     */
    public void clear() {
        markers.clear();
        polylines.clear();
        hideInfoWindow();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    /**
     * A tap on the marker: the click listener is asked first; when there is none or it returns
     * false, the marker's info window (from the InfoWindowAdapter) is shown in the middle of the
     * map view.
     */
    public void clickMarker(Marker marker) {
        if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) {
            return;
        }
        if (infoWindowAdapter == null) {
            return;
        }
        View view = infoWindowAdapter.getInfoWindow(marker);
        if (view == null) {
            view = infoWindowAdapter.getInfoContents(marker);
        }
        hideInfoWindow();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mapView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            infoWindow = view;
        }
    }

    private void hideInfoWindow() {
        if (infoWindow != null) {
            mapView.removeView(infoWindow);
            infoWindow = null;
        }
    }

    /**
     * Centre of the bounds, and the zoom at which their Web Mercator span (256 px tiles) fits
     * the view less the padding. Before the view has a size the zoom is kept.
     */
    private CameraPosition fit(LatLngBounds bounds, int padding) {
        double south = Math.min(bounds.southwest.latitude, bounds.northeast.latitude);
        double north = Math.max(bounds.southwest.latitude, bounds.northeast.latitude);
        double west = Math.min(bounds.southwest.longitude, bounds.northeast.longitude);
        double east = Math.max(bounds.southwest.longitude, bounds.northeast.longitude);
        LatLng center = new LatLng((south + north) / 2, (west + east) / 2);
        float zoom = cameraPosition.zoom;
        int width = mapView.getWidth() - 2 * padding;
        int height = mapView.getHeight() - 2 * padding;
        if (width > 0 && height > 0) {
            double dx = (east - west) / 360;
            double dy = mercatorY(south) - mercatorY(north);
            double zx = dx > 0 ? log2(width / (256 * dx)) : MAX_ZOOM;
            double zy = dy > 0 ? log2(height / (256 * dy)) : MAX_ZOOM;
            zoom = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.min(zx, zy)));
        }
        return new CameraPosition(center, zoom, cameraPosition.tilt, cameraPosition.bearing);
    }

    /**
     * 0 at the top of the world map, 1 at the bottom.
     */
    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
