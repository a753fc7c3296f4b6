/*
 * Reads SIM data and sends data SMS on MediaTek dual-SIM devices, preferring the vendor classes
 * TelephonyManagerEx, SmsManagerEx and GeminiSmsManager, which are found by reflection when an
 * instance is built. Below API 21 the per-slot getters ask TelephonyManagerEx first and fall back
 * to the BaseTelephony chain when it is missing, throws, or returns an empty value. From API 21
 * they go straight to the base lookups. populate applies the same usable-card rules as the default
 * reader and tags the platform "MTK". isMtkPlatform reads system properties and does not depend on
 * the reflected objects.
 */
package com.huawei.savip.telephony;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.savip.utils.LogUtils;

import java.io.IOException;

public final class MtkTelephony extends BaseTelephony {

    /**
     * isMtkPlatform treats a value of either property that starts with "MT" or "mt" as a MediaTek
     * platform.
     */
    private static final String PLATFORM_PROP = "ro.mediatek.platform";
    private static final String PLATFORM_SUPPORT_PROP = "ro.gn.platform.support";

    /**
     * Class used for static Gemini SMS calls; null when the class is absent.
     */
    private Class geminiSmsClass;
    /**
     * Result of SmsManagerEx.getDefault(); null when unavailable. sendDataSms tries it before
     * geminiSmsClass.
     */
    private Object smsManagerEx;

    /**
     * Result of TelephonyManagerEx.getDefault(); null when absent, and consulted only below API
     * 21.
     */
    private Object telephonyManagerEx;

    static MtkTelephony getInstance() {
        return MtkInstanceHolder.INSTANCE;
    }

    /**
     * The base constructor runs first, so sdkVersion and telephonyManager are already set. Because
     * this constructor is public, instances besides the singleton can be built, and each one
     * repeats the reflective lookups.
     */
    public MtkTelephony() {
        this.telephonyManagerEx = fetchTelephonyManagerEx();
        initReflection();
    }

    @Override
    public BaseTelephony populate(Context context) {
        // The lookups below dispatch to this class's overrides, so below API 21 they reach
        // TelephonyManagerEx first.
        this.info = new DeviceInfo2();
        this.info.setPlatform("MTK");
        this.info.setSim1State(getSimStateForSlot(SLOT_FIRST));
        this.info.setSim2State(getSimStateForSlot(SLOT_SECOND));
        this.info.setDataSlot(getDefaultDataSlot(context));

        int card1State = this.info.getSim1State();
        int card2State = this.info.getSim2State();

        // unknown, absent, disabled and faulty cards are not usable
        boolean validCard1 = card1State != TelephonyManager.SIM_STATE_UNKNOWN
                && card1State != TelephonyManager.SIM_STATE_ABSENT
                && card1State != TelephonyManager.SIM_STATE_PERM_DISABLED
                && card1State != TelephonyManager.SIM_STATE_CARD_IO_ERROR;
        if (validCard1) {
            this.info.setSim1Slot(SLOT_FIRST);
            this.info.setSim1SubscriberId(getSubscriberIdForSlot(SLOT_FIRST));
            this.info.setSim1Imei(getImeiForSlot(SLOT_FIRST));
            this.info.setSim1Operator(getSimOperatorForSlot(SLOT_FIRST));
            this.info.setSim1SubId(getSubIdForSlot(null, SLOT_FIRST));

            boolean validSecond = card2State != TelephonyManager.SIM_STATE_UNKNOWN
                    && card2State != TelephonyManager.SIM_STATE_ABSENT
                    && card2State != TelephonyManager.SIM_STATE_PERM_DISABLED
                    && card2State != TelephonyManager.SIM_STATE_CARD_IO_ERROR;
            if (validSecond) {
                this.info.setSim2Slot(SLOT_SECOND);
                this.info.setSim2SubscriberId(getSubscriberIdForSlot(SLOT_SECOND));
                this.info.setSim2Imei(getImeiForSlot(SLOT_SECOND));
                this.info.setSim2Operator(getSimOperatorForSlot(SLOT_SECOND));
                this.info.setSim2SubId(getSubIdForSlot(null, SLOT_SECOND));
            } else {
                // A single usable card in slot 0 takes the data slot.
                this.info.setDataSlot(SLOT_FIRST);
            }
        } else {
            boolean validSecond = card2State != TelephonyManager.SIM_STATE_UNKNOWN
                    && card2State != TelephonyManager.SIM_STATE_ABSENT
                    && card2State != TelephonyManager.SIM_STATE_PERM_DISABLED
                    && card2State != TelephonyManager.SIM_STATE_CARD_IO_ERROR;
            if (validSecond) {
                // only the second card is usable: report it as the first one
                this.info.setSim1State(this.info.getSim2State());
                this.info.setSim1Slot(SLOT_SECOND);
                this.info.setDataSlot(SLOT_SECOND);
                this.info.setSim1SubscriberId(getSubscriberIdForSlot(SLOT_SECOND));
                this.info.setSim1Imei(getImeiForSlot(SLOT_SECOND));
                this.info.setSim1Operator(getSimOperatorForSlot(SLOT_SECOND));
                this.info.setSim1SubId(getSubIdForSlot(null, SLOT_SECOND));
                this.info.setSim2State(TelephonyManager.SIM_STATE_ABSENT);
            }
        }


        return this;
    }

