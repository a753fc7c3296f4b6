/*
 * Click listener nested under the ChargeActivity$2 web client, keeping that client in this$1; its
 * static block calls fixHelper.fixfunc once.
 */
package com.lorbemex.huilife.activities.life;

import android.view.View;

import com.ali.fixHelper;

class ChargeActivity$2$1
  implements View.OnClickListener
{
  ChargeActivity$2 this$1;

  static
  {
    fixHelper.fixfunc(new int[]{7227, 7228});
  }

  ChargeActivity$2$1(ChargeActivity$2 client)
  {
    this$1 = client;
  }

  public native void onClick(View view);
}
