/*
 * Wraps SIM state, subscriber and device ids, call state and SMS sending behind one singleton. On
 * a few dual-SIM devices it can target a second SIM slot through reflection on vendor classes.
 * init must run first: it stores the context, takes the default TelephonyManager and SmsManager,
 * resets the slot to 0 and registers a phone-state receiver that keeps mIsCalling current.
 * isSimReady chooses the slot (mSimId). The id getters and SMS methods take the vendor path only
 * when that slot is above 0 and the device matches; otherwise they use the default managers.
 */
package com.melteza.account.util;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 手机卡和短信相关的Helper类，支持部分OEM双卡机型
 */
public class PhoneHelper {
    /**
     * Synchronized lazy singleton. The instance cannot be used until init has been called with a
     * context.
     */
    public static synchronized PhoneHelper getInstance()
    {
        if(sInstance == null)
           sInstance = new PhoneHelper();
         return sInstance;
    }

    /**
     * Calling init again replaces the context and managers and resets the slot to 0. It does not
     * register a second receiver while one exists.
     */
    public void init(Context context)
    {
        mContext = context;
        mTelMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        mSmsManager = SmsManager.getDefault();
        mSimId = 0;
        startPhoneChangedMonitor();
    }
    
    public void unInit()
    {
        stopPhoneChangedMonitor();
    }
    
    /**
     * Also selects the slot as a side effect: 0 when the default SIM is ready, otherwise 1. The
     * value 1 stays set even when this returns false, so later getters and sends target slot 1 on
     * matching devices.
     */
    public boolean isSimReady()
    {
        boolean simReady = (mTelMgr.getSimState() == TelephonyManager.SIM_STATE_READY); 
        //如果当前卡可用,优先返回true
        if(simReady)
        {
            mSimId = 0;
            return true;
        }
    
        mSimId = 1;
        
        // For one exact manufacturer and model pair, the static getSimState(int) on
        // MultiSimManager is asked about slot 1. Any reflection failure falls through to false.
        if(Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.MODEL.equalsIgnoreCase("G9008W"))
        {
            // 三星G9008W 双卡手机：默认卡不可用时检查另一张卡
            try
           {
               Class<?> multiSimManager = Class.forName("android.telephony.MultiSimManager");
               Method getSimState = multiSimManager.getDeclaredMethod("getSimState", int.class);
               return ((Integer)getSimState.invoke(null, mSimId)).intValue() == TelephonyManager.SIM_STATE_READY;
           }
           catch(Exception e)
           {
           }
        }
        else if(Build.MANUFACTURER.equalsIgnoreCase("alps"))
        {
            // For the matched manufacturer, TelephonyManagerEx.getDefault() supplies the instance
            // whose getSimState(int) is asked about slot 1.
            try
           {
               Class<?> telephonyManagerEx = Class.forName("com.mediatek.telephony.TelephonyManagerEx");
               Method getDefault = telephonyManagerEx.getDeclaredMethod("getDefault");
               Object telephonyMgrInstance = getDefault.invoke(null);
               Method getSimState = telephonyManagerEx.getDeclaredMethod("getSimState", int.class);
               return ((Integer)getSimState.invoke(telephonyMgrInstance, mSimId)).intValue() == TelephonyManager.SIM_STATE_READY;
           }
           catch(Exception e)
           {
           }
        }
        else if(IsLenovoPhoneWithTwinCard())
        {
            // Models matched by IsLenovoPhoneWithTwinCard are checked the same way through
            // MSimTelephonyManager.
            try
           {
               Class<?> telephonyManager = Class.forName("android.telephony.MSimTelephonyManager");
               Method getDefault = telephonyManager.getDeclaredMethod("getDefault");
               Object telephonyMgrInstance = getDefault.invoke(null);
               Method getSimState = telephonyManager.getDeclaredMethod("getSimState", int.class);
               return ((Integer)getSimState.invoke(telephonyMgrInstance, mSimId)).intValue() == TelephonyManager.SIM_STATE_READY;
           }
           catch(Exception e)
           {
           }
        }
        
        // Other devices, and any failed lookup, report not ready once the default SIM is not
        // ready.
        return false;
    }
    
