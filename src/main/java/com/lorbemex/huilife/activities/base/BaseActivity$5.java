package com.lorbemex.huilife.activities.base;

import android.app.Dialog;

import com.ali.fixHelper;
import com.lorbemex.huilife.widget.CustomDialog;

 /**
  * Dialog button listener keeping the file name and update address given when it was built.
  */
 class BaseActivity$5
  implements CustomDialog.DialogClickListener
{
  BaseActivity this$0;
  private String val$fileName;
  private String val$updateAddress;

  static
  {
    fixHelper.fixfunc(new int[]{7274, 7275, 7276});
  }

  /**
   * Argument order matters: the first string becomes val$fileName, the second val$updateAddress.
   */
  BaseActivity$5(BaseActivity paramBaseActivity, String paramString1, String paramString2)
  {
    this.this$0 = paramBaseActivity;
    this.val$fileName = paramString1;
    this.val$updateAddress = paramString2;
  }

  @Override
  public  native void onLeftBtnClick(Dialog paramDialog);

  @Override
  public  native void onRightBtnClick(Dialog paramDialog);
}
