/*
 * Reads cell, operator, subscriber and device identifiers from TelephonyManager and from the
 * SimInfo that SimInfoFactory builds for the context. Each public method catches its own
 * exceptions, logs them through LogUtils and returns a default string, and several return an empty
 * value when the platform gives null. The methods chain: getCellId uses the operator label from
 * getOperatorByImsi, getImei uses getProvider, and getProvider uses getImsi, which asks SimInfo
 * for the sim mode and default slot. getDeviceId compares the operator of the default slot with
 * the operator getOperatorForSlot reads from the other slot to choose which slot to query.
 */
package com.huawei.sa.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.huawei.sa.telephony.SimInfo;
import com.huawei.sa.telephony.SimInfoFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * 使用TelephonyManager获取小区、运营商、IMSI、IMEI等信息的工具类
 */
public class LocationUtil {
    private static final String TAG = "LocationUtil";
    /**
     * These constants serve both as the default return values and as the labels the methods
     * compare against.
     */
    private static final String EMPTY_VALUE_1 = "";
    private static final String EMPTY_VALUE_2 = "";
    private static final String EMPTY_VALUE_3 = "";

    /**
     * 取得CellId
     * 
     * @param context
     *            上下文
     * @return cid (cell id)
     */
    public static String getCellId(Context context) {
        // FFFFFFFF is returned when no branch matches, when the platform gives no cell location,
        // or when any exception is caught.
        String value = "FFFFFFFF";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String operator = getOperatorByImsi(context);
            CellLocation cellLocation = telephonyManager.getCellLocation();
            // The operator label decides which cell-location subtype to cast to: the first branch
            // reads the GSM cell id and the second the CDMA base-station id. A location of the
            // other subtype throws ClassCastException, which is caught and leaves the default.
            if (EMPTY_VALUE_1.equals(operator)
                    || EMPTY_VALUE_1.equals(operator)) {
                GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
                if (gsmCellLocation != null) {
                    value = gsmCellLocation.getCid() + "";
                } else {
                    value = "FFFFFFFF";
                }
            } else if (EMPTY_VALUE_1.equals(operator)) {
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                if (cdmaCellLocation != null) {
                    value = cdmaCellLocation.getBaseStationId() + "";
                } else {
                    value = "FFFFFFFF";
                }
            }
        } catch (Exception e) {
            LogUtils.printException(e);
        }
        return value;
    }

    /**
     * 获取运营商
     * 
     * @param context
     *            上下文
     * @return 运营商
     */
    public static String getProvider(Context context) {
        String provider = EMPTY_VALUE_2;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // The IMSI prefix is tried first; the network operator code is used only when no IMSI
            // is available.
            String imsi = getImsi(context);
            if (TextUtils.isEmpty(imsi)) {
                // If the SIM is not ready, no branch below runs and the default label is returned.
                int simState = telephonyManager.getSimState();
                if (TelephonyManager.SIM_STATE_READY == simState) {
                    String operator = telephonyManager.getNetworkOperator();
                    if (TextUtils.isEmpty(operator)) {
                        // Returns null rather than the default label when the SIM is ready but
                        // reports no network operator, so callers must handle null.
                        return null;
                    }
                    if ("46000".equals(operator) || "46002".equals(operator)
                            || "46004".equals(operator)
                            || "46007".equals(operator)) {
                        provider = EMPTY_VALUE_2;
                    } else if ("46001".equals(operator)
                            || "46006".equals(operator)
                            || "46009".equals(operator)) {
                        provider = EMPTY_VALUE_2;
                    } else if ("46003".equals(operator)
                            || "46005".equals(operator)
                            || "46011".equals(operator)) {
                        provider = EMPTY_VALUE_2;
                    }
                }
            } else {
                // IMSI matching uses prefixes, while the network operator code above must match
                // exactly.
                if (imsi.startsWith("46000") || imsi.startsWith("46002")
                        || imsi.startsWith("46004") || imsi.startsWith("46007")) {
                    provider = EMPTY_VALUE_2;
                } else if (imsi.startsWith("46001")
                        || imsi.startsWith("46006") || imsi.startsWith("46009")) {
                    provider = EMPTY_VALUE_2;
                } else if (imsi.startsWith("46003")
                        || imsi.startsWith("46005") || imsi.startsWith("46011")) {
                    provider = EMPTY_VALUE_2;
                }
            }
        } catch (Exception e) {
            LogUtils.printException(e);
        }
        return provider;
    }

    /**
     * Follows the same rules as getProvider, but takes the IMSI straight from TelephonyManager
     * through getSubscriberId instead of going through SimInfo, and it also returns null for a
     * ready SIM with no network operator.
     */
    public static String getOperatorByImsi(Context context) {
        String provider = EMPTY_VALUE_3;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = getSubscriberId(context);
            if (TextUtils.isEmpty(imsi)) {
                int simState = telephonyManager.getSimState();
                if (TelephonyManager.SIM_STATE_READY == simState) {
                    String operator = telephonyManager.getNetworkOperator();
                    if (TextUtils.isEmpty(operator)) {
                        return null;
                    }
                    if ("46000".equals(operator) || "46002".equals(operator)
                            || "46004".equals(operator)
                            || "46007".equals(operator)) {
                        provider = EMPTY_VALUE_3;
                    } else if ("46001".equals(operator)
                            || "46006".equals(operator)
                            || "46009".equals(operator)) {
                        provider = EMPTY_VALUE_3;
                    } else if ("46003".equals(operator)
                            || "46005".equals(operator)
                            || "46011".equals(operator)) {
                        provider = EMPTY_VALUE_3;
                    }
                }
            } else {
                if (imsi.startsWith("46000") || imsi.startsWith("46002")
                        || imsi.startsWith("46004") || imsi.startsWith("46007")) {
                    provider = EMPTY_VALUE_3;
                } else if (imsi.startsWith("46001")
                        || imsi.startsWith("46006") || imsi.startsWith("46009")) {
                    provider = EMPTY_VALUE_3;
                } else if (imsi.startsWith("46003")
                        || imsi.startsWith("46005") || imsi.startsWith("46011")) {
                    provider = EMPTY_VALUE_3;
                }
            }
        } catch (Exception e) {
            LogUtils.printException(e);
        }
        return provider;
    }

    /**
     * 根据运营商获取IMEI
     */
    @SuppressLint("NewApi")
    public static String getImei(Context context) {
        String imei = EMPTY_VALUE_2;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String provider = getProvider(context);
            // A null provider matches neither branch, so imei keeps its default.
            if (EMPTY_VALUE_2.equals(provider)
                    || EMPTY_VALUE_2.equals(provider)) {
                // Android 8.0 (API 26) and later use getImei; older versions fall back to
                // getDeviceId.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    imei = telephonyManager.getImei();
                } else {
                    imei = telephonyManager.getDeviceId();
                }
            } else if (EMPTY_VALUE_2.equals(provider)) {
                imei = telephonyManager.getImei();
                // This branch looks up getImei by reflection, makes it accessible inside a
                // privileged action and invokes it, overwriting the value from the direct call.
                final Method declaredMethod = telephonyManager.getClass()
                        .getDeclaredMethod("getImei");
                AccessController.doPrivileged(new PrivilegedAction() {
                    public Object run() {
                        declaredMethod.setAccessible(true);
                        return null;
                    }
                });
                imei = (String) declaredMethod.invoke(telephonyManager);
            }
            // A null from the platform becomes the default value; exceptions not in the list
            // below, such as ClassCastException, are not caught here.
            if (imei == null) {
                imei = EMPTY_VALUE_2;
            }
        } catch (NoSuchMethodException noSuchMethodException) {
            LogUtils.printException(noSuchMethodException);
        } catch (SecurityException se) {
            LogUtils.printException(se);
        } catch (IllegalAccessException e) {
            LogUtils.printException(e);
        } catch (IllegalArgumentException illegalArgumentException) {
            LogUtils.printException(illegalArgumentException);
        } catch (InvocationTargetException e) {
            LogUtils.printException(e);
        }
        return imei;
    }

    /**
     * Returns the empty initial value if the call throws, for example with SecurityException when
     * the permission is missing.
     */
    @SuppressLint("MissingPermission")
    private static String getSubscriberId(Context context) {
        String subscriberId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            subscriberId = telephonyManager.getSubscriberId();
            if (subscriberId == null) {
                subscriberId = EMPTY_VALUE_2;
            }
        } catch (Exception e) {
            LogUtils.printException(e);
        }
        return subscriberId;
    }

    /**
     * 获取操作系统版本
     * 
     * @return 操作系统版本
     */
    public static String getOsVersion() {
        String osVersion = EMPTY_VALUE_3;
        try {
            osVersion = Build.VERSION.RELEASE;
        } catch (Exception e) {
            LogUtils.printException(e);
        }
        return osVersion;
    }

    /**
     * It gets the SIM's IMSI number.
     * 
     * @param context
     *            Context
     * @return IMSI number
     */
    public static String getImsi(Context context) {
        String imsi = EMPTY_VALUE_1;
        try {
            SimInfoFactory simInfoFactory = new SimInfoFactory();
            SimInfo simInfo = simInfoFactory.get(context);
            // 返回默认卡IMSI,IMSI可能会返回空值
            if (simInfo.getSimMode() == 1) {
                // Telephony Manager getSubscriberId
                imsi = getSubscriberId(context);
            } else {
                imsi = simInfo.getImsi(simInfo.getDefaultSlot());
            }
            if (imsi == null) {
                imsi = EMPTY_VALUE_1;
            }
        } catch (Exception e) {
            LogUtils.printException(e);
        }
        return imsi;
    }

    /**
     * 获取SIM卡设备ID
     */

    @SuppressLint({"NewApi", "MissingPermission"})
    public static String getDeviceId(Context context) {
        String deviceId = "";
        try {
            SimInfoFactory simInfoFactory = new SimInfoFactory();
            SimInfo simInfo = simInfoFactory.get(context);
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            int sim = simInfo.getSimMode();

            int defaultNetworkId = simInfo.getDefaultSlot();
            String defaultNetworkOp = simInfo.getOperator(defaultNetworkId);
            String noDefaultNWOp = getOperatorForSlot(context, defaultNetworkId);

            // Sim mode 1 uses getDeviceId() with no slot. Otherwise, if only the default slot
            // reports 46003, that slot is queried, for example default slot 1 with operator 46003
            // and slot 0 with 46001 gives getDeviceId(1). Any other case reads getImei(0) on API
            // 26 and later, or getDeviceId() on older versions.
            if (sim == 1) {
                // Telephony Manager get Device Id
                deviceId = telephonyManager.getDeviceId();
            } else if ("46003".equals(defaultNetworkOp)
                    && !"46003".equals(noDefaultNWOp)) {
                // A non-zero default slot is treated as slot 1.
                if (defaultNetworkId == 0) {
                    deviceId = telephonyManager.getDeviceId(0);
                } else {
                    deviceId = telephonyManager.getDeviceId(1);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                deviceId = telephonyManager.getImei(0);
            } else {
                deviceId = telephonyManager.getDeviceId();
            }
            if (deviceId == null) {
                deviceId = EMPTY_VALUE_2;
            }
        } catch (Exception e) {
            LogUtils.printException(e);
        }
        return deviceId;
    }

    /**
     * Returns the operator of the other slot: a default of 0 reads slot 1, and any other value
     * reads slot 0.
     */
    private static String getOperatorForSlot(Context context, int defaultNW) {
        // On an exception the result stays 46003, which makes the operator comparison in
        // getDeviceId fail and skips its per-slot branch.
        String noDefaultOp = "46003";
        try {
            SimInfoFactory simInfoFactory = new SimInfoFactory();
            SimInfo simInfo = simInfoFactory.get(context);
            if (defaultNW == 0) {
                noDefaultOp = simInfo.getOperator(1);
            } else {
                noDefaultOp = simInfo.getOperator(0);
            }
        } catch (Exception e) {
            LogUtils.printException(e);
        }
        return noDefaultOp;
    }

}
