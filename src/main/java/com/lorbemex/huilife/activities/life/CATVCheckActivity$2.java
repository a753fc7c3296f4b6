/*
 * Second click listener for CATVCheckActivity, holding the activity in this$0; fixHelper.fixfunc
 * runs once from its static block at class initialization.
 */
package com.lorbemex.huilife.activities.life;

import android.view.View;

import com.ali.fixHelper;

class CATVCheckActivity$2
  implements View.OnClickListener
{
  CATVCheckActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{6317, 6318});
  }

  CATVCheckActivity$2(CATVCheckActivity activity)
  {
    this$0 = activity;
  }

  public native void onClick(View view);
}
