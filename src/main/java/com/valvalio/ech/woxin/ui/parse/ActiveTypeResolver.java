/*
 * Parses the message-type list into UiMsgTypeModel objects and reports it to the Handler.
 * onResponseSuccess needs messageType_Node with resultCode "1" and an empty errorCode. It then
 * maps each resultObj entry's fTypeId, fSort and fTypeName onto a model and sends JSON_DATA with
 * the list. A null body, a missing node, another result code or a JSON error sends JSON_ERROR,
 * carrying the server's errorMessage as obj when it is non-empty. Transport failures send the base
 * class's NET_ERR.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.UiMsgTypeModel;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveTypeResolver extends HttpJsonResolver<JSONObject> {
    
    /**
     * Message what codes for the Handler; REFRESH_DATA is not sent by this class.
     */
    public static final int JSON_DATA = 1011; 
    public static final int JSON_ERROR = 1012; 
    public static final int REFRESH_DATA = 1013; 
    public ActiveTypeResolver(Handler handler) {
        super(handler);
    }

    /**
     * 请求失败
     */
    public void onResponseFailed(int arg0, String errStr, Throwable throwable) {
        // The error text is attached as obj only when it is non-empty, so the receiver must handle
        // NET_ERR both with and without a String payload.
        if (!TextUtils.isEmpty(errStr)) {
            handler.sendMessage(handler.obtainMessage(NET_ERR, errStr));
        } else {
            handler.sendMessage(handler.obtainMessage(NET_ERR));
        }
    }

    /**
     * 请求成功 JSON 解析
     */
    public void onResponseSuccess(JSONObject t) {
        // A null body cannot be parsed and is reported as a JSON error with no payload.
        if (t == null)
            handler.sendEmptyMessage(JSON_ERROR);
        else{
            // {"messageType_Node":{"resultCode":1,"resultObj":[{"fSort":1,"fTypeId":"1","fTypeName":"教育"},{"fSort":2,"fTypeId":"2","fTypeName":"健康"}]}}
            JSONObject messageType_Node = JsonUtils.getJSONObject(t, "messageType_Node");
            if (messageType_Node != null) {
                String resultCode = JsonUtils.getString(messageType_Node, "resultCode");
                //错误码
                String errorCode = JsonUtils.getString(messageType_Node, "errorCode");
              //错误信息
                String errorMessage = JsonUtils.getString(messageType_Node, "errorMessage");
                // Success needs resultCode "1" together with an errorCode that is null or empty; a
                // "1" that comes with any error code is treated as a failure.
                if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode)
                        && (errorCode == null || "".equals(errorCode))) {
                    try {
                        JSONArray resultObj_array = JsonUtils.getJSONArray(messageType_Node, "resultObj");
                        List<UiMsgTypeModel> list = new ArrayList<UiMsgTypeModel>();
                        list.clear();
                        for (int i = 0; i < resultObj_array.length(); i++) {
                            UiMsgTypeModel uiMsgType = new UiMsgTypeModel();
                            // getJSONObject throws JSONException when an element is not an object,
                            // which abandons the whole list and sends JSON_ERROR.
                            JSONObject ui = resultObj_array.getJSONObject(i);
                            //类型ID
                            String fTypeId = JsonUtils.getString(ui, "fTypeId");
                            // Null fields are left unset rather than written, so the model keeps
                            // its own defaults for them.
                            if (fTypeId != null) {
                            	uiMsgType.setTypeId(fTypeId);
                            }
                            //排序
                            long fSort = JsonUtils.getLong(ui, "fSort");
                            // A value of -1 is skipped and the model keeps its default order; for
                            // example, fSort 2 is stored as order 2.
                            if (-1 != fSort) {
                            	uiMsgType.setOrder((fSort));
                            }
                            //类型名称
                            String fTypeName = JsonUtils.getString(ui, "fTypeName");
                            if (fTypeName != null) {
                            	uiMsgType.setName(fTypeName);
                            }
                            list.add(uiMsgType);
                        }
                        handler.sendMessage(handler.obtainMessage(JSON_DATA, list));
                    } catch (JSONException e) {
                    	// 当接口返回的JSON数据解析成错误时会走这个
                        handler.sendEmptyMessage(JSON_ERROR);
                    }
                } else if (!TextUtils.isEmpty(errorMessage)) {
                    // On failure, the server's errorMessage is forwarded when it is non-empty;
                    // otherwise JSON_ERROR goes out with no payload.
                    handler.sendMessage(handler.obtainMessage(JSON_ERROR, errorMessage));
                } else {
                    handler.sendEmptyMessage(JSON_ERROR);
                }
            } else {
                handler.sendEmptyMessage(JSON_ERROR);
            }
        }
    }
}
