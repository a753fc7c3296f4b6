/*
 * Handles taps on notifications built with action "com.service.pushservice.new.NOTI_ACTION" and
 * reads the PushMessageModel from the "messages" extra. An http or https content link opens in a
 * web view; otherwise the activity named by jumpClientClass is started, defaulting to the message
 * centre activity. For channel "3" messages with a content id it also sends
 * "com.jsmcc.message_refresh", matching the broadcast sent when the notification was posted.
 */
package com.valvalio.ech.woxin.broadcast;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.service.pushservice.PushMessageModel;

public class PushClickReceiver extends BroadcastReceiver {
    private static final String TAG = PushClickReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action, or a null action, is ignored.
        if (null != action && action.equals("com.service.pushservice.new.NOTI_ACTION")) {
            MyLog.d(TAG, "pushClickReceiver-----");
            PushMessageModel message = (PushMessageModel) intent.getSerializableExtra("messages");
            MyLog.d(TAG, "messageModel---" + message);
            // Called before the null check below; jumpToPushInfoActivity does nothing for a null
            // message.
            jumpToPushInfoActivity(context, message);
            if (null != message) {
                MyLog.d(TAG, "messageModel.getChannel()---" + message.getChannel());
                if (message.getChannel().equals("3")) {
                    if (null != message.getContentId()) {
                        String msgId = "msg_" + message.getTime();
                        Intent refreshIntent = new Intent("com.jsmcc.message_refresh");
                        context.sendBroadcast(refreshIntent);
                    }
                }
            }
        }
    }

    /**
     * 点击时,跳转到相应的页面
     */
    public void jumpToPushInfoActivity(Context context, PushMessageModel message) {

        if (null != message) {
            String jumpClientClass = message.getJumpClientClass();// 点击跳转页面
            String contentLink = message.getContentlink();// 跳转页面所需参数
            String contentTitle = message.getContenttitle();// 消息的标题
            
            // Only a null title falls back to the fixed default; an empty title is kept as is.
            if (contentTitle == null) {
                contentTitle = "活动";
            }
            if (!TextUtils.isEmpty(contentLink)
                    && (contentLink.startsWith("http://") || contentLink.startsWith("https://"))) {
            	 WebViewUtil.jumpPushWebView(context, contentTitle, contentLink);
            } else {
            	if(TextUtils.isEmpty(jumpClientClass)){
            		// An empty or missing class name falls back to the message centre activity.
            		jumpClientClass = "com.valvalio.ech.woxin.ui.message.MsgCenterActivityNew";
            	}
            	String packageName = context.getPackageName();
                // The class is resolved inside this app's own package. If no such activity exists,
                // startActivity throws ActivityNotFoundException.
                ComponentName componentName = new ComponentName(packageName, jumpClientClass);
                Intent intent = new Intent();
                // A non-web link is handed to the target activity as the intent's data URI.
                if (null != contentLink) {
                    intent.setData(Uri.parse(contentLink));
                }

                // NEW_TASK is required because the activity is started from the application
                // context rather than from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("messages", message);
                intent.setComponent(componentName);

                context.getApplicationContext().startActivity(intent);

            }
        }
    }

}
