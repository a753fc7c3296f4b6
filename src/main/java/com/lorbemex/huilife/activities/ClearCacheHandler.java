/*
 * Shows a short "clear succeeded" toast on the setting screen for any message it receives;
 * SettingActivity's cache-clearing thread sends that message once clearing is done.
 */
package com.lorbemex.huilife.activities;

import android.os.Handler;
import android.os.Message;

import com.lorbemex.huilife.util.ToastUtil;

class ClearCacheHandler
  extends Handler
{
  SettingActivity settingActivity;
  
  ClearCacheHandler(SettingActivity activity)
  {
    settingActivity = activity;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    ToastUtil.showShortText(settingActivity, "清理成功");
  }
}
