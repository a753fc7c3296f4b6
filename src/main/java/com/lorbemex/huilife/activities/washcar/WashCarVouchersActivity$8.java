package com.lorbemex.huilife.activities.washcar;

import android.view.View;

import com.ali.fixHelper;

/**
 * View.OnClickListener bound through this$0 to the WashCarVouchersActivity given at construction.
 * Clicks go to the native onClick.
 */
class WashCarVouchersActivity$8
  implements View.OnClickListener
{
  WashCarVouchersActivity this$0;

  static
  {
    // Binds the native implementations of the methods below
    fixHelper.fixfunc(new int[]{17647, 17648});
  }

  WashCarVouchersActivity$8(WashCarVouchersActivity activity)
  {
    this.this$0 = activity;
  }

  @Override
  public native void onClick(View view);
}
