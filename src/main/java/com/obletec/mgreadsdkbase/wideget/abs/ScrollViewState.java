/*
 * Integer scroll states: idle, dragging, and settling after release.
 */
package com.obletec.mgreadsdkbase.wideget.abs;

public interface ScrollViewState {
    int SCROLL_STATE_IDLE = 0;
    int SCROLL_STATE_DRAGGING = 1;
    int SCROLL_STATE_SETTLING = 2;
}