    @Override
    public boolean sendDataSms(String dstAddr, String scAddr, short destPort,
                               byte[] appData, PendingIntent sentIntent,
                               PendingIntent deliveryIntent, int slot) {
        // SmsManagerEx.sendDataMessage takes the slot as a trailing int.
        // GeminiSmsManager.sendDataMessageGemini is static and takes the slot before the two
        // intents. Either branch returns true once invoked without a TelephonyException. The base
        // route runs only when neither vendor object exists or a TelephonyException is thrown.
        try {
            if (smsManagerEx != null) {
                // The boxed Short port and Integer slot are unboxed by reflection to match the
                // primitive parameter types declared alongside.
                invokeReflective(smsManagerEx,
                        "sendDataMessage", new Object[]{dstAddr, scAddr, destPort, appData, sentIntent,
                                deliveryIntent, slot}, new Class[]{String.class, String.class, Short.TYPE,
                                byte[].class, PendingIntent.class, PendingIntent.class, Integer.TYPE});
                return true;
            } else if (geminiSmsClass != null) {
                invokeReflectiveOn(geminiSmsClass, null,
                        "sendDataMessageGemini", new Object[]{dstAddr, scAddr, destPort, appData, slot,
                                sentIntent, deliveryIntent}, new Class[]{String.class, String.class, Short.TYPE,
                                byte[].class, Integer.TYPE, PendingIntent.class, PendingIntent.class});
                return true;
            }
        } catch (TelephonyException e) {
            LogUtils.logException(e);
        }

        return super
                .sendDataSms(dstAddr, scAddr, destPort, appData, sentIntent,
                        deliveryIntent, slot);
    }

    @Override
    public int getSimStateForSlot(int slotId) {
        // From API 21 the base chain is used directly; below that, the vendor getSimState(int) is
        // given the slot index.
        if (sdkVersion >= 21) {
            return super.getSimStateForSlot(slotId);
        } else if (this.telephonyManagerEx != null) {
            try {
                return (Integer) invokeReflective(
                        this.telephonyManagerEx, "getSimState",
                        new Object[]{Integer.valueOf(slotId)},
                        new Class[]{Integer.TYPE});
            } catch (TelephonyException e) {
                LogUtils.logException(e);
            }
        }
        return super.getSimStateForSlot(slotId);
    }

    @Override
    public String getSubscriberIdForSlot(int slotId) {
        if (sdkVersion >= 21) {
            return super.getSubscriberIdForSlot(slotId);
        } else if (this.telephonyManagerEx != null) {
            try {
                String imsi = (String) invokeReflective(this.telephonyManagerEx, "getSubscriberId",
                        new Object[]{Integer.valueOf(slotId)}, new Class[]{Integer.TYPE});
                // A null or empty IMSI from the vendor call falls back to the base chain instead
                // of being returned.
                if (TextUtils.isEmpty(imsi))
                    return super.getSubscriberIdForSlot(slotId);
                return imsi;
            } catch (TelephonyException e) {
                LogUtils.logException(e);
            }
        }
        return super.getSubscriberIdForSlot(slotId);
    }

