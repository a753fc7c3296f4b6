/*
 * Item-click listener for an AdapterView that holds the owning IntegralFragment in this$0; the
 * native onItemClick gets the clicked position as pos.
 */
package com.lorbemex.huilife.fragment.communication;

import android.view.View;
import android.widget.AdapterView;

import com.ali.fixHelper;

class IntegralFragment$4 implements AdapterView.OnItemClickListener {
   IntegralFragment this$0;

   static {
      fixHelper.fixfunc(new int[]{12838, 12839});
   }

   IntegralFragment$4(IntegralFragment fragment) {
      this.this$0 = fragment;
   }

   @Override
   public native void onItemClick(AdapterView<?> parent, View view, int pos, long id);
}
