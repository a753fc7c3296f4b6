/*
 * Refreshes the stored secondary numbers from the server on a background thread and reports the
 * outcome through HdhSDK status setters and optional Handler messages. execute snapshots the local
 * list and requests user info; updateViceInfo filters the returned sub-phones through addVice,
 * compares them with the snapshot in IsUpdateVice, and on change saves them, broadcasts an update
 * and syncs contacts. Context, handler, phone and channel code are static and replaced on each
 * getInstance call.
 */
package com.cmic.numberportable.vice;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.cmic.numberportable.bean.ViceNumberInfo;
import com.cmic.numberportable.log.Log;
import com.cmic.numberportable.net.SDKHttpController;
import com.cmic.numberportable.net.request.UserInfoRequest;
import com.cmic.numberportable.net.response.UserInfoResponse;
import com.cmic.numberportable.provider.ContactInfoProvider;
import com.cmic.numberportable.provider.GuideProvider;
import com.cmic.numberportable.provider.ViceNumberProvider;
import com.cmic.numberportable.sdk.HdhSDK;
import com.cmic.numberportable.utils.GlobalData;
import com.cmic.numberportable.utils.NetUtil;
import com.cmic.numberportable.utils.SettingUtil;

import java.util.ArrayList;
import java.util.List;

public class UpdateViceInfo {
	private static UpdateViceInfo instance;
	private static Context context;
	private static String phone;
	private static String channelCode;
	public static boolean isFinish = true;
	/**
	 * Snapshot taken at the start of each run; viceNumberList_1 holds the server's filtered list
	 * for comparison.
	 */
	ArrayList<ViceNumberInfo> viceNumberList = null;
	ArrayList<ViceNumberInfo> viceNumberList_1 = null;
	public static long smsCodeTime = 0;
	public static long insertTime = 0;
	public static int haveVice = 0;
	private static Handler handler;
	private static final String BUSINESS_STATE_OK = "0";
	private static Application appication;

	/**
	 * The instance is created once, but the static fields are overwritten on every call, even when
	 * an instance already exists.
	 */
	public static UpdateViceInfo getInstance(Context mContext, String mChannelCode,
			String mPhone, Handler mHandler) {
		context = mContext;
		handler = mHandler;
		appication = (Application) context.getApplicationContext();
		channelCode = mChannelCode;
		phone = mPhone;
		if (instance == null)
			instance = new UpdateViceInfo();
		return instance;
	}

	public void execute() {
		new Thread() {
			@Override
			public void run() {
				try {
					isFinish = false;
					haveVice = 0;
					viceNumberList = ViceNumberProvider.getNumbers(context, true);
					HdhSDK.setUpdateViceFinish(false);
					// With no network code 6 is published, yet the run still continues to
					// getUserInfo.
					if (!NetUtil.checkNetStatus(context)) {
						HdhSDK.setIsUpdateViceSuccess(2);
						publishProgress(6);
					}
					GlobalData.isCmWap = false;
					getUserInfo();
					Log.e("result","result:"+HdhSDK.getIsUpdateViceSuccess());
					
				} catch (Exception e) {
					e.printStackTrace();
					publishProgress(2);
				}
				// Reached on both the normal and exception paths; code 0 only sets the finish
				// flags, with no handler message.
				publishProgress(0);
			}
		}.start();
	}

	private void getUserInfo() {
		// Without an auth code no request is made.
		if (TextUtils.isEmpty(HdhSDK.authCode)) return;
		SDKHttpController.getDefault(context, HdhSDK.passWord).postInfoRequest(HdhSDK.authCode, new UserInfoRequest.UserInfoCallback() {
			@Override
			public void onSuccess(UserInfoResponse response) {
				updateViceInfo(response.getSubPhoneList());
			}

			@Override
			public void onFailure(String msg) {
				// Failure text "0x0x0x" maps to code 2, any other text to code 8.
				if ("0x0x0x".equals(msg))
					publishProgress(2);
				else
					publishProgress(8);
			}
		});
	}

