/*
 * Reads SIM and subscriber details on MediaTek devices and sends data SMS, reaching MediaTek
 * telephony classes through reflection and falling back to the inherited TelephonyHelper behaviour
 * when they are absent or fail. The constructor resolves the MediaTek objects once. forContext
 * then fills a fresh SimInfo by calling the per-slot getters, which on API 21 and later go
 * straight to the inherited versions. sendDataMessage picks the first available MediaTek sender at
 * call time.
 */
package com.huawei.sa.telephony;

import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.sa.utils.LogUtils;

import java.io.IOException;

public final class MtkTelephonyManager extends TelephonyHelper
{
  private static final String PLATFORM_PROP = "ro.mediatek.platform";
  private static final String PLATFORM_SUPPORT_PROP = "ro.gn.platform.support";
  /**
   * Looked up by name and used only for static calls, so no instance is kept; stays null when the
   * class cannot be found.
   */
  private Class geminiSmsManagerClass;
  /**
   * Instance from SmsManagerEx.getDefault(); while null, sendDataMessage skips it.
   */
  private Object smsManagerEx;
  /**
   * Set once in the constructor; null when the MediaTek class is missing or getDefault fails,
   * which sends every getter below to the inherited path.
   */
  private Object telephonyManagerEx;

  public MtkTelephonyManager()
  {
    this.telephonyManagerEx = createTelephonyManagerEx();
    // Runs after the TelephonyManagerEx lookup; a lookup failure in either step is logged and
    // leaves only that field null.
    initReflection();
  }

  @Override
  public TelephonyHelper forContext(Context context)
  {
    // A new SimInfo is built on every call, so earlier results are discarded; the context is used
    // only to read the default data slot.
    this.info = new SimInfo();
    this.info.setPlatform("MTK");
    this.info.setSlot0State(getSimState(0));
    this.info.setSlot1State(getSimState(1));
    this.info.setDataSlot(getDefaultDataSimSlot(context));
    int i = this.info.getSlot0State();
    int j = this.info.getSlot1State();
    // slot states 0, 1, 7 and 8 mean no usable SIM in that slot
    if ((i == 0) || (i == 1) || (i == 7) || (i == 8))
    {
      // Only slot 1 holds a usable SIM: its details become the primary subscriber, so with states
      // 1 and 5, slot 0 state becomes 5 and slot 1 state is set to 1, reporting a single SIM. If
      // both slots are unusable, no subscriber fields are set.
      if ((j != 0) && (j != 1) && (j != 7) && (j != 8))
      {
        this.info.setSlot0State(this.info.getSlot1State());
        this.info.setSubscriberSlot(1);
        this.info.setDataSlot(1);
        this.info.setSubscriberId(getSubscriberId(1));
        this.info.setDeviceId(getDeviceId(1));
        this.info.setSimOperator(getSimOperator(1));
        this.info.setSubId(getSubscriptionId(null, 1));
        this.info.setSlot1State(1);
      }
    }
    else
    {
      this.info.setSubscriberSlot(0);
      this.info.setSubscriberId(getSubscriberId(0));
      this.info.setDeviceId(getDeviceId(0));
      this.info.setSimOperator(getSimOperator(0));
      this.info.setSubId(getSubscriptionId(null, 0));
      // Only slot 0 is usable: the data slot is forced to 0, overriding the default read above,
      // and no second subscriber is filled.
      if ((j == 0) || (j == 1) || (j == 7) || (j == 8))
      {
        this.info.setDataSlot(0);
        return this;
      }
      // Both slots usable: slot 1 becomes the second subscriber and the data slot keeps the system
      // default.
      this.info.setSecondSubscriberSlot(1);
      this.info.setSecondSubscriberId(getSubscriberId(1));
      this.info.setSecondDeviceId(getDeviceId(1));
      this.info.setSecondSimOperator(getSimOperator(1));
      this.info.setSecondSubId(getSubscriptionId(null, 1));
    }
    return this;
  }

  // below API 21 MediaTek's TelephonyManagerEx is asked first
  @Override
  public int getSimState(int slot)
  {
    if (this.sdkVersion >= 21)
      return super.getSimState(slot);
    if (this.telephonyManagerEx != null)
    {
      try
      {
        // The method is looked up with a primitive int parameter; a TelephonyException from the
        // reflective call falls back to the inherited value.
        return ((Integer)invokeMethod(this.telephonyManagerEx, "getSimState", new Object[] { Integer.valueOf(slot) }, new Class[] { Integer.TYPE })).intValue();
      }
      catch (TelephonyHelper.TelephonyException e)
      {
        LogUtils.printException(e);
        return super.getSimState(slot);
      }
    }
    return super.getSimState(slot);
  }

  @Override
  public String getSubscriberId(int slot)
  {
    if (this.sdkVersion >= 21)
      return super.getSubscriberId(slot);
    if (this.telephonyManagerEx != null)
    {
      try
      {
        String str = (String)invokeMethod(this.telephonyManagerEx, "getSubscriberId", new Object[] { Integer.valueOf(slot) }, new Class[] { Integer.TYPE });
        // An empty or null MediaTek result counts as no answer and is retried through the
        // inherited method; the same rule holds for device ID and operator below.
        if (TextUtils.isEmpty(str))
        {
          return super.getSubscriberId(slot);
        }
        return str;
      }
      catch (TelephonyHelper.TelephonyException e)
      {
        LogUtils.printException(e);
        return super.getSubscriberId(slot);
      }
    }
    return super.getSubscriberId(slot);
  }

