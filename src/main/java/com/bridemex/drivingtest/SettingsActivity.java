/*
 * Hosts the app's preference screen and reacts to taps and changed values. The activity swaps a
 * SettingsFragment into its content view. The fragment inflates the preferences XML, removes the
 * entries this build does not show, and keeps its activity as context once that activity exists. A
 * tap plays a click sound and is routed by key to a reset-scores confirmation, a help page in
 * VisorActivity, an about alert or the privacy options. While the fragment is resumed, it listens
 * for preference changes and passes a new permit selection to AppUtils.
 */
package com.bridemex.drivingtest;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.bridemex.drivingtest.quiz.Database;
import com.bridemex.drivingtest.quiz.QuizDatabase;
import com.bridemex.pcvtheorytestfreemium.R;

import java.io.File;

import sdk.services.consent.ConsentManager;

/**
 * SettingsActivity use for PreferenceFragment
 */
public class SettingsActivity extends BaseActivity
{
    /*
    * protected function
    */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Replacing into android.R.id.content makes the fragment the activity's whole content, so
        // no layout is set.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }

    /**
     * This fragment shows the preferences for the app
     */
    @SuppressWarnings("deprecation")
    public static class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener
    {
        /**
         * Stays null until onActivityCreated runs, and the about alert, reset dialog and click
         * sounds all use it.
         */
        Context context;

        void showAbout()
        {
            AppUtils.showAlert(context, AppUtils.getAboutTitle(), context.getString(R.string.about_text), context.getString(R.string.ok));
        }

        /**
         * Remove the preferences that this app doesn't use
         */
        @SuppressWarnings("deprecation")
        void removeUnusedPreferences() {
            // None of these lookups is null-checked, so every key named here must exist in the
            // preferences XML or a NullPointerException follows.
            PreferenceCategory tests = (PreferenceCategory) findPreference("pref_key_tests");

            // remove preference from category
            PreferenceScreen screen = (PreferenceScreen)findPreference("pref_key_screen");
            screen.removePreference(tests);

            // cat: Settings
            PreferenceCategory settings = (PreferenceCategory)findPreference("pref_key_settings");
            Preference restorePurchases = settings.findPreference("pref_key_restore_purchases");
            settings.removePreference(restorePurchases);

            getPreferenceScreen().removePreference(findPreference("pref_key_social"));
        }

        /**
         * confirmResetScores
         */
        void confirmResetScores()
        {
            DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            };
            DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    QuizDatabase.closeDatabase();
                    // The database is closed before its file is deleted, so no open connection
                    // refers to the removed file. The path is a plain concatenation, so
                    // databasePath is expected to end with a separator.
                    SQLiteDatabase.deleteDatabase(new File(Database.databasePath + Database.databaseName));
                }
            };
            AppUtils.showAlertWithButtons(context, getString(R.string.opc_reset_scores), getString(R.string.msg_reset),
                    getString(R.string.no), getString(R.string.yes), noListener, yesListener);
        }

        /*
        * public functions
        */
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            context = getActivity();
        }

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
            // Must come after addPreferencesFromResource, because it looks up preferences that the
            // inflation creates.
            removeUnusedPreferences();
        }

        @Override
        public void onPause()
        {
            super.onPause();
            // Paired with the registration in onResume, so changes are handled only while the
            // screen is in front.
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        }

        public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, final Preference preference)
        {
            final String key = preference.getKey();
            Log.d("PREF","click: "+key);

            SoundPlayer.play(R.raw.click, context);

            // The key is compared without a null check, so a tapped preference needs a key. A key
            // that matches no branch only plays the click sound.
            if(key.equals("pref_key_reset_scores"))
                confirmResetScores();
            else if(key.equals("pref_key_restore_purchases")){
            }else if(key.equals("pref_key_instructions")){
                Intent intent = new Intent(getActivity(), VisorActivity.class);
                intent.putExtra("title", getActivity().getString(R.string.title_help));
                intent.putExtra("url", "file:///android_asset/" + QuizDatabase.docPath("help.html"));
                startActivity(intent);
            }else if(key.equals("pref_key_about")){
                showAbout();
            }else if(key.equals("pref_key_follow_us")){
            }
            else if(key.equals("pref_key_privacy")){
                ConsentManager.showPrivacyOptions((FragmentActivity) getActivity(), () -> {

                });
            }

            // Delegating afterwards keeps the default handling, such as opening nested screens,
            // for every key.
            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }

        @Override
        public void onResume()
        {
            super.onResume();
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
        {
            Log.d("PREF","change: "+key);
            if(key.equals("pref_key_select_permission")){
                // PCV is the fallback when no value is stored under the key.
                String permit = sharedPreferences.getString(key, "PCV");
                AppUtils.setPermit(permit);
            }
        }
    }
}
