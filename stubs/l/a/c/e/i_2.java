/* Stand-in for the chart library GraphView calls (no such library is served): a rectangle. */
package l.a.c.e;

public class i_2 {
    public final double x, y, width, height;

    public i_2(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
