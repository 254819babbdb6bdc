/*
 * A row of tabs whose selection is kept only in the children's selected state. setLayout must come
 * before addTab, because each tab is inflated from that resource, whose root must be a TextView.
 */
package com.bridemex.drivingtest.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, each inflated from the given layout; a tapped tab is selected and reported.
 * The first tab starts selected.
 */
public class SimpleTabWidget extends LinearLayout {

    public interface OnTabChangedListener {
        void onTabChanged(int tab);
    }

    private int layout;
    private OnTabChangedListener listener;

    public SimpleTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public void addTab(String title) {
        TextView tab = (TextView) LayoutInflater.from(getContext()).inflate(layout, this, false);
        tab.setText(title);
        // Taken before addView, so tabs are numbered 0, 1, 2 in the order added; the click handler
        // keeps this number.
        final int index = getChildCount();
        tab.setSelected(index == 0);
        tab.setOnClickListener(v -> {
            // Exactly one tab stays selected after a click, and tapping the selected tab reports
            // it again.
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(i == index);
            }
            // Clicks before a listener is set only change the selection.
            if (listener != null) {
                listener.onTabChanged(index);
            }
        });
        addView(tab);
    }

    public void setOnTabChangedListener(OnTabChangedListener listener) {
        this.listener = listener;
    }
}
