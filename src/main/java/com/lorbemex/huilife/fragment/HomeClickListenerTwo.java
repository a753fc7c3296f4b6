/*
 * A View.OnClickListener bound at construction to one HomeFragment, which it keeps reachable for
 * as long as the listener lives.
 */
package com.lorbemex.huilife.fragment;

import android.view.View;

	class HomeClickListenerTwo implements View.OnClickListener{
		HomeFragment fragment;
		HomeClickListenerTwo(HomeFragment fragment){
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {

		}
	}
