/* Stand-in for the chart library GraphView calls (no such library is served): an axis; only the range it is given counts here. */
package l.a.a.o;

import l.a.c.d_2;
import l.a.c.e.c;

public class v {
    public double lower, upper;
    public boolean hasRange;

    /** Sets the range */
    public void z0(double lower, double upper) {
        this.lower = lower;
        this.upper = upper;
        hasRange = true;
    }

    public void b0(boolean visible) {
    }

    public void X(d_2 paint) {
    }

    public void V(d_2 paint) {
    }

    public void a0(d_2 paint) {
    }

    public void y0(double length) {
    }

    public void C0(double length) {
    }

    public void W(c font) {
    }

    public void Z(c font) {
    }
}
