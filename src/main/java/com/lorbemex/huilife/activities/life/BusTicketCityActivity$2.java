/*
 * SideBar listener for BusTicketCityActivity; the native onTouchingLetterChanged receives the
 * letter string the SideBar reports and reaches the activity through this$0.
 */
package com.lorbemex.huilife.activities.life;

import com.ali.fixHelper;
import com.lorbemex.huilife.customerview.SideBar;

class BusTicketCityActivity$2 implements SideBar.OnTouchingLetterChangedListener
{
  BusTicketCityActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{16826, 16827});
  }

  BusTicketCityActivity$2(BusTicketCityActivity activity)
  {
    this.this$0 = activity;
  }

  @Override
  public  native void onTouchingLetterChanged(String letter);
}
