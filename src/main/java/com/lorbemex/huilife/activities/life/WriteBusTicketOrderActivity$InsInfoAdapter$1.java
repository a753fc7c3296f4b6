/*
 * Per-row click listener for InsInfoAdapter that captures the adapter, the row's PassengerInfo and
 * its position at construction; its native onClick handles the click. The static access$0 hands
 * the adapter to other classes, such as the dialog listener that is built with this listener as
 * its owner.
 */
package com.lorbemex.huilife.activities.life;

import android.view.View;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.PassengerInfo;

class WriteBusTicketOrderActivity$InsInfoAdapter$1
  implements View.OnClickListener
{
  WriteBusTicketOrderActivity.InsInfoAdapter this$1;
  private PassengerInfo val$passengerInfo;
  private int val$position;

  static
  {
    fixHelper.fixfunc(new int[]{6609, 6610});
  }

  // accessor used by the native body of the nested dialog listener
  static WriteBusTicketOrderActivity.InsInfoAdapter access$0(WriteBusTicketOrderActivity$InsInfoAdapter$1 listener)
  {
    return listener.this$1;
  }

  WriteBusTicketOrderActivity$InsInfoAdapter$1(WriteBusTicketOrderActivity.InsInfoAdapter adapter, PassengerInfo passengerInfo, int position)
  {
    this.this$1 = adapter;
    this.val$passengerInfo = passengerInfo;
    this.val$position = position;
  }

  @Override
  public native void onClick(View view);
}
