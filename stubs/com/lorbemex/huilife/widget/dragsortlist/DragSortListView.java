package com.lorbemex.huilife.widget.dragsortlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Stand-in for the DragSortListView library (a ListView whose rows are dragged to reorder or flung away to remove),
 * which no registry serves: a plain ListView; it does no dragging itself.
 */
public class DragSortListView extends ListView {

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
