package com.bridemex.drivingtest;

/**
 * Representa un punto en el grafico de estadisticas
 */
public class GraphPoint {
    /**
     * Score of one test entry, as filled in by GraphFragment.
     */
    public float value;

    public GraphPoint(float value){
        this.value = value;
    }
}
