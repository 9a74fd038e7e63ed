// Stand-in for Adyen Checkout (com.adyen.checkout:*, not served by Maven Central). Written from
// this app's calls; payment services are not rebuilt here, so this only carries the 3DS2
// token.
package com.adyen.checkout.components.model.payments.response;

public class Threeds2ChallengeAction extends Action {

    private final String token;

    public Threeds2ChallengeAction(String token) {
        this.token = token;
    }
}
