// Stand-in for Firebase Installations, which Maven Central does not serve. Written from this app's
// calls: the installation id is made on this device once and kept in its preferences.
package com.google.firebase.installations;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstallations {

    private static final String PREFS = "firebase_installations_local";
    private static final String KEY_ID = "fid";
    private static FirebaseInstallations instance;

    private final Context context;
    private final SharedPreferences prefs;

    private FirebaseInstallations(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Needs the default FirebaseApp, like the real SDK. */
    public static synchronized FirebaseInstallations getInstance() {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        if (instance == null || instance.context != context) {
            instance = new FirebaseInstallations(context);
        }
        return instance;
    }

    public synchronized Task<String> getId() {
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ID, id).apply();
        }
        return Tasks.forResult(id);
    }
}
