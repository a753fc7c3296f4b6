/*
 * Gives SIM-slot-aware telephony access across Android versions and vendor APIs by using
 * reflection. Most per-slot queries try a chain of calls. First comes the version-specific method,
 * usually by subscription id, then a vendor "Gemini" variant that takes the slot, then for slot 0
 * only the plain single-SIM TelephonyManager call; otherwise an empty or unknown value is
 * returned. invokeMethod turns any lookup or invoke failure into TelephonyException, so the next
 * step in a chain can run. The constructor needs AccelerationSDK to hold a context, and subclasses
 * supply forContext.
 */
package com.huawei.sa.telephony;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Network;
import android.os.Build;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.huawei.sa.AccelerationSDK;
import com.huawei.sa.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.List;

/**
 * Base class for platform specific telephony helpers.
 *
 */
public abstract class TelephonyHelper {

  protected static final String TAG = "a";

  /**
   * Slot 0 index
   */
  public static final int SLOT_ZERO = 0;
  /**
   * Slot 1 index
   */
  public static final int SLOT_ONE = 1;
  /**
   * Returned wherever a slot or subscription can't be found; ipToInt also returns it for a host
   * that can't be resolved.
   */
  public static final int INVALID_SLOT = -1;
  
  public static final String ENCODING = "UTF-8";

  protected TelephonyManager telephonyManager;
  protected SimInfo info;

  /**
   * Captured once in the constructor; every version branch below compares against it.
   */
  protected int sdkVersion;

  protected TelephonyHelper() {
    sdkVersion = Build.VERSION.SDK_INT;
    // AccelerationSDK.getContext stays null until init passes validation, so a helper built before
    // that throws NullPointerException here.
    Context context = AccelerationSDK.getInstance().getContext().getApplicationContext();
    this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
  }

  public SimInfo getInfo() {
    return info;
  }

  protected int ipToInt(String host) {
    try {
      InetAddress addr = InetAddress.getByName(host);
      byte[] address = addr.getAddress();
      return (address[3] & 0xff) << 24 | (address[2] & 0xff) << 16
          | (address[1] & 0xff) << 8 | address[0] & 0xff;
    } catch (UnknownHostException e) {
      return INVALID_SLOT;
    }
  }

  public boolean sendDataMessage(String dest, String smsc, short port, byte[] data,
                                 PendingIntent sentIntent, PendingIntent deliveryIntent, int slot) {
    // Below Lollipop the reflective lookup is skipped, and the fallback writes mSubId directly.
    if (sdkVersion < Build.VERSION_CODES.LOLLIPOP) {
      return sendDataMessageFallback(dest, smsc, port, data, sentIntent, deliveryIntent, slot);
    }

    try {
      Object smsManager;

      // API 21 names the lookup getSmsManagerForSubscriber and takes a long id; later versions
      // call getSmsManagerForSubscriptionId with an int.
      if (sdkVersion == Build.VERSION_CODES.LOLLIPOP) {
        smsManager =
            invokeMethod(SmsManager.getDefault(), "getSmsManagerForSubscriber",
                new Object[] { (long) getSubscriptionId(null, slot) }, new Class<?>[] {long.class});
      } else {
        smsManager =
            invokeMethod(SmsManager.getDefault(), "getSmsManagerForSubscriptionId",
                new Object[] { getSubscriptionId(null, slot) }, new Class<?>[] {int.class});
      }

      // A null lookup result means the message is sent through the default manager.
      Object manager = smsManager != null ? smsManager : SmsManager.getDefault();
      // The send is also reflective, so a missing overload becomes TelephonyException and the
      // fallback below runs.
      invokeMethod(manager, "sendDataMessage",
          new Object[] { dest, smsc, port, data, sentIntent, deliveryIntent }, new Class<?>[] {
          String.class, String.class, short.class, byte[].class, PendingIntent.class,
          PendingIntent.class});
      return true;
    } catch (TelephonyException te) {
      LogUtils.printException(te);
    }
    // Reached only when a reflective step failed.
    return sendDataMessageFallback(dest, smsc, port, data, sentIntent, deliveryIntent, slot);
  }

