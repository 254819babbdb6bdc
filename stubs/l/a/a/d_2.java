/* Stand-in for the chart library GraphView calls (no such library is served): the rendering state. */
package l.a.a;

public class d_2 {
}
