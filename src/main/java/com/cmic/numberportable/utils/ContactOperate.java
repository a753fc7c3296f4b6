/*
 * Contact actions for the dialer and messaging screens: placing calls, writing and sending SMS,
 * and opening the message editor, with an optional vice-number prefix of "12583" plus a calling
 * ID. The call paths set static flags on PhoneReceiver before dialling. SendMSG, ECOPToSMS and the
 * number-picker callbacks all end in GotoMessage, which opens CreateMessageActivity with a Bundle
 * carrying "address" and related keys. sendMessage builds its picker list with organizeViceLists
 * and hands the chosen target to the system SMS app as a smsto: URI.
 */
package com.cmic.numberportable.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.cmic.numberportable.activity.CallDetailActivity;
import com.cmic.numberportable.activity.CreateMessageActivity;
import com.cmic.numberportable.bean.ViceNumberInfo;
import com.cmic.numberportable.dialog.DialogFactory;
import com.cmic.numberportable.provider.ViceNumberProvider;
import com.cmic.numberportable.receiver.PhoneReceiver;
import com.cmic.numberportable.resolver.ContactContentResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactOperate {
    private final static String TAG = "ContactOperate";
    /**
     * Shared by every SendMSG call; the picker's click listener dismisses whatever dialog this
     * field holds at click time, so a newer SendMSG call replaces the one an older listener
     * closes.
     */
    static DialogFactory dialogFactory;
    /** 拨打电话 */
    public static void call(Context context, String number, String CallingID) {
        // The flag is raised before the empty-number check, and only the catch block lowers it
        // again.
        PhoneReceiver.comeFromDHT = true;
        if (number == null || number.equals(""))
            return;
        String phoneNum = ContactUtil.getNumber(number);
        // A calling ID of null or "0" keeps the plain number. Otherwise it is prefixed, e.g.
        // CallingID "2" with number "13800000000" dials "12583213800000000".
        if (CallingID != null && !CallingID.equalsIgnoreCase("0")) {
            phoneNum = "12583" + CallingID + phoneNum;
        }
        try {
            // On this one device model, a SIM-2 setting routes the call through
            // MultiSmsManager.P7CallPhone with index 1 and returns before the first-call guide
            // check.
            if ("HUAWEI P7-L09".equals(android.os.Build.MODEL)) {


                int whichSim = SettingUtil.getWhichSIM(context);
                MultiSmsManager multiSmsManager = new MultiSmsManager();

                if (whichSim == 2) {
                    multiSmsManager.P7CallPhone(1 , phoneNum , context);
                    return;
                }
            }
            else
            {
                // The calling ID is stored on PhoneReceiver before the ACTION_CALL intent starts.
                PhoneReceiver.callingID = CallingID;
                String URI_PRE = "tel:";
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(URI_PRE
                        + phoneNum));
                // NEW_TASK lets the call intent start from any Context, not only from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            // Asks the UI to show the calling guide through a broadcast while the first-call
            // setting still returns true.
            if (SettingUtil.getIsFirstCallPhone(context)) {
                Intent intentReceiver = new Intent("showCallPhoneGuide");
                context.sendBroadcast(intentReceiver);
            }
        } catch (Exception e) {
            // Any failure while dialling clears the flag so PhoneReceiver does not treat later
            // calls as started here.
            PhoneReceiver.comeFromDHT = false;
            e.printStackTrace();
        }
    }

    /** 拨打电话 */
    public static void call(Context context, boolean fousesim , String number , String CallingID) {

        // Same steps as the three-argument call; the fousesim argument is not read.
        PhoneReceiver.comeFromDHT = true;
        if (number == null || number.equals(""))
            return;
        String phoneNum = ContactUtil.getNumber(number);
        if (CallingID != null && !CallingID.equalsIgnoreCase("0")) {
            phoneNum = "12583" + CallingID + phoneNum;
        }
        try {
            if ("HUAWEI P7-L09".equals(android.os.Build.MODEL)) {


                int whichSim = SettingUtil.getWhichSIM(context);
                MultiSmsManager multiSmsManager = new MultiSmsManager();

                if (whichSim == 2) {
                    multiSmsManager.P7CallPhone(1 , phoneNum , context);
                    return;
                }
            }
            else
            {
                PhoneReceiver.callingID = CallingID;
                String URI_PRE = "tel:";
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(URI_PRE
                        + phoneNum));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            if (SettingUtil.getIsFirstCallPhone(context)) {
                Intent intentReceiver = new Intent("showCallPhoneGuide");
                context.sendBroadcast(intentReceiver);
            }
        } catch (Exception e) {
            PhoneReceiver.comeFromDHT = false;
            e.printStackTrace();
        }
    }

    /** 发送短信 */
    public static boolean sendSms(Context context, String number, String msg) {
        try {
            ContentValues values = new ContentValues();
            values.put("address", number);
            values.put("body", msg);
            // 判断是否有手机卡:已存入信息
            if (SIMSUtil.isSimReady(context)) {
                // With a ready SIM the copy is stored as sent, otherwise as queued. Both go to the
                // Sent content URI before transmission is attempted.
                values.put("type", android.provider.Telephony.Sms.MESSAGE_TYPE_SENT);
                context.getContentResolver().insert(
                        android.provider.Telephony.Sms.Sent.CONTENT_URI, values);
            } else {
                values.put("type", android.provider.Telephony.Sms.MESSAGE_TYPE_QUEUED);
                context.getContentResolver().insert(
                        android.provider.Telephony.Sms.Sent.CONTENT_URI, values);
            }
            SmsManager manager = SmsManager.getDefault();
            Intent sentIntent = new Intent("SENT_SMS_CUSTOM_ACTION");
            // The send-result broadcast uses action "SENT_SMS_CUSTOM_ACTION", request code 0 and
            // no flags; no delivery intent is passed.
            PendingIntent sentPi = PendingIntent.getBroadcast(context, 0,
                    sentIntent, 0);
            manager.sendTextMessage(number, null, msg, sentPi, null);
            // True means sendTextMessage returned without throwing, not that the message was
            // delivered.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 发消息 */
    public static void SendMSG(final Context context, final int id,
                               final String contactName, View view) {
        // A positive id is a contact row whose phones come from
        // ContactContentResolver.preparePhones. Any other id treats contactName itself as the
        // address.
        if (id > 0) {
            ContactContentResolver resolver = new ContactContentResolver(context);
            final List<HashMap<String, String>> numbers = resolver
                    .preparePhones(id);
            int size = numbers.size();
            // With several numbers the user picks one from a list dialog. The chosen position
            // indexes the same numbers list that filled the phones array.
            if (size > 1) {
                dialogFactory=new DialogFactory();
                String[] phones = new String[size];
                for (int i = 0; i < size; i++) {
                    phones[i] = numbers.get(i).get("number");
                }
                dialogFactory.getListViewDialog(context, "选择号码", phones, new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Bundle bundle = new Bundle();
                        bundle.putString("contactName", contactName);
                        bundle.putString("address", numbers.get(position).get(
                                "number"));
                        GotoMessage(context,bundle);
                        dialogFactory.dismissDialog();
                    }
                });
            } else {
                // With exactly one number it is used directly, without a dialog.
                Bundle bundle = new Bundle();
                bundle.putString("contactName", contactName);
                bundle.putString("address", numbers.get(0).get("number"));
                GotoMessage(context,bundle);
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("contactName", contactName);
            // contactName is sent both as the display name and as the address, so a raw phone
            // number can be passed in as the name.
            bundle.putString("address", contactName);
            GotoMessage(context,bundle);
        }
    }

    /** 根据栏目的对话查看信息, 或创建新的对话 */
    public static void GotoMessage(Context context, Bundle bundle) {
        SmsUtil.getThreadIDByPhoneNumber(context, bundle.getString("address"));
        Intent intent = new Intent(context, CreateMessageActivity.class);
        // Every caller's bundle gets showKeyBroad=true here, so the editor always opens with it
        // set.
        bundle.putBoolean("showKeyBroad", true);
        intent.putExtras(bundle);
        // From CallDetailActivity the editor is started with request code 3 so that activity
        // receives a result. Other contexts start it without one.
        if ((Activity) context instanceof CallDetailActivity) {
            ((CallDetailActivity)context).startActivityForResult(intent, 3);
        } else {
            context.startActivity(intent);
        }
    }

    /** 选择副号码发短信 */
    public static void sendMessage(final Context context, final String targetNumber){
        // Loads vice numbers from ViceNumberProvider with the argument -2 and turns them into
        // dialog rows.
        final List<ViceNumberInfo> finalViceLists = ViceNumberProvider.getViceNumbers(context,-2);
        final ArrayList<HashMap<String, String>> viceMaps = organizeViceLists(finalViceLists);
        final CallPhone cp = new CallPhone(context);
        // An empty row list, including one where every entry had CallingID "0", shows the
        // no-vice-number dialog instead of the picker.
        if (viceMaps == null || viceMaps.isEmpty())
        {
            cp.showNoFuHaoDialog();
        }
        else
        {
            final DialogFactory viceChoseDialog;
            viceChoseDialog=new DialogFactory();
            viceChoseDialog.getDialogWithoutSelect(context, "", "取消", viceMaps, new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The picker is dismissed before the closed-number check, so a closed number
                    // only shows the follow-up dialog.
                    viceChoseDialog.dismissDialog();
                    String callingId = viceMaps.get(position).get("callingId");
                    CallPhoneUtils calUtils = new CallPhoneUtils(context);
                    if (calUtils.isCloseByFuHao(callingId))
                    {
                        cp.showFuHaoClosedDialog(callingId);
                        return;
                    }
                    String smsPre = "";
                    if (callingId.equals("0")){
                        //和原始号码发消息
                    }else{
                        //发副号码消息
                        smsPre = "12583"+callingId;
                    }
                    // The target is prefixed with "12583" + callingId. A target already starting with
                    // "12583" first loses its first six characters. For example, "1258321234"
                    // becomes "1234", so with callingId "1" the URI is "smsto:125831" + "1234".
                    String smsTo = "smsto:" + smsPre + (targetNumber.startsWith("12583") ? targetNumber.substring(6) : targetNumber);
                    Log.i("", "send message to: " + smsTo);
                    // ACTION_SENDTO with the smsto: URI hands composing to the SMS app. It starts
                    // on the application context, which needs the NEW_TASK flag.
                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(smsTo));
                    smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplicationContext().startActivity(smsIntent);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viceChoseDialog.dismissDialog();
                }
            });
        }
    }
    private static ArrayList<HashMap<String, String>> organizeViceLists(List<ViceNumberInfo> viceLists)
    {
        ArrayList<HashMap<String, String>> viceMaps = new ArrayList<HashMap<String, String>>();
        // Null or empty input yields an empty list, never null, so callers only need the isEmpty
        // check.
        if (viceLists == null || viceLists.isEmpty())
            return viceMaps;

        for (ViceNumberInfo mi : viceLists)
        {
            // Entries with CallingID "0" are left out, so only vice numbers become rows.
            if (mi.CallingID.equals("0"))
                continue;
            HashMap<String, String> viceMap = new HashMap<String, String>();
            viceMap.put("main", "副号" + mi.CallingID);
            viceMap.put("minor", mi.Number);
            viceMap.put("callingId", mi.CallingID);
            // "main" is the dialog title, "minor" the number, "callingId" the value read back on
            // click, and "three" a label that is empty unless Status is false.
            viceMap.put("three", mi.Status ? "" : "已关机");
            viceMaps.add(viceMap);
        }
        return viceMaps;
    }

    //跳转发短信
    public static void ECOPToSMS(Context context , String type)
    {
        Bundle bundle = new Bundle();
        bundle.putString("address", "12583");
        // Only "login" and "apply" add index 1 to the bundle. Any other type opens the editor for
        // "12583" without an index.
        if(type.equals("login") || type.equals("apply")){
            bundle.putInt("index", 1);
        }
        GotoMessage(context,bundle);
    }

    //获取电话号码的标签
    public static String getNumberName(int type){
        String typeName = "";
        switch (type) {
            case 1:
                typeName = "住宅";
                break;
            case 2:
                typeName = "手机";
                break;
            case 3:
                typeName = "单位";
                break;
            case 4:
                typeName = "传真";
                break;
            // Any code outside 1–4 falls back to "其他", e.g. type 7 or 0.
            default:
                typeName = "其他";
                break;
        }
        return typeName;
    }
}
