package com.lorbemex.huilife.activities.washcar;

import android.view.View;

import com.ali.fixHelper;

/**
 * Another View.OnClickListener tied to a WashCarVouchersActivity through this$0. It has the same
 * shape as WashCarVouchersActivity$3, with its own native onClick.
 */
class WashCarVouchersActivity$4
  implements View.OnClickListener
{
  WashCarVouchersActivity this$0;

  static
  {
    // Binds the native implementations of the methods below
    fixHelper.fixfunc(new int[]{17990, 17991});
  }

  WashCarVouchersActivity$4(WashCarVouchersActivity activity)
  {
    this.this$0 = activity;
  }

  @Override
  public native void onClick(View view);
}
