/*
 * Keeps one shared instance that requests configuration values through GetDescriptionsPresenter
 * and caches the answers. getDescriptions asks for the platform content, platform product and SP
 * code keys. getDescriptionsForSdkStart asks only for the error-code tip version and download URL.
 * Both requests share one listener, which handles result code "0" by scanning the parameter list,
 * storing found values in instance fields and passing the tip values to PromptManager. The product
 * and content getters return null until a reply has been handled, and getSpCode falls back to a
 * fixed code instead.
 */
package com.obletec.sdk.migureader.productcharge;

import android.os.Bundle;
import android.text.TextUtils;

import com.obletec.mgreadsdkbase.Prompt.PromptManager;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgsdk.network.base.RequestResultListener;

import java.util.ArrayList;
import java.util.List;

public class GetDescriptionsUtil {

    private String spCode;
    private String pubPlatfromContent;
    private String pubPlatfromProduct;
    /**
     * Holder class: INSTANCE is created on first access through getInstance, and class
     * initialization guarantees it is created only once.
     */
    private static final class Single {
        private static GetDescriptionsUtil INSTANCE = new GetDescriptionsUtil();
    }

    public static GetDescriptionsUtil getInstance() {
        return Single.INSTANCE;
    }

    private GetDescriptionsUtil() {

    }

    public void getDescriptions() {
        // Request type 29 is passed to the presenter as it stands. The start-up request uses the
        // same value, and the listener does not look at rspType.
        GetDescriptionsPresenter g = new GetDescriptionsPresenter(29, resultListener, GetDescriptionsRsp.class);
        Bundle bundle = new Bundle();
        ArrayList<String> array = new ArrayList<>();
        array.add(GetDescriptionsPresenter.KEY_PUB_PLATFORM_CONTENT);
        array.add(GetDescriptionsPresenter.KEY_PUB_PLATFORM_PRODUCT);
        array.add(GetDescriptionsPresenter.KEY_PUB_SUNSHINE_SP_CODE_APP);
        bundle.putStringArrayList("keys", array);
        g.sendRequest(bundle);

    }


    /**
     * sdk启动时调用
     */
    public void getDescriptionsForSdkStart() {
        // Asks only for the error-code tip keys. The handler keeps the stored product and content
        // values when their keys are missing, so a reply to this request leaves them as they were.
        GetDescriptionsPresenter g = new GetDescriptionsPresenter(29, resultListener, GetDescriptionsRsp.class);
        Bundle bundle = new Bundle();
        ArrayList<String> array = new ArrayList<>();
        array.add(GetDescriptionsPresenter.KEY_PUB_ERROR_CODE_TIP_VERSION);
        array.add(GetDescriptionsPresenter.KEY_PUB_ERROR_CODE_TIP_DOWNLOAD_URL);
        bundle.putStringArrayList("keys", array);
        g.sendRequest(bundle);
    }

    /**
     * Both requests use this listener, and their replies may arrive in any order. Each reply
     * overwrites only the values whose keys it contains.
     */
    private RequestResultListener resultListener = new RequestResultListener() {

        @Override
        public void onSuccess(int rspType, String resultCode, Object obj, Bundle reserved) {
            try {
                // A response that is not a GetDescriptionsRsp throws ClassCastException here. That
                // exception, and any other thrown while handling, is printed and dropped, so the
                // cached values stay as they were.
                handleGetDescription(resultCode, (GetDescriptionsRsp) obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int rspType, String resultCode, Object obj, Bundle reserved) {
            // Failures only reach the base listener, and the cached values are not touched.
            super.onFailure(rspType, resultCode, obj, reserved);
            // 回调数据出错可以用此方法

        }
    };


    private void handleGetDescription(String resultCode, GetDescriptionsRsp response) {
        List<GetDescriptionParameter> list = null;
        // Only result code "0" is handled; any other code leaves every cached field as it was. If
        // the reply has no parameter list, the loop below throws, onSuccess catches it, and
        // nothing is stored.
        if ("0".equals(resultCode)) {
            if (response == null)
                return;
            list = response
                    .getParameterList();

            // 关于内容
            String contentResult = null;
            // 关于产品
            String productResult = null;
            String spCodeApp = null;
            String pubErrorcodeTipVersion = null;
            String pubErrorCodeTipFileDownLoadUrl = null;
            // 优先遍历一下看有无相关内容
            for (GetDescriptionParameter description : list) {
                if (description != null
                        && GetDescriptionsPresenter.KEY_PUB_SUNSHINE_SP_CODE_APP
                        .equals(description.getKey())) {
                    spCodeApp = description.getValue();
                }
                if (description != null
                        && GetDescriptionsPresenter.KEY_PUB_PLATFORM_PRODUCT
                        .equals(description.getKey())) {
                    productResult = description.getValue();
                }
                if (description != null
                        && GetDescriptionsPresenter.KEY_PUB_PLATFORM_CONTENT
                        .equals(description.getKey())) {
                    contentResult = description.getValue();
                }
                if (description != null
                        && GetDescriptionsPresenter.KEY_PUB_ERROR_CODE_TIP_VERSION
                        .equals(description.getKey())) {
                    pubErrorcodeTipVersion = description.getValue();
                }
                if (description != null
                        && GetDescriptionsPresenter.KEY_PUB_ERROR_CODE_TIP_DOWNLOAD_URL
                        .equals(description.getKey())) {
                    pubErrorCodeTipFileDownLoadUrl = description.getValue();
                }

            }
            // The download URL is applied only together with a non-empty version. A URL that
            // arrives without a version is ignored.
            if (!TextUtils.isEmpty(pubErrorcodeTipVersion)) {

                PromptManager.getInstance().setNewestVersion(pubErrorcodeTipVersion);
                if (!TextUtils.isEmpty(pubErrorCodeTipFileDownLoadUrl)) {
                    PromptManager.getInstance().setDataUrl(pubErrorCodeTipFileDownLoadUrl);
                }
            }
            // spCode changes only when the SP code key was present, so a reply without that key
            // keeps the previous value. A present but empty value is stored, and getSpCode then
            // returns the fallback.
            if (spCodeApp != null) {
                if (spCodeApp != null) {
                    spCode = spCodeApp;
                } else {
                    spCode = "";
                }
            }
            // When the key is missing, the old value stays, and a field that is still null becomes
            // "". On a fresh instance, a start-up reply carrying only the tip keys turns both
            // product and content from null into "".
            if (productResult != null) {
                pubPlatfromProduct = productResult;
            } else if (pubPlatfromProduct == null) {
                pubPlatfromProduct = "";
            }

            if (contentResult != null) {
                pubPlatfromContent = contentResult;
            } else if (pubPlatfromContent == null) {
                pubPlatfromContent = "";
            }
            // Logs contentResult, which is this reply's value and may be null, next to the cached
            // product value.
            NLog.i("king", "====GetDescriptionsUtil handleGetDescription《《》》" + contentResult + " .. " + pubPlatfromProduct);

        }
    }

    /**
     * Null until a successful reply has been handled, and never null after that.
     */
    public String getPubPlatfromProduct() {

        return pubPlatfromProduct;
    }


    /**
     * 关于平台
     */
    public String getPubPlatfromContent() {

        return pubPlatfromContent;
    }

    /**
     * 移动生态环境SP
     */
    public String getSpCode() {

        // A null or empty spCode falls back to the fixed default code, so this getter never
        // returns null or "".
        if (TextUtils.isEmpty(spCode)) {
            return "698041";
        }

        return spCode;

    }


}
