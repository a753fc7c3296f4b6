/*
 * Base holder for a Paint; the field is public and can be reassigned.
 */
package com.valvalio.ech.woxin.model;

import android.graphics.Paint;

public class DrawUnit {

    public Paint paint; //画笔

    public DrawUnit(Paint paint){
        this.paint = paint;
    }
}
