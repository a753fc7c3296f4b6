/*
 * Parses the list of already-opened businesses into QueryBusinessStateEntity objects and posts it
 * to the caller's Handler. Transport failures go out as the inherited NET_ERR code. A parsed reply
 * ends in popMsg with RESP_ACTS_SUCCESS and the list, or RESP_FAILURE with a text. Results collect
 * in a field list that is shared by every response this instance handles.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.QueryBusinessStateEntity;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @description : 已开通的业务解析
 *
 */
public class QueryBusinessStateResolver extends HttpJsonResolver<JSONObject>
{
    public static final String tag = "RequestPreferentialResolver";
    public static final int RESP_FAILURE = 1;
    public static final int RESP_ACTS_SUCCESS = 2;
    /**
     * This list is never cleared here, so later responses on the same instance append to it.
     * Entries added before a parse error also stay in it.
     */
    private List<QueryBusinessStateEntity> list_data = new ArrayList<QueryBusinessStateEntity>();
    
    public QueryBusinessStateResolver(Handler handler)
    {
        super(handler);
    }

    @Override
    public void onResponseFailed(int statusCode, String content, Throwable error)
    {
        if (!TextUtils.isEmpty(content))
            handler.sendMessage(handler.obtainMessage(NET_ERR, content));
        else
            handler.sendMessage(handler.obtainMessage(NET_ERR));
    }

    @Override
    public void onResponseSuccess(JSONObject jsonObject)
    {
        if (jsonObject == null) {
            // 返回错误
            popMsg(RESP_FAILURE, "");
            return;
        }
        try
        {
            JSONObject json_obj = jsonObject.getJSONObject("queryBusListState_node");
            String resultCode = JsonUtils.getString(json_obj, "resultCode");
            String errCode = JsonUtils.getString(json_obj, "errorCode");
            // Only resultCode decides this branch; errCode is read but not tested. A null or
            // non-numeric code throws NumberFormatException, which sends RESP_FAILURE with "". A
            // code other than 1 sends errorMessage, which may be null.
            if(Integer.valueOf(resultCode) == 1)
            {
                // With resultCode 1 but no resultObj, neither branch posts, so the handler gets no
                // message for this reply.
                if(json_obj.has("resultObj"))
                {
                    JSONArray jaObj = json_obj.getJSONArray("resultObj");
                    int length = jaObj.length();
                    for(int i=0;i<length;i++)
                    {
                        JSONObject jsonObj = jaObj.getJSONObject(i);
                        QueryBusinessStateEntity entity = new QueryBusinessStateEntity();
                        // getString throws JSONException for any of these nine missing keys. That
                        // aborts the whole reply to RESP_FAILURE with "".
                        entity.setSid(jsonObj.getString("sid"));
                        entity.setBid(jsonObj.getString("bid"));
                        entity.setOpenEffectWay(jsonObj.getString("openEffectWay"));
                        entity.setCloseEffectWay(jsonObj.getString("closeEffectWay"));
                        entity.setNeedSMSCode(jsonObj.getString("needSMSCode"));
                        entity.setNeedValiPwd(jsonObj.getString("needValiPwd"));
                        entity.setIsOpen(jsonObj.getString("isOpen"));
                        entity.setEffectTime(jsonObj.getString("effectTime"));
                        entity.setCloseTime(jsonObj.getString("closeTime"));
                        // openNum is the only optional field.
                        if(jsonObj.has("openNum"))
                            entity.setOpenNum(jsonObj.getString("openNum"));
                        list_data.add(entity);
                    }
                    // Sent once after the loop, so an empty array still gives success with the
                    // list as it stands.
                    popMsg(RESP_ACTS_SUCCESS, list_data);
                }
            }else{
                // 返回错误
                popMsg(RESP_FAILURE, JsonUtils.getString(json_obj, "errorMessage"));
            }
        } catch (JSONException e)
        {
            // 返回错误
            popMsg(RESP_FAILURE, "");
        } catch (NumberFormatException e)
        {
            // 返回错误
            popMsg(RESP_FAILURE, "");
        }
    }

    private void popMsg(int what, Object obj)
    {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

}
