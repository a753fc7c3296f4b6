/*
 * Click listener bound to one MedicalActivity through this$0; its native onClick receives the view
 * that was tapped.
 */
package com.lorbemex.huilife.activities;

import android.view.View;

import com.ali.fixHelper;

class MedicalActivity$1 implements View.OnClickListener {
	MedicalActivity this$0;

	// binds the native method implementations
	static {
		fixHelper.fixfunc(new int[]{1036, 1037});
	}

	MedicalActivity$1(MedicalActivity medicalActivity) {
		this.this$0 = medicalActivity;
	}

	@Override
	public native void onClick(View view);
}
