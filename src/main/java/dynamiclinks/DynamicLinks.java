package dynamiclinks;

import android.content.Intent;

import com.google.firebase.FirebaseApp;

import tasks.Task;

/**
 * Entry point for accessing dynamic links.
 */
public abstract class DynamicLinks {

    /**
     * Returns the instance registered for the default app.
     */
    public static synchronized DynamicLinks getInstance() {
        // Goes through the default FirebaseApp, so that app must already be initialized.
        return getInstanceFromContainer(FirebaseApp.getInstance());

    }

    /**
     * Looks up the instance registered in the given app's component container. Both static getters
     * lock on the class.
     */
    public static synchronized DynamicLinks getInstanceFromContainer(FirebaseApp container) {
        return container.get(DynamicLinks.class);
    }

    /**
     * Processes the incoming intent for a dynamic link.
     *
     * @param dynamicLink the intent to process
     * @return Task containing the link data
     */
    public abstract Task<PendingDynamicLinkData> getDynamicLink(Intent dynamicLink);
}
