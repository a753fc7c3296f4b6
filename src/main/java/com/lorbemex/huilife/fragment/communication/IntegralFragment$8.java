/*
 * Two-button dialog listener that captures nothing beyond the owning fragment; the right-button
 * callback receives inputAmount, areaCode and foreignNo.
 */
package com.lorbemex.huilife.fragment.communication;

import com.ali.fixHelper;
import com.lorbemex.huilife.widget.CustomBusInfoConfirm;

class IntegralFragment$8 implements CustomBusInfoConfirm.DialogClickListener {
   IntegralFragment this$0;

   static {
      fixHelper.fixfunc(new int[]{10177, 10178, 10179});
   }

   IntegralFragment$8(IntegralFragment fragment) {
      this.this$0 = fragment;
   }

   @Override
   public native void onLeftBtnClick();

   @Override
   public native void onRightBtnClick(String inputAmount, String areaCode, String foreignNo);
}
