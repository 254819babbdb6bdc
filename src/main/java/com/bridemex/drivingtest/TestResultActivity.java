/*
 * Shows the outcome of a finished question set: summary numbers in one of two layouts, plus a list
 * of its questions filtered by tab. On a fresh start it takes the questions from
 * AppUtils.selectedQuestions and computes the summary inside one database transaction, saving
 * stats for modes 1 and 3. After recreation it restores the questions, filter and summary from the
 * saved bundle. The tabs and ResultAdapter share the filter field, and tapping a row opens
 * TestActivity at that question's index in the full list. Back asks for confirmation before
 * finishing.
 */
package com.bridemex.drivingtest;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridemex.drivingtest.quiz.AnswerRecord;
import com.bridemex.drivingtest.quiz.Database;
import com.bridemex.drivingtest.quiz.Question;
import com.bridemex.drivingtest.quiz.QuizDatabase;
import com.bridemex.drivingtest.ui.QuestionItemView;
import com.bridemex.drivingtest.ui.SimpleTabWidget;
import com.bridemex.pcvtheorytestfreemium.R;

import f.a.a;

import java.util.ArrayList;

public class TestResultActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public ArrayList<Question> questions;
    int mode;
    int filter;
    AnswerRecord summary;

    // Views
    LinearLayout practiceLayout;
    TextView practicePercentLabel;
    TextView practiceOkLabel;

    LinearLayout mockLayout;
    TextView mockPointsLabel;
    TextView mockQuestionsLabel;
    TextView mockResultLabel;

    SimpleTabWidget tabs;

    ListView resultList;

    /**
     * Reads the outer questions list, and items holds the subset that passes the current filter.
     */
    private class ResultAdapter extends BaseAdapter {
        Context context;
        ArrayList<Question> items;

        public ResultAdapter(Context context) {
            this.context = context;
            items = new ArrayList<Question>();
        }

        /**
         * Filter 0 keeps every question, 1 keeps only wrong answers and 2 only right ones,
         * matching the tab order. With [right, wrong, right] and filter 1, items becomes [wrong]
         * with extra 1.
         */
        public void filter(int filter) {
            items.clear();
            for (int i = 0; i < questions.size(); i++) {
                Question q = questions.get(i);
                if ((filter == 2 && !q.answeredCorrectly) || (filter == 1 && q.answeredCorrectly))
                    continue;

                // Records the position in the full list, so a tap on a filtered row maps back to
                // the right question.
                q.extra = i; // Use 'extra' to point to the index of selected question
                items.add(q);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            QuestionItemView itemView;

            // Reuses recycled rows; the cast assumes every row in this list is a QuestionItemView.
            if (convertView == null) {
                itemView = new QuestionItemView(context);
            } else {
                itemView = (QuestionItemView) convertView;
            }

            Question question = (Question) getItem(position);
            itemView.setQuestion(question, 2);

            return itemView;
        }
    }

    ResultAdapter adapter;

    boolean interstitialShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.test_result);

        // The keys must match those written in onSaveInstanceState. The global selectedQuestions
        // is also restored, so other screens see the same list.
        if (savedInstanceState != null) {
            mode = savedInstanceState.getInt("Mode");
            questions = AppUtils.selectedQuestions = savedInstanceState.getParcelableArrayList("List_Questions");
            filter = savedInstanceState.getInt("filter");
            summary = new AnswerRecord();
            summary.correct = savedInstanceState.getInt("nCorrectas");
            summary.errors = savedInstanceState.getInt("nFallos");
            summary.percent = savedInstanceState.getFloat("score");
            summary.passed = savedInstanceState.getBoolean("pass");
        } else {
            // A fresh start needs intent extras that contain "Mode".
            mode = getIntent().getExtras().getInt("Mode");
            questions = AppUtils.selectedQuestions;

            Database db = QuizDatabase.getDatabase();
            // BEGIN and COMMIT wrap collecting and saving the stats, so they run as one
            // transaction.
            db.execSql("BEGIN");
            // Modes 1, 3 and 4 use collectStats; mode 4 is summarized but not saved. Every other
            // mode uses summarizeStats.
            if (mode == 1 || mode == 3 || mode == 4) {
                summary = QuizDatabase.collectStats(questions);
                if (mode != 4)
                    QuizDatabase.saveStats(AppUtils.permit, summary);
            } else {
                summary = QuizDatabase.summarizeStats(questions);
            }
            db.execSql("COMMIT");

            // Starts on the first tab, which shows all questions.
            filter = 0; // All
        }

        initViews();
        showResult();

        main.setPromotionShown(this, true);
    }

    public void initViews() {

        practiceLayout = findViewById(R.id.result_practice_layout);
        practicePercentLabel = findViewById(R.id.lblPercentPractice);
        practiceOkLabel = findViewById(R.id.lblPracticeOK);

        mockLayout = findViewById(R.id.result_mock_layout);
        mockPointsLabel = findViewById(R.id.lblPoints);
        mockQuestionsLabel = findViewById(R.id.lblQuestionsMock);
        mockResultLabel = findViewById(R.id.lblTestResult);

        // Tabs
        tabs = findViewById(R.id.tabs);
        // The order of addTab sets the tab indices used as filter values: all = 0, wrong = 1,
        // right = 2.
        tabs.setLayout(R.layout.app_tab_indicator);
        tabs.addTab(getString(R.string.tab_all));
        tabs.addTab(getString(R.string.tab_wrong));
        tabs.addTab(getString(R.string.tab_right));
        tabs.setOnTabChangedListener(new SimpleTabWidget.OnTabChangedListener() {
            @Override
            public void onTabChanged(final int tab) {
                // Stored so onSaveInstanceState keeps the chosen tab; the list is then scrolled
                // back to the top.
                filter = tab;
                adapter.filter(tab);
                resultList.setSelection(0);
            }
        });

        resultList = findViewById(R.id.listResult);
        resultList.setOnItemClickListener(this);
        adapter = new ResultAdapter(this);
        resultList.setAdapter(adapter);

        // Applies either the restored filter or the default 0.
        adapter.filter(filter);
    }

    private void showResult() {
        AnswerRecord stats = summary;

        // Uses the same mode set as onCreate to choose the test layout over the practice layout.
        if (mode == 1 || mode == 3 || mode == 4) {
            practiceLayout.setVisibility(View.GONE);
            mockLayout.setVisibility(View.VISIBLE);

            mockResultLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, stats.passed ? R.drawable.right_green : R.drawable.bad_red, 0);
            mockResultLabel.setText(stats.passed ? R.string.test_pass : R.string.test_fail);
            // The total is correct + errors: 17 correct and 3 errors format as 17 of 20.
            mockQuestionsLabel.setText(getString(R.string.result_test, stats.correct, stats.correct + stats.errors));
            mockPointsLabel.setText(getString(R.string.correct_fmt, stats.percent));
            String shareMessage = getString(stats.passed ? R.string.social_test_pass : R.string.social_test_fail, stats.percent, stats.correct, stats.errors + stats.correct);
        } else {
            practiceLayout.setVisibility(View.VISIBLE);
            mockLayout.setVisibility(View.GONE);

            practicePercentLabel.setText(getString(R.string.correct_fmt, stats.percent));
            practiceOkLabel.setText(getString(R.string.result_test, stats.correct, stats.correct + stats.errors));
            String shareMessage = getString(R.string.social_practice, stats.percent, stats.correct, questions.size());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes the filtered items, and extra maps it back to the full list.
        Question question = adapter.items.get(position);

        Intent test = new Intent(this, TestActivity.class);
        test.putExtra("Question", question.extra);
        test.putExtra("Mode", 0);
        startActivityForResult(test, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the yes button has a listener that finishes the activity, and returning true
            // stops the default back handling.
            AppUtils.showAlertWithButtons(this,
                    getString(R.string.exit),
                    getString(R.string.exit_confirm),
                    getString(R.string.no),
                    getString(R.string.yes),
                    null,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onResume() {
        super.onResume();

        // interstitialShown is set only by the callback, so every resume calls again until that
        // callback has run.
        if (!interstitialShown) {
            a.c(this, getString(R.string.anuncio_admob), getString(R.string.app_huawei_interstitial_uuid), new com.iteration.ads.c.a.b() {
                @Override
                public void b() {
                    interstitialShown = true;
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle icicle) {

        // Requires summary to be non-null; the keys must match the restore branch in onCreate.
        icicle.putInt("Mode", mode);
        icicle.putParcelableArrayList("List_Questions", questions);
        icicle.putInt("filter", filter);
        icicle.putInt("nCorrectas", summary.correct);
        icicle.putInt("nFallos", summary.errors);
        icicle.putFloat("score", summary.percent);
        icicle.putBoolean("pass", summary.passed);

        super.onSaveInstanceState(icicle);
    }

}
