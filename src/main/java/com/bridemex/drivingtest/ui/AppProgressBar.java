/*
 * A horizontal ProgressBar that paints its current progress as "N%" over the bar after the normal
 * drawing; the max is fixed at 100, so progress is the percent.
 */
package com.bridemex.drivingtest.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * A horizontal bar from 0 to 100 with its percent written on it.
 */
public class AppProgressBar extends ProgressBar {
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AppProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
        text.setColor(Color.BLACK);
        text.setTextAlign(Paint.Align.CENTER);
        // 12sp is converted to pixels, so the label follows the user's font scale.
        text.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // ascent is negative, so this baseline centers the glyphs vertically: height 40, ascent
        // -11 and descent 3 give (40 + 11 - 3) / 2 = 24, putting the text between 13 and 27.
        canvas.drawText(getProgress() + "%", getWidth() / 2f, (getHeight() - text.ascent() - text.descent()) / 2f, text);
    }
}
