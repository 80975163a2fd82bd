// Stand-in for Places (com.google.android.gms:play-services-places, not served; the place picker was
// retired by Google): real names, only the members the app calls. The picker hands back the place a
// run or test gives it (PlacePicker.given); with none given it is unavailable.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;

public class PlacePicker {

    /** The place the picker returns, as a run or test gives it; null: the picker is unavailable. */
    public static Place given;

    public static class IntentBuilder {

        public IntentBuilder() {
        }

        /** The picker's intent; throws, as Play services do when an API is missing, while no place is given. */
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            if (given == null) {
                throw new GooglePlayServicesNotAvailableException(ConnectionResult.API_UNAVAILABLE);
            }
            return new Intent("com.google.android.gms.location.places.ui.PICK_PLACE");
        }
    }

    /** The place chosen in a picker result: the given one. */
    public static Place getPlace(Context context, Intent intent) {
        return given;
    }
}
