/*
 * Tests reaching the book, the document provider and the settings from the main menu. The document
 * test follows a tap through IndexBookActivity to the view intent and reads the file back through
 * the provider, checking its type, display name and bytes against the asset. Another checks that
 * the provider throws for a path leading out of its folder. The settings tests open
 * SettingsActivity from the menu, click preferences by key, and check that stored scores are
 * cleared and that the help page loads.
 */
package com.bridemex.drivingtest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceFragment;
import android.provider.OpenableColumns;
import android.webkit.WebView;
import android.widget.ListView;

import com.bridemex.drivingtest.quiz.AnswerRecord;
import com.bridemex.drivingtest.quiz.Question;
import com.bridemex.drivingtest.quiz.QuizDatabase;
import com.bridemex.pcvtheorytestfreemium.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

public class BookSettingsTest extends AppTestBase {

    /**
     * Closes the stream even when reading fails; readAllBytes needs Java 9 or later.
     */
    static byte[] read(InputStream in) throws Exception {
        try (InputStream i = in) {
            return i.readAllBytes();
        }
    }

    @Test
    public void aDocumentOpensThroughTheProvider() throws Exception {
        main menu = startMain().get();
        menu.findViewById(R.id.Bt_Book).performClick();
        IndexBookActivity book = follow(menu, IndexBookActivity.class);
        // IndexBookActivity sets a ListView as its whole content, so it is the first child of the
        // content frame.
        ListView list = (ListView) ((android.view.ViewGroup) book.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Driver handbook", list.getAdapter().getItem(0));
        // The position reaches onItemClick, which copies the document and starts the viewer.
        list.performItemClick(null, 0, 0);

        Intent view = shadowOf(book).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = view.getData();
        assertEquals("content://com.bridemex.pcvtheorytestfreemium.share/handbook.pdf", uri.toString());
        // Type and display name are asked of the provider, not taken from the intent.
        assertEquals("application/pdf", book.getContentResolver().getType(uri));
        try (Cursor c = book.getContentResolver().query(uri, null, null, null, null)) {
            c.moveToFirst();
            assertEquals("handbook.pdf", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
        // Equal bytes show the provider serves the copy made from the asset.
        assertArrayEquals(read(book.getAssets().open("doc/handbook.pdf")), read(book.getContentResolver().openInputStream(uri)));
    }

    @Test
    public void theProviderRefusesPathsOutsideItsFolder() throws Exception {
        Activity menu = startMain().get();
        try {
            // %2F is an encoded '/', so the decoded path climbs out of the folder; only an
            // IllegalArgumentException lets the test pass.
            menu.getContentResolver().openInputStream(Uri.parse("content://com.bridemex.pcvtheorytestfreemium.share/..%2Fshared_prefs%2Fx.xml"));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    static PreferenceFragment openSettings() {
        main menu = startMain().get();
        menu.findViewById(R.id.Bt_Settings).performClick();
        SettingsActivity settings = follow(menu, SettingsActivity.class);
        // The preferences fragment sits in the content frame.
        return (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    static void click(PreferenceFragment settings, String key) {
        // Calls the fragment's click handler directly, as a tap on that preference would.
        settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference(key));
    }

    @Test
    public void resetScoresClearsStoredTestsAndQuestionStats() {
        startMain();
        Question q = question(1);
        pick(q, true);
        // Stores a one-question, all-right test, so the reset has scores and question stats to
        // clear.
        AnswerRecord record = QuizDatabase.computeStats(new ArrayList<>(Collections.singletonList(q)));
        QuizDatabase.saveStats("PCV", record);

        PreferenceFragment settings = openSettings();
        click(settings, "pref_key_reset_scores");
        // The reset runs on the dialog's negative button, as the checks that follow require.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(0, QuizDatabase.queryStats("PCV").total);
        // question(1) reloads from the database, so timesAsked shows what the reset left stored.
        assertEquals(0, question(1).timesAsked);
    }

    @Test
    public void instructionsOpenTheHelpPage() throws Exception {
        PreferenceFragment settings = openSettings();
        click(settings, "pref_key_instructions");
        Intent help = shadowOf(settings.getActivity()).getNextStartedActivity();
        assertEquals(VisorActivity.class.getName(), help.getComponent().getClassName());
        // recreate rebuilds the activity, so the check covers the page as loaded after a
        // recreation.
        VisorActivity visor = Robolectric.buildActivity(VisorActivity.class, help).setup().recreate().get();
        WebView web = visor.findViewById(R.id.webView);
        assertEquals("file:///android_asset/doc/help.html", shadowOf(web).getLastLoadedUrl());
        // Checks that the asset is the help text itself, not just that some page was loaded.
        assertTrue(new String(read(visor.getAssets().open("doc/help.html")), "UTF-8").contains("Mock test"));
    }
}
