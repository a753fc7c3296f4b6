package com.lorbemex.huilife.activities.washcar;

import android.view.View;

import com.ali.fixHelper;

/**
 * View.OnClickListener keeping its WashCarVouchersActivity in this$0. Like the other numbered
 * listeners, it is declared but not registered in this class.
 */
class WashCarVouchersActivity$9
  implements View.OnClickListener
{
  WashCarVouchersActivity this$0;

  static
  {
    // Binds the native implementations of the methods below
    fixHelper.fixfunc(new int[]{17717, 17718});
  }

  WashCarVouchersActivity$9(WashCarVouchersActivity activity)
  {
    this.this$0 = activity;
  }

  @Override
  public native void onClick(View view);
}
