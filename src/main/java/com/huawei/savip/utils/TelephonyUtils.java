/*
 * Reads SIM and device identity data through TelephonyManager and the DeviceInfoProvider and
 * DeviceInfo2 classes. Most methods catch failures, log them through LogUtils and return a
 * fallback value. getOperatorName sorts the SIM into one of three operator constants, using the
 * subscriber ID prefix or, when that is empty, the network operator code. getCellId and getImei
 * branch on that result to pick GSM or CDMA cell data and the way to read the IMEI.
 * getDeviceIdentifier and getDeviceId use DeviceInfo2's card type and slot in use to choose which
 * subscriber ID or device ID to return.
 */
package com.huawei.savip.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.huawei.savip.telephony.DeviceInfo2;
import com.huawei.savip.telephony.DeviceInfoProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;

public class TelephonyUtils {

    private final static String TAG = "h";
    private static final String OPERATOR_MOBILE = "中国移动";
    private static final String OPERATOR_UNICOM = "中国联通";
    private static final String OPERATOR_TELECOM = "中国电信";

    /**
     * Get basestationid
     *
     * @param context Context
     * @return Base station ID
     */
    public static String getCellId(Context context) {

        // Stays FFFFFFFF when the operator is not recognized, the cell location is null, or any
        // step throws. A cell location of the other radio type fails its cast, and that
        // ClassCastException is caught here too.
        String baseStationId = "FFFFFFFF";
        try {
            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String operatorNmae = getOperatorName(context);

            CellLocation location = manager.getCellLocation();

            // The OPERATOR_MOBILE and OPERATOR_UNICOM operators are read as GSM cells and
            // OPERATOR_TELECOM as CDMA.
            if (OPERATOR_MOBILE.equals(operatorNmae)
                    || OPERATOR_UNICOM.equals(operatorNmae)) {
                GsmCellLocation gm = (GsmCellLocation) location;
                // The cid is turned into decimal text; an unknown cid of -1 becomes "-1".
                baseStationId = (gm == null ? "FFFFFFFF" : gm.getCid() + "");
            } else if (OPERATOR_TELECOM.equals(operatorNmae)) {
                CdmaCellLocation gm = (CdmaCellLocation) location;
                baseStationId = (gm == null ? "FFFFFFFF" : gm
                        .getBaseStationId() + "");
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return baseStationId;
    }

    /**
     * Take the operator.
     *
     * @param activity Context
     * @return the telecom operator name
     */
    public static String getOperatorName(Context activity) {
        // Returns this default when no code matches, but returns null when the SIM is ready and
        // the network operator string is empty.
        String operaterName = "未知";

        try {
            TelephonyManager iPhoneManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = getSubscriberId(activity);
            // The subscriber ID is preferred. When it is null or empty, the network operator code
            // is used, and only if the SIM state is READY.
            if (TextUtils.isEmpty(imsi)) {
                int state = iPhoneManager.getSimState();
                if (TelephonyManager.SIM_STATE_READY == state) {
                    String strNetworkOperator = iPhoneManager.getNetworkOperator();
                    if (TextUtils.isEmpty(strNetworkOperator)) {
                        return null;
                    }
                    // The network operator string must equal a code exactly. The subscriber ID
                    // below is matched by prefix because it continues past those five digits, so a
                    // subscriber ID beginning with 46001 maps to OPERATOR_UNICOM.
                    if ("46000".equals(strNetworkOperator) || "46002".equals(strNetworkOperator)
                            || "46007".equals(strNetworkOperator)) {
                        operaterName = OPERATOR_MOBILE;
                    } else if ("46001".equals(strNetworkOperator)) {
                        operaterName = OPERATOR_UNICOM;
                    } else if ("46003".equals(strNetworkOperator)) {
                        operaterName = OPERATOR_TELECOM;
                    }
                }

            } else {
                if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
                    operaterName = OPERATOR_MOBILE;
                } else if (imsi.startsWith("46001")) {
                    operaterName = OPERATOR_UNICOM;
                } else if (imsi.startsWith("46003")) {
                    operaterName = OPERATOR_TELECOM;
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return operaterName;
    }

    /**
     * Getting imei
     *
     * @param context Context
     * @return Imei String
     */
    @SuppressLint("NewApi")
    public static String getImei(Context context) {
        // Stays empty when the operator is not recognized. Only the five exception types listed
        // below are caught; any other exception reaches the caller.
        String imei = "";
        try {
            TelephonyManager m = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operatorName = getOperatorName(context);
            if (OPERATOR_MOBILE.equals(operatorName) || OPERATOR_UNICOM.equals(operatorName)) {
                // getImei exists from API 26; older releases use getDeviceId.
                if (Build.VERSION.SDK_INT >= 26) {
                    imei = m.getImei();
                } else {
                    imei = m.getDeviceId();
                }
            } else if (OPERATOR_TELECOM.equals(operatorName)) {
                // The value read here is replaced by the reflective call below. That call looks up
                // getImei declared on the manager's runtime class, makes it accessible in a
                // privileged block and invokes it. If the lookup throws, imei keeps what was read
                // just above, or stays empty below API 26.
                if (Build.VERSION.SDK_INT >= 26) {
                    imei = m.getImei();
                }
                final Method method = m.getClass().getDeclaredMethod("getImei");
                AccessController.doPrivileged(
                        new PrivilegedAction<Object>() {
                            public Object run() {
                                method.setAccessible(true);
                                return null;
                            }
                        });
                imei = ((String) method.invoke(m));
            }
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
        return imei;
    }

    /**
     * Subscriberid
     *
     * @param context Context
     * @return String subscriberid
     */
    @SuppressLint("MissingPermission")
    private static String getSubscriberId(Context context) {
        // Returns an empty string if the call throws; a null returned by TelephonyManager is
        // passed through unchanged.
        String subscriberId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            subscriberId = telephonyManager.getSubscriberId();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return subscriberId;
    }

    /**
     * Get the Android release version.
     *
     * @return String
     */
    public static String getOsVersion() {
        String osVersion = "";
        try {
            osVersion = Build.VERSION.RELEASE;
        } catch (Exception e) {
            LogUtils.logException(e);
        }

        return osVersion;
    }

    /**
     * Gets the subscriber identifier, taken from the slot in use on dual-SIM devices.
     *
     * @param context Context
     * @return subscriber identifier, or an empty string
     */
    public static String getDeviceIdentifier(Context context) {
        // Card type 1 uses the default TelephonyManager subscriber ID; any other type takes
        // DeviceInfo2's subscriber ID for the slot in use.
        String identifier = "";
        try {
            DeviceInfoProvider provider = new DeviceInfoProvider();
            DeviceInfo2 deviceinfo = provider.getDeviceInfo(context);
            if (deviceinfo.getCardType() == 1) {
                identifier = getSubscriberId(context);
            } else {
                int slotInUse = deviceinfo.getSlotInUse();
                identifier = deviceinfo.getSubscriberId(slotInUse);
            }
            // Either path may produce null, which is turned into an empty string here.
            if (identifier == null) {
                identifier = "";
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return identifier;
    }

    /**
     * Gets the device ID, choosing it by the operators of both slots on dual-SIM devices.
     *
     * @param context Context
     * @return String device ID, or an empty string
     */
    @SuppressLint({"NewApi", "MissingPermission"})
    public static String getDeviceId(Context context) {
        String deviceId = "";
        try {
            DeviceInfoProvider provider = new DeviceInfoProvider();
            DeviceInfo2 deviceinfo = provider.getDeviceInfo(context);
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Card type 1 reads the default device ID. For other types, if the slot in use has
            // operator 46003 and the other slot does not, that slot's device ID is read. Otherwise
            // slot 0's IMEI is used from API 26, or the default device ID below that. Example:
            // slot 1 on 46003 and slot 0 on 46000 gives getDeviceId(1).
            int type = deviceinfo.getCardType();
            int slotInUse = deviceinfo.getSlotInUse();
            String operatorForSlotInUse = deviceinfo.getSimOperator(slotInUse);
            // If getSimOperatorForSlot fails it returns 46003, which keeps the slot-specific
            // branch from being taken.
            String otherOperator = getSimOperatorForSlot(context, slotInUse);
            if (type == 1) {
                deviceId = telephonyManager.getDeviceId();
            } else if ("46003".equals(operatorForSlotInUse)
                    && !"46003".equals(otherOperator)) {
                // Any slotInUse other than 0 reads slot 1.
                if (slotInUse == 0) {
                    deviceId = telephonyManager.getDeviceId(0);
                } else {
                    deviceId = telephonyManager.getDeviceId(1);
                }
            } else if (Build.VERSION.SDK_INT >= 26) {
                deviceId = telephonyManager.getImei(0);
            } else {
                deviceId = telephonyManager.getDeviceId();
            }
            if (deviceId == null) {
                deviceId = "";
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return deviceId;
    }

    /**
     * Returns the operator of the slot opposite slotId, so slot 0 reads slot 1 and any other value
     * reads slot 0. It falls back to 46003 if the lookup throws.
     */
    private static String getSimOperatorForSlot(Context context, int slotId) {
        String operator = "46003";
        try {
            DeviceInfoProvider provider = DeviceInfoProvider.getInstance();
            DeviceInfo2 deviceinfo = provider.getDeviceInfo(context);
            if (slotId == 0) {
                operator = deviceinfo.getSimOperator(1);
            } else {
                operator = deviceinfo.getSimOperator(0);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return operator;
    }

}