  protected boolean sendDataMessageFallback(String dest, String smsc, short port, byte[] data,
                                            PendingIntent sentIntent, PendingIntent deliveryIntent, int slot) {
    try {
      SmsManager manager = SmsManager.getDefault();
      // Targets the subscription on the default manager by writing its private mSubId field; a
      // missing field returns false.
      Field mSubId = manager.getClass().getDeclaredField("mSubId");
      AccessController.doPrivileged(new SetAccessibleAction(mSubId));
      // Only the three exception types below are caught; any other, such as a SecurityException
      // from the send, reaches the caller.
      mSubId.set(manager, getSubscriptionId(null, slot));
      manager
          .sendDataMessage(dest, smsc, port, data, sentIntent, deliveryIntent);
      return true;
    } catch (NoSuchFieldException nsfe) {
      LogUtils.printException(nsfe);
    } catch (IllegalArgumentException iae) {
      LogUtils.printException(iae);
    } catch (IllegalAccessException iae) {
      LogUtils.printException(iae);
    }
    return false;
  }

  @SuppressLint("MissingPermission")
  public String getSubscriberId(int slot) {
    try {
      // Passes the subscription id as a long on Lollipop and as an int otherwise; a failure moves
      // on to the Gemini variant, which takes the raw slot.
      if (sdkVersion == Build.VERSION_CODES.LOLLIPOP) {
        return callStringMethodLong(telephonyManager, "getSubscriberId",
            (long) getSubscriptionId(null, slot));
      }
      return callStringMethod(telephonyManager, "getSubscriberId", getSubscriptionId(null, slot));
    } catch (TelephonyException te) {
      try {
        return callStringMethod(telephonyManager, "getSubscriberIdGemini", slot);
      } catch (TelephonyException te2) {
        // The no-argument call covers only the default SIM, so it is used for slot 0 alone; other
        // slots get "".
        if (slot == SLOT_ZERO) {
          return telephonyManager.getSubscriberId();
        }
      }
    }
    return "";
  }

  /**
   * Unlike the other queries, this one passes the raw slot, not a subscription id, to
   * getSimState(int). Gemini comes next, then the no-argument call for slot 0, and any other case
   * gives SIM_STATE_UNKNOWN.
   */
  public int getSimState(int slot) {
    try {
      return callIntMethod(telephonyManager, "getSimState", slot);
    } catch (TelephonyException te) {
      try {
        return callIntMethod(telephonyManager, "getSimStateGemini", slot);
      } catch (TelephonyException te2) {
        if (slot == SLOT_ZERO) {
          return telephonyManager.getSimState();
        }
      }
    }
    return TelephonyManager.SIM_STATE_UNKNOWN;
  }

