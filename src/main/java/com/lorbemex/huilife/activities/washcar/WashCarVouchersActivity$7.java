package com.lorbemex.huilife.activities.washcar;

import android.view.View;

import com.ali.fixHelper;

/**
 * View.OnClickListener whose native onClick works against the WashCarVouchersActivity stored in
 * this$0.
 */
class WashCarVouchersActivity$7
  implements View.OnClickListener
{
  WashCarVouchersActivity this$0;

  static
  {
    // Binds the native implementations of the methods below
    fixHelper.fixfunc(new int[]{18028, 18029});
  }

  WashCarVouchersActivity$7(WashCarVouchersActivity activity)
  {
    this.this$0 = activity;
  }

  @Override
  public native void onClick(View view);
}
