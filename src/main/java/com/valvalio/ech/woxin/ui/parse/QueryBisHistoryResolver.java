/*
 * Reads a business-handling history reply into DoBusinessHistoryEntity objects and posts the list
 * to the caller's Handler. onResponseSuccess walks bis_his_node.resultObj and copies each present
 * field into a new entity. popMsg then sends RESP_QUERY_BIS_HISTORY_SUCCESS with the list, or
 * RESP_FAILURE with an error text or null. The list lives in a field, so every response handled by
 * one instance shares it.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.DoBusinessHistoryEntity;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryBisHistoryResolver extends HttpJsonResolver<JSONObject>
{
    public static final String TAG = "QueryBisHistoryResolver";
    public static final int RESP_FAILURE = 1;
    public static final int RESP_QUERY_BIS_HISTORY_SUCCESS = 2;
    /**
     * This list is never cleared here. A second response on the same instance appends to the
     * entries already sent, and each success message carries this same list object.
     */
    private List<DoBusinessHistoryEntity> list_data = new ArrayList<DoBusinessHistoryEntity>();

    public QueryBisHistoryResolver(Handler handler)
    {
        super(handler);
    }

    public QueryBisHistoryResolver(Handler handler, Context ctx)
    {
        super(handler, ctx);
    }

    @Override
    public void onResponseFailed(int statusCode, String content, Throwable error)
    {
        // 返回错误
        popMsg(RESP_FAILURE, "");
    }

    @Override
    public void onResponseSuccess(JSONObject response)
    {
        if (response == null) {
            // 返回错误
            popMsg(RESP_FAILURE, "");
            return;
        }
        try
        {
            // getJSONObject throws JSONException when bis_his_node is absent, which ends in the
            // failure catch below.
            JSONObject bis_node = response.getJSONObject("bis_his_node");
            String resultCode = JsonUtils.getString(bis_node, "resultCode");
            String errCode = JsonUtils.getString(bis_node, "errorCode");
            String errMessage = JsonUtils.getString(bis_node, "errorMessage");
            // Integer.valueOf throws NumberFormatException for a null or non-numeric resultCode,
            // so those cases also end as RESP_FAILURE with null. Success needs the value 1 and an
            // errorCode that is null or "".
            if (Integer.valueOf(resultCode) == 1 && (errCode == null || (errCode != null && errCode.equals(""))))
            {
                // Without resultObj the success reply carries no new entries.
                if (bis_node.has("resultObj"))
                {
                    JSONArray resultArray = bis_node.getJSONArray("resultObj");
                    // An empty array skips the loop but still posts success with the list as it
                    // stands.
                    if (resultArray != null && resultArray.length() > 0)
                    {
                        for (int i = 0; i < resultArray.length(); i++)
                        {
                            JSONObject jsonObj = resultArray.getJSONObject(i);
                            DoBusinessHistoryEntity entity = new DoBusinessHistoryEntity();
                            // Each field is set only when its key exists. An element with none of
                            // these keys still adds an entity with default fields.
                            if (jsonObj.has("proInfo"))
                            {
                                entity.setProInfo(jsonObj.getString("proInfo"));
                            }
                            if (jsonObj.has("brandType"))
                            {
                                entity.setBrandType(jsonObj.getString("brandType"));
                            }
                            if (jsonObj.has("operateDate"))
                            {
                                entity.setOperateDate(jsonObj.getString("operateDate"));
                            }
                            if (jsonObj.has("bisNum"))
                            {
                                entity.setBisNum(jsonObj.getString("bisNum"));
                            }
                            if (jsonObj.has("cost"))
                            {
                                entity.setCost(jsonObj.getString("cost"));
                            }
                            if (jsonObj.has("proName"))
                            {
                                entity.setProName(jsonObj.getString("proName"));
                            }
                            if (jsonObj.has("channel"))
                            {
                                entity.setChannel(jsonObj.getString("channel"));
                            }
                            list_data.add(entity);
                        }
                    }
                }
                // 返回成功
                popMsg(RESP_QUERY_BIS_HISTORY_SUCCESS, list_data);
            }
            else
            {
                // 返回错误
                if (!TextUtils.isEmpty(errMessage))
                    popMsg(RESP_FAILURE, errMessage);
                else
                    popMsg(RESP_FAILURE, null);
            }
        } catch (NumberFormatException e)
        {
            // The failure payloads differ: onResponseFailed and a null response send "", while
            // parse errors and an empty errMessage send null.
            popMsg(RESP_FAILURE, null);
        } catch (JSONException e)
        {
        	popMsg(RESP_FAILURE, null);
        }
    }

    /**
     * Builds a fresh Message and sends it through the inherited handler.
     */
    private void popMsg(int what, Object obj)
    {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }
}
