/*
 * Base for the app's Robolectric tests. Before each test it clears the static singletons the app
 * keeps and marks the pro purchase unowned; after each it closes any database that was opened. The
 * helpers drive screens as the system would: startMain builds and resumes the menu, follow checks
 * and builds the next activity from its recorded intent, and the rest read dialogs or load and
 * answer questions from the real bank.
 */
package com.bridemex.drivingtest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.bridemex.drivingtest.quiz.Category;
import com.bridemex.drivingtest.quiz.Question;
import com.bridemex.drivingtest.quiz.QuizDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;

import lib.store.billing.PurchaseManager;

/** Each test starts from a fresh install: Robolectric keeps static fields from test to test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void freshInstall() throws Exception {
        BaseActivity.instance = null;
        QuizDatabase.db = null;
        // PreferencesManager's instance field is reached through reflection, so renaming it makes
        // every test fail here with NoSuchFieldException.
        Field prefs = PreferencesManager.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        PurchaseManager.setOwned("pro_upgrade", false);
    }

    @After
    public void closeDatabase() {
        // A test that never opened the database leaves db null.
        if (QuizDatabase.db != null) QuizDatabase.db.close();
    }

    /** The main menu, as the splash opens it, with the store's answer in */
    static ActivityController<main> startMain() {
        ActivityController<main> menu = Robolectric.buildActivity(main.class).setup();
        // Runs the work posted to the main thread, so queued callbacks finish before the test
        // makes its checks.
        ShadowLooper.idleMainLooper();
        return menu;
    }

    /** Builds the activity that from started last, as the system would */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails the test when the activity started last is not the expected class; with no started
        // activity the intent is null and a NullPointerException ends it instead.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(expected, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return next;
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static CharSequence dialogMessage() {
        return shadowOf(latestDialog()).getMessage();
    }

    /** A question of the bank, as the app reads it */
    static Question question(int id) {
        // Walks every category the permit allows, loading each one's questions until the id
        // matches.
        for (Category c : QuizDatabase.queryCategories(AppUtils.permit, true)) {
            ArrayList<Question> questions = new ArrayList<>();
            QuizDatabase.loadCategoryQuestions(c, 0, questions);
            for (Question q : questions) if (q.id == id) return q;
        }
        throw new AssertionError("no question " + id);
    }

    /** Picks the right answers, or one wrong answer */
    static void pick(Question q, boolean right) {
        for (int i = 0; i < q.answers.size(); i++) q.answers.get(i).selected = right && q.answers.get(i).correct;
        // The wrong case first clears every selection, then marks only the first incorrect answer:
        // answers right, wrong, wrong leave only the second selected; if every answer is correct,
        // nothing stays selected.
        if (!right) for (int i = 0; i < q.answers.size(); i++) if (!q.answers.get(i).correct) { q.answers.get(i).selected = true; break; }
    }
}
