/*
 * Click listener bound to one row of the sort-list adapter; it holds that row's FamilyInfo and the
 * adapter. access$0 exposes the adapter to the dialog listener built from this class, which keeps
 * this listener in its this$2 field.
 */
package com.lorbemex.huilife.activities.life;

import android.view.View;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.FamilyInfo;

class FamilyManageActivity$SortListFamilyManageAdapter$1 implements View.OnClickListener {
	private FamilyInfo val$familyInfo;
	FamilyManageActivity.SortListFamilyManageAdapter this$1;

	static {
		fixHelper.fixfunc(new int[]{1426, 1427});
	}

	/**
	 * Passing a null listener throws NullPointerException.
	 */
	static FamilyManageActivity.SortListFamilyManageAdapter access$0(FamilyManageActivity$SortListFamilyManageAdapter$1 listener) {
		return listener.this$1;
	}

	FamilyManageActivity$SortListFamilyManageAdapter$1(FamilyManageActivity.SortListFamilyManageAdapter familymanageactivity$sortlistfamilymanageadapter, FamilyInfo familyinfo) {
		this$1 = familymanageactivity$sortlistfamilymanageadapter;
		val$familyInfo = familyinfo;
	}

	@Override
	public native void onClick(View view);
}
