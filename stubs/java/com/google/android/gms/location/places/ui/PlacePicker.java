// Stand-in for Places (com.google.android.gms:play-services-places, not served; the place picker was
// retired by Google): real names, only the members the app calls. The picker never opens here.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;

public class PlacePicker {

    public static class IntentBuilder {

        public IntentBuilder() {
        }

        /** The picker is not available: always throws, as Play services do when an API is missing. */
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            throw new GooglePlayServicesNotAvailableException(ConnectionResult.API_UNAVAILABLE);
        }
    }

    /** The place chosen in a picker result; null, since no picker ever returns one here. */
    public static Place getPlace(Context context, Intent intent) {
        return null;
    }
}
