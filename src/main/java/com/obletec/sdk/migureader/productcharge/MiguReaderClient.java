/*
 * Runs chapter purchasing for a book reader. It sends subscribe requests for a whole chapter or
 * for the page after the current one, then reads the numeric result code. Depending on that code
 * it reports success or failure to a SubscribeListener, opens the product charge activity,
 * refreshes the sign seed and retries, or hands the order to SunShinePayUtil. All of this state
 * lives in one process-wide instance: the current book's ids from onReadNewBook, the last known
 * price, whether a chapter was already bought in this book, and the auto-subscribe switch.
 * MiguBookChapterProvider supplies the Context, the displayed chapter and whether a chapter is
 * being waited for, so most branches act only for a waited chapter and otherwise just report
 * failure.
 */
package com.obletec.sdk.migureader.productcharge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.model.LoginAgent;
import com.obletec.mgreadsdkbase.Prompt.PromptManager;
import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.dialog.CommonReaderDialog;
import com.obletec.mgreadsdkbase.dialog.DialogUtil;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.data.DataObserver;
import com.obletec.sdk.migureader.data.MiguBookChapterProvider;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.model.ChargeConstants;
import com.obletec.sdk.migureader.model.ContentProductInfo;
import com.obletec.sdk.migureader.paybumberbind.ErrorDialog;
import com.obletec.sdk.migureader.paybumberbind.ErrorDialogCallback;
import com.obletec.sdk.migureader.presenter.GetChapterInfo2Presenter;
import com.obletec.sdk.migureader.presenter.RequestCallBack;
import com.obletec.sdk.migureader.utils.SunShinePayUtil;

import java.io.Serializable;

/**
 * Implements both SunShinePayUtil callback interfaces, so the same object is passed twice to new
 * SunShinePayUtil(getContext(), this, this), and getSunshinePayCallback can return it as the
 * ReGetContent.
 */
public class MiguReaderClient implements SunShinePayUtil.SdkCallback, SunShinePayUtil.ReGetContent {
    private static final String TAG = "MiguReaderClient";

    /**
     * Created by the first getInstance(listener) call and cleared by destroyInstance; the
     * no-argument getInstance returns null until then, and every static helper reads this field as
     * it stands.
     */
    private static MiguReaderClient sInstance = null;

    /**
     * Sent as contentId in every subscribe and chapter request and passed as the first argument of
     * every listener callback, so it must be set by onReadNewBook before any purchase starts.
     */
    private String mContentID = null;
    /**
     * Copied into request bundles as catalogId or catalogID; onReadNewBook does not change it.
     */
    private String mCatalogID = null;
    private String mBookName = null;
    private String mBigLogo = null;

    /**
     * Set per book by onReadNewBook and forwarded both to the charge activity intent and to the
     * chapter-info refetch requests.
     */
    private String mPageId = null;
    private String mBlockId = null;

    /**
     * Built on demand by the code-9229 paths whenever it is null or has lost its ReGetContent,
     * released in onDestroy; handleSunShineSdkPayResult returns early while it is null.
     */
    private SunShinePayUtil sunShinepayutil;

    /**
     * 连载连读订购开关是否打开
     */
    private boolean mAutoSubscribeSwitch = false;

    /**
     * Swapped on each getInstance(listener) call and set to null in onDestroy; every outcome path
     * null-checks it before calling, so results that arrive after destroy are silently dropped.
     */
    public SubscribeListener mSubscribeListener;

    /**
     * Must equal the request code given to startProductChargeActivityForResult in
     * gotoChapterProductInfo; onProductActivityResult ignores results carrying any other request
     * code.
     */
    private static final int requestIdForChapterProductInfo = 10;

    /**
     * Created lazily in queryChapterProductInfo with the provider's Context at that moment and
     * dropped in onDestroy.
     */
    private BookChapterInfoManager mBookChapterInfoManager;

    /**
     * Set by doAutoSubscribeChapter; when SunShinePayUtil reports "-111" for the same product id,
     * handleSunShineSdkPayResult reopens the charge page with this object instead of querying
     * product info again.
     */
    private ContentProductInfo mContentProductInfo = null;

    //是否正在显示付费页面
    private boolean mIsChapterProductInfoDisplaying = false;

    //是否获取章节剩余
    private String mFetchRemaining = "1";

    /**
     * Becomes true after a chapter is bought in the current book. It suppresses the repeat success
     * toast and is the default answer of needManualSubscribe, negated. onReadNewBook and
     * gotoChapterProductInfo reset it to false.
     */
    private boolean hasSubscribeChapter = false;

    /**
     * 增值产品套餐ID
     */
    private String mBookProductId;

    /**
     * 订购资费
     */
    private String mSubscribePrice = null;

    /**
     * Private so that instances come only from getInstance(listener).
     */
    private MiguReaderClient(SubscribeListener subscribeListener) {
        mSubscribeListener = subscribeListener;
    }

    public static MiguReaderClient getInstance() {
        return sInstance;
    }

    /**
     * The first call creates the instance; later calls keep all book and price state and only
     * replace the listener, so a new reader screen inherits the previous one's state until
     * onReadNewBook runs.
     */
    public static MiguReaderClient getInstance(SubscribeListener subscribeListener) {
        if (sInstance == null) {
            sInstance = new MiguReaderClient(subscribeListener);
        } else {
            sInstance.setSubscribeListener(subscribeListener);
        }
        return sInstance;
    }

    private void setSubscribeListener(SubscribeListener subscribeListener) {
        mSubscribeListener = subscribeListener;
    }

    /**
     * Resets per-book state. Clearing mSubscribePrice makes needAutoSubscribe return false until a
     * price is stored again, because vipFee.equalsIgnoreCase(null) is false. The catalog id and
     * the auto-subscribe switch are left unchanged.
     */
    public void onReadNewBook(String contentId, String bookName, String pageId, String blockId, String bigLogo) {
        mIsChapterProductInfoDisplaying = false;

        mContentID = contentId;
        mBookName = bookName;
        mBigLogo = bigLogo;
        mBlockId = blockId;
        mPageId = pageId;

        hasSubscribeChapter = false;
        mSubscribePrice = null;
        mBookProductId = null;
    }


    /**
     * Runs onDestroy before dropping the reference, so the pay utility is released and later
     * getInstance() calls return null.
     */
    public static void destroyInstance() {
        if (sInstance != null) {
            sInstance.onDestroy();
            sInstance = null;
        }
    }

    /**
     * Also resets ChargeEventUploadUtil, which drops any charge parameters queued by addChargeInfo
     * that were never uploaded.
     */
    private void onDestroy() {
        if (sunShinepayutil != null) {
            sunShinepayutil.destroy();
            sunShinepayutil = null;
        }
        mSubscribeListener = null;
        mBookChapterInfoManager = null;
        ChargeEventUploadUtil.resetUtils();

    }

