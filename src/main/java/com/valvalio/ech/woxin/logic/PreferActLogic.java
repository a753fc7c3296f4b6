/*
 * Posts three activity requests to the server: the activity types, the activities of one type, and
 * a subscription to one activity. The two query methods send results straight to the caller's
 * Handler through their resolvers. The subscription reports to this object's own handler, whose
 * handleMessage turns the outcome into a tip.
 */
package com.valvalio.ech.woxin.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.ui.parse.AttentActResolver;
import com.valvalio.ech.woxin.ui.parse.QueryActTypeResolver;
import com.valvalio.ech.woxin.ui.parse.QueryPreActInfosResolver;
import com.loopj.android.http.RequestHandle;

public class PreferActLogic implements Handler.Callback {
	private Context mContext;
	/**
	 * Handler(Callback) takes the Looper of the thread that builds this object, so handleMessage
	 * below runs on that thread.
	 */
	Handler handler = new Handler(this);
	
	public PreferActLogic(Context mContext) {
		super();
		this.mContext = mContext;
	}
	private QueryActTypeResolver queryActTypeResolver;
	/**
	 * 查询活动类型
	 */
	public RequestHandle sendQueryActType(Handler handler){
		if(handler==null)return null;
		if(queryActTypeResolver==null){
			// The resolver is created only on the first call, so the Handler from any later call
			// is ignored and results keep going to the first Handler passed.
			queryActTypeResolver = new QueryActTypeResolver(handler);
		}
		String param = "jsonParam=[{\"dynamicURI\":\"/youhuiAct\",\"dynamicParameter\":{\"method\":\"queryActivtyType\"},\"dynamicDataNodeName\":\"queryActNode\"}]";
		return HttpRequestClient.postMyServer(mContext, param, queryActTypeResolver);
	}
	private QueryPreActInfosResolver queryPreActInfosResolver;
	/**
	 * 根据活动类型查询活动信息
	 */
	public RequestHandle sendQueryPreActInfos(Handler handler,String typeId){
		if(handler==null||typeId==null)return null;
		if(queryPreActInfosResolver==null){
			queryPreActInfosResolver = new QueryPreActInfosResolver(handler);
		}
		String param = "jsonParam=[{\"dynamicURI\":\"/youhuiAct\",\"dynamicParameter\":{\"method\":\"queryActivtyInfos\",\"typeId\":\"@1\"},\"dynamicDataNodeName\":\"queryActNode\"}]";
		// typeId goes through HttpUtils.replace into the template, whose typeId value is the
		// marker @1.
		param = HttpUtils.replace(param, typeId);
		return HttpRequestClient.postMyServer(mContext, param, queryPreActInfosResolver);
	}
	
	private AttentActResolver  attentActResolver;
	/**
	 * 活动通知接口
	 */
	public RequestHandle sendAttentAct(String activityId){
		if(attentActResolver==null){
			// This resolver is bound to the internal handler, not to a caller's, so subscription
			// results show up only as tips.
			attentActResolver = new AttentActResolver(handler);
		}
		String param = "jsonParam=[{\"dynamicURI\":\"/youhuiAct\",\"dynamicParameter\":{\"method\":\"attentionActivity\",\"activityId\":\"@1\"},\"dynamicDataNodeName\":\"queryActNode\"}]";
		param = HttpUtils.replace(param, activityId);
		return HttpRequestClient.postMyServer(mContext, param, attentActResolver);
		
	}
	@Override
	public boolean handleMessage(Message msg) {
		// ATTENT_ACT_SUC shows the success tip. NET_ERR, NET_TIME_OUT and ATTENT_ACT_FAIL show obj
		// when it is a String, else the generic failure text.
		switch(msg.what){
		case AttentActResolver.ATTENT_ACT_SUC:
			MainApplication.getIns().tip(mContext.getString(R.string.acti_notity_suc));
			break;
		case HttpJsonResolver.NET_ERR:
		case HttpJsonResolver.NET_TIME_OUT:
		case AttentActResolver.ATTENT_ACT_FAIL:
			if(msg.obj!=null&&msg.obj instanceof String){
				String errorMeg = (String) msg.obj;
				MainApplication.getIns().tip(errorMeg);
			}else{
				// A failure message without text, such as an empty NET_ERR, falls back to the
				// acti_notity_fail string.
				MainApplication.getIns().tip(mContext.getString(R.string.acti_notity_fail));
			}
			break;
		}
		// Returning false lets the Handler fall back to its own handleMessage, which this plain
		// Handler leaves empty.
		return false;
	}
}
