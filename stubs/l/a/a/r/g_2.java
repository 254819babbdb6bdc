/* Stand-in for the chart library GraphView calls (no such library is served): the chart progress listener. */
package l.a.a.r;

public interface g_2 {
    void h(f_2 event);
}
