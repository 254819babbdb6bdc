/*
 * Lazily created singleton over the default SharedPreferences, exposing four settings. On first
 * construction, if there is no "initialized" flag, resetDefaults writes the defaults and the flag
 * is then set, so later launches keep the user's choices.
 */
package com.bridemex.drivingtest;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesManager {

    private static PreferencesManager instance;

    private SharedPreferences preferences;

    private PreferencesManager(Context context) {

        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // The getters' fallbacks differ from what resetDefaults stores: isSound falls back to
        // true, but false is written here, so after the first run sound reads as off.
        if (!preferences.getBoolean("initialized", false)) {
            resetDefaults();
            preferences.edit().putBoolean("initialized", true).apply();
        }
    }

    /**
     * The instance keeps the preferences from the first context passed in, and later context
     * arguments are ignored.
     */
    public static PreferencesManager getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesManager(context);
        }
        return instance;
    }

    public boolean isAutoAdvance() {
        return preferences.getBoolean("pref_key_auto_advance", true);
    }

    public int getOrderBy() {
        return preferences.getInt("pref_key_order_by", 0);
    }

    public String getSelectedPermit() {
        return preferences.getString("pref_key_select_permission", "PCV");
    }

    public boolean isSound() {
        return preferences.getBoolean("pref_key_sound", true);
    }

    public void resetDefaults() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("pref_key_select_permission", "PCV");
        editor.putBoolean("pref_key_auto_advance", true);
        editor.putBoolean("pref_key_sound", false);
        editor.putInt("pref_key_order_by", 0);
        // apply commits to memory at once and writes to disk in the background.
        editor.apply();
    }
}
