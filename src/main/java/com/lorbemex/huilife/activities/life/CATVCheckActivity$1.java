/*
 * Click listener that keeps the CATVCheckActivity given to its constructor in this$0; its static
 * block calls fixHelper.fixfunc once, when the class is initialized.
 */
package com.lorbemex.huilife.activities.life;

import android.view.View;

import com.ali.fixHelper;

class CATVCheckActivity$1
  implements View.OnClickListener
{
  CATVCheckActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{6205, 6206});
  }

  CATVCheckActivity$1(CATVCheckActivity activity)
  {
    this$0 = activity;
  }

  public native void onClick(View view);
}
