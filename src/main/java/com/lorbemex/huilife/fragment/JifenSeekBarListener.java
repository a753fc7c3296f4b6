/*
 * A SeekBar.OnSeekBarChangeListener bound to a HomeFragment and two dialog TextViews, with a
 * points value fixed at construction. Android calls onStartTrackingTouch when a drag begins,
 * onProgressChanged for each change, and onStopTrackingTouch when the drag ends.
 */
package com.lorbemex.huilife.fragment;

import android.widget.SeekBar;
import android.widget.TextView;

	class JifenSeekBarListener implements SeekBar.OnSeekBarChangeListener{
		HomeFragment fragment;
		private TextView tvDialogJifen,tvDialogTicket;
		private int jifenValue;
		public JifenSeekBarListener(HomeFragment fragment,TextView dialogJifen,int jifenVal,TextView dialogTicket){
			this.fragment = fragment;
			tvDialogJifen = dialogJifen;
			// The int is copied here, so later changes to the caller's value are not seen by this
			// listener.
			jifenValue = jifenVal;
			tvDialogTicket = dialogTicket;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}
		
	}
