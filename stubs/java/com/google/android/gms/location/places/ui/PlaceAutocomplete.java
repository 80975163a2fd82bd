// Stand-in for Places (com.google.android.gms:play-services-places, not served; the place picker was
// retired by Google): real names, only the members the app calls. Nothing answers the autocomplete
// request here: a run or test answers it with a result intent whose "address" extra (and optional
// "latitude" / "longitude") is the place chosen.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlaceAutocomplete {
    public static final int MODE_OVERLAY = 2;

    public static class IntentBuilder {
        private final int mode;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        /** The autocomplete request, as Play services' own action names it. */
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent("com.google.android.gms.location.places.ui.AUTOCOMPLETE")
                    .setPackage("com.google.android.gms").putExtra("mode", mode);
        }
    }

    /** The place in an autocomplete result, or null when the result names none. */
    public static Place getPlace(Context context, final Intent intent) {
        if (intent == null || !intent.hasExtra("address")) {
            return null;
        }
        return new Place() {
            @Override
            public CharSequence getAddress() {
                return intent.getStringExtra("address");
            }

            @Override
            public LatLng getLatLng() {
                return new LatLng(intent.getDoubleExtra("latitude", 0), intent.getDoubleExtra("longitude", 0));
            }
        };
    }

    /** The status in an autocomplete result (extra "status"), or null. */
    public static Status getStatus(Context context, Intent intent) {
        return SafeParcelableSerializer.deserializeFromIntentExtra(intent, "status", Status.CREATOR);
    }
}
