/* Stand-in for the chart library GraphView calls (no such library is served): a series of (x, y) values. */
package l.a.b.n;

import java.util.ArrayList;
import java.util.List;

public class j_2 {
    public final String name;
    public final List<Double> xs = new ArrayList<>();
    public final List<Double> ys = new ArrayList<>();

    public j_2(String name) {
        this.name = name;
    }

    /** Adds a value */
    public void f(double x, double y) {
        xs.add(x);
        ys.add(y);
    }
}
