/*
 * Event value holding a type code plus one payload: a progress int, a Boolean flag or a text.
 * Which payload is set depends on the constructor used. Fields the chosen constructor does not set
 * keep their defaults: 0 for progress and null for isShow and text.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

public class AnyEventType {
    private int type;
    private int progress;
    private String text;
    private Boolean isShow;

    static {
        fixHelper.fixfunc(new int[]{13650, 13651, 13652, 13653, 13654, 13655, 13656, 13657, 13658, 13659, 13660});
    }

    public native Boolean getIsShow();

    public native void setIsShow(Boolean show);

    public native int getType();

    public native void setType(int type);

    public native int getProgress();

    public native void setProgress(int progress);

    public native String getText();

    public native void setText(String text);

    public AnyEventType(int type, int progress) {
        this.type = type;
        this.progress = progress;
    }
    public AnyEventType(int type, Boolean show) {
        this.type = type;
        this.isShow = show;
    }
    public AnyEventType(int type, String text) {
        this.type = type;
        this.text = text;
    }

    /**
     * Type codes 1 to 3 correspond to the three payload constructors, but the constructors do not
     * check that the code and the payload agree.
     */
    public static final int TYPE_PROGRESS = 1;
    public static final int TYPE_TEXT = 2;
    public static final int TYPE_BOOLEAN = 3;
    /** 用户登录 */
    public static final int USER_LOGIN = 4;
}
