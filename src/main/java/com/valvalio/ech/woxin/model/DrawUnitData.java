/*
 * Describes one coloured chart segment (a fee string, a colour int, a percent and a type name) and
 * offers two fixed colour palettes as static arrays.
 */
package com.valvalio.ech.woxin.model;

import android.graphics.Color;

public class DrawUnitData {

    /**
     * Colors are parsed once at class load into packed ARGB ints by Color.parseColor. The array
     * reference is final, but its elements can still be overwritten by any caller. colors holds
     * ten entries, at indices 0 to 9.
     */
    public final static int[] colors = new int[]{Color.parseColor("#477AE5"), Color.parseColor("#ffce55"),
            Color.parseColor("#a0d468"), Color.parseColor("#47cde5"), Color.parseColor("#eae81c"),
            Color.parseColor("#fea055"), Color.parseColor("#fb6e52"), Color.parseColor("#ef3e3e"),
            Color.parseColor("#fc55af"), Color.parseColor("#c776fa")};

    /**
     * searchColors holds five entries, so an index of 5 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    public final static int[] searchColors = new int[] {Color.parseColor("#eeaa2f"), Color.parseColor("#8fc31f"),
        Color.parseColor("#6389c0"), Color.parseColor("#dd7687"), Color.parseColor("#4bb2d8") };

    private String fee;

    /**
     * The colour defaults to 0 until setDrawColor is called.
     */
    private int mDrawcolor;

    private float mPercent;

    private String mTypeName;

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setDrawColor(int drawcolor){
        this.mDrawcolor = drawcolor;
    }

    public int getDrawColor(){
        return mDrawcolor;
    }

    public void setPercent(float percent){
        this.mPercent = percent;
    }

    public float getPercent(){
        return mPercent;
    }

    public void setTypeName(String typename){
        this.mTypeName = typename;
    }

    public String getTypeName(){
        return mTypeName;
    }
}
