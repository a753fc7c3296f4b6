/*
 * Click listener that keeps the owning fragment and a LinearLayout named maskLy, both supplied at
 * construction, for use by its native onClick.
 */
package com.lorbemex.huilife.fragment.communication;

import android.view.View;
import android.widget.LinearLayout;

import com.ali.fixHelper;

class IntegralFragment$3 implements View.OnClickListener {
   IntegralFragment this$0;
   private LinearLayout val$maskLy;

   static {
      fixHelper.fixfunc(new int[]{12996, 12997});
   }

   IntegralFragment$3(IntegralFragment fragment, LinearLayout maskLy) {
      this.this$0 = fragment;
      this.val$maskLy = maskLy;
   }

   @Override
   public native void onClick(View v);
}
