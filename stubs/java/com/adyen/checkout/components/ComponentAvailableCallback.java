// Stand-in for Adyen Checkout (com.adyen.checkout:*, not served by Maven Central). Written from
// this app's calls; payment services are not rebuilt here, so the stand-in components
// always answer "not available".
package com.adyen.checkout.components;

import com.adyen.checkout.components.model.paymentmethods.PaymentMethod;

public interface ComponentAvailableCallback<T> {
    void onAvailabilityResult(boolean isAvailable, PaymentMethod paymentMethod, T config);
}
