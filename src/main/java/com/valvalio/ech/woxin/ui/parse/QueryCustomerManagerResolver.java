/*
 * Reads the customer-manager reply into one CustomerManagerBean and posts it to the caller's
 * Handler. onResponseSuccess checks bis_node's resultCode and errorCode, then copies three fields
 * from resultObj. Every failure path sends RESP_FAILURE, with the server's errorMessage when it is
 * non-empty and null otherwise.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.CustomerManagerBean;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description : 查询客户经理
 */
public class QueryCustomerManagerResolver extends HttpJsonResolver<JSONObject>
{
    public static final String TAG = "QueryBisHistoryResolver";
    public static final int RESP_FAILURE = 1;
    public static final int RESP_QUERY_CUSTORMER_MANAGER_SUCCESS = 2;

    public QueryCustomerManagerResolver(Handler handler)
    {
        super(handler);
    }

    public QueryCustomerManagerResolver(Handler handler, Context ctx)
    {
        super(handler, ctx);
    }

    @Override
    public void onResponseFailed(int statusCode, String content, Throwable error)
    {
        // A transport failure carries no text, the same as a parse error.
        popMsg(RESP_FAILURE, null);
    }

    @Override
    public void onResponseSuccess(JSONObject response)
    {
        if (response == null) {
            // 返回错误
            popMsg(RESP_FAILURE, null);
            return;
        }
        try
        {
            JSONObject bis_node = response.getJSONObject("bis_node");
            String resultCode = JsonUtils.getString(bis_node, "resultCode");
            String errCode = JsonUtils.getString(bis_node, "errorCode");
            String errMessage = JsonUtils.getString(bis_node, "errorMessage");
            // A null or non-numeric resultCode throws NumberFormatException and is caught below.
            // Success needs the value 1 and an errorCode that is null or "".
            if (Integer.valueOf(resultCode) == 1 && (errCode == null || (errCode != null && errCode.equals(""))))
            {
                // With a successful code but no resultObj, no message is posted for this reply.
                if (bis_node.has("resultObj"))
                {
                    JSONObject resultObj = bis_node.getJSONObject("resultObj");
                    CustomerManagerBean bean = new CustomerManagerBean();
                    // All three keys are required. getString throws JSONException when any of them
                    // is missing, so the bean is never sent half-filled.
                    bean.setName(resultObj.getString("name"));//姓名
                    bean.setPhoneNum(resultObj.getString("phoneNum"));//电话号码
                    bean.setGroupName(resultObj.getString("groupName"));//归属组
                    popMsg(RESP_QUERY_CUSTORMER_MANAGER_SUCCESS, bean);
                }
            }
            else
            {
                if (!TextUtils.isEmpty(errMessage))
                    popMsg(RESP_FAILURE, errMessage);
                else
                    popMsg(RESP_FAILURE, null);
            }
        } catch (JSONException e)
        {
            popMsg(RESP_FAILURE, null);
        } catch (NumberFormatException e)
        {
            popMsg(RESP_FAILURE, null);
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
