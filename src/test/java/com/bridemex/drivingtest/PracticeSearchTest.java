/*
 * Covers the two ways into a question set other than the mock exam. One is picking topics and a
 * count on CategoriesActivity to start a practice run. The other is running a search on
 * SearchActivity and opening a result in review. Answering and advancing reuse MockExamTest.answer
 * and next. The search helper waits for the search's background work by polling the progress
 * dialog while idling the main looper.
 */
package com.bridemex.drivingtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bridemex.drivingtest.quiz.Question;
import com.bridemex.pcvtheorytestfreemium.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class PracticeSearchTest extends AppTestBase {

    static CategoriesActivity openCategories() {
        main menu = startMain().get();
        menu.findViewById(R.id.Bt_Practice).performClick();
        return follow(menu, CategoriesActivity.class);
    }

    @Test
    public void aPracticeRunTakesNoMoreThanThePickedTopicsHold() {
        CategoriesActivity categories = openCategories();
        ListView topics = categories.findViewById(R.id.list_categories);
        // Topic rows show the name with the number of questions it holds: Alertness has 4.
        assertEquals("Alertness (4)", topics.getAdapter().getItem(0));
        topics.performItemClick(null, 0, 0);
        ((Spinner) categories.findViewById(R.id.count_spinner)).setSelection(0);
        categories.findViewById(R.id.bt_start).performClick();

        TestActivity test = follow(categories, TestActivity.class);
        assertEquals(2, test.mode);
        // The run is capped at the topic's four questions, as QuizDatabaseTest also shows for a
        // request of 10. Every question comes from category 1.
        assertEquals(4, test.questions.size());
        for (Question q : test.questions) assertEquals(1, q.categoryId);
        // Three right out of four gives the 75% that the practice result shows.
        for (int i = 0; i < 4; i++) {
            MockExamTest.answer(test, i < 3);
            MockExamTest.next(test);
        }
        TestResultActivity result = follow(test, TestResultActivity.class);
        assertEquals(View.VISIBLE, result.findViewById(R.id.result_practice_layout).getVisibility());
        assertEquals("75% right", ((TextView) result.findViewById(R.id.lblPercentPractice)).getText().toString());
    }

    @Test
    public void withNoTopicPickedNoPracticeStarts() {
        CategoriesActivity categories = openCategories();
        // Start with no topic ticked shows a dialog and starts no activity.
        categories.findViewById(R.id.bt_start).performClick();
        assertEquals(categories.getString(R.string.no_topic_selected), dialogMessage());
        assertNull(shadowOf(categories).getNextStartedActivity());
    }

    /**
     * topic and filter are spinner positions, set before the search button is pressed.
     */
    static SearchActivity search(int topic, int filter) throws InterruptedException {
        main menu = startMain().get();
        menu.findViewById(R.id.Bt_Search).performClick();
        SearchActivity search = follow(menu, SearchActivity.class);
        search.topicSpinner.setSelection(topic);
        search.filterSpinner.setSelection(filter);
        search.findViewById(R.id.btSearchQ).performClick();
        // The search runs from a thread that posts back to the main looper
        for (int i = 0; i < 200 && search.progressDialog.isShowing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return search;
    }

    @Test
    public void aSearchResultOpensItsQuestionInReview() throws Exception {
        SearchActivity search = search(1, 0);
        assertEquals("4 questions found", ((TextView) search.findViewById(R.id.search_result_text)).getText().toString());
        // Result positions match results indices directly, with no header row.
        search.resultList.performItemClick(null, 2, 2);
        TestActivity review = follow(search, TestActivity.class);
        assertEquals(0, review.mode);
        assertTrue(review.reviewFromSearch);
        // Review gets the whole result list, not just the clicked question, and opens at the
        // clicked index.
        assertEquals(search.results.get(2).id, review.questions.get(2).id);
        assertEquals(2, review.questionIndex);
    }

    @Test
    public void aSearchWithNoMatchSaysSo() throws Exception {
        SearchActivity search = search(0, 1);
        // No match gives the dialog and an empty result list, not an error.
        assertEquals(search.getString(R.string.no_search_results), dialogMessage());
        assertEquals(0, search.resultList.getAdapter().getCount());
    }
}
