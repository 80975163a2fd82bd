// Stand-in for the sign-in of Google Play services (the account and consent screen that the served
// GoogleSignIn's sign-in intent opens through SignInHubActivity), which can't run here: the person's
// answer to that intent is given by a run or a test. play-services-auth itself is served and runs
// as it is. allow() does what Play services does when the person allows: the account is kept with
// the scopes the intent asks for (GoogleSignIn.getLastSignedInAccount then returns it) and the
// result data carries it. A refusal is RESULT_CANCELED with no data, as SignInHubActivity answers.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.auth.api.signin.internal.zzp;

public final class SignInService {

    private SignInService() {
    }

    /** The person signs in as email and allows what signInIntent asks: the data for RESULT_OK. */
    public static Intent allow(Context context, Intent signInIntent, String email) {
        SignInConfiguration config = signInIntent.getBundleExtra("config").getParcelable("config");
        GoogleSignInOptions options = config.zzm();
        GoogleSignInAccount account = new GoogleSignInAccount(3, email, null, email, email, null, null,
                System.currentTimeMillis() / 1000 + 3600, email, options.getScopes(), null, null);
        zzp.zzd(context).zzc(options, account);
        return new Intent().putExtra("googleSignInAccount", account);
    }
}
