/*
 * Static entry points that a host app calls to set up and drive the video components. loadInit and
 * setPhoneNumber pass the member phone number to MGSVSqm and MemberInfo. setSDKInfo fills
 * MGSVConfig's CONFIG_KEY and CONFIG_VERSION from manifest meta-data, getCompData and getVideoInfo
 * query MGSVServer, and both jumpToPlay overloads build a JSON action routed by MGSVRouterUtils.
 * The jumpToPlay overloads call setSDKInfo first, so the config is loaded before routing even if
 * the host never called it.
 */
package com.zendarel.video.components;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.zendarel.MIGUBaseApplication;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.bean.VideoInfoBean;
import com.zendarel.video.components.shareDish.tools.MGSVTools;
import com.zendarel.video.components.videoInterface.VideoInfoActionCallback;
import com.zendarel.video.components.widgets.bean.MGSVPlayUrlBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.components.widgets.network.MemberInfo;
import com.zendarel.video.components.widgets.util.BrushTool;
import com.zendarel.video.components.widgets.util.RateTypeUtil;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSqm;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVConfig;

import org.json.JSONObject;

public class MGSVSDK {
    /**
     * Whether WebView url interception is enabled.
     */
    public static boolean isWebViewInterrunped;

    public static void setInterruptUrl(boolean b) {
        isWebViewInterrunped = b;
    }


