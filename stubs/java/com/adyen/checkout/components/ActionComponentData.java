// Stand-in for Adyen Checkout (com.adyen.checkout:*, not served by Maven Central). Written from
// this app's calls; payment services are not rebuilt here, so this only carries the
// details an action returned (for a redirect, the query parameters of the return address).
package com.adyen.checkout.components;

import org.json.JSONObject;

public class ActionComponentData {

    private final JSONObject details;

    public ActionComponentData(JSONObject details) {
        this.details = details;
    }

    public JSONObject getDetails() {
        return details;
    }
}
