package com.lorbemex.huilife.widget.dragsortlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Stand-in for the DragSortListView library (a ListView whose rows are dragged to reorder or flung away to remove),
 * which no registry serves: a plain ListView that keeps the listeners it is given; it does no dragging itself.
 */
public class DragSortListView extends ListView {

    private DropListener mDropListener;
    private RemoveListener mRemoveListener;
    private DragScrollProfile mScrollProfile;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        mRemoveListener = listener;
    }

    public void setDragScrollProfile(DragScrollProfile profile) {
        mScrollProfile = profile;
    }

    /** 拖动的行放下时: 从 from 移到 to. */
    public interface DropListener {
        void drop(int from, int to);
    }

    /** 行被移除时. */
    public interface RemoveListener {
        void remove(int which);
    }

    /** 拖到列表边缘时的滚动速度. */
    public interface DragScrollProfile {
        float getSpeed(float w, long t);
    }
}
