/*
 * Turns a flow-balance query response into a Bundle for the caller's Handler, and reports failures
 * to that same Handler. onResponseSuccess reads the "queryGprs_node" object and checks its result
 * and error codes. On success it copies the flow fields and any "likeIcons" entries into the
 * Bundle, and caches the flow values in ACache under the logged-in mobile. Its success and failure
 * codes are the same numbers as in GetFlowBalaneResolverNew, so a Handler cannot tell the two
 * resolvers apart by message code.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.HomeIconBean;
import com.valvalio.ech.woxin.utils.ACache;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFlowBalaneResolver extends HttpJsonResolver<JSONObject> {
	public static final String tag = "GetFlowBalaneResolver";
	public static final int GET_FLOW_BALANE_SUC = 10022;
	public static final int GET_FLOW_BALANE_FAIL = 80176;
	public GetFlowBalaneResolver(Handler handler) {
		super(handler);
	}


	@Override
	public void onResponseFailed(int errorCode, String errorMessage,
			Throwable e) {
		// Transport failures are posted as NET_ERR from the superclass, not GET_FLOW_BALANE_FAIL.
		// The message text goes in obj only when it is non-empty.
		if(!TextUtils.isEmpty(errorMessage)){
			handler.sendMessage(handler.obtainMessage(NET_ERR, errorMessage));
		}else{ 
			handler.sendMessage(handler.obtainMessage(NET_ERR));
		}
	}

	@Override
	public void onResponseSuccess(JSONObject response) {
		// The Bundle is filled only on the success path. A null response or a missing node falls
		// through to the empty failure message at the end.
		Bundle bundle=new Bundle();
		if(response!=null){ 
			JSONObject  queryGprs_node= JsonUtils.getJSONObject(response, "queryGprs_node"); 
			if(null!=queryGprs_node){
				String error=JsonUtils.getString(queryGprs_node, "errorCode");
				String   resultCode=JsonUtils.getString(queryGprs_node, "resultCode");
				String  errorMessage=JsonUtils.getString(queryGprs_node, "errorMessage");
				// Success needs resultCode to be exactly "1" and an errorCode that is null or
				// empty. Any other errorCode counts as failure, even when resultCode is "1".
				if(!TextUtils.isEmpty(resultCode)&&"1".equals(resultCode)&&(error==null||"".equals(error))){
					JSONObject resultObj= JsonUtils.getJSONObject(queryGprs_node, "resultObj");
					// If resultObj is missing, the success message is still sent, carrying an
					// empty Bundle.
					if(null!=resultObj){
						String usedFlow=JsonUtils.getString(resultObj, "usedFlow");
						String totalFlow=JsonUtils.getString(resultObj, "totalFlow");
						String unit=JsonUtils.getString(resultObj, "unit");
						String inAndOutFlow=JsonUtils.getString(resultObj, "inAndOutFlow");
						String ext=JsonUtils.getString(resultObj, "ext");
						
						JSONArray likeIcons=JsonUtils.getJSONArray(resultObj, "likeIcons");
						List<HomeIconBean> list = new ArrayList<HomeIconBean>();
						if(null!=likeIcons){
							// Each icon is parsed on its own. An element that is not a JSON object
							// throws, is logged and is left out, so the list can be shorter than
							// the array.
							for(int i=0;i<likeIcons.length();i++){
								try {
									JSONObject  gObj = likeIcons.getJSONObject(i);
									HomeIconBean bean=new HomeIconBean();
									bean.setId(JsonUtils.getInteger(gObj, "id"));
									String sharingLink=JsonUtils.getString(gObj, "sharingLink");
									// Each optional text field is set only when it is non-empty,
									// so an absent or blank value leaves the bean's own default in
									// place.
									if(!TextUtils.isEmpty(sharingLink)){
										bean.setSharingLink(sharingLink);
									}
									String platform=JsonUtils.getString(gObj, "platform");
									if(!TextUtils.isEmpty(platform)){
										bean.setPlatform(platform);
									}
									String jumpFlag=JsonUtils.getString(gObj, "jumpFlag");
									if(!TextUtils.isEmpty(jumpFlag)){
										bean.setJumpFlag(jumpFlag);
									}
									String sort=JsonUtils.getString(gObj, "sort");
									if(!TextUtils.isEmpty(sort)){
										bean.setSort(sort);
									}
									String name=JsonUtils.getString(gObj, "name");
									if(!TextUtils.isEmpty(name)){
										bean.setName(name);
									}
									String state=JsonUtils.getString(gObj, "state");
									if(!TextUtils.isEmpty(state)){
										bean.setState(state);
									}
									String image=JsonUtils.getString(gObj, "image");
									if(!TextUtils.isEmpty(image)){
										bean.setImage(image);
									}
									String loginFlag=JsonUtils.getString(gObj, "loginFlag");
									if(!TextUtils.isEmpty(loginFlag)){
										bean.setLoginFlag(loginFlag);
									}
									String sname=JsonUtils.getString(gObj, "sname");
									if(!TextUtils.isEmpty(sname)){
										bean.setSname(sname);
									}
									String sharingContent=JsonUtils.getString(gObj, "sharingContent");
									if(!TextUtils.isEmpty(sharingContent)){
										bean.setSharingContent(sharingContent);
									}
									String url=JsonUtils.getString(gObj, "url");
									if(!TextUtils.isEmpty(url)){
										bean.setUrl(url);
									}
									list.add(bean);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							// The "likeIcons" key is added only when the array exists. An empty
							// array still yields an empty list.
							bundle.putSerializable("likeIcons", (Serializable) list);
						}
						
						bundle.putString("usedFlow", usedFlow);
						bundle.putString("totalFlow", totalFlow);
						bundle.putString("unit", unit);
						bundle.putString("inAndOutFlow", inAndOutFlow);
						bundle.putString("ext", ext);
						
						String mainAppMobile= MainApplication.getIns().getMainAppMobile();
						// Only four values are cached, each keyed by the mobile plus a suffix; for
						// example, mobile "X" gives "X_usedFlow". "ext" goes into the Bundle but
						// not into the cache.
						if (!TextUtils.isEmpty(mainAppMobile)) {// 已登录状态，缓存余额值。
							ACache.get(MainApplication.getIns()).put(mainAppMobile+"_usedFlow", usedFlow);
							ACache.get(MainApplication.getIns()).put(mainAppMobile+"_totalFlow", totalFlow);
							ACache.get(MainApplication.getIns()).put(mainAppMobile+"_unit", unit);
							ACache.get(MainApplication.getIns()).put(mainAppMobile+"_inAndOutFlow", inAndOutFlow);
						} 
					}
					handler.sendMessage(handler.obtainMessage(GET_FLOW_BALANE_SUC,bundle));
					return;
				}else if(!TextUtils.isEmpty(errorMessage)){
					handler.sendMessage(handler.obtainMessage(GET_FLOW_BALANE_FAIL,errorMessage));
					return;
				}
			} 
		}
		handler.sendEmptyMessage(GET_FLOW_BALANE_FAIL);
	}
	
	public void onCancel() {
		super.onCancel();
		// After the superclass cancel, this also dismisses the request's progress dialog.
		DialogUtil.dismiss(httpDialog);
	}
}
