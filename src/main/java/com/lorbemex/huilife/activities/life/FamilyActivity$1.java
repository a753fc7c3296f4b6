package com.lorbemex.huilife.activities.life;

import android.app.Dialog;

import com.ali.fixHelper;
import com.lorbemex.huilife.widget.CustomDialog;

/**
 * Two-button listener for a CustomDialog that holds the FamilyActivity in this$0; each callback
 * receives the Dialog whose left or right button was clicked.
 */
class FamilyActivity$1
  implements CustomDialog.DialogClickListener
{
  FamilyActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{18265, 18266, 18267});
  }

  FamilyActivity$1(FamilyActivity activity)
  {
    this$0 = activity;
  }

  public native void onLeftBtnClick(Dialog dialog);

  public native void onRightBtnClick(Dialog dialog);
}