    /**
     * Calls the static getDefault(int) on the named class by reflection; the Class object passed
     * as the receiver is ignored because the method is static. Any failure, including a missing
     * class, returns null.
     */
    private TelephonyManager getTelephonyManagerById(int simId)
    {
        try
        {
            Class<?> multiSimTelephonyManager = Class.forName("android.telephony.MultiSimTelephonyManager");
            Method getDefault = multiSimTelephonyManager.getMethod("getDefault", new Class[]{ int.class});
            return (TelephonyManager)getDefault.invoke(multiSimTelephonyManager, new Object[]{Integer.valueOf(simId)});
        }
        catch(Exception e)
        {
           return null;
        }
    }

    /**
     * Same reflective lookup for the SMS manager class, returning null on any failure.
     */
    private SmsManager getSmsManagerById(int simId)
    {
        try
        {
            Class<?> multiSimTelephonyManager = Class.forName("android.telephony.MultiSimSmsManager");
            Method getDefault = multiSimTelephonyManager.getMethod("getDefault", new Class[]{ int.class});
            return (SmsManager)getDefault.invoke(multiSimTelephonyManager, new Object[]{Integer.valueOf(simId)});
        }
        catch(Exception e)
        {
           return null;
        }
    }
    
    public boolean isAirplaneMode()
    {
        // Reads AIRPLANE_MODE_ON from system settings with a default of 0, and treats any nonzero
        // value as on. It needs the context stored by init.
        boolean airplaneModeOn = Settings.System.getInt(mContext.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        return airplaneModeOn;
    }
       
    /**
     * Subscriber id for the selected slot. When the slot is above 0 on a matched device, the value
     * comes through getValueByMethodName and is null if reflection fails. Every other case uses
     * the default manager.
     */
    public String getImsi()
    {
        if(Build.MANUFACTURER.equalsIgnoreCase("alps") && mSimId > 0)
        {
            return getValueByMethodName("getSubscriberId", mSimId);
        }
        else if(IsLenovoPhoneWithTwinCard() && mSimId > 0)
        {
            return getValueByMethodName("getSubscriberId", mSimId);
        }
        
        return mTelMgr.getSubscriberId();
    }

    /**
     * Device id, routed the same way as getImsi.
     */
    public String getImei()
    {
        if(Build.MANUFACTURER.equalsIgnoreCase("alps") && mSimId > 0)
        {
            return getValueByMethodName("getDeviceId", mSimId);
        }
        else if(IsLenovoPhoneWithTwinCard() && mSimId > 0)
        {
            return getValueByMethodName("getDeviceId", mSimId);
        }
        
        return mTelMgr.getDeviceId();
    }
    
    /**
     * Reflects the last PHONE_STATE broadcast, and stays false until one arrives after init.
     */
    public boolean isCalling()
    {
        return mIsCalling;
    }
    
    private class PhoneChangedReceiver extends BroadcastReceiver{    //监听电话广播
        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-reads the call state from the default TelephonyManager instead of using the
            // intent's extras.
            if(intent.getAction().equals("android.intent.action.PHONE_STATE"))
            {
                updatePhoneState();
            }
        }
    }
    
    private void startPhoneChangedMonitor()
    {
        // The null check stops repeated init calls from registering a second receiver.
        if(mReceiver == null)
        {
            mReceiver = new PhoneChangedReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.PHONE_STATE");
            mContext.registerReceiver(mReceiver, filter);
        }
    }
    
    private void stopPhoneChangedMonitor()
    {
        if(mReceiver != null)
        {
            mContext.unregisterReceiver(mReceiver);
            // Cleared so that a later init registers the receiver again.
            mReceiver = null;
        }
    }
    
    private void updatePhoneState()
    {
       // Ringing and off-hook both count as calling, and idle clears the flag. Any other value
       // leaves it unchanged.
       switch(mTelMgr.getCallState())
       {
       case TelephonyManager.CALL_STATE_RINGING:
       case TelephonyManager.CALL_STATE_OFFHOOK:
          mIsCalling = true;
          break;
       case TelephonyManager.CALL_STATE_IDLE:
          mIsCalling = false;
          break;
       }
    }
    
