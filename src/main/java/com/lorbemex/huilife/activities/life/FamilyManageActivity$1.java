/*
 * Drag-scroll profile for the family drag-sort list. It keeps the owning FamilyManageActivity in
 * this$0, and getSpeed's result for w and t comes from its native body.
 */
package com.lorbemex.huilife.activities.life;

import com.ali.fixHelper;
import com.lorbemex.huilife.widget.dragsortlist.DragSortListView;

class FamilyManageActivity$1 implements DragSortListView.DragScrollProfile {

	FamilyManageActivity this$0;

	static {
		fixHelper.fixfunc(new int[]{10651, 10652});
	}

	FamilyManageActivity$1(FamilyManageActivity familymanageactivity) {
		this$0 = familymanageactivity;
	}

	@Override
	public native float getSpeed(float w, long t);
}
