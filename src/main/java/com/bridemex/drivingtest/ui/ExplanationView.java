/*
 * Rebuilds all its child views from the first answer's text on each setQuestion call. Splitting on
 * '^' makes even parts plain text and odd parts blanks. The question's blanks list holds one
 * FillBlank per blank and is rebuilt only when its size is wrong, so answers typed earlier survive
 * later calls. In answering mode each field writes its text straight into its FillBlank as the
 * user types.
 */
package com.bridemex.drivingtest.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridemex.drivingtest.quiz.FillBlank;
import com.bridemex.drivingtest.quiz.Question;

/**
 * A fill-in-the-blank question: the text of its answer, where each word between two '^' is a
 * blank. Answering (mode 0) gives a field per blank; review (1) and review from search (2) show the
 * right words.
 */
public class ExplanationView extends LinearLayout {

    public ExplanationView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setPadding(16, 16, 16, 16);
    }

    public void setQuestion(Question question, int mode) {
        removeAllViews();
        // "a ^b^ c ^d^" splits into a, b, c, d and "": the odd parts are the blanks
        String[] parts = question.answers.get(0).text.split("\\^", -1);
        // Blank k sits at index 2k + 1, so parts.length / 2 counts the blanks: 5 parts give 2.
        if (question.blanks.size() != parts.length / 2) {
            // Clearing drops any typed answers, so it happens only on a mismatch, such as the
            // first display.
            question.blanks.clear();
            for (int i = 1; i < parts.length; i += 2) {
                question.blanks.add(new FillBlank(parts[i]));
            }
        }
        for (int i = 0; i < parts.length; i++) {
            if (i % 2 == 0) {
                // Whitespace-only text between two blanks adds no view.
                if (!parts[i].trim().isEmpty()) {
                    TextView text = new TextView(getContext());
                    text.setText(parts[i].trim());
                    addView(text);
                }
            } else if (mode == 0) {
                // i / 2 maps part 1 to blank 0 and part 3 to blank 1.
                final FillBlank blank = question.blanks.get(i / 2);
                EditText field = new EditText(getContext());
                field.setSingleLine();
                // Restores what was typed before the rebuild; the watcher is added only
                // afterwards, so this restore does not write back.
                field.setText(blank.userAnswer);
                field.addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                    public void onTextChanged(CharSequence s, int start, int before, int count) { }

                    public void afterTextChanged(Editable s) {
                        blank.userAnswer = s.toString();
                    }
                });
                addView(field);
            } else {
                TextView word = new TextView(getContext());
                word.setText(question.blanks.get(i / 2).correctAnswer);
                word.setTypeface(Typeface.DEFAULT_BOLD);
                word.setTextColor(Color.rgb(0x2E, 0x7D, 0x32));
                addView(word);
            }
        }
    }
}