    public String getSimOperator()
    {
        // Operator code, routed the same way as getImsi.
        if(Build.MANUFACTURER.equalsIgnoreCase("alps") && mSimId > 0)
        {
            return getValueByMethodName("getSimOperator", mSimId);
        }
        else if(IsLenovoPhoneWithTwinCard() && mSimId > 0)
        {
            return getValueByMethodName("getSimOperator", mSimId);
        }
        
        return mTelMgr.getSimOperator();
    }
    
    @SuppressWarnings("unchecked")
    private String getValueByMethodName(String methodName, int value)
    {
        // Starts as the platform class name, but callers reach this method only for the two
        // matched device groups, which replace it. The no-argument getDefault() is invoked
        // statically, then methodName(int) is called on that instance with the slot. The result is
        // cast to String, and any failure returns null.
        String className = "android.telephony.TelephonyManager";
        
        if(Build.MANUFACTURER.equalsIgnoreCase("alps"))
            className = "com.mediatek.telephony.TelephonyManagerEx";
        else if(IsLenovoPhoneWithTwinCard())
            className = "android.telephony.MSimTelephonyManager";
        
        try
        {
            Class<TelephonyManager> multiSimTelephonyManager = (Class<TelephonyManager>)Class.forName(className);
            Method getDefault = multiSimTelephonyManager.getDeclaredMethod("getDefault");
            Object telephonyMgr = getDefault.invoke(null);
            Method getSubscriberId = multiSimTelephonyManager.getDeclaredMethod(methodName, new Class[]{ int.class });
            return (String)getSubscriberId.invoke(telephonyMgr, new Object[] {Integer.valueOf(value)});
        }
        catch(Exception e)
        {
            return null;
        }
    }
        
    public void sendDataMessage(String destinationAddress, String scAddress, short destinationPort, byte[] data, PendingIntent sentIntent, PendingIntent deliveryIntent)
    {
        // Three routes. First, a matched vendor SMS class, used only when the slot is above 0,
        // with the slot appended as a trailing int. Second, the path for one specific model, which
        // switches the default subscription and sends through a fresh SmsManager. Otherwise, the
        // stored default manager. Exceptions in the first two routes are swallowed, so this method
        // gives the caller no sign of failure.
        String className = null;
        if(Build.MANUFACTURER.equalsIgnoreCase("alps"))
        {
            className = "com.mediatek.telephony.SmsManagerEx";
        }
        else if(IsLenovoPhoneWithTwinCard())
        {
            className = "android.telephony.MSimSmsManager";
        }
            
        if(!TextUtils.isEmpty(className) && mSimId > 0)
        {
            try
            {
                Class<?> msimSmsManager = Class.forName(className);
                Method getDefault = msimSmsManager.getDeclaredMethod("getDefault");
                Object smsMgrInstance = getDefault.invoke(null);
                Method sendDataMessage = msimSmsManager.getDeclaredMethod("sendDataMessage", String.class, String.class, short.class, byte[].class, PendingIntent.class, PendingIntent.class, int.class);
                sendDataMessage.invoke(smsMgrInstance, new Object[]{
                        destinationAddress, 
                        scAddress, 
                        destinationPort, 
                        data, 
                        sentIntent, 
                        deliveryIntent, 
                        mSimId});
            }
            catch(Exception e)
            {
            }
        }
        else if (Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.MODEL.equalsIgnoreCase("G9008W"))
        {
            try
            {
                Class<?> multiSimTelephonyManager = Class.forName("android.telephony.MultiSimManager");
                Method getSubId = multiSimTelephonyManager.getDeclaredMethod("getSubId", int.class);
                // Only the first entry of the array returned by getSubId is passed on.
                // SmsManager.getDefault() is fetched again after the switch and stored, so later
                // default-route sends use that manager too.
                long[] subId = (long[])getSubId.invoke(null, mSimId);
                Method setDefaultSubId = multiSimTelephonyManager.getDeclaredMethod("setDefaultSubId", int.class, int.class);
                setDefaultSubId.invoke(null, 2, subId[0]);
                mSmsManager = SmsManager.getDefault();
                mSmsManager.sendDataMessage(destinationAddress, scAddress, destinationPort, data, sentIntent, deliveryIntent);
            }
            catch(Exception e)
            {
            }
        }
        else
        {
            // Default route: taken for slot 0, and for unmatched devices whatever the slot.
            mSmsManager.sendDataMessage(destinationAddress, scAddress, destinationPort, data, sentIntent, deliveryIntent);
        }
    }
    
