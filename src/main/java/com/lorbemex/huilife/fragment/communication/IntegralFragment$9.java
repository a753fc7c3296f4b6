/*
 * Two-button dialog listener that captures nothing beyond the owning fragment; the right-button
 * callback receives inputAmount, areaCode and foreignNo.
 */
package com.lorbemex.huilife.fragment.communication;

import com.ali.fixHelper;
import com.lorbemex.huilife.widget.CustomBusInfoConfirm;

class IntegralFragment$9 implements CustomBusInfoConfirm.DialogClickListener {
   IntegralFragment this$0;

   static {
      fixHelper.fixfunc(new int[]{10645, 10646, 10647});
   }

   IntegralFragment$9(IntegralFragment fragment) {
      this.this$0 = fragment;
   }

   @Override
   public native void onLeftBtnClick();

   @Override
   public native void onRightBtnClick(String inputAmount, String areaCode, String foreignNo);
}
