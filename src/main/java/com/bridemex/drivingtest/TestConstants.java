/*
 * Scoring limits; fullScore copies maxScore once, when the class loads.
 */
package com.bridemex.drivingtest;

public class TestConstants {
    public static int maxScore = 100;
    public static int passScore = 85;
    public static int maxErrors = 15;

    public final static int fullScore = maxScore;
}
