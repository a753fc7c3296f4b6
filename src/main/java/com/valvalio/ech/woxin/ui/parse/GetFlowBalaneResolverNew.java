/*
 * Parses a package-usage response into a Bundle for the caller's Handler. The Bundle can hold a
 * DashboardBean under "flowinfo", menu entries under "gridMenus", three red-packet strings and
 * home floors under "floors". onResponseSuccess reads "queryPkgUsedInfo_node", checks its codes,
 * then fills each section only when its JSON part is present, so the receiver must expect any key
 * to be absent. Dashboard totals are also cached in ACache under the logged-in mobile. Transport
 * failures and rejected results are both posted as GET_FLOW_BALANE_FAIL, which has the same number
 * as in GetFlowBalaneResolver.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.model.HomeFloor;
import com.valvalio.ech.woxin.model.flowandbill.DashboardBean;
import com.valvalio.ech.woxin.model.flowandbill.FlowGprsConvertBean;
import com.valvalio.ech.woxin.model.flowandbill.GprsGasStationBean;
import com.valvalio.ech.woxin.utils.ACache;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFlowBalaneResolverNew extends HttpJsonResolver<JSONObject> {
	public static final String tag = "GetFlowBalaneResolverNew";
	public static final int GET_FLOW_BALANE_SUC = 10022;
	public static final int GET_FLOW_BALANE_FAIL = 80176;
	public GetFlowBalaneResolverNew(Handler handler) {
		super(handler);
	}


	@Override
	public void onResponseFailed(int errorCode, String errorMessage,
			Throwable e) {
		// Unlike GetFlowBalaneResolver, transport failures use GET_FLOW_BALANE_FAIL rather than
		// NET_ERR, so the Handler sees one failure code for network errors and rejected results
		// alike.
		if(!TextUtils.isEmpty(errorMessage)){
			handler.sendMessage(handler.obtainMessage(GET_FLOW_BALANE_FAIL, errorMessage));
		}else{
			handler.sendEmptyMessage(GET_FLOW_BALANE_FAIL);
		}
	}

	@Override
	public void onResponseSuccess(JSONObject response) {
		Bundle bundle=new Bundle();
		if(response!=null){
	        JSONObject  queryPkgUsedInfo_node= JsonUtils.getJSONObject(response, "queryPkgUsedInfo_node");
			if(null!=queryPkgUsedInfo_node){
				String error=JsonUtils.getString(queryPkgUsedInfo_node, "errorCode");
				String   resultCode=JsonUtils.getString(queryPkgUsedInfo_node, "resultCode");
				String  errorMessage=JsonUtils.getString(queryPkgUsedInfo_node, "errorMessage");
				// The acceptance rule matches the other flow resolver: resultCode must be exactly
				// "1" and errorCode must be null or empty.
				if(!TextUtils.isEmpty(resultCode)&&"1".equals(resultCode)&&(error==null||"".equals(error))){
					JSONObject resultObj= JsonUtils.getJSONObject(queryPkgUsedInfo_node, "resultObj");
					// With no resultObj, the success message still goes out with an empty Bundle.
					if(null!=resultObj){
						//简单信息
						JSONObject dashboard= JsonUtils.getJSONObject(resultObj, "dashboard");
						if(null!=dashboard){
							DashboardBean bean=new DashboardBean();

							// Dashboard scalar fields are copied without any check, so whatever
							// JsonUtils returns for a key is stored as it is.
							bean.setLeftFlow(JsonUtils.getString(dashboard, "leftFlow"));
							bean.setExceeding(JsonUtils.getString(dashboard, "exceeding"));
							bean.setHighSpeedTotalFlow(JsonUtils.getString(dashboard, "highSpeedTotalFlow"));
							bean.setHighSpeedLeftFlow(JsonUtils.getString(dashboard, "highSpeedLeftFlow"));
							bean.setHighSpeedUsedFlow(JsonUtils.getString(dashboard, "highSpeedUsedFlow"));
							bean.setLowSpeedUsedFlow(JsonUtils.getString(dashboard, "lowSpeedUsedFlow"));
							bean.setDxTotalFlow(JsonUtils.getString(dashboard, "dxTotalFlow"));
							bean.setDxUsedFlow(JsonUtils.getString(dashboard, "dxUsedFlow"));
							bean.setDxLeftFlow(JsonUtils.getString(dashboard, "dxLeftFlow"));

							JSONArray gprsNames=JsonUtils.getJSONArray(dashboard, "gprsNames");
							// Each name list is set only when its array is non-empty. Otherwise
							// the bean keeps its list as constructed. Elements that cannot be read
							// as strings are logged and skipped; the three lists below follow the
							// same pattern.
							if(null!=gprsNames&&gprsNames.length()>0){
								List<String> gprsList=new ArrayList<>();
								for(int i=0;i<gprsNames.length();i++){
									try{
										gprsList.add(gprsNames.getString(i));
									}catch (JSONException e){
										e.printStackTrace();
									}
								}
								bean.setGprsNames(gprsList);
							}

							JSONArray highSpeedGprsNames=JsonUtils.getJSONArray(dashboard, "highSpeedGprsNames");
							if(null!=highSpeedGprsNames&&highSpeedGprsNames.length()>0){
								List<String> gprsList=new ArrayList<>();
								for(int i=0;i<highSpeedGprsNames.length();i++){
									try{
										gprsList.add(highSpeedGprsNames.getString(i));
									}catch (JSONException e){
										e.printStackTrace();
									}
								}
								bean.setHighSpeedGprsNames(gprsList);
							}

							JSONArray lowSpeedGprsNames=JsonUtils.getJSONArray(dashboard, "lowSpeedGprsNames");
							if(null!=lowSpeedGprsNames&&lowSpeedGprsNames.length()>0){
								List<String> gprsList=new ArrayList<>();
								for(int i=0;i<lowSpeedGprsNames.length();i++){
									try{
										gprsList.add(lowSpeedGprsNames.getString(i));
									}catch (JSONException e){
										e.printStackTrace();
									}
								}
								bean.setLowSpeedGprsNames(gprsList);
							}

							JSONArray dxGprsNames=JsonUtils.getJSONArray(dashboard, "dxGprsNames");
							if(null!=dxGprsNames&&dxGprsNames.length()>0){
								List<String> gprsList=new ArrayList<>();
								for(int i=0;i<dxGprsNames.length();i++){
									try{
										gprsList.add(dxGprsNames.getString(i));
									}catch (JSONException e){
										e.printStackTrace();
									}
								}
								bean.setDxGprsNames(gprsList);
							}

							bean.setTotalFlow(JsonUtils.getString(dashboard, "totalFlow"));
							bean.setUsedFlow(JsonUtils.getString(dashboard, "usedFlow"));
							bean.setUnit(JsonUtils.getString(dashboard, "unit"));
							bean.setTips(JsonUtils.getString(dashboard, "tips"));
							bean.setTipsUrl(JsonUtils.getString(dashboard, "tipsUrl"));
							bean.setBtnText(JsonUtils.getString(dashboard, "btnText"));
							bundle.putSerializable("flowinfo", bean);

							String mainAppMobile= MainApplication.getIns().getMainAppMobile();
							// The cache gets only used, total and unit, and only when a dashboard
							// was present. The other dashboard fields are not cached.
							if (!TextUtils.isEmpty(mainAppMobile)) {// 已登录状态，缓存余额值。
								ACache.get(MainApplication.getIns()).put(mainAppMobile + "_usedFlow", bean.getUsedFlow());
								ACache.get(MainApplication.getIns()).put(mainAppMobile + "_totalFlow", bean.getTotalFlow());
								ACache.get(MainApplication.getIns()).put(mainAppMobile + "_unit", bean.getUnit());
							}
						}

						//菜单
						JSONArray gprsGasStations= JsonUtils.getJSONArray(resultObj, "gprsGasStation");
						if(null!=gprsGasStations){
							List<GprsGasStationBean> list =new ArrayList<GprsGasStationBean>();
							// Keys here are upper case, and "RECOMMEND" feeds setRecommand.
							for(int i=0;i<gprsGasStations.length();i++){
								try {
									 JSONObject  gpgObj = gprsGasStations.getJSONObject(i);
									 GprsGasStationBean bean=new GprsGasStationBean();
									 bean.setImageurl(JsonUtils.getString(gpgObj, "IMAGEURL"));
									 bean.setName(JsonUtils.getString(gpgObj, "NAME"));
									 bean.setSort(JsonUtils.getInteger(gpgObj, "SORT"));
									 bean.setTips(JsonUtils.getString(gpgObj, "TIPS"));
									 bean.setUrl(JsonUtils.getString(gpgObj, "URL"));
									 bean.setRecommand(JsonUtils.getString(gpgObj, "RECOMMEND"));
									 list.add(bean);
								} catch (JSONException e) {
									// A bad menu element posts a failure message with the
									// exception text, but the loop goes on. The Handler can then
									// receive GET_FLOW_BALANE_FAIL and later GET_FLOW_BALANE_SUC
									// for the same response.
									handler.sendMessage(handler.obtainMessage(GET_FLOW_BALANE_FAIL,e.toString()));
									e.printStackTrace();
								}
							}
							bundle.putSerializable("gridMenus", (Serializable) list);
						}

						//红包
						JSONObject  floatFloor= JsonUtils.getJSONObject(resultObj, "floatFloor");
						// The red-packet fields go straight into the Bundle as strings. Without
						// "floatFloor", none of the three keys is set.
						if(null!=floatFloor){
							bundle.putString("redPkgName", JsonUtils.getString(floatFloor, "name"));
							bundle.putString("redPkgImg", JsonUtils.getString(floatFloor, "image"));
							bundle.putString("redPkgUrl", JsonUtils.getString(floatFloor, "url"));
						}

						//楼层
						JSONArray   floors =JsonUtils.getJSONArray(resultObj, "floors");
						if(null!=floors){
							List<HomeFloor> list =new ArrayList<HomeFloor>();
							for(int i=0;i<floors.length();i++){
								try {
									JSONObject  fObj=floors.getJSONObject(i);
									HomeFloor bean = new HomeFloor();
									bean.setHomeTypeId(JsonUtils.getInteger(fObj, "homeTypeId"));
									bean.setIsParentGOAL(JsonUtils.getBoolean(fObj, "isParentGOAL"));
									bean.setLogin(JsonUtils.getString(fObj, "login"));
									bean.setName(JsonUtils.getString(fObj, "name"));
									bean.setShow(JsonUtils.getString(fObj, "show"));
									bean.setStyleId(JsonUtils.getString(fObj, "styleId"));
									JSONArray   homeFloors =JsonUtils.getJSONArray(fObj, "homeFloors");
									// A floor joins the list only when it has a "homeFloors"
									// array. A floor without one is parsed and then dropped.
									if(null!=homeFloors){
										List<FloorEntity> feList =new ArrayList<FloorEntity>();
										for(int j=0;j<homeFloors.length();j++){
											try{
												JSONObject  feObj=homeFloors.getJSONObject(j);
												FloorEntity feBean =new FloorEntity();
												feBean.setContents(JsonUtils.getString(feObj, "contents"));
												feBean.setImage(JsonUtils.getString(feObj, "image"));
												feBean.setSort(JsonUtils.getInteger(feObj, "sort"));
												feBean.setType(JsonUtils.getInteger(feObj, "type"));
												feBean.setLogin(JsonUtils.getString(feObj, "login"));
												feBean.setUrl(JsonUtils.getString(feObj, "url"));
												feBean.setName(JsonUtils.getString(feObj, "name"));
												feBean.setSharingContent(JsonUtils.getString(feObj, "sharingContent"));
												feBean.setSharingLink(JsonUtils.getString(feObj, "sharingLink"));
												feBean.setStyle(JsonUtils.getString(feObj, "style"));
												feBean.setWsClick(JsonUtils.getString(feObj, "wsClick"));
												feList.add(feBean);
											} catch (JSONException e) {
												// A bad inner entry also posts a failure message and
												// skips only that entry. The floor is still added
												// with the entries that parsed.
												handler.sendMessage(handler.obtainMessage(GET_FLOW_BALANE_FAIL,e.toString()));
												e.printStackTrace();
											}
										}
										bean.setHomeFloors(feList);
										list.add(bean);
									}
								} catch (JSONException e) {
									handler.sendMessage(handler.obtainMessage(GET_FLOW_BALANE_FAIL,e.toString()));
									e.printStackTrace();
								}
							}
							// "floors" is put whenever the array exists, even if every floor was
							// dropped.
							bundle.putSerializable("floors", (Serializable) list);
						}
					}
					// This runs after every section, even if the loops above already posted
					// failure messages.
					handler.sendMessage(handler.obtainMessage(GET_FLOW_BALANE_SUC,bundle));
					return;
				}else if(!TextUtils.isEmpty(errorMessage)){
					// A rejected result with no errorMessage falls through to the empty failure
					// message below.
					handler.sendMessage(handler.obtainMessage(GET_FLOW_BALANE_FAIL,errorMessage));
					return;
				}
			} 
		}
		handler.sendEmptyMessage(GET_FLOW_BALANE_FAIL);
	}

	/**
	 * 设置积分信息
	 */
	private void setScoreBean(FlowGprsConvertBean dataBean, JSONArray cgArray, JSONObject brokenStageNode) throws JSONException {
		// Copies the integral and the link from the node. UNIT and VALUE are read only when
		// cgArray holds exactly one element; with zero or several elements those fields stay
		// unset. A first element that is not an object makes getJSONObject throw JSONException to
		// the caller.
		dataBean.setScoreIntegral(JsonUtils.getString(brokenStageNode,
				"integral"));
		dataBean.setScoreUrl(JsonUtils.getString(brokenStageNode, "url"));
		if (cgArray!=null && cgArray.length()==1){
			JSONObject object = cgArray.getJSONObject(0);
			if (object!=null){
				dataBean.setScoreUnit(JsonUtils.getString(object, "UNIT"));
				dataBean.setScoreValue(JsonUtils.getString(object, "VALUE"));
			}
		}
	}

	/**
	 * 设置语音信息
	 */
	private void setCallBean(FlowGprsConvertBean dataBean, JSONArray cgArray, JSONObject brokenStageNode)
		throws JSONException {
		// Mirrors setScoreBean for call data, taking the integral from "callLeft". The same
		// single-element rule applies to cgArray.
		dataBean.setCallIntegral(JsonUtils.getString(brokenStageNode,
				"callLeft"));
		dataBean.setCallUrl(JsonUtils.getString(brokenStageNode, "url"));
		if (cgArray!=null && cgArray.length()==1){
			JSONObject object = cgArray.getJSONObject(0);
			if (object!=null){
				dataBean.setCallUnit(JsonUtils.getString(object, "UNIT"));
				dataBean.setCallValue(JsonUtils.getString(object, "VALUE"));
			}
		}
	}

	public void onCancel() {
		super.onCancel();
		// Dismisses the progress dialog after the superclass cancel.
		DialogUtil.dismiss(httpDialog);
	}
}
