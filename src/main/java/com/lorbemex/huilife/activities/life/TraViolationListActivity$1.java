/*
 * DropListener for the activity's DragSortListView; the list calls drop with the row's start and
 * end positions when a dragged row is released.
 */
package com.lorbemex.huilife.activities.life;

import com.ali.fixHelper;
import com.lorbemex.huilife.widget.dragsortlist.DragSortListView;

class TraViolationListActivity$1 implements DragSortListView.DropListener {
	TraViolationListActivity this$0;

	// Method bodies are bound natively.
	static {
		fixHelper.fixfunc(new int[]{3598, 3599});
	}

	TraViolationListActivity$1(TraViolationListActivity activity) {
		this$0 = activity;
	}

	@Override
	public native void drop(int from, int to);
}
