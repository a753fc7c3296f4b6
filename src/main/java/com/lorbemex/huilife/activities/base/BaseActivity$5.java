/*
 * Listener for a two-button CustomDialog that captures a file name and an update address when it
 * is created; both native button handlers receive the Dialog that was clicked and reach the
 * BaseActivity through this$0.
 */
package com.lorbemex.huilife.activities.base;

import android.app.Dialog;

import com.ali.fixHelper;
import com.lorbemex.huilife.widget.CustomDialog;

 class BaseActivity$5
  implements CustomDialog.DialogClickListener
{
  BaseActivity this$0;
  /**
   * Fixed at construction and never reassigned here, so both buttons see the same two strings.
   */
  private String val$fileName;
  private String val$updateAddress;

  static
  {
    fixHelper.fixfunc(new int[]{7274, 7275, 7276});
  }

  BaseActivity$5(BaseActivity activity, String fileName, String updateAddress)
  {
    this.this$0 = activity;
    this.val$fileName = fileName;
    this.val$updateAddress = updateAddress;
  }

  @Override
  public  native void onLeftBtnClick(Dialog dialog);

  @Override
  public  native void onRightBtnClick(Dialog dialog);
}
