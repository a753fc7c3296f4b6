/*
 * Click listener holding the owning IntegralFragment in this$0; its onClick body is native.
 */
package com.lorbemex.huilife.fragment.communication;

import android.view.View;

import com.ali.fixHelper;

class IntegralFragment$2 implements View.OnClickListener {
   IntegralFragment this$0;

   static {
      fixHelper.fixfunc(new int[]{12681, 12682});
   }

   IntegralFragment$2(IntegralFragment fragment) {
      this.this$0 = fragment;
   }

   @Override
   public native void onClick(View v);
}
