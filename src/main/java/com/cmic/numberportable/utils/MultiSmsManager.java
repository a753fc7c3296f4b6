/*
 * Sends SMS through SIM-specific manager objects reached by reflection, and places calls on a
 * chosen SIM. Each send method pairs with a getter: the getter loads a class by name, calls a
 * static factory (getDefault, getDefault(int) or getSmsManagerForSubscriber) and most getters
 * store the result in the shared smsmanager field. The send method then looks up one exact send
 * signature and invokes it on that object with the caller's Object[]. A missing class, a missing
 * method or a mismatched argument is caught and logged, so callers get no error back. The two
 * Android 5 paths instead resolve a subscription id from a slot through SubscriptionManager.
 */
package com.cmic.numberportable.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;

import com.cmic.numberportable.log.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class MultiSmsManager {
    public int mExpiry = 255;
    public int mServiceType = 0;
    public int mUserSelectedEncodingType = 2;
    public boolean mReplyPath = false;
    /**
     * Holds the object from the most recent getter; each getter sets it to null before its lookup,
     * so a failed lookup returns null rather than a manager left from an earlier call.
     */
    private Object smsmanager;
    final String HUAWEI = "android.telephony.MSimSmsManager";
    /**
     * Platform SmsManager class name, used by both Android 5 send paths.
     */
    private String normalSmsManager = "android.telephony.SmsManager";

    public MultiSmsManager() {

    }

    /**
     * Walks classPath's declared methods and builds a parameter description for each. It then
     * requires a public SIMSLOT1 field on the class named by getmethod, and a declared methodName
     * that takes a boxed Integer. Every result stays local, so the only visible effect is a
     * printed stack trace when a class, field or method is not found.
     */
    public static void ReflectClassAndMethod(String methodName, String classPath, String getmethod) {
        try {
            String StrMethodName = "";
            Class<?> cls = Class.forName(classPath);

            // 遍历声明的方法
            for (int i = 0; i < cls.getDeclaredMethods().length; i++) {
                // 获得方法的修饰符
                cls.getMethods()[i].getModifiers();

                // 获得参数类型, 返回值是数组，对应参数类型和参数描述
                Class<?>[] params = cls.getDeclaredMethods()[i].getParameterTypes();

                StringBuffer sbParams = new StringBuffer();
                for (int j = 0; j < params.length; j++) {
                    sbParams.append(params[j].getName() + " param" + j);
                }
            }
            // 获得指定属性
            Class<?> cls_Modle = Class.forName(getmethod);
            cls_Modle.getField("SIMSLOT1");
            // 得到指定的Method，指定方法名，方法参数类型
            Method method = null;
            method = cls.getDeclaredMethod(methodName, Integer.class);
            StrMethodName = method.getReturnType().getName();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads pref_key_manage_smsc_address from the app's default SharedPreferences; returns null if
     * no value was ever stored.
     */
    public String getmServiceCenter(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager
                .getDefaultSharedPreferences( context );
        String serviceCenter = defaultSharedPreferences.getString(
                "pref_key_manage_smsc_address", null);
        return serviceCenter;
    }

    /**
     * Looks up the ten-parameter sendMultipartTextMessage declared on SmsManager and invokes it on
     * the object from MultiSimSmsManager.getDefault(sim), which must be an SmsManager instance for
     * invoke to accept it. arrobject must hold two Strings, three ArrayLists, a boolean and four
     * ints, in that order; a wrong count or type raises IllegalArgumentException, which is logged.
     */
    public void sendSamSungS5Message(int sim, Context context, Object[] arrobject) {
        try {
            Class<?> smsManager = Class.forName("android.telephony.SmsManager");
            Method mth = smsManager.getDeclaredMethod("sendMultipartTextMessage", String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class, boolean.class, int.class, int.class, int.class, int.class);
            // A failed factory call yields null, and invoking an instance method on null throws
            // NullPointerException, which is caught below.
            mth.invoke(getSamSungSmsMessage("android.telephony.MultiSimSmsManager", "getDefault", sim), arrobject);

        } catch (Exception e) {
            Log.e("MultiSmsManager", "SamSung", e);
        }
    }

    /**
     * Calls the static simmethod(int) of simSmsPath with simid; the class passed as receiver is
     * ignored for static methods. Unlike the other getters, it leaves smsmanager untouched and
     * returns null directly after a failure.
     */
    public Object getSamSungSmsMessage(String simSmsPath, String simmethod, int simid) {
        try {
            Class<?> simSmsManager = Class
                    .forName(simSmsPath);
            Method m = simSmsManager.getDeclaredMethod(simmethod,
                    int.class);
            Object simObject = m.invoke(
                    simSmsManager, simid);
            return simObject;
        } catch (Exception e) {
            Log.e("MultiSmsManager", "SamSung", e);
        }
        return null;
    }

    // 卡2发送失败时改用带额外boolean参数的重载
    public void sendSamSungNote3Message(int sim, Context context, Object[] arrobject) {
        try {
            Class<?> smsManager = Class.forName("android.telephony.SmsManager");
            // Slot 0 tries only the ten-argument overload; a sim other than 0 or 1 matches neither
            // branch, so nothing is sent or logged.
            if (sim == 0) {
                Method mth = smsManager.getDeclaredMethod("sendMultipartTextMessage", String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class, boolean.class, int.class, int.class, int.class, int.class);
                mth.invoke(getSamSungSmsMessage("android.telephony.MultiSimSmsManager", "getDefault", sim), arrobject);
            } else if (sim == 1) {
                try {
                    Method mth = smsManager.getDeclaredMethod("sendMultipartTextMessage", String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class, boolean.class, int.class, int.class, int.class, int.class);
                    mth.invoke(getSamSungSmsMessage("android.telephony.MultiSimSmsManager", "getDefault", sim), arrobject);
                } catch (Exception e) {
                    // Copies the first ten caller values and appends false to fit the
                    // eleven-parameter overload; fewer than ten entries throw
                    // ArrayIndexOutOfBoundsException, which the outer handler logs.
                    Object[] send15 = new Object[]{arrobject[0],
                            arrobject[1], arrobject[2], arrobject[3], arrobject[4],
                            arrobject[5], arrobject[6], arrobject[7], arrobject[8], arrobject[9], false};

                    Method mth5 = smsManager.getDeclaredMethod("sendMultipartTextMessage", String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class, boolean.class, int.class, int.class, int.class, int.class, boolean.class);
                    mth5.invoke(getSamSungSmsMessage("android.telephony.MultiSimSmsManager", "getDefault", sim), send15);

                    // Runs only if the fallback invoke returns normally; if the fallback also
                    // throws, control jumps to the outer catch and this first exception is never
                    // printed.
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Log.e("MultiSmsManager", "SamSung", e);
        }
    }

    //HUAWEI
    public void P7MultiSendMessage(Object[] arrobject) {
        try {
            Class<?> smsManager = Class.forName(HUAWEI);
            // Single-part send: arrobject must carry three Strings, two PendingIntents and an int,
            // in that order; the receiver is null if getP7Manager failed.
            Method mth5 = smsManager.getDeclaredMethod("sendTextMessage", String.class, String.class, String.class, PendingIntent.class, PendingIntent.class, int.class);
            mth5.invoke(getP7Manager(), arrobject);
        } catch (Exception e) {
            Log.e("MultiSmsManager", "P7", e);
        }
    }

    public Object getP7Manager() {
        try {
            smsmanager = null;
            Class<?> smsSendManager = Class.forName(HUAWEI);
            Method mth3 = smsSendManager.getDeclaredMethod("getDefault");
            smsmanager = mth3.invoke(smsSendManager);
        } catch (Exception e) {
            Log.e("MultiSmsManager", "P7", e);
        }
        return smsmanager;
    }

    /**
     * ACTION_CALL requires the CALL_PHONE permission; without it startActivity throws
     * SecurityException, which this method does not catch. After the call starts, the
     * showCallPhoneGuide broadcast is sent whenever SettingUtil.getIsFirstCallPhone returns true.
     */
    public void P7CallPhone(int simid, String dstnum, Context context) {
        Uri uri = Uri.parse("tel:" + dstnum);
        Intent callIntent = new Intent(Intent.ACTION_CALL, uri);
        callIntent.putExtra("subscription", simid);
        context.startActivity(callIntent);
        if (SettingUtil.getIsFirstCallPhone(context)) {
            Intent intent = new Intent("showCallPhoneGuide");
            context.sendBroadcast(intent);
        }
    }

    /**
     * Same flow as P7CallPhone; only the extra key carrying simid differs.
     */
    public void CoolpadCallPhone(int simid, String dstnum, Context context) {
        Uri uri = Uri.parse("tel:" + dstnum);
        Intent callIntent = new Intent(Intent.ACTION_CALL, uri);
        callIntent.putExtra("dialout_slotId", simid);
        context.startActivity(callIntent);
        if (SettingUtil.getIsFirstCallPhone(context)) {
            Intent intent = new Intent("showCallPhoneGuide");
            context.sendBroadcast(intent);
        }
    }

    private String xiaomiNoteClassName = "android.telephony.SmsManager";
    private String JXDT3 = "android.telephony.MSimSmsManager";

    /**
     * Uses the public five-argument overload (destination, service center, parts, sent intents,
     * delivery intents), so arrobject needs exactly five entries. Only the receiver, from
     * getDefault(int) with id, is specific to this path.
     */
    public void sendSmsByXiaomiNote(Object[] arrobject, int id) {
        try {
            Class<?> smsManager = Class.forName(xiaomiNoteClassName);
            Method mth5 = smsManager.getDeclaredMethod("sendMultipartTextMessage", String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class);
            mth5.invoke(getXiaomiNoteManger(id), arrobject);
        } catch (Exception e) {
            Log.e("MultiSmsManager", "xiaomi note", e);
        }
    }

    public Object getXiaomiNoteManger(int id) {
        try {
            smsmanager = null;
            Class<?> smsSendManager = Class.forName(xiaomiNoteClassName);
            // Needs a static getDefault(int) declared on SmsManager; if it is absent, null is
            // returned and the sender's invoke fails and is logged.
            Method mth3 = smsSendManager.getDeclaredMethod("getDefault", int.class);
            smsmanager = mth3.invoke(smsSendManager, id);
        } catch (Exception e) {
            Log.e("MultiSmsManager", "xiaomi note", e);
        }
        return smsmanager;
    }

    public void sendSmsByCHETL00(Object[] arrobject) {
        try {
            Class<?> smsManager = Class.forName("android.telephony.MultiSimSmsManager");
            // getDeclaredMethod compares parameter types exactly, so Integer.class finds only a
            // boxed Integer declaration, never a primitive int. arrobject needs six entries, the
            // last an Integer.
            Method mth5 = smsManager.getDeclaredMethod("sendMultipartTextMessage", String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class, Integer.class);
            mth5.invoke(getCHETL00(), arrobject);
        } catch (Exception e) {
            Log.e("MultiSmsManager", "CHETL00", e);
        }
    }

    public Object getCHETL00() {
        try {
            smsmanager = null;
            Class<?> smsSendManager = Class.forName("android.telephony.MultiSimSmsManager");
            Method mth3 = smsSendManager.getDeclaredMethod("getDefault");
            smsmanager = mth3.invoke(smsSendManager);
        } catch (Exception e) {
            Log.e("MultiSmsManager", "xiaomi note", e);
        }
        return smsmanager;
    }

    public void sendSmsByH60L02(Object[] arrobject) {
        try {
            Class<?> smsManager = Class.forName("android.telephony.MSimSmsManager");
            // Same six-value argument shape as sendSmsByCHETL00, but on MSimSmsManager, the class
            // also named by HUAWEI and JXDT3.
            Method mth5 = smsManager.getDeclaredMethod("sendMultipartTextMessage", String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class, Integer.class);
            mth5.invoke(getH60L02(), arrobject);
        } catch (Exception e) {
            Log.e("MultiSmsManager", "CHETL00", e);
        }
    }

    public Object getH60L02() {
        try {
            smsmanager = null;
            Class<?> smsSendManager = Class.forName("android.telephony.MSimSmsManager");
            Method mth3 = smsSendManager.getDeclaredMethod("getDefault");
            smsmanager = mth3.invoke(smsSendManager);
        } catch (Exception e) {
            Log.e("MultiSmsManager", "H60L02", e);
        }
        return smsmanager;
    }

    public void sendSmsByJXDT3(Object[] arrobject) {
        try {
            Class<?> smsManager = Class.forName(JXDT3);
            // arrobject needs nine entries: the five standard send values, then an Integer, a
            // Boolean and two Integers.
            Method mth5 = smsManager.getDeclaredMethod("sendMultipartTextMessage", String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class, Integer.class, boolean.class, Integer.class, Integer.class);
            mth5.invoke(getJXDT3(), arrobject);
        } catch (Exception e) {
            Log.e("MultiSmsManager", "xiaomi note", e);
        }
    }

    public Object getJXDT3() {
        try {
            smsmanager = null;
            Class<?> smsSendManager = Class.forName(JXDT3);
            Method mth3 = smsSendManager.getDeclaredMethod("getDefault");
            smsmanager = mth3.invoke(smsSendManager);

        } catch (Exception e) {
            Log.e("MultiSmsManager", "JXDT3", e);
        }
        return smsmanager;
    }

    public void sendSmsByQ806T(Object[] arrobject) {
        try {
            Class<?> smsManager = Class.forName("android.telephony.MultiSimSmsManager");
            // Targets sendMultipartTextMessageExtra, which ends in an Integer and a Bundle;
            // arrobject needs seven entries, and a null Bundle is passed through unchanged.
            Method mth5 = smsManager.getDeclaredMethod("sendMultipartTextMessageExtra", String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class, Integer.class, Bundle.class);
            mth5.invoke(getQ806T(), arrobject);
        } catch (Exception e) {
            Log.e("MultiSmsManager", "Q806T", e);
        }
    }

    public Object getQ806T() {
        try {
            smsmanager = null;
            Class<?> smsSendManager = Class.forName("android.telephony.MultiSimSmsManager");
            Method mth3 = smsSendManager.getDeclaredMethod("getDefault");
            smsmanager = mth3.invoke(smsSendManager);

        } catch (Exception e) {
            Log.e("MultiSmsManager", "Q806T", e);
        }
        return smsmanager;
    }

    private String nubiaNX508JClassName = "android.telephony.SmsManager";

    public void sendSmsBynNubiaNX508J(Object[] arrobject, int id) {
        try {
            Class<?> smsManager = Class.forName(nubiaNX508JClassName);
            Method mth5 = smsManager.getDeclaredMethod("sendMultipartTextMessage", String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class);
            mth5.invoke(getNubiaNX508JManger(id), arrobject);
        } catch (Exception e) {
            Log.e("MultiSmsManager", "NubiaNX508J", e);
        }
    }

    public Object getNubiaNX508JManger(int id) {
        try {
            smsmanager = null;
            Class<?> smsSendManager = Class.forName(nubiaNX508JClassName);
            // The only getter that builds its manager per subscriber. It looks for an int
            // parameter, while sendByAndroid5 looks up the same name with a long, and only the
            // exact declared type matches.
            Method mth3 = smsSendManager.getDeclaredMethod("getSmsManagerForSubscriber", int.class);
            smsmanager = mth3.invoke(smsSendManager, id);// nubia id subId

        } catch (Exception e) {
            Log.e("MultiSmsManager", "NubiaNX508J", e);
        }
        return smsmanager;
    }

    private String p350mClassName = "android.telephony.SmsManager";

    public void sendP350M(Object[] arrobject, int id) {
        try {
            Class<?> smsManager = Class.forName(p350mClassName);
            // Same reflection as sendSmsByXiaomiNote; only the log tag differs.
            Method mth5 = smsManager.getDeclaredMethod("sendMultipartTextMessage", String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class);
            mth5.invoke(getP350MManger(id), arrobject);
        } catch (Exception e) {
            Log.e("MultiSmsManager", "p350m", e);
        }
    }

    public Object getP350MManger(int id) {
        try {
            smsmanager = null;
            Class<?> smsSendManager = Class.forName(p350mClassName);
            Method mth3 = smsSendManager.getDeclaredMethod("getDefault", int.class);
            smsmanager = mth3.invoke(smsSendManager, id);

        } catch (Exception e) {
            Log.e("MultiSmsManager", "p350m", e);
        }
        return smsmanager;
    }

    //MultiSimSmsManager
    private String SMG3608IClassName = "android.telephony.MultiSimSmsManager";

    public void sendSMG3608I(Object[] arrobject, int id) {
        try {
            Class<?> smsManager = Class.forName(SMG3608IClassName);
            // getDeclaredMethod ignores inherited methods, so this overload must be declared on
            // MultiSimSmsManager itself, not only on a superclass.
            Method mth5 = smsManager.getDeclaredMethod("sendMultipartTextMessage", String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class);
            mth5.invoke(getSMG3608IManger(id), arrobject);
        } catch (Exception e) {
            Log.e("MultiSmsManager", "sendSMG3608I", e);
        }
    }

    public Object getSMG3608IManger(int id) {
        try {
            smsmanager = null;
            Class<?> smsSendManager = Class.forName(SMG3608IClassName);
            // Here id selects the receiver, unlike getCHETL00 and getQ806T, which call the
            // no-argument getDefault on the same class.
            Method mth3 = smsSendManager.getDeclaredMethod("getDefault", int.class);
            smsmanager = mth3.invoke(smsSendManager, id);
        } catch (Exception e) {
            Log.e("MultiSmsManager", "sendSMG3608I", e);
        }
        return smsmanager;
    }

    private String SMJClassName = "android.telephony.SmsManager";

    public void sendSMJ(Object[] arrobject, int id) {
        try {
            Class<?> smsManager = Class.forName(SMJClassName);
            Method mth5 = smsManager.getDeclaredMethod("sendMultipartTextMessage", String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class);
            mth5.invoke(getSMJManger(id), arrobject);
        } catch (Exception e) {
            Log.e("MultiSmsManager", "sendSMJ", e);
        }
    }

    public Object getSMJManger(int id) {
        try {
            smsmanager = null;
            Class<?> smsSendManager = Class.forName(SMJClassName);
            Method mth3 = smsSendManager.getDeclaredMethod("getDefault", int.class);
            smsmanager = mth3.invoke(smsSendManager, id);

        } catch (Exception e) {
            Log.e("MultiSmsManager", "sendSMJ", e);
        }
        return smsmanager;
    }

    // 先将该卡设为默认短信卡，再用默认SmsManager发送
    public void sendByAndroid5(String toNum, String smsContent, ArrayList<String> divideContents, ArrayList<PendingIntent> sentIntentList, ArrayList<PendingIntent> deliveryIntentList, int simSlot) {
        try {
            // If getSubId throws, the default SMS subscription is left unchanged and the message
            // goes out on whichever subscription is already the default. An empty getSubId result
            // sets the default to 0.
            long subId = getSubIdBySlotForAndroid21(simSlot);

            Class<?> smsManagerClass = Class.forName(normalSmsManager);
            // This sits in the same try as the send, so a missing public
            // getSmsManagerForSubscriber(long), or a result that is not an SmsManager, skips the
            // send below.
            Method method = smsManagerClass.getMethod("getSmsManagerForSubscriber", long.class);
            method.setAccessible(true);
            SmsManager manager = (SmsManager) method.invoke(smsManagerClass, subId);

            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendMultipartTextMessage(toNum, smsContent,
                    divideContents, sentIntentList, deliveryIntentList);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the first entry of SubscriptionManager.getSubId(slot), or 0 if the result is null or
     * empty, then passes it to setDefaultSmsSubId even when it is 0. An int[] result fails the
     * long[] cast and leaves 0. A failure in setDefaultSmsSubId still returns the id already
     * found.
     */
    private long getSubIdBySlotForAndroid21(int slot) {
        long[] subId = null;
        long mSubid = 0;
        try {

            Class<?> smsManagerClass = Class.forName("android.telephony.SubscriptionManager");
            Method method = smsManagerClass.getMethod("getSubId", int.class);
            subId = (long[]) method.invoke(smsManagerClass, slot);
            if (subId != null && subId.length > 0) {
                mSubid = subId[0];
            }
            method = smsManagerClass.getMethod("setDefaultSmsSubId", long.class);
            method.invoke(smsManagerClass, mSubid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mSubid;
    }

    /**
     * Leaves the default subscription alone and sends on the manager that
     * getSmsManagerForSubscriberId returns for the resolved id. A 0 id is still passed, and a null
     * manager throws NullPointerException, which is caught.
     */
    public void sendByAndroid5_2(String toNum, String smsContent, ArrayList<String> divideContents,
                                 ArrayList<PendingIntent> sentIntentList, ArrayList<PendingIntent> deliveryIntentList, int simSlot) {
        try {
            long subId = getSubIdBySlot_2(simSlot);

            Class<?> smsManagerClass = Class.forName(normalSmsManager);
            Method method = smsManagerClass.getMethod("getSmsManagerForSubscriberId", long.class);
            method.setAccessible(true);
            SmsManager manager = (SmsManager) method.invoke(smsManagerClass, subId);
            manager.sendMultipartTextMessage(toNum, smsContent,
                    divideContents, sentIntentList, deliveryIntentList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same slot-to-id lookup as getSubIdBySlotForAndroid21, but without setting the default;
     * returns 0 on an empty result or any failure.
     */
    private long getSubIdBySlot_2(int slot) {
        long[] subId = null;
        long mSubid = 0;
        try {

            Class<?> SubclientManagerClass = Class.forName("android.telephony.SubscriptionManager");
            Method method = SubclientManagerClass.getMethod("getSubId", int.class);
            subId = (long[]) method.invoke(SubclientManagerClass, slot);
            if (subId != null && subId.length > 0) {
                mSubid = subId[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mSubid;
    }

}
