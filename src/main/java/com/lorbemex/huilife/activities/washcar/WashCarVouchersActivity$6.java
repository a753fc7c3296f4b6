/*
 * View.OnClickListener holding a WashCarVouchersActivity in this$0 and handling clicks in a native
 * onClick. WashCarVouchersActivity$6$1 stores an instance of this class, and the static access$0
 * hands back that instance's activity.
 */
package com.lorbemex.huilife.activities.washcar;

import android.view.View;

import com.ali.fixHelper;

class WashCarVouchersActivity$6
  implements View.OnClickListener
{
  WashCarVouchersActivity this$0;

  static
  {
    // Binds the native implementations of the methods below
    fixHelper.fixfunc(new int[]{18015, 18016});
  }

  /**
   * Package-private static accessor that returns the activity held by the given listener. Code
   * that keeps only a WashCarVouchersActivity$6 can use it to reach the activity.
   */
  static WashCarVouchersActivity access$0(WashCarVouchersActivity$6 listener)
  {
    return listener.this$0;
  }

  WashCarVouchersActivity$6(WashCarVouchersActivity activity)
  {
    this.this$0 = activity;
  }

  @Override
  public native void onClick(View view);
}
