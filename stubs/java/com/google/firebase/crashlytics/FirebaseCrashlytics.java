// Stand-in for Firebase Crashlytics, which Maven Central does not serve. Written from this app's
// calls: keys, log lines and recorded exceptions stay in this process and go to the Android log
// when the reports are sent; there is no crash server.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {

    private static final String TAG = "Crashlytics";
    private static final int MAX_LOG_LINES = 64;
    private static FirebaseCrashlytics instance;

    private final Map<String, String> customKeys = new LinkedHashMap<>();
    private final List<String> logLines = new ArrayList<>();
    private final List<Throwable> unsent = new ArrayList<>();
    private String userId = "";

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public synchronized void setUserId(String identifier) {
        userId = identifier == null ? "" : identifier;
    }

    public synchronized void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    /** Keeps the last lines; they go out with the next report. */
    public synchronized void log(String message) {
        if (logLines.size() == MAX_LOG_LINES) {
            logLines.remove(0);
        }
        logLines.add(message);
    }

    public synchronized void recordException(Throwable throwable) {
        if (throwable != null) {
            unsent.add(throwable);
        }
    }

    /** Writes every report kept so far to the Android log and forgets it. */
    public synchronized void sendUnsentReports() {
        for (Throwable throwable : unsent) {
            Log.w(TAG, "user=" + userId + " keys=" + customKeys + " log=" + logLines, throwable);
        }
        unsent.clear();
    }
}
