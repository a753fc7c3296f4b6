/*
 * Dialog button listener that keeps an areaType string given at construction; the right-button
 * callback receives inputAmount, areaCode and foreignNo from the dialog.
 */
package com.lorbemex.huilife.fragment.communication;

import com.ali.fixHelper;
import com.lorbemex.huilife.widget.CustomBusInfoConfirm;

class IntegralFragment$10 implements CustomBusInfoConfirm.DialogClickListener {
   IntegralFragment this$0;
   private String val$areaType;

   static {
      fixHelper.fixfunc(new int[]{1562, 1563, 1564});
   }

   IntegralFragment$10(IntegralFragment fragment, String areaType) {
      this.this$0 = fragment;
      this.val$areaType = areaType;
   }

   @Override
   public native void onLeftBtnClick();

   @Override
   public native void onRightBtnClick(String inputAmount, String areaCode, String foreignNo);
}
