/*
 * Click listener that stores the owning WriteBusTicketOrderActivity, set by its constructor, so
 * its native onClick can act on that activity.
 */
package com.lorbemex.huilife.activities.life;

import android.view.View;

import com.ali.fixHelper;

class WriteBusTicketOrderActivity$1 implements View.OnClickListener
{
  WriteBusTicketOrderActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{9544, 9545});
  }

  WriteBusTicketOrderActivity$1(WriteBusTicketOrderActivity activity)
  {
    this.this$0 = activity;
  }

  @Override
  public native void onClick(View view);
}
