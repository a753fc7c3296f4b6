/*
 * Answers "scanQRCode" by starting the SDK's QR scan in the handler's Activity and returning a
 * JSON result to the JS callback. The SDK response is moved onto the Android main thread through a
 * single-item RxJava Observable, reduced to a status and an optional scanStr, and rebuilt by
 * buildResult. The handler must be built with a BridgeInfo, because every call reads
 * bridgeInfo.getActivity().
 */
package com.evrerel.universalapp.index.presenter.bridgehandlers;

import android.text.TextUtils;

import com.evrerel.universalapp.index.BaseBridgeHandler;
import com.evrerel.universalapp.index.model.BridgeInfo;
import com.evrerel.universalapp.sdk.HeJiaQinSdkCallNative;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public class QrScanBridgeHandler extends BaseBridgeHandler {

    public QrScanBridgeHandler(BridgeInfo bridgeInfo) {
        super("scanQRCode", bridgeInfo);
    }

    /**
     * scanStr is left out when empty, so a failed scan yields {"status":"-1"}; if put throws, the
     * exception is only logged and the partial object is still returned.
     */
    private String buildResult(String status, String scanStr) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", status);
            if (!TextUtils.isEmpty(scanStr)) {
                jsonObject.put("scanStr", scanStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void handler(String data, final CallBackFunction callback) {

        // With no callback there is nowhere to deliver a result, so the scan is not started at
        // all.
        if (callback == null) return;

        HeJiaQinSdkCallNative.getInstance().qrScan(new HeJiaQinSdkCallNative.CmccPublicSdkCallBack() {
            @Override
            public void responseCallBack(final String response) {
                // 切回主线程再回调给 js
                Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // "-1" stays when the response is empty, unparseable or has no status; for
                        // example, {"status":"0","scanStr":"abc"} overrides both defaults and
                        // comes back unchanged.
                        String status = "-1";
                        String scanStr = "";
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                status = jsonObject.optString("status", status);
                                scanStr = jsonObject.optString("scanStr", scanStr);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        callback.onCallBack(buildResult(status, scanStr));
                    }
                }, new Consumer<Throwable>() {
                    // Errors in the chain are swallowed, so if delivering the result throws, JS
                    // receives no reply.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });


            }
        }, bridgeInfo.getActivity());
    }
}
