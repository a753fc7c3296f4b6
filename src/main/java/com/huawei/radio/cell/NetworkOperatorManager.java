/*
 * Tracks the cellular operator, network type and network generation for the default data
 * subscription, including dual-SIM devices, using platform telephony APIs and reflection on
 * non-public ones. attach stores the set of subscriber ids and derives the multi-SIM flag from it.
 * updateListener then resolves the default data subscription, reads its operator and type, falls
 * back to the gsm.network.type system property when no type is found, maps the type to a
 * generation through updateNetworkType and registers a PhoneStateListener for signal strengths.
 * start clears the shared state, including the inherited networkOperator, networkType,
 * networkGeneration and subscriptionId fields. It also marks that nothing should be listened to,
 * so a later updateListener(null) unregisters the stored listener.
 */
package com.huawei.radio.cell;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISub;
import com.huawei.radio.cell.network.util.SubscriptionUtil;
import com.huawei.logging.Logger2;
import com.huawei.reflect.PermissionUtils2;
import com.huawei.reflect.ReflectUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;

public class NetworkOperatorManager extends BaseTelephony {
    private static final int SDK_API_LEVEL_24 = 24;

    private static final int NET_TYPE_17 = 17;
    
    private static final int NET_TYPE_16 = 16;

    private static final int NET_TYPE_18 = 18;
    
    private static NetworkOperatorManager instance = null;

    /**
     * Last non-null listener passed to updateListener, kept so that a later call with null can
     * unregister it.
     */
    private PhoneStateListener localListener = null;

    /**
     * Subscriber id set passed to setSimOperators; before API 22 its size alone decides the
     * multi-SIM flag.
     */
    private HashSet<String> simOperators = null;

    /**
     * Set to true only by updateMultiSimState and reset only by start.
     */
    private boolean multiSimActive = false;

    /**
     * When true, listenPhoneState registers for no events (0), which stops delivery to the
     * listener.
     */
    private boolean isNoListener = false;

    /**
     * The class lock makes concurrent first calls share one lazily created instance.
     */
    public static NetworkOperatorManager getInstance() {
        synchronized (NetworkOperatorManager.class) {
            if (instance == null) {
                instance = new NetworkOperatorManager();
            }
            return instance;
        }
    }

    private NetworkOperatorManager() {
    }

    @Override
    public void attach(Context context) {
        super.attach(context);
        // setSimOperators also runs updateMultiSimState, so the multi-SIM flag is computed as part
        // of attaching.
        setSimOperators(getSubscriberIdSet());
    }

    @Override
    public void start() {
        // The flag is cleared but not recomputed here; it stays false until setSimOperators runs
        // again.
        multiSimActive = false;
        if (simOperators != null) {
            simOperators.clear();
        }
        isNoListener = true;
        networkOperator = "";
        networkType = 0;
        networkGeneration = "Unkown";
        // A negative id makes updateListener and updateMultiSimState look up the default data
        // subscription again.
        subscriptionId = -1;
    }

    public boolean isMultiSimActive() {
        return multiSimActive;
    }

