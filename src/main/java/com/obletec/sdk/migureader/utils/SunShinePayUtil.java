/*
 * Runs one order flow at a time against a web payment page and relays the outcome to the reader
 * through SdkCallback and ReGetContent. queryPolicyInQueue either starts queryPolicy or, while a
 * flow is running, parks the request Bundle in waitingPayQueue. queryPolicy copies the bundle's
 * fields, builds a WebPayInfo, and opens the page either as an Activity for result or in a WebView
 * whose script calls back through ContinuRead. handleResult then either starts polling, with
 * notifySubscribeStatus counting attempts up to six, or reports failure.
 * notifySunShineSdkPayResult clears isSubscribing and, only after a "0" status, starts the next
 * queued request.
 */
package com.obletec.sdk.migureader.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.statistics.amber.UemStatistics;
import com.obletec.mgreadsdkbase.utils.BackgroundThread;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgsdk.network.base.config.MgSdkAppInfo;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.model.ContentProductInfo;
import com.obletec.sdk.migureader.model.WebPayInfo;
import com.obletec.sdk.migureader.productcharge.GetDescriptionsUtil;
import com.obletec.sdk.web.CommonWebPage;
import com.obletec.sdk.web.view.ObleTecWebView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * 通用Sdk与烈日通用订购的交互类
 * 
 * 
 */
public class SunShinePayUtil {
    /** 包含烈日的Activity通过startActivityForResult传值时的requestCode */
    public static final int REQUEST_CODE = 451;
    private static final String TAG = "SunShinePayUtil";
    /**
     * Saved as the session token by handleResult on every result other than 1.
     */
    private final String NO_CONTINUE_PAY_TOKEN = "-1";
    /** 厂商的cpId，通用Sdk从外部传进来的 */
    private String cpId;
    /** 厂商订单号 ，通用Sdk从烈日通用订购里获取传进来的 */
    private String orderId;
    /** 厂商单章订购要获取下一章内容的章节id */
    private String requestChapterId;
    /**
     * Held per instance: each getPayInfo replaces it, and destroy nulls it for this instance.
     */
    protected WebPayInfo payInfo;
    private Context context;
    private SdkCallback sdkCallback;
    private ReGetContent reGetContent;
    protected String bookNameValue;
    
    
    protected String chargeMode;
    /** 连续阅读标记 */
    protected String continuousRead;
    private String sessionId;
    protected Serializable subscribeInfo;
    private String orderPhone;
    private String belongTo;
    /**
     * Static registry shared by all instances, keyed by belongTo; created lazily by saveInstance
     * and only ever read through getCertainInstace.
     */
    private static Map<String, SunShinePayUtil> localInstances;
    public static final String CHARGE_PAGE_INSTANCE = "charge_page_instance";
    private String policy = "";
    private String cType = "2";
    private String CHANNELID = "01010074";
    /**
     * Base address of the payment page. go2WebCharge and unShowWebCharge append cm, the
     * url-encoded order JSON and requestCode to it.
     */
    private String httpAddress = "https://wap.reader.example/nap/p/appsdkConfirm.jsp?";
    /**
     * Polling step in milliseconds. Each poll waits QUERY_INTERNAL * mQueryCount, e.g. 0 ms for
     * the first poll from handleResult, 300 ms after the first counted status, 1500 ms after the
     * fifth.
     */
    private static final int QUERY_INTERNAL = 300;
    /**
     * Holds requests that arrive while isSubscribing is true. It is also the lock taken by
     * queryPolicyInQueue, notifySunShineSdkPayResult and subscribeNextChapter.
     */
    private Queue<Bundle> waitingPayQueue;
    /**
     * Set by queryPolicy and cleared only by notifySunShineSdkPayResult or subscribeNextChapter.
     */
    protected boolean isSubscribing = false;

    
    /**
     * An empty key leaves the instance unregistered. A repeated key replaces the instance stored
     * earlier under it.
     */
    public void saveInstance(String belongTo) {
        if (!TextUtils.isEmpty(belongTo)) {
            this.belongTo = belongTo;

            if (localInstances == null) {
                localInstances = new HashMap<String, SunShinePayUtil>();
            }

            localInstances.put(belongTo, this);
        }
    }

    /**
     * Returns null for an empty key, before any registration, or for an unknown key.
     */
    public static SunShinePayUtil getCertainInstace(String belongTo) {
        if (!TextUtils.isEmpty(belongTo) && (localInstances != null)) {
            return localInstances.get(belongTo);
        }

        return null;
    }

