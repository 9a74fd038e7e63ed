// Stand-in for Google Sign-In options (see GoogleSignIn.java): holds what the app asks for.
package com.google.android.gms.auth.api.signin;

/**
 * Keeps only a server client id and an email flag; the real DEFAULT_SIGN_IN also asks for the user
 * id and profile.
 */
public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, false);

    private final String serverClientId;
    private final boolean email;

    private GoogleSignInOptions(String serverClientId, boolean email) {
        this.serverClientId = serverClientId;
        this.email = email;
    }

    public String getServerClientId() {
        return serverClientId;
    }

    public boolean isEmailRequested() {
        return email;
    }

    public static final class Builder {
        private String serverClientId;
        private boolean email;

        public Builder(GoogleSignInOptions options) {
            this.serverClientId = options.serverClientId;
            this.email = options.email;
        }

        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            this.email = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(serverClientId, email);
        }
    }
}
