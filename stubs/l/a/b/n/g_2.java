/* Stand-in for the chart library GraphView calls (no such library is served): a dataset of series. */
package l.a.b.n;

import java.util.ArrayList;
import java.util.List;

public class g_2 {
    public final List<j_2> series = new ArrayList<>();
}
