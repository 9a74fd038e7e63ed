// Stand-in for Adyen Checkout (com.adyen.checkout:*, not served by Maven Central). Written from
// this app's calls; payment services are not rebuilt here, so this is the base of the
// follow-up actions the backend asks for (redirect, 3DS2).
package com.adyen.checkout.components.model.payments.response;

public abstract class Action {

    private String type;
    private String paymentData;
    private String paymentMethodType;

    public void setType(String type) {
        this.type = type;
    }

    public void setPaymentData(String paymentData) {
        this.paymentData = paymentData;
    }

    public void setPaymentMethodType(String paymentMethodType) {
        this.paymentMethodType = paymentMethodType;
    }
}
