/* Stand-in for the chart library GraphView calls (no such library is served): the line renderer; its first paint draws the line. */
package l.a.a.u.e;

import android.graphics.Paint;

public class e_2 {
    public final Paint line;

    public e_2(Paint line, Paint fill, boolean shapes) {
        this.line = line;
    }

    /** Sets the line width */
    public void n1(int series, float width) {
        line.setStrokeWidth(width);
    }

    public void b1(int series, boolean visible) {
    }

    public void S0(boolean filled) {
    }

    public void k1(int series, l.a.c.e.e_2 shape) {
    }

    public void i1(int series, l.a.c.d_2 paint) {
    }
}
