// Stand-in for Firebase core (com.google.firebase:firebase-common), which Maven Central does not
// serve. Written from this app's calls; it keeps the named app instances of this process in memory
// and talks to no Google service.
package com.google.firebase;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class FirebaseApp {

    public static final String DEFAULT_APP_NAME = "[DEFAULT]";

    private static final Map<String, FirebaseApp> APPS = new HashMap<>();

    private final Context applicationContext;
    private final String name;

    private FirebaseApp(Context applicationContext, String name) {
        this.applicationContext = applicationContext;
        this.name = name;
    }

    /**
     * Creates the default app; later calls from the same application return the same instance. A
     * new application object (a test host starts one per test) gets a new default app.
     */
    public static FirebaseApp initializeApp(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (APPS) {
            FirebaseApp app = APPS.get(DEFAULT_APP_NAME);
            if (app == null || app.applicationContext != appContext) {
                app = new FirebaseApp(appContext, DEFAULT_APP_NAME);
                APPS.put(DEFAULT_APP_NAME, app);
            }
            return app;
        }
    }

    /** Creates or replaces the named app of this process; the options are the ones its host passes. */
    public static FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (APPS) {
            FirebaseApp app = new FirebaseApp(appContext, name);
            APPS.put(name, app);
            return app;
        }
    }

    public FirebaseOptions getOptions() {
        return new FirebaseOptions();
    }

    public static FirebaseApp getInstance() {
        return getInstance(DEFAULT_APP_NAME);
    }

    /** Throws IllegalStateException when no app of that name was initialized in this process. */
    public static FirebaseApp getInstance(String name) {
        synchronized (APPS) {
            FirebaseApp app = APPS.get(name);
            if (app == null) {
                throw new IllegalStateException("FirebaseApp " + name + " is not initialized in this process");
            }
            return app;
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getName() {
        return name;
    }
}