    /**
     * Fetches the subscription service binder by calling ServiceManager.getService("isub") through
     * reflection; any failure is printed and null returned, which callers check.
     */
    private ISub getSubInterface() {
        try {
            Class<?> serviceManager = Class.forName("android.os.ServiceManager");
            Method getService = serviceManager.getMethod("getService",
                    String.class);
            IBinder binder = (IBinder) getService.invoke(null, new Object[] {
                    "isub"
            });
            return ISub.Stub.asInterface(binder);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return null;
    }

    private boolean updateMultiSimState() {
        // Without READ_PHONE_STATE the previous flag is returned unchanged.
        if (!PermissionUtils2.hasReadPhoneState(context)) {
            return multiSimActive;
        }
        
        // Each branch below can only set the flag to true, never back to false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager sm = SubscriptionManager.from(context);
            List<SubscriptionInfo> subInfos = sm
                    .getActiveSubscriptionInfoList();
            if (subInfos != null) {
                // The default data subscription is fetched only when none is known; after a
                // RemoteException the id stays negative and no entry matches below.
                if (subscriptionId < 0) {
                    ISub subInterface = getSubInterface();
                    if (subInterface != null) {
                        try {
                            subscriptionId = subInterface.getDefaultDataSubId();
                        } catch (RemoteException remoteException) {
                            Logger2.debug("radio-rf",
                                    remoteException.toString());
                        }
                    }
                }
                for (SubscriptionInfo subscriptionInfo : subInfos) {
                    int slotIndex = subscriptionInfo.getSimSlotIndex();
                    int mcc = subscriptionInfo.getMcc();
                    int mnc = subscriptionInfo.getMnc();
                    int subId = subscriptionInfo.getSubscriptionId();
                    // Only the entry for the current subscription copies its codes into the
                    // inherited mcc and mnc; with no match they keep their earlier values.
                    if (subscriptionId == subId) {
                        this.mcc = mcc;
                        this.mnc = mnc;
                    }
                    Logger2.debug("radio-rf", "mcc = " + mcc + " mnc "
                            + mnc + " subId = " + subId);
                }
            }
            // Two active subscriptions give size 2 and set the flag; a single one leaves it as it
            // was.
            if (subInfos != null && subInfos.size() > 1) {
                multiSimActive = true;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int phoneCount = ReflectUtils.getIntMethodResult(telephonyManager
                    .getClass(), telephonyManager, "getPhoneCount");
            if (phoneCount == 2) {
                multiSimActive = true;
            }
        } else if (simOperators != null && simOperators.size() > 1) {
            multiSimActive = true;
        }
        return multiSimActive;
    }

    public String findNetworkOperator(int subscriptionId) {
        // From API 24 the argument is ignored and the operator of the TelephonyManager held by
        // this object is returned.
        if (Build.VERSION.SDK_INT >= SDK_API_LEVEL_24) {
            return telephonyManager.getNetworkOperator();
        }
        String operator = null;
        try {
            String clsName = telephonyManager.getClass().getName();
            Class<?> cls = Class.forName(clsName);
            Class<?>[] paramTypes = new Class<?>[1];
            // API 21 takes the subscription id as a long, later levels as an int.
            if (Build.VERSION.SDK_INT == 21) {
                paramTypes[0] = long.class;
            } else {
                paramTypes[0] = int.class;
            }
            Method getNetworkOperatorMethod = null;
            // Only API 22 and 23 reach getNetworkOperatorForSubscription here; lower levels use
            // getNetworkOperator with one argument.
            if (Build.VERSION.SDK_INT > 21 && Build.VERSION.SDK_INT != 24) {
                getNetworkOperatorMethod = cls.getMethod(
                        "getNetworkOperatorForSubscription", paramTypes);
            } else {
                getNetworkOperatorMethod = cls.getMethod("getNetworkOperator",
                        paramTypes);
            }
            Object[] param = new Object[1];
            if (Build.VERSION.SDK_INT == 21) {
                param[0] = getSubIdAsLong(subscriptionId);
            } else {
                param[0] = getSubIdAsInt(subscriptionId);
            }
            Object objRet = getNetworkOperatorMethod.invoke(telephonyManager,
                    param);
            // A null result from invoke throws here and is caught below, so every failure ends
            // with null.
            operator = objRet.toString();
        } catch (RuntimeException runtimeException) {
            Logger2
                    .debug("radio-rf", "" + runtimeException.toString());
        } catch (Exception exception) {
            Logger2.debug("radio-rf", "" + exception.toString());
        }
        return operator;
    }

    public String getOperator() {
        String operator = null;
        // The per-subscription lookup is used only for multi-SIM; for example a dual-SIM device
        // with default data sub 2 asks findNetworkOperator(2) first.
        if (multiSimActive) {
            int subscriptionId = getDefaultDataSubId(context);
            if (subscriptionId != -1) {
                operator = findNetworkOperator(subscriptionId);
            }
        }
        // A null or empty result falls back to the system TelephonyManager's current operator.
        if (operator == null || operator.isEmpty()) {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return "00000";
            }
            operator = telephonyManager.getNetworkOperator();
        }
        if (operator.isEmpty()) {
            // "00000" is the value callers get when no operator string is available.
            return "00000";
        }
        return operator;
    }

    /**
     * Writes the subscription id into PhoneStateListener's private field so the listener is tied
     * to that subscription, then registers it. A non-positive id or a null listener returns false
     * without registering anything.
     */
    public boolean applySubscriptionId(PhoneStateListener listener,
            int subscriptionId) {
        boolean retVal = false;
        if (subscriptionId > 0 && listener != null) {
            boolean needRetry = false;
            try {
                Class<?> listenerCls = Class
                        .forName("android.telephony.PhoneStateListener");
                Field mSubId = listenerCls.getDeclaredField("mSubscription");
                mSubId.setAccessible(true);
                int orgVal = isNoListener ? -1 : subscriptionId;
                mSubId.setInt(listener, orgVal);
                listenPhoneState(listener);
            } catch (Exception e) {
                needRetry = true;          
            }
            // The retry repeats the same write and registration with the other field name.
            if (needRetry) {
                // older platforms name the field mSubId
                try {
                    Class<?> listenerCls = Class
                            .forName("android.telephony.PhoneStateListener");
                    Field mSubId = listenerCls.getDeclaredField("mSubId");
                    mSubId.setAccessible(true);
                    int orgVal = isNoListener ? -1 : subscriptionId;
                    mSubId.setInt(listener, orgVal);
                    listenPhoneState(listener);
                } catch (Exception e) {
                    return retVal;
                }
            }
            // True means a registration happened, which lets updateListener skip a second one.
            return true;
        }
        return false;
    }

