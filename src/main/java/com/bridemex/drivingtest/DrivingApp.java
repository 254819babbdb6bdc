/*
 * Keeps the Application in a static field for code that has no Context, and starts the remote
 * configuration at launch; getInstance returns null until onCreate has run.
 */
package com.bridemex.drivingtest;

import android.app.Application;

/**
 * The application: starts the remote configuration before any screen reads it.
 */
public class DrivingApp extends Application {
    private static DrivingApp instance;

    public static DrivingApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before init, so getInstance is already non-null for anything init reaches.
        instance = this;
        RemoteConfigManager.init();
    }
}
