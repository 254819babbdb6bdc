/*
 * Runs whole quiz sessions through TestActivity and TestResultActivity under Robolectric. Each run
 * is driven only by clicks, menu items, looper time and recreation, then checked on the screens
 * and in QuizDatabase. The covered paths are the mock exam, the countdown, multi-answer picks,
 * flagged questions, typed blanks, surviving recreation, and video and image questions. The static
 * helpers answer, next and startTest are also called by PracticeSearchTest. startTest fills the
 * shared AppUtils.selectedQuestions list before it builds the activity, so the questions it sets
 * are the ones the activity runs.
 */
package com.bridemex.drivingtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridemex.drivingtest.quiz.Question;
import com.bridemex.drivingtest.quiz.QuizDatabase;
import com.bridemex.drivingtest.quiz.TestStats;
import com.bridemex.drivingtest.ui.SimpleTabWidget;
import com.bridemex.pcvtheorytestfreemium.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class MockExamTest extends AppTestBase {

    /** The question on screen, answered right or wrong through the screen */
    static void answer(TestActivity test, boolean right) {
        // Reads the question from the activity's own list and index, so the helper always acts on
        // the question now shown and never on one the test assumes.
        Question q = test.questions.get(test.questionIndex);
        ListView list = test.findViewById(R.id.listQuestions);
        // A blanks question has its typed fields in the row at adapter position 1. b advances only
        // on EditText children, so a label between two fields never shifts which correctAnswer
        // goes into which field. A wrong answer types "?" into every field.
        if (q.hasBlanks) {
            ViewGroup blanks = (ViewGroup) list.getAdapter().getView(1, null, list);
            for (int i = 0, b = 0; i < blanks.getChildCount(); i++) {
                if (blanks.getChildAt(i) instanceof EditText) {
                    ((EditText) blanks.getChildAt(i)).setText(right ? q.blanks.get(b++).correctAnswer : "?");
                }
            }
            // Blanks questions take no item clicks, so the pick loop below must not run for them.
            return;
        }
        // Wrong: as many picks as right answers, all of them wrong
        for (int i = 0, picks = 0; i < q.answers.size() && picks < q.correctCount; i++) {
            // With right true this picks correct answers, and with false it picks wrong ones. It
            // stops after correctCount picks. Example: four answers with two correct and right
            // false gives the first two wrong answers. If a question has fewer wrong answers than
            // correctCount, fewer picks are made.
            if (q.answers.get(i).correct == right) {
                // Answer i sits at list position i + 1, because position 0 holds the row above the
                // answers.
                list.performItemClick(null, i + 1, i + 1);
                picks++;
            }
        }
    }

    /**
     * Only presses Next. Whether the activity moves on is its own decision:
     * aQuestionNeedsAsManyPicksAsRightAnswers shows it staying put with a dialog.
     */
    static void next(TestActivity test) {
        test.findViewById(R.id.NextQuestion).performClick();
    }

    /**
     * mode goes in as the Mode extra, and Question 0 starts the run on the first entry. The ids
     * are added in the order given and may repeat: the blanks test passes 6 twice to get two
     * copies of one question.
     */
    static ActivityController<TestActivity> startTest(int mode, Integer... ids) {
        startMain();
        AppUtils.selectedQuestions = new ArrayList<>();
        for (int id : ids) AppUtils.selectedQuestions.add(question(id));
        Intent intent = new Intent().putExtra("Mode", mode).putExtra("Question", 0);
        return Robolectric.buildActivity(TestActivity.class, intent).setup();
    }

    @Test
    public void aWholeMockExamIsGradedShownStoredAndReviewed() {
        main menu = startMain().get();
        menu.findViewById(R.id.Bt_Mock).performClick();
        TestActivity test = follow(menu, TestActivity.class);
        assertEquals(test.getString(R.string.instructions, 100, 85), dialogMessage());
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        int total = test.questions.size();
        // A free user's mock exam holds 12 questions, the count QuizDatabaseTest also gets from
        // loadRandomTest.
        assertEquals(12, total);
        for (int i = 0; i < total; i++) {
            // Only question 0 is answered wrong, which gives 11 of 12 right. That is about 91.7%,
            // above the 85% that QuizDatabaseTest shows still passes.
            answer(test, i != 0);
            next(test);
        }
        TestResultActivity result = follow(test, TestResultActivity.class);

        assertEquals(View.VISIBLE, result.findViewById(R.id.result_mock_layout).getVisibility());
        assertEquals(result.getString(R.string.test_pass), ((TextView) result.findViewById(R.id.lblTestResult)).getText().toString());
        assertEquals("11 of 12 right", ((TextView) result.findViewById(R.id.lblQuestionsMock)).getText().toString());
        // One exam is stored for PCV, counted in correct, and its single entry records the one
        // wrong answer.
        TestStats stats = QuizDatabase.queryStats("PCV");
        assertEquals(1, stats.total);
        assertEquals(1, stats.correct);
        assertEquals(1, stats.entries.get(0).errors);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(result).getBoolean("SHOW_PROMOTION_KEY", false));

        // Tabs all / wrong / right
        SimpleTabWidget tabs = result.findViewById(R.id.tabs);
        ListView rows = result.findViewById(R.id.listResult);
        assertEquals(12, rows.getAdapter().getCount());
        // Tab 2 keeps the 11 right answers and tab 1 the single wrong one, while the full list
        // shows all 12.
        tabs.getChildAt(2).performClick();
        assertEquals(11, rows.getAdapter().getCount());
        tabs.getChildAt(1).performClick();
        assertEquals(1, rows.getAdapter().getCount());

        // The wrong one reopens in review, with its explanation and its stats
        rows.performItemClick(null, 0, 0);
        TestActivity review = follow(result, TestActivity.class);
        assertEquals(0, review.mode);
        assertEquals(0, review.questionIndex);
        Question first = review.questions.get(0);
        review.findViewById(R.id.bt_explain).performClick();
        assertEquals(first.explanation, dialogMessage().toString());
        review.findViewById(R.id.bt_info).performClick();
        // The info dialog opens with the question's stored counters: asked once, in this exam, and
        // wrong that once.
        assertTrue(dialogMessage().toString().startsWith("Asked: 1\nRight: 0\nWrong: 1"));
    }

    @Test
    public void theCountdownEndsWithTheTimeUpAlert() {
        TestActivity test = startTest(1, 1, 2).get();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling 115 simulated minutes runs every pending tick of the countdown. The clock must
        // stop at 00:00 and raise the overtime alert rather than go negative.
        ShadowLooper.idleMainLooper(115, TimeUnit.MINUTES);
        assertEquals("00:00", ((TextView) test.findViewById(R.id.TestTime)).getText().toString());
        assertEquals(test.getString(R.string.msg_overtime), dialogMessage());
    }

    @Test
    public void aQuestionNeedsAsManyPicksAsRightAnswers() {
        // Question 2 has two right answers, and question 1 has one; QuizDatabaseTest grades them
        // as twoRight and single.
        TestActivity test = startTest(1, 2, 1, 3).get();
        Question two = test.questions.get(0);
        ListView list = test.findViewById(R.id.listQuestions);
        list.performItemClick(null, 1, 1);
        next(test);
        // One pick out of two needed keeps Next at index 0 and shows the reminder instead.
        assertEquals(0, test.questionIndex);
        assertEquals("Pick two answers to continue.", dialogMessage());

        // A third pick drops an earlier one
        list.performItemClick(null, 2, 2);
        list.performItemClick(null, 3, 3);
        int picked = 0;
        for (int i = 0; i < 4; i++) if (two.answers.get(i).selected) picked++;
        assertEquals(2, picked);
        assertTrue(two.answers.get(2).selected);
        next(test);
        assertEquals(1, test.questionIndex);

        // Once answered, the next question comes by itself
        list.performItemClick(null, 1, 1);
        // One pick completes single-answer question 1. The move to index 2 happens on a delayed
        // post, so the looper needs a simulated second before the index changes.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, test.questionIndex);
    }

    @Test
    public void flaggedQuestionsComeBackAtTheEnd() {
        ActivityController<TestActivity> controller = startTest(1, 1, 2, 3);
        TestActivity test = controller.get();
        // The flag menu item marks question 0 as skipped. The following Next passes it over
        // unanswered.
        shadowOf(test).clickMenuItem(R.id.mnu_opc_flag);
        assertTrue(test.questions.get(0).skipped);
        next(test);
        answer(test, true);
        next(test);
        answer(test, true);
        next(test);

        // Pressing Next after the last unflagged question switches to mode 3, the round of flagged
        // questions, and explains it in a dialog.
        assertEquals(3, test.mode);
        assertEquals(test.getString(R.string.flagged_questions_text), dialogMessage());
        // Recreation must keep mode 3 and the index. With only one flagged question, Next already
        // reads as finishing the test.
        controller.recreate();
        test = controller.get();
        assertEquals(3, test.mode);
        assertEquals(0, test.questionIndex);
        assertEquals(test.getString(R.string.finish_test), ((TextView) test.findViewById(R.id.NextQuestion)).getText().toString());
        answer(test, true);
        next(test);
        TestResultActivity result = follow(test, TestResultActivity.class);
        // The flagged question, answered right in its own round, counts with the other two.
        assertEquals("3 of 3 right", ((TextView) result.findViewById(R.id.lblQuestionsMock)).getText().toString());
    }

    @Test
    public void blanksAreGradedOnWhatIsTypedAndReviewedWithTheRightWords() {
        // Mode 2 is the practice mode. Question 6 is a blanks question and appears at both index 0
        // and index 2.
        TestActivity test = startTest(2, 6, 1, 6).get();
        answer(test, true);
        next(test);
        // The answer rows are laid out again after the blanks
        ShadowLooper.idleMainLooper();
        answer(test, true);
        next(test);
        answer(test, false);
        next(test);
        TestResultActivity result = follow(test, TestResultActivity.class);
        assertTrue(result.questions.get(0).answeredCorrectly);
        assertFalse(result.questions.get(2).answeredCorrectly);
        // In practice mode the score appears in lblPracticeOK, where the mock exam uses
        // lblQuestionsMock.
        assertEquals("2 of 3 right", ((TextView) result.findViewById(R.id.lblPracticeOK)).getText().toString());

        ((ListView) result.findViewById(R.id.listResult)).performItemClick(null, 2, 2);
        TestActivity review = follow(result, TestActivity.class);
        ListView list = review.findViewById(R.id.listQuestions);
        // In review the blanks row shows plain TextViews with the right words, even for the copy
        // answered "?", and no field stays editable.
        ViewGroup blanks = (ViewGroup) list.getAdapter().getView(1, null, list);
        ArrayList<String> texts = new ArrayList<>();
        for (int i = 0; i < blanks.getChildCount(); i++) {
            assertFalse(blanks.getChildAt(i) instanceof EditText);
            texts.add(((TextView) blanks.getChildAt(i)).getText().toString());
        }
        assertTrue(texts.containsAll(Arrays.asList("order", "warning")));
    }

    @Test
    public void bothScreensSurviveRecreation() {
        ActivityController<TestActivity> controller = startTest(1, 1, 3);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Question 1 is answered right before recreation. Its single selection and the move to
        // index 1 must both survive.
        answer(controller.get(), true);
        next(controller.get());
        controller.recreate();
        TestActivity test = controller.get();
        assertEquals(1, test.questionIndex);
        assertEquals(2, test.questions.size());
        assertEquals(1, test.questions.get(0).answers.stream().filter(a -> a.selected).count());

        answer(test, false);
        next(test);
        // The result screen is built from the started intent, not through follow, so the test
        // holds its controller and can recreate it.
        ActivityController<TestResultActivity> results = Robolectric.buildActivity(TestResultActivity.class, shadowOf(test).getNextStartedActivity()).setup();
        results.recreate();
        assertEquals("1 of 2 right", ((TextView) results.get().findViewById(R.id.lblQuestionsMock)).getText().toString());
        // Recreating the result screen must not store the exam a second time.
        assertEquals(1, QuizDatabase.queryStats("PCV").total);
    }

    @Test
    public void aVideoQuestionPlaysItsClipAndAnImageOpensZoomed() {
        // Registers a 1000 ms clip, ready with no preparation delay, for every source the shadow
        // media player is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Question 11 carries a video, named hazard_clip.mp4 in its extra. Question 5 carries an
        // image.
        TestActivity test = startTest(2, 11, 5).get();
        assertEquals(View.VISIBLE, test.findViewById(R.id.bt_play_video).getVisibility());
        test.findViewById(R.id.bt_play_video).performClick();
        Intent video = shadowOf(test).getNextStartedActivity();
        assertEquals("hazard_clip.mp4", video.getStringExtra("VideoName"));
        ActivityController<VideoPlayerActivity> playerScreen = Robolectric.buildActivity(VideoPlayerActivity.class, video).setup();
        VideoPlayerActivity player = playerScreen.get();
        // ASSERT makes any player call made in a state MediaPlayer does not allow throw, instead
        // of being ignored.
        shadowOf(player.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // The test calls the SurfaceHolder callbacks itself. The player must start whenever the
        // surface comes up, including a second time after it is destroyed.
        player.surfaceCreated(player.videoView.getHolder());
        assertTrue(player.mediaPlayer.isPlaying());
        // Leaving the app and coming back plays the clip again; closing the screen frees the player
        player.surfaceDestroyed(player.videoView.getHolder());
        player.surfaceCreated(player.videoView.getHolder());
        assertTrue(player.mediaPlayer.isPlaying());
        android.media.MediaPlayer media = player.mediaPlayer;
        playerScreen.pause().stop().destroy();
        // The END state is only reached through release(), so destroying the screen must release
        // its player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(media).getState());

        answer(test, true);
        next(test);
        // A question with no video hides the play button as INVISIBLE, which keeps its space in
        // the layout.
        assertEquals(View.INVISIBLE, test.findViewById(R.id.bt_play_video).getVisibility());
        // A single ACTION_DOWN on the question image is enough to open the zoom screen.
        test.findViewById(R.id.imageQuestion).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        ImageZoomActivity zoom = follow(test, ImageZoomActivity.class);
        ImageView image = (ImageView) ((ViewGroup) zoom.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(160, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }
}
