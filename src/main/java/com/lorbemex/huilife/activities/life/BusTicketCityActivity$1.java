package com.lorbemex.huilife.activities.life;

import android.view.View;

import com.ali.fixHelper;

/**
 * Click listener bound to the city screen; the clicked view arrives as v.
 */
class BusTicketCityActivity$1 implements View.OnClickListener
{
  BusTicketCityActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{16776, 16777});
  }

  BusTicketCityActivity$1(BusTicketCityActivity activity)
  {
    this.this$0 = activity;
  }

  @Override
  public  native void onClick(View v);
}
