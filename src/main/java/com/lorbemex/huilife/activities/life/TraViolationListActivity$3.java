/*
 * DragScrollProfile for the DragSortListView; getSpeed takes a float w and a long t and returns
 * the scroll speed as a float.
 */
package com.lorbemex.huilife.activities.life;

import com.ali.fixHelper;
import com.lorbemex.huilife.widget.dragsortlist.DragSortListView;

class TraViolationListActivity$3 implements DragSortListView.DragScrollProfile {
	TraViolationListActivity this$0;

	// Method bodies are bound natively.
	static {
		fixHelper.fixfunc(new int[]{4214, 4215});
	}

	TraViolationListActivity$3(TraViolationListActivity activity) {
		this$0 = activity;
	}

	@Override
	public native float getSpeed(float w, long t);
}
