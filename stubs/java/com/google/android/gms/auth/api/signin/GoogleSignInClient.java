// Stand-in for the Google Sign-In client (see GoogleSignIn.java).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

/**
 * Its sign-in intent opens no account chooser, unlike the real client.
 */
public class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.putExtra("server_client_id", options.getServerClientId());
        return intent;
    }
}
