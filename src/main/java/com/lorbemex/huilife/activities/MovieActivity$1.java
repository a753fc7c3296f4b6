/*
 * List item click listener tied to one MovieActivity; onItemClick gets the adapter view, the row
 * view, the row's adapter position and its row id.
 */
package com.lorbemex.huilife.activities;

import android.view.View;
import android.widget.AdapterView;

import com.ali.fixHelper;

class MovieActivity$1 implements AdapterView.OnItemClickListener {
	MovieActivity this$0;

	// binds the native method implementations
	static {
		fixHelper.fixfunc(new int[]{13037, 13038});
	}

	MovieActivity$1(MovieActivity movieActivity) {
		this.this$0 = movieActivity;
	}

	@Override
	public native void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id);
}
