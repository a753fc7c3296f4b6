/*
 * Check-change listener for a compound button that keeps the owning WaterCheckNextActivity, set
 * once by its constructor, so its native onCheckedChanged can reach that activity's state.
 */
package com.lorbemex.huilife.activities.life;

import android.widget.CompoundButton;

import com.ali.fixHelper;

class WaterCheckNextActivity$1 implements CompoundButton.OnCheckedChangeListener
{
  WaterCheckNextActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{9299, 9300});
  }

  WaterCheckNextActivity$1(WaterCheckNextActivity activity)
  {
    this.this$0 = activity;
  }

  @Override
  public native void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
}
