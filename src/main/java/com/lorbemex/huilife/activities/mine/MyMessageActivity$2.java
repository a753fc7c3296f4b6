/*
 * Confirms a batch delete from the message list. Cancel only closes the dialog. Confirm removes
 * the selected rows from the database, clears the adapter's selection, and has the activity leave
 * edit mode and reload.
 */
package com.lorbemex.huilife.activities.mine;

import android.app.Dialog;

import com.lorbemex.huilife.widget.CustomDialog;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;

/**
 * 批量删除消息确认
 */
class MyMessageActivity$2
  implements CustomDialog.DialogClickListener
{
  MyMessageActivity activity;
  private ArrayList mArrayList;

  MyMessageActivity$2(MyMessageActivity activity, ArrayList mArrayList)
  {
    this.activity = activity;
    this.mArrayList = mArrayList;
  }

  @Override
  public void onLeftBtnClick(Dialog dialog)
  {
    dialog.dismiss();
  }

  @Override
  public void onRightBtnClick(Dialog dialog)
  {
    try {
      // Rows are removed outright here, unlike the single delete, which only flags them. A
      // DbException is logged, and the selection is still cleared after it.
      MyMessageActivity.getDbUtils(activity).deleteAll(mArrayList);
    } catch (DbException e) {
      e.printStackTrace();
    }
    MyMessageActivity.getMessageAdapter(activity).getSingleData().clear();
    MyMessageActivity.callChangeStaus(activity);
    dialog.dismiss();
  }
}