	private void updateViceInfo(List<UserInfoResponse.SubPhone> subPhoneList) {
		// A null or empty server list, or one with no active entries after filtering, gives code
		// 4; changed numbers give code 1 and unchanged ones code 3.
		if (subPhoneList != null && subPhoneList.size() != 0) {
			viceNumberList_1 = new ArrayList<ViceNumberInfo>();
			addVice(subPhoneList);
			if (viceNumberList_1.size() > 0) {
				if (IsUpdateVice()) {
					if (!GuideProvider.getChooseCallingIDForSave(context).equals("200")) {
						GuideProvider.saveChooseCallingIDForSave(context, "2000");
					}
					ViceNumberProvider.updateViceNumbers(context, viceNumberList_1);
					publishProgress(1);
					updateNotification();
					saveContacts();
				} else {
					publishProgress(3);
				}
			} else {
				publishProgress(4);
			}
		} else {
			publishProgress(4);
		}
	}

	/**
	 * Appends to viceNumberList_1, which must already exist (updateViceInfo creates it); entries
	 * whose business value is not "0" are skipped.
	 */
	public void addVice(List<UserInfoResponse.SubPhone> subPhoneList) {
		String type01_number = "";
		if (subPhoneList != null && subPhoneList.size() > 0) {
			for (UserInfoResponse.SubPhone subPhone : subPhoneList) {
				ViceNumberInfo ViceNumberInfo_1 = new ViceNumberInfo();
				if (!BUSINESS_STATE_OK.equals(subPhone.getBusiness()))
					continue;
				ViceNumberInfo_1.CallingID = subPhone.getOrder();
				ViceNumberInfo_1.Number = subPhone.getSubphone();
				ViceNumberInfo_1.NickName = subPhone.getAlias() == null ? ""
						: subPhone.getAlias();
				if (subPhone.getState() != null
						&& subPhone.getState().length() != 0) {
					ViceNumberInfo_1.state = subPhone.getState();
					ViceNumberInfo_1.CallingPfx = subPhone.getState();
					// A state starting with 1 sets Status false and any other digit true; a
					// missing state defaults to "100000000" with Status false.
					if (Integer.parseInt(subPhone.getState().substring(0, 1)) == 1) {
						ViceNumberInfo_1.Status = false;
					} else
						ViceNumberInfo_1.Status = true;
				} else {
					ViceNumberInfo_1.state = "100000000";
					ViceNumberInfo_1.CallingPfx = "100000000";
					ViceNumberInfo_1.Status = false;
				}
				if (subPhone.getBusiness().equals("0"))// 有效	
					ViceNumberInfo_1.bussinessStatus = "1";
				else if (subPhone.getBusiness().equals("2"))// 停机
					ViceNumberInfo_1.bussinessStatus = "2";
				else if (subPhone.getBusiness().equals("3"))// 销户
					ViceNumberInfo_1.bussinessStatus = "0";

				// Type "1" numbers are joined with colons, e.g. a and b give "a:b:", cut to "a:b"
				// below before saving.
				if (subPhone.getType().equals("1")) {
					type01_number += (subPhone.getSubphone() + ":");
				}
				viceNumberList_1.add(ViceNumberInfo_1);
			}
			if (!TextUtils.isEmpty(type01_number)) {
				type01_number = type01_number.substring(0,
						type01_number.length() - 1);
				GuideProvider.saveViceNumberType01(context, type01_number);
			}
		}
	}

	private void updateNotification() {
		if (SettingUtil.getNotiWindow(context)) {
			Intent i = new Intent();
			i.setAction("UPDATE_VICE");
			context.sendBroadcast(i);
		}
	}

	private void saveContacts() {
		// Contact sync runs on its own thread, so this returns before syncing finishes; the
		// isFirst flag is cleared only on the first call.
		new ContactThread().start();
		SharedPreferences sp = context.getSharedPreferences("getViceInfo",Context.MODE_PRIVATE);
		boolean isFirstGetData = sp.getBoolean("isFirst", true);
		if (!isFirstGetData) {
			return;
		}
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isFirst", false);
		editor.commit();
	}

