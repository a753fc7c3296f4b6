/*
 * Callback letting a listener handle a touch event on a view.
 */
package com.obletec.sdk.migureader.pageflip;

import android.view.MotionEvent;
import android.view.View;

public interface TouchHandleObserver
{
    boolean notifyHandleTouch(View attachView , MotionEvent event);
}
