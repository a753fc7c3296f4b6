/*
 * Turns clicks on list items, bridge messages and ads into navigation. The public doAction
 * overloads take the action JSON string, video type, asset ID, program type and preview image from
 * their beans and call one of two private doAction methods. Those parse the action and open the
 * playing screen for JUMP_DETAIL_PAGE, or open the H5 web view, or hand the URL to an interrupt
 * listener, for JUMP_H5_BY_WEB_VIEW. Any other action goes raw to the download SDK server. The
 * six-argument path shares a static timestamp that drops repeated clicks; the eight-argument path
 * does not use it. Ad clicks try the deeplink first, then the landing page in the web view.
 */
package com.zendarel.video.components.activities.router;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.zendarel.MIGUClickReturnDataRef;
import com.zendarel.mgsv.sdk.download.MGSVDownloadSDKServer;
import com.zendarel.video.components.MGSVSDK;
import com.zendarel.video.components.activities.MGSVWebViewActivity;
import com.zendarel.video.components.activities.VideoPlayingActivity;
import com.zendarel.video.components.widgets.MGSVVideoPositionSave;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataMatch;
import com.zendarel.video.components.widgets.bean.display.MGSVOpenSearchResultBean;
import com.zendarel.video.components.widgets.util.MGSVWebviewInterruptListener;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBaseMiGuPlayer;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget;

import java.util.List;

import org.json.JSONObject;

/**
 * 路由跳转管理
 *
 */
public class MGSVRouterUtils {

    /**
     * Time of the last accepted six-argument doAction call in System.currentTimeMillis units;
     * being static, one window covers all callers and contexts, and it is read and written without
     * synchronization.
     */
    private static long lastDoActionTime = 0l;

    /**
     * 当列表点击的时候，应该执行的一个跳转或者是调用API
     * 服务有一套唯一的定义的规则
     * 跳转详情，播放
     * url 打开H5等
     *
     * @param context                       context
     * @param mgsvOpenSearchResultBean mgsvOpenSearchResultBean
     * @implNote 新增排他，防止快速点击引起的重复打开
     */

    public static void doAction(Context context, MGSVOpenSearchResultBean mgsvOpenSearchResultBean) {
        // A null pics object yields an empty preview image, which later leaves out the previewImg
        // extra.
        doAction(context, mgsvOpenSearchResultBean.getAction(), mgsvOpenSearchResultBean.getVideoType(), mgsvOpenSearchResultBean.getAssetID(), mgsvOpenSearchResultBean.getProgramType()
                , mgsvOpenSearchResultBean.getPics() != null ? mgsvOpenSearchResultBean.getPics().getImage(false, false) : "");
    }

    /**
     * @param context                  context
     * @param mgsvDisplayCompDataBean mgsvDisplayCompDataBean
     * @implNote 新增排他，防止快速点击引起的重复打开
     */
    public static void doAction(Context context, MGSVDisplayCompDataBean mgsvDisplayCompDataBean) {
        doAction(context, mgsvDisplayCompDataBean.getAction(), mgsvDisplayCompDataBean.getVideoType(), mgsvDisplayCompDataBean.getAssetID(), mgsvDisplayCompDataBean.getProgramType()
                , mgsvDisplayCompDataBean.getPics() != null ? mgsvDisplayCompDataBean.getPics().getImage(false, false) : "");
    }

    /**
     * @param context                  context
     * @param mgsvDisplayCompDataBean mgsvDisplayCompDataBean
     * @param isFullScreenPlay         是否全屏播放-对于话题来说
     * @param index                    播放的index
     */
    public static void doAction(Context context, MGSVDisplayCompDataBean mgsvDisplayCompDataBean, boolean isFullScreenPlay, int index) {
        // The only overload that reaches the eight-argument method, which adds the full-screen
        // flag and index and skips the double-click guard.
        doAction(context, mgsvDisplayCompDataBean.getAction(), mgsvDisplayCompDataBean.getVideoType(), mgsvDisplayCompDataBean.getAssetID(), mgsvDisplayCompDataBean.getProgramType()
                , mgsvDisplayCompDataBean.getPics() != null ? mgsvDisplayCompDataBean.getPics().getImage(false, false) : "", isFullScreenPlay, index);
    }

    /**
     * @param context                context
     * @param itemExtraDataMatch itemExtraDataMatch
     */
    public static void doAction(Context context, MGSVGroupItemComponentExtraDataMatch itemExtraDataMatch) {
        // The item's actionId is passed in the assetID slot; video type, program type and preview
        // image are empty.
        doAction(context, itemExtraDataMatch.getAction(), "", itemExtraDataMatch.getActionId(), "", "");
    }

