/* Stand-in for the chart library GraphView calls (no such library is served): a colour. */
package l.a.c;

public class d_2 {
    public d_2(int color) {
    }
}