    private void deleteCertainInstace(String belongTo2) {
        if (TextUtils.isEmpty(belongTo2) || (localInstances == null)) {
            return;
        }

        // Removal happens only if this instance is stored under some key; the given key's entry is
        // then removed whatever instance it maps to.
        if (localInstances.containsValue(this)) {
            localInstances.remove(belongTo2);
        }
    }

    /**
     * The context is cast to Activity for startActivityForResult and used for dialogs and the
     * WebView, so the web page paths need an Activity here.
     */
    public SunShinePayUtil(Context context, SdkCallback sdkCallback,
            ReGetContent reGetContent) {
        this.context = context;
        this.sdkCallback = sdkCallback;
        this.reGetContent = reGetContent;
        waitingPayQueue = new LinkedList<Bundle>();
    }

    public ReGetContent getReGetContent() {
        return reGetContent;
    }

    public void setReGetContent(ReGetContent reGetContent) {
        this.reGetContent = reGetContent;
    }

    public void setSdkCallback(SdkCallback sdkCallback) {
        this.sdkCallback = sdkCallback;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    // 设置厂商单章订购要获取下一章内容的章节id
    public void setRequestChapterId(String requestChapterId) {
        this.requestChapterId = requestChapterId;
    }

    /** 排队订购 */
    public void queryPolicyInQueue(Bundle bundle) {
        
        if (waitingPayQueue == null) {
            return;
        }

        // The isSubscribing check and the offer happen under the same lock that
        // notifySunShineSdkPayResult holds when it clears the flag and polls the queue.
        synchronized (waitingPayQueue) {
            if (isSubscribing) {
                waitingPayQueue.offer(bundle);
            } else {
                queryPolicy(context, bundle);
            }
        }
    }

    public void queryPolicy(Context context, Bundle bundle) {
        // The flow is marked running first, so later queueing calls wait. The bundle must be
        // non-null, because the reads below and getPayInfo dereference it directly.
        isSubscribing = true;
        subscribeInfo = bundle != null ? bundle
                .getSerializable("subscribe_info")
                : null;
        requestChapterId = bundle.getString("chapter");
        bookNameValue  = bundle.getString("productName");
        chargeMode  = bundle.getString("chargeMode");
        continuousRead = bundle.getString("continuousRead");
        cpId = bundle.getString("mCpId");
        sessionId   = bundle.getString("sessionId");
        orderPhone = bundle.getString("phoneNumber");
        // Must run before either page path, since both build their URL from payInfo via
        // getUrlEncode. It also relies on chargeMode being set just above, for getOrderType.
        getPayInfo(bundle);

        // With no continuousRead value the full page Activity opens. With any value the page loads
        // in a WebView that is not shown, and the result comes back through ContinuRead.
        if (TextUtils.isEmpty(continuousRead)) {
            go2WebCharge();
           
        } else {
            unShowWebCharge();
        }
    }

    /**
     * Offers a choice between the dialog-hosted WebView and the full page Activity.
     */
    private void selectWebCharge() {
        new AlertDialog.Builder(context).setPositiveButton("弹框",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        unShowWebCharge(true);
                    }
                }).setNegativeButton("网页",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        go2WebCharge();
                    }
                }).show();
    }

    private void go2WebCharge() {
        Intent intent = new Intent(context, CommonWebPage.class);
        // The result comes back to the hosting Activity's onActivityResult under REQUEST_CODE.
        intent.putExtra("URL", httpAddress + "cm="
                + MgSdkAppInfo.getChannel() + "&orderinfo=" + getUrlEncode()
                + "&" + "requestCode=" + REQUEST_CODE);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }

    private void unShowWebCharge() {
        unShowWebCharge(false);
    }

    @SuppressLint("AddJavascriptInterface")
    private void unShowWebCharge(boolean showDialog) {

        // The WebView is shown only when showDialog is true; otherwise it loads off-screen. In
        // both cases the page reports through continuRead.continuReadResult from script.
        ObleTecWebView webView = new ObleTecWebView(context);
        // resumeTimers restarts WebView timers that may have been paused, so the page's scripts
        // can run.
        webView.resumeTimers();
        webView.setLayoutParams(new ViewGroup.LayoutParams(400, 300));
        webView.addJavascriptInterface(new ContinuRead(), "continuRead");
        webView.loadUrl(httpAddress + "cm=" + MgSdkAppInfo.getChannel()
                + "&orderinfo=" + getUrlEncode() + "&requestCode="
                + REQUEST_CODE);
        if (showDialog) {
            new AlertDialog.Builder(context).setView(webView)
                    .setNegativeButton("关闭", null).show();
        }
    }

    private String getUrlEncode() {
        // Joins payInfo fields with the request's cpId, sessionId and book name into one JSON
        // object, e.g. a payAmount of "100" yields "fee":"100". Uri.encode then percent-escapes
        // the whole text so it travels as one query parameter.
        String orderInfo = "{\"payType\":\"" + getPayType()+ "\",\"fee\":\""
                + payInfo.getPrice() + "\",\"orderId\":\""
                + payInfo.getOrderId() + "\",\"description\":\"" + bookNameValue
                + "\",\"contentID\":\"" + payInfo.getContentId() + "\",\"saleType\":\""
                + payInfo.getOrderType() + "\",\"channelID\":\"" + payInfo.getChannelId()
                + "\",\"cpID\":\"" + cpId + "\",\"spCode\":\""
                + payInfo.getSpCode() + "\",\"sessionId\":\"" + sessionId
                + "\",\"vasType\":\"" + payInfo.getVasType() + "\"}";
        return Uri.encode(orderInfo);
    }

    /**
     * Exposed to page script under the name continuRead; WebView calls such methods on its own
     * background thread, not the UI thread.
     */
    private class ContinuRead {
        @JavascriptInterface
        public void continuReadResult(String orderId, String resultCode,
                String continuousSessionId, String msg) {
            // resultCode arrives as text; a non-numeric value makes parseInt throw before
            // handleResult runs.
            handleResult(orderId, Integer.parseInt(resultCode), msg, null,
                    continuousSessionId, null);
        }
    }

    protected void savaContinueToken(final String token) {
        // The token is written on BackgroundThread, so the write may finish after this method
        // returns.
        BackgroundThread.getInstance().post(new Runnable() {
            public void run() {
                LoginPreferences.setContinuousSessionid(token);
            }
        });
    }

    private String getPayType() {
        // Any continuousRead value gives pay type 9, none gives 2. The same value goes into the
        // URL JSON and the statistics map.
        if(!TextUtils.isEmpty(continuousRead))
            return "9";
        else
             return "2";
    }

    /**
     * @param bundle 订购参数
     */
    public WebPayInfo getPayInfo(Bundle bundle) {
        // Each call replaces payInfo with a fresh object, and fields with no bundle value keep
        // WebPayInfo's defaults. orderId is reset so an earlier request's id does not carry over.
        payInfo = new WebPayInfo();
        // 厂商订单号
        orderId = null;
        if (!TextUtils.isEmpty(bundle.getString("orderId"))) {
            payInfo.setOrderId(bundle.getString("orderId"));
            orderId = bundle.getString("orderId");
        }
        // 金额
        if (!TextUtils.isEmpty(bundle.getString("payAmount"))) {
            payInfo.setPrice(bundle.getString("payAmount"));
        }
        // 渠道代码
        CHANNELID = MgSdkAppInfo.getChannel();
        payInfo.setChannelId(CHANNELID);

        // cpID
        if (!TextUtils.isEmpty(bundle.getString("mCpId"))) {
            payInfo.setCpId(bundle.getString("mCpId"));
        }
        // 烈日contentId
        String contentId = bundle.getString("contentId");
        // contentId takes priority. productID is read only when contentId is empty, and it goes
        // into productId, which getUrlEncode does not send.
        if (!TextUtils.isEmpty(contentId)) {
            payInfo.setContentId(contentId);
        } else {//contentId为空时使用productID
            if (!TextUtils.isEmpty(bundle.getString("productID"))) {
                payInfo.setProductId(bundle.getString("productID"));
            }
        }
        // 业务类型
        payInfo.setVasType(cType);

        // 订购类型
        if (!TextUtils.isEmpty(getOrderType(bundle.getString("orderType")))) {
            // An orderType that maps to no sale type, such as null or "5", leaves the order type
            // unset.
            payInfo.setOrderType(getOrderType(bundle.getString("orderType")));
        }
        payInfo.setSpCode(getSpcode());
        return payInfo;
    }

    public String getSpcode() {
       return GetDescriptionsUtil.getInstance().getSpCode();
    }

    /**
     * @param orderType
     */
    public String getOrderType(String orderType) {
        // The result depends on chargeMode as well as orderType, so chargeMode must be set first.
        // For example orderType "1" with chargeMode "2" gives 204, "1" with chargeMode "3" gives
        // the empty string, and "3" gives 202.
        String str = "";
        if (orderType != null) {
            if (orderType.equals("1")) {
                if ("2".equals(chargeMode)) {
                    // 自然月连续P2N:204
                    str = "204";
                }
                // 免1章:201
                else if ("1".equals(chargeMode)) {
                    str = "201";
                }
            }
            // 自然月连续:204
            else if (orderType.equals("2") || orderType.equals("4")) {
                str = "204";
            }
            // 按章:202
            else if (orderType.equals("3")) {
                str = "202";
            }
        }
        return str;
    }

    /**
     * 把烈日订购的结果交给通用sdk
     * 
     * @param resultCode
     * @param token
     * @param extraBundle
     * 
     */
    public void handleResult(String orderId, int resultCode, String msg,
            Object statisticsValues, String token, Bundle extraBundle) {
        // Only 1 is success: the session id is saved and polling starts (for continuous read the
        // one the page reports, else the request's). Any other code saves "-1" and reports -111.
        if (resultCode == 1) {
            savaContinueToken(TextUtils.isEmpty(continuousRead) ? sessionId : token);
            sendGetPaymentInfoRequest();
            // Reads payInfo, so it depends on getPayInfo having run for this order.
            UemStatistics.onOrderEvent(context, getAmberOrderData());
        } else {
            String statusCode = "-111";
            savaContinueToken(NO_CONTINUE_PAY_TOKEN);
            // Every notify path passes resultCode 156; only tradeStatcode separates success ("0")
            // from failure ("-111").
            notifySunShineSdkPayResult(statusCode, 156, "", null);
        }
    }
    
    private HashMap<String, String> getAmberOrderData(){
        HashMap<String, String> data = new HashMap<String, String>();

        data.put("order_type", payInfo.getOrderType());
        data.put("pay_type", getPayType());
        data.put("pay_amount", payInfo.getPrice());
        data.put("order_id", payInfo.getOrderId());
        data.put("cp_id", cpId);
        data.put("book_id", payInfo.getContentId());
        data.put("order_phone", orderPhone);

        return data;
    }

    public void sendGetPaymentInfoRequest() {
        // After six counted statuses this branch shows a toast, resets the counter and reports
        // -111 instead of polling.
        if (mQueryCount < 6) {
            if (reGetContent != null) {
                // reGetContent is checked again when the delayed task runs, because destroy may
                // have nulled it in between.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (reGetContent != null) {
                            reGetContent.reGetContent(orderId,
                                    requestChapterId);
                        }
                    }
                }, QUERY_INTERNAL * mQueryCount);
            }
        } else {
            ToastUtil.showMessage(
                    context,
                    context.getString(R.string.query_order_failed));
            mQueryCount = 0;
            notifySunShineSdkPayResult("-111", 156, "", null);
        }
    }
    
 /**
  * 设置产品的名称
  * @param context
  * @param productInfo
  * @return
  */
 public String setProductNameView(Context context,ContentProductInfo productInfo) {
     String productDesc = "";

     // A null productInfo returns the empty string. Any orderType other than 1, 2 or 3, including
     // null, falls to the front-chapters text.
     if (productInfo != null) {
         // 全本订购
         if ("1".equals(productInfo.orderType)) {
             productDesc = context.getString(R.string.tariff_product_whole_book);
         }
         // 按章订购
         else if ("3".equals(productInfo.orderType)) {
            
             if (TextUtils.isEmpty(productInfo.volume)) {
                 // The missing volume is replaced in the caller's object itself. The text then
                 // starts with a space: volume null and chapter "5" give " 5".
                 productInfo.volume = "";
             }
             productDesc = productInfo.volume + " " + productInfo.chapter;
         }
         //批量订购
         else if ("2".equals(productInfo.orderType)) {
             //章或剧集
             String chapterOrTvText = context.getResources().getString(R.string.tariff_product_batch_chapter);
             // resourceType "2" switches to the episode pattern; either pattern is filled with
             // totalPurchaseNum.
             if("2".equals(productInfo.resourceType))
             {
            	 chapterOrTvText = context.getResources().getString(R.string.tariff_product_batch_episode);
             }
             
             productDesc = String.format(chapterOrTvText, productInfo.totalPurchaseNum);
         } 
         // 前多少章订购
         else {
             productDesc = String
                     .format(context.getResources().getString(
                             R.string.tariff_product_front_chapter),
                             productInfo.chaptersize);
         }

     }
    return productDesc;
 }
    public void destroy() {
        // After this the queue is null, so queueing calls return early and pending polls skip
        // reGetContent.
        deleteCertainInstace(belongTo);
        orderId = null;
        sdkCallback = null;
        reGetContent = null;
        // This clears this instance's payInfo.
        payInfo = null;
        if (waitingPayQueue != null) {
            waitingPayQueue.clear();
            waitingPayQueue = null;
        }
    }

    /**
     * Status checks counted for the current order. notifySubscribeStatus raises it and resets it
     * to 0 on success, on final failure or on reaching six.
     */
    private int mQueryCount = 0;

    /*
     * 通知阅读器订购状态
     */
    public boolean notifySubscribeStatus(String tradeStatcode) {
        // A null code returns true without counting; otherwise the trimmed text goes through
        // StringUtil.parseInt.
        if (tradeStatcode != null) {
            return notifySubscribeStatus(
                    StringUtil.parseInt(tradeStatcode.trim()));
        }
        return true;
    }

    /*
     * 通知阅读器订购状态
     */
    public boolean notifySubscribeStatus(int status) {
        // Counted before the switch, so the first status makes it 1. Only 2016 and 9114 return
        // true; all other statuses return false.
        mQueryCount++;
        switch (status) {
        case 0:
        	Bundle extraBundle = new Bundle();
            notifySunShineSdkPayResult("" + status, 156, "", extraBundle);
            if (TextUtils.isEmpty(continuousRead))
                ToastUtil.showMessage(context,
                        context.getString(R.string.boutique_reserve_success));
            mQueryCount = 0;
            return false;
        // These end the order as a failure at once, whatever the count.
        case 2021:
        case 3999:
            notifySunShineSdkPayResult("-111", 156, "", null);
            ToastUtil.showMessage(
                    context,
                    context.getString(R.string.pay_failure));
            mQueryCount = 0;
            return false;
        case 2016:
        case 9114:
            // 继续轮询订单状态
            sendGetPaymentInfoRequest();
            break;
        // Other codes do not poll again. They report failure only once six statuses are counted;
        // before that they return false with isSubscribing still set.
        default:
            // 轮询次数达到上限则通知订购失败
            if (mQueryCount >= 6) {
                notifySunShineSdkPayResult("-111", 156, "", null);
                ToastUtil.showMessage(
                        context,
                        context.getString(R.string.query_order_failed));
                mQueryCount = 0;
            }
            return false;
        }
        return true;
    }

    /**
     * Reports to the SDK callback before touching the queue.
     */
    private void notifySunShineSdkPayResult(String tradeStatcode,
            int resultCode, Object obj, Bundle extraBundle) {
        if (sdkCallback != null) {
            sdkCallback.handleSunShineSdkPayResult(tradeStatcode, resultCode, obj, extraBundle);
        }
        if (waitingPayQueue == null) {
            return;
        }
        synchronized (waitingPayQueue) {
            isSubscribing = false;
            // Only status "0" with waiting requests starts the next one; any other status drops
            // every queued request.
            if (!"0".equals(tradeStatcode) || waitingPayQueue.size() <= 0) {
                waitingPayQueue.clear();
            } else {
                queryPolicy(context, waitingPayQueue.poll());
            }
        }
    }

    /**
     * Clears isSubscribing and starts the next queued request without reporting a result; with an
     * empty queue it only clears the flag.
     */
    public void subscribeNextChapter() {
        if (waitingPayQueue == null) {
            return;
        }
        synchronized (waitingPayQueue) {
            isSubscribing = false;
            if (waitingPayQueue.size() > 0) {
                queryPolicy(context, waitingPayQueue.poll());
            }
        }
    }

    public Serializable getSubscribeInfo() {
        return subscribeInfo;
    }

    public interface SdkPolicyUICallback {
        void handleSdkPolicyUICallback();
    };

    /**
     * Receives each final outcome: tradeStatcode "0" or "-111", resultCode 156, an empty-string
     * object, and a Bundle only on success.
     */
    public interface SdkCallback {
        void handleSunShineSdkPayResult(String tradeStatcode, int resultCode,
                Object object, Bundle extraBundle);
    };
    
    /**
     * Called by each delayed poll with the current orderId and requestChapterId; the int it
     * returns is not used here.
     */
    public interface ReGetContent {
        /**
         * 订购后重新获取内容
         * 
         * @param temp
         *            订单号
         * @param tempCode
         *            章节id
         */
        int reGetContent(String temp, String tempCode);

    };

    /**
     * 支付结果回调
     * 
     * @param status
     */
    public void handleNotifyTradeStatus(int status) {

    }
}
