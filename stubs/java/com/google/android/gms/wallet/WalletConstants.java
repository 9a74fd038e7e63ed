// Stand-in for Google Pay's constants (play-services-wallet is not served by Maven Central).
// Written from this app's calls: the environment a Google Pay configuration names.
package com.google.android.gms.wallet;

public final class WalletConstants {

    public static final int ENVIRONMENT_PRODUCTION = 1;

    private WalletConstants() {
    }
}
