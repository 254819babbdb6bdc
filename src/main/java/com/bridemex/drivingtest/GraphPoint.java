package com.bridemex.drivingtest;

/**
 * Representa un punto en el grafico de estadisticas
 */
public class GraphPoint {
    /**
     * Errors of one stored test, as filled in by GraphFragment.
     */
    public float value;

    public GraphPoint(float value){
        this.value = value;
    }
}
