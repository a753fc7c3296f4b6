/*
 * Another click listener for ChargeActivity, holding the activity in this$0 and calling
 * fixHelper.fixfunc from its static block.
 */
package com.lorbemex.huilife.activities.life;

import android.view.View;

import com.ali.fixHelper;

class ChargeActivity$4
  implements View.OnClickListener
{
  ChargeActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{18286, 18287});
  }

  ChargeActivity$4(ChargeActivity activity)
  {
    this$0 = activity;
  }

  public native void onClick(View view);
}