    /*
     * Stores or restores the member phone number and initializes the SDK.
     */
    public static void loadInit(Context context, @NonNull String phoneNumberFromOutside) {
        try {
            MGLog.i("MGSV_SDK", "\u8c03\u7528 loadInit phoneNumberFromOutside=" + phoneNumberFromOutside);
            // A blank argument falls back to the number stored under MEMBER_NUMBER by an earlier
            // call. A non-blank one is trimmed and replaces the stored value, so later calls that
            // pass nothing reuse it.
            String phoneNumberNew = !TextUtils.isEmpty(phoneNumberFromOutside) ? phoneNumberFromOutside.trim() : "";
            if (TextUtils.isEmpty(phoneNumberNew)) {
                phoneNumberNew = MGSVSharedPreferUtil.read(context, "MEMBER_NUMBER");
            } else {
                MGSVSharedPreferUtil.write(context, "MEMBER_NUMBER", phoneNumberNew);
            }
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The channel id is only logged. If the manifest has no meta-data, metaData is null
            // and this call throws, so the catch skips every init step below.
            String channelIdSqm = info.metaData.getString("MGSV_CHANNEL_ID");
            MGLog.i("MGSV_SDK", "loadInit=channelId " +channelIdSqm);
            MGSVSqm.initKeShengSDK(context, phoneNumberNew);
            BrushTool.getInstance().start(context.getApplicationContext());
            MIGUBaseApplication.initUserAgent(context);
            MIGUBaseApplication.initAppVer(context, "");
            // Member info is requested only when a number is known, whether passed in or restored.
            if (!TextUtils.isEmpty(phoneNumberNew)) {
                MemberInfo.requestMember(context.getApplicationContext(), phoneNumberNew);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MGLog.i("MGSV_SDK", "\u8c03\u7528 loadInit err=" + e.toString());
        }
    }

    public static void setPhoneNumber(Context context, String phoneNumber) {
        // Unlike loadInit, this neither stores the number nor falls back to a stored one. A null
        // or blank number still reaches initKeShengSDK; for example, a string of spaces becomes
        // empty after trim and skips the member steps.
        String phoneNumberNew = !TextUtils.isEmpty(phoneNumber) ? phoneNumber.trim() : phoneNumber;
        MGSVSqm.initKeShengSDK(context, phoneNumberNew);
        if (!TextUtils.isEmpty(phoneNumberNew)) {
            MGSVSqm.setAccountPhoneNumber(context, phoneNumberNew);
            MemberInfo.requestMember(context.getApplicationContext(), phoneNumberNew);
        }
    }

    /**
     * Loads CONFIG_KEY and CONFIG_VERSION from the manifest meta-data when they are not set yet.
     */
    public static void setSDKInfo(Context context) {
        try {
            // Meta-data is reread when either value is empty. Each non-empty manifest value then
            // overwrites its field and is saved, while an empty one leaves the field as it was.
            // Example: with KEY set and VERSION empty, both are reread and KEY is replaced if the
            // manifest defines it.
            if (TextUtils.isEmpty(MGSVConfig.CONFIG_KEY) || TextUtils.isEmpty(MGSVConfig.CONFIG_VERSION)) {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                String channelId = info.metaData.getString("CONFIG_KEY");
                String version = info.metaData.getString("CONFIG_VERSION");
                if (!TextUtils.isEmpty(channelId)) {
                    MGSVConfig.CONFIG_KEY = channelId;
                    MGSVConfig.saveConfigKey(context, channelId);
                }
                if (!TextUtils.isEmpty(version)) {
                    MGSVConfig.CONFIG_VERSION = version;
                    MGSVConfig.saveVersion(context, version);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void destroyMGSVSDK() {

    }

    public static void getCompData(Context context, String pageId, MGSVNetHandler mgsvNetHandler) {
        MGSVServer.getMGSVServer(context).getDisplayLayoutComps(pageId, mgsvNetHandler);
    }

    public static void getVideoInfo(Context context, String contentId, VideoInfoActionCallback callback) {
        // The channel id is read once before the request and captured for parsing the response.
        String channelId = MGSVTools.getChannelId(context);
        MGSVServer.getMGSVServer(context).getVideoInfo(contentId, false, false, false,
                RateTypeUtil.getRateType(context), new MGSVNetHandler(){
                    @Override
                    public void onSuccess(String result) {
                        if(callback != null){
                            // An empty response counts as failure and is passed through unchanged.
                            if(!TextUtils.isEmpty(result)){
                                MGSVPlayUrlBean mgsvPlayUrlBean = MGSVParseTools.parseMGSVPlayUrlBean(channelId,
                                        result);
                                // A bean is delivered even when parsing returns null, in which
                                // case it carries no content id or url. Each field is copied only
                                // when non-empty.
                                VideoInfoBean videoInfoBean = new VideoInfoBean();
                                if(mgsvPlayUrlBean != null){
                                    if(!TextUtils.isEmpty(mgsvPlayUrlBean.getContent_contId())){
                                        videoInfoBean.setContentId(mgsvPlayUrlBean.getContent_contId());
                                    }
                                    if(!TextUtils.isEmpty(mgsvPlayUrlBean.getUrlInfo_url())){
                                        videoInfoBean.setUrl(mgsvPlayUrlBean.getUrlInfo_url());
                                    }
                                }
                                callback.onGetActionSuccess(videoInfoBean);
                            }else{
                                callback.onGetActionFailed(result);
                            }
                        }
                    }

                    @Override
                    public void onFail(String result) {
                        if(callback != null){
                            callback.onGetActionFailed(result);
                        }
                    }
                });
    }

    public static void jumpToPlay(Context context, VideoInfoBean videoInfoBean, String pageId, String fromTag, String fromSource) {
        try {
            setSDKInfo(context);
            // Builds an action of type JUMP_DETAIL_PAGE with a params object holding pageID and
            // contentID. Either key is left out when its value is empty or videoInfoBean is null.
            JSONObject allJsonObject = new JSONObject();
            allJsonObject.put("type", "JUMP_DETAIL_PAGE");
            JSONObject jsonObject = new JSONObject();
            if (!TextUtils.isEmpty(pageId)) {
                jsonObject.put("pageID",pageId);
            }
            if(videoInfoBean != null){
                if (!TextUtils.isEmpty(videoInfoBean.getContentId())) {
                    jsonObject.put("contentID", videoInfoBean.getContentId());
                }
            }
            allJsonObject.put("params", jsonObject);
            MGLog.i("MGSVProgramFragment", "jumpToPlay: actionObject " + allJsonObject.toString());
            // Any JSON or routing exception is printed and swallowed, so the caller gets no signal
            // that the jump failed.
            MGSVRouterUtils.doAction(context, allJsonObject.toString(),fromTag, fromSource);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same action as the bean overload, but the content id is passed directly.
     */
    public static void jumpToPlay(Context context, String contentId, String pageId, String fromTag, String fromSource) {
        try {
            setSDKInfo(context);
            JSONObject allJsonObject = new JSONObject();
            allJsonObject.put("type", "JUMP_DETAIL_PAGE");
            JSONObject jsonObject = new JSONObject();
            // Unlike the other overload, pageID is always present: an empty pageId is replaced by
            // a fixed default id.
            jsonObject.put("pageID",
                    TextUtils.isEmpty(pageId) ? "61fb7b0ec4c745bb97b90eb2b14b83c7" : pageId);
            if (!TextUtils.isEmpty(contentId)) {
                jsonObject.put("contentID", contentId);
            }
            allJsonObject.put("params", jsonObject);
            MGLog.i("MGSVProgramFragment", "jumpToPlay: actionObject " + allJsonObject.toString());
            MGSVRouterUtils.doAction(context, allJsonObject.toString(),fromTag, fromSource);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
