/* Stand-in for the chart library GraphView calls (no such library is served): a collection of series. */
package l.a.b.n;

public class k_2 extends g_2 {
    /** Adds a series */
    public void X(j_2 s) {
        series.add(s);
    }
}