    public void sendTextMessage(String destinationAddress, String scAddress, String text,
            PendingIntent sentIntent, PendingIntent deliveryIntent)
    {
        // Same three routes as sendDataMessage, using the text overload and passing the slot as
        // the last argument on the vendor path.
        String className = null;
        if(Build.MANUFACTURER.equalsIgnoreCase("alps"))
        {
            className = "com.mediatek.telephony.SmsManagerEx";
        }
        else if(IsLenovoPhoneWithTwinCard())
        {
            className = "android.telephony.MSimSmsManager";
        }
            
        if(!TextUtils.isEmpty(className) && mSimId > 0)
        {
            try
            {
                Class<?> msimSmsManager = Class.forName(className);
                Method getDefault = msimSmsManager.getDeclaredMethod("getDefault");
                Object smsMgrInstance = getDefault.invoke(null);
                Method sendTextMessage = msimSmsManager.getDeclaredMethod("sendTextMessage", String.class, String.class, String.class, PendingIntent.class, PendingIntent.class, int.class);
                sendTextMessage.invoke(smsMgrInstance, new Object[]{
                        destinationAddress, 
                        scAddress, 
                        text, 
                        sentIntent, 
                        deliveryIntent,
                        mSimId});
            }
            catch(Exception e)
            {
            }
        }
        else if (Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.MODEL.equalsIgnoreCase("G9008W"))
        {
            try
            {
                Class<?> multiSimTelephonyManager = Class.forName("android.telephony.MultiSimManager");
                Method getSubId = multiSimTelephonyManager.getDeclaredMethod("getSubId", int.class);
                long[] subId = (long[])getSubId.invoke(null, mSimId);
                Method setDefaultSubId = multiSimTelephonyManager.getDeclaredMethod("setDefaultSubId", int.class, int.class);
                setDefaultSubId.invoke(null, 2, subId[0]);
                mSmsManager = SmsManager.getDefault();
                mSmsManager.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
            }
            catch(Exception e)
            {
            }
        }
        else
        {
            mSmsManager.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
        }
    }
    
    public ArrayList<String> divideMessage(String text)
    {
        String className = null;
        if(Build.MANUFACTURER.equalsIgnoreCase("alps"))
        {
            className = "com.mediatek.telephony.SmsManagerEx";
        }
        else if(IsLenovoPhoneWithTwinCard())
        {
            className = "android.telephony.MSimSmsManager";
        }
            
        // On the vendor route, a reflection failure returns null instead of falling back to the
        // default manager. The model-specific branch of the send methods has no counterpart here,
        // so that device always splits text with the stored manager.
        if(!TextUtils.isEmpty(className) && mSimId > 0)
        {
            try
            {
                ArrayList<String> arrayList = null;
                @SuppressWarnings("unchecked")
                Class<SmsManager> msimSmsManager = (Class<SmsManager>)Class.forName(className);
                Method getDefault = msimSmsManager.getDeclaredMethod("getDefault");
                Object smsMgrInstance = getDefault.invoke(null);
                Method divideMessage = msimSmsManager.getDeclaredMethod("divideMessage", String.class);
                arrayList = (ArrayList<String>)divideMessage.invoke(smsMgrInstance, new Object[]{
                        text });
                return arrayList;
            }
            catch(Exception e)
            {
            }
            
            return null;
        }
        else
        {
            return mSmsManager.divideMessage(text);
        }
    }    
    
    private boolean IsLenovoPhoneWithTwinCard()
    {
        // Exact, case-insensitive match against three Build.MODEL strings; any other model,
        // including variants, is excluded.
        return Build.MODEL.equalsIgnoreCase("Lenovo K920") || Build.MODEL.equalsIgnoreCase("Lenovo Z2") || Build.MODEL.equalsIgnoreCase("Lenovo A768t");
    }
    
    private static PhoneHelper sInstance;
    private Context mContext;
    /**
     * 0 for the default slot and 1 for the second. Only init and isSimReady write it.
     */
    private int mSimId;
    private PhoneChangedReceiver mReceiver;
    private boolean mIsCalling;
    private TelephonyManager mTelMgr;
    /**
     * The default SmsManager taken in init; the model-specific send route replaces it.
     */
    private SmsManager mSmsManager;
}
