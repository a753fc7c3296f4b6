/*
 * Client-side wrapper an app creates to register itself with PushService over the IPushService
 * binder. The constructor records the phone number, appKey, channel, a width*height resolution and
 * the app's own package name, starts the service by action when no PushService is running, and
 * prepares the connection. Once bindService connects, the callback either sends savaData, the
 * optional custom layout and the icon id, or deletes the package's data when isNeedPush is false.
 * updateData and deleteData reach the service only while tService is connected and otherwise do
 * nothing.
 */
package com.service.pushservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.service.log.Logger;

public class PushServiceHelper {
	
	private static final String TAG = "PushServiceHelper";
	/**
	 * Set in onServiceConnected and cleared on disconnect; while null, calls are skipped without
	 * error.
	 */
	private IPushService tService = null;
	private boolean isBindSuccessful;	
	/**
	 * Implicit intent by action, used for both startService and bindService.
	 */
	private Intent serviceIntent = new Intent("com.service.pushservice.ITestService");
	private String mTelNumber,mAppKey,mChannel,mResolution,mPackageName;
	private ServiceConnection mConnection;
	private Context mContext;
	/**
	 * Read when the connection completes, not at construction, so setIsNeedPush must be called
	 * before bindService to change what is sent.
	 */
	private boolean isNeedPush = true;//如果不需要统计该应用程序，则该标识置为false即可
	private CustomRemoteViews mPushNotification;
	private int mAppIconId;
	
	/**
	 * 构造PushServiceHelper对象实例，服务未运行时启动服务
	 * @param context	应用程序上下文
	 * @param screenWidth	手机设备屏幕的宽度
	 * @param screenHeight	手机设备屏幕的高度
	 * @param telNumber		手机的电话号码
	 * @param appKey		应用程序appKey
	 * @param channel		应用程序渠道商标识
	 * @param AppIconId 应用程序icon的id
	 * @param selfDefNotification  应用程序自定义的推送通知栏界面样式
	 */
	public PushServiceHelper(Context context,int screenWidth,int screenHeight,
			String telNumber, String appKey,String channel,int AppIconId,CustomRemoteViews selfDefNotification) {
		this.mContext = context;
		this.mTelNumber = telNumber;
		this.mAppKey = appKey;
		this.mChannel = channel;
		// For example, 720 and 1280 give "720*1280", which the service stores as screnSize.
		this.mResolution = screenWidth + "*" + screenHeight;
		this.mPackageName = mContext.getPackageName();		
		this.mPushNotification = selfDefNotification;
		this.mAppIconId = AppIconId;
		boolean myServiceExisted = PushService.isMyServiceExisted(mContext.getApplicationContext());
		Logger.d(TAG,"isMyServiceExisted = "+myServiceExisted);
		if(!myServiceExisted){//检查service是否已经被启动
			mContext.startService(serviceIntent);
		}
		mConnection = new ServiceConnection() {
			
			@Override
			public void onServiceDisconnected(ComponentName name) {
				tService = null;
			}
			
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				tService = IPushService.Stub.asInterface(service);
				try {
					if(isNeedPush){
						// Runs on every connect, so each bind re-sends registration; the service
						// writes only when the phone number changed.
						tService.savaData(mTelNumber, mResolution, mAppKey, mChannel, mPackageName);		
						if(mPushNotification != null){
							tService.saveCustomRemoteViewsLayout(mPackageName, mPushNotification);
						}
						tService.saveClientAppIconId(mPackageName, mAppIconId);
					}else {
						// Opting out removes this package's row instead of registering it.
						tService.deleteData(mPackageName);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}							
			}
		};
	}
	

	/**
	 * 绑定服务的操作必须客户端使用者在onResume生命周期内实现
	 */
	public void bindService(){
		if(mContext != null){
			// Binding through the application context ties the binding to the app rather than the
			// calling activity; BIND_AUTO_CREATE creates the service if it is not running.
			isBindSuccessful = mContext.getApplicationContext().bindService(serviceIntent, mConnection,Context.BIND_AUTO_CREATE);
			Logger.d(TAG,"isBindSuccessful = "+isBindSuccessful);
		}	
	}
	
	/**
	 * 退出绑定服务的操作必须客户端使用者在onPause生命周期内实现
	 */
	public void unBindService(){
		// Unbinds only after a reported successful bind, since unbindService throws for a
		// connection that is not bound.
		if(isBindSuccessful){
			if(mContext != null){
				mContext.getApplicationContext().unbindService(mConnection);
			}	
		}		
	}
	
	/**
	 * 更新用户数据
	 * @param telNumber  用户手机号码
	 */
	public void updateData(String telNumber){
		try {
			if(tService != null){
				// Sends the new number along with the resolution, appKey, channel and package
				// fixed at construction; nothing is queued while disconnected.
				tService.updateData(telNumber,mResolution, mAppKey, mChannel, mPackageName);
			}		
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * 改变是否启动推送标识，在调用本对象时进行设置
	 * @param isNeedPush
	 */
	public void setIsNeedPush(boolean isNeedPush) {
		this.isNeedPush = isNeedPush;
	}
	
	/**
	 * 删除一个应用程序的签到信息，
	 * 方法的packgeName一般使用当前应用程序的包名
	 */
	public void deleteData(String packgeName){
		if(tService != null){
			try {
				tService.deleteData(packgeName);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}		
	}
}
