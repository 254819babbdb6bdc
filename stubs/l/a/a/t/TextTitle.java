/* Stand-in for the chart library GraphView calls (no such library is served): the chart title. */
package l.a.a.t;

public class TextTitle {
    /** Sets the colour */
    public void V(l.a.c.d_2 paint) {
    }

    /** Sets the font */
    public void T(l.a.c.e.c font) {
    }
}
