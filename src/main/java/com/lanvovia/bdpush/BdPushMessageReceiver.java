/*
 * Receives push service callbacks and adapts them to two abstract hooks for subclasses. onBind
 * saves the bind result into default shared preferences, under the same keys getBindInfo reads and
 * pushConfirm uses for the device token, then hands a BindInfo to the subclass. onMessage passes
 * the raw text through BaiduPushProcessor: Base64 decode, un-gzip, DES decode with a constant key,
 * UTF-8 decode, then JSON parsing into a PMessage. Expired or malformed messages yield null and
 * are dropped; for each parsed message a confirmation POST is started before the subclass's
 * onReceivedMessage runs. Tag and notification callbacks only log, and onUnbind clears the bind
 * flag on success.
 */
package com.lanvovia.bdpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.lanvovia.bdpush.utils.Base64;
import com.lanvovia.bdpush.utils.EncryptGZipUtils;
import com.lanvovia.bdpush.utils.MD5Util;
import com.lanvovia.bdpush.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver。请编写您需要的回调函数， 一般来说： onBind是必须的，用来处理startWork返回值；
 * onMessage用来接收透传消息； onSetTags、onDelTags、onListTags是tag相关操作的回调；
 * onNotificationClicked在通知被点击时回调； onUnbind是stopWork接口的返回值回调
 *
 */
public abstract class BdPushMessageReceiver extends PushMessageReceiver {

    /** TAG to Log */
    public static final String TAG = BdPushMessageReceiver.class.getSimpleName();

    /**
     * 绑定结果回调：保存绑定数据后转交给 onBind(Context, BindInfo)
     */
    @Override
    public final void onBind(Context context, int errorCode, String appid, String userId, String channelId,
            String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid=" + appid + " userId=" + userId
                + " channelId=" + channelId + " requestId=" + requestId;
        Log.d(TAG, responseString);
        // Only error code 0 marks the app as bound; on a failed bind setBind is not called, so the
        // earlier flag is left as it was.
        if (errorCode == 0) {
            // 绑定成功
            Utils.setBind(context, true);
        }
        // 将百度数据保存本地，以便后续处理
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Values are stored even when the bind failed, so a later getBindInfo returns that error
        // code with bindSuccess false.
        Editor editor = sharedPreferences.edit();
        editor.putString("push_channelId", channelId);
        editor.putString("push_userId", userId);
        editor.putString("push_requestId", requestId);
        editor.putString("push_appId", appid);
        editor.putInt("push_errorCode", errorCode);
        // commit writes synchronously before the subclass hook runs, so code in onBind(Context,
        // BindInfo) can already read the values back through getBindInfo.
        editor.commit();
        // 封装绑定数据
        BindInfo bindInfo = new BindInfo();
        // Builds the same BindInfo that getBindInfo would rebuild from the values just stored.
        bindInfo.setBindSuccess(errorCode == 0);
        bindInfo.setAppId(appid);
        bindInfo.setChannelId(channelId);
        bindInfo.setErrorCode(errorCode);
        bindInfo.setRequestId(requestId);
        bindInfo.setUserId(userId);
        this.onBind(context, bindInfo);
    }

    /**
     * 用户绑定百度服务的回调函数
     * @param context Context上下文
     * @param bindInfo 绑定返回信息
     */
    public abstract void onBind(Context context, BindInfo bindInfo);