  @SuppressLint({"NewApi", "MissingPermission"})
  public String getDeviceId(int slot) {
    try {
      // From Lollipop on, getImei(int) is tried first with the raw slot index, not a subscription id;
      // where it is missing, getDeviceId(int) follows.
      if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
        try {
          return callStringMethod(telephonyManager, "getImei", slot);
        } catch (TelephonyException imeiMissing) {
          LogUtils.printException(imeiMissing);
        }
      }
      // Reached below Lollipop or when getImei is absent; a failure here moves on to the Gemini
      // variant.
      return callStringMethod(telephonyManager, "getDeviceId", slot);
    } catch (TelephonyException te) {
      try {
        return callStringMethod(telephonyManager, "getDeviceIdGemini", slot);
      } catch (TelephonyException te2) {
        if (slot == SLOT_ZERO) {
          return telephonyManager.getDeviceId();
        }
        // Non-zero slots have no single-SIM fallback.
        return "";
      }
    }
  }

  public String getSimOperator(int slot) {
    try {
      // When the id is -1, the slot index is passed in its place.
      int subId = getSubscriptionId(null, slot);
      if (sdkVersion == Build.VERSION_CODES.LOLLIPOP) {
        return callStringMethodLong(telephonyManager, "getSimOperator",
            (long) (subId == INVALID_SLOT ? slot : subId));
      }
      return callStringMethod(telephonyManager, "getSimOperator",
          subId == INVALID_SLOT ? slot : subId);
    } catch (TelephonyException te) {
      try {
        return callStringMethod(telephonyManager, "getSimOperatorGemini", slot);
      } catch (TelephonyException te2) {
        if (slot == SLOT_ZERO) {
          return telephonyManager.getSimOperator();
        }
        return "";
      }
    }
  }

  @SuppressLint("NewApi")
  public int getSubscriptionId(Context context, int slot) {
    int subId = INVALID_SLOT;
    if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP_MR1 && context != null) {
      List<SubscriptionInfo> subs = getActiveSubscriptions(context);
      if (subs == null || subs.isEmpty()) {
        return INVALID_SLOT;
      }
      return findSubscriptionBySlot(subs, slot).getSubscriptionId();
    }
    Object oSubId = getSubIdInternal(slot);
    if (oSubId != null) {
      // On API 21, getSubId returns long[], and the value is narrowed to int; later versions
      // return int[].
      if(Build.VERSION.SDK_INT == 21 ){
        subId = (int)((long[]) oSubId)[0];
      } else {
        subId = ((int[]) oSubId)[0];
      }
    } else {
      subId = slot;
    }
    return subId;
  }

  @SuppressLint("NewApi")
  public int getDefaultDataSimSlot(Context context) {
    // On API 22 or later, the slot of the default data subscription is used; a missing
    // subscription or a reflection failure gives -1.
    if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP_MR1 && context != null) {
      SubscriptionManager subs =
          SubscriptionManager.from(context.getApplicationContext());
      if (subs != null) {
        try {
          SubscriptionInfo subscriber = invokeSubscriptionMethod(subs, "getDefaultDataSubscriptionInfo", null);
          return subscriber != null ? subscriber.getSimSlotIndex() : INVALID_SLOT;
        } catch (TelephonyException te) {
          LogUtils.printException(te);
          return INVALID_SLOT;
        }
      }
    } else {
      try {
        // Older releases: find the hidden static default-data getter under either of its names,
        // then map that subscription id to a slot with getSlotId, whose parameter is long on API
        // 21 and int otherwise.
        Class<?> subManClass = Class.forName("android.telephony.SubscriptionManager");
        Method method;
        try {
          method = subManClass.getDeclaredMethod("getDefaultDataSubId");
        } catch (NoSuchMethodException nsme) {
          try {
            method = subManClass.getDeclaredMethod("getDefaultDataSubscriptionId");
          } catch (NoSuchMethodException nsme2) {
            LogUtils.printException(nsme2);
            method = null;
          } catch (SecurityException se) {
            LogUtils.printException(se);
            method = null;
          }
          // Logged after the second name has been tried, whether or not it was found.
          LogUtils.printException(nsme);
        }
        try {
          int subId = ((Number) method.invoke(null)).intValue();
          if (sdkVersion == Build.VERSION_CODES.LOLLIPOP) {
            method = subManClass.getDeclaredMethod("getSlotId", long.class);
            subId = (int) method.invoke(null, (long) subId);
          } else {
            method = subManClass.getDeclaredMethod("getSlotId", int.class);
            subId = (int) method.invoke(null, subId);
          }
          // At this point subId holds the slot index, not a subscription id.
          return subId;
        } catch (IllegalAccessException iae) {
          LogUtils.printException(iae);
        } catch (IllegalArgumentException ie) {
          LogUtils.printException(ie);
        } catch (InvocationTargetException ite) {
          LogUtils.printException(ite);
        } catch (NoSuchMethodException nsme) {
          LogUtils.printException(nsme);
        } catch (SecurityException se) {
          LogUtils.printException(se);
        }
      } catch (ClassNotFoundException e) {
        LogUtils.printException(e);
      }
    }
    return INVALID_SLOT;
  }

  @SuppressLint("NewApi")
  protected SubscriptionInfo invokeSubscriptionMethod(Object target,
                                                      String methodName, Object[] arguments) throws TelephonyException {
    // Null parameterTypes makes invokeMethod call the no-argument overload, so no arguments are
    // passed.
    return (SubscriptionInfo) invokeMethod(target, methodName, arguments,
        null);
  }

  /**
   * Resolves only public methods on the runtime class. If either arguments or parameterTypes is
   * null, the no-argument overload is called. Any reflection failure throws TelephonyException,
   * so callers can move on to the next fallback.
   */
  protected Object invokeMethod(Object target, String methodName,
                                Object[] arguments, Class<?>[] parameterTypes) throws TelephonyException {
    Class<?> managerClass;
    try {
      managerClass = Class.forName(target.getClass().getName());
      if (arguments != null && parameterTypes != null) {
        Method method = managerClass.getMethod(methodName, parameterTypes);
        return method.invoke(target, arguments);
      } else {
        Method method = managerClass.getMethod(methodName);
        return method.invoke(target);
      }
    } catch (ClassNotFoundException e) {
      LogUtils.printException(e);
    } catch (NoSuchMethodException nsme) {
      LogUtils.printException(nsme);
    } catch (SecurityException se) {
      LogUtils.printException(se);
    } catch (IllegalAccessException iae) {
      LogUtils.printException(iae);
    } catch (IllegalArgumentException ie) {
      LogUtils.printException(ie);
    } catch (InvocationTargetException ite) {
      LogUtils.printException(ite);
    }

    // Reached after any caught failure; the cause is only logged, and the thrown exception carries
    // just the method name.
    throw new TelephonyException(methodName);
  }

  /**
   * Same as invokeMethod, but the lookup class is given explicitly, so a method can be taken from
   * a supertype. A null class or a reflection failure returns null, where invokeMethod throws.
   */
  protected Object invokeMethodOnClass(Class<?> managerClass, Object target, String methodName,
                                       Object[] arguments, Class<?>[] parameterTypes) throws TelephonyException {
    Object result = null;
    if (managerClass == null) return null;
    try {
      if (arguments != null && parameterTypes != null) {
        Method method = managerClass.getMethod(methodName, parameterTypes);
        result = method.invoke(target, arguments);
      } else {
        Method method = managerClass.getMethod(methodName);
        result = method.invoke(target);
      }
    } catch (NoSuchMethodException nsme) {
      LogUtils.printException(nsme);
    } catch (SecurityException se) {
      LogUtils.printException(se);
    } catch (IllegalAccessException iae) {
      LogUtils.printException(iae);
    } catch (IllegalArgumentException ie) {
      LogUtils.printException(ie);
    } catch (InvocationTargetException ite) {
      LogUtils.printException(ite);
    }
    // Null both when the call failed and when the method itself returned null or is void, so
    // callers can't tell these cases apart.
    return result;
  }

  @SuppressLint("NewApi")
  protected SubscriptionInfo findSubscriptionBySlot(
      List<SubscriptionInfo> subscriptionInfoList, int slot) {
    // Needs a non-empty list. Defaults to the first entry, so an unmatched slot gets another SIM's
    // subscription. Example: with subscriptions in slots 0 and 1, asking for slot 2 returns the
    // one in slot 0.
    SubscriptionInfo subscriptionInfo = subscriptionInfoList.get(0);
    for (SubscriptionInfo sub : subscriptionInfoList) {
      if (sub.getSimSlotIndex() == slot) {
        subscriptionInfo = sub;
        break;
      }
    }
    return subscriptionInfo;
  }

  /**
   * Get list of active SubscriptionInfo elements
   *
   * @return List of Active subscriptions
   */
  @SuppressLint({"NewApi", "MissingPermission"})
  protected List<SubscriptionInfo> getActiveSubscriptions(Context context) {
    List<SubscriptionInfo> sil = null;
    // Returns null when no SubscriptionManager is available or it reports no list.
    SubscriptionManager sm = SubscriptionManager.from(context.getApplicationContext());

    if (sm != null) {
      sil = sm.getActiveSubscriptionInfoList();
    }
    return sil;
  }

  protected String callStringMethod(TelephonyManager manager, String methodName, int slot)
      throws TelephonyException {
    Object oPhone = invokeMethod(manager, methodName,
        new Object[] { slot }, new Class[] {int.class});
    // A null result becomes "".
    return oPhone != null ? oPhone.toString() : "";
  }

  protected String callStringMethodLong(TelephonyManager manager, String methodName, long subId)
      throws TelephonyException {
    Object oPhone = invokeMethod(manager, methodName,
        new Object[] { subId }, new Class[] {long.class});
    return oPhone != null ? oPhone.toString() : "";
  }

  protected int callIntMethod(TelephonyManager manager, String methodName, int slot)
      throws TelephonyException {
    Object oState = invokeMethod(manager, methodName, new Object[]{slot},
        new Class[]{int.class});
    if (oState != null) {
      // The result is read through its string form, so an Integer 5 gives 5; a null result gives
      // 0, the value of SIM_STATE_UNKNOWN.
      return Integer.parseInt(oState.toString());
    }
    return 0;
  }

  /**
   * Calls the hidden static SubscriptionManager.getSubId(int). Any failure is logged and null is
   * returned, which getSubscriptionId takes as "use the slot itself".
   */
  protected Object getSubIdInternal(int slot) {
    Object subArr = null;
    try {
      Class<?> mSubMan = Class.forName("android.telephony.SubscriptionManager");
      Method getSubId = mSubMan.getDeclaredMethod("getSubId", int.class);
      subArr = getSubId.invoke(null, slot);
    } catch (IllegalAccessException iae) {
      LogUtils.printException(iae);
    } catch (IllegalArgumentException e) {
      LogUtils.printException(e);
    } catch (InvocationTargetException e) {
      LogUtils.printException(e);
    } catch (NoSuchMethodException nsme) {
      LogUtils.printException(nsme);
    } catch (SecurityException se) {
      LogUtils.printException(se);
    } catch (ClassNotFoundException e) {
      LogUtils.printException(e);
    }
    return subArr;
  }

  protected String getProp(String name) throws IOException, InterruptedException {
    // Example: getProp("x") runs "getprop x" and returns the first line of its output.
    return execShell("getprop " + name);
  }

  private String execShell(String command) throws IOException, InterruptedException {
    BufferedReader in = null;
    String returnString = null;
    Process p = Runtime.getRuntime().exec(command);
    // Waits for the process to exit before reading; a non-zero exit status returns null.
    int retVal = p.waitFor();
    if (retVal == 0) {
      InputStream stream = null;
      InputStreamReader streamReader = null;
      try {
        stream = p.getInputStream();
        streamReader = new InputStreamReader(stream, ENCODING);
        in = new BufferedReader(streamReader);
        // Only the first line is kept; empty output gives null.
        returnString = in.readLine();

      } catch (IOException e1) {
        LogUtils.printException(e1);
      } finally {
        // Closes the buffered reader, then the stream reader, then the raw process stream.
        try {
          if (in != null) {
            in.close();
          }
          if (streamReader != null) {
            streamReader.close();
          }
          if (stream != null) {
            stream.close();
          }
        } catch (IOException e2) {
          LogUtils.printException(e2);
        }
      }
    }
    return returnString;
  }

  @Override
  public String toString() {
    // info is not assigned in this class, so without a subclass setting it, toString and getInfo
    // see null.
    if (info != null) {
      return info.toString();
    }
    return "";
  }

  /**
   * Each subclass returns a helper suited to the given context.
   */
  public abstract TelephonyHelper forContext(Context context);

  private static final class SetAccessibleAction implements PrivilegedAction<Object> {
    private Field field;

    private SetAccessibleAction(Field field) {
      this.field = field;
    }

    @Override
    public Object run() {
      field.setAccessible(true);
      return null;
    }
  }

  public interface NetworkListener {
    void onNetworkAvailable(Network network);
  }

  /**
   * Checked exception used as the signal to try the next fallback; its message is the name of the
   * method that failed.
   */
  static class TelephonyException extends Exception {
    private static final long SERIAL = -996812356902545308L;
    TelephonyException(String reason) {
      super(reason);
    }
  }
}
