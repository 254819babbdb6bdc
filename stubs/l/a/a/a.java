/* Stand-in for the chart library GraphView calls (no such library is served): the chart, which draws its plot in the rectangle it is given. */
package l.a.a;

import android.graphics.Canvas;
import android.graphics.PointF;

import l.a.a.r.e_2;
import l.a.a.r.g_2;
import l.a.a.t.TextTitle;
import l.a.a.t.a0;
import l.a.c.e.i_2;

public class a {
    private final a0 plot;
    private final TextTitle title = new TextTitle();

    a(l.a.b.n.g_2 dataset) {
        plot = new a0(dataset);
    }

    /** Adds a change listener */
    public void a(e_2 listener) {
    }

    /** Adds a progress listener */
    public void b(g_2 listener) {
    }

    /** Sets anti-aliasing */
    public void B(boolean antiAlias) {
    }

    /** Sets the background */
    public void z(l.a.c.d_2 background) {
    }

    public TextTitle t() {
        return title;
    }

    public a0 u() {
        return plot;
    }

    /** Draws the chart */
    public void d(Canvas canvas, i_2 area, PointF anchor, d_2 state) {
        plot.draw(canvas, area);
    }
}
