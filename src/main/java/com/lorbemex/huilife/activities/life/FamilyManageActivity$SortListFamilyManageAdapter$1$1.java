/*
 * Dialog button listener made for one family entry. It remembers that FamilyInfo in val$familyInfo
 * and, in this$2, the row click listener that created it; from that listener, access$0 reaches the
 * sort-list adapter. Both button handlers have native bodies.
 */
package com.lorbemex.huilife.activities.life;

import android.app.Dialog;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.FamilyInfo;
import com.lorbemex.huilife.widget.CustomDialog;

class FamilyManageActivity$SortListFamilyManageAdapter$1$1 implements CustomDialog.DialogClickListener {
	private FamilyInfo val$familyInfo;
	FamilyManageActivity$SortListFamilyManageAdapter$1 this$2;

	static {
		fixHelper.fixfunc(new int[]{5030, 5031, 5032});
	}

	FamilyManageActivity$SortListFamilyManageAdapter$1$1(FamilyManageActivity$SortListFamilyManageAdapter$1 familymanageactivity$sortlistfamilymanageadapter$1, FamilyInfo familyinfo) {
		this$2 = familymanageactivity$sortlistfamilymanageadapter$1;
		val$familyInfo = familyinfo;
	}

	@Override
	public native void onLeftBtnClick(Dialog dialog);

	@Override
	public native void onRightBtnClick(Dialog dialog);
}
