/*
 * A horizontal row whose text column takes all the width left by weight 1, leaving a 48 by 48
 * pixel result icon at the end. setQuestion only refills the same three views, so one row can be
 * reused for any question.
 */
package com.bridemex.drivingtest.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridemex.drivingtest.quiz.Question;
import com.bridemex.pcvtheorytestfreemium.R;

/**
 * A question's row: its statement, its notes where there are any and, in the results (mode 2),
 * whether it was answered right.
 */
public class QuestionItemView extends LinearLayout {
    private final TextView statement;
    private final TextView notes;
    private final ImageView result;

    public QuestionItemView(Context context) {
        super(context);
        setPadding(16, 16, 16, 16);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        statement = new TextView(context);
        statement.setTypeface(Typeface.DEFAULT_BOLD);
        notes = new TextView(context);
        texts.addView(statement);
        texts.addView(notes);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        result = new ImageView(context);
        addView(result, new LayoutParams(48, 48));
    }

    public void setQuestion(Question question, int mode) {
        statement.setText(question.statement);
        notes.setText(question.notes);
        // Null or empty notes remove the view from layout, so no empty line follows the statement.
        notes.setVisibility(question.notes == null || question.notes.isEmpty() ? GONE : VISIBLE);
        result.setVisibility(mode == 2 ? VISIBLE : GONE);
        // The icon is set in every mode, even while hidden, so a reused row switched to mode 2
        // always shows the current question's result.
        result.setImageResource(question.answeredCorrectly ? R.drawable.right : R.drawable.bad);
    }
}
