/*
 * Answers questions about the numbers from ViceNumberProvider, keyed by calling id, and shows the
 * powered-off prompt used before dialing. getGroupDatas rebuilds one row map per number on each
 * call, and isCloseByFuHao and getNumberByChooseCallingID scan those rows by their "four" key.
 * gotoFuHaoSeting broadcasts a request carrying the number and calling id, and finishes some
 * hosts.
 */
package com.cmic.numberportable.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cmic.numberportable.activity.CallDetailActivity;
import com.cmic.numberportable.activity.CreateMessageActivity;
import com.cmic.numberportable.bean.ViceNumberInfo;
import com.cmic.numberportable.dialog.DialogFactory;
import com.cmic.numberportable.log.Log;
import com.cmic.numberportable.provider.ViceNumberProvider;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 拨号区域弹框
 */
public class CallPhoneUtils {
	private static final String TAG = "CallPhoneUtils";

	private Context mContext;

	public CallPhoneUtils(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/*
	 * 检查副号是否关机，传递的值为副号ID
	 */
	public boolean isCloseByFuHao(String callingId) {
		// huhao boolean值，true：副号已关机；false：副号开机、不存在或为主号
		boolean huhao = false;
		// An empty id, no matching row and the id "0" all give false. Otherwise the result is true
		// only when the matching row carries the powered-off marker, meaning its Status was false.
		// Example: id "2" on a row with Status false gives true.
		if (!StringUtils.isEmpty(callingId)) {
			ArrayList<HashMap<String, String>> mGroupDatas = getGroupDatas();
			for (int k = 0; k < mGroupDatas.size(); k++) {
				HashMap<String, String> result = mGroupDatas.get(k);
				
				String mFourString = result.get("four");
				Log.d(TAG, "callingId = " + callingId + ", minor = " + mFourString);
				if (callingId.equals(mFourString)) {
					if (!("0").equals(callingId)) {
						String mThreeString = "已关机";
						huhao = ((mThreeString).equals(result
								.get("three")));
					}
					break;
				}
			}
		}
		return huhao;
	}

	/**
	 * Same row layout as CallPhone's choice list, plus "four" holding the raw CallingID for
	 * lookups; the provider is queried afresh each time.
	 */
	private ArrayList<HashMap<String, String>> getGroupDatas() {
		ArrayList<ViceNumberInfo> allNumberInfos = new ArrayList<ViceNumberInfo>();
		allNumberInfos = getAllViceNumberInfos();
		ArrayList<HashMap<String, String>> mGroupDatas = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < allNumberInfos.size(); i++) {
			HashMap<String, String> group = new HashMap<String, String>();
			group.put("main", "0".equals(allNumberInfos.get(i).CallingID) ? "主号"
					: "副号" + allNumberInfos.get(i).CallingID);
			group.put("minor", "0".equals(allNumberInfos.get(i).CallingID) ? SettingUtil
					.getMainNumber(mContext) : allNumberInfos.get(i).Number);
			group.put("three",
					(allNumberInfos.get(i).Status == true ? "" : "已关机"));
			group.put("four", allNumberInfos.get(i).CallingID);
			mGroupDatas.add(group);
		}
		return mGroupDatas;
	}

	/* 所有号码(包括主号以及副号) */
	private ArrayList<ViceNumberInfo> getAllViceNumberInfos() {
		return ViceNumberProvider.getViceNumbers(mContext, -2);
	}

	/*
	 * 通过副号选择返回具体号码
	 */
	public String getNumberByChooseCallingID(String callingID) {
		// Returns "minor" from the first matching row, which for "0" is the configured main
		// number. No match gives "", and a null callingID throws.
		String result = "";
		ArrayList<HashMap<String, String>> mGroupDatas = getGroupDatas();
		for (int k = 0; k < mGroupDatas.size(); k++) {
			HashMap<String, String> mHashMap = mGroupDatas.get(k);
			String mFourString = "";
			mFourString = mHashMap.get("four");
			if (callingID.equals(mFourString)) {
				result = mHashMap.get("minor");
				break;
			}
		}
		return result;
	}

	/*
	 * 拨号码弹框屏幕点击事件
	 */
	public DialogFactory showCallPhoneDialog(Context context, String callingId,
			View.OnClickListener listener) {
		// Creates a new dialog on each call, with fixed text. Confirm runs the caller's listener,
		// which must dismiss it; cancel dismisses it here.
		final DialogFactory dialog = new DialogFactory();
		dialog.getDialog(context, "提示", "该副号已关机,请先开机", "确定", "取消",
				listener, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismissDialog();
					}
				});
		return dialog;
	}

	/* 如果副号关机，跳转到关机界面 */
	public void gotoFuHaoSeting(Context context, String number, String callingId) {
		Intent intent = new Intent();
		intent.setAction("com.fuhao.callphone");
		intent.putExtra("callphone", number);
		intent.putExtra("callingId", callingId);
		intent.putExtra("isCalling", false);
		context.sendBroadcast(intent);
		// The context must be an Activity. CallDetailActivity and CreateMessageActivity get result
		// code 3 and are finished.
		Activity activity = (Activity) context;
		if (activity instanceof CallDetailActivity
				|| activity instanceof CreateMessageActivity) {
			activity.setResult(3);
			activity.finish();
		}
	}
}
