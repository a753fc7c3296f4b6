/*
 * Defines the drag states for selection handles: begin, end, or none.
 */
package com.obletec.sdk.migureader.compose;

public class SelectTextView {

    public final static int DRAG_BEGIN = 0;
    public final static int DRAG_END = 1;
    public final static int DRAG_NONE = -1;

}