    @Override
    public String getImeiForSlot(int slotId) {
        if (sdkVersion >= 21) {
            return super.getImeiForSlot(slotId);
        }
        if (this.telephonyManagerEx != null) {
            try {
                String imei = (String) invokeReflective(this.telephonyManagerEx, "getDeviceId",
                        new Object[]{Integer.valueOf(slotId)}, new Class[]{Integer.TYPE});
                // An empty vendor device id falls back to the base chain for the same slot.
                if (TextUtils.isEmpty(imei))
                    return super.getImeiForSlot(slotId);
                return imei;
            } catch (TelephonyException e) {
                LogUtils.logException(e);
            }
        }
        return super.getImeiForSlot(slotId);
    }

    @Override
    public String getSimOperatorForSlot(int slotId) {
        if (sdkVersion >= 21) {
            return super.getSimOperatorForSlot(slotId);
        }
        if (this.telephonyManagerEx != null) {
            try {
                String operator = (String) invokeReflective(this.telephonyManagerEx, "getSimOperator",
                        new Object[]{Integer.valueOf(slotId)}, new Class[]{Integer.TYPE});
                // An empty vendor operator code likewise falls back to the base lookup.
                if (TextUtils.isEmpty(operator))
                    return super.getSimOperatorForSlot(slotId);
                return operator;
            } catch (TelephonyException e) {
                LogUtils.logException(e);
            }
        }
        return super.getSimOperatorForSlot(slotId);
    }

    /**
     * Both lookups share one try block, so a missing GeminiSmsManager class throws before
     * SmsManagerEx is looked up, and smsManagerEx stays null. The null checks let a repeated call
     * fill in only what is still missing.
     */
    private void initReflection() {
        try {
            if (this.geminiSmsClass == null)
                this.geminiSmsClass = Class.forName("android.telephony.gemini.GeminiSmsManager");
            if (this.smsManagerEx == null) {
                Class sSmsmanagerEx = Class.forName("com.mediatek.telephony.SmsManagerEx");
                this.smsManagerEx = invokeReflectiveOn(sSmsmanagerEx, null, "getDefault", null, null);
            }
        } catch (ClassNotFoundException e) {
            Log.d(TAG, "isMTKDoubleSim-error:" + e.getMessage());
        } catch (TelephonyException e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Reads ro.mediatek.platform, and reads ro.gn.platform.support only when the first value does
     * not mark MediaTek. For example, "MT6765" gives true, while an empty or null value leaves
     * false. Shell or interruption failures are logged and give false.
     */
    public boolean isMtkPlatform() {
        boolean isMtk = false;
        String value;
        try {
            Log.d("mydebug", "check MTKSystem");
            value = getSystemProperty(PLATFORM_PROP);
            if (!TextUtils.isEmpty(value))
                isMtk = value.startsWith("MT") || value.startsWith("mt");
            if (!isMtk) {
                Log.d("mydebug", "check MTKSystem");
                value = getSystemProperty(PLATFORM_SUPPORT_PROP);
                if (!TextUtils.isEmpty(value))
                    isMtk = value.startsWith("MT") || value.startsWith("mt");
            }
            Log.d("mydebug", "check MTKSystem");
        } catch (IOException e) {
            LogUtils.logException(e);
        } catch (InterruptedException e) {
            LogUtils.logException(e);
        }
        return isMtk;
    }

    /**
     * Calls the static getDefault() with a null receiver; the result is null when the class is
     * missing or the call fails.
     */
    protected Object fetchTelephonyManagerEx() {
        try {
            Class typ = Class.forName("com.mediatek.telephony.TelephonyManagerEx");
            return invokeReflectiveOn(typ, null, "getDefault", null, null);
        } catch (ClassNotFoundException e) {
            Log.d(TAG, "isMTKDoubleSim-error:" + e.getMessage());
        } catch (TelephonyException e) {
            LogUtils.logException(e);
        }
        return null;
    }

    /**
     * Lazily created singleton returned by getInstance; it is built on first access under the
     * class-initialisation lock.
     */
    private static class MtkInstanceHolder {
        private static final MtkTelephony INSTANCE = new MtkTelephony();
    }
}
