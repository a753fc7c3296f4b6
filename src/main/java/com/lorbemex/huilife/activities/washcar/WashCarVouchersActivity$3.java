package com.lorbemex.huilife.activities.washcar;

import android.view.View;

import com.ali.fixHelper;

/**
 * Plain View.OnClickListener bound to one WashCarVouchersActivity through this$0. Its only
 * behaviour is the native onClick.
 */
class WashCarVouchersActivity$3
  implements View.OnClickListener
{
  WashCarVouchersActivity this$0;

  static
  {
    // Binds the native implementations of the methods below
    fixHelper.fixfunc(new int[]{17947, 17948});
  }

  WashCarVouchersActivity$3(WashCarVouchersActivity activity)
  {
    this.this$0 = activity;
  }

  @Override
  public native void onClick(View view);
}
