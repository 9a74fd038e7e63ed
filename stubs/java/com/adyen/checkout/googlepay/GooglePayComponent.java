// Stand-in for Adyen Checkout (com.adyen.checkout:*, not served by Maven Central). Written from
// this app's calls; payment services are not rebuilt here, so Google Pay is unavailable:
// the availability check answers false, and opening the Google Pay sheet or handing it a result
// gives observers an invalid state with no token.
package com.adyen.checkout.googlepay;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.adyen.checkout.components.ComponentAvailableCallback;
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod;
import com.adyen.checkout.components.model.payments.request.GooglePayPaymentMethod;
import com.adyen.checkout.components.model.payments.request.PaymentComponentData;

public class GooglePayComponent {

    public static final Provider PROVIDER = new Provider();

    private final MutableLiveData<GooglePayComponentState> state = new MutableLiveData<>();

    private GooglePayComponent() {
    }

    public void observe(LifecycleOwner owner, Observer<GooglePayComponentState> observer) {
        state.observe(owner, observer);
    }

    public GooglePayComponentState getState() {
        return state.getValue();
    }

    public void startGooglePayScreen(Activity activity, int requestCode) {
        reportUnavailable();
    }

    public void handleActivityResult(int resultCode, Intent data) {
        reportUnavailable();
    }

    private void reportUnavailable() {
        state.setValue(new GooglePayComponentState(new PaymentComponentData<GooglePayPaymentMethod>(null), false));
    }

    public static class Provider {
        public GooglePayComponent get(FragmentActivity activity, PaymentMethod paymentMethod,
                                      GooglePayConfiguration configuration) {
            return new GooglePayComponent();
        }

        public void isAvailable(Application application, PaymentMethod paymentMethod,
                                GooglePayConfiguration configuration,
                                ComponentAvailableCallback<GooglePayConfiguration> callback) {
            callback.onAvailabilityResult(false, paymentMethod, configuration);
        }
    }
}
