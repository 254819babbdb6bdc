/* Stand-in for the chart library GraphView calls (no such library is served): the plot orientation. */
package l.a.a.t;

public enum u {
    p
}
