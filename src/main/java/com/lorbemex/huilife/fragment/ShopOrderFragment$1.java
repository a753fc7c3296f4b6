/*
 * Item-click listener stored in ShopOrderFragment's listener field; it keeps the owning fragment
 * in this$0, and its onItemClick body is native.
 */
package com.lorbemex.huilife.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ali.fixHelper;

class ShopOrderFragment$1 implements AdapterView.OnItemClickListener {
   ShopOrderFragment this$0;

   static {
      fixHelper.fixfunc(new int[]{12056, 12057});
   }

   ShopOrderFragment$1(ShopOrderFragment fragment) {
      this.this$0 = fragment;
   }

   @Override
   public native void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
