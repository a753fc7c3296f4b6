/*
 * Second click listener nested under ChargeActivity$2, also storing that client in this$1 and
 * calling fixHelper.fixfunc at class initialization.
 */
package com.lorbemex.huilife.activities.life;

import android.view.View;

import com.ali.fixHelper;

class ChargeActivity$2$2
  implements View.OnClickListener
{
  ChargeActivity$2 this$1;

  static
  {
    fixHelper.fixfunc(new int[]{7293, 7294});
  }

  ChargeActivity$2$2(ChargeActivity$2 client)
  {
    this$1 = client;
  }

  public native void onClick(View view);
}
