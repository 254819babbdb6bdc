/* Stand-in for the chart library GraphView calls (no such library is served): a value marker, drawn as a horizontal line. */
package l.a.a.t;

public class z {
    final double value;
    final int color;
    final float stroke;

    public z(double value, int color, float stroke) {
        this.value = value;
        this.color = color;
        this.stroke = stroke;
    }
}
