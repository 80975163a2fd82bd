// Stand-in for Places (com.google.android.gms:play-services-places, not served; the place picker was
// retired by Google): real names, only the members the app calls.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {

    CharSequence getAddress();

    LatLng getLatLng();
}