  @Override
  public String getDeviceId(int slot)
  {
    if (this.sdkVersion >= 21)
      return super.getDeviceId(slot);
    if (this.telephonyManagerEx != null)
    {
      try
      {
        String str = (String)invokeMethod(this.telephonyManagerEx, "getDeviceId", new Object[] { Integer.valueOf(slot) }, new Class[] { Integer.TYPE });
        if (TextUtils.isEmpty(str))
        {
          return super.getDeviceId(slot);
        }
        return str;
      }
      catch (TelephonyHelper.TelephonyException e)
      {
        LogUtils.printException(e);
        return super.getDeviceId(slot);
      }
    }
    return super.getDeviceId(slot);
  }

  @Override
  public String getSimOperator(int slot)
  {
    if (this.sdkVersion >= 21)
      return super.getSimOperator(slot);
    if (this.telephonyManagerEx != null)
    {
      try
      {
        String str = (String)invokeMethod(this.telephonyManagerEx, "getSimOperator", new Object[] { Integer.valueOf(slot) }, new Class[] { Integer.TYPE });
        if (TextUtils.isEmpty(str))
        {
          return super.getSimOperator(slot);
        }
        return str;
      }
      catch (TelephonyHelper.TelephonyException e)
      {
        LogUtils.printException(e);
        return super.getSimOperator(slot);
      }
    }
    return super.getSimOperator(slot);
  }

  // tries SmsManagerEx, then GeminiSmsManager, then the default implementation
  @Override
  public boolean sendDataMessage(String destinationAddress, String scAddress, short destinationPort, byte[] data, PendingIntent sentIntent, PendingIntent deliveryIntent, int slot)
  {
    try
    {
      if (this.smsManagerEx != null)
      {
        // The call's return value is ignored; true means only that the reflective call finished
        // without a TelephonyException. Here the slot is the last argument.
        invokeMethod(this.smsManagerEx, "sendDataMessage", new Object[] { destinationAddress, scAddress, Short.valueOf(destinationPort), data, sentIntent, deliveryIntent, Integer.valueOf(slot) }, new Class[] { String.class, String.class, Short.TYPE, byte[].class, PendingIntent.class, PendingIntent.class, Integer.TYPE });
        return true;
      }
      if (this.geminiSmsManagerClass != null)
      {
        // Static call with a null target whose signature places the slot before the two intents,
        // unlike SmsManagerEx.
        invokeMethodOnClass(this.geminiSmsManagerClass, null, "sendDataMessageGemini", new Object[] { destinationAddress, scAddress, Short.valueOf(destinationPort), data, Integer.valueOf(slot), sentIntent, deliveryIntent }, new Class[] { String.class, String.class, Short.TYPE, byte[].class, Integer.TYPE, PendingIntent.class, PendingIntent.class });
        return true;
      }
      return super.sendDataMessage(destinationAddress, scAddress, destinationPort, data, sentIntent, deliveryIntent, slot);
    }
    catch (TelephonyHelper.TelephonyException e)
    {
      // A failure in SmsManagerEx falls straight back to the inherited sender without trying
      // GeminiSmsManager.
      LogUtils.printException(e);
      return super.sendDataMessage(destinationAddress, scAddress, destinationPort, data, sentIntent, deliveryIntent, slot);
    }
  }

  private void initReflection()
  {
    try
    {
      // Both lookups share one try block, so a missing GeminiSmsManager also skips the
      // SmsManagerEx lookup; the null checks let a repeat call resolve only what is still missing.
      if (this.geminiSmsManagerClass == null)
        this.geminiSmsManagerClass = Class.forName("android.telephony.gemini.GeminiSmsManager");
      if (this.smsManagerEx == null)
      {
        Class smsManagerExClass = Class.forName("com.mediatek.telephony.SmsManagerEx");
        this.smsManagerEx = invokeMethodOnClass(smsManagerExClass, null, "getDefault", null, null);
      }
    }
    catch (ClassNotFoundException e)
    {
      Log.d(TAG, "isMTKDoubleSim-error:" + e.getMessage());
    }
    catch (TelephonyHelper.TelephonyException e)
    {
      LogUtils.printException(e);
    }
  }

  public boolean isMtkPlatform()
  {
    boolean bool = false;
    try
    {
      Log.d("mydebug", "check MTKSystem");
      String str = getProp("ro.mediatek.platform");
      // Accepts values starting with MT or mt only; a mixed-case prefix such as Mt does not match.
      if ((!TextUtils.isEmpty(str)) && ((str.startsWith("MT")) || (str.startsWith("mt"))))
        bool = true;
      // The second property is read only when the first gave no match.
      if (!bool)
      {
        Log.d("mydebug", "check MTKSystem");
        str = getProp("ro.gn.platform.support");
        if ((!TextUtils.isEmpty(str)) && ((str.startsWith("MT")) || (str.startsWith("mt"))))
          bool = true;
      }
      Log.d("mydebug", "check MTKSystem");
    }
    catch (IOException e)
    {
      LogUtils.printException(e);
    }
    catch (InterruptedException e)
    {
      LogUtils.printException(e);
    }
    // False when neither property matches or when getProp throws an IOException or
    // InterruptedException.
    return bool;
  }

  protected Object createTelephonyManagerEx()
  {
    try
    {
      Class telephonyManagerExClass = Class.forName("com.mediatek.telephony.TelephonyManagerEx");
      // getDefault is invoked statically with no arguments; on failure null is returned, which the
      // getters treat as no MediaTek support.
      return invokeMethodOnClass(telephonyManagerExClass, null, "getDefault", null, null);
    }
    catch (ClassNotFoundException e)
    {
      Log.d(TAG, "isMTKDoubleSim-error:" + e.getMessage());
    }
    catch (TelephonyHelper.TelephonyException e)
    {
      LogUtils.printException(e);
    }
    return null;
  }
}
