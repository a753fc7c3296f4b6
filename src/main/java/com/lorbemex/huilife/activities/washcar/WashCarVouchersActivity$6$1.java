/*
 * Unsubscribe callback for a WashCarBusHandleMenu that holds the enclosing
 * WashCarVouchersActivity$6 listener in this$1. It does not hold the activity itself;
 * WashCarVouchersActivity$6.access$0 returns that.
 */
package com.lorbemex.huilife.activities.washcar;

import com.ali.fixHelper;
import com.lorbemex.huilife.widget.WashCarBusHandleMenu;

class WashCarVouchersActivity$6$1
  implements WashCarBusHandleMenu.OnUnsubscribeListener
{
  WashCarVouchersActivity$6 this$1;

  static
  {
    // Binds the native implementations of the methods below
    fixHelper.fixfunc(new int[]{16301, 16302});
  }

  WashCarVouchersActivity$6$1(WashCarVouchersActivity$6 listener)
  {
    this.this$1 = listener;
  }

  @Override
  public native void onUnsubscribe();
}
