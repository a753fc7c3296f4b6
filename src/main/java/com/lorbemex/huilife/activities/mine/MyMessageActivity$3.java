/*
 * Confirms deleting one message. Cancel just closes the dialog. Confirm flags the message as
 * deleted, saves it, then has the activity leave edit mode and reload the list.
 */
package com.lorbemex.huilife.activities.mine;

import android.app.Dialog;

import com.lorbemex.huilife.bean.MyMessage;
import com.lorbemex.huilife.widget.CustomDialog;
import com.lidroid.xutils.exception.DbException;

/**
 * 删除单条消息确认
 */
class MyMessageActivity$3
  implements CustomDialog.DialogClickListener
{
  MyMessageActivity activity;
  private MyMessage message;

  MyMessageActivity$3(MyMessageActivity activity, MyMessage message)
  {
    this.activity = activity;
    this.message = message;
  }

  @Override
  public void onLeftBtnClick(Dialog dialog)
  {
    dialog.dismiss();
  }

  @Override
  public void onRightBtnClick(Dialog dialog)
  {
    // This is a soft delete: the row stays, but queryAllMessages filters out deleted rows. Only
    // the deleted and isRead columns are written.
    message.setDeleted(true);
    try {
      MyMessageActivity.getDbUtils(activity).update(message, "deleted", "isRead");
    } catch (DbException e) {
      e.printStackTrace();
    }
    MyMessageActivity.callChangeStaus(activity);
    dialog.dismiss();
  }
}
