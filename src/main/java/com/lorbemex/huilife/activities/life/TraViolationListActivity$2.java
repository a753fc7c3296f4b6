/*
 * RemoveListener for the DragSortListView; remove receives the index of the row the list removed,
 * and the activity is held in this$0.
 */
package com.lorbemex.huilife.activities.life;

import com.ali.fixHelper;
import com.lorbemex.huilife.widget.dragsortlist.DragSortListView;

class TraViolationListActivity$2 implements DragSortListView.RemoveListener {
	TraViolationListActivity this$0;

	// Method bodies are bound natively.
	static {
		fixHelper.fixfunc(new int[]{3633, 3634});
	}

	TraViolationListActivity$2(TraViolationListActivity activity) {
		this$0 = activity;
	}

	@Override
	public native void remove(int which);
}