    /**
     * The tag callbacks are not final, so subclasses may override them; here they only log the
     * outcome.
     */
    @Override
    public void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
            String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode + " sucessTags=" + sucessTags + " failTags="
                + failTags + " requestId=" + requestId;
        Log.d(TAG, responseString);
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags;
        Log.d(TAG, responseString);
    }

    /**
     * 收到透传消息的回调，透传消息指的是不通过通知栏展示，直接传送到client的消息；
     * 典型用法是：iOS可以借助APNS，唤起通知后静默的通过长连接将消息传送到client；
     * Android平台只有纯透传的方式，会在onMessage函数里回调。 **透传不会展示在通知中心。**
     *
     * @param context
     *            上下文
     * @param message
     *            透传的内容
     * @param customContentString
     *            自定义内容,为空或者json字符串
     */
    @Override
    public final void onMessage(Context context, String message, String customContentString) {
        // Only the encoded message is used; customContentString is logged and otherwise ignored.
        Log.i("BdPushMessageReceiver", "透传消息 message=\"" + message + "\" customContentString=" + customContentString);
        // Null covers undecodable, malformed, expired and custom_content-less messages; these are
        // neither confirmed nor forwarded.
        PMessage pMessage = BaiduPushProcessor.processMessage(context, message);
        if (pMessage != null)
        {
            // The confirmation is started with no callback, so its outcome is only logged, and it
            // runs on its own thread without delaying the subclass hook.
            BaiduPushProcessor.pushConfirm(context, pMessage, null);
            this.onReceivedMessage(context, pMessage);
        }
    }

    /**
     * Notification clicks only log and are not forwarded to onReceivedMessage.
     */
    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContent) {
        String responseString = "通知点击 title=\"" + title + "\" description=\"" + description + "\" customContent="
                + customContent;
        Log.d(TAG, responseString);
    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
            String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode + " sucessTags=" + sucessTags + " failTags="
                + failTags + " requestId=" + requestId;
        Log.d(TAG, responseString);
    }

    /**
     * 接收到推送消息后的回调
     *
     * @param context Context上下文
     * @param message 接收到的消息实体
     */
    public abstract void onReceivedMessage(Context context, PMessage message);

    /**
     * 取消绑定的回调
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        // Only a successful unbind clears the flag; the stored push_* values stay in preferences,
        // so getBindInfo still returns the old binding afterwards.
        String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;
        Log.d(TAG, responseString);
        if (errorCode == 0) {
            // 解绑定成功
            Utils.setBind(context, false);
        }
    }

    /**
     * 百度推送消息处理
     *
     */
    private static class BaiduPushProcessor {

        /**
         * Same tag string as BaiduPushTools, so decoding and sending show up under one log filter.
         */
        private static final String TAG = "BaiduPushUtil";

        /**
         * Returns null when custom_content is absent, when the message has expired, or when a
         * required key is missing, since getString and getJSONObject throw JSONException and the
         * catch turns that into null.
         */
        private static PMessage parsePMessage(Context context, String message) {
            PMessage pMessage = null;
            try {
                Log.i(TAG, "data=" + message);
                JSONObject originData = new JSONObject(message);
                if (originData.has("custom_content")) {
                    JSONObject customData = originData.getJSONObject("custom_content");
                    // endTime is read as epoch milliseconds; an empty value means no expiry, a
                    // non-numeric value drops the message, and any value below the current time,
                    // such as "0", means the message has expired.
                    if (customData.has("endTime")) {
                        String endTime = customData.getString("endTime");
                        // 判断时间是否有效
                        if (endTime != null && !"".equals(endTime)) {
                            long endTimeLong;
                            try {
                                endTimeLong = Long.parseLong(endTime);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                return null;
                            }

                            if (endTimeLong < System.currentTimeMillis())
                            {
                                // 信息已经过期
                                return null;
                            }
                        }
                    }

                    // 从消息体中，获取自定义内容
                    pMessage = new PMessage();
                    // title, description and pkg_name are required at the top level; app_id is
                    // optional and leaves channel null when absent.
                    pMessage.setContent(originData.getString("description"));
                    pMessage.setContenttitle(originData.getString("title"));
                    pMessage.setPackageName(originData.getString("pkg_name"));
                    if (originData.has("app_id")) {
                        pMessage.setChannel(originData.getString("app_id"));
                    }
                    // These five custom_content keys are required; a missing one discards the
                    // whole message.
                    pMessage.setContentId(customData.getString("msgId"));
                    pMessage.setContentlink(customData.getString("scheme"));
                    pMessage.setJumpClientClass(customData.getString("activity"));
                    pMessage.setGettimes(customData.getString("time"));
                    pMessage.setTelnumber(customData.getString("mobile"));

                    if (customData.has("msgType")) {
                        pMessage.setMsgCategory(customData.getString("msgType"));
                    }

                    // 判断是否有用户行为细分统计
                    if (customData.has("proseed")) {
                        JSONObject proseed = customData.getJSONObject("proseed");
                        if (proseed != null && !proseed.toString().equals("null")) {
                            pMessage.setHasProseed(1);
                            pMessage.setWebCode(proseed.getString("webCode"));
                            pMessage.setUrl(proseed.getString("url"));
                            pMessage.setMarketingSource(proseed.getString("marketingSource"));
                            pMessage.setMarketingType(proseed.getString("marketingType"));
                            pMessage.setActCode(proseed.getString("actCode"));
                            pMessage.setId(proseed.getString("id"));
                        } else {
                            pMessage.setHasProseed(0);
                        }
                    } else {
                        pMessage.setHasProseed(0);
                    }
                    // time is the local receive time in milliseconds, separate from the message's
                    // own time field, which goes to gettimes.
                    pMessage.setTime(String.valueOf(System.currentTimeMillis()));
                }
            } catch (JSONException e1) {
                Log.d(TAG, "JSONException e : " + e1.getMessage());
                pMessage = null;
            }
            return pMessage;
        }

        /**
         * The stages run in a fixed order, Base64 then un-gzip then DES, and any stage returning
         * null ends processing with null.
         */
        public static PMessage processMessage(Context context, String message) {
            if (message == null) {
                return null;
            }

            byte[] resultDecodeBase64 = null;

            try {
                // Base64 解码 -> 解压 -> DES 解密
                byte[] messageBytes = Base64.decode(message);
                if (messageBytes == null) {
                    return null;
                }
                byte[] resultGzip = EncryptGZipUtils.unGzip(messageBytes);
                if (resultGzip == null) {
                    return null;
                }
                // resultDecodeBase64 ends up holding the DES-decoded bytes, not the Base64 output.
                resultDecodeBase64 = EncryptGZipUtils.desDecode("YOUR_DES_KEY", resultGzip);
                if (resultDecodeBase64 == null) {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (resultDecodeBase64 == null) {
                return null;
            } else {
                try {
                    // The decoded bytes are read as UTF-8 text before JSON parsing.
                    message = new String(resultDecodeBase64, "UTF-8");
                    return parsePMessage(context, message);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }

        /**
         * 给业务平台发送确认信息
         *
         * @param context
         *            上下文
         * @param pMessage
         *            消息对象
         */
        public static void pushConfirm(Context context, PMessage pMessage, IRequestCallback callback) {
            // Both values come from the app's meta-data; without a confirm URL nothing is sent at
            // all.
            String apiKey = Utils.getMetaValue(context, "api_key");
            String confirmUrl = Utils.getMetaValue(context, "baidu_confirm_url");
            if (confirmUrl == null || "".equals(confirmUrl))
            {
                return;
            }
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // Missing ids default to "", so an unbound device sends the token "_"; with channel
            // "c1" and user "u1" the token is "c1_u1".
            String channelId = sharedPreferences.getString("push_channelId", "");
            String userId = sharedPreferences.getString("push_userId", "");
            String deviceToken = channelId + "_" + userId;
            String phone = pMessage == null ? "" : pMessage.getTelnumber();
            Long timeStamp = System.currentTimeMillis();
            // The signed string joins apiKey, msgId, token, platform, timestamp and the secret key
            // in this order; e.g. apiKey "k", msgId "m", token "c1_u1" and timestamp 123 give
            // "kmc1_u11123" followed by SECRET_KEY. The secret key is hashed but never sent.
            String sign = apiKey + pMessage.getContentId() + deviceToken + BaiduPushTools.PLATFORM + timeStamp
                    + BaiduPushTools.SECRET_KEY;
            // Values are joined as-is into a key=value&... form body, and the timestamp is the
            // same value hashed into sign.
            String confirmParams = "apiKey=" + apiKey + "&msgId=" + pMessage.getContentId() + "&deviceToken="
                    + deviceToken + "&platform=" + BaiduPushTools.PLATFORM + "&mobile=" + phone + "&timestamp="
                    + timeStamp + "&sign=" + MD5Util.toMD5(sign);
            try {
                // The body is sent as UTF-8 bytes; an encoding error just ends the call without
                // sending.
                BaiduPushTools.asynHttpPostRequest(confirmUrl, confirmParams.toString().getBytes(BaiduPushTools.ENCODING), callback);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return;
            }
        }
    }
}
