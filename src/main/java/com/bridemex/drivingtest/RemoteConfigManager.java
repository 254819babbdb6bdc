/*
 * Static front for Firebase Remote Config. The first getInstance call constructs the single
 * instance, which sets in-app defaults from an XML resource, then fetches, and activates the
 * fetched values only when the fetch succeeds. The static getters read named keys, narrowing longs
 * to int. Until activation they return the defaults.
 */
package com.bridemex.drivingtest;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.bridemex.pcvtheorytestfreemium.R;

public class RemoteConfigManager {
    private static FirebaseRemoteConfig remoteConfig;
    private static RemoteConfigManager instance;

    private RemoteConfigManager()
    {
        remoteConfig = FirebaseRemoteConfig.getInstance();

        // Defaults are set before fetching, so reads made during the fetch still get values. The
        // fetch starts once that task completes, whether or not it succeeded.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
                .addOnCompleteListener(task -> {
                    // 60 is the minimum cache age in seconds before values are fetched from the
                    // server again.
                    remoteConfig.fetch(60)
                            .addOnCompleteListener(task2 -> {
                                if (task2.isSuccessful()) {
                                    remoteConfig.activate();
                                }
                            });
                });
    }

    public static int getNotifyLargeFrequency()
    {
        // The int cast drops the high bits of any value outside the int range.
        return (int) getInstance().getLong("frec_notify_large");
    }

    public static int getNotifyOrdinaryFrequency()
    {
        return (int) getInstance().getLong("frec_notify_ordinary");
    }

    public static RemoteConfigManager getInstance()
    {
        // The lock is taken only while the instance is still missing, and the second check stops
        // two threads from both constructing it.
        if (instance == null) {
            synchronized (RemoteConfigManager.class) {
                if (instance == null) {
                    instance = new RemoteConfigManager();
                }
            }
        }
        return instance;
    }

    public static void init()
    {
        // Only forces construction, so defaults and the fetch start early.
        getInstance();
    }

    public static int getAdTestInterval()
    {
        return (int)getInstance().getLong("interval_ad_test");
    }

    public static boolean isLocalNotifyEnabled()
    {
        return getInstance().getBoolean("local_notify_enabled");
    }

    public static int getNumCatsFree()
    {
        return (int) getInstance().getLong("num_cats_free");
    }

    public static int getTimeNotify()
    {
        return (int) getInstance().getLong("time_notify");
    }

    public boolean getBoolean(String name) // Get key
    {
        return remoteConfig.getBoolean(name);
    }

    public long getLong(String name) // Get key
    {

        return remoteConfig.getLong(name);
    }
}
