/*
 * Handles the left and right buttons of a CustomDialog for one BoundInfo and keeps the delete
 * listener it was built with; both button handlers are declared native.
 */
package com.lorbemex.huilife.fragment;

import android.app.Dialog;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.BoundInfo;
import com.lorbemex.huilife.widget.CustomDialog;

/**
 * 弹出框监听
 */
class FamilyEdiFragment$PayCostBillAdapter$2$1 implements
		CustomDialog.DialogClickListener {

	/**
	 * Through FamilyEdiFragment$PayCostBillAdapter$2.access$0, this reference leads back to the
	 * owning adapter.
	 */
	FamilyEdiFragment$PayCostBillAdapter$2 parent;
	private BoundInfo bInfo;

	static {
		fixHelper.fixfunc(new int[]{9194, 9195, 9196});
	}

	FamilyEdiFragment$PayCostBillAdapter$2$1(FamilyEdiFragment$PayCostBillAdapter$2 parent,
			BoundInfo bInfo) {
		this.parent = parent;
		this.bInfo = bInfo;
	}

	@Override
	public native void onLeftBtnClick(Dialog dialog);

	@Override
	public native void onRightBtnClick(Dialog dialog);
}
