/*
 * Handles incoming data SMS broadcasts. onReceive checks the action and result code, and
 * handleDataSmsReceived keeps only messages sent to port 16000. It turns the intent's PDUs into
 * SmsMessage objects, and parseWapPush builds a CmccWapPushParser from one message or from several
 * joined parts. The parser's push type then picks a per-type handler, and the broadcast is aborted
 * so lower-priority receivers do not get the message. Any exception on this path is swallowed in
 * onReceive.
 */
package com.melteza.account.smLogin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class PeBroadcastReceiver extends BroadcastReceiver
{
    /**
     * Action string for port-addressed (data) SMS; onReceive ignores every other action.
     */
    private static final String ACTION_DATA_SMS_RECEIVED = "android.intent.action.DATA_SMS_RECEIVED";

    @NonNull
    private Handler mHandler = new Handler();

    @Override
    public void onReceive(Context context, @NonNull Intent intent)
    {
        // The catch-all keeps an exception from a malformed message out of the broadcast dispatch;
        // because it skips abortBroadcast, other receivers still get that message.
        try
        {
            String action = intent.getAction();
            // getResultCode holds the code set by the sender or an earlier receiver of the ordered
            // broadcast, so a message already marked as not OK is skipped.
            int resultCode = this.getResultCode();

            if (TextUtils.equals(action, ACTION_DATA_SMS_RECEIVED) && resultCode == Activity.RESULT_OK)
            {
                handleDataSmsReceived(context, intent, resultCode);
            }
        }
        catch (Exception e)
        {
        }
    }

    private void handleDataSmsReceived(Context context, @NonNull Intent intent, int resultCode)
    {
        Uri uri = intent.getData();

        // The port comes from the intent's data Uri; messages for any port other than 16000 return
        // here unaborted, so other receivers still see them.
        if (uri.getPort() != 16000)
        {
            return;
        }

        SmsMessage[] messages = getMessagesFromIntent(intent);

        // Only the first part is checked, and it also supplies the originating address used for
        // the whole set.
        if (messages[0] == null)
        {
            return;
        }

        CmccWapPushParser wapPushParser = parseWapPush(messages, messages[0].getOriginatingAddress());

        // Null means the user data could not be parsed or a multi-part message was not a push
        // setting; the broadcast then continues unaborted.
        if (wapPushParser == null)
        {
            return;
        }

        // 解析出CMWapPushType，表示接收到的Wap Push消息的类型
        int wapPushType = wapPushParser.getCMWapPushType();

        // Type 0 and any type not listed run no handler, yet the broadcast is still aborted below.
        if (wapPushType != 0)
        {
            switch (wapPushType)
            {
                case 8:
                    onSingleSettingReceived(context, wapPushParser);
                    break;
                case 9:
                    onMultiSettingsReceived(context, wapPushParser);
                    break;
                case 7:
                    onSyncReceived(context, wapPushParser);
                    break;
                case 6:
                    onBombReceived(context, wapPushParser);
                    break;
                case 10:
                    onFysmReceived(context, wapPushParser);
                    break;
                case 11:
                    onVersionReceived(context, wapPushParser);
                    break;
                default:
                    break;
            }
        }

        // 拦截消息，使之不继续广播给其它App
        abortBroadcast();
    }

    private void onSingleSettingReceived(Context context, @NonNull CmccWapPushParser wapPushParser)
    {
        wapPushParser.getCmccSetting();
    }

    private void onMultiSettingsReceived(Context context, CmccWapPushParser wapPushParser)
    {
        // 多条推送配置场景，目前不支持
    }

    private void onSyncReceived(Context context, CmccWapPushParser wapPushParser)
    {
    }

    private void onBombReceived(Context context, @NonNull CmccWapPushParser wapPushParser)
    {
        wapPushParser.getCmccBombing();
    }

    /**
     * One message is parsed straight from its user data. Several messages are accepted only when
     * the first one's user data is a multi-SMS push setting. Then the setting data extracted from
     * part 0 and the raw user data of every later part are joined in array order, e.g. three parts
     * give setting(0) + data(1) + data(2). Any exception while joining or parsing yields null.
     */
    private CmccWapPushParser parseWapPush(@NonNull SmsMessage[] messages, String fromAddress)
    {
        // 常规消息，一条短信已经包含完整的CMCC-WapPush消息，直接创建CmccWapPushParser即可
        if (messages.length == 1)
        {
            return CmccWapPushParser.createFromPdu(messages[0].getUserData(), fromAddress);
        }
        else // 特殊情况：一条CMCC-WapPush命令由多条短信组成
        {
            // 目前只支持CMCC-WapPush中的多条推送配置消息
            if (CmccWapPushParser.isPushSettingInMultiSMS(messages[0].getUserData()))
            {
                ByteArrayOutputStream outputStream = null;
                byte[] settingData = null;

                try
                {
                    outputStream = new ByteArrayOutputStream();

                    for (int index = 0; index < messages.length; ++index)
                    {
                        byte[] messageData = null;

                        // index为0的消息需先从短信数据中取出配置数据
                        if (index == 0)
                        {
                            messageData = CmccWapPushParser.getSettingDataFromSMSData(messages[index].getUserData());
                        }
                        else
                        {
                            messageData = messages[index].getUserData();
                        }

                        outputStream.write(messageData);
                    }

                    settingData = outputStream.toByteArray();
                    return CmccWapPushParser.createFromMultiSettingData(settingData, fromAddress);
                }
                catch (Exception e)
                {
                    return null;
                }
                finally
                {
                    try
                    {
                        if (outputStream != null)
                        {
                            outputStream.close();
                        }
                    }
                    catch (IOException e)
                    {
                    }
                }
            }
            else
            {
                return null;
            }
        }
    }

    private void onVersionReceived(Context context, CmccWapPushParser wapPushParser)
    {

    }

    private void onFysmReceived(Context context, @NonNull CmccWapPushParser wapPushParser)
    {
        wapPushParser.getCmccPushChargeLink();
    }

    @NonNull
    private static SmsMessage[] getMessagesFromIntent(@NonNull Intent intent)
    {
        // The "pdus" extra holds one byte[] per SMS part, and each becomes the SmsMessage at the
        // same index, so part order is kept.
        Object[] pdus = (Object[]) intent.getSerializableExtra("pdus");
        byte[][] pduObjs = new byte[pdus.length][];

        for (int i = 0; i < pdus.length; i++)
        {
            pduObjs[i] = (byte[]) pdus[i];
        }

        byte[][] pdus2 = new byte[pduObjs.length][];

        for (int i = 0; i < pdus2.length; i++)
        {
            pdus2[i] = pduObjs[i];
        }

        SmsMessage[] messages = new SmsMessage[pdus2.length];

        for (int i = 0; i < messages.length; i++)
        {
            messages[i] = SmsMessage.createFromPdu(pdus2[i]);
        }

        return messages;
    }
}
