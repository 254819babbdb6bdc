/* Stand-in for the chart library GraphView calls (no such library is served): the plot: the dataset's values as a line, and the markers, in the given rectangle. */
package l.a.a.t;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

import l.a.a.o.v;
import l.a.b.n.g_2;
import l.a.b.n.j_2;
import l.a.c.d_2;
import l.a.c.e.i_2;

public class a0 {
    private final g_2 dataset;
    private final List<z> markers = new ArrayList<>();
    private final v domainAxis = new v();
    private final v rangeAxis = new v();
    private l.a.a.u.e.e_2 renderer;

    public a0(g_2 dataset) {
        this.dataset = dataset;
    }

    /** Adds a range marker */
    public void B0(z marker) {
        markers.add(marker);
    }

    /** Sets the renderer */
    public void L2(l.a.a.u.e.e_2 renderer) {
        this.renderer = renderer;
    }

    public v c1() {
        return domainAxis;
    }

    public v C1() {
        return rangeAxis;
    }

    public void w0(d_2 paint) {
    }

    public void H2(d_2 paint) {
    }

    public void y2(d_2 paint) {
    }

    public void G2(boolean visible) {
    }

    public void x2(boolean visible) {
    }

    public void draw(Canvas canvas, i_2 area) {
        double low = rangeAxis.lower, high = rangeAxis.upper;
        if (!rangeAxis.hasRange) {
            low = Double.MAX_VALUE;
            high = -Double.MAX_VALUE;
            for (j_2 s : dataset.series) for (double y : s.ys) { low = Math.min(low, y); high = Math.max(high, y); }
        }
        if (!(high > low)) high = low + 1;
        for (z m : markers) {
            Paint p = new Paint();
            p.setColor(0xFF000000 | m.color);
            p.setStrokeWidth(m.stroke);
            float y = toY(m.value, area, low, high);
            canvas.drawLine((float) area.x, y, (float) (area.x + area.width), y, p);
        }
        Paint line = renderer != null ? new Paint(renderer.line) : new Paint();
        line.setStyle(Paint.Style.STROKE);
        for (j_2 s : dataset.series) {
            Path path = new Path();
            double maxX = Math.max(1, s.xs.isEmpty() ? 1 : s.xs.get(s.xs.size() - 1));
            for (int i = 0; i < s.xs.size(); i++) {
                float x = (float) (area.x + area.width * s.xs.get(i) / maxX);
                float y = toY(s.ys.get(i), area, low, high);
                if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
            }
            canvas.drawPath(path, line);
        }
    }

    private static float toY(double value, i_2 area, double low, double high) {
        return (float) (area.y + area.height * (high - value) / (high - low));
    }
}
