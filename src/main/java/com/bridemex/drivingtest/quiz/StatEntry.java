package com.bridemex.drivingtest.quiz;

/** Single record of the past test stats. */

public class StatEntry {
    public int errors;
    public boolean correct;
}
