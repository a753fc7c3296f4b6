package com.neusoft.html.elements.support.css;

import android.text.TextUtils;

/**
 * 结合css属性值和单位进行存储 example: (16px) or (0.4em)
 * 
 */
public class Length
{
    /** 数字 */
    private float value;
    
    /** 单位 */
    private String unit;
    
    /**
     * Initializes this object with the specified values.
     * 
     * @param value the numeric value
     * @param unit px, em ...; "px" when empty
     */
    public Length(float value,String unit)
    {
        // A null unit also counts as empty, so getUnit never returns null.
        this.value = value;
        if (!TextUtils.isEmpty( unit )) {
        	this.unit = unit;
        } else {
        	this.unit = "px";
        }
    }
    
    public float getValue()
    {
        return value;
    }
    
    public String getUnit()
    {
        return unit;
    }
}
