/*
 * Second per-row click listener for InsInfoAdapter, built like the first with the adapter, the
 * row's PassengerInfo and its position, which only the constructor assigns; the click itself is
 * handled natively.
 */
package com.lorbemex.huilife.activities.life;

import android.view.View;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.PassengerInfo;

class WriteBusTicketOrderActivity$InsInfoAdapter$2
  implements View.OnClickListener
{
  WriteBusTicketOrderActivity.InsInfoAdapter this$1;
  private PassengerInfo val$passengerInfo;
  private int val$position;

  static
  {
    fixHelper.fixfunc(new int[]{6936, 6937});
  }

  WriteBusTicketOrderActivity$InsInfoAdapter$2(WriteBusTicketOrderActivity.InsInfoAdapter adapter, PassengerInfo passengerInfo, int position)
  {
    this.this$1 = adapter;
    this.val$passengerInfo = passengerInfo;
    this.val$position = position;
  }

  @Override
  public native void onClick(View view);
}
