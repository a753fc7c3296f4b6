package com.lorbemex.huilife.activities.life;

import android.view.View;
import android.widget.AdapterView;

import com.ali.fixHelper;

/**
 * Handles taps on a list row; paramInt is the row position, paramLong the adapter row id.
 */
class BusTicketCityActivity$3
  implements AdapterView.OnItemClickListener
{
  BusTicketCityActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{16379, 16380});
  }

  BusTicketCityActivity$3(BusTicketCityActivity paramBusTicketCityActivity)
  {
    this.this$0 = paramBusTicketCityActivity;
  }

  @Override
  public  native void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong);
}