    public void updateListener(PhoneStateListener listener) {
        // Only a non-null listener replaces localListener. A null one marks that nothing should
        // be listened to, and the stored listener is then unregistered below.
        if (listener == null) {
            isNoListener = true;
        } else {
            isNoListener = false;
        }
        if (listener != null) {
            localListener = listener;
        }
        // Any exception from the lookup is ignored and the id stays negative.
        if (subscriptionId < 0) {
            try {
                subscriptionId = getDefaultDataSubId(context);
            } catch (Exception exception) {
            }
        }
        boolean isSetListener = false;
        // Binding the listener to the subscription is attempted only on multi-SIM devices;
        // otherwise the plain registration at the end is used.
        if (-1 != subscriptionId && multiSimActive) {
            isSetListener = applySubscriptionId(listener, subscriptionId);
        }
        // Without a known subscription the previous operator and type are kept.
        if (-1 != subscriptionId) {
            networkOperator = findNetworkOperator(subscriptionId);
            networkType = getNetworkType(subscriptionId);
        }
        // Falls back to the system property by slot index: the slot 0 subscription uses index 0,
        // any other id, including -1, uses index 1.
        if (networkType <= 0) {
            int defaultSubId = SubscriptionUtil.getSubIdForSlot(context, 0);
            if (subscriptionId == defaultSubId) {
                networkType = getNetworkTypeForSub(0);
            } else {
                networkType = getNetworkTypeForSub(1);
            }
        }
        // Only the side effects on networkGeneration and networkType are used; the return value is
        // dropped.
        updateNetworkType();
        if (!isNoListener) {
            Logger2.debug("radio-rf", "network operator = " + networkOperator
                    + " network type = " + networkType);
        }
        if (!isSetListener) {
            // With a null argument the stored listener is passed, and because isNoListener is then
            // true it is registered for no events, which unregisters it.
            listenPhoneState(listener != null ? listener : localListener);        
        }
    }

