/*
 * SeekBar listener built with the owning fragment, two dialog TextViews and an integral value, all
 * fixed at construction; the three tracking callbacks are native.
 */
package com.lorbemex.huilife.fragment.communication;

import android.widget.SeekBar;
import android.widget.TextView;

import com.ali.fixHelper;

class IntegralFragment$1 implements SeekBar.OnSeekBarChangeListener {
   IntegralFragment this$0;
   private int val$jifenValue;
   private TextView val$tv_dialog_jifen;
   private TextView val$tv_dialog_ticket;

   static {
      fixHelper.fixfunc(new int[]{12768, 12769, 12770, 12771});
   }

   /**
    * Argument order is fragment, jifen TextView, value, then ticket TextView; both views share a
    * type, so swapping them still compiles.
    */
   IntegralFragment$1(IntegralFragment fragment, TextView tvDialogJifen, int jifenValue, TextView tvDialogTicket) {
      this.this$0 = fragment;
      this.val$tv_dialog_jifen = tvDialogJifen;
      this.val$jifenValue = jifenValue;
      this.val$tv_dialog_ticket = tvDialogTicket;
   }

   @Override
   public native void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

   @Override
   public native void onStartTrackingTouch(SeekBar seekBar);

   @Override
   public native void onStopTrackingTouch(SeekBar seekBar);
}
