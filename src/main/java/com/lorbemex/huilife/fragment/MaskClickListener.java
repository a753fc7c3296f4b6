/*
 * A View.OnClickListener that keeps a HomeFragment and the LinearLayout passed in as mask. Both
 * are fixed at construction and used when onClick runs.
 */
package com.lorbemex.huilife.fragment;

import android.view.View;
import android.widget.LinearLayout;

	class MaskClickListener implements View.OnClickListener{
		HomeFragment fragment;
		private LinearLayout maskLy;
		public MaskClickListener(HomeFragment fragment,LinearLayout mask){
			this.fragment = fragment;
			maskLy = mask;
		}

		@Override
		public void onClick(View v) {

		}
	}
