/*
 * Base for map overlays. Each instance gets its own id from CommonUtil.getUUID and a type code
 * that the subclass's setType sets during construction. The click and long-press listeners stay
 * null until a caller sets them.
 */
package com.draletor.DraleTor.map.sdk.domain.overlay;

import com.draletor.DraleTor.map.sdk.listeners.OverlayerClickListener;
import com.draletor.DraleTor.map.sdk.listeners.OverlayerLongPressListener;
import com.draletor.DraleTor.map.sdk.utils.CommonUtil;

/**
 * 基础覆盖物
 */
public abstract class Overlayer {

    public static final int MARK_POINT = 1001;    //标注点
    public static final int MARK_LINE = 1002;//标注线
    public static final int MARK_BITMAP = 1003;//标注图标

    protected int type;
    /**
     * Generated for each instance at construction; setId can replace it, even with null or an id
     * another overlay already uses.
     */
    private String id = CommonUtil.getUUID();//唯一标示
    private OverlayerClickListener clickListener;

    private OverlayerLongPressListener longPressListener;


    public Overlayer() {
        setType();
    }

    /**
     * @param id 设置唯一标示
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * @return 获取当前覆盖物的类型
     * MARK_POINT 标注点
     * MARK_LINE 标注线
     * MARK_BITMAP 标注图标
     */

    public int getType() {
        return type;
    }

    /**
     * 设置了标注点击事件就设置，不设置就不响应点击事件处理
     *
     * @return 获取覆盖物的点击监听
     */
    public OverlayerClickListener getClickListener() {
        return clickListener;
    }

    /**
     * @param clickListener 覆盖物点击事件，返回 点信息，线信息，图标信息
     */
    public void setClickListener(OverlayerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * @return 获取覆盖物的长按监听
     */
    public OverlayerLongPressListener getLongPressListener() {
        return longPressListener;
    }


    /**
     * 设置了长按事件就设置，不设置就不响应长按事件处理
     *
     * @param longPressListener 覆盖物长按事件，返回 点信息，线信息，图标信息
     */
    public void setLongPressListener(OverlayerLongPressListener longPressListener) {
        this.longPressListener = longPressListener;
    }


    /**
     * Called from the constructor before subclass field initialisers run, so overrides should only
     * assign type and read no subclass fields.
     */
    abstract void setType();
}
