/*
 * A View.OnClickListener that stores the HomeFragment it is given and keeps that fragment
 * reachable for as long as the listener itself is referenced.
 */
package com.lorbemex.huilife.fragment;

import android.view.View;

	class HomeClickListenerFour implements View.OnClickListener{
		HomeFragment fragment;
		HomeClickListenerFour(HomeFragment fragment){
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
		}
	}
