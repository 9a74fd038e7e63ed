// Stand-in for a signed-in Google account (see GoogleSignIn.java).
package com.google.android.gms.auth.api.signin;

/**
 * Keeps only an id token and email, unlike the real account, which carries more.
 */
public class GoogleSignInAccount {

    public static final String EXTRA_ID_TOKEN = "googleSignInAccount.idToken";
    public static final String EXTRA_EMAIL = "googleSignInAccount.email";

    private final String idToken;
    private final String email;

    GoogleSignInAccount(String idToken, String email) {
        this.idToken = idToken;
        this.email = email;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }
}
