/* Stand-in for the chart library GraphView calls (no such library is served): a chart change event. */
package l.a.a.r;

public class c {
}
