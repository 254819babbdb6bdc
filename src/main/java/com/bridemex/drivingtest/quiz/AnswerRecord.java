/*
 * Holds a graded test's counts and verdict as public fields, with no logic of its own.
 */
package com.bridemex.drivingtest.quiz;

/**
 * Result of grading a test: computeStats fills correct, errors, percent (0 to 100) and passed.
 */
public class AnswerRecord {
    public int correct;
    public int errors;
    public float percent;
    public boolean passed;
    public int score;
}
