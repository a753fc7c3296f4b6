/*
 * Reads per-slot SIM data (state, subscriber id, device id, operator, subscription id, default
 * data slot) and sends data SMS on a chosen slot, for subclasses that store the results in a
 * DeviceInfo2. The constructor captures the SDK level and a TelephonyManager, and subclasses fill
 * `info` in populate. Each per-slot getter tries the public API first, then a slot-indexed
 * "Gemini" method, then the single-SIM call for slot 0. Hidden or vendor methods are reached
 * through invokeReflective and invokeReflectiveOn, which log failures and return null. The typed
 * wrappers turn that null into "" or 0, so callers never see a null result.
 */
package com.huawei.savip.telephony;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Network;
import android.os.Build;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.huawei.savip.AccelerationSDK;
import com.huawei.savip.utils.LogUtils;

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
 * Subclasses must assign info in populate; getInfo and toString expose whatever the most recent
 * populate stored, which is null and "" before the first call.
 */
abstract public class BaseTelephony {

    /**
     * getDefaultDataSlot returns this when no data slot is found, and getSimOperatorForSlot
     * compares a subscription id against it.
     */
    public static final int INVALID_SLOT = -1;
    public static final int SLOT_FIRST = 0;
    public static final int SLOT_SECOND = 1;

    public static final String CHARSET_UTF8 = "UTF-8";
    protected static final String TAG = "a";

    /**
     * Read once in the constructor; every API-level branch below tests this copy, picking the API
     * 21 long-argument signatures, the API 22 SubscriptionManager path or the API 26 getImei call.
     */
    protected int sdkVersion;

    protected TelephonyManager telephonyManager;
    protected DeviceInfo2 info;

