/*
 * Click listener that keeps the ChargeActivity given to its constructor in this$0, with
 * fixHelper.fixfunc called from its static block at class initialization.
 */
package com.lorbemex.huilife.activities.life;

import android.view.View;

import com.ali.fixHelper;

class ChargeActivity$1
  implements View.OnClickListener
{
  ChargeActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{18128, 18129});
  }

  ChargeActivity$1(ChargeActivity activity)
  {
    this$0 = activity;
  }

  public native void onClick(View view);
}
