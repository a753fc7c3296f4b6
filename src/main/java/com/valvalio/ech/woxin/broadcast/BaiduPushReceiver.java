/*
 * Handles callbacks from the push library: binding registers the device with the app's server, and
 * received messages may become system notifications. onBind stores the channel and user ids and
 * posts a deviceReg request; the DeviceRegisterResolver it creates is handed mHandler, whose
 * dispatchMessage then posts a deviceBind request that links the same device code to the logged-in
 * user's mobile number. The handler reads the ids onBind stored, so onBind must have run on this
 * instance first. Received messages pass a preference switch, are copied into a PushMessageModel,
 * and only channel "3" messages with a content id are shown and announced by a refresh broadcast.
 */
package com.valvalio.ech.woxin.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.parse.DeviceRegisterResolver;
import com.valvalio.ech.woxin.utils.MyLog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.service.pushservice.PushMessageModel;
import com.lanvovia.bdpush.BdPushMessageReceiver;
import com.lanvovia.bdpush.BindInfo;
import com.lanvovia.bdpush.PMessage;

public class BaiduPushReceiver extends BdPushMessageReceiver{
	private static final String TAG = BaiduPushReceiver.class.getSimpleName();
	// made with the manifest's other receivers, also where another part's Application runs (the mail or life app)
	private Context mContext = MainApplication.getIns() == null ? null : MainApplication.getIns().getApplicationContext();
	/**
	 * Filled by onBind and read by mHandler; both this and mUserId must be non-empty before either
	 * server request is sent.
	 */
	private String mChannelId;
	private String mUserId;
	
	/**
	 * dispatchMessage is overridden, so every message reaching this handler triggers the bind
	 * request, whatever its what or payload.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void dispatchMessage(Message msg) {
			UserBean user = MainApplication.getIns().getMainAppUserBean();
			// Without a logged-in user carrying a mobile number nothing is sent, so the device
			// code stays registered but unlinked.
			if(null != user && null != user.getMobile() && !TextUtils.isEmpty(mChannelId) && !TextUtils.isEmpty(mUserId)){
				// For channel id "abc" and user id "123" the device code is "abc_123", the same
				// value sent in deviceReg.
				String channelIdAppUserStr = mChannelId + "_" + mUserId;  //channelid_userid
				// The two values after the template line up with the @1 and @2 placeholders in
				// argument order.
				String params = HttpUtils
						.replace("jsonParam= [ { \"dynamicURI\": \"/push\", \"dynamicParameter\": { \"method\": \"deviceBind\", \"deviceCode\": \"@1\" ,\"m\":\"@2\"}, \"dynamicDataNodeName\": \"deviceBind_Node\" } ] ", 
								channelIdAppUserStr, user.getMobile()
								);
				MyLog.i("devtag", "params === " + params);
				HttpRequestClient.postMyServer(mContext, params, new JsonHttpResponseHandler());
			}
		}
		
	};

	@Override
	public void onBind(Context context, BindInfo mError) {
		String bindInfoText = "onBind errorCode=" + mError.getErrorCode() + " appid=" + mError.getAppId()
                 + " userId=" + mError.getUserId() + " channelId=" + mError.getChannelId() + " requestId="
                 + mError.getRequestId();
		MyLog.i(TAG, bindInfoText);
		MyLog.i("devtag", "responseString === " + bindInfoText);
		// Stored before the emptiness check so the handler later sees exactly what this bind
		// reported.
		mChannelId = mError.getChannelId();
		mUserId = mError.getUserId();
		if(!TextUtils.isEmpty(mChannelId) && !TextUtils.isEmpty(mUserId)){
			// Brand is always "others" and isLogOut "0", so each bind registers the device as
			// logged in.
			String params = HttpUtils.replace("jsonParam= [ { \"dynamicURI\": \"/push\", \"dynamicParameter\": { \"method\": \"deviceReg\", \"brand\": \"@1\", \"deviceCode\": \"@2\", \"isLogOut\": \"@3\"}, \"dynamicDataNodeName\": \"deviceReg_Node\" } ] ", 
					"others", mChannelId + "_" + mUserId, "0");//deviceCode:channelId_userId
			// Passing mHandler here is what chains the deviceBind request after registration.
			HttpRequestClient.postMyServer(mContext, params, new DeviceRegisterResolver(mHandler)); 
		}
	}


	@Override
	public void onReceivedMessage(Context context, PMessage message) {
		MyLog.i(TAG, "\u900f\u4f20\u6d88\u606f PMessage=\"" + message.toString());
		
		//判断用户有没有打开消息推送，点击用户设置，里面的消息推送会打开或关闭
		SharedPreferences sPreference = context.getSharedPreferences("push_xml", Context.MODE_PRIVATE);
		
		// A missing "push_state" entry counts as enabled because the default is true; only an
		// explicit false drops the message.
		if(sPreference != null && sPreference.getBoolean("push_state", true)){
			//消息推送是打开的状态
			updateContent(context, message);
		}
	}


	/**
	 * Arrived-notification callbacks are deliberately ignored here.
	 */
	@Override
	public void onNotificationArrived(Context arg0, String arg1, String arg2,
			String arg3) {
		
	}
	
