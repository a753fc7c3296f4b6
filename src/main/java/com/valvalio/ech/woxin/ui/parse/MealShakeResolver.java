/*
 * Parses the shake-for-meal response, mapping each entry of find_node.resultObj to a SharkMeal,
 * and posts RESP_SUCCESS with the list or RESP_FAILURE with a message. It uses org.json's strict
 * getters, so a missing key throws JSONException, including any of the eight fields in an entry.
 * That exception turns the whole reply into RESP_FAILURE with the fixed text.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.SharkMeal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MealShakeResolver extends HttpJsonResolver<JSONObject>{
	public static final String TAG = "TransRealNameResolver";
	public static final int RESP_FAILURE = 1 ;
    public static final int RESP_SUCCESS = 2 ;
    
    public MealShakeResolver (Handler handler)
    {
        super (handler);
    }
    
    public MealShakeResolver (Handler handler, Context  context)
    {
        super (handler,context);
    }

	@Override
	public void onResponseSuccess(JSONObject result) {
        try {
            JSONObject obj = result.getJSONObject("find_node");
            if("1".equals(obj.getString("resultCode"))){
            	JSONArray entiyArray = obj.getJSONArray("resultObj");
            	 List<SharkMeal> mealList = new ArrayList<SharkMeal>();
            	
            	// An empty resultObj array counts as failure and reports the server's
            	// errorMessage; if that key is missing, the catch below reports the fixed text
            	// instead.
            	if(entiyArray == null || entiyArray.length() <= 0)
            	{
            		popMsg(RESP_FAILURE, obj.getString("errorMessage"));
            		return;
            	}
            	
            	for (int i = 0; i < entiyArray.length(); i++) {

    				JSONObject jsonObject = (JSONObject) entiyArray.opt(i);

    				SharkMeal mentity = new SharkMeal();
    				mentity.setArea(jsonObject.getString("area"));
    				mentity.setChannel(jsonObject.getString("channel"));
    				mentity.setDesc(jsonObject.getString("desc"));
    				mentity.setIsLocal(jsonObject.getString("isLocal"));
    				mentity.setName(jsonObject.getString("name"));// 套餐名称
    				mentity.setPrice(jsonObject.getString("price"));// 价格
    				mentity.setUrl(jsonObject.getString("url"));// 套餐相关url
    				mentity.setValidate(jsonObject.getString("validate"));

    				mealList.add(mentity);

    			}
            	popMsg(RESP_SUCCESS, mealList);
            	
            }else{
            	 popMsg (RESP_FAILURE, obj.getString("errorMessage"));
            }
           
        }
        catch (JSONException e)
        {
            e.printStackTrace ();
            popMsg (RESP_FAILURE, "获取套餐数据异常！");
        }
        
	}

	@Override
	public void onResponseFailed(int errorCode, String content, Throwable error) {
		// Transport failures report the same fixed text as a parse failure, so the receiver cannot
		// tell the two apart.
		popMsg (RESP_FAILURE, "获取套餐数据异常！");
	}
	/**
	 * Builds a new Message with the given what and obj and posts it to the inherited handler.
	 */
	private void popMsg(int what, Object object){
		Message msg = new Message ();
		msg.what = what;
		msg.obj = object;
		handler.sendMessage (msg);
	}

}