    /**
     * 自动单章订购
     */
    public void doAutoSubscribeChapter(
            final ContentProductInfo productInfo,
            final String requestChapterId,
            final String fascicleId,
            final int pageIndex,
            final int offset) {
        NLog.d("iving", "doAutoSubscribe----------requestChapterId=" + requestChapterId + ",pageIndex=" + pageIndex);
        // Kept so that a later "-111" from SunShinePayUtil can reopen the charge page for this
        // product without another product-info query.
        mContentProductInfo = productInfo;
        // Request type 9 is the same id that handleSunshineAndSubscribe2Result routes to
        // processSubscribeContent2Chapter, so direct results and pay-SDK results reach the same
        // handler.
        final SubscribeContent2Presenter presenter = new SubscribeContent2Presenter(9, null, null);
        Bundle bundle = new Bundle();
        String fetchRemaining = "1";
        bundle.putString("fetchRemaining", fetchRemaining);
        bundle.putString("productId", productInfo.productID);
        bundle.putString("contentId", mContentID);
        bundle.putString("chapterId", requestChapterId);
        bundle.putString("fascicleId", fascicleId);
        bundle.putString("catalogId", mCatalogID);
        // The request always asks from page order 0; the caller's pageIndex and offset are kept
        // only in the listener closure for routing the result.
        bundle.putInt("pageOrder", 0);
        String payType = LoginPreferences.getDefaultPayType();
        bundle.putString("payType", payType);
        NLog.d("iving", "sendSubscribeContent2Request---payType=" + payType);
        bundle.putString("userEquity", "0");
        // The continuous-reading token is attached only when a chapter id is present, so a
        // fascicle-only request goes out without it.
        if (!TextUtils.isEmpty(requestChapterId)) {
            bundle.putString("continuousToken", LoginPreferences.getContinuousSessionid());
        }
        //挂载上场景所需的各种数据信息
        String requestDataId = requestChapterId != null ? requestChapterId : fascicleId;
        presenter.setBundleParamString("requestDataId", requestDataId);

        presenter.type = SubscribeContent2Presenter.SUBSCRIBE_TYPE.BOOK_READER;
        // The closure captures productInfo, pageIndex and offset, so later branches such as the
        // charge page or the sign-seed retry can reuse them without another product query.
        presenter.setListener(new RequestResultListener() {
            @Override
            public void onSuccess(int requestType, String resultCode, Object object, Bundle bundle) {
                processSubscribeContent2Chapter(presenter, productInfo, requestChapterId, resultCode, object, pageIndex, offset, bundle);
            }
        });
        presenter.sendRequest(bundle);

        // Records CPA parameters under the chapter id; the success branch of
        // processSubscribeContent2Chapter uploads them by calling uploadChargeEvent with that same
        // id.
        ChargeParamsForCPA chargeParamsForCPA = new ChargeParamsForCPA();
        chargeParamsForCPA.order_type = productInfo.orderType;
        chargeParamsForCPA.pay_type = payType;
        chargeParamsForCPA.pay_amount = productInfo.vipFee;
        chargeParamsForCPA.book_id = mContentID;
        chargeParamsForCPA.cp_id = productInfo.cp_id;
        ChargeEventUploadUtil.getInstance().addChargeInfo(requestChapterId, chargeParamsForCPA);

        // Only the first product id seen in a book is kept; onReadNewBook clears it for the next
        // book.
        if (mBookProductId == null) {
            mBookProductId = productInfo.productID;
        }

    }

    /**
     * 自动订购期望阅读页
     *
     * @param curPageRsp 当前阅读页
     */
    public void doAutoSubscribeChapterRemainPage(ChapterInfo2Rsp curPageRsp, String productId) {
        // Nothing is sent without a current page; the call only logs.
        if (curPageRsp == null) {
            NLog.d(TAG, "doAutoSubscribeOptimizedly curPageRsp is null");
            return;
        }
        if (mBookProductId == null) {
            mBookProductId = productId;
        }
        // An explicit productId wins. Otherwise the book-level id stored by an earlier purchase is
        // used.
        final String curProductId = productId == null ? mBookProductId : productId;
        // Targets the page after the current one. Example: pageOrder 3 of 10 pages gives 4, which
        // is requested unless page 4 is already loaded; pageOrder 9 gives 10, which is not below
        // 10, so the method returns.
        final int pageIndex = curPageRsp.pageOrder + 1;
        if (pageIndex >= curPageRsp.getTotalPage() || curPageRsp.isContainPageContent(pageIndex)) {//本章已无后续页或者期望阅读页已经存在
            return;
        }

        // Proceeds only when the page reports isGetReloadChapterInfo as true; otherwise the method
        // returns without a request.
        if (!curPageRsp.isGetReloadChapterInfo()) {//重新获取当前章节信息补偿机制
            return;
        }

        final String chapterId = curPageRsp.getChapterID();
        String fascicleID = curPageRsp.getFascicleID();

        // The offset of the target page travels with the result so that the charge page or a retry
        // can resume at the right place.
        final int offset = curPageRsp.getPageOffset(pageIndex);
        NLog.d("iving", "doAutoSubscribeOptimizedly------>productID=" + curProductId + ",chapterId=" + chapterId + ",fascicleId=" + fascicleID + ",pageIndex=" + pageIndex);
        final SubscribeContent2Presenter presenter = new SubscribeContent2Presenter(9, null, null);
        String fetchRemaining = "1";
        Bundle bundle = new Bundle();
        bundle.putString("fetchRemaining", fetchRemaining);
        bundle.putString("productId", curProductId);
        bundle.putString("contentId", mContentID);
        bundle.putString("chapterId", chapterId);
        bundle.putString("fascicleId", fascicleID);
        bundle.putString("catalogId", mCatalogID);
        bundle.putInt("pageOrder", 0); // 取值0 起
        String payType = LoginPreferences.getDefaultPayType();
        bundle.putString("payType", payType);
        NLog.d("iving", "----doAutoSubscribe2-----payType=" + payType);
        bundle.putString("userEquity", "0");
        if (!TextUtils.isEmpty(chapterId)) {
            bundle.putString("continuousToken", LoginPreferences.getContinuousSessionid());
        }
        //挂载上场景所需的各种数据信息
        String requestDataId = chapterId != null ? chapterId : fascicleID;
        presenter.setBundleParamString("requestDataId", requestDataId);

        presenter.type = SubscribeContent2Presenter.SUBSCRIBE_TYPE.BOOK_READER;
        presenter.setListener(new RequestResultListener() {
            @Override
            public void onSuccess(int requestType, String resultCode, Object object, Bundle bundle) {
                NLog.d("iving", "doAutoSubscribeChapterRemainPage  ---------->handleResult:resultCode=" + resultCode
                        + ",requestType=" + requestType + ",chapterId=" + chapterId);
                // The closure captures curPageRsp and curProductId, so a sign-seed retry can call
                // this method again with the same page and product.
                processSubscribeContent2RemainPage(presenter, curPageRsp, chapterId, curProductId, resultCode, object, pageIndex, offset);
            }
        });
        presenter.sendRequest(bundle);


        // Unlike the chapter path, the order type is fixed at "3" and the amount is the last
        // stored price rather than the product's vipFee.
        ChargeParamsForCPA chargeParamsForCPA = new ChargeParamsForCPA();
        chargeParamsForCPA.order_type = "3";
        chargeParamsForCPA.pay_type = payType;
        chargeParamsForCPA.pay_amount = getSubscribePrice();
        chargeParamsForCPA.book_id = mContentID;
        ChargeEventUploadUtil.getInstance().addChargeInfo(chapterId, chargeParamsForCPA);

    }

