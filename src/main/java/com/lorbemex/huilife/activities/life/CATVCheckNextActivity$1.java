/*
 * Checked-change listener for a compound button that keeps the CATVCheckNextActivity given to its
 * constructor in this$0; its static block calls fixHelper.fixfunc at class initialization.
 */
package com.lorbemex.huilife.activities.life;

import android.widget.CompoundButton;

import com.ali.fixHelper;

class CATVCheckNextActivity$1
  implements CompoundButton.OnCheckedChangeListener
{
  CATVCheckNextActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{17988, 17989});
  }

  CATVCheckNextActivity$1(CATVCheckNextActivity activity)
  {
    this$0 = activity;
  }

  public native void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
}
