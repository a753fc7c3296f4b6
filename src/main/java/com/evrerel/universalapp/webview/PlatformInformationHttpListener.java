/*
 * Turns an HTTP response into a WebViewGetInformation event on the bus. The event carries the JSON
 * data as a string, together with the response status and the original request tag.
 */
package com.evrerel.universalapp.webview;

import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.base.http2.Response;
import com.evrerel.universalapp.base.http2extension.BaseRequestTag;
import com.evrerel.universalapp.base.http2extension.BusHttpListener;
import com.evrerel.universalapp.base.http2extension.Status;

import org.greenrobot.eventbus.EventBus;

public class PlatformInformationHttpListener extends BusHttpListener<String> {


    public PlatformInformationHttpListener(EventBus bus) {
        super(bus);
    }

    @Override
    public void onResult(String result, Status status, BaseRequestTag tag) {
        mBus.post(new PlatformInformationEventRepertory.WebViewGetInformation(result, status, tag));
    }

    @Override
    public void processResponse( Response response ) {

        BaseRequestTag tag = (BaseRequestTag) response.request().tag();
        Status status = new Status(resultCode, resultMessage);

        JSONObject data = null;
        // The data object is read only for result code 1000000. For any other code, or when data
        // is absent, the event carries an empty string, so subscribers must check the status.
        if (String.valueOf("1000000").equals(resultCode)) {
            data = resultObject.getJSONObject("data");
        }
        onResult(data == null ? "" : data.toJSONString(), status, tag);
    }
}
