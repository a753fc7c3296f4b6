/*
 * Turns the JSON reply of the database update check into messages for the handler given in the
 * constructor. A failed request, a null body or a JSONException posts MSG_UPDATE_ERROR. When
 * dataUpdateNode is an object with resultCode "1" and resultObj.isNeedUpdate is true,
 * MSG_UPDATE_OK is posted with updateUrl as obj. Any other reply posts nothing, so the receiver
 * gets no signal.
 */
package com.valvalio.ech.woxin.services;

import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDbResolver extends HttpJsonResolver<JSONObject> {
    /**
     * Values for Message.what, read by TaskService's handler. They only need to differ from each
     * other.
     */
    public static final int MSG_UPDATE_OK = 0x88888888;
    public static final int MSG_UPDATE_ERROR = 0xC4444444;

    public UpdateDbResolver(Handler handler) {
        super(handler);
    }

    @Override
    public void onResponseFailed(int statusCode, String cntentToStr, Throwable error) {
        handler.sendEmptyMessage(MSG_UPDATE_ERROR);
    }

    @Override
    public void onResponseSuccess(JSONObject json) {
        if (null == json) {
            handler.sendEmptyMessage(MSG_UPDATE_ERROR);
            return;
        }

        if (json.has("dataUpdateNode")) {
            try {
                Object updateNodeObj = json.get("dataUpdateNode");
                // Reads the node only when it is a JSONObject. A string or array under
                // dataUpdateNode gives no message.
                if (updateNodeObj instanceof JSONObject) {
                    JSONObject updateNode = JsonUtils.getJSONObject(json, "dataUpdateNode");

                    String resultCode = JsonUtils.getString(updateNode, "resultCode");
                    // Any resultCode other than "1", a missing resultObj or isNeedUpdate false
                    // ends parsing without a message.
                    if ("1".equals(resultCode)) {
                        JSONObject returnMessage = JsonUtils.getJSONObject(updateNode,"resultObj");
                        if (null != returnMessage) {
                            Message message = new Message();
                            if (returnMessage.has("isNeedUpdate")) {
                                boolean isNeedUpdate = returnMessage.getBoolean("isNeedUpdate");
                                if (isNeedUpdate) {
                                    // getString throws JSONException when updateUrl is absent. The
                                    // catch below then posts MSG_UPDATE_ERROR.
                                    String updateUrl = returnMessage.getString("updateUrl");
                                    message.what = MSG_UPDATE_OK;
                                    message.obj = updateUrl;
                                    handler.sendMessage(message);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(MSG_UPDATE_ERROR);
            }
        }

    }
}
