/* Stand-in for the chart library GraphView calls (no such library is served): a font. */
package l.a.c.e;

public class c {
    public c(String name, int style, int size) {
    }
}
