/*
 * Listener for check changes on the bill details checkbox; it keeps the PowerCheckNextActivity it
 * was built with, and onCheckedChanged is native.
 */
package com.lorbemex.huilife.activities.life;

import android.widget.CompoundButton;

import com.ali.fixHelper;

class PowerCheckNextActivity$1
  implements CompoundButton.OnCheckedChangeListener
{
  PowerCheckNextActivity activity;

  static
  {
    fixHelper.fixfunc(new int[] { 7945, 7946 });
  }

  PowerCheckNextActivity$1(PowerCheckNextActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public native void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
}
