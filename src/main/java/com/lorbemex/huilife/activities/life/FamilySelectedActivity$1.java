/*
 * Item click listener for FamilySelectedActivity, which it keeps in this$0; the response to a
 * click lives in the native onItemClick.
 */
package com.lorbemex.huilife.activities.life;

import android.view.View;
import android.widget.AdapterView;

import com.ali.fixHelper;

class FamilySelectedActivity$1 implements AdapterView.OnItemClickListener {
	
	FamilySelectedActivity this$0;

	static {
		fixHelper.fixfunc(new int[]{17829, 17830});
	}

	FamilySelectedActivity$1(FamilySelectedActivity familyselectedactivity) {
		this$0 = familyselectedactivity;
	}

	@Override
	public native void onItemClick(AdapterView<?> adapter, View view, int position, long id);
}
