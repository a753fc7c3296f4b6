/*
 * Holds shared telephony state for subclasses and reads the data subscription, network type,
 * subscriber identities and MCC/MNC. Most of these reads use reflection over platform methods
 * whose signatures differ across Android releases. attach must run first: it stores the Context,
 * gets a TelephonyManager, resolves the default data subscription id and, on Android 7 and later,
 * rebinds the manager to that subscription. getNetworkType, getSubscriberIdSet, getMcc and getMnc
 * rely on that state. Most lookups are fallback chains, each step tried only while the result is
 * still negative, null or empty, with failures swallowed or logged.
 */
package com.huawei.radio.cell;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.ServiceManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISub;
import com.huawei.task.Lifecycle2;
import com.huawei.reflect.ReflectUtils;
import com.huawei.logging.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public abstract class BaseTelephony implements Lifecycle2, TelephonyConstants {
    /**
     * API level 24; at or above it the public createForSubscriptionId and the no-argument
     * getNetworkType replace the reflective per-subscription calls.
     */
    private static final int SDK_ANDROID_7 = 24;

    /**
     * Maps each name to its position in the array below, so the order matters: "UNKNOWN" gives 0
     * and "LTE" gives 13, which lines up with TelephonyManager's NETWORK_TYPE_* integers. The map
     * is read-only once the class is initialised.
     */
    protected static final Map<String, Integer> NETWORK_TYPE_INDEX_MAP;

    static {
        Map<String, Integer> theMap = new HashMap<String, Integer>();
        String[] networkTypes = new String[] {
            "UNKNOWN", "GPRS", "EDGE", "UMTS",
            "CDMA", "EVDO_0", "EVDO_A", "1xRTT",
            "HSDPA", "HSUPA", "HSPA", "IDEN",
            "EVDO_B", "LTE", "EHRPD", "HSPAP",
            "GSM", "TD_SCDMA", "IWLAN", "LTE_CA"
        };

        for (int i = 0; i < networkTypes.length; i++) {
            theMap.put(networkTypes[i], i);
        }

        NETWORK_TYPE_INDEX_MAP = Collections.unmodifiableMap(theMap);
    }

    protected Context context;

    /**
     * Set by attach; with a positive data subscription id on Android 7+, it is replaced by a
     * manager bound to that subscription, so later reads target that SIM.
     */
    protected TelephonyManager telephonyManager;

    protected String networkOperator;

    /**
     * -1 means not yet read; getMcc fills it lazily and setMcc can overwrite it.
     */
    protected int mcc = NO_VALUE;

    protected int mnc = NO_VALUE;

    protected int networkType;

    protected String networkGeneration = UNKNOWN_TEXT;

    /**
     * Cache for getDefaultDataSubId: only a value above 0 short-circuits the lookup, so attach
     * resets it to -1 before resolving again.
     */
    protected int subscriptionId = -1;

    /**
     * Tries four sources in order, each only while the result is still negative: the hidden
     * SubscriptionManager.getDefaultDataSubId (API 22+), the static getDefaultDataSubscriptionId,
     * the isub service, then getPreferredDataSubscription. Returns -1 when all fail. A cached 0 is
     * not a hit.
     */
    public int getDefaultDataSubId(Context context) {
        if (this.subscriptionId > 0) {
            return subscriptionId;
        }

        int defaultDataSubId = NO_VALUE;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                SubscriptionManager subscriptionManager = (SubscriptionManager) context
                    .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);

                // Any failure here, such as a missing method or a non-Integer result, leaves -1 so
                // the next source runs.
                Method getDefaultDataSubId = SubscriptionManager.class
                    .getDeclaredMethod("getDefaultDataSubId");
                defaultDataSubId = (Integer) getDefaultDataSubId.invoke(subscriptionManager);
            } catch (Exception e) {
                defaultDataSubId = NO_VALUE;
            }
        }

        if (defaultDataSubId < 0) {
            // Integer and Long results are both accepted, the Long narrowed with intValue; null or
            // any other type keeps the value negative.
            Object defaultDataSubIdString = ReflectUtils.invokeStaticMethod(
                "android.telephony.SubscriptionManager", "getDefaultDataSubscriptionId", null,
                null);
            if (null != defaultDataSubIdString) {
                if (defaultDataSubIdString instanceof Integer) {
                    defaultDataSubId = (Integer) defaultDataSubIdString;
                } else if (defaultDataSubIdString instanceof Long) {
                    defaultDataSubId = ((Long) defaultDataSubIdString).intValue();
                }
            }
        }

        if (defaultDataSubId < 0) {
            try {
                // Exceptions other than ClassNotFoundException escape the helper and are swallowed
                // here, leaving -1.
                defaultDataSubId = getDefaultDataSubIdFromService();
            } catch (Exception e) {
            }
        }

        if (defaultDataSubId < 0) {
            try {
                // If attach has not set telephonyManager, the resulting exception is swallowed and
                // -1 is returned.
                Class<?> theClass = Class.forName(telephonyManager.getClass().getName());
                Method method = theClass.getMethod("getPreferredDataSubscription",
                    new Class[0]);
                defaultDataSubId = (Integer) method.invoke(telephonyManager,
                    new Object[0]);
            } catch (Exception e) {
            }
        }

        return defaultDataSubId;
    }

    /**
     * Starts at -1 and returns it unchanged when the service result is null or neither Integer
     * nor Long, or when the ISub classes are absent. Other exceptions reach the caller.
     */
    private int getDefaultDataSubIdFromService() {
        int defaultDataSubId = NO_VALUE;

        try {
            // Probing both hidden classes by name turns their absence into the caught
            // ClassNotFoundException before the direct ISub.Stub reference runs.
            Class.forName("com.android.internal.telephony.ISub");
            Class.forName("com.android.internal.telephony.ISub$Stub");

            Object isubObj = ISub.Stub.asInterface(ServiceManager.getService("isub"));
            Object defaultDataSubIdString = ReflectUtils.getMethodResult(isubObj.getClass(),
                isubObj, "getDefaultDataSubId");

            if (null != defaultDataSubIdString) {
                if (defaultDataSubIdString instanceof Integer) {
                    defaultDataSubId = Integer.parseInt(defaultDataSubIdString.toString());
                } else if (defaultDataSubIdString instanceof Long) {
                    defaultDataSubId = ((Long) defaultDataSubIdString).intValue();
                }
            }
        } catch (ClassNotFoundException e) {
            Logger2.debug(LOG_TAG, "" + e.toString());
        }

        return defaultDataSubId;
    }

    @Override
    public void attach(Context context) {
        if (null != context) {
            this.context = context;
            this.telephonyManager = ((TelephonyManager) this.context
                .getSystemService(Context.TELEPHONY_SERVICE));
            // Clears the cached id so the lookup runs afresh instead of returning an earlier
            // attach's value.
            subscriptionId = NO_VALUE;
            subscriptionId = getDefaultDataSubId(context);

            // Only a positive id triggers rebinding; when the reflective call yields null the
            // unbound manager stays.
            if (subscriptionId > 0) {
                if (Build.VERSION.SDK_INT >= SDK_ANDROID_7) {
                    TelephonyManager temp = (TelephonyManager) ReflectUtils.invokeMethod(
                        telephonyManager.getClass(), "createForSubscriptionId",
                        new Class[] {
                            int.class
                        }, telephonyManager, new Integer[] {
                            subscriptionId
                        });
                    if (null != temp) {
                        this.telephonyManager = temp;
                    }
                }
            }
        }
    }

    /**
     * On Android 7+ subId is ignored and the manager answers directly. Earlier releases call the
     * hidden per-subscription getNetworkType: API 21 takes a long, others an int, converted by
     * getSubIdAsLong or getSubIdAsInt. Returns -1 without a manager or when the call throws.
     */
    public int getNetworkType(int subId) {
        if (null == telephonyManager) {
            return NO_VALUE;
        }

        int networkType = NO_VALUE;
        if (Build.VERSION.SDK_INT >= SDK_ANDROID_7) {
            networkType = telephonyManager.getNetworkType();
            return networkType;
        }

        try {
            Class<?> theClass = Class.forName(telephonyManager.getClass().getName());
            Method method = theClass.getMethod("getNetworkType",
                Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP ? new Class[] {
                    long.class
                } : new Class[] {
                    int.class
                });

            networkType = (Integer) method.invoke(
                telephonyManager,
                Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP ? new Object[] {
                    getSubIdAsLong(subId)
                } : new Object[] {
                    getSubIdAsInt(subId)
                });
        } catch (Exception e) {
        }

        return networkType;
    }

    /**
     * At or below API 20 the value passes through. Otherwise the static
     * SubscriptionManager.getSubId is called and the first element of the long array is used; any
     * exception, such as a null or differently typed result, keeps the input. Example: getSubId
     * returning {3} turns 0 into 3.
     */
    protected long getSubIdAsLong(int subId) {
        long mSubId = subId;

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            return mSubId;
        }

        try {
            mSubId = ((long[]) ReflectUtils.invokeStaticMethod(
                "android.telephony.SubscriptionManager", "getSubId", new Class[] {
                    Integer.class
                }, new Object[] {
                    subId
                }))[0];
        } catch (Exception e) {
        }

        return mSubId;
    }

    /**
     * Same conversion with an int array, skipped through API 21, which uses the long variant.
     */
    protected int getSubIdAsInt(int subId) {
        int mSubId = subId;

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            return mSubId;
        }

        try {
            mSubId = ((int[]) ReflectUtils.invokeStaticMethod(
                "android.telephony.SubscriptionManager", "getSubId", new Class[] {
                    Integer.class
                }, new Object[] {
                    subId
                }))[0];
        } catch (Exception e) {
        }

        return mSubId;
    }

    /**
     * Three sources, each consulted only while the set is empty: per-slot getSubscriberId, the
     * MSimTelephonyManager equivalent, then getSimSerialOrIdentity. Checked exceptions from the
     * first two are logged and count as empty; runtime exceptions propagate. Since the last source
     * never returns null or empty, a normal return holds at least one entry.
     */
    protected HashSet<String> getSubscriberIdSet() {
        HashSet<String> subscrIDSet = new HashSet<String>();

        try {
            HashSet<String> singleTestSubSet = getSubscriberIdSetReflect(context);
            if (null != singleTestSubSet) {
                subscrIDSet.addAll(singleTestSubSet);
            }
        } catch (InvocationTargetException e) {
            Logger2.debug(LOG_TAG, e.toString());
        } catch (IllegalAccessException e) {
            Logger2.debug(LOG_TAG, e.toString());
        } catch (NoSuchMethodException e) {
            Logger2.debug(LOG_TAG, e.toString());
        }

        if (subscrIDSet.size() == 0) {
            try {
                HashSet<String> mSubSet = getMSimSubscriberIdSet(context);
                if (null != mSubSet) {
                    subscrIDSet.addAll(mSubSet);
                }
            } catch (IllegalAccessException e) {
                Logger2.debug(LOG_TAG, e.toString());
            } catch (InvocationTargetException e) {
                Logger2.debug(LOG_TAG, e.toString());
            } catch (ClassNotFoundException e) {
                Logger2.debug(LOG_TAG, e.toString());
            } catch (NoSuchMethodException e) {
                Logger2.debug(LOG_TAG, e.toString());
            }
        }

        if (subscrIDSet.size() == 0) {
            String simSerial = getSimSerialOrIdentity(context);
            if (null != simSerial) {
                subscrIDSet.add(simSerial);
            }
        }

        return subscrIDSet;
    }

    /**
     * Linear scan of active subscriptions; the last match wins, and null comes back below API 22
     * or with no match.
     */
    private SubscriptionInfo getSubscriptionInfo(int subId) {
        SubscriptionManager subscriptionManager = (SubscriptionManager) context
            .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        SubscriptionInfo result = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            for (SubscriptionInfo info : subscriptionManager.getActiveSubscriptionInfoList()) {
                if (info.getSubscriptionId() == subId) {
                    result = info;
                }
            }
        }
        return result;
    }

    /**
     * Finds the declared getSubscriberId(int), else getSubscriberId(long); with neither, the first
     * lookup failure is logged and an empty set returned. Slots 0 to 8 are queried, the boxed
     * Integer index widened by reflection for the long variant. Nulls are skipped, duplicates
     * collapse, and an exception from a call reaches the caller.
     */
    public HashSet<String> getSubscriberIdSetReflect(Context context)
        throws InvocationTargetException, IllegalAccessException,
        NoSuchMethodException {
        TelephonyManager tm = (TelephonyManager) context
            .getSystemService(Context.TELEPHONY_SERVICE);
        Class<?> cl = tm.getClass();

        Method method = null;

        try {
            method = cl.getDeclaredMethod("getSubscriberId", new Class[] {
                int.class
            });
        } catch (NoSuchMethodException e1) {
            try {
                method = cl.getDeclaredMethod("getSubscriberId", new Class[] {
                    long.class
                });
            } catch (NoSuchMethodException e) {
                Logger2.debug(LOG_TAG, e1.toString());
            }
        }

        HashSet<String> subscriberIdSet = new HashSet<String>();
        if (null != method) {
            Object subscriberIdInt = null;
            for (int i = 0; i < 9; i++) {
                subscriberIdInt = method.invoke(tm, i);
                if (null != subscriberIdInt) {
                    subscriberIdSet.add(subscriberIdInt.toString());
                }
            }
        }

        return subscriberIdSet;
    }

    /**
     * A missing MSimTelephonyManager class raises ClassNotFoundException to the caller. The
     * instance comes from the static getDefault; indexes 0 to 8 are then queried. The
     * getSubscriberIdInt flag records which overload was found so the index is boxed as Integer or
     * Long to match; with neither, the set stays empty.
     */
    protected HashSet<String> getMSimSubscriberIdSet(Context context)
        throws IllegalAccessException, InvocationTargetException,
        ClassNotFoundException, NoSuchMethodException {
        HashSet<String> subscriberIdSet = new HashSet<String>();

        Class<?> msimTelMgr = Class.forName("android.telephony.MSimTelephonyManager");
        Method method = msimTelMgr.getMethod("getDefault", new Class[0]);
        Method getSubscriberId = null;
        Object msmi = method.invoke(null, new Object[0]);

        boolean getSubscriberIdInt = true;

        try {
            getSubscriberId = msimTelMgr.getMethod("getSubscriberId", new Class[] {
                int.class
            });
        } catch (NoSuchMethodException e1) {
            getSubscriberIdInt = false;

            try {
                getSubscriberId = msimTelMgr.getMethod("getSubscriberId", new Class[] {
                    long.class
                });
            } catch (NoSuchMethodException e) {
            }
        }

        if (getSubscriberIdInt && getSubscriberId != null) {
            for (int i = 0; i < 9; i++) {
                Object subscriberIdInt = getSubscriberId.invoke(msmi, i);
                if (null != subscriberIdInt) {
                    subscriberIdSet.add(subscriberIdInt.toString());
                }
            }
        } else if (getSubscriberId != null) {
            for (long i = 0; i < 9; i++) {
                Object subscriberIdInt = getSubscriberId.invoke(msmi, i);
                if (null != subscriberIdInt) {
                    Logger2.debug(LOG_TAG, "huawei subscripton numbe index = " + i);
                    subscriberIdSet.add(subscriberIdInt.toString());
                }
            }
        }

        return subscriberIdSet;
    }

    /**
     * Moves on only while the value is null or empty: default subscriber id, SIM operator code,
     * hidden getSubscriberIdGemini(1), the subscriber id from the service
     * PhoneFactory.getServiceName("phone", 1) names, then hidden getSimSerialNumber(1). A failing
     * inner step resets the value so the next runs; an exception escaping the chain yields
     * DEFAULT_ID. Never returns null or empty.
     */
    public String getSimSerialOrIdentity(Context context) {
        String retval = null;

        try {
            TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

            retval = tm.getSubscriberId();

            if (null == retval || EMPTY_STRING.equals(retval)) {
                retval = tm.getSimOperator();
            }

            if (retval == null || EMPTY_STRING.equals(retval)) {
                try {
                    Method method = tm.getClass().getDeclaredMethod(
                        "getSubscriberIdGemini", new Class[] {
                            int.class
                        });
                    method.setAccessible(true);

                    retval = (String) method.invoke(tm, 1);
                } catch (Exception e) {
                    retval = null;
                }
            }

            if (retval == null || EMPTY_STRING.equals(retval)) {
                try {
                    Class<?> phoneProxy = Class
                        .forName("com.android.internal.telephony.PhoneFactory");
                    Method getPhone = phoneProxy.getMethod("getServiceName", new Class[] {
                        String.class, int.class
                    });

                    String name = (String) getPhone.invoke(phoneProxy, new Object[] {
                        Context.TELEPHONY_SERVICE, 1
                    });
                    TelephonyManager tm2 = (TelephonyManager) context.getSystemService(name);
                    retval = tm2.getSubscriberId();
                } catch (Exception e) {
                    retval = null;
                }
            }

            if (retval == null || EMPTY_STRING.equals(retval)) {
                try {
                    Method method = tm.getClass().getDeclaredMethod("getSimSerialNumber",
                        new Class[] {
                            int.class
                        });
                    method.setAccessible(true);

                    retval = (String) method.invoke(tm, 1);
                } catch (Exception e) {
                    retval = null;
                }
            }
        } catch (IllegalArgumentException e) {
            retval = DEFAULT_ID;
        } catch (RuntimeException e) {
            retval = DEFAULT_ID;
        } catch (Exception e) {
            retval = DEFAULT_ID;
        }

        if (null == retval || EMPTY_STRING.equals(retval)) {
            retval = DEFAULT_ID;
        }

        return retval;
    }

    /**
     * Reads Configuration.mcc on demand; 0 there means none and is stored as -1, so each call
     * re-reads until a nonzero code appears. Needs the context from attach. Example: 460 is cached
     * and returned without reading again.
     */
    public int getMcc() {
        if (NO_VALUE == mcc) {
            Configuration config = context.getResources().getConfiguration();
            this.mcc = config.mcc;

            if (mcc == 0) {
                mcc = NO_VALUE;
            }
        }

        return mcc;
    }

    /**
     * Passing -1 makes the next getMcc read the configuration again.
     */
    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    /**
     * Same lazy rule as getMcc: a configuration mnc of 0 is stored as -1 and re-read on later
     * calls.
     */
    public int getMnc() {
        if (NO_VALUE == mnc) {
            Configuration config = context.getResources().getConfiguration();
            this.mnc = config.mnc;

            if (mnc == 0) {
                mnc = NO_VALUE;
            }
        }

        return mnc;
    }

    public void setMnc(int mnc) {
        this.mnc = mnc;
    }
}