    private void listenPhoneState(PhoneStateListener listener) {
        if (listener != null) {
            // Passing 0 as the events mask stops all updates to this listener.
            telephonyManager.listen(listener, isNoListener ? 0 :
                PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }
    }

    /**
     * Calls getITelephony and then setCellInfoListRate on its result, both through reflection; the
     * three checked reflection exceptions are swallowed and runtime exceptions propagate.
     */
    private void setCellInfoRate(int rate) {
        try {
            Method telephonyMethod = telephonyManager.getClass().getDeclaredMethod("getITelephony");
            telephonyMethod.setAccessible(true);
            Object telephonyObject = telephonyMethod.invoke(telephonyManager);
            Method mSetRate = telephonyObject.getClass()
                    .getDeclaredMethod("setCellInfoListRate", int.class);
            mSetRate.setAccessible(true);
            mSetRate.invoke(telephonyObject, rate);
        } catch (NoSuchMethodException |IllegalAccessException |InvocationTargetException e) {

        }
    }

    /**
     * Returns the stored set itself, so changes made by the caller affect the multi-SIM check.
     */
    public HashSet<String> getSimOperators() {
        return simOperators;
    }

    /**
     * Storing a new set immediately recomputes the multi-SIM flag from it.
     */
    public void setSimOperators(HashSet<String> simOperators) {
        this.simOperators = simOperators;
        updateMultiSimState();
    }

    /**
     * Runs the command through Runtime.exec without a shell and gathers its standard output in
     * 512-byte chunks decoded as UTF-8.
     */
    public String execCommand(String command) {
        Process process = null;
        StringBuffer sb = new StringBuffer();
        InputStream stream = null;
        // Marks a complete read; only when it is false does the finally block destroy the process
        // and close the stream.
        boolean finished = false;
        try {
            process = Runtime.getRuntime().exec(command);
            stream = process.getInputStream();
            byte[] buffer = new byte[512];
            do {
                int bytes = stream.read(buffer);
                if (bytes == -1) {
                    break;
                }
                // the last byte of every chunk read is dropped
                sb.append(new String(buffer, 0, bytes - 1, "UTF-8"));
            } while (true);
            stream.close();
            // after a complete read the process is not destroyed
            finished = true;
        } catch (IOException e) {
            // After an IOException, whatever output was already gathered is still returned.
            Logger2.error("radio-rf", e.toString());
        } finally {
            if (!finished) {
                if (process != null) {
                    try {
                        process.destroy();
                    } catch (RuntimeException re) {
                        Logger2.error("radio-rf", re.toString());
                    }
                }
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        Logger2.error("radio-rf", "e");
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * The argument is used as an index into the comma-separated property value, not as a
     * subscription id. For example, "LTE,UMTS" with index 1 gives "UMTS", which is then looked up
     * in NETWORK_TYPE_INDEX_MAP.
     */
    public int getNetworkTypeForSub(int subscription) {
        String radio = "NULL";
        String[] splitRadios = null;

        // A negative index returns 0 without running the command.
        if (subscription < 0) {
            return 0;
        }
        String command = "getprop gsm.network.type";
        String cmdRet = execCommand(command);
        if (null != cmdRet && !cmdRet.isEmpty()) {
            splitRadios = cmdRet.split(",");
        }
        Logger2.debug("radio-rf", "system radio : " + cmdRet
                + " subId = " + subscription);
        // A value with fewer entries than the index leaves radio as "NULL", which resolves through
        // the map lookup like any other name.
        if (splitRadios != null && splitRadios.length > subscription) {
            radio = splitRadios[subscription];
            radio = radio.toUpperCase();
        }
        if (null != radio && !radio.isEmpty()) {
            Integer integer = NETWORK_TYPE_INDEX_MAP.get(radio);

            if (integer != null) {
                return integer;
            }
        }

        // 0 means no known type, which callers treat as unknown.
        return 0;
    }

    // returns 2 for 2G, 1 for 3G, 6 for 4G and -1 otherwise
    public int updateNetworkType() {
        String networkTypeName = null;
        int slotNetworkType = networkType;
        // ConnectivityManager is consulted only when no type is known yet and the permission is
        // held. A mobile subtype found there is also stored in networkType, so later calls skip this
        // lookup.
        if (slotNetworkType == 0 && PermissionUtils2.hasAccessNetworkState(context)) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = cm.getActiveNetworkInfo();
            if (network != null && network.isAvailable()) {
                int netType = network.getType();
                if (netType == ConnectivityManager.TYPE_MOBILE) {
                    slotNetworkType = network.getSubtype();
                    networkTypeName = network.getSubtypeName();
                    networkType = slotNetworkType;
                }
            }
        }
        // Example: a subtype of NETWORK_TYPE_HSPAP sets "3G" and returns 1, while NETWORK_TYPE_LTE
        // sets "4G" and returns 6.
        switch (slotNetworkType) {
        case TelephonyManager.NETWORK_TYPE_UMTS:
        case TelephonyManager.NETWORK_TYPE_HSDPA:
        case TelephonyManager.NETWORK_TYPE_HSUPA:
        case TelephonyManager.NETWORK_TYPE_HSPA:
        case TelephonyManager.NETWORK_TYPE_HSPAP:
        case NET_TYPE_17:
        	networkGeneration = "3G";
            return 1;
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_1xRTT:
        case TelephonyManager.NETWORK_TYPE_IDEN:
        case NET_TYPE_16:
        	networkGeneration = "2G";
            return 2;
        case TelephonyManager.NETWORK_TYPE_LTE:
        case NET_TYPE_18:
        	networkGeneration = "4G";
            return 6;        
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
        case TelephonyManager.NETWORK_TYPE_EHRPD:
            networkGeneration = "3G";
            return 1;
        default:
            // networkTypeName is set only on the ConnectivityManager path, so any other unmatched
            // type returns -1 and leaves networkGeneration unchanged.
            if (networkTypeName != null) {
                if (networkTypeName.equalsIgnoreCase("TD-SCDMA") || networkTypeName.equalsIgnoreCase("WCDMA")
                    || networkTypeName.equalsIgnoreCase("CDMA2000")) {
                    networkGeneration = "3G";
                    return 1;
                }
                networkGeneration = "Unkown";
            }
            return -1;
        }
    }

    /**
     * Holds the last type set by updateListener or updateNetworkType, or 0 after start.
     */
    public int getNetworkType() {
        return networkType;
    }

    /**
     * Reflects the last generation chosen by updateNetworkType, or the value start sets.
     */
    public String getNetworkGeneration() {
        return networkGeneration;
    }
}
