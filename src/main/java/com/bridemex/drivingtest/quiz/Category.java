package com.bridemex.drivingtest.quiz;

/**
 * counter holds the number of questions selectTestQuestions will pick from this category. percent
 * runs from 0 to 100.
 */
public class Category {
    public int id;
    public String name;
    public String description;
    public int counter;
    public float percent;
    public String percentText;
    public String countText;
    public int questionTotal;
    public boolean enabled; // Only enabled categories are picked for a test
}
