/*
 * Listener for a CustomDialog's left and right buttons, built from an InsInfoAdapter$1 click
 * listener and a row position. Either native handler can reach the adapter through that listener's
 * access$0 and knows which row it concerns.
 */
package com.lorbemex.huilife.activities.life;

import android.app.Dialog;

import com.ali.fixHelper;
import com.lorbemex.huilife.widget.CustomDialog;

class WriteBusTicketOrderActivity$InsInfoAdapter$1$1
  implements CustomDialog.DialogClickListener
{
  WriteBusTicketOrderActivity$InsInfoAdapter$1 this$2;
  /**
   * Only the constructor assigns this, so the position stays fixed for the dialog listener's
   * lifetime.
   */
  private int val$position;

  static
  {
    fixHelper.fixfunc(new int[]{16965, 16966, 16967});
  }

  WriteBusTicketOrderActivity$InsInfoAdapter$1$1(WriteBusTicketOrderActivity$InsInfoAdapter$1 listener, int position)
  {
    this.this$2 = listener;
    this.val$position = position;
  }

  @Override
  public native void onLeftBtnClick(Dialog dialog);

  @Override
  public native void onRightBtnClick(Dialog dialog);
}
