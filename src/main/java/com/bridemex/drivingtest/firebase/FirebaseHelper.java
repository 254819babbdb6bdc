/*
 * Thin wrappers over Firebase Analytics that take the application from DrivingApp.getInstance, so
 * they need no Context but only work after DrivingApp.onCreate has run.
 */
package com.bridemex.drivingtest.firebase;

import com.bridemex.drivingtest.DrivingApp;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Analytics calls of the app
 */
public class FirebaseHelper {

    /** Receives the analytics id of this install */
    public interface UserIdCallback {
        void onUserId(String userId);
    }

    public static void logEvent(String name) {
        FirebaseAnalytics.getInstance(DrivingApp.getInstance()).logEvent(name, null);
    }

    public static void requestUserId(UserIdCallback callback) {
        // The callback runs later, when the task completes; on failure it is never called, so
        // callers must not wait for it.
        FirebaseAnalytics.getInstance(DrivingApp.getInstance()).getAppInstanceId().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                callback.onUserId(task.getResult());
            }
        });
    }
}
