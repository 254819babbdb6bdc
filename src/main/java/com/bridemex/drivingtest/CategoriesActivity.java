/*
 * Lets the user tick topics and choose a question count, then builds a practice test and opens it.
 * onCreate fills a multiple-choice list from the shared AppUtils.categories, checking each row by
 * its category's enabled flag, and fills a spinner from QuizDatabase.questionCounts. startPractice
 * writes the checks back into those same category objects, so the choice stays for any later
 * screen reading that list. Rows, spinner items and array entries are matched by index, so every
 * loop relies on the adapters keeping the order their items were added in.
 */
package com.bridemex.drivingtest;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.bridemex.drivingtest.quiz.Category;
import com.bridemex.drivingtest.quiz.QuizDatabase;
import com.bridemex.pcvtheorytestfreemium.R;

/**
 * Practice by topic: the topics to practise and how many questions, then a practice test.
 */
public class CategoriesActivity extends BaseActivity {
    ListView topicList;
    Spinner countSpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.categories);

        topicList = findViewById(R.id.list_categories);
        topicList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        ArrayAdapter<String> topics = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice);
        for (Category c : AppUtils.categories) {
            topics.add(c.name + " (" + c.countText + ")");
        }
        topicList.setAdapter(topics);
        // Row i is category i because the rows above were added in category order, so the stored
        // enabled flags can be replayed by position.
        for (int i = 0; i < AppUtils.categories.size(); i++) {
            topicList.setItemChecked(i, AppUtils.categories.get(i).enabled);
        }

        countSpinner = findViewById(R.id.count_spinner);
        ArrayAdapter<Integer> counts = new ArrayAdapter<>(this, R.layout.app_spinner_item);
        counts.setDropDownViewResource(R.layout.app_spinner_dropdown_item);
        for (int n : QuizDatabase.questionCounts) {
            counts.add(n);
        }
        countSpinner.setAdapter(counts);

        findViewById(R.id.bt_start).setOnClickListener(v -> startPractice());
    }

    /** Asks for a topic when none with questions is picked; selectTestQuestions takes no more than they hold */
    void startPractice() {
        SoundPlayer.play(R.raw.click, this);
        int available = 0;
        for (int i = 0; i < AppUtils.categories.size(); i++) {
            Category c = AppUtils.categories.get(i);
            // Every row is written back, unchecked ones included, so a topic left unticked becomes
            // disabled even if it was enabled before.
            c.enabled = topicList.isItemChecked(i);
            if (c.enabled) {
                available += c.questionTotal;
            }
        }
        // Ticked topics that hold no questions also leave this at 0; for example, two checked
        // topics with questionTotal 0 each still raise the alert.
        if (available == 0) {
            AppUtils.showAlert(this, getString(R.string.warning), getString(R.string.no_topic_selected), getString(R.string.ok));
            return;
        }
        // The spinner position indexes questionCounts directly, because its items were added from
        // that array in the same order.
        int count = QuizDatabase.questionCounts[countSpinner.getSelectedItemPosition()];
        QuizDatabase.selectTestQuestions(AppUtils.categories, AppUtils.permit, count, false);

        Intent intent = new Intent(this, TestActivity.class);
        intent.putExtra("Mode", 2);
        intent.putExtra("Question", 0);
        startActivity(intent);
    }
}
