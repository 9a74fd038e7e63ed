// Stand-in for Adyen Checkout (com.adyen.checkout:*, not served by Maven Central). Written from
// this app's calls; payment services are not rebuilt here, so this only carries the
// payment method details of a component state (none when the payment is unavailable).
package com.adyen.checkout.components.model.payments.request;

public class PaymentComponentData<T extends PaymentMethodDetails> {

    private final T paymentMethod;

    public PaymentComponentData(T paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public T getPaymentMethod() {
        return paymentMethod;
    }
}
