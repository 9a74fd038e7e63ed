// Stand-in for Google Sign-In (play-services-auth, served only by Google's own repository). Written
// from this app's calls. There is no Google account service on this host: the sign-in intent opens
// nothing, and a result intent yields an account only when it carries an id token under
// GoogleSignInAccount.EXTRA_ID_TOKEN (as a test may send); otherwise the task fails with status
// 12501 (sign-in cancelled).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String token = data == null ? null : data.getStringExtra(GoogleSignInAccount.EXTRA_ID_TOKEN);
        if (token == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        return Tasks.forResult(new GoogleSignInAccount(token, data.getStringExtra(GoogleSignInAccount.EXTRA_EMAIL)));
    }
}
