/*
 * Two-button CustomDialog callback created for a BusTicketOrderAdapter.OnClickListenerImpl and
 * holding it in this$1. Each button handler receives the Dialog that was clicked.
 */
package com.lorbemex.huilife.adapter;

import android.app.Dialog;

import com.ali.fixHelper;
import com.lorbemex.huilife.widget.CustomDialog;

/**
 * Through this$1 it can reach the listener's BusTicketOrder. As that listener class is static,
 * this callback has no path back to an adapter.
 */
class BusTicketOrderAdapter$OnClickListenerImpl$1
  implements CustomDialog.DialogClickListener
{
  BusTicketOrderAdapter.OnClickListenerImpl this$1;

  static
  {
    // Binds the native implementations of the methods below
    fixHelper.fixfunc(new int[]{12840, 12841, 12842});
  }

  BusTicketOrderAdapter$OnClickListenerImpl$1(BusTicketOrderAdapter.OnClickListenerImpl listener)
  {
    this.this$1 = listener;
  }

  @Override
  public native void onLeftBtnClick(Dialog dialog);

  @Override
  public native void onRightBtnClick(Dialog dialog);
}
