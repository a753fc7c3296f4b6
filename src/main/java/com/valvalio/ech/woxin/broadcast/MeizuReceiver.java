/*
 * Receives Meizu push SDK callbacks, of which only two do real work. onRegisterStatus forwards the
 * returned pushId to PushHelper.regDevice under "meizu". onNotificationClicked reads "unifyUrl"
 * from the notification's custom JSON and opens it, with the title, through PushHelper.jumpUrl.
 * Every other callback only logs or is empty, including the onRegister and onUnRegister overrides
 * marked @Deprecated.
 */
package com.valvalio.ech.woxin.broadcast;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.valvalio.ech.woxin.utils.JsonUtils;
import com.valvalio.ech.woxin.utils.PushHelper;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class MeizuReceiver extends MzPushMessageReceiver {
	private static final String TAG = "MeizuReceiver";

	@Override
	@Deprecated
	public void onRegister(Context context, String pushId) {
		// 调用PushManager.register(context)方法后，会在此回调注册状态
	}

	@Override
	public void onMessage(Context context, String msg) {
		// Pass-through messages are only logged, never shown or stored.
		Log.i(TAG, "onMessage: " + msg);
	}

	@Override
	@Deprecated
	public void onUnRegister(Context context, boolean arg1) {
		Log.i(TAG, "onUnRegister");
		// 调用PushManager.unRegisterApp(context)方法后，会在此回调解注册状态
	}

	@Override
	public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilde) {
		//方便动态修改本地通知栏样式,在状态栏显示通知时，会先回调该方法
		super.onUpdateNotificationBuilder(pushNotificationBuilde);
	}

	@Override
	public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
		Log.i(TAG, "onRegisterStatus " + registerStatus);
		//调用PushManager.register(context)方法后，会在此回调注册状态，将返回的pushId注册到服务端
		PushHelper.regDevice("meizu",registerStatus.getPushId());
	}

	@Override
	public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
		Log.i(TAG, "onUnRegisterStatus " + unRegisterStatus);
		// 调用PushManager.unRegister(context)方法后，会在此回调反注册状态
	}

	@Override
	public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
		Log.i(TAG, "onSubTagsStatus " + subTagsStatus);
		// 调用PushManager.subScribeTags(context,tagsList)方法后，会在此回调订阅标签状态
	}

	@Override
	public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
		Log.i(TAG, "onSubAliasStatus " + subAliasStatus);
		// 调用PushManager. subScribeAlias(context,alias)方法后，会在此回调订阅别名状态
	}

	@Override
	public void onNotificationArrived(Context context, String title, String content,
			String selfDefineContentString) {
		// 通知栏消息达到时回调
		Log.i(TAG, "onNotificationArrived title " + title + "content " + content
				+ "selfDefineContentString" + selfDefineContentString);
	}

	@Override
	public void onNotificationClicked(Context context, String title, String content,
			String selfDefineContentString) {
		// 通知栏消息点击时回调
		 try {
			 // The custom content must be a JSON object. {"unifyUrl":"x"} opens x, while a missing
			 // key or an empty value does nothing.
			 JSONObject actions = new JSONObject(selfDefineContentString);
			 String unifyUrl = JsonUtils.getString(actions,"unifyUrl");
			 if(!TextUtils.isEmpty(unifyUrl)){
				PushHelper.jumpUrl(title,unifyUrl);
			 }
		 } catch (JSONException e) {
			e.printStackTrace();
		 }
	}

	@Override
	public void onNotificationDeleted(Context context, String title, String content,
			String selfDefineContentString) {
		// 通知栏消息删除时回调
		Log.i(TAG, "onNotificationDeleted title " + title + "content " + content
				+ "selfDefineContentString" + selfDefineContentString);
	}

	@Override
	public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
		// 检查通知栏和透传消息开关状态回调
	}

}