	/**
	 * 保存联系人线程
	 */
	private class ContactThread extends Thread {
		@Override
		public void run() {
			super.run();
			new ContactInfoProvider().synchronizedContactInfo(context);
		}
	}

	/**
	 * True when the local snapshot is null or empty, when its size is not exactly one more than
	 * the server list (3 stored vs 2 new passes, 3 vs 3 does not), when a local entry lacks a
	 * CallingID, or when some server entry has no local match.
	 */
	public boolean IsUpdateVice() {
		int newFind = 0;// 1：新找到,0：一样,-1:找不到
		if (viceNumberList_1.size() > 0) {
			if (viceNumberList == null || viceNumberList.size() <= 0) {
				return true;
			} else if (viceNumberList.size() - 1 != viceNumberList_1.size()) {
				newFind = 1;
			} else {
				boolean isGet = false;
				for (ViceNumberInfo vice01 : viceNumberList_1) {
					isGet = false;
					for (ViceNumberInfo vice02 : viceNumberList) {
						if (vice02.CallingID == null)
							return true;

						// Same id and number but a different business status counts as a change at
						// once.
						if (vice02.CallingID.equals(vice01.CallingID)
								&& vice01.Number.contains(vice02.Number)
								&& !vice01.bussinessStatus
										.equals(vice02.bussinessStatus)) {
							return true;
						}

						// A match needs equal id, nickname and business status, a new number equal
						// to or containing the stored one, and the stored Status agreeing with the
						// new state's first character ('1' pairs with false).
						if (vice02.CallingID.equals(vice01.CallingID)
								&& vice02.NickName.equals(vice01.NickName)
								&& (vice01.Number.contains(vice02.Number) || vice01.Number
										.equals(vice02.Number)))
							if (vice01.bussinessStatus
									.equals(vice02.bussinessStatus)) {
								if (('1' == vice01.state.charAt(0) && !vice02.Status) 
										|| ('1' != vice01.state.charAt(0) && vice02.Status)) {
									isGet = true;
									break;
								}
							}
					}
					if (!isGet) {
						newFind = 1;
						break;
					}
				}
			}
		} else {
			newFind = -1;
		}
		if (newFind == 1) {
			return true;
		} else if (newFind == -1) {
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Maps codes to status and message values: 1→1, 2→0, 3→3, 4→4, 6→2, 7→7, 8→8; code 0 and
	 * unknown codes only set the finish flags.
	 */
	private void publishProgress(int type) {
		isFinish = true;
		switch (type) {
		case 0:
			CloseTask();
			break;
		case 1:
			HdhSDK.setIsUpdateViceSuccess(1);
			if (handler != null)
				handler.sendEmptyMessage(1);
			CloseTask();
			break;
		case 2:
			HdhSDK.setIsUpdateViceSuccess(0);
			if (handler != null)
				handler.sendEmptyMessage(0);
			CloseTask();
			break;
		case 3:
			HdhSDK.setIsUpdateViceSuccess(3);
			if (handler != null)
				handler.sendEmptyMessage(3);
			CloseTask();
			break;
		case 4:
			HdhSDK.setIsUpdateViceSuccess(4);
			if (handler != null)
				handler.sendEmptyMessage(4);
			CloseTask();
			break;
		case 6:
			HdhSDK.setIsUpdateViceSuccess(2);
			if (handler != null)
				handler.sendEmptyMessage(2);
			CloseTask();
			break;
		case 7:
			HdhSDK.setIsUpdateViceSuccess(7);
			if (handler != null)
				handler.sendEmptyMessage(7);
			CloseTask();
			break;
		case 8:
			HdhSDK.setIsUpdateViceSuccess(8);
			if (handler != null)
				handler.sendEmptyMessage(8);
			CloseTask();
			break;
		default:
			break;
		}
		HdhSDK.setUpdateViceFinish(true);
	}

	private void CloseTask() {
	}

}
