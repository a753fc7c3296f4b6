/*
 * Exposes the core client-info helper inside this package. Each new instance stores its context in
 * a static field shared by all instances, and getDeviceInfo reads client info for the most recent
 * one.
 */
package com.calnenix.mobile.analytics;

import android.content.Context;

import java.util.Map;

class WTOptProtectedImportClientInfo extends WTCoreClientInfo
{
  private static Context context;

  protected WTOptProtectedImportClientInfo(Context optContext)
  {
    context = optContext;
    initialize(context);
  }

  protected synchronized static void initialize(Context context)
  {
    WTCoreClientInfo.initialize(context);
  }

  protected synchronized static Map<String, String> getDeviceInfo()
  {
    Map<String, String> deviceInfo = null;
    deviceInfo = getClientInfo(context);
    return deviceInfo;
  }
}