	/**
	 * 解析推送消息内容放到PushMessageModel中，并处理该消息
	 */
	private void updateContent(Context cxt, PMessage message) {
		// Every field is copied one to one, so the model carries the message unchanged into
		// savePushMessage.
		PushMessageModel msg = new PushMessageModel();
		msg.setActCode(message.getActCode());
		msg.setChannel(message.getChannel());
		msg.setContent(message.getContent());
		msg.setContentId(message.getContentId());
		msg.setContentlink(message.getContentlink());
		msg.setContenttitle(message.getContenttitle());
		msg.setEffectivetimes(message.getEffectivetimes());
		msg.setGettimes(message.getGettimes());
		msg.setHasProseed(message.getHasProseed());
		msg.setId(message.getId());
		msg.setJumpClientClass(message.getJumpClientClass());
		msg.setMarketingSource(message.getMarketingSource());
		msg.setMarketingType(message.getMarketingType());
		msg.setMsgCategory(message.getMsgCategory());
		msg.setPackageName(message.getPackageName());
		msg.setProducttype(message.getProducttype());
		msg.setTelnumber(message.getTelnumber());
		msg.setTime(message.getTime());
		msg.setUrl(message.getUrl());
		msg.setWebCode(message.getWebCode());
		savePushMessage(msg);
	}
	
	private void savePushMessage(PushMessageModel message) {
		// 判断是否为营销消息
		if (message.getChannel().equals("3")) {
			String url = message.getUrl();
			if (url == null || url.equals("")) {
				url = message.getContentlink();
			}
			String msgId = message.getContentId();
			String msgTitle = message.getContenttitle();
			String msgContent = message.getContent();
			String msgTelnumber = message.getTelnumber();
			String msgType = message.getMsgCategory();
			// A message with no content id produces nothing, which also keeps the hash taken in
			// showPushNotification away from a null id.
			if (msgId != null) {
				showPushNotification(mContext, message);
				// 发送消息刷新广播
				mContext.sendBroadcast(new Intent("com.jsmcc.message_refresh"));
			}
		}
	}
	
	private void showPushNotification(Context context, PushMessageModel message) {
		if (message != null) {
			String title = message.getContenttitle();
			String content = message.getContent();
			String notificationId = new String(message.getContentId());
			String packName = message.getPackageName();

			if (title != null && content != null) {
				// The id's hash serves as both notification id and PendingIntent request code, so
				// a repeat of the same content id replaces the earlier notification, and
				// FLAG_UPDATE_CURRENT refreshes its intent extras.
				int realId = notificationId.hashCode();
				NotificationManager mNotificationManager = (NotificationManager) MainApplication.getIns()
						.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

				Intent intent = new Intent();
				intent.putExtra("messages", message);
				// 广播自定义
				intent.setPackage(packName);
				intent.setAction("com.service.pushservice.new.NOTI_ACTION");
				PendingIntent pendingIntent = PendingIntent.getBroadcast(MainApplication.getIns()
						.getApplicationContext(), realId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

				NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
				style.setBigContentTitle(title);
				style.bigText(content);

				// Auto-cancel removes the notification once tapped; only the default sound is
				// applied, no vibration or lights.
				Notification nRelease = new NotificationCompat.Builder(MainApplication.getIns()
						.getApplicationContext())
						.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon))
						.setContentIntent(pendingIntent).setStyle(style).setAutoCancel(true)
						.setSmallIcon(R.drawable.icon).setContentTitle(title).setContentText(content)
						.setDefaults(Notification.DEFAULT_SOUND).build();

				mNotificationManager.notify(realId, nRelease);

			}
		}
	}	

}
