/* Stand-in for the chart library GraphView calls (no such library is served): the chart change listener. */
package l.a.a.r;

public interface e_2 {
    void L(c event);
}
