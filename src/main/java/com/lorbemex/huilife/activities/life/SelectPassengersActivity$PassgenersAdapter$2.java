/*
 * Click listener for a passenger row's edit button; it keeps the adapter and that row's
 * PassengerInfo, and onClick is native. getView attaches a new instance each time it binds the
 * row.
 */
package com.lorbemex.huilife.activities.life;

import android.view.View;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.PassengerInfo;

class SelectPassengersActivity$PassgenersAdapter$2
  implements View.OnClickListener
{
  SelectPassengersActivity.PassgenersAdapter adapter;
  private PassengerInfo passengerInfo;

  static
  {
    fixHelper.fixfunc(new int[] { 12102, 12103 });
  }

  SelectPassengersActivity$PassgenersAdapter$2(SelectPassengersActivity.PassgenersAdapter adapter, PassengerInfo passengerInfo)
  {
    this.adapter = adapter;
    this.passengerInfo = passengerInfo;
  }

  @Override
  public native void onClick(View view);
}
