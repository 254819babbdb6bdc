/* Stand-in for the chart library GraphView calls (no such library is served): the chart factory. */
package l.a.a;

import l.a.a.t.u;
import l.a.b.n.g_2;

public class c {
    /** A line chart of the dataset */
    public static a a(String title, String xLabel, String yLabel, g_2 dataset, u orientation, boolean legend, boolean tooltips, boolean urls) {
        return new a(dataset);
    }
}
