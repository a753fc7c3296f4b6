/*
 * Mutable holder of four float edges, set by the constructor and then read or changed through
 * public fields.
 */
package com.neusoft.html.elements.support.border;

/**
 * 表示一个矩形的边界
 */
public class Bounds {
    public float left;
    public float top;
    public float right;
    public float bottom;
    public Bounds(float left, float top, float right, float bottom){
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
    
}
