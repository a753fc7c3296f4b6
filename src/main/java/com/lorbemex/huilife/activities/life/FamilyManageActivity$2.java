/*
 * Drop listener for the family drag-sort list. It holds the owning FamilyManageActivity in this$0,
 * and drop receives the from and to positions of a moved item.
 */
package com.lorbemex.huilife.activities.life;

import com.ali.fixHelper;
import com.lorbemex.huilife.widget.dragsortlist.DragSortListView;

class FamilyManageActivity$2 implements DragSortListView.DropListener {
	
	FamilyManageActivity this$0;

	static {
		fixHelper.fixfunc(new int[]{10755, 10756});
	}

	FamilyManageActivity$2(FamilyManageActivity familymanageactivity) {
		this$0 = familymanageactivity;
	}

	@Override
	public native void drop(int from, int to);
}
