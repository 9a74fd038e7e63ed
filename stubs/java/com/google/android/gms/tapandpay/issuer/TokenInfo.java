// Stand-in for Google Pay push provisioning (play-services-tapandpay, handed only to card issuers,
// not served by Maven Central). Written from this app's calls; a card token in the wallet; none exist here.
package com.google.android.gms.tapandpay.issuer;

public class TokenInfo {

    private final String fpanLastFour;

    TokenInfo(String fpanLastFour) {
        this.fpanLastFour = fpanLastFour;
    }

    public String getFpanLastFour() {
        return fpanLastFour;
    }
}
