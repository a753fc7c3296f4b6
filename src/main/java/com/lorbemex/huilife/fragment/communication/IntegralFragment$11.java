/*
 * Confirm listener for a CustomBusInfoConfirm dialog that keeps the owning fragment in this$0;
 * onConfirm is native.
 */
package com.lorbemex.huilife.fragment.communication;

import com.ali.fixHelper;
import com.lorbemex.huilife.widget.CustomBusInfoConfirm;

class IntegralFragment$11 implements CustomBusInfoConfirm.ConfirmClickListener {
   IntegralFragment this$0;

   static {
      fixHelper.fixfunc(new int[]{1515, 1516});
   }

   IntegralFragment$11(IntegralFragment fragment) {
      this.this$0 = fragment;
   }

   @Override
   public native void onConfirm();
}
