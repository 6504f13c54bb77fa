package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Stand-in for the AMap map SDK's TextureMapView (the map is a renderer; nothing is drawn): a
 * plain FrameLayout that owns one {@link AMap}. It shows only the info window of a tapped
 * marker. The camera is kept across onSaveInstanceState/onCreate.
 */
public class TextureMapView extends FrameLayout {
    private static final String KEY_CAMERA = "com.amap.api.maps.camera";

    private final AMap map = new AMap(this);

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] camera = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(KEY_CAMERA);
        if (camera != null) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                    new LatLng(camera[0], camera[1]), (float) camera[2], (float) camera[3], (float) camera[4])));
        }
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Nothing is drawn, so there is no rendering to resume or pause.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition position = map.getCameraPosition();
        outState.putDoubleArray(KEY_CAMERA, new double[]{position.target.latitude,
                position.target.longitude, position.zoom, position.tilt, position.bearing});
    }

    public void onDestroy() {
        map.clear();
    }
}
