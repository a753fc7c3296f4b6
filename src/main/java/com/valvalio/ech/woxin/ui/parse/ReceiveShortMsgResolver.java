/*
 * Parses the received-message list from sms_node and sends it to the Handler as a
 * List<ShortMessageBean>. The flow runs from the null checks, through the resultCode and errorCode
 * test, to converting each data element. It ends with exactly one message: QUERY_RECEIVE_SUC with
 * the list, or QUERY_RECEIVE_FAIL with errorMessage or no payload. Transport errors go out as
 * NET_ERR, with the error text attached when it is non-empty.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.ShortMessageBean;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收短信列表
 * 
 */
public class ReceiveShortMsgResolver extends HttpJsonResolver<JSONObject> {
    public ReceiveShortMsgResolver(Handler handler) {
        super(handler);
    }
    public ReceiveShortMsgResolver(Handler handler, Context context) {
        super(handler, context);
    }

    public static final String tag = "ReceiveShortMsgResolver";
    /**
     * The success obj is a List<ShortMessageBean>, possibly empty; the failure obj is the
     * errorMessage String or null.
     */
    public static final int QUERY_RECEIVE_SUC = 20;
    public static final int QUERY_RECEIVE_FAIL = 21;

    @Override
    public void onResponseFailed(int snCode, String msg, Throwable error) {
        // The text is attached only when it is non-empty, so the receiver gets a String or a null
        // obj.
        if (!TextUtils.isEmpty(msg)) {
            handler.sendMessage(handler.obtainMessage(NET_ERR, msg));
        } else {
            handler.sendMessage(handler.obtainMessage(NET_ERR));
        }
    }

    @Override
    public void onResponseSuccess(JSONObject result) {

        if (result != null) {
            JSONObject smsNode = JsonUtils.getJSONObject(result, "sms_node");

            if (smsNode != null) {
                String errorCode = JsonUtils.getString(smsNode,"errorCode");
                String resultCode = JsonUtils.getString(smsNode,"resultCode");

                // Success needs resultCode exactly "1" and errorCode null or "". For example,
                // resultCode "0" goes to the else branch.
                if ((!TextUtils.isEmpty(resultCode) && "1".equals(resultCode))&&
                        (errorCode == null || "".equals(errorCode))){
                    // resultObj is looked up without a null check; the data lookup below is given
                    // whatever this lookup returned.
                    JSONObject resultObj = JsonUtils.getJSONObject(smsNode,"resultObj");

                    List<ShortMessageBean> messageList=new ArrayList<ShortMessageBean>(); //条目数据List<ShortMessageBean>格式
                    JSONArray messageArrays=JsonUtils.getJSONArray(resultObj,"data");
                    // When data is missing or empty, conversion is skipped and an empty list is
                    // still reported as success.
                    if (messageArrays!= null && messageArrays.length()>0) {
                        try{
                            for (int i=0,length=messageArrays.length();i<length;i++ ) {
                                // getJSONObject throws JSONException when an element is not an
                                // object, which sends control to the catch.
                                JSONObject messageObject =  messageArrays.getJSONObject(i);
                                ShortMessageBean messageBean=new ShortMessageBean();
                                String content = JsonUtils.getString(messageObject,"content");
                                if (content != null) {
                                    messageBean.setContent(content);
                                }
                                // The sender comes from the key spelled sendOjbect and is stored
                                // through setSendOjbect. A null value skips the setter, as with
                                // content and time.
                                String recObject = JsonUtils.getString(messageObject,"sendOjbect");
                                if (recObject != null) {
                                    messageBean.setSendOjbect(recObject);
                                }
                                String time = JsonUtils.getString(messageObject,"time");
                                if (time != null) {
                                    messageBean.setTime(time);
                                }
                                // Beans are added in array order, so the list keeps the server's
                                // order; a response with two data entries yields a two-element
                                // list.
                                messageList.add(messageBean);
                            }

                        }catch(JSONException e){
                            // A single bad element fails the whole request, and the messages
                            // converted so far are dropped.
                            handler.sendEmptyMessage(QUERY_RECEIVE_FAIL);
                            return ;
                        }

                    }

                    // Sent only after the loop has finished without error.
                    handler.sendMessage(handler.obtainMessage(QUERY_RECEIVE_SUC,
                            messageList));
                    return;
                } else{
                    // errorMessage is read only on this failure path and forwarded only when
                    // non-empty.
                    String errorMessage = JsonUtils.getString(smsNode, "errorMessage");
                    if (!TextUtils.isEmpty(errorMessage)) {
                        handler.sendMessage(handler.obtainMessage(QUERY_RECEIVE_FAIL,errorMessage));

                    } else {
                        handler.sendEmptyMessage(QUERY_RECEIVE_FAIL);
                    }
                    return;
                }
            }
        }
        // Reached only when the result or sms_node is missing; obj is null.
        handler.sendEmptyMessage(QUERY_RECEIVE_FAIL);
    }
}
