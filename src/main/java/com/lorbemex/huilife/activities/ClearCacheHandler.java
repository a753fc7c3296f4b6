package com.lorbemex.huilife.activities;

import android.os.Handler;
import android.os.Message;

import com.lorbemex.huilife.util.ToastUtil;

/**
 * Any message, whatever its what value, shows the same short success toast on the settings screen.
 */
class ClearCacheHandler
  extends Handler
{
  SettingActivity settingActivity;
  
  ClearCacheHandler(SettingActivity paramSettingActivity)
  {
    settingActivity = paramSettingActivity;
  }
  
  @Override
  public void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    ToastUtil.showShortText(settingActivity, "清理成功");
  }
}
