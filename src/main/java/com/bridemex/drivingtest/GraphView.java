/*
 * Draws a line chart of each GraphPoint's value against its list position, then paints selection
 * overlays on top of it. The constructor stores the points and builds the chart once through
 * buildChart, which gets its single series from buildDataset, so later changes to the list do not
 * reach the chart. Each onDraw first draws the chart over the view's bounds. When interactive is
 * set, it then paints either a crosshair at xPositions[0]/yPositions[0] or a shaded band between
 * the two stored x positions. This class only reads the selection fields and never writes them.
 */
package com.bridemex.drivingtest;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bridemex.pcvtheorytestfreemium.R;

import java.util.ArrayList;

import l.a.a.a;
import l.a.a.d_2;
import l.a.a.r.e_2;
import l.a.a.r.f_2;
import l.a.a.r.g_2;
import l.a.b.n.j_2;
import l.a.b.n.k_2;
import l.a.c.e.c;
import l.a.c.e.i_2;

public class GraphView extends View implements e_2, g_2 {

    ArrayList<GraphPoint> points;
    /**
     * Stays 0 when the constructor gets a null list, so buildDataset then adds no values.
     */
    public int pointCount;
    public String seriesName;
    public boolean interactive;

    a chart;
    private PointF touchPoint;

    public boolean selecting;
    /**
     * Two-slot arrays: slot 0 holds the crosshair or the start of the range, and slot 1 holds the
     * end of the range.
     */
    public int[] selectedIndex;
    public int[] xPositions;
    public int[] yPositions;
    public boolean showRange;

    /**
     * The same state object is passed to every chart draw and reused across frames.
     */
    d_2 chartState;

    public GraphView(Context context, ArrayList<GraphPoint> points, String name, int flags, boolean interactive) {
        super(context);

        chartState = new d_2();

        selectedIndex = new int[2];
        xPositions = new int[2];
        yPositions = new int[2];

        this.interactive = interactive;
        this.seriesName = name;
        this.points = points;

        if (points != null) {
            this.pointCount = points.size();
        }

        // Must come after points, seriesName and pointCount are set, because buildDataset reads
        // all three.
        chart = buildChart(context);
        chart.a(this);
        chart.b(this);
    }

