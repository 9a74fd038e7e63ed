// Stand-in for Adyen Checkout (com.adyen.checkout:*, not served by Maven Central). Written from
// this app's calls; payment services are not rebuilt here, so 3DS2 authentication is
// unavailable: every action is answered with an error.
package com.adyen.checkout.adyen3ds2;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.adyen.checkout.components.ActionComponentData;
import com.adyen.checkout.components.ComponentError;
import com.adyen.checkout.components.model.payments.response.Action;
import com.adyen.checkout.core.exception.CheckoutException;

public class Adyen3DS2Component {

    public static final Provider PROVIDER = new Provider();

    private final MutableLiveData<ActionComponentData> output = new MutableLiveData<>();
    private final MutableLiveData<ComponentError> errors = new MutableLiveData<>();

    private Adyen3DS2Component() {
    }

    public void observe(LifecycleOwner owner, Observer<ActionComponentData> observer) {
        output.observe(owner, observer);
    }

    public void observeErrors(LifecycleOwner owner, Observer<ComponentError> observer) {
        errors.observe(owner, observer);
    }

    public void handleAction(Activity activity, Action action) {
        errors.setValue(new ComponentError(new CheckoutException("3DS2 authentication is unavailable")));
    }

    public static class Provider {
        public Adyen3DS2Component get(FragmentActivity activity, Application application,
                                      Adyen3DS2Configuration configuration) {
            return new Adyen3DS2Component();
        }
    }
}
