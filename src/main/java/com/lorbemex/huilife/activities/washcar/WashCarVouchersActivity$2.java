/*
 * Handles item clicks for a WashShopAdapter on behalf of the WashCarVouchersActivity held in
 * this$0. Each click delivers both the clicked View and its WashCarShop to the native onItemClick.
 */
package com.lorbemex.huilife.activities.washcar;

import android.view.View;

import com.ali.fixHelper;
import com.lorbemex.huilife.adapter.WashShopAdapter;
import com.lorbemex.huilife.bean.WashCarShop;

class WashCarVouchersActivity$2
  implements WashShopAdapter.OnRecyclerViewItemClickListener
{
  WashCarVouchersActivity this$0;

  static
  {
    // Binds the native implementations of the methods below
    fixHelper.fixfunc(new int[]{18282, 18283});
  }

  WashCarVouchersActivity$2(WashCarVouchersActivity activity)
  {
    this.this$0 = activity;
  }

  @Override
  public native void onItemClick(View view, WashCarShop washCarShop);
}
