package com.lorbemex.huilife.activities.washcar;

import android.view.View;

import com.ali.fixHelper;

/**
 * View.OnClickListener that keeps the given WashCarVouchersActivity in this$0. Its click handling
 * lives entirely in the native onClick.
 */
class WashCarVouchersActivity$5
  implements View.OnClickListener
{
  WashCarVouchersActivity this$0;

  static
  {
    // Binds the native implementations of the methods below
    fixHelper.fixfunc(new int[]{18019, 18020});
  }

  WashCarVouchersActivity$5(WashCarVouchersActivity activity)
  {
    this.this$0 = activity;
  }

  @Override
  public native void onClick(View view);
}
