/*
 * Forwards each lifecycle callback to the MapView: startup callbacks after the super call,
 * teardown callbacks before it, so the map's state follows the activity's. onCreate finds the view
 * after BaseActivity has set the layout, so getMapViewId must name a view in getLayoutId's layout.
 */
package com.alnoro.base;

import android.os.Bundle;

import com.google.android.gms.maps.MapView;

/**
 * A BaseActivity holding a MapView (getMapViewId()): it passes the activity's lifecycle on to the
 * map and hands the map to onMapReady once created.
 */
public abstract class MapBaseActivity extends BaseActivity {
    private MapView mapView;

    protected abstract int getMapViewId();

    public abstract void onMapReady(MapView mapView);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView = findViewById(getMapViewId());
        mapView.onCreate(savedInstanceState);
        // Called straight after mapView.onCreate, before onStart or onResume; the name does not
        // mean a map has loaded.
        onMapReady(mapView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mapView.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }
}