    private a buildChart(Context context) {

        Resources res = context.getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();

        // applyDimension scales sp by the display's scaled density, and the int cast truncates: 14
        // sp at a scale of 2.0 gives 28 px.
        c small = new c("Arial", 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, metrics));
        c big = new c("Arial", 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, metrics));
        float borderSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2, metrics);
        float dotSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6, metrics);
        l.a.c.d_2 cTransparent = new l.a.c.d_2(0);
        l.a.c.d_2 cWhite = new l.a.c.d_2(-1);

        l.a.b.n.g_2 dataset = buildDataset();

        String title = context.getString(R.string.title_graph_test);
        // Falls back to the permit title when the resource string is empty.
        if(title == null || title.length() == 0)
            title = AppUtils.getPermitTitle();

        l.a.a.t.u type = l.a.a.t.u.p;
        a chart = l.a.a.c.a(title, context.getString(R.string.tests_done), context.getString(R.string.graph_y_name), dataset, type, false, true, false);
        chart.B(false);

        chart.z(cTransparent);
        chart.t().V(cWhite);
        chart.t().T(big);

        l.a.a.t.a0 plot = chart.u();

        // The line at TestConstants.maxErrors, the most errors that still pass, is added only when
        // that is non-zero.
        if(TestConstants.maxErrors != 0) {
            l.a.a.t.z hLine = new l.a.a.t.z(TestConstants.maxErrors, 0xFF0000, borderSize);
            plot.B0(hLine);
        }
        plot.w0(cTransparent);
        plot.H2(cTransparent);
        plot.y2(cTransparent);
        plot.G2(false);
        plot.x2(false);

        // Series
        Paint p1 = new Paint();
        Paint p2 = new Paint();
        // Both gradient colours are the same, so every pixel gets the same half-transparent blue
        // (alpha 0x80), whatever the 0..200 span.
        LinearGradient shader = new LinearGradient(0, 0, 200, 200, 0x800000A0, 0x800000A0, Shader.TileMode.CLAMP);
        p1.setShader(shader);
        p2.setShader(shader);

        l.a.a.u.e.e_2 renderer = new l.a.a.u.e.e_2(p1, p2, true);

        renderer.b1(0, true);
        renderer.S0(true);
        // Negative half of dotSize, used as both leading values: a 12 px dot passes -6, -6, 12,
        // 12.
        float dotSemiSize = -dotSize / 2;
        renderer.k1(0, new l.a.c.e.e_2(dotSemiSize, dotSemiSize, dotSize, dotSize));
        renderer.n1(0, borderSize);
        renderer.i1(0, new l.a.c.d_2(Color.LTGRAY));

        plot.L2(renderer);

        l.a.a.o.v domainAxis = plot.c1();
        domainAxis.b0(false);
        domainAxis.X(cWhite);
        domainAxis.V(cWhite);
        domainAxis.a0(cWhite);
        domainAxis.y0(0);
        domainAxis.C0(0);
        domainAxis.W(small);
        domainAxis.Z(small);

        l.a.a.o.v rangeAxis = plot.C1();
        rangeAxis.X(cWhite);
        rangeAxis.a0(cWhite);
        rangeAxis.V(cWhite);
        rangeAxis.z0(0, TestConstants.fullScore);
        rangeAxis.W(small);
        rangeAxis.Z(small);

        return chart;
    }

    private l.a.b.n.g_2 buildDataset() {
        j_2 series = new j_2(seriesName);
        // Each point's value is placed at x = i, its index in the list, so x runs from 0 to
        // pointCount - 1.
        for (int i = 0; i < pointCount; i++) {
            series.f(i, points.get(i).value);
        }
        Log.d("NODES", "" + pointCount);

        k_2 dataset = new k_2();
        dataset.X(series);

        return dataset;
    }

    // Called to redraw chart
    public void drawChart(Canvas canvas) {

        // Covers the whole view from (0,0) to its current width and height.
        i_2 rect = new i_2(0, 0, this.getWidth(), this.getHeight());
        chart.d(canvas, rect, touchPoint, chartState);
        // Cleared after each draw, so a touch point affects at most one frame.
        touchPoint = null;
    }


    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawChart(canvas);

        // Mostrar seleccion
        if (interactive) {
            if (selecting) {
                // While selecting is set, selectedIndex[0] must be a valid index into points, or
                // this get throws.
                GraphPoint gp = points.get(selectedIndex[0]);

                // Mostrar lineas vertical y horizontal
                Paint paint = new Paint();
                // Translucent blue; each line is drawn twice, one pixel apart, so it appears 2 px
                // wide.
                paint.setColor(0xA00000FF);
                canvas.drawLine(xPositions[0], 0, xPositions[0], canvas.getHeight(), paint);
                canvas.drawLine(xPositions[0] + 1, 0, xPositions[0] + 1, canvas.getHeight(), paint);
                canvas.drawLine(0, yPositions[0], canvas.getWidth(), yPositions[0], paint);
                canvas.drawLine(0, yPositions[0] + 1, canvas.getWidth(), yPositions[0] + 1, paint);
            } else {
                // Checked only when not selecting, so the crosshair takes priority over the range.
                if (showRange) {
                    Paint paint = new Paint();
                    Paint brush = new Paint();
                    paint.setColor(0xFFFFFFFF);
                    brush.setColor(0x200000FF);

                    // Mostrar rango
                    canvas.drawRect(xPositions[0], 0, xPositions[1], canvas.getHeight(), brush);

                    // Primera linea
                    canvas.drawLine(xPositions[0], 0, xPositions[0], canvas.getHeight(), paint);
                    canvas.drawLine(xPositions[0] + 1, 0, xPositions[0] + 1, canvas.getHeight(), paint);
                    // A radius of 6 raw pixels, not scaled by density, centred at x + 1 over the
                    // doubled line.
                    canvas.drawCircle(xPositions[0] + 1, yPositions[0], 6, paint);

                    // Segunda linea
                    canvas.drawLine(xPositions[1], 0, xPositions[1], canvas.getHeight(), paint);
                    canvas.drawLine(xPositions[1] + 1, 0, xPositions[1] + 1, canvas.getHeight(), paint);
                    canvas.drawCircle(xPositions[1] + 1, yPositions[1], 6, paint);
                }
            }
        }
    }

    /**
     * Both callbacks required by the implemented interfaces are left empty.
     */
    @Override
    public void L(l.a.a.r.c arg0) {
    }

    @Override
    public void h(f_2 arg0) {
    }



    /**
     * Always returns true, so the view claims the whole gesture; no selection is computed here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent me) {
        super.onTouchEvent(me);
        return true;
    }
}
