/*
 * Stand-in for Firebase Analytics, which needs a Firebase project and Play services: events go
 * nowhere; it keeps an app instance id for this install.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseAnalytics {
    private final SharedPreferences prefs;

    private FirebaseAnalytics(Context context) {
        prefs = context.getSharedPreferences("firebase_analytics_stand_in", Context.MODE_PRIVATE);
    }

    public static FirebaseAnalytics getInstance(Context context) {
        // Each call makes a new object, unlike the library's single shared instance; the id still
        // agrees across them through the shared preferences file.
        return new FirebaseAnalytics(context.getApplicationContext());
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
    }

    public void logEvent(String name, Bundle params) {
    }

    public Task<String> getAppInstanceId() {
        String id = prefs.getString("app_instance_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("app_instance_id", id).apply();
        }
        return Tasks.forResult(id);
    }
}
