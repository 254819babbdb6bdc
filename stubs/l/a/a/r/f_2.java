/* Stand-in for the chart library GraphView calls (no such library is served): a chart progress event. */
package l.a.a.r;

public class f_2 {
}