    /**
     * @param context   context
     * @param action    action
     * @param videoType videoType
     */
    public static void doAction(Context context, String action, String videoType) {
        // This is the overload the web view bridge calls, with the raw message as action and an
        // empty video type.
        doAction(context, action, videoType, "", "", "");
    }

    /**
     * @param context   context
     * @param action    action
     * @param videoType videoType
     * @param assetID   作为预览图传入
     */
    public static void doAction(Context context, String action, String videoType, String assetID) {
        // The fourth argument lands in the previewImg slot, as its doc says, while assetID and
        // programType reach the router empty.
        doAction(context, action, videoType, "", "", assetID);
    }

    /**
     * @param context     Context
     * @param action      JSON格式的action
     * @param videoType   直播还是视频，这个是选用的播放组织形式
     * @param assetID     同视频ID
     * @param programType 单视频、连续剧、还是无界的标识
     * @param previewImg  预览图
     * @implNote 新增排它
     */
    private static void doAction(Context context, String action, String videoType, String assetID, String programType, String previewImg) {
        // Calls within twice the jump tap timeout of the last accepted one are dropped: if
        // getJumpTapTimeout returned 500, a call 700 ms later is ignored while one 1200 ms later
        // proceeds. The timestamp is set before parsing, so even a malformed action starts a new
        // window.
        if (System.currentTimeMillis() - lastDoActionTime < ViewConfiguration.getJumpTapTimeout() * 2) {
            return;
        }
        lastDoActionTime = System.currentTimeMillis();
        try {
            // A string that is not valid JSON throws here and is caught at the end, so nothing
            // opens.
            JSONObject rootObj = new JSONObject(action);
            if (rootObj != null) {
                MGSVLogUtil.e("tommy", "action=" + action);
                String type = rootObj.optString("type");
                boolean doSomething = false;
                // Without a type or a params object no branch runs, not even the fallback below,
                // so the click does nothing.
                if (!TextUtils.isEmpty(type) && rootObj.optJSONObject("params") != null) {
                    if (type.equalsIgnoreCase("JUMP_DETAIL_PAGE")) {
                        /***
                         * 这里告一个段落，那一种方式进行跳转，我其实也不确定，到底是那一种
                          */
                        String contentID = rootObj.optJSONObject("params").optString("contentID");
                        // The ID from the JSON is replaced by whatever getEpisodeContentId returns
                        // for this asset and program type; an empty result skips the launch.
                        contentID = MGSVVideoPositionSave.getEpisodeContentId(context.getApplicationContext(), assetID, contentID, programType);
                        String pageID = rootObj.optJSONObject("params").optString("pageID");
                        if (!TextUtils.isEmpty(contentID)) {
                            Intent intent = new Intent(context, VideoPlayingActivity.class);
                            intent.putExtra("programId", contentID);
                            intent.putExtra("pageID", pageID);
                            intent.putExtra("videoType", MGSVBaseMiGuPlayer.VideoType.NORMAL);
                            if (videoType != null && !TextUtils.isEmpty(videoType)) {
                                intent.putExtra("dataVideoType", videoType);
                            }
                            if (!TextUtils.isEmpty(previewImg)) {
                                intent.putExtra("previewImg", previewImg);
                            }
                            // NEW_TASK is required because the context may be the application or
                            // another non-activity context.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            doSomething = true;
                        }
                    } else if (type.equalsIgnoreCase("JUMP_H5_BY_WEB_VIEW")) {
                        String url = rootObj.optJSONObject("params").optString("url");
                        if (!TextUtils.isEmpty(url)) {
                            // When MGSVSDK.isWebViewInterrunped is set and the caller implements
                            // MGSVWebviewInterruptListener, the host receives the URL instead of
                            // the built-in web view; a context without that interface still gets
                            // the web view.
                            if (MGSVSDK.isWebViewInterrunped && (context instanceof MGSVWebviewInterruptListener)) {
                                ((MGSVWebviewInterruptListener) context).onMGSVUrlClick(url);
                            } else {
                                Intent intent = new Intent(context, MGSVWebViewActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // web_H5 is the extra key MGSVWebViewActivity reads; no isFromAd
                                // flag is set, so that screen fills in the platform placeholder.
                                intent.putExtra("web_H5", url);
                                context.startActivity(intent);
                            }
                            doSomething = true;
                        }
                    }
                    // Reached for unknown types and for known types with an empty content ID or
                    // URL: for example {"type":"JUMP_H5_BY_WEB_VIEW","params":{"url":""}} ends
                    // here, passing the untouched action with a fixed package name to the download
                    // server.
                    if (!doSomething) {
                        MGSVDownloadSDKServer.getInstance(context.getApplicationContext()).doStartAppWithCheck("com.cmcc.valrerex", action);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MGSVLogUtil.e("tommy", "e=" + e.toString());
        }
    }


    /**
     * Same routing as the six-argument method, plus programFullScreen and programPos extras on the
     * detail launch; there is no time check, so every call proceeds.
     */
    private static void doAction(Context context, String action, String videoType, String assetID, String programType, String previewImg, boolean complist, int position) {
        try {
            JSONObject rootObj = new JSONObject(action);
            if (rootObj != null) {
                MGSVLogUtil.e("tommy", "action=" + action);
                String type = rootObj.optString("type");
                boolean doSomething = false;
                if (!TextUtils.isEmpty(type) && rootObj.optJSONObject("params") != null) {
                    if (type.equalsIgnoreCase("JUMP_DETAIL_PAGE")) {
                        /***
                         * 这里告一个段落，那一种方式进行跳转，我其实也不确定，到底是那一种
                         */
                        String contentID = rootObj.optJSONObject("params").optString("contentID");
                        contentID = MGSVVideoPositionSave.getEpisodeContentId(context.getApplicationContext(), assetID, contentID, programType);
                        String pageID = rootObj.optJSONObject("params").optString("pageID");
                        if (!TextUtils.isEmpty(contentID)) {
                            Intent intent = new Intent(context, VideoPlayingActivity.class);
                            intent.putExtra("programId", contentID);
                            intent.putExtra("programFullScreen", complist);
                            intent.putExtra("programPos", position);
                            intent.putExtra("pageID", pageID);
                            intent.putExtra("videoType", MGSVBaseMiGuPlayer.VideoType.NORMAL);
                            if (videoType != null && !TextUtils.isEmpty(videoType)) {
                                intent.putExtra("dataVideoType", videoType);
                            }
                            if (!TextUtils.isEmpty(previewImg)) {
                                intent.putExtra("previewImg", previewImg);
                            }
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            doSomething = true;
                        }
                    } else if (type.equalsIgnoreCase("JUMP_H5_BY_WEB_VIEW")) {
                        String url = rootObj.optJSONObject("params").optString("url");
                        if (!TextUtils.isEmpty(url)) {
                            if (MGSVSDK.isWebViewInterrunped && (context instanceof MGSVWebviewInterruptListener)) {
                                ((MGSVWebviewInterruptListener) context).onMGSVUrlClick(url);
                            } else {
                                Intent intent = new Intent(context, MGSVWebViewActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("web_H5", url);
                                context.startActivity(intent);
                            }
                            doSomething = true;
                        }
                    }
                    if (!doSomething) {
                        MGSVDownloadSDKServer.getInstance(context.getApplicationContext()).doStartAppWithCheck("com.cmcc.valrerex", action);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MGSVLogUtil.e("tommy", "e=" + e.toString());
        }
    }

    public static void clickJumpAd(Context context) {
        // Asks the download server to start the fixed package with an empty action; no routing
        // happens here.
        MGSVDownloadSDKServer.getInstance(context.getApplicationContext()).doStartAppWithCheck("com.cmcc.valrerex", "");
    }

    public static MGSVPlayingWidget.OnAdClickListener newOnAdClickListener(Context context) {
        // The listener holds the given context for as long as it lives and forwards every ad click
        // to onAdClick.
        MGSVPlayingWidget.OnAdClickListener adClickListener = new MGSVPlayingWidget.OnAdClickListener() {
            @Override
            public void onAdClick(String url, MIGUClickReturnDataRef clickRef) {
                MGSVRouterUtils.onAdClick(context, url, clickRef);
            }
        };
        return adClickListener;
    }

    public static void onAdClick(Context context, String url, MIGUClickReturnDataRef clickRef) {
        // Without click data nothing happens; the url argument plays no part in routing.
        if (clickRef == null) return;
        String deeplink = clickRef.getDeeplink();
        // An absent deeplink becomes an empty string so Uri.parse is never handed null.
        if (deeplink == null) deeplink = "";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
        // CLEAR_TASK together with NEW_TASK starts the target in its task with any activities
        // already there cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
        // The deeplink is launched only if some installed activity resolves it; otherwise a
        // non-empty landing URL opens in the web view, and with neither nothing happens.
        if (infos != null && infos.size() > 0)
            context.startActivity(intent);
        else if (!TextUtils.isEmpty(clickRef.getLandingUrl())){
            String h5Url = clickRef.getLandingUrl();
            try {
                Intent h5Intent = new Intent(context, MGSVWebViewActivity.class);
                h5Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                h5Intent.putExtra("web_H5", h5Url);
                // isFromAd leaves the landing URL's placeholders as given and shows the more
                // button that offers the external browser.
                h5Intent.putExtra("isFromAd", true);
                context.startActivity(h5Intent);

            } catch (Exception e) {
                // A failed launch is printed and otherwise ignored.
                e.printStackTrace();
            }
        }
    }

}
