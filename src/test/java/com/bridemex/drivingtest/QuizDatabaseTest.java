/*
 * Calls QuizDatabase directly, with no screens, after startMain has brought the app up. The tests
 * cover grading and the per-question counters it stores, the pass mark, free and pro category
 * access, capped topic selection, and the search filters. Answers are set with the base class's
 * pick, then graded or counted. Questions are reread with question(id) to see what was stored.
 */
package com.bridemex.drivingtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bridemex.drivingtest.quiz.Answer;
import com.bridemex.drivingtest.quiz.AnswerRecord;
import com.bridemex.drivingtest.quiz.Category;
import com.bridemex.drivingtest.quiz.Question;
import com.bridemex.drivingtest.quiz.QuizDatabase;

import org.junit.Test;

import java.util.ArrayList;

public class QuizDatabaseTest extends AppTestBase {

    @Test
    public void gradingNeedsEveryRightAnswerAndNoWrongOne() {
        startMain();
        Question single = question(1), twoRight = question(2), wrongPick = question(3);
        pick(single, true);
        assertEquals(4, QuizDatabase.gradeQuestion(single));
        assertTrue(single.answeredCorrectly);

        pick(twoRight, true);
        // Clears the first right answer of question 2, leaving one of its two right answers
        // picked, so the question must grade as wrong.
        for (Answer a : twoRight.answers) if (a.correct) { a.selected = false; break; }
        QuizDatabase.gradeQuestion(twoRight);
        assertFalse("one of two right answers", twoRight.answeredCorrectly);
        pick(twoRight, true);
        QuizDatabase.gradeQuestion(twoRight);
        assertTrue(twoRight.answeredCorrectly);

        pick(wrongPick, false);
        QuizDatabase.gradeQuestion(wrongPick);
        assertFalse(wrongPick.answeredCorrectly);

        // The counters are stored: asked, right and their ratio
        Question stored = question(2);
        assertEquals(2, stored.timesAsked);
        assertEquals(1, stored.timesCorrect);
        assertEquals(0.5f, stored.score, 0.001f);
        assertEquals(1, question(3).timesAsked);
        assertEquals(0, question(3).timesCorrect);
    }

    @Test
    public void aTestPassesOnItsPercentOfRightAnswers() {
        startMain();
        ArrayList<Question> test = new ArrayList<>();
        // Twenty copies of question 1, the first 17 answered right: 17 / 20 = 85%, which passes.
        for (int i = 0; i < 20; i++) {
            Question q = question(1);
            pick(q, i < 17);
            test.add(q);
        }
        AnswerRecord passed = QuizDatabase.computeStats(test);
        assertEquals(17, passed.correct);
        assertEquals(3, passed.errors);
        assertEquals(85f, passed.percent, 0.001f);
        assertTrue(passed.passed);

        // Turning one more wrong gives 16 / 20 = 80%, which fails, so the pass mark lies above 80%
        // and at or below 85%.
        pick(test.get(0), false);
        assertFalse(QuizDatabase.computeStats(test).passed);
    }

    @Test
    public void freeUsersGetTheFreeCategoriesAndProUsersAll() {
        startMain();
        // A free user sees 3 PCV categories, and a random test draws 12 questions from categories
        // 1 to 3 only.
        assertEquals(3, QuizDatabase.getCategoriesForPermit("PCV").size());
        QuizDatabase.loadRandomTest();
        assertEquals(12, AppUtils.selectedQuestions.size());
        for (Question q : AppUtils.selectedQuestions) assertTrue(q.categoryId <= 3);

        // Turning pro widens the categories to 5 and the random test to 20 questions.
        AppUtils.setProStatus(true);
        assertEquals(5, AppUtils.categories.size());
        QuizDatabase.loadRandomTest();
        assertEquals(20, AppUtils.selectedQuestions.size());
    }

    /**
     * The timeout makes the test fail, rather than hang, if asking for 10 questions from a
     * four-question topic never returns.
     */
    @Test(timeout = 60000)
    public void topicsGiveNoMoreThanTheyHold() {
        startMain();
        assertEquals(0, QuizDatabase.queryCategories("LGV", false).size());
        // Only category 1 stays enabled, so all selected questions must come from its 4.
        for (Category c : AppUtils.categories) c.enabled = c.id == 1;
        QuizDatabase.selectTestQuestions(AppUtils.categories, "PCV", 10, false);
        assertEquals(4, AppUtils.selectedQuestions.size());
    }

    @Test
    public void searchFiltersFailedAndNeverAskedQuestions() {
        startMain();
        Category alertness = AppUtils.categories.get(0);
        Question right = question(1), wrong = question(3);
        pick(right, true);
        pick(wrong, false);
        // computeStats records each question's outcome, which is what the failed and never-asked
        // filters read back.
        QuizDatabase.computeStats(new ArrayList<>(java.util.Arrays.asList(right, wrong)));

        ArrayList<Question> failed = new ArrayList<>(), neverAsked = new ArrayList<>(), all = new ArrayList<>();
        // Filter 1 keeps failed questions, 2 keeps never-asked ones, and 0 keeps all. Of
        // Alertness's 4 questions, 1 and 3 were asked, leaving 2 never asked.
        QuizDatabase.loadCategoryQuestions(alertness, 1, failed);
        QuizDatabase.loadCategoryQuestions(alertness, 2, neverAsked);
        QuizDatabase.loadCategoryQuestions(alertness, 0, all);
        assertEquals(1, failed.size());
        assertEquals(3, failed.get(0).id);
        assertEquals(2, neverAsked.size());
        assertEquals(4, all.size());
        // The best known come last
        assertEquals(1, all.get(3).id);
    }
}
