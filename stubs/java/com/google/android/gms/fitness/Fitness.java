// Stand-in for Google Fit (com.google.android.gms:play-services-fitness, not served): real names, only
// the members the app calls. No fitness service is reached: the recorded steps are those a run or a
// test gives HistoryClient.setRecordedSteps.
package com.google.android.gms.fitness;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class Fitness {

    public static HistoryClient getHistoryClient(Activity activity, GoogleSignInAccount googleSignInAccount) {
        return new HistoryClient(googleSignInAccount);
    }
}
