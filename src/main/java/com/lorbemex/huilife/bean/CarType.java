/*
 * Serializable holder for a car type string and the id of the view currently marked as selected,
 * both reached only through native accessors, with a native toString.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.io.Serializable;

/**
 * 类型 <br/>
 */
public class CarType implements Serializable {
    /**
     * Changing this value breaks reading back instances serialized earlier.
     */
    private static final long serialVersionUID = 5722017412738389020L;
    private String carTypes;

    /**选中状态Id*/
    private int selectViewId;

    static {
        fixHelper.fixfunc(new int[]{17210, 17211, 17212, 17213, 17214, 17215});
    }

    public CarType() {
    }

    public native String getCarTypes();

    public native void setCarTypes(String carTypes);

    public native int getSelectViewId();

    public native void setSelectViewId(int selectViewId);

    @Override
    public native String toString();

}