    /**
     * 跳转到产品信息付费页面
     */
    public void gotoChapterProductInfo(
            ContentProductInfo cpI,
            final String requestChapterId,
            final int pageIndex,
            final int offset) {
        // Cleared first, so the check just below lets this call open the page even if an earlier
        // charge page never reported back.
        mIsChapterProductInfoDisplaying = false;

        NLog.i("iving", "------gotoChapterProductInfo()-------requestChapterId=" + requestChapterId);
        // Online, the charge activity opens; offline, the listener receives failure code "-1" and
        // the log entry is written only when the chapter is being waited for.
        if (NetState.getInstance().isNetWorkConnected()) {//有网时：打开付费页面
            if (!mIsChapterProductInfoDisplaying) {
                mIsChapterProductInfoDisplaying = true;

                // Cleared so that the first success after this charge page shows the success toast
                // again.
                hasSubscribeChapter = false;
                if (mBookProductId == null) {
                    mBookProductId = cpI.productID;
                }
                // Extras tell ProductChargeActivity which book, chapter, product and charge mode
                // to show; REQUEST_TAG 14 matches the chapter-info request type used by the
                // refetch presenters.
                Intent intent = new Intent(getContext(), ProductChargeActivity.class);
                intent.putExtra("CONTENT_ID_TAG", mContentID);
                intent.putExtra("CHAPTER_ID_TAG", requestChapterId);
                intent.putExtra("CONTENT_TYPE_TAG", "1");
                intent.putExtra("REQUEST_TAG", 14);
                intent.putExtra("BOOKNAME_TAG", mBookName);
                intent.putExtra("CHAPTER_FETCHREMAINING_TAG", mFetchRemaining);
                intent.putExtra("PAGE_ID_TAG", mPageId);
                intent.putExtra("BLOCK_ID_TAG", mBlockId);
                intent.putExtra("CONTENT_PRODUCT_INFO", cpI);
                intent.putExtra("CHARGEMODE", cpI.chargeMode);
                intent.putExtra("BIG_LOGO_TAG", mBigLogo);

                // Carries the chapter position and product id into the activity so that the
                // purchase can resume at the requested page.
                SubscribeInfo subscribeInfo = new SubscribeInfo(mContentID, requestChapterId, pageIndex, offset, cpI.productID);
                intent.putExtra("subscribe_info", subscribeInfo);

                // The request code 10 is later matched by onProductActivityResult; the listener is
                // told about the launch right after starting the activity.
                MiguModuleServiceManager.startProductChargeActivityForResult(getContext(), intent, 10);
                if (mSubscribeListener != null) {
                    mSubscribeListener.onStartProductActivity();
                }
            }
        } else {//无网时：回调订购失败"-1"
            ChapterInfo2Rsp displayChapterInfo = getDisplayChapterInfo();
            if (displayChapterInfo == null) {
                if (isWaitingChapter(requestChapterId)) {
                    //日志
                    CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_SUBCRIBE_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = " + requestChapterId + ", exral = gotoChapterProductInfo（...)");
                }
                if (mSubscribeListener != null) {
                    mSubscribeListener.onSubscribeFail(mContentID, requestChapterId, "-1");
                }
            } else {
                //日志
                if (isWaitingChapter(requestChapterId)) {
                    CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_SUBCRIBE_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = " + requestChapterId + ", exral = gotoChapterProductInfo（...)");
                }
                if (mSubscribeListener != null) {
                    mSubscribeListener.onSubscribeFail(mContentID, requestChapterId, "-1");
                }
            }
        }
    }

    /**
     * Handles the result of doAutoSubscribeChapterRemainPage. The product info here is null, so
     * paths that need one fetch it through getChapterProductInfo, and sign-seed retries call
     * doAutoSubscribeChapterRemainPage again.
     */
    private void processSubscribeContent2RemainPage(
            SubscribeContent2Presenter subscribeContent2Presenter,
            ChapterInfo2Rsp curPageRsp,
            String chapterId,
            String curProductId,
            String resultCode,
            Object data,
            int pageIndex,
            int offset) {
        NLog.d("iving", "--processSubscribeContent2Result--status=" + resultCode);

        // Every branch ends in exactly one action: a listener callback, a charge-page path, a
        // sign-seed request or a SunShinePayUtil order.
        switch (StringUtil.parseInt(resultCode)) {
            case 0://订购内容成功
            case 2017:
            case 2022:
                //此3个错误码均按订购成功处理
                //上报订购事件
                ChargeEventUploadUtil.getInstance().uploadChargeEvent(getContext(), chapterId);
                // The response object is cast to ChapterInfo2Rsp there, so these codes expect the
                // page content as their data.
                subscribeSuccessfully(resultCode, chapterId, data);
                break;
            // Reports failure directly and, unlike the default branch, writes no log entry.
            case 2049:
                subscribeFailure(resultCode, chapterId);
                break;
            // These codes reopen the charge page when the chapter is being waited for; otherwise
            // the listener gets the code as a failure.
            case 2053:
            case 2099:
            case 2108:
            case 4180:
            case 4181:
            case 9102:
            case 9103:
            case 9110:
            case 9112:
            case 9113:
            case 9120:
            case 9121:
                subscribeUnsuccessfully(chapterId, pageIndex, offset, resultCode);
                break;
            case 8100://会员权益不足
                // Needs a product-info query first because this path has no ContentProductInfo of
                // its own.
                if (isWaitingChapter(chapterId)) {
                    getChapterProductInfo(chapterId, pageIndex, offset);
                } else {
                    if (mSubscribeListener != null) {
                        mSubscribeListener.onSubscribeFail(mContentID, chapterId, resultCode);
                    }
                }
                break;
            case 9040:
            case 9041:
                if (isWaitingChapter(chapterId)) {
                    //日志
                    CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_SUBCRIBE_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = " + chapterId + " , resultCode = " + resultCode + ", exral = processSubscribeContent2Result（...)");
                }
                // Marks the sign seed as failed before fetching a new one. On success the
                // remain-page subscribe is retried; otherwise product info is fetched and the
                // charge page is shown.
                MgReadSdkPreference.setSignSeedIsFail(true);
                sendGetSignSeedModel(curPageRsp, chapterId, pageIndex, offset, resultCode, data, curProductId);
                break;
            case 9229://接入阳光沃家SDK后：接口返回阳光计划编码9229
                // Hands the order to SunShinePayUtil, built from the SubscribeContentRsp in data.
                doSunPlanSubscribe(curPageRsp, chapterId, pageIndex, offset, resultCode, data);
                break;
            case 9301:
            case 9302:
                // Unlike most codes, this goes to the product-info query whether or not the
                // chapter is being waited for.
                getChapterProductInfo(chapterId, pageIndex, offset);
                break;
            default:
                if (isWaitingChapter(chapterId)) {
                    //日志
                    CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_SUBCRIBE_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = " + chapterId + " , resultCode = " + resultCode + ", exral = processSubscribeContent2Result（...)");
                }
                subscribeFailure(resultCode, chapterId);
                break;
        }
    }

    /**
     * 通过阳光沃家SDK订购当前章节
     */
    private void doSunPlanSubscribe(ChapterInfo2Rsp curPageRsp, String chapterId, int pageIndex, int offset, String resultCode, Object data) {
        NLog.d("iving", "----doSunPlanSubscribe--requestChapterId=" + chapterId);
        if (data instanceof SubscribeContentRsp) {
            SubscribeContentRsp subscribeContentRsp = (SubscribeContentRsp) data;
            // Reuses the existing utility unless it was destroyed or lost its ReGetContent
            // callback.
            if (null == sunShinepayutil || null == sunShinepayutil.getReGetContent()) {
                sunShinepayutil = new SunShinePayUtil(getContext(), this, this);
            }
            Bundle bundle = new Bundle();
            // The order type is fixed at "3" here, while the chapter path copies cpi.orderType.
            bundle.putString("orderType", "3");
            bundle.putString("orderId", subscribeContentRsp.getPaymentId());//orderId	订购事件标识
            bundle.putString("payAmount", subscribeContentRsp.getPayAmount());
            // The product name is added only when the current page has a chapter name.
            if (null != curPageRsp) {
                String productNameStr = curPageRsp.getChapterName();
                if (productNameStr != null) {
                    bundle.putString("productName", productNameStr);
                    NLog.d("iving", "doSunPlanSubscribe----productName=" + productNameStr);
                }
            }
            bundle.putString("mCpId", subscribeContentRsp.getMcpId());
            bundle.putString("productID", subscribeContentRsp.getProductId());//productId	套餐互动查询产品ID
            bundle.putString("phoneNumber", subscribeContentRsp.getSubscribePhone());
            bundle.putString("contentId", mContentID);//contentId 内容ID
            bundle.putString("quantity", "1");
            bundle.putString("sessionId", subscribeContentRsp.getContinuousToken());//sessionId 连续阅读登录ID
            bundle.putString("chapter", chapterId);
            bundle.putString("requestDataId", chapterId);
            bundle.putString("expirationTime", subscribeContentRsp.getExpirationTime());
            // The position is stored in the bundle because handleSunShineSdkPayResult reads a
            // SubscribeInfo back from sunShinepayutil.getSubscribeInfo() and stops if it gets
            // none.
            SubscribeInfo subInfo = new SubscribeInfo(mContentID, chapterId, pageIndex, offset, subscribeContentRsp.getProductId());
            bundle.putSerializable("subscribe_info", subInfo);
            bundle.putString("continuousRead", "1");
            // Without a Context no order is queued, and the listener is told the original result
            // code as a failure.
            if (getContext() != null) {
                NLog.i("king", "======== 进入查询计费策略");
                sunShinepayutil.queryPolicyInQueue(bundle);
            } else {
                //日志
                if (isWaitingChapter(chapterId)) {
                    CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_SUBCRIBE_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = " + chapterId + " , resultCode = " + resultCode + ", exral = doSunPlanSubscribe（...)");
                }
                subscribeFailure(resultCode, chapterId);
            }
        } else {
            //日志
            if (isWaitingChapter(chapterId)) {
                CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_SUBCRIBE_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = " + chapterId + " , resultCode = " + resultCode + ", exral = doSunPlanSubscribe（...)");
            }
            subscribeFailure(resultCode, chapterId);
        }
    }

    /**
     * 处理订购成功后重新获取章节内容的结果
     */
    private void processGetChapterInfo2BySubscribe(
            final ObleTecXmlPresenter presenter,
            final String requestChapterId, final int pageIndex, final int offset, String status, Object object) {
        NLog.i("iving", "processGetChapterInfo2Result---------> status = " + status + ", contentId = " + mContentID + ", requestChapterId = " + requestChapterId);
        switch (StringUtil.parseInt(status)) {
            case 0:
                // Success is reported even when the response is null; the null case is only
                // logged, so listeners must handle a null ChapterInfo2Rsp.
                ChapterInfo2Rsp requestedChapterInfo2Rsp = (ChapterInfo2Rsp) object;
                if (requestedChapterInfo2Rsp == null) {
                    NLog.e(TAG, "BookReader.processGetChapterInfo2Result(), error parsing chapter info, requestedChapterRsp is null");
                    if (isWaitingChapter(requestChapterId)) {
                        //日志
                        CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = " + requestChapterId + ", offset = " + offset + " , resultCode = " + status + ", exral = processGetChapterInfo2Result（...） requestedChapterRsp = null");
                    }
                }
                if (mSubscribeListener != null) {
                    mSubscribeListener.onSubscribeSuccess(mContentID, requestChapterId, requestedChapterInfo2Rsp);
                }
                break;
            case 2016:
                // Here the object is a ContentProductInfo. A waited chapter is bought again either
                // automatically or through the charge page, depending on needAutoSubscribe, while
                // other chapters just fail.
                if (isWaitingChapter(requestChapterId)) {
                    ContentProductInfo chapterInfo2Doc = (ContentProductInfo) object;
                    if (chapterInfo2Doc == null) {
                        //日志
                        if (isWaitingChapter(requestChapterId)) {
                            CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = " + requestChapterId + ", offset = " + offset + " , resultCode = " + status + ", exral = processGetChapterInfo2Result（...）chapterInfo2Doc = null");
                        }
                        if (mSubscribeListener != null) {
                            mSubscribeListener.onSubscribeFail(mContentID, requestChapterId, status);
                        }
                        return;
                    }
                    // With no Context neither path runs and the listener is not called.
                    if (getContext() != null) {
                        if (needAutoSubscribe(chapterInfo2Doc)) {
                            doAutoSubscribeChapter(chapterInfo2Doc, requestChapterId, null, pageIndex, offset);

                        } else {
                            gotoChapterProductInfo(chapterInfo2Doc, requestChapterId, pageIndex, offset);
                        }
                    }
                } else {
                    if (mSubscribeListener != null) {
                        mSubscribeListener.onSubscribeFail(mContentID, requestChapterId, status);
                    }
                }
                break;
            case 7071:
            case 9009:
                // Starts login, and after a successful login re-sends the same chapter request;
                // cancel reports the original status, and login failure reports failReason as the
                // code.
                if (isWaitingChapter(requestChapterId)) {
                    if (getContext() != null) {
                        MiguModuleServiceManager.startLoginActivityWithAgent(getContext(), new LoginAgent() {
                            @Override
                            public void onLoginSuccess() {
                                if (presenter != null) {
                                    presenter.reSendRequest();
                                } else {
                                    //日志
                                    if (isWaitingChapter(requestChapterId)) {
                                        CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = " + requestChapterId + ", offset = " + offset + " , resultCode = " + status + ", exral = processGetChapterInfo2Result（...）login presenter = null");
                                    }
                                }
                            }

                            @Override
                            public void onCancel() {
                                //日志
                                if (isWaitingChapter(requestChapterId)) {
                                    CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = " + requestChapterId + ", offset = " + offset + " , resultCode = " + status + ", exral = processGetChapterInfo2Result（...）loginCancel");
                                }
                                if (mSubscribeListener != null) {
                                    mSubscribeListener.onSubscribeFail(mContentID, requestChapterId, status);
                                }
                            }

                            @Override
                            public void onLoginFail(String failReason) {
                                super.onLoginFail(failReason);
                                //日志
                                if (isWaitingChapter(requestChapterId)) {
                                    CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = " + requestChapterId + ", offset = " + offset + " , resultCode = " + failReason + ", exral = processGetChapterInfo2Result（...）loginFail");
                                }
                                if (mSubscribeListener != null) {
                                    mSubscribeListener.onSubscribeFail(mContentID, requestChapterId, failReason);
                                }
                            }
                        });
                    }
                } else {
                    if (mSubscribeListener != null) {
                        mSubscribeListener.onSubscribeFail(mContentID, requestChapterId, status);
                    }
                }
                break;
            // The codes -1 and -2 take the same steps as the default branch and are listed
            // separately only in the switch.
            case -2:
            case -1:
                //日志
                if (isWaitingChapter(requestChapterId)) {
                    CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = " + requestChapterId + ", offset = " + offset + " , resultCode = " + status + ", exral = processGetChapterInfo2Result（...）");
                }
                if (mSubscribeListener != null) {
                    mSubscribeListener.onSubscribeFail(mContentID, requestChapterId, status);
                }
                break;
            default:
                //日志
                if (isWaitingChapter(requestChapterId)) {
                    CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = " + requestChapterId + ", offset = " + offset + " , resultCode = " + status + ", exral = processGetChapterInfo2Result（...)");
                }
                if (mSubscribeListener != null) {
                    mSubscribeListener.onSubscribeFail(mContentID, requestChapterId, status);
                }
                break;
        }
    }

    private void processInvalidToken(final SubscribeContent2Presenter presenter, final String status, final String requestChapterId) {
        NLog.d("iving", "------processInvalidToken------");
        ErrorDialogCallback cb = new ErrorDialogCallback() {
            @Override
            public void resendRequest(boolean isReLogined) {
                if (isReLogined) {
                    if (presenter != null) {
                        presenter.reSendRequest();
                    } else {
                        //日志
                        if (isWaitingChapter(requestChapterId)) {
                            CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_SUBCRIBE_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = " + requestChapterId + " , resultCode = " + status + ", exral = processInvalidToken（...)");
                        }
                        subscribeFailure(status, requestChapterId);
                    }
                } else {
                    //用户重新登录接口异常
                    //日志
                    if (isWaitingChapter(requestChapterId)) {
                        CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_SUBCRIBE_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = " + requestChapterId + " , resultCode = " + status + ", exral = processInvalidToken（...)");
                    }
                    subscribeFailure(status, requestChapterId);
                }
            }
        };

        if (!ErrorDialog.isDisconnectDialogShowing(getContext())) {
            new ErrorDialog(getContext()).showDisconnectDialog(true, status, cb);
        }
    }

    /**
     * Reports a failure with the code exactly as received; it writes no log entry.
     */
    private void subscribeFailure(String resultCode, String requestChapterId) {
        if (mSubscribeListener != null) {
            mSubscribeListener.onSubscribeFail(mContentID, requestChapterId, resultCode);
        }
    }

    /**
     * Clears the displaying flag before asking for product info so that gotoChapterProductInfo can
     * open the page again.
     */
    private void subscribeUnsuccessfully(String requestChapterId, int pageIndex, int offset, String resultCode) {
        NLog.d("iving", "--subscribeSuccessfully--requestChapterId----");
        if ((isWaitingChapter(requestChapterId))) {
            mIsChapterProductInfoDisplaying = false;
            getChapterProductInfo(requestChapterId, pageIndex, offset);
        } else {
            if (mSubscribeListener != null) {
                mSubscribeListener.onSubscribeFail(mContentID, requestChapterId, resultCode);
            }
        }
    }

    /**
     * 获取章节产品信息
     */
    private void getChapterProductInfo(final String requestChapterId, final int pageIndex, final int offset) {
        queryChapterProductInfo(requestChapterId, new DataObserver() {
            @Override
            public void onSuccess(Object chapterProductInfo, String resultCode) {
                NLog.d("iving", "chapterProductInfoDataObserver-----onSuccess");
                // The observer result is cast to ContentProductInfo, so the manager must deliver
                // that type for this path.
                ContentProductInfo productInfo = (ContentProductInfo) chapterProductInfo;
                gotoChapterProductInfo(productInfo, requestChapterId, pageIndex, offset);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                if (mSubscribeListener != null) {
                    mSubscribeListener.onSubscribeFail(mContentID, requestChapterId, errorMsg);
                }
            }
        });
    }

    /**
     * 章节产品信息
     */
    private void queryChapterProductInfo(String chapterId, final DataObserver dataObserver) {
        NLog.d("iving", "------queryChapterProductInfo----");
        if (mBookChapterInfoManager == null) {
            mBookChapterInfoManager = new BookChapterInfoManager(getContext());
        }
        mBookChapterInfoManager.queryChapterInfo(mContentID, chapterId, new DataObserver() {
            @Override
            public void onSuccess(Object chapterProductInfo, String resultCode) {
                NLog.d("iving", "--queryChapterProductInfo-----onSuccess---------  ");
                if (dataObserver != null) {
                    dataObserver.onSuccess(chapterProductInfo, resultCode);
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                if (dataObserver != null) {
                    dataObserver.onFailed(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Reports a remain-page purchase. The success toast appears only for a waited chapter, only on
     * code "0" and only for the first purchase in the book; codes 2017 and 2022 set the flag but
     * show no toast.
     */
    private void subscribeSuccessfully(String resultCode, String requestChapterId, Object object) {
        NLog.d("iving", "--subscribeSuccessfully--requestChapterId=" + requestChapterId);
        // A null response still counts as success; it is logged, and the listener receives null
        // content.
        ChapterInfo2Rsp requestChapterInfoRsp = (ChapterInfo2Rsp) object;
        if (isWaitingChapter(requestChapterId)) {
            if (requestChapterInfoRsp == null) {
                //日志
                CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_SUBCRIBE_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = " + requestChapterId + " , resultCode = " + resultCode + ", exral = subscribeSuccessfully（...）requestChapterInfoRsp = null");

                // 订购成功，但是无法解析章节返回值
                if (mSubscribeListener != null) {
                    mSubscribeListener.onSubscribeSuccess(mContentID, requestChapterId, requestChapterInfoRsp);
                }
            } else {
                // 第一次成功订购， 显示订购成功提示
                if (!hasSubscribeChapter && resultCode.equalsIgnoreCase("0")) {
                    if (getContext() != null) {
                        ToastUtil.showMessage(getContext(), getContext().getString(R.string.boutique_reserve_success));
                    }
                }
                hasSubscribeChapter = true;
                if (mSubscribeListener != null) {
                    mSubscribeListener.onSubscribeSuccess(mContentID, requestChapterId, requestChapterInfoRsp);
                }
            }
        } else {
            // 不是等待返回的章节， 不发送订购成功的提示信息
            if (mSubscribeListener != null) {
                mSubscribeListener.onSubscribeSuccess(mContentID, requestChapterId, requestChapterInfoRsp);
            }
        }
    }

    /**
     * Stores the price that needAutoSubscribe compares with vipFee and needManualSubscribe checks
     * for charge mode "2".
     */
    public void setSubscribePrice(String subscribePrice) {
        mSubscribePrice = subscribePrice;
    }

    /**
     * 用户此次订购的价格
     */
    public String getSubscribePrice() {
        return mSubscribePrice;
    }


    /**
     * Handles whole-chapter subscribe results, both from doAutoSubscribeChapter and from
     * handleSunshineAndSubscribe2Result with request id 9. In the second case presenter and cpi
     * are null, so the 9229 branch falls to failure.
     */
    private void processSubscribeContent2Chapter(
            SubscribeContent2Presenter presenter,
            ContentProductInfo cpi,
            String requestChapterId,
            String status,
            Object object,
            int pageIndex, int offset,
            Bundle bundle) {
        NLog.d("iving", "processSubscribeContent2Result-----status=" + status + ",requestChapterId=" + requestChapterId);

        switch (StringUtil.parseInt(status)) {
            case 0:// 订购内容成功
            case 2017:
            case 2022:
                //上报订购事件
                ChargeEventUploadUtil.getInstance().uploadChargeEvent(getContext(), requestChapterId);
                ChapterInfo2Rsp requestChapterInfoRsp = (ChapterInfo2Rsp) object;
                if (isWaitingChapter(requestChapterId)) {
                    if (requestChapterInfoRsp == null) {
                        //日志
                        CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_SUBCRIBE_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = " + requestChapterId + " , resultCode = " + status + ", exral = processSubscribeContent2Result（...) requestChapterInfoRsp = null");

                        // 订购成功，但是无法解析章节返回值
                        if (mSubscribeListener != null) {
                            mSubscribeListener.onSubscribeSuccess(mContentID, requestChapterId, requestChapterInfoRsp);
                        }
                    } else {
                        // 第一次成功订购， 显示订购成功提示
                        if (!hasSubscribeChapter && status.equalsIgnoreCase("0")) {
                            if (getContext() != null) {
                                //是否为超级券
                                if (bundle != null && "1".equals(bundle.getString("isCommonTicket"))) {
                                    ToastUtil.showMessage(getContext(), getContext().getString(R.string.mg_read_sdk_reader_super_coupon_reserve_success));
                                } else {
                                    ToastUtil.showMessage(getContext(), getContext().getString(R.string.mg_read_sdk_reader_boutique_reserve_success));
                                }
                            }
                        }

                        hasSubscribeChapter = true;
                        if (mSubscribeListener != null) {
                            mSubscribeListener.onSubscribeSuccess(mContentID, requestChapterId, requestChapterInfoRsp);
                        }
                    }
                } else {
                    // 不是等待返回的章节， 不发送订购成功的提示信息
                    if (mSubscribeListener != null) {
                        mSubscribeListener.onSubscribeSuccess(mContentID, requestChapterId, requestChapterInfoRsp);
                    }
                }
                break;

            case 9229: //接入阳光沃家SDK后：接口返回阳光计划编码9229
                NLog.d("iving", "processSubscribeContent2Result:ResponseErrorCodeConst.SUBSCRIBE_START_SUN_PLAN_SDK");

                SubscribeContentRsp subscribeContentRsp = (SubscribeContentRsp) object;
                // Both the response and the product info are required, because the order takes its
                // type, start chapter, quantity and phone from cpi.
                if (null != subscribeContentRsp && null != cpi) {
                    if (null == sunShinepayutil || null == sunShinepayutil.getReGetContent()) {
                        sunShinepayutil = new SunShinePayUtil(getContext(), this, this);
                    }

                    Bundle b = new Bundle();
                    //orderType	订购方式
                    b.putString("orderType", cpi.orderType);
                    //orderId	订购事件标识
                    b.putString("orderId", subscribeContentRsp.getPaymentId());
                    //payAmount	实际付款金额
                    b.putString("payAmount", subscribeContentRsp.getPayAmount());
                    //productNme	产品名称
                    b.putString("productName", sunShinepayutil.setProductNameView(getContext(), cpi));
                    //mCpId	产品所属CP
                    b.putString("mCpId", cpi.cp_id);
                    //productId	套餐互动查询产品ID
                    b.putString("productID", cpi.productID);
                    //contentId	内容ID
                    b.putString("contentId", mContentID);
                    //startChapter	起始章节
                    b.putString("startChapter", cpi.startChapter);
                    //quantity	订购章节份数
                    b.putString("quantity", cpi.totalPurchaseNum);
                    //sessionId	连续阅读登录ID
                    b.putString("sessionId", subscribeContentRsp.getContinuousToken());
                    //chapter
                    b.putString("chapter", requestChapterId);
                    //requestDataId
                    b.putString("requestDataId", requestChapterId);
                    //expirationTime
                    b.putString("expirationTime", subscribeContentRsp.getExpirationTime());
                    //phoneNumber
                    b.putString("phoneNumber", cpi.subscribePhone);
                    SubscribeInfo subInfo = new SubscribeInfo(mContentID, requestChapterId, pageIndex, offset, cpi.productID);
                    b.putSerializable("subscribe_info", subInfo);
                    b.putString("continuousRead", "1");
                    if (getContext() != null) {
                        NLog.i("king", "======== 进入查询计费策略");
                        sunShinepayutil.queryPolicyInQueue(b);
                    } else {
                        //日志
                        if (isWaitingChapter(requestChapterId)) {
                            CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_SUBCRIBE_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = " + requestChapterId + " , resultCode = " + status + ", exral = processSubscribeContent2Result（...)");
                        }
                        if (mSubscribeListener != null) {
                            mSubscribeListener.onSubscribeFail(mContentID, requestChapterId, status);
                        }
                    }
                } else {
                    //日志
                    if (isWaitingChapter(requestChapterId)) {
                        CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_SUBCRIBE_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = " + requestChapterId + " , resultCode = " + status + ", exral = processSubscribeContent2Result（...)");
                    }
                    if (mSubscribeListener != null) {
                        mSubscribeListener.onSubscribeFail(mContentID, requestChapterId, status);
                    }
                }
                break;
            case 2053:
            case 2099:
            case 2108:
            case 4180:
            case 4181:
            case 9102:
            case 9103:
            case 9110:
            case 9112:
            case 9113:
            case 9120:
            case 9121:
                // For a waited chapter the same cpi is shown on the charge page, with the
                // displaying flag cleared first so that the page can open.
                if (isWaitingChapter(requestChapterId)) {
                    mIsChapterProductInfoDisplaying = false;
                    gotoChapterProductInfo(cpi, requestChapterId, pageIndex, offset);
                } else {
                    if (mSubscribeListener != null) {
                        mSubscribeListener.onSubscribeFail(mContentID, requestChapterId, status);
                    }
                }
                break;
            case 8100://会员权益不足
                NLog.d(TAG, "parserSubscribeCotnent2 MEMBER_RIGHT_NOT_ENOUGH_8100");

                if ((isWaitingChapter(requestChapterId))) {
                    NLog.d(TAG, "parserSubscribeCotnent2 MEMBER_RIGHT_NOT_ENOUGH_8100 gotoChapterProductInfo");
                    // Skips the product-info query and opens the charge page directly with the cpi
                    // already held.
                    gotoChapterProductInfo(cpi, requestChapterId, pageIndex, offset);
                } else {
                    if (mSubscribeListener != null) {
                        mSubscribeListener.onSubscribeFail(mContentID, requestChapterId, status);
                    }
                }
                break;
            case 9040:
            case 9041:
                if (isWaitingChapter(requestChapterId)) {
                    //日志
                    CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_SUBCRIBE_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = " + requestChapterId + " , resultCode = " + status + ", exral = processSubscribeContent2Result（...)");
                }
                // After a new seed is saved the same chapter purchase is retried with the same
                // cpi; if the seed fetch fails the charge page opens instead.
                MgReadSdkPreference.setSignSeedIsFail(true);
                sendGetSignSeedModel(cpi, requestChapterId, pageIndex, offset);
                break;
            case 9301:
            case 9302:
                getChapterProductInfo(requestChapterId, pageIndex, offset);
                break;
            case 7187:
                if (isWaitingChapter(requestChapterId)) {
                    //日志
                    CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_SUBCRIBE_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = " + requestChapterId + " , resultCode = " + status + ", exral = processSubscribeContent2Result（...)");
                }
                // Shows a prompt for this code before reporting it to the listener as a failure.
                showStopExceptionDialog(getContext(), object);
                if (mSubscribeListener != null) {
                    mSubscribeListener.onSubscribeFail(mContentID, requestChapterId, status);
                }
                break;
            default:
                //日志
                if (isWaitingChapter(requestChapterId)) {
                    CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_SUBCRIBE_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = " + requestChapterId + " , resultCode = " + status + ", exral = processSubscribeContent2Result（...)");
                }
                if (mSubscribeListener != null) {
                    mSubscribeListener.onSubscribeFail(mContentID, requestChapterId, status);
                }
                break;
        }//switch
    }

    /**
     * 掐断、暂停服务提示，从订购操作接口获取应答内容，直接显示提示
     */
    private void showStopExceptionDialog(Context context, Object object) {
        if (isInSubscribeBlackList(context, object)) {
            return;
        }
        DialogUtil.showOneBtnDialog(context, null, PromptManager.getInstance().findPromptByCode(7187),
                null, null, new CommonReaderDialog.DialogCreatedListener() {
                    @Override
                    public void onDialogCreated(CommonReaderDialog dialog) {
                        // The line spacing and the padding taken from the dp_15 dimension, applied
                        // equally on all four sides, only change how the message is laid out.
                        dialog.setCustomMessageLineSpace(1.25f);
                        int offset = (int) context.getResources().getDimension(R.dimen.dp_15);
                        dialog.setCustomMessagePadding(offset, offset, offset, offset);
                    }
                });
    }

    /**
     * 订购时，若用户被加入订购黑名单，则弹出提示框，点击确认拨打客服电话，点击取消，关闭提示框
     */
    private boolean isInSubscribeBlackList(final Context context, Object object) {
        if (object instanceof SubscribeContentRsp) {
            SubscribeContentRsp rsp = (SubscribeContentRsp) object;
            final String title = rsp.getPromptHeader();
            final String message = rsp.getPromptBody();
            if ((!TextUtils.isEmpty(title)) && (!TextUtils.isEmpty(message))) {
                //标题和内容都不为空时才弹出提示框

                DialogUtil.showTwoBtnDialog(context, title, message,
                        context.getResources().getString(R.string.boss_black_positive_button),
                        context.getResources().getString(R.string.boss_black_negative_button),
                        new CommonReaderDialog.DialogButtonOnClickListener() {
                            @Override
                            public void onClick(CommonReaderDialog dialog) {
                                // ACTION_DIAL opens the dialer with the number filled in and does
                                // not place the call itself.
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                Uri data = Uri.parse("tel:" + "000 000 0000");
                                intent.setData(data);
                                //当没有系统打电话应用的时候，会报ActivityNotFoundException
                                dialog.getActivity().startActivity(intent);
                                dialog.dismiss();
                            }
                        },
                        new CommonReaderDialog.DialogButtonOnClickListener() {
                            @Override
                            public void onClick(CommonReaderDialog dialog) {
                                dialog.dismiss();
                            }
                        }, null);
            }

            return true;
        }
        return false;
    }

    /**
     * Fetches a new sign seed with request id 173 and the stored identity id; the result goes to
     * the ContentProductInfo overload of handleGetSignSeedForSecurity.
     */
    private void sendGetSignSeedModel(final ContentProductInfo cpi, final String requestChapterId
            , final int pageIndex, final int offset) {
        GetSignSeedForSecurityPresenter presenter = new GetSignSeedForSecurityPresenter(173, new RequestResultListener() {
            @Override
            public void onSuccess(int requestType, String resultCode, Object object, Bundle bundle) {
                handleGetSignSeedForSecurity(cpi, requestChapterId, pageIndex, offset, resultCode, object);
            }
        }, GetSignSeedForSecurityRsp.class);
        Bundle bundle = new Bundle();
        bundle.putString("identifyId", LoginPreferences.getIdentityId());
        presenter.sendRequest(bundle);
    }


    // TODO 需要判断缓存中订购价格是否合理
    @Override
    public int reGetContent(final String paymentId, final String subscribeChapterId) {
        NLog.i(TAG, "----gjl----reGetContent已订购资费页返回subscribeChapterId = " + subscribeChapterId);
        ChapterInfo2Rsp displayChapterInfo = getDisplayChapterInfo();
        if ((displayChapterInfo != null) && (subscribeChapterId != null) && (subscribeChapterId.equals(displayChapterInfo.getChapterID()))) {
            // Example: the displayed chapter "c5" at pageOrder 2 and subscribeChapterId "c5" give
            // pageOrder 3 and that page's offset, which are passed on to result handling.
            int pageOrder = displayChapterInfo.pageOrder + 1;

            sendGetChapterInfo2WithPaymentId(subscribeChapterId, pageOrder, displayChapterInfo.getPageOffset(pageOrder), true, paymentId);
        } else {
            if (isWaitingChapter(subscribeChapterId)) {
                sendGetChapterInfo2WithPaymentId(subscribeChapterId, 0, 0, true, paymentId);
            } else {
                if (mSubscribeListener != null) {
                    mSubscribeListener.onSubscribeAbort(mContentID, subscribeChapterId);
                }
                // 启动后续的章节订购
                if (sunShinepayutil != null) {
                    sunShinepayutil.subscribeNextChapter();
                }
            }
        }

        // The return value is the same 0 on every path.
        return 0;
    }

    /**
     * 统一回调接口-处理阳光沃家SDK的支付结果
     *
     * @param failedCode  支付结果码，"0"为成功
     * @param requestId   业务请求ID
     * @param requestData 业务请求所需数据对象（结合请求类型转化处理）
     * @param bundle      其他必要参数数据
     */
    @Override
    public void handleSunShineSdkPayResult(String failedCode, int requestId,
                                           Object requestData, Bundle bundle) {
        Context context = getContext();
        MiguReaderClient mBookReader_t = MiguReaderClient.getInstance();

        // Each early return leaves the listener uncalled, so a result that arrives without a
        // Context, an instance, the pay utility or a SubscribeInfo is dropped.
        if (context == null) {
            return;
        }

        if ((mBookReader_t == null)) {
            return;
        }

        if (sunShinepayutil == null) {
            return;
        }

        Serializable subScribeInfo = sunShinepayutil.getSubscribeInfo();
        SubscribeInfo subObj = null;
        if (subScribeInfo instanceof SubscribeInfo) {
            subObj = (SubscribeInfo) subScribeInfo;
        }

        if (null == subObj) {
            return;
        }

        // Codes other than "-111" and "-222" are final: "0" is dispatched with a null price and no
        // SunShine flag, and any other code goes to the listener as a failure.
        if (!"-222".equals(failedCode) && !"-111".equals(failedCode)) {
            // 连续订购回调的状态码
            if ("0".equals(failedCode)) {
                handleSunshineAndSubscribe2Result(null, false, failedCode, requestId, requestData, bundle, subObj);
            } else {
                if (mSubscribeListener != null) {
                    mSubscribeListener.onSubscribeFail(mContentID, subObj.chapterId, failedCode);
                }
            }
            return;
        }

        if (isWaitingChapter(subObj.chapterId) && "-111".equals(failedCode)) {
            // When the stored product info matches the order's product id it is reused; otherwise
            // product info is fetched again before the charge page opens.
            if (subObj.productId != null && mContentProductInfo != null && subObj.productId.equals(mContentProductInfo.productID)) {
                gotoChapterProductInfo(mContentProductInfo, subObj.chapterId, 0, 0);
            } else {
                getChapterProductInfo(subObj.chapterId, 0, 0);
            }
            return;
        }

        // The case still left here is "-222", or "-111" for a chapter that is not being waited
        // for.
        if (mSubscribeListener != null) {
            mSubscribeListener.onSubscribeFail(mContentID, subObj.chapterId, failedCode);
        }
    }

    /**
     * 处理阳光沃家服务回调及订购结果，按请求类型分发
     *
     * @param failedCode 订购回调的状态码
     */
    public void handleSunshineAndSubscribe2Result(String productPrice,
                                                  boolean IsSunShineSubscribe,
                                                  String failedCode, int requestId,
                                                  Object requestData, Bundle bundle,
                                                  Serializable subObj) {
        if (null != productPrice) {
            this.mSubscribePrice = productPrice;
        }
        SubscribeInfo subScribeInfo = null;
        if (subObj instanceof SubscribeInfo) {
            subScribeInfo = (SubscribeInfo) subObj;
        }
        if (subScribeInfo == null) {
            return;
        }
        switch (requestId) {
            case 12:
                processGetContentProductInfo(subScribeInfo, failedCode);
                break;
            case 9://订购内容产品的错误码
                // No presenter and no product info are available here, so the handler's 9229
                // branch reports failure.
                processSubscribeContent2Chapter(null, null, subScribeInfo.chapterId, failedCode, requestData, subScribeInfo.pageIndex, subScribeInfo.offset, bundle);
                break;
            case 95://批量订购错误码
                processBatchSubscribeChapter(subScribeInfo, failedCode);
                break;
            default:
                break;
        }

    }

    /**
     * On "0" or "2017" it refetches the chapter when that chapter is waited for or displayed. Any
     * other code is only logged for a waited chapter, and the listener is not told.
     */
    private void processBatchSubscribeChapter(SubscribeInfo subScribeInfo, String failedCode) {
        if (subScribeInfo == null) {
            return;
        }
        if ("0".equals(failedCode) || "2017".equals(failedCode)) {
            // 订阅成功
            if (isWaitingOrDisplayedChapter(subScribeInfo.chapterId)) {
                sendGetChapterInfo2BySubscribe(subScribeInfo.chapterId, subScribeInfo.pageIndex, subScribeInfo.offset, true);
            }
        } else {
            if (isWaitingChapter(subScribeInfo.chapterId)) {
                //日志
                CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_SUBCRIBE_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = " + subScribeInfo.chapterId + " , resultCode = " + failedCode + ", exral = processSubscribeContent2Result（...)");
            }
            // TODO 统一输入参数，统一错误码的处理
        }

    }

    /**
     * 处理订购请求错误码的逻辑
     */
    private void processGetContentProductInfo(SubscribeInfo subScribeInfo, String failedCode) {
        if (subScribeInfo == null) {
            return;
        }
        if ("0".equals(failedCode) || "2017".equals(failedCode)) {
            // 订阅成功
            if (isWaitingOrDisplayedChapter(subScribeInfo.chapterId)) {
                sendGetChapterInfo2BySubscribe(subScribeInfo.chapterId, subScribeInfo.pageIndex, subScribeInfo.offset, true);
            }
        } else {
            if (isWaitingChapter(subScribeInfo.chapterId)) {
                //日志
                CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_SUBCRIBE_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = " + subScribeInfo.chapterId + " , resultCode = " + failedCode + ", exral = processSubscribeContent2Result（...)");
            }
            // TODO 统一输入参数，统一错误码的处理
        }
    }

    /**
     * Refetches the bought chapter with the payment id attached and marks the book as purchased on
     * "0". The request always asks from page order 0 and offset 0, while the pageOrder and offset
     * arguments travel only to processGetChapterInfo2BySubscribe.
     */
    private GetChapterInfo2Presenter sendGetChapterInfo2WithPaymentId(final String subscribeChapterId,
                                                                      final int pageOrder, final int offset, final boolean fetchRemain, String paymentId) {
        NLog.d("gjl", "-----sendGetChapterInfo2WithPaymentId--" + "chapterId=" + subscribeChapterId + ",pageOrder=" + pageOrder + ",fetchRemain=" + fetchRemain);
        final GetChapterInfo2Presenter presenter = new GetChapterInfo2Presenter(14, null, null);
        // Marks the presenter as single-threaded by calling setIsSignleThread(true) before it is
        // sent.
        presenter.setIsSignleThread(true);

        Bundle b = new Bundle();
        b.putString("fetchRemaining", "1");
        b.putString("catalogID", mCatalogID);
        b.putString("contentId", mContentID);
        b.putString("chapterId", subscribeChapterId);
        b.putInt("pageOrder", 0);
        b.putInt("offset", 0);
        b.putString("pageId", mPageId);
        b.putString("blockId", mBlockId);
        b.putString("paymentId", paymentId);
        b.putString("chargeOrAd", "1");
        presenter.setRequestCallBack(new RequestCallBack() {
            @Override
            public void handleResult(String failedCode, int requestId, Object requestData, Bundle bundle) {
                // The "charge_page_instance" utility, when present, gets the status first; if
                // notifySubscribeStatus returns true, that flow has used the result and nothing
                // more happens here.
                if (SunShinePayUtil.getCertainInstace("charge_page_instance") != null) {
                    // 退出"charge_page_instance"的订购流程
                    if (SunShinePayUtil.getCertainInstace("charge_page_instance").notifySubscribeStatus(failedCode)) {
                        return;
                    }
                } else {
                    // sendGetChapterInfo2WithPaymentId请求退出了"book_reader_instance"的订购流程
                    if ((sunShinepayutil != null) && (sunShinepayutil.notifySubscribeStatus(failedCode))) {
                        return;
                    }
                }

                if ("0".equals(failedCode)) {
                    hasSubscribeChapter = true;
                }
                processGetChapterInfo2BySubscribe(presenter, subscribeChapterId, pageOrder, offset, failedCode, requestData);
            }
        });
        presenter.sendRequest(b);

        // The presenter is returned, but reGetContent does not use it.
        return presenter;
    }

    /**
     * 订购成功后，重新获取内容
     */
    private void sendGetChapterInfo2BySubscribe(final String subscribeChapterId,
                                                final int pageOrder, final int offset, final boolean fetchRemain) {
        NLog.d("gjl", "-----sendGetChapterInfo2WithPaymentId--" + "chapterId=" + subscribeChapterId + ",pageOrder=" + pageOrder + ",fetchRemain=" + fetchRemain);
        final GetChapterInfo2Presenter presenter = new GetChapterInfo2Presenter(14, null, null);
        presenter.setIsSignleThread(true);

        Bundle b = new Bundle();
        b.putString("fetchRemaining", "1");
        b.putString("catalogID", mCatalogID);
        b.putString("contentId", mContentID);
        b.putString("chapterId", subscribeChapterId);
        b.putInt("pageOrder", 0);
        b.putInt("offset", 0);
        b.putString("pageId", mPageId);
        b.putString("blockId", mBlockId);
        b.putString("chargeOrAd", "1");
        presenter.setRequestCallBack(new RequestCallBack() {
            @Override
            public void handleResult(String failedCode, int requestId, Object requestData, Bundle bundle) {

                if (sunShinepayutil != null) {
                    // 使用本方法订购期望页，如果处于订购流程， 则退出
                    if (sunShinepayutil.notifySubscribeStatus(failedCode)) {
                        return;
                    }
                } else if (SunShinePayUtil.getCertainInstace("charge_page_instance") != null) {
                    if (SunShinePayUtil.getCertainInstace("charge_page_instance").notifySubscribeStatus(failedCode)) {
                        return;
                    }
                }

                if ("0".equals(failedCode)) {
                    hasSubscribeChapter = true;
                }
                processGetChapterInfo2BySubscribe(presenter, subscribeChapterId, pageOrder, offset, failedCode, requestData);
            }
        });
        presenter.sendRequest(b);

    }


    /**
     * Fetches a new sign seed for the remain-page flow; the result goes to the overload that
     * retries doAutoSubscribeChapterRemainPage with the captured page and product id.
     */
    private void sendGetSignSeedModel(final ChapterInfo2Rsp curPageRsp,
                                      final String subscribeChapterId, final int pageIndex
            , final int offset, String status, Object object, final String productId) {
        GetSignSeedForSecurityPresenter presenter = new GetSignSeedForSecurityPresenter(173, new RequestResultListener() {
            @Override
            public void onSuccess(int requestType, String resultCode, Object object, Bundle bundle) {
                handleGetSignSeedForSecurity(curPageRsp, subscribeChapterId, pageIndex, offset, resultCode, object, productId);

            }
        }, GetSignSeedForSecurityRsp.class);
        Bundle bundle = new Bundle();
        bundle.putString("identifyId", LoginPreferences.getIdentityId());
        presenter.sendRequest(bundle);
    }

    /**
     * After a saved seed the same chapter purchase is retried; otherwise the charge page opens
     * with the product info already held.
     */
    private void handleGetSignSeedForSecurity(final ContentProductInfo cpi, final String requestChapterId
            , final int pageIndex, final int offset, String resultCode, Object object) {
        if (handlerGetSignSeedSecurity(resultCode, object)) {
            doAutoSubscribeChapter(cpi, requestChapterId, null, pageIndex, offset);
        } else {
            gotoChapterProductInfo(cpi, requestChapterId, pageIndex, offset);
        }
    }


    /**
     * After a saved seed the next-page purchase is retried; otherwise product info is queried and
     * the charge page follows.
     */
    private void handleGetSignSeedForSecurity(ChapterInfo2Rsp curPageRsp,
                                              final String subscribeChapterId, final int pageIndex, final int offset, String resultCode, Object object,
                                              String productId) {
        if (handlerGetSignSeedSecurity(resultCode, object)) {
            doAutoSubscribeChapterRemainPage(curPageRsp, productId);
        } else {
            getChapterProductInfo(subscribeChapterId, pageIndex, offset);
        }
    }

    /**
     * Returns true only for a GetSignSeedForSecurityRsp that comes with code "0", and stores that
     * seed before returning.
     */
    private boolean handlerGetSignSeedSecurity(String resultCode, Object object) {
        if (!(object instanceof GetSignSeedForSecurityRsp)) {
            return false;
        }

        if (resultCode.equalsIgnoreCase("0")) {
            SignSeedModel.getInstance().saveSignSeed((GetSignSeedForSecurityRsp) object);
            return true;
        }
        return false;
    }

    /**
     * Results 1 and 3 only clear the displaying flag and forward the result. Result 2 also marks
     * the book as purchased, and for a single-chapter purchase, which is the default when the
     * extra is missing, stores PRODUCT_PRICE. Other results leave the flag set.
     */
    public void onProductActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == requestIdForChapterProductInfo) {
            boolean isSingleChapterSubscribe;
            switch (resultCode) {
                case 1:
                case 3:
                    mIsChapterProductInfoDisplaying = false;
                    if (mSubscribeListener != null) {
                        mSubscribeListener.onProductActivityResult(resultCode, data);
                    }
                    break;
                case 2:
                    mIsChapterProductInfoDisplaying = false;
                    hasSubscribeChapter = true;
                    isSingleChapterSubscribe = data.getBooleanExtra("IS_SINGLE_CHAPTER_SUBSCRIBE", true);
                    if (isSingleChapterSubscribe) {
                        mSubscribePrice = data.getStringExtra("PRODUCT_PRICE");
                    }
                    if (mSubscribeListener != null) {
                        mSubscribeListener.onProductActivityResult(resultCode, data);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 本章是否在等待订购结果
     */
    private boolean isWaitingChapter(String chapterId) {
        if (MiguBookChapterProvider.getInstance() != null) {
            return MiguBookChapterProvider.getInstance().isWaitingChapter(chapterId);
        }
        return false;
    }

    /**
     * A null chapter id or a missing provider gives false; otherwise the chapter counts when it is
     * being waited for or matches the displayed chapter's id.
     */
    private boolean isWaitingOrDisplayedChapter(String chapterId) {
        // TODO 不保证隐藏的页面是本次订购的章节, 这里考虑不要弹出阅读器了
        if (MiguBookChapterProvider.getInstance() == null || chapterId == null) {
            return false;
        }
        ChapterInfo2Rsp displayChapterInfo = getDisplayChapterInfo();
        return MiguBookChapterProvider.getInstance().isWaitingChapter(chapterId) ||
                (displayChapterInfo != null && chapterId.equals(displayChapterInfo.getChapterID()));
    }

    /**
     * Returns null when no provider exists.
     */
    private ChapterInfo2Rsp getDisplayChapterInfo() {
        if (MiguBookChapterProvider.getInstance() != null) {
            return MiguBookChapterProvider.getInstance().getDisplayChapterInfo();
        }
        return null;
    }

    /**
     * 是否需要手动订购当前章节
     */
    public boolean needManualSubscribe(ChapterInfo2Rsp curPage, String requestChID) {
        if (!mAutoSubscribeSwitch) {
            return true;
        }

        boolean ret = !hasSubscribeChapter;

        String chargeMode = null, price = mSubscribePrice;
        if ((curPage != null) && (requestChID != null)) {
            // Chooses price and charge mode by where the requested chapter sits relative to the
            // current page. A chapter that is not next, previous or current gets a null price and
            // the book's charge mode.
            if (requestChID.equals(curPage.getNextChapterID())) {
                price = curPage.nextPrice;
                chargeMode = curPage.getNextChargeMode();

            } else if (requestChID.equals(curPage.getPrevChapterID())) {
                price = curPage.prevPrice;
                chargeMode = curPage.getPrevChargeMode();

            } else if (requestChID.equals(curPage.getChapterID())) {
                price = mSubscribePrice;
                chargeMode = curPage.getPrevChargeMode();
            } else {
                price = null;
                chargeMode = curPage.contentChargeMode;
            }

            // Example: the switch is on, a chapter was bought, the next chapter is requested with
            // next charge mode "2" and nextPrice null, so the result is true.
            if ("2".equalsIgnoreCase(chargeMode)) {
                if ((mSubscribePrice == null) || (price == null)) {
                    // 价格未知时需要手动订购
                    ret = true;
                }
            }
        }

        NLog.i(TAG, "BookReader.needManualSubscribe(chapterId=" + requestChID + ")"
                + ", return " + ret
                + ", hasSubscribeChapter=" + hasSubscribeChapter
                + ", chargeMode=" + chargeMode
                + ", mSubscribePrice=" + mSubscribePrice
                + ", curPrice=" + price);
        return ret;
    }


    /**
     * 是否是连载连读
     * 1、订购资费 等于 上一章订购资费
     * 2、SDK手机支付可用
     * 3、有可用的支付方式
     * 4、连载连读开关 打开
     */
    public boolean needAutoSubscribe(ContentProductInfo itemInfo) {
        boolean isGodHelpus = ChargeConstants.sdkMobilePayValid(itemInfo);

        String currentPrice = itemInfo.vipFee;
        return (currentPrice != null && currentPrice.equalsIgnoreCase(mSubscribePrice))
                && isGodHelpus
                && ChargeConstants.hasValidPayType(itemInfo)
                && mAutoSubscribeSwitch;
    }

    /**
     * Only needManualSubscribe and needAutoSubscribe read this switch.
     */
    public void updateAutoSubscribeSwitch(boolean autoSubscribe) {
        mAutoSubscribeSwitch = autoSubscribe;
    }

    /**
     * Returns null when no provider exists; callers then skip toasts and orders, or report
     * failure.
     */
    private Context getContext() {
        if (MiguBookChapterProvider.getInstance() != null) {
            return MiguBookChapterProvider.getInstance().getContext();
        }
        return null;
    }

    /**
     * Returns this instance as the ReGetContent so callers outside the class can pass it to a
     * SunShinePayUtil.
     */
    public SunShinePayUtil.ReGetContent getSunshinePayCallback() {
        return this;
    }
}
