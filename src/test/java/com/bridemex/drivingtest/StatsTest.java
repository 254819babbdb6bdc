/*
 * Checks that StatsActivity reads stored exam records and per-question results. Saved records give
 * the taken, passed and percent counters, and a chart with one point per exam. The chart must be
 * rebuilt when its fragment's view is torn down and recreated. Topic rows show the share of a
 * topic's questions answered right.
 */
package com.bridemex.drivingtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bridemex.drivingtest.quiz.AnswerRecord;
import com.bridemex.drivingtest.quiz.Question;
import com.bridemex.drivingtest.quiz.QuizDatabase;
import com.bridemex.drivingtest.ui.AppProgressBar;
import com.bridemex.pcvtheorytestfreemium.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

public class StatsTest extends AppTestBase {

    static StatsActivity openStats() {
        main menu = startMain().get();
        menu.findViewById(R.id.Bt_Stats).performClick();
        return follow(menu, StatsActivity.class);
    }

    static String text(StatsActivity stats, int id) {
        return ((TextView) stats.findViewById(id)).getText().toString();
    }

    @Test
    public void storedTestsAreCountedAndCharted() {
        startMain();
        // Two exams are stored in order: one passed with 1 error and one failed with 4 errors.
        AnswerRecord passed = new AnswerRecord(), failed = new AnswerRecord();
        passed.errors = 1;
        passed.passed = true;
        failed.errors = 4;
        QuizDatabase.saveStats("PCV", passed);
        QuizDatabase.saveStats("PCV", failed);

        StatsActivity stats = openStats();
        assertEquals("2", text(stats, R.id.lbl_test_taken));
        assertEquals("1", text(stats, R.id.lbl_test_passed));
        // One passed out of two taken is shown as 50.0%.
        assertEquals("50.0%", text(stats, R.id.lbl_percent_passed));
        GraphView chart = (GraphView) ((android.view.ViewGroup) stats.findViewById(R.id.TestGraph)).getChildAt(0);
        assertEquals(2, chart.pointCount);
        // Chart points are the error counts, in the order the records were saved.
        assertEquals(1f, chart.points.get(0).value, 0f);
        assertEquals(4f, chart.points.get(1).value, 0f);

        // The pager takes the tab's view down and back up on the same fragment
        FragmentManager fragments = stats.getSupportFragmentManager();
        Fragment graph = fragments.getFragments().stream().filter(f -> f instanceof GraphFragment).findFirst().get();
        // Detach and attach destroy and rebuild the fragment's view. The new chart must be filled
        // again with the same two points.
        fragments.beginTransaction().detach(graph).commitNow();
        fragments.beginTransaction().attach(graph).commitNow();
        chart = (GraphView) ((android.view.ViewGroup) stats.findViewById(R.id.TestGraph)).getChildAt(0);
        assertEquals(2, chart.pointCount);
    }

    @Test
    public void aTopicShowsThePercentOfItsQuestionsAnsweredRight() {
        startMain();
        Question q = question(1);
        pick(q, true);
        // One question of Alertness is answered right and recorded.
        QuizDatabase.computeStats(new ArrayList<>(Collections.singletonList(q)));

        StatsActivity stats = openStats();
        assertEquals(stats.getString(R.string.no_progress), dialogMessage());
        ListView topics = stats.findViewById(R.id.listaStats);
        android.view.View row = topics.getAdapter().getView(0, null, topics);
        assertEquals("Alertness", ((TextView) row.findViewById(R.id.statsTitle)).getText().toString());
        // One right out of Alertness's 4 questions fills the bar to 25.
        assertEquals(25, ((AppProgressBar) row.findViewById(R.id.stats_progress)).getProgress());
        assertNotNull(((ImageView) row.findViewById(R.id.stats_icon)).getDrawable());
    }
}
