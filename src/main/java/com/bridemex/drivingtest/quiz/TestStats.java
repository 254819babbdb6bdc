/*
 * Collects past test results: test count, passes, pass percentage and each entry, as filled by
 * queryStats.
 */
package com.bridemex.drivingtest.quiz;

import java.util.ArrayList;

public class TestStats {
    public int total;
    public int correct;
    public float percent;
    public ArrayList<StatEntry> entries;

    public TestStats() {
        entries = new ArrayList<>();
    }
}
