/* Stand-in for the chart library GraphView calls (no such library is served): an ellipse, the shape of a point. */
package l.a.c.e;

public class e_2 {
    public e_2(float x, float y, float width, float height) {
    }
}