    /**
     * AccelerationSDK must already hold a context, because the TelephonyManager is taken from its
     * application context here.
     */
    protected BaseTelephony() {
        this.sdkVersion = Build.VERSION.SDK_INT;

        this.telephonyManager = (TelephonyManager) AccelerationSDK
                .getInstance().getContext().getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    abstract public BaseTelephony populate(Context context);

    public DeviceInfo2 getInfo() {
        return this.info;
    }

    protected int ipv4ToInt(String address) {
        InetAddress inet;
        try {
            inet = InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            return -1;
        }
        byte addrBytes[];
        int addr;
        addrBytes = inet.getAddress();
        addr = ((addrBytes[3] & 0xff) << 24) | ((addrBytes[2] & 0xff) << 16)
                | ((addrBytes[1] & 0xff) << 8) | (addrBytes[0] & 0xff);
        return addr;
    }

    /**
     * Declared by the reflective helpers; callers catch it to move on to their next fallback.
     */
    static class TelephonyException extends Exception {
        private static final long serialVersionUID = -996812356902545308L;

        TelephonyException(String message) {
            super(message);
        }
    }

    public interface NetworkListener {
        void onNetworkChanged(Network network);
    }

    /**
     * send sms
     */
    public boolean sendDataSms(String dstAddr, String scAddr, short destPort,
            byte[] appData, PendingIntent sentIntent,
            PendingIntent deliveryIntent, int slot) {
        // From API 21 a per-subscription SmsManager is fetched reflectively. API 21 passes the
        // subscription id as a long to getSmsManagerForSubscriber, and later levels pass an int to
        // getSmsManagerForSubscriptionId. The slot is mapped with a null context, so
        // getSubIdForSlot takes its reflective path here.
        if (sdkVersion >= 21) {
            try {
                Object smsManager = null;
                if (sdkVersion == 21) {
                    smsManager = invokeReflective(SmsManager.getDefault(),
                            "getSmsManagerForSubscriber", new Object[] { Long
                                    .valueOf(getSubIdForSlot(null, slot)) },
                            new Class[] { Long.TYPE });
                } else {
                    smsManager = invokeReflective(SmsManager.getDefault(),
                            "getSmsManagerForSubscriptionId", new Object[] {
                                    getSubIdForSlot(null, slot) },
                            new Class[] { Integer.TYPE });
                }
                // A failed lookup comes back as null from invokeReflective, so the default manager
                // carries the send instead of it being dropped.
                if (smsManager == null) {
                    smsManager = SmsManager.getDefault();
                }
                // The send is reflective as well. True here means only that no TelephonyException
                // escaped these calls.
                invokeReflective(smsManager, "sendDataMessage", new Object[] {
                        dstAddr, scAddr, Short.valueOf(destPort), appData,
                        sentIntent, deliveryIntent }, new Class[] { String.class,
                        String.class, Short.TYPE, byte[].class,
                        PendingIntent.class, PendingIntent.class });
            } catch (TelephonyException e) {
                LogUtils.logException(e);
                return sendDataSmsLegacy(dstAddr, scAddr, destPort, appData,
                        sentIntent, deliveryIntent, slot);
            }
            return true;
        }
        // Below API 21 this legacy route is the only one.
        return sendDataSmsLegacy(dstAddr, scAddr, destPort, appData,
                sentIntent, deliveryIntent, slot);
    }

    /**
     * Selects the slot by writing its subscription id into the default SmsManager's private mSubId
     * field, which is made accessible inside a privileged action before the plain sendDataMessage
     * call. A missing or unwritable field is logged and returns false.
     */
    protected boolean sendDataSmsLegacy(String dstAddr, String scAddr,
            short destPort, byte[] appData, PendingIntent sentIntent,
            PendingIntent deliveryIntent, int slot) {
        try {
            SmsManager manager = SmsManager.getDefault();
            Field field = manager.getClass().getDeclaredField("mSubId");
            AccessController.doPrivileged(new SetAccessibleAction(field));
            field.set(manager, getSubIdForSlot(null, slot));
            manager.sendDataMessage(dstAddr, scAddr, destPort, appData,
                    sentIntent, deliveryIntent);
            return true;
        } catch (NoSuchFieldException e) {
            LogUtils.logException(e);
        } catch (IllegalArgumentException e) {
            LogUtils.logException(e);
        } catch (IllegalAccessException e) {
            LogUtils.logException(e);
        }
        return false;
    }

    /**
     * Tries, in order, the subscription-aware getSubscriberId (long id on API 21, int id later),
     * then getSubscriberIdGemini with the slot index, then the single-SIM getSubscriberId for slot
     * 0 only; any other slot ends with "". Each later step runs only when the one before throws
     * TelephonyException.
     */
    @SuppressLint("MissingPermission")
    public String getSubscriberIdForSlot(int slotId) {
        try {
            if (sdkVersion == 21) {
                return invokeStringWithLong(this.telephonyManager,
                        "getSubscriberId",
                        getSubIdForSlot(null, slotId));
            }
            return invokeStringWithInt(this.telephonyManager,
                    "getSubscriberId",
                    getSubIdForSlot(null, slotId));
        } catch (TelephonyException e) {
            // ignore
        }

        try {
            return invokeStringWithInt(this.telephonyManager,
                    "getSubscriberIdGemini",
                    slotId);
        } catch (TelephonyException e) {
            // ignore
        }

        if (slotId == SLOT_FIRST) {
            return this.telephonyManager.getSubscriberId();
        }

        return "";
    }

    /**
     * Follows the same chain as getSubscriberIdForSlot, but getSimState receives the slot index
     * rather than a subscription id. The final result for slots other than 0 is 0, which equals
     * TelephonyManager.SIM_STATE_UNKNOWN, so populate treats such a card as unusable.
     */
    public int getSimStateForSlot(int slotId) {
        try {
            return invokeIntWithInt(this.telephonyManager,
                    "getSimState",
                    slotId);
        } catch (TelephonyException e) {
            // ignore
        }

        try {
            return invokeIntWithInt(this.telephonyManager,
                    "getSimStateGemini",
                    slotId);
        } catch (TelephonyException e) {
            // ignore
        }

        if (slotId == SLOT_FIRST) {
            return this.telephonyManager.getSimState();
        }

        return 0;
    }

    /**
     * From API 26 the slot-indexed getImei is called, and below that getDeviceId(int). A null
     * reply is turned into "" by invokeStringWithInt.
     */
    @SuppressLint({ "NewApi", "MissingPermission" })
    public String getImeiForSlot(int slotId) {
        try {
            if (sdkVersion >= 26) {
                return invokeStringWithInt(this.telephonyManager, "getImei", slotId);
            }
            return invokeStringWithInt(this.telephonyManager, "getDeviceId", slotId);
        } catch (TelephonyException e) {
            // ignore
        }

        try {
            return invokeStringWithInt(this.telephonyManager, "getDeviceIdGemini", slotId);
        } catch (TelephonyException e) {
            // ignore
        }

        if (slotId == SLOT_FIRST) {
            return this.telephonyManager.getDeviceId();
        }

        return "";
    }

    public String getSimOperatorForSlot(int slotId) {
        try {
            // When the slot has no subscription id (INVALID_SLOT, -1) the slot index is passed
            // instead. For example, slot 1 mapped to subId 3 queries getSimOperator(3).
            int subId = getSubIdForSlot(null, slotId);
            if (sdkVersion == 21) {
                return invokeStringWithLong(this.telephonyManager,
                        "getSimOperator",
                        (subId == INVALID_SLOT ? slotId : subId));
            }
            return invokeStringWithInt(this.telephonyManager,
                    "getSimOperator",
                    (subId == INVALID_SLOT ? slotId : subId));
        } catch (TelephonyException e) {
            // ignore
        }

        try {
            return invokeStringWithInt(this.telephonyManager,
                    "getSimOperatorGemini",
                    slotId);
        } catch (TelephonyException e) {
            // ignore
        }

        if (slotId == SLOT_FIRST) {
            return this.telephonyManager.getSimOperator();
        }

        return "";
    }

    /**
     * With a context on API 22 or later, the active subscription for the slot is used. Otherwise
     * the hidden getSubId(int) is called. If the list is null or empty, or the reflective lookup
     * fails, the slot index itself is returned, e.g. slot 1 gives 1.
     */
    @SuppressLint("NewApi")
    public int getSubIdForSlot(Context context, int slotId) {
        if (sdkVersion >= 22 && context != null) {
            List<SubscriptionInfo> subscription = getActiveSubscriptions(context);
            if (subscription != null && !subscription.isEmpty()) {
                // findSubscriptionForSlot falls back to the first list entry, so a slot with no
                // active card resolves to another card's subscription id.
                SubscriptionInfo currentSubscription = findSubscriptionForSlot(subscription,
                        slotId);

                return currentSubscription.getSubscriptionId();
            }
        } else {
            // The hidden method returns an array of ids, long[] on API 21 and int[] later, and
            // only element 0 is used; Build.VERSION.SDK_INT holds the same value as sdkVersion.
            Object id = getSubIdReflective(slotId);
            if (id != null) {
                if (Build.VERSION.SDK_INT == 21) {
                    return (int) ((long[]) id)[0];
                }
                return ((int[]) id)[0];
            }
        }
        return slotId;
    }

    @SuppressLint("NewApi")
    public int getDefaultDataSlot(Context context) {
        int dataId = INVALID_SLOT;
        if (sdkVersion >= 22 && context != null) {
            SubscriptionManager manager = SubscriptionManager
                    .from(context.getApplicationContext());
            if (manager != null)
                try {
                    // args is null, so the no-argument getDefaultDataSubscriptionInfo is called; a
                    // null reply leaves INVALID_SLOT.
                    SubscriptionInfo currentSubscription = invokeForSubscriptionInfo(
                            manager, "getDefaultDataSubscriptionInfo", null);
                    if (currentSubscription != null) {
                        dataId = currentSubscription.getSimSlotIndex();
                    }
                } catch (TelephonyException e) {
                    LogUtils.logException(e);
                }
        } else {
            // Without a context or below API 22, the hidden static methods are used. The default
            // data subscription id is read first and then mapped to its slot with getSlotId.
            try {
                Class<?> klazz = Class
                        .forName("android.telephony.SubscriptionManager");
                Method method = null;
                try {
                    // Two method names are tried in turn. The first name's absence is logged after
                    // the second lookup has run.
                    method = klazz.getDeclaredMethod("getDefaultDataSubId");
                } catch (NoSuchMethodException e) {
                    try {
                        method = klazz
                                .getDeclaredMethod("getDefaultDataSubscriptionId");
                    } catch (NoSuchMethodException ex) {
                        LogUtils.logException(ex);
                    } catch (SecurityException ex) {
                        LogUtils.logException(ex);
                    }
                    LogUtils.logException(e);
                }
                try {
                    // Both calls are static and take a null receiver. getSlotId takes a long on
                    // API 21 and an int on later levels.
                    int subId = ((Number) method.invoke(null, new Object[0])).intValue();
                    if (sdkVersion == 21) {
                        dataId = (Integer) klazz.getDeclaredMethod("getSlotId",
                                Long.TYPE).invoke(null, (long) subId);
                    } else {
                        dataId = (Integer) klazz.getDeclaredMethod("getSlotId",
                                Integer.TYPE).invoke(null, subId);
                    }
                } catch (IllegalAccessException e) {
                    LogUtils.logException(e);
                } catch (IllegalArgumentException e) {
                    LogUtils.logException(e);
                } catch (InvocationTargetException e) {
                    LogUtils.logException(e);
                } catch (NoSuchMethodException e) {
                    LogUtils.logException(e);
                } catch (SecurityException e) {
                    LogUtils.logException(e);
                }
            } catch (ClassNotFoundException e) {
                LogUtils.logException(e);
            }
        }
        return dataId;
    }

    /**
     * Parameter types are passed as null, so invokeReflective always calls the no-argument
     * overload of methodName and ignores args. The reply is cast to SubscriptionInfo and is null
     * on failure.
     */
    protected SubscriptionInfo invokeForSubscriptionInfo(Object manager,
            String methodName, Object[] args) throws TelephonyException {
        Object managerResponse = invokeReflective(manager, methodName, args,
                null);
        return (SubscriptionInfo) managerResponse;
    }

    /**
     * Reloads the runtime class of manager by name and looks up a public method, inherited ones
     * included, as Class.getMethod does. The argument list is used only when both args and
     * parmTypes are non-null; otherwise the no-argument method is called. Every reflective
     * failure, including an exception thrown by the target and wrapped in
     * InvocationTargetException, is logged and becomes null, so a missing method and a method
     * returning null look the same.
     */
    protected Object invokeReflective(Object manager, String methodName,
            Object[] args, Class[] parmTypes) throws TelephonyException {
        try {
            Class<?> klazz = Class.forName(manager.getClass().getName());
            Object managerResponse = null;
            if (args != null && parmTypes != null) {
                managerResponse = klazz.getMethod(methodName, parmTypes)
                        .invoke(manager, args);
            } else {
                managerResponse = klazz.getMethod(methodName).invoke(manager);
            }
            return managerResponse;
        } catch (ClassNotFoundException e) {
            LogUtils.logException(e);
        } catch (NoSuchMethodException e) {
            LogUtils.logException(e);
        } catch (SecurityException e) {
            LogUtils.logException(e);
        } catch (IllegalAccessException e) {
            LogUtils.logException(e);
        } catch (IllegalArgumentException e) {
            LogUtils.logException(e);
        } catch (InvocationTargetException e) {
            LogUtils.logException(e);
        }
        return null;
    }

    /**
     * Works like invokeReflective but takes the class explicitly, so static methods can be called
     * with a null manager; a null class returns null at once.
     */
    protected Object invokeReflectiveOn(Class<?> klazz, Object manager,
            String methodName, Object[] args, Class[] parmTypes)
            throws TelephonyException {
        if (klazz == null)
            return null;

        try {
            Object managerResponse = null;
            if (args != null && parmTypes != null) {
                managerResponse = klazz.getMethod(methodName, parmTypes)
                        .invoke(manager, args);
            } else {
                managerResponse = klazz.getMethod(methodName).invoke(manager);
            }
            return managerResponse;
        } catch (NoSuchMethodException e) {
            LogUtils.logException(e);
        } catch (SecurityException e) {
            LogUtils.logException(e);
        } catch (IllegalAccessException e) {
            LogUtils.logException(e);
        } catch (IllegalArgumentException e) {
            LogUtils.logException(e);
        } catch (InvocationTargetException e) {
            LogUtils.logException(e);
        }

        return null;
    }

    /**
     * Returns the first entry whose SIM slot index matches, or element 0 when none does. The list
     * must be non-empty, or get(0) throws.
     */
    @SuppressLint("NewApi")
    protected SubscriptionInfo findSubscriptionForSlot(
            List<SubscriptionInfo> subscription, int slotId) {
        SubscriptionInfo currentSubscription = subscription.get(0);

        for (SubscriptionInfo info : subscription) {
            if (info.getSimSlotIndex() == slotId) {
                currentSubscription = info;
                break;
            }
        }

        return currentSubscription;
    }

    @SuppressLint("NewApi")
    protected List<SubscriptionInfo> getActiveSubscriptions(Context context) {
        SubscriptionManager manager = SubscriptionManager
                .from(context.getApplicationContext());

        return manager != null ? manager.getActiveSubscriptionInfoList() : null;
    }

    /**
     * Calls a method that takes one primitive int. A null reply, which also stands for any
     * reflective failure, becomes "", and any other reply becomes its toString().
     */
    protected String invokeStringWithInt(TelephonyManager manager,
            String methodName, int argument) throws TelephonyException {
        Object value = invokeReflective(manager, methodName, new Object[] {
                Integer.valueOf(argument) }, new Class[] { Integer.TYPE });
        return value != null ? value.toString() : ("");
    }

    /**
     * The long-parameter counterpart, used for the API 21 subscription-id signatures.
     */
    protected String invokeStringWithLong(TelephonyManager manager,
            String methodName, long argument) throws TelephonyException {
        Object value = invokeReflective(manager, methodName, new Object[] {
                Long.valueOf(argument) }, new Class[] { Long.TYPE });
        return value != null ? value.toString() : ("");
    }

    /**
     * Parses the string form of the reply as an int, and null becomes 0. A non-numeric reply would
     * make Integer.parseInt throw NumberFormatException.
     */
    protected int invokeIntWithInt(TelephonyManager manager, String methodName,
            int argument) throws TelephonyException {
        Object value = invokeReflective(manager, methodName, new Object[] {
                Integer.valueOf(argument) }, new Class[] { Integer.TYPE });
        return value != null ? Integer.parseInt(value.toString()) : 0;
    }

    /**
     * Returns the raw array from the hidden static getSubId(int), or null after logging any lookup
     * or invocation failure.
     */
    protected Object getSubIdReflective(int argument) {
        try {
            Class<?> klazz = Class
                    .forName("android.telephony.SubscriptionManager");
            Method method = klazz.getDeclaredMethod("getSubId",
                    new Class[] { Integer.TYPE });
            return method.invoke(null, new Object[] { argument });
        } catch (IllegalAccessException e) {
            LogUtils.logException(e);
        } catch (IllegalArgumentException e) {
            LogUtils.logException(e);
        } catch (InvocationTargetException e) {
            LogUtils.logException(e);
        } catch (NoSuchMethodException e) {
            LogUtils.logException(e);
        } catch (SecurityException e) {
            LogUtils.logException(e);
        } catch (ClassNotFoundException e) {
            LogUtils.logException(e);
        }
        return null;
    }

    /**
     * Returns the first output line of getprop for the property, or null.
     */
    protected String getSystemProperty(String property)
            throws IOException, InterruptedException {
        return execShellCommand("getprop " + property);
    }

    /**
     * Blocks until the process exits, and reads stdout only when the exit code is 0; otherwise it
     * returns null. Only the first line is returned, and it is null when there is no output. The
     * finally block closes the readers in reverse order of creation and logs close failures.
     */
    private String execShellCommand(String command)
            throws IOException, InterruptedException {
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        String returnValue = null;
        Process process = Runtime.getRuntime().exec(command);
        if (process.waitFor() == 0) {
            try {
                inputStream = process.getInputStream();
                inputStreamReader = new InputStreamReader(inputStream,
                        CHARSET_UTF8);
                bufferedReader = new BufferedReader(inputStreamReader);
                returnValue = bufferedReader.readLine();
            } catch (IOException e) {
                LogUtils.logException(e);
            } finally {
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                    if (inputStreamReader != null) {
                        inputStreamReader.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    LogUtils.logException(e);
                }
            }
        }
        return returnValue;
    }

    @Override
    public String toString() {
        if (this.info != null) {
            return this.info.toString();
        }
        return "";
    }

    /**
     * Wraps Field.setAccessible(true) so sendDataSmsLegacy can run it through
     * AccessController.doPrivileged; it returns null because no value is needed.
     */
    private final static class SetAccessibleAction implements PrivilegedAction<Object> {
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
}
