/*
 * Click listener set on the power query screen's city label; it keeps the PowerCheckActivity it
 * was built with, and onClick is native.
 */
package com.lorbemex.huilife.activities.life;

import android.view.View;

import com.ali.fixHelper;

class PowerCheckActivity$2
  implements View.OnClickListener
{
  PowerCheckActivity activity;

  static
  {
    fixHelper.fixfunc(new int[] { 8460, 8461 });
  }

  PowerCheckActivity$2(PowerCheckActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public native void onClick(View view);
}
