/*
 * Small working replacement for Firebase Remote Config, which needs a Firebase project: values
 * come from the defaults resource; fetch reaches no server, so the defaults stay in force.
 */
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> values = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Reads the entries (key, value) of an XML defaults resource */
    public Task<Void> setDefaultsAsync(int resourceId) {
        // The library takes the application from its own start-up, as this does
        try (XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(resourceId)) {
            // The defaults are parsed at once on the calling thread, and the task comes back
            // already complete, while the library reads them in the background.
            String tag = null, key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    values.put(key, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /** No server is reached: the fetch fails and nothing new is fetched */
    public Task<Void> fetch(long minimumFetchIntervalSeconds) {
        return Tasks.forException(new Exception("no Remote Config server here"));
    }

    /** Activates fetched values; there are none */
    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    public boolean getBoolean(String key) {
        String value = values.get(key);
        // Only "true" in any case, or "1", counts as true here, while the library also accepts
        // forms such as "yes" and "on".
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(values.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
