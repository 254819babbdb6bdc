/*
 * Holds no fields; getPermits creates one per row without storing any column values.
 */
package com.bridemex.drivingtest.quiz;

public class Permit {
}
