// Stand-in for Places (com.google.android.gms:play-services-places, not served; the place picker was
// retired by Google): real names, only the members the app calls. Nothing answers the picker here: a
// run or test answers it as it does PlaceAutocomplete, with a result intent whose "address" extra (and
// optional "latitude" / "longitude") is the place chosen.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;

public class PlacePicker {

    public static class IntentBuilder {

        public IntentBuilder() {
        }

        /** The picker request, as Play services' own action names it. */
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent("com.google.android.gms.location.places.ui.PICK_PLACE").setPackage("com.google.android.gms");
        }
    }

    /** The place in a picker result, or null when the result names none. */
    public static Place getPlace(Context context, Intent intent) {
        return PlaceAutocomplete.getPlace(context, intent);
    }
}
