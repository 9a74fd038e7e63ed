// Stand-in for the SMS Retriever API (play-services-auth-api-phone, served only by Google's own
// repository). Written from this app's calls. There is no Play services on this host: the client
// starts at once, and a code reaches the app only when an SMS_RETRIEVED_ACTION broadcast carrying
// EXTRA_STATUS and EXTRA_SMS_MESSAGE is sent (as the real service would send it).
package com.google.android.gms.auth.api.phone;

import android.content.Context;

public final class SmsRetriever {

    public static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    public static final String EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS";
    public static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";

    private SmsRetriever() {
    }

    public static SmsRetrieverClient getClient(Context context) {
        return new SmsRetrieverClient(context);
    }
}
