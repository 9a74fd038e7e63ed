// Stand-in for Google Pay push provisioning (play-services-tapandpay, handed only to card issuers,
// not served by Maven Central). Written from this app's calls; Tap and Pay is not available on this
// host, so the client it gives refuses every request.
package com.google.android.gms.tapandpay;

import android.app.Activity;

public final class TapAndPay {

    private TapAndPay() {
    }

    public static TapAndPayClient getClient(Activity activity) {
        return new TapAndPayClient();
    }
}
