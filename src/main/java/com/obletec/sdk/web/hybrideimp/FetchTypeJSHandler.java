/*
 * Answers "fetch" requests that a web page sends through the JS bridge. handerFetchTask turns the
 * action string into a JSBridgeWebView.Actions value and hands it to one private helper. The
 * helpers either reply at once through the BridgeCallback (client values), or open a comment
 * editor or the emoticon keyboard. For the comment paths, the callback is stored in
 * mCommentCallback, where getCommentCallback exposes it until clearCommentCallback resets it. The
 * audio-live callback is only stored and read through its public accessors.
 */
package com.obletec.sdk.web.hybrideimp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.PhoneState;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.mgsdk.network.base.config.MgSdkAppInfo;
import com.obletec.sdk.web.CommonWebPage;
import com.obletec.sdk.web.R;
import com.obletec.sdk.web.comment.CommentEditActivity;
import com.obletec.sdk.web.comment.CommentEditForWebActivity;
import com.obletec.sdk.web.hybride.BridgeCallback;
import com.obletec.sdk.web.hybride.HybridHandler;
import com.obletec.sdk.web.view.AdvancedWebView;
import com.obletec.sdk.web.view.JSBridgeWebView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchTypeJSHandler implements HybridHandler {
    private BridgeCallback mCommentCallback;

    private BridgeCallback mAudioLiveCallback;

    @Override
    public void handerCallTask(Activity activity, AdvancedWebView webView, HashMap<String, String> map) {

    }

    @Override
    public boolean handerFetchTask(Context context, String action, JSONObject jsonObject,
                                   BridgeCallback callBack) {
        JSBridgeWebView.Actions actions = null;
        try {
            if (!TextUtils.isEmpty(action)) {
                // Actions.valueOf throws for a name that is not a constant, for example a
                // misspelled action. The catch then leaves actions null, so nothing is dispatched.
                actions = JSBridgeWebView.Actions.values()[JSBridgeWebView.Actions.valueOf(action)
                        .ordinal()];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("JSHandler", "handerCallTask action=" + action + "\tjsonObject=" + jsonObject.toString());
        if(actions != null) {
            switch (actions) {
                case getClientValue:
                    getClientValue(jsonObject, callBack);
                    break;
                case callWXAuth:
                    // The actions that need an Activity are skipped without notice when the bridge
                    // passes a non-Activity context. getClientValue is the only case that runs for
                    // any context.
                    if(context instanceof Activity) {
                        getWXAuthen((Activity)context, jsonObject, callBack);
                    }
                    break;
                case c_publishComment:
                    if(context instanceof Activity) {
                        publishComment((Activity)context, callBack, jsonObject);
                    }
                    break;
                case c_startISBNSearch:
                    if(context instanceof Activity) {
                        startISBNSearch((Activity)context, callBack, jsonObject);
                    }
                    break;
                case commentFailed:
                    if (context instanceof Activity) {
                        publishFailed((Activity) context, callBack, jsonObject);
                    }
                    break;
                case c_closeEmoji:
                    if(context instanceof Activity) {
                        dissmissKeyboard((Activity)context);
                    }
                    break;
                case getAudioLiveState:
                    if(context instanceof Activity) {
                        getAudioLiveState((Activity)context, callBack);
                    }
                    break;
                default:
                    break;
            }
        }
        // Returns false on every path, whether or not the action matched a case.
        return false;
    }

    @Override
    public boolean handerUrlTask(Activity activity, String url) {
        return false;
    }

    /**
     * Description: 获取播客直播状态
     * @param activity
     * @param callBack
     */
    private void getAudioLiveState(Activity activity, BridgeCallback callBack) {
        ToastUtil.showMessage("getAudioLiveState空实现!", Toast.LENGTH_SHORT);
    }

    /**
     * 发表评论
     * @param activity
     * @param callback
     * @param jsonObject
     */
    private void publishComment(Activity activity, BridgeCallback callback, JSONObject jsonObject) {
        // Does nothing unless both the activity and the JSON are present.
        if(activity != null && jsonObject != null) {
            try {
                String type = null;
                // A missing "type" leaves type null. That skips the "3" and "4" branches and falls
                // through to the pageId branch.
                try {
                    type = jsonObject.getString("type");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Type "3" opens the web comment editor for a result, with an optional hint. It
                // uses request code 299, the same code publishFailed uses, so both results arrive
                // under one code.
                if(!TextUtils.isEmpty(type) && "3".equals(type)) {
                    setCommentCallback(callback);
                    String hint = null;
                    try {
                        hint = jsonObject.getString("hint");
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                    NLog.i("gjl", "publishComment hint= " + hint);
                    Intent intent = new Intent(activity, CommentEditForWebActivity.class);
                    intent.putExtra("hint", hint);
                    activity.startActivityForResult(intent, 299);
                    // Enter animation 0 means the new screen appears without an animation, while
                    // the current one leaves with the comment-out animation.
                    activity.overridePendingTransition(0, R.anim.mg_read_sdk_comm_anim_out);
                }
                else if(!TextUtils.isEmpty(type) && "4".equals(type)) {//表情键盘唤起
                    setCommentCallback(callback);
                    if(activity instanceof CommonWebPage) {
                        ((CommonWebPage) activity).openEmoticonKeyboard();
                    }
                }
                else {
                    // getString throws when "pageId" is absent. The outer catch swallows that, so
                    // no callback is stored and no screen opens.
                    String pageId = jsonObject.getString("pageId");
                    if(!TextUtils.isEmpty(type) && !TextUtils.isEmpty(pageId)) {
                        // The callback is stored for any non-empty type that has a pageId, not
                        // only for "1" and "2".
                        setCommentCallback(callback);
                        if ("1".equals(type)) {
                            // Type "1" uses startActivity, so no result comes back under request
                            // code 299 for this path.
                            Intent intent = new Intent(activity, CommentEditActivity.class);
                            intent.putExtra("pageId", pageId);
                            activity.startActivity(intent);
                        } else if ("2".equals(type)) {

                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public BridgeCallback getCommentCallback () {
        return mCommentCallback;
    }
    private void setCommentCallback (BridgeCallback commentCallback) {
        mCommentCallback = commentCallback;
    }

    public BridgeCallback getAudioLiveCallback() {
        return mAudioLiveCallback;
    }
    public void setAudioLiveCallback(BridgeCallback audioLiveCallback) {
        this.mAudioLiveCallback = audioLiveCallback;
    }

    public void clearCommentCallback () {
        mCommentCallback = null;
    }

    @Override
    public String getHandlerType() {
        return "fetch_type_task";
    }

    @Override
    public AdvancedWebView getWebView() {
        return null;
    }

    /**
     * Description: 获取客户端的参数值
     *
     * @param jsonObject
     * @param callback
     */
    private void getClientValue(JSONObject jsonObject, BridgeCallback callback) {

        if (jsonObject == null) {
            return;
        }
        // A missing "key" becomes "", so no reply is sent at all. Matching below ignores case, so
        // "WX_APPID" behaves like "wx_appid".
        String key = jsonObject.optString("key", "");
        NLog.i("JSHandler", "getClient value key=" + key);
        if (!TextUtils.isEmpty(key)) {
            if (key.equalsIgnoreCase("wx_appid")) {
                // The app id read from the manifest meta-data is sent as returned, which may be
                // empty or null.
                String appid = getWXAppId();
                if (callback != null) {
                    callback.sendJsData(appid);
                }
            } else if (key.equalsIgnoreCase("imsi_status")) {
                if (callback != null) {
                    Integer status = PhoneState.Instance().getSIMCardType(null);
                    // The status goes to the page as an Integer, while the other keys send
                    // Strings.
                    callback.sendJsData(status);
                    NLog.i("fyj", "send imsi_status to B:" + status);
                }
            } else if (key.equalsIgnoreCase("networkType")) {
                String currentNetType = NetState.getCurrentNetType();
                // Network type becomes a code string: null gives "2", "WIFI" gives "0", and any
                // other name, for example "4G", gives "1".
                String netType = "2";
                if (currentNetType == null) {
                    netType = "2";
                } else if ("WIFI".equals(currentNetType)) {
                    netType = "0";
                } else {
                    netType = "1";
                }

                if (callback != null) {
                    callback.sendJsData(netType);
                    NLog.i("JSHandler", "currentNetType=" + currentNetType);
                }
            } else if (key.equalsIgnoreCase("channelCode")) {
                if (callback != null) {
                    callback.sendJsData(MgSdkAppInfo.getChannel());
                }
            }
        }
    }

    private void startISBNSearch(Activity activity, BridgeCallback callback, JSONObject jsonObject) {
        ToastUtil.showMessage("startISBNSearch空实现", Toast.LENGTH_SHORT);
    }

    private void getWXAuthen(Activity activity, JSONObject jsonObject, BridgeCallback callback) {
    }



    /**
     * 评论评论发表失败
     * @param activity
     * @param callBack
     */
    public void publishFailed(Activity activity, BridgeCallback callBack, JSONObject jsonObject) {
        // The editor opens even if the fields cannot be read, as long as activity and JSON are
        // non-null.
        if (activity != null && jsonObject != null) {
            String commentStr = null;
            String hint = null;
            try {
                // get throws when "comment" is missing, which skips the hint read as well. A
                // non-String value fails the cast instead.
                commentStr = (String) jsonObject.get("comment");
                hint = (String) jsonObject.get("hint");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(activity, CommentEditForWebActivity.class);
            intent.putExtra("contentOfRecorded", commentStr);
            intent.putExtra("hint", hint);//评论输入框提示文案
            // The callback is stored before the editor starts, so it is in place when the result
            // for request code 299 returns.
            setCommentCallback(callBack);
            activity.startActivityForResult(intent, 299);
            activity.overridePendingTransition(0, R.anim.mg_read_sdk_comm_anim_out);
        }
    }

    /**
     * 关闭键盘
     * @param activity
     */
    public void dissmissKeyboard(Activity activity) {
        if(activity!= null && activity instanceof CommonWebPage) {
            // Skips the reset while the page is finishing.
            if(!activity.isFinishing()) {
                ((CommonWebPage) activity).resetEmoticonsKeyBoard();
            }
        }
     }

    /**
     * 获取微信的AppId
     * @return String
     */
    private String getWXAppId() {
        String APP_ID = "";
        // Reads from the application context, so it does not depend on the calling activity.
        Context context = MgReadApplicationUtils.getApplication();
        String packageName = context.getPackageName();
        try {
            // Without GET_META_DATA, metaData stays null and "" is returned. When the bundle
            // exists but lacks "wx_app_id", Bundle.getString yields null.
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                APP_ID = appInfo.metaData.getString("wx_app_id");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return APP_ID;
    }
}
