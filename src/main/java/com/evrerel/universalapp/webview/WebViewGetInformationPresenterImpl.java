/*
 * Answers information requests that a web page sends over the JS bridge. getInformation reads the
 * request's "key" and refuses sensitive keys unless the host of the page set through
 * updateCurrentUrl is on the bridge's token whitelist. Values known locally are answered at once,
 * and any other key is forwarded to the platform use case under a fresh sequence id. The pending
 * callback waits in callBackMap until a WebViewGetInformation event with that id reaches onEvent,
 * so attach must run before forwarded requests for their replies to be delivered. reset fails
 * every pending callback, and detach stops event delivery.
 */
package com.evrerel.universalapp.webview;

import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.base.AppConstant;
import com.evrerel.universalapp.base.http2extension.BaseRequestTag;
import com.evrerel.universalapp.index.presenter.web.UrlProcesser;
import com.evrerel.universalapp.index.presenter.web.WebViewGetInformationPresenter;
import com.evrerel.universalapp.login.model.LoginTypeHelper;
import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.util.CommonUtil;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewGetInformationPresenterImpl implements WebViewGetInformationPresenter {
    private Context context;
    private IPlatformInformationUseCase useCase;
    private EventBus bus;
    private PersonalInfo personalInfo;
    private TokenProcesser tokenProcesser;
    private BridgeUseCase bridgeUseCase;


    /**
     * Pending bridge callbacks keyed by the sequence id sent with each forwarded request; onEvent
     * finds the right one by the id echoed back in the response tag.
     */
    private Map<String, CallBackFunction> callBackMap = new HashMap<>();
    /**
     * Address of the page now shown; getToken and isHostWhitelisted both derive the requesting
     * host from it, so it must be updated when the page changes, before that page's requests
     * arrive.
     */
    private String currentUrl;
    /**
     * Value handed back to the page on every failure path, so the page always gets an answer.
     */
    private static final String GET_INFORMATION_ERROR = "";


    public WebViewGetInformationPresenterImpl(Context context, IPlatformInformationUseCase useCase, BridgeUseCase bridgeUseCase, EventBus bus, PersonalInfo personalInfo) {
        this.useCase = useCase;
        this.context = context;
        this.bus = bus;
        this.bridgeUseCase = bridgeUseCase;
        this.personalInfo = personalInfo;
        // Built once, with the session id and pass id read at construction time.
        tokenProcesser = new TokenProcesser(context, CommonResource.getInstance().getSessionId(), personalInfo.getPassId());
    }

    @Override
    public void attach() {
        // The check makes repeated attach calls harmless, since EventBus rejects registering the
        // same subscriber twice.
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
    }

    @Override
    public void detach() {
        if (bus.isRegistered(this)) {
            bus.unregister(this);
        }
    }

    @Override
    public void reset() {
        // Each waiting page callback is answered with the error value so no request hangs, then
        // the map is emptied so that late responses are ignored.
        for (CallBackFunction callBackFunction : callBackMap.values()) {
            callBackFunction.onCallBack(GET_INFORMATION_ERROR);
        }
        callBackMap.clear();
    }

    @Override
    public void updateCurrentUrl(String url) {
        this.currentUrl = url;
    }

    private static final String KEY = "key";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PHONE = "phoneNumber";
    private static final String KEY_PASS_ID = "passId";
    private static final String KEY_JSESSION_ID = "JSESSIONID";
    private static final String KEY_CHANNEL_ID = "channelId";
    private static final String KEY_REAR = "area";
    private static final String KEY_PROVINCE_CODE = "provinceCode";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_LOGIN_TYPE = "loginType";
    private static final String KEY_HEMU_DEVICE_ID = "deviceId";
    private static final String KEY_GETEWAY_MAC = "gatewayMAC";
    private static final String KEY_GETEWAY_SN = "gatewaySN";


    @Override
    public void getInformation(String data, CallBackFunction callBackFunction) {
        if (callBackFunction == null) {
            return;
        }

        String key = null;
        try {
            // Any parse failure, including text that is not a JSON object, is caught and answered
            // with the error value.
            JSONObject jsonObject = JSON.parseObject(data);
            key = jsonObject.getString(KEY);
        } catch (Exception e) {
            e.printStackTrace();
            callBackFunction.onCallBack(GET_INFORMATION_ERROR);
            return;
        }

        if (key == null) {
            callBackFunction.onCallBack(GET_INFORMATION_ERROR);
            return;
        }

        // Phone number, device id, pass id and session id go only to whitelisted hosts; token has
        // the same host check inside getToken, and the remaining keys are answered for any page.
        if ((KEY_PHONE.equals(key) || KEY_HEMU_DEVICE_ID.equals(key) || KEY_PASS_ID.equals(key)
                || KEY_JSESSION_ID.equals(key)) && !isHostWhitelisted()) {
            callBackFunction.onCallBack(GET_INFORMATION_ERROR);
            return;
        }

        if (KEY_TOKEN.equals(key)) {
            getToken(callBackFunction);
        } else if (KEY_PHONE.equals(key)) {
            callBackFunction.onCallBack(personalInfo.getPhoneNo());
        } else if (KEY_REAR.equals(key)) {

            // The area key returns one JSON object, for example
            // {"provinceCode":..,"province":..,"cityCode":..,"city":..}, with all four taken from
            // personalInfo.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(KEY_PROVINCE_CODE, personalInfo.getProvinceCode());
            jsonObject.put("province", personalInfo.getProvince());
            jsonObject.put("cityCode", personalInfo.getCityCode());
            jsonObject.put("city", personalInfo.getCity());
            callBackFunction.onCallBack(jsonObject.toJSONString());

        } else if (KEY_HEMU_DEVICE_ID.equals(key)) {

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = telephonyManager.getDeviceId();
            // A null device id is reported as the error value rather than passed to the page.
            callBackFunction.onCallBack(deviceId == null ? GET_INFORMATION_ERROR : deviceId);

        } else if (KEY_LOGIN_TYPE.equals(key)) {
            LoginTypeHelper.LoginType loginType = LoginTypeHelper.getLoginType();
            // The login type is sent as the text of its numeric value, or as the error value when
            // none is set.
            callBackFunction.onCallBack(loginType == null ? GET_INFORMATION_ERROR : String.valueOf(loginType.value()));

        } else if (KEY_PASS_ID.equals(key)) {
            callBackFunction.onCallBack(personalInfo.getPassId());
        } else if (KEY_JSESSION_ID.equals(key)) {
            callBackFunction.onCallBack(CommonResource.getInstance().getSessionId());
        } else if (KEY_CHANNEL_ID.equals(key)) {
            callBackFunction.onCallBack(AppConstant.CHANNEL_ID);
        } else if(KEY_PROVINCE_CODE.equals(key)){
            callBackFunction.onCallBack(personalInfo.getProvinceCode());
        } else {
            // Unknown keys are resolved asynchronously: the callback is parked under a new
            // sequence id and answered later in onEvent.
            String seqId = CommonUtil.generateSeqId();
            callBackMap.put(seqId, callBackFunction);
            useCase.getInformation(seqId, key);
        }

    }

    /**
     * Sends the token only when the current page's host is on the whitelist; otherwise, or if
     * currentUrl is unset or cannot be parsed, it sends the error value.
     */
    private void getToken(final CallBackFunction callBackFunction) {

        if (TextUtils.isEmpty(currentUrl)) {
            callBackFunction.onCallBack(GET_INFORMATION_ERROR);
            return;
        }
        boolean hasPermission = false;

        try {
            // A parse exception leaves hasPermission false, so the request falls through to the
            // error reply.
            Uri uri = Uri.parse(currentUrl);

            String host = uri.getHost();
            if (!TextUtils.isEmpty(host) && bridgeUseCase.getTokenWhiteList().contains(host)) {
                hasPermission = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (hasPermission) {
            // The "${token}" template is handed to tokenProcesser, and whatever string it produces
            // on success goes to the page unchanged.
            tokenProcesser.process("${token}", new UrlProcesser.CallBack() {
                @Override
                public void onSuccess(String s) {
                    callBackFunction.onCallBack(s);
                }

                @Override
                public void onFail(String s) {
                    callBackFunction.onCallBack(GET_INFORMATION_ERROR);
                }
            });
        } else {
            callBackFunction.onCallBack(GET_INFORMATION_ERROR);
        }
    }

    /**
     * Applies the same host test as getToken, returning false when the URL is empty, has no host
     * or cannot be parsed.
     */
    private boolean isHostWhitelisted() {
        if (TextUtils.isEmpty(currentUrl)) {
            return false;
        }
        try {
            String host = Uri.parse(currentUrl).getHost();
            return !TextUtils.isEmpty(host) && bridgeUseCase.getTokenWhiteList().contains(host);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Runs on the main thread for each WebViewGetInformation event while attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlatformInformationEventRepertory.WebViewGetInformation webViewGetInformation) {
        BaseRequestTag baseRequestTag = webViewGetInformation.getTag();
        // Events with no tag, or with a sequence id this presenter is not waiting on (for example
        // after reset), are ignored.
        if (baseRequestTag == null) {
            return;
        }
        String seqId = baseRequestTag.getSeqId();
        CallBackFunction callBackFunction = callBackMap.get(seqId);
        if (callBackFunction == null) {
            return;
        }
        // Only the status code "1000000" passes the returned data to the page; any other code
        // yields the error value.
        if ("1000000".equals(webViewGetInformation.getStatus().code())) {
            callBackFunction.onCallBack(webViewGetInformation.getData());
        } else {
            callBackFunction.onCallBack(GET_INFORMATION_ERROR);
        }
    }
}
