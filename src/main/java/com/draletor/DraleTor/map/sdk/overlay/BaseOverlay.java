/*
 * Contract for one map layer: a subclass records its OverlayType and visibility, rebuilds or
 * clears its state in initData, answers Android lifecycle and touch callbacks, and paints itself
 * in draw from the canvas plus the current map matrix, zoom and rotation in degrees.
 */
package com.draletor.DraleTor.map.sdk.overlay;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;

import com.draletor.DraleTor.map.sdk.enums.OverlayType;

public abstract class BaseOverlay {
    /**
     * Null until a subclass constructor assigns its layer kind.
     */
    public OverlayType type;
    /**
     * 是否可见
     */
    public boolean isVisible = true;

    /**
     * android life cycle
     */
    public abstract void onPause();

    public abstract void onResume();

    public abstract void onDestroy();

    /**
     * 初始化数据
     */
    public abstract void initData();


    /*******************************touch*******************************************************/

    /**
     * overlay touch in response to
     *
     * @param motionEvent
     */
    public abstract void onTap(MotionEvent motionEvent);

    public abstract void onLongPress(MotionEvent motionEvent);

    public abstract void onTouchEvent(MotionEvent motionEvent);


    /*******************************绘制*********************************************************/

    /**
     * @param canvas
     * @param currentMatrix
     * @param currentZoom
     * @param currentRotateDegrees
     */
    public abstract void draw(Canvas canvas, Matrix currentMatrix, float currentZoom, float currentRotateDegrees);

}
