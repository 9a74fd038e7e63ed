// Stand-in for Google Pay push provisioning (play-services-tapandpay, handed only to card issuers,
// not served by Maven Central). Written from this app's calls; a card token in the wallet; none exist here.
package com.google.android.gms.tapandpay.issuer;

public class TokenInfo {

    private final String issuerTokenId;
    private final String fpanLastFour;
    private final int tokenState;

    TokenInfo(String issuerTokenId, String fpanLastFour, int tokenState) {
        this.issuerTokenId = issuerTokenId;
        this.fpanLastFour = fpanLastFour;
        this.tokenState = tokenState;
    }

    public String getIssuerTokenId() {
        return issuerTokenId;
    }

    public int getTokenState() {
        return tokenState;
    }

    public String getFpanLastFour() {
        return fpanLastFour;
    }
}
