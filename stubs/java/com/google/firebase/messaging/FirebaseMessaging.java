// Stand-in for Firebase Cloud Messaging, which Maven Central does not serve. Written from this
// app's calls: the registration token is made on this device once and kept in its preferences, and
// topic subscriptions are kept there too. No push server exists, so nothing arrives from outside.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {

    private static final String PREFS = "firebase_messaging_local";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_TOPICS = "topics";
    private static FirebaseMessaging instance;

    private final Context context;
    private final SharedPreferences prefs;

    private FirebaseMessaging(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Needs the default FirebaseApp, like the real SDK. */
    public static synchronized FirebaseMessaging getInstance() {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        if (instance == null || instance.context != context) {
            instance = new FirebaseMessaging(context);
        }
        return instance;
    }

    public synchronized Task<String> getToken() {
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return Tasks.forResult(token);
    }

    public synchronized Task<Void> subscribeToTopic(String topic) {
        if (topic == null || !topic.matches("[a-zA-Z0-9-_.~%]{1,900}")) {
            return Tasks.forException(new IllegalArgumentException("Invalid topic name: " + topic));
        }
        Set<String> topics = new HashSet<>(prefs.getStringSet(KEY_TOPICS, new HashSet<String>()));
        topics.add(topic);
        prefs.edit().putStringSet(KEY_TOPICS, topics).apply();
        return Tasks.forResult(null);
    }
}
