// Stand-in for Firebase Cloud Messaging's message type, which Maven Central does not serve.
// Written from this app's calls (and Braze's, which reads getData()): a message is a Bundle of
// string extras; the gcm.notification.* keys form the notification part, the rest is the data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private static final String NOTIFICATION_PREFIX = "gcm.notification.";

    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Bundle bundle) {
        Map<String, String> values = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith(NOTIFICATION_PREFIX)) {
                values.put(key, (String) value);
            }
        }
        data = Collections.unmodifiableMap(values);
        String title = bundle.getString(NOTIFICATION_PREFIX + "title");
        String body = bundle.getString(NOTIFICATION_PREFIX + "body");
        notification = title == null && body == null ? null : new Notification(title, body);
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    @Override
    public String toString() {
        return "RemoteMessage{data=" + data + ", notification=" + notification + "}";
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        @Override
        public String toString() {
            return "Notification{title=" + title + ", body=" + body + "}";
        }
    }
}
