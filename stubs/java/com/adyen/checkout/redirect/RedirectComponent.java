// Stand-in for Adyen Checkout (com.adyen.checkout:*, not served by Maven Central). Written from
// this app's calls; payment services are not rebuilt here, so this does only the plain
// part of a redirect: it opens the action's address in a browser, and the address the browser
// returns to gives back its query parameters as the action's details.
package com.adyen.checkout.redirect;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.adyen.checkout.components.ActionComponentData;
import com.adyen.checkout.components.ComponentError;
import com.adyen.checkout.components.model.payments.response.Action;
import com.adyen.checkout.components.model.payments.response.RedirectAction;
import com.adyen.checkout.core.exception.CheckoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class RedirectComponent {

    public static final Provider PROVIDER = new Provider();

    private final MutableLiveData<ActionComponentData> output = new MutableLiveData<>();
    private final MutableLiveData<ComponentError> errors = new MutableLiveData<>();

    private RedirectComponent() {
    }

    public void observe(LifecycleOwner owner, Observer<ActionComponentData> observer) {
        output.observe(owner, observer);
    }

    public void observeErrors(LifecycleOwner owner, Observer<ComponentError> observer) {
        errors.observe(owner, observer);
    }

    public void handleAction(Activity activity, Action action) {
        String url = action instanceof RedirectAction ? ((RedirectAction) action).getUrl() : null;
        if (url == null || url.isEmpty()) {
            errors.setValue(new ComponentError(new CheckoutException("The action has no redirect address")));
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            errors.setValue(new ComponentError(new CheckoutException("No browser can open the redirect", e)));
        }
    }

    public void handleIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null || uri.getQueryParameterNames().isEmpty()) {
            errors.setValue(new ComponentError(new CheckoutException("The redirect returned no result")));
            return;
        }
        JSONObject details = new JSONObject();
        try {
            // Every query parameter becomes a detail here, while Adyen's component keeps only the
            // redirect result keys it knows, such as redirectResult or payload.
            for (String name : uri.getQueryParameterNames()) {
                details.put(name, uri.getQueryParameter(name));
            }
        } catch (JSONException e) {
            errors.setValue(new ComponentError(new CheckoutException("Unreadable redirect result", e)));
            return;
        }
        output.setValue(new ActionComponentData(details));
    }

    public static class Provider {
        public RedirectComponent get(FragmentActivity activity, Application application,
                                     RedirectConfiguration configuration) {
            return new RedirectComponent();
        }
    }
}
