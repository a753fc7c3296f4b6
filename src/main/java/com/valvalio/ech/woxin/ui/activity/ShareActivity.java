/*
 * Shows a share text made of content plus link, then sends it by SMS, an IWXAPI friend or timeline
 * share, or the system chooser; each channel first checks that both content and URL are non-empty.
 * Content comes straight from intent extras when shareType is "-1". Any other type posts a request
 * whose reply on getShareHandler overwrites content, URL, title and image link. When nothing
 * usable is known, built-in text is shown while a default-content request runs, and mHandler may
 * swap in the server's text. mHandler also turns share result codes into SHARERESULT broadcasts,
 * and both back paths broadcast SHARE_TO_WEBVIEW.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.parse.GetShareContentResolver;
import com.valvalio.ech.woxin.ui.parse.ShareDefaultContentResolver;
import com.valvalio.ech.woxin.ui.share.ShareUtil;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.FileUtil;
import com.valvalio.ech.woxin.utils.UrlConnectionUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享页面：短信、微信好友、朋友圈、微博及系统分享
 */
@SuppressLint("HandlerLeak")
public class ShareActivity extends BaseActivity implements
        TitleWidget.TitleButtonEvents, View.OnClickListener {
    public static final String tag = "ShareActivity";

    /**
     * Broadcast action carrying int extra "type": 0 failure, 1 success, 2 cancel; this activity
     * both sends it from mHandler and listens for it through shareReicervier.
     */
    public static final String SHARERESULT = "com.ynmcc.share.result";

    /**
     * Sent with no extras whenever this page is closed by the title back button or the system back
     * key.
     */
    public static final String SHARE_TO_WEBVIEW = "com.ynmcc.shareto.webview";

    private TitleWidget titleWidget;

    private Button moreBtn;

    private LinearLayout friCirLayout;

    private LinearLayout shortMsgLayout;

    private LinearLayout weixinLayout;

    private LinearLayout weiboLayout;

    private TextView textView;

    /**
     * Shown, texted and system-shared as shareContent + shareUrl with no separator between them.
     */
    private String shareContent;

    private String shareUrl;

    /**
     * Kept unless a non-empty title arrives from the extras or the server reply; each share call
     * also falls back to this same text when the field is empty.
     */
    private String shareTitle = "乐享助手分享";

    private String shareImgLink;

    private IWXAPI wxApi;

    private Dialog mLoadingDialog;

    /**
     * A missing "type" extra reads as 0 and so shows the failure tip; values outside 0–2 are
     * ignored. Registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver shareReicervier = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("type", 0);
            switch (type) {
                case 0:
                    tip("分享失败");
                    break;

                case 1:
                    tip("分享成功");
                    break;

                case 2:
                    tip("分享取消");
                    break;
            }
        }
    };

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ShareDefaultContentResolver.RESP_SUCCESS:
                    // 默认分享内容返回
                    if (msg.obj != null && !typeContentLoaded) {
                        // msg.obj is expected to be a HashMap holding "shareContent"; only the
                        // content changes, and the current shareUrl is kept.
                        String content = (String) ((HashMap) msg.obj).get("shareContent");
                        if (!TextUtils.isEmpty(content)) {
                            shareContent = content;
                            textView.setText(shareContent + shareUrl);
                        }
                    }
                    break;
                // Codes 1000, 1001 and 1002 map to broadcast types 1, 0 and 2. mHandler is the
                // handler handed to weiXinShare.
                case 1000:
                    tip("分享成功");

                    Intent shareResult=new Intent(SHARERESULT);
                    shareResult.putExtra("type", 1);
                    sendBroadcast(shareResult);

                    break;
                case 1001:
                    tip("分享失败");

                    Intent myIntent=new Intent(SHARERESULT);
                    myIntent.putExtra("type", 0);
                    sendBroadcast(myIntent);

                    break;
                case 1002:
                    tip("分享取消");
                    Intent in=new Intent(SHARERESULT);
                    in.putExtra("type", 2);
                    sendBroadcast(in);

                    break;
            }
        }
    };
    private GetShareContentResolver getShareContentResolver;
    private String mEventId;
    /**
     * Set only in getShareHandler, and only when the reply gave both content and URL.
     */
    private boolean typeContentLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share);
        // The resolver must exist before getIntentValue, because that call may post the shareType
        // request with it.
        getShareContentResolver = new GetShareContentResolver(getShareHandler);
        getIntentValue();
        titleWidget = (TitleWidget) findViewById(R.id.share_title);
        moreBtn = (Button) findViewById(R.id.more_btn);
        textView = (TextView) findViewById(R.id.share_content_et);
        shortMsgLayout = (LinearLayout) findViewById(R.id.short_msg_layout); // 短信
        friCirLayout = (LinearLayout) findViewById(R.id.fri_cir_layout); // 朋友圈
        weixinLayout = (LinearLayout) findViewById(R.id.weixin_layout); // 微信
        weiboLayout = (LinearLayout) findViewById(R.id.weibo_layout); // 微博

        titleWidget.setTitleButtonEvents(this);

        moreBtn.setOnClickListener(this);
        shortMsgLayout.setOnClickListener(this);
        friCirLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);

        // Both empty-field cases go through setShareEt("", ""), which requests default content and
        // fills in built-in text.
        if (!TextUtils.isEmpty(shareContent) && !TextUtils.isEmpty(shareUrl)) {

            setShareEt(shareContent, shareUrl);

        } else {
            setShareEt("", "");
        }

        wxApi = WXAPIFactory.createWXAPI(MainApplication.getIns().getApplicationContext(),
                "YOUR_WX_APP_ID", true);

        wxApi.registerApp("YOUR_WX_APP_ID");

        Util.wTEvent(new HashMap<String, String>(), "分享", "fenxiang");

        // Registered before any share can start, so result broadcasts sent by mHandler reach this
        // receiver.
        IntentFilter filter = new IntentFilter(SHARERESULT);
        registerReceiver(shareReicervier, filter);

        if (!TextUtils.isEmpty(shareImgLink) && shareImgLink.startsWith("http") && !shareImgLink.startsWith("https")) {
            mLoadingDialog = DialogUtil.createLoadingDialog(ShareActivity.this);
            mLoadingDialog.show();
            ImageLoader.getInstance().loadImage(shareImgLink, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    String fileName = imageUri.substring(imageUri.lastIndexOf("/"));
                    FileUtil.saveFile(loadedImage, fileName, UrlConnectionUtil.ALBUM_PATH);
                    // Complete, cancel and fail all dismiss the dialog, so it closes however the
                    // load ends.
                    if (mLoadingDialog != null)
                        mLoadingDialog.dismiss();
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    super.onLoadingCancelled(imageUri, view);
                    if (mLoadingDialog != null)
                        mLoadingDialog.dismiss();
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    if (mLoadingDialog != null)
                        mLoadingDialog.dismiss();
                }
            });
        }
    }





    /**
     * The parameters shadow the fields. If either value is empty, it posts the default-content
     * request and at once writes built-in text into the fields, so every share button has
     * something to send until the server reply replaces the content.
     */
    private void setShareEt(String shareContent, String shareUrl) {
        if(!TextUtils.isEmpty(shareContent) && !TextUtils.isEmpty(shareUrl)){
            textView.setText(shareContent + shareUrl);
        }else {
            requestShareContent();
            this.shareContent = "我正在使用乐享助手查消费，超级便利！话费、账单、流量实时查询！";
            this.shareUrl = "http://wap.mobile.example/APP.thtml";
            textView.setText(this.shareContent + this.shareUrl);
        }

    }

    /**
     * A null shareType leaves every field unset except the default title, so onCreate takes the
     * default-content path. For "-1" the extras are used as given. Any other type sends a request
     * that passes the content and link extras as the title and url parameters.
     */
    private void getIntentValue() {
        if (getIntent() != null) {
            Intent intent = getIntent();

            String shareType = intent.getStringExtra("shareType");
            String shareLink = intent.getStringExtra("shareLink");
            String shareTitle = intent.getStringExtra("title");
            String shareContent = intent.getStringExtra("content");
            String smsMobile = intent.getStringExtra("smsMobile");
            String imgLink = intent.getStringExtra("imgLink");

            if (shareType == null ) return ;

            if ("-1".equals(shareType)) {

                this.shareContent = shareContent;

                this.shareUrl = shareLink;

                this.shareImgLink = imgLink;

                if (!TextUtils.isEmpty(shareTitle)) this.shareTitle = shareTitle;

            } else {
                sendGetShareContentReq(shareType, shareContent, shareLink);

                // For example, shareType "3" gives "S3". It appears only in log lines.
                mEventId = "S" + shareType;
                String label = getLabelFromShareType(shareType);

                Log.i("baidu", "eventId : " + mEventId + "    lable : " + label + "分享");
            }

        }
    }

    /**
     * Maps "1" through "10" to page labels; any other value gives "".
     */
    private String getLabelFromShareType(String shareType) {
        String label = "";
        if ("1".equals(shareType)) {
            label = "首页";
        } else if ("2".equals(shareType)) {
            label = "优惠活动首页";
        } else if ("3".equals(shareType)) {
            label = "优惠活动详情";
        } else if ("4".equals(shareType)) {
            label = "4G专区首页";
        } else if ("5".equals(shareType)) {
            label = "流量报告";
        } else if ("6".equals(shareType)) {
            label = "充值";
        } else if ("7".equals(shareType)) {
            label = "信用等级";
        } else if ("8".equals(shareType)) {
            label = "金币游戏";
        } else if ("9".equals(shareType)) {
            label = "摇一摇";
        } else if ("10".equals(shareType)) {
            label = "计件";
        }

        return label;
    }

    private void sendGetShareContentReq(String shareType, String shareContent, String shareLink) {

        // Without a network no request is sent, and the page keeps the text that onCreate set
        // through setShareEt.
        if (!HttpUtils.isNetOK())
            return;

        String jsonParam = "jsonParam=[{\"dynamicURI\":\"/share\",\"dynamicParameter\":{\"method\":\"shareU\",\"type\":\"@1\",\"title\":\"@2\",\"url\":\"@3\"},\"dynamicDataNodeName\":\"share_node\"}]";
        // The null extras become "" before substitution. The three values are passed in the order
        // of the @1, @2 and @3 placeholders: type, title, url.
        jsonParam = HttpUtils.replace(jsonParam, shareType, shareContent == null ? "" : shareContent, shareLink == null ? "" : shareLink);

        HttpRequestClient.postMyServer(this, jsonParam, getShareContentResolver);
    }

    @Override
    public void doTitleBtnEvent(View v) {
        // Finishes first and then broadcasts. onBackPressed does the same, so both ways of leaving
        // notify the listener.
        if (v.getId() == R.id.title_btn_back) {
            finish();

            // 通知网页分享页面已关闭
            Intent shareBackIntent = new Intent(SHARE_TO_WEBVIEW);
            sendBroadcast(shareBackIntent);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 通知网页分享页面已关闭
        Intent shareBackIntent = new Intent(SHARE_TO_WEBVIEW);
        sendBroadcast(shareBackIntent);
    }

    @Override
    public void onClick(View v) {

        // Gets "WT.event" for the chosen channel. An unmatched id leaves it empty, but the event
        // is still sent.
        Map<String, String> map = new HashMap<String, String>();

        switch (v.getId()) {
            case R.id.more_btn:
                systemShare();

                map.put("WT.event", "更多");

                break;
            case R.id.short_msg_layout:
                shortMsgShare();

                Log.i("baidu", "eventId : " + mEventId + "WXF    lable : " + "短信分享");

                map.put("WT.event", "短信");

                break;
            case R.id.fri_cir_layout:
                weixinQuanShare();

                Log.i("baidu", "eventId : " + mEventId + "WXP    lable : " + "朋友圈分享");

                map.put("WT.event", "朋友圈");
                break;
            case R.id.weixin_layout:
                weixinShare();

                Log.i("baidu", "eventId : " + mEventId + "WXF    lable : " + "微信好友分享");

                map.put("WT.event", "微信好友");
                break;
            case R.id.weibo_layout:
                weiboShare();

                Log.i("baidu", "eventId : " + mEventId + "XL    lable : " + "新浪微博分享");

                map.put("WT.event", "新浪微博");

                break;
        }
        Util.wTEvent(map, "分享", "fenxiang");
    }

    private void shortMsgShare() {
        if(!TextUtils.isEmpty(shareContent)&&!TextUtils.isEmpty(shareUrl)){

            Intent intent = getIntent();
            // The recipient is read again from the intent; null or "" both become "".
            String mobile = intent.getStringExtra("smsMobile");
            if (mobile == null || "".equals(mobile)) mobile = "";

            ShareUtil.getInstance().shortMsgShare(null, this, ShareUtil.TEXT_SHARE_TYPE, TextUtils.isEmpty(shareTitle)?"乐享助手分享":shareTitle,shareContent + shareUrl, mobile);
        }else{
            tip("分享内容和分享链接不能为空!");
        }
    }

    private void weixinQuanShare() {
        if(!TextUtils.isEmpty(shareContent)&&!TextUtils.isEmpty(shareUrl)){
            // Passes false and puts content before title. weixinShare passes true and puts title
            // before content.
            ShareUtil.getInstance().weiXinShare(wxApi, false, mHandler, this, ShareUtil.WEBPAGE_SHARE_TYPE, shareContent, TextUtils.isEmpty(shareTitle)?"乐享助手分享":shareTitle, TextUtils.isEmpty(shareImgLink)?"":shareImgLink, shareUrl);
        }else{
            tip("分享内容和分享链接不能为空!");
        }
    }

    private void weiboShare() {
        if(!TextUtils.isEmpty(shareContent)&&!TextUtils.isEmpty(shareUrl)){
            TextUtils.isEmpty(shareImgLink);
        }else{
            tip("分享内容和分享链接不能为空!");
        }
    }

    private void weixinShare() {
        if(!TextUtils.isEmpty(shareContent)&&!TextUtils.isEmpty(shareUrl)){
            ShareUtil.getInstance().weiXinShare(wxApi, true, mHandler, this, ShareUtil.WEBPAGE_SHARE_TYPE, TextUtils.isEmpty(shareTitle)?"乐享助手分享":shareTitle, shareContent, TextUtils.isEmpty(shareImgLink)?"":shareImgLink, shareUrl);
        }else{
            tip("分享内容和分享链接不能为空!");
        }
    }

    private void systemShare() {
        // The same content + URL text shown on screen is handed to the system share.
        if(!TextUtils.isEmpty(shareContent)&&!TextUtils.isEmpty(shareUrl)){
            String newContent = shareContent + shareUrl;
            ShareUtil.getInstance().systemShare(TextUtils.isEmpty(shareTitle)?"乐享助手分享":shareTitle, newContent, this);
        }else{
            tip("分享内容和分享链接不能为空!");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(shareReicervier);
    }


    /**
     * 请求默认分享内容，结果由 mHandler 处理
     */
    private void requestShareContent() {
        String jsonMy = "jsonParam=[{\"dynamicURI\":\"/share\",\"dynamicParameter\":{\"method\":\"share\"},\"dynamicDataNodeName\":\"share_node\"}]";
        // The reply reaches mHandler's RESP_SUCCESS case, which applies it only while
        // typeContentLoaded is false.
        HttpRequestClient.postMyServer(this, jsonMy, new ShareDefaultContentResolver(mHandler));
    }

    /**
     * Handles the reply to sendGetShareContentReq. Content and URL are always overwritten, even
     * with null, while title and image link change only when the reply has a non-empty value.
     */
    private Handler getShareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case GetShareContentResolver.GET_SHARE_CONTENT_SUC:
                    if (msg.obj != null && msg.obj instanceof Bundle) {
                        Bundle bundle = (Bundle) msg.obj;

                        Intent intent = getIntent();
                        String shareType = intent.getStringExtra("shareType");

                        shareContent = bundle.getString("shareContent");

                        // For example, content "used @1" with usedFlow "2.3GB" becomes "used
                        // 2.3GB". replaceAll reads the replacement as a regex replacement string,
                        // so "$" or "\" in usedFlow are treated specially.
                        if ("5".equals(shareType)) { // 如果是 流量报告 就替换 流量报告的内容

                            String usedFlow = intent.getStringExtra("usedFlow");
                            shareContent = shareContent.replaceAll("@1", usedFlow);

                        }
                        shareUrl = bundle.getString("shareUrl");

                        if (!TextUtils.isEmpty(bundle.getString("shareTitle"))){
                            shareTitle = bundle.getString("shareTitle");
                        }

                        if (!TextUtils.isEmpty(bundle.getString("imgLink"))){
                            shareImgLink = bundle.getString("imgLink");
                        }

                        // An empty content or URL falls back to the default-content request and
                        // built-in text.
                        if(!TextUtils.isEmpty(shareContent) && !TextUtils.isEmpty(shareUrl)){
                            typeContentLoaded = true;
                            setShareEt(shareContent, shareUrl);
                        }else {
                            setShareEt("", "");
                        }
                    }
                    break;

                // Any other result redraws the current fields, or falls back to the default
                // request when they are empty.
                default:
                    if(!TextUtils.isEmpty(shareContent)&&!TextUtils.isEmpty(shareUrl)){

                        setShareEt(shareContent, shareUrl);

                    }else {
                        setShareEt("", "");
                    }
                    break;
            }

        }
    };

    // 启动新浪微博客户端分享消息
    public void shareToWeiboBySystem(String txt) {
        Intent intent = new Intent();
        intent.setPackage("com.sina.weibo");;
        intent.setType("text/*");

        intent.putExtra(Intent.EXTRA_TEXT, txt);
        startActivity(intent);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
