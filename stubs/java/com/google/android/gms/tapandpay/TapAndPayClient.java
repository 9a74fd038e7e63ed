// Stand-in for Google Pay push provisioning (play-services-tapandpay, handed only to card issuers,
// not served by Maven Central). Written from this app's calls; there is no Google Pay wallet on this
// host: every query fails with ApiException status 15009 (Tap and Pay unavailable), and the calls
// that would open Google Pay's screens have nothing to open.
package com.google.android.gms.tapandpay;

import android.app.Activity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.TokenInfo;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class TapAndPayClient {

    public static final int STATUS_UNAVAILABLE = 15009;

    TapAndPayClient() {
    }

    public Task<List<TokenInfo>> listTokens() {
        return unavailable();
    }

    public Task<String> getActiveWalletId() {
        return unavailable();
    }

    public void createWallet(Activity activity, int requestCode) {
    }

    public void pushTokenize(Activity activity, PushTokenizeRequest request, int requestCode) {
    }

    public void tokenize(Activity activity, String tokenReferenceId, int tokenServiceProvider, String displayName,
                         int network, int requestCode) {
    }

    private static <T> Task<T> unavailable() {
        return Tasks.forException(new ApiException(
                new Status(STATUS_UNAVAILABLE, "Tap and Pay is not available on this device")));
    }
}
