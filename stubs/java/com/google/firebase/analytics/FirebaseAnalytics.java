// Stand-in for Firebase Analytics, which Maven Central does not serve. Written from this app's
// calls: events are written to the log and kept in memory for this process; nothing is uploaded.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        String line = params == null ? name : name + " " + params;
        events.add(line);
        Log.d(TAG, line);
    }
}
