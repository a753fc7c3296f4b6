/*
 * Runs a background Android service that tries to keep itself alive, fires a repeating alarm
 * broadcast every 15 minutes, and turns notification-click broadcasts into activity launches in
 * the target package. Client apps bind to it through the IPushService stub. Through it they store
 * per-package notification layout ids and icon ids, both in memory and in the "source_id_file"
 * preferences, and insert, update or delete their sign-in records in table_myapp keyed by package
 * name. onCreate registers the receivers and builds the alarm PendingIntent before scheduling it.
 * onDestroy undoes that, cancels the alarm and starts the service again. A connectivity receiver
 * reschedules the alarm when the network comes back after a recorded loss, keeping that state in
 * the private "network_info" preferences.
 */
package com.service.pushservice;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;

import com.service.log.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class PushService extends Service {
	
	private static final String TAG = "PushService";
	
	/**
	 * Keyed by client package name and filled by the binder's saveCustomRemoteViewsLayout; a null
	 * layout is stored here too.
	 */
	private HashMap<String, CustomRemoteViews> mPushNotificationMap = new HashMap<String, CustomRemoteViews>();
	
	/**
	 * Keyed by client package name and filled by saveClientAppIconId alongside its persisted copy.
	 */
	private HashMap<String, Integer> mAppIconIdMap = new HashMap<String, Integer>();
	
	/**
	 * Created lazily by the first binder database call with the application context, then reused.
	 */
	private DBHelper dbhelper = null;
	
	private Timer mTimer;

	/**
	 * Shared by schaduleTask and cancelTask; it must be built before either runs, because the
	 * alarm is set and cancelled through this exact object.
	 */
	PendingIntent mPendingIntent;

	private PowerManager.WakeLock mWakeLock;
	
	public  Context mContext ;
	/** 定时任务广播接收器 */
	private TaskReceiver mTaskReceiver;
	/** 系统消息接收器 */
	public SystemReceiver mSystemReceiver;
	/** 网络状态监听接收器 */
	private ConnectionChangeReceiver mConnectionChangeReceiver;
	
	/** sharedPrefrence */
	private SharedPreferences mNetSP;
	
	private final String NETWORK_INFO = "network_info";

	/**
	 * Reused editor for NETWORK_STATE writes; it is valid only once onCreate has finished.
	 */
	private SharedPreferences.Editor mNetEditor;
	
	/** 网络状态 */
	private final String NETWORK_STATE = "network_state";

	/**
	 * 服务销毁时，注销广播接收器并重新启动服务
	 */
	@Override
	public void onDestroy() {
		Logger.d(TAG,"onDestroy");	
		try {
			if(mSystemReceiver != null){//对系统消息接收器进行注销
				unregisterReceiver(mSystemReceiver);
				mSystemReceiver = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
		unregisterReceiver(mNotificationReceiver);//对通知消息和唤醒服务的广播的注销
		unregisterReceiver(mTaskReceiver); 
		unregisterReceiver(mConnectionChangeReceiver);
		// Cancelling here stops the old alarm from piling up, since the restarted instance's
		// onCreate schedules a fresh one.
		cancelTask();
		super.onDestroy();
		// Runs after super.onDestroy, so the new instance goes through onCreate again and
		// re-registers every receiver.
		startSelf();//重新在启动本服务
	}

	/**
	 * 服务创建时，进行注册广播接收器的操作
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		Logger.d(TAG,"onCreate");
		// Guards against registering the system receiver twice while the field still holds one.
		if(mSystemReceiver == null)
		{
			mSystemReceiver = new SystemReceiver();//初始化并且注册系统消息接收器
			registerReceiver(mSystemReceiver, SystemReceiver.getintentFilter());			
		}
		mTaskReceiver = new TaskReceiver();//定时任务,每15分钟触发一次
		IntentFilter taskFilter = new IntentFilter();
		taskFilter.addAction("com.service.pushservice.task");
		registerReceiver(mTaskReceiver,taskFilter);		
		// Only senders holding this package-specific permission can deliver the click broadcast.
		registerReceiver(mNotificationReceiver,new IntentFilter("com.service.pushservice.NOTI_ACTION"),
				getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);//通知栏点击接收器，负责激活对应的组件，只接收本应用发出的点击
		// Built with request code 0 and flags 0; cancelTask relies on an equal intent to find and
		// cancel this same alarm.
		mPendingIntent= PendingIntent.getBroadcast(this, 0, new Intent("com.service.pushservice.task"), 0);
		// Must follow the PendingIntent creation above, because setRepeating uses mPendingIntent.
		schaduleTask();//布置定时任务
		mConnectionChangeReceiver = new ConnectionChangeReceiver();
		registerConnectionChangeReceiver();//注册网络监听广播
		// The connectivity receiver reads mNetSP, so this line is what gives it state; its
		// callbacks arrive on the main thread after onCreate returns.
		mNetSP = getSharedPreferences(NETWORK_INFO, Context.MODE_PRIVATE);
		mNetEditor = mNetSP.edit() ;
	}
	
	/**
	 * 设置服务自启动
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY goes in as the flags argument; the base Service decides the value that is
		// returned.
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}
	
	/**
	 * 通过Intent绑定服务时，服务回调该方法
	 */
	@Override
	public IBinder onBind(Intent intent) {
		Logger.d(TAG,"onBind");
		return binder;
	}

	/**
	 * 退出绑定服务时，服务回调该方法
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		Logger.d(TAG,"onUnbind");
		return super.onUnbind(intent);
	}
	
	/**
	 * 判断应用程序中的服务是否被开启
	 * @return
	 */
	public static boolean isMyServiceExisted(Context context){
		boolean result = false;
		ActivityManager mAct = (ActivityManager) context  
				.getSystemService(Context.ACTIVITY_SERVICE); 
		// Integer.MAX_VALUE asks for every running service rather than a capped list.
		List<ActivityManager.RunningServiceInfo> servicelist = mAct.getRunningServices(Integer.MAX_VALUE);
		Logger.d(TAG,"servicelist.size() = "+servicelist.size());
		// Returns true if any running service has this class's full name; the loop keeps scanning
		// after a match, which leaves the result unchanged.
		if(servicelist.size() > 0 ){
			for (int i = 0; i < servicelist.size(); i++) {
				if(servicelist.get(i).service.getClassName().equals(PushService.class.getName())){					
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * 获取唤醒锁
	 */
	private void acquireWakeLock() {
		// Acquires only while no lock is held in the field; releaseWakeLock clears the field so a
		// later call can acquire again.
		if (mWakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getCanonicalName());
			mWakeLock.acquire();
		}
	}

	/**
	 * 释放唤醒锁
	 */
	private void releaseWakeLock() {
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
			mWakeLock = null;
		}
	}

	/**
	 * 通知消息接收器，处理与之对应的组件关系
	 */
	private BroadcastReceiver mNotificationReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.service.pushservice.NOTI_ACTION")){
				PushMessageModel message = (PushMessageModel)intent.getSerializableExtra("messages");
				if(message != null){
					String jumpClientClass = message.getJumpClientClass();
					String contentLink = message.getContentlink();
					String packageName =	message.getPackageName();			
					ComponentName cn = new ComponentName(packageName,jumpClientClass);
					Intent in = new Intent();
					if(contentLink != null && (!contentLink.startsWith("http"))){
						in.setData(Uri.parse(contentLink));
					}
					
					// Needed because the activity is started from a non-activity context.
					in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					in.setAction("com.service.pushservice.NOTI_ACTION");
					// The target activity receives the same action and the whole message object,
					// so it can read any field itself.
					in.putExtra("messages", message);
					in.setComponent(cn);
					context.getApplicationContext().startActivity(in);	
				}
			}			
		}
	};

	public Timer getTimer() {
		return mTimer;
	}

	public void setTimer(Timer mTimer) {
		this.mTimer = mTimer;
	}
	
	/**
	 * 返回被间接添加进来的应用程序开发者自定义的通知样式
	 * @return
	 */
	public HashMap<String, CustomRemoteViews> getPushNotificationMap() {
		return mPushNotificationMap;
	}		
	
	/**
	 * 返回各应用程序通知栏界面中icon资源的id
	 * @return
	 */
	public HashMap<String, Integer> getAppIconIdMap() {
		return mAppIconIdMap;
	}	

	private void startSelf(){	
		Intent i = new Intent();
		i.setClass(this, PushService.class);
		startService(i);
	}
	
	private void schaduleTask(){
		Logger.d(TAG,"-->schaduleTask");
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		/**
		 * 布置定时任务
		 */
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5 * 1000, 
				15 * 60 * 1000, mPendingIntent);
		Logger.d(TAG,"schaduleTask-->");
	}
	
	private void cancelTask(){
		Logger.d(TAG,"-->cancelTask");
		AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		am.cancel(mPendingIntent);
		Logger.d(TAG,"cancelTask-->");
	}
	
	
	private IPushService.Stub binder = new IPushService.Stub() {
		
		@Override
		public void saveCustomRemoteViewsLayout(String packgeName,CustomRemoteViews mPushNotification) throws RemoteException {
			// The map always takes the entry, but the preferences are written only for a non-null
			// layout. Keys are the package name plus a suffix, e.g. "com.a.bTitleId".
			mPushNotificationMap.put(packgeName, mPushNotification);
			SharedPreferences sp = getSharedPreferences("source_id_file", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			if(mPushNotification != null){
				edit.putInt(packgeName + "RemoteViewsLayout", mPushNotification.mRemoteViewsLayout);
				edit.putInt(packgeName + "TitleId", mPushNotification.mTitleId);
				edit.putInt(packgeName + "ContentId", mPushNotification.mContentId);
				edit.putInt(packgeName + "DateId", mPushNotification.mDateId);
				// commit writes synchronously, so the ids are on disk before the binder call
				// returns.
				edit.commit();
			}
		}
		
		/**
		 * 用于cient端，向service端传入存储用户签到信息的中数据
		 */
		@Override
		public void savaData(String userPhoneNumber, String screnSize,
				String appKey,String channel, String packageName) throws RemoteException {	
			if(dbhelper == null){//获取service端的数据库操作辅助对象
				dbhelper = new DBHelper(mContext);
			}
			Cursor query = dbhelper.query("table_myapp", new String[]{"packageName"}, new String[]{packageName}, null, null);
			if(query!=null){
				// Walks to the first row whose packageName matches, then stops. If the stored
				// number equals the new one, nothing is written. Example: stored "123" and new
				// "456" rewrites all five columns.
				if(query.getCount()>0){ //表中已经存在记录则只更新记录
					query.moveToFirst();
					for (int i = 0; i < query.getCount(); i++) {
						String name = query.getString(query.getColumnIndex("packageName"));
						String phonenumber = query.getString(query.getColumnIndex("userPhoneNumber"));
						if(name.equals(packageName)){
							if(!phonenumber.equals(userPhoneNumber)){//只有用户号码不相等时才需要更新记录
								ContentValues values = new ContentValues();
								values.put("userPhoneNumber", userPhoneNumber);
								values.put("screnSize", screnSize);
								values.put("appKey", appKey);
								values.put("channel", channel);
								values.put("packageName", packageName);
								dbhelper.update("table_myapp", values, new String[]{"packageName"}, new String[]{packageName});
								dbhelper.closeDatabase();
								break;
							}
							break;
						}
						query.moveToNext();
					}
				}else{//表中若无记录则插入新记录
					// A failed insert is logged and swallowed, so the client's binder call still
					// returns normally.
					try {
						ContentValues values = new ContentValues();
						values.put("userPhoneNumber", userPhoneNumber);
						values.put("screnSize", screnSize);
						values.put("appKey", appKey);
						values.put("channel", channel);
						values.put("packageName", packageName);
						dbhelper.insert("table_myapp", values);
						dbhelper.closeDatabase();
					} catch (Exception e) {
						Logger.d(TAG,"e.getMessage : "+e.getMessage());
						e.printStackTrace();
					}
				}
			}
			query.close();
		}
		
		/**
		 * 用于cient端，向service端传入更新中的用户签到信息数据
		 */
		@Override
		public void updateData(String userPhoneNumber, String screnSize,
				String appKey, String channel, String packageName) throws RemoteException {
			Logger.d(TAG,"-->updateData");
			if(dbhelper==null){
				dbhelper = new DBHelper(mContext);
			}
			Cursor query = dbhelper.query("table_myapp", new String[]{"packageName"}, new String[]{packageName}, null, null);
			if(query!=null){
				Logger.d(TAG,"cursor.getCount() = "+query.getCount());
				// Same match-then-update-or-insert flow as savaData. Here the insert is not
				// wrapped, so a failure propagates out of the binder call.
				if(query.getCount()>0){ //表中已经存在记录则只更新记录
					query.moveToFirst();
					for (int i = 0; i < query.getCount(); i++) {
						String name = query.getString(query.getColumnIndex("packageName"));
						String phonenumber = query.getString(query.getColumnIndex("userPhoneNumber"));
						if(name.equals(packageName)){
							if(!phonenumber.equals(userPhoneNumber)){//只有用户号码不相等时才需要更新记录
								ContentValues values = new ContentValues();
								values.put("userPhoneNumber", userPhoneNumber);
								values.put("screnSize", screnSize);
								values.put("appKey", appKey);
								values.put("channel", channel);
								values.put("packageName", packageName);
								dbhelper.update("table_myapp", values, new String[]{"packageName"}, new String[]{packageName});
								dbhelper.closeDatabase();
								break;
							}
							break;
						}								
						query.moveToNext();
					}
				}else{//表中若无记录则插入新记录
					ContentValues values = new ContentValues();
					values.put("userPhoneNumber", userPhoneNumber);
					values.put("screnSize", screnSize);
					values.put("appKey", appKey);
					values.put("channel", channel);
					values.put("packageName", packageName);
					dbhelper.insert("table_myapp", values);
					dbhelper.closeDatabase();
				}
			}
			query.close();
			Logger.d(TAG,"updateData-->");			
		}
		
		@Override
		public void getResponseData() throws RemoteException {			
		}
		
		@Override
		public String queryData() throws RemoteException {
			return null;
		}
		
		/**
		 * 用于client端，向service端删除存储用户签到信息的数据
		 */
		@Override
		public void deleteData(String packageName) throws RemoteException {
			Logger.d(TAG,"-->deleteData");
			if(dbhelper == null){
				dbhelper = new DBHelper(mContext);
			}
			Cursor query = dbhelper.query("table_myapp", new String[]{"packageName"}, new String[]{packageName}, null, null);
			if(query!=null){
				// Deletes only when at least one matching row was found.
				if(query.getCount()>0){ //表中存在记录则删除
					dbhelper.delete("table_myapp", new String[]{"packageName"},new String[]{packageName});
				}
			}
			query.close();
			Logger.d(TAG,"deleteData-->");
		}
		
		@Override
		public void saveClientAppIconId(String packageName, int appIconId)
				throws RemoteException {
			mAppIconIdMap.put(packageName, appIconId);
			SharedPreferences sp = getSharedPreferences("source_id_file", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			// Shares the "source_id_file" namespace with the layout ids; the "AppIconId" suffix
			// keeps the keys apart.
			edit.putInt(packageName + "AppIconId", appIconId);
			edit.commit();
		}
	};
	
	/**
	 * 网络状态监听器
	 */
	 public class ConnectionChangeReceiver extends BroadcastReceiver {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	        	String action = intent.getAction();
	    		Logger.d(TAG,"ConnectionChangeReceiver --- action :"+action);
	    		// Other actions are ignored; only connectivity changes update the stored state.
	    		if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
	    			boolean isOk = HttpUtil.isNetOk(context);
	    			if(isOk){
	    				// Defaults to true, so a first reading with nothing stored does not
	    				// reschedule. Only a stored false followed by a working network cancels
	    				// and re-arms the alarm, which then first fires 5 s later.
	    				if(!mNetSP.getBoolean(NETWORK_STATE, true)){
	    					cancelTask();
	    					schaduleTask();
	    				}
	    				mNetEditor.putBoolean(NETWORK_STATE, true);
	    				mNetEditor.commit();
	    			}else{
	    				// Marks the loss so the next working-network event triggers a reschedule.
	    				mNetEditor.putBoolean(NETWORK_STATE, false);
	    				mNetEditor.commit();
	    			}
	    		}
	    	}
	    }
	 
	 /**
	     * 注册netWork_change监听器
	     */
	 public void registerConnectionChangeReceiver() {
	        // Called from onCreate after mConnectionChangeReceiver is created, because it
	        // registers that field.
	        IntentFilter filter = new IntentFilter();
	        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	        registerReceiver(mConnectionChangeReceiver, filter);
	    }
}
