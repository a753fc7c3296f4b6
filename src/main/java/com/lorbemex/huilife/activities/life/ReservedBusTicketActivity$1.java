/*
 * Item click listener holding the ReservedBusTicketActivity it was built with; onItemClick is
 * native.
 */
package com.lorbemex.huilife.activities.life;

import android.view.View;
import android.widget.AdapterView;

import com.ali.fixHelper;

class ReservedBusTicketActivity$1
  implements AdapterView.OnItemClickListener
{
  ReservedBusTicketActivity activity;

  static
  {
    fixHelper.fixfunc(new int[] { 2058, 2059 });
  }

  ReservedBusTicketActivity$1(ReservedBusTicketActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public native void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
