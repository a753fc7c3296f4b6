/*
 * Sets up the process at start-up: crash handling, a debuggable check when isRelease is 0,
 * location updates driven by the number of started activities, the database, analytics, push
 * registration and message handling, image loading, a shared toast and log levels. It also holds
 * app-wide state: static city fields written by LocationManager, a list of activities filled
 * through addActivity so they can be finished together, screen metrics and a map from weather
 * codes to icons. Each push notification becomes a MyMessage row in a local database, and the most
 * recent one is kept for the click handler.
 */
package com.lorbemex.huilife.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.bean.AnyEventType;
import com.lorbemex.huilife.bean.HomePageInfo;
import com.lorbemex.huilife.bean.MyMessage;
import com.lorbemex.huilife.db.HuiLifeDB;
import ralrivia.utils.CrashHandler;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.calnenix.mobile.analytics.CalnenixConfigurator;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class MyApplaction extends Application {

	/**
	 * The application context, set first in onCreate; getDbUtils builds its config from it.
	 */
	public static Context context;// 全局context

	public static boolean isLogin = false;
	public static String mCurrentCityName;
	public static String mCurrentDistrictName;
	public static String mCurrentProviceName;
	public static String mCurrentZipCode;

	private static MyApplaction instance;

	/**
	 * Activities added through addActivity. Within this class only finishActivity removes entries;
	 * clearActivity and exit finish activities but leave them in the list.
	 */
	private List<Activity> mList = new LinkedList<Activity>();

	public List<Activity> getActiviyList() {
		return mList;
	}

	private HuiLifeDB mDB;


	public CalnenixDataCollector wtDataCollector;
	public Map<String, String> map;

	/**
	 * Started activities minus stopped ones; zero means no activity is visible, which is when
	 * location updates stop.
	 */
	private int activityCount;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		// 提前加载AsyncTask类
		try {
			// Loading AsyncTask here runs its static setup on the main thread, so its internal
			// handler binds to the main looper even if another thread uses AsyncTask first.
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {
		}
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());

		int isRelease = Utils.convertToInt(MyProperUtil.getValue("isRelease"));
		// When isRelease converts to 0 and Utils.isModifyDebuggable returns true, exit() finishes
		// the activities and ends the process.
		if (0 == isRelease) {
			boolean isModifyLibrary = Utils.isModifyDebuggable(context);
			if (isModifyLibrary) {
				getInstance().exit();
			}
		}

		registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
				activityCount++;
				// Called on every start. locate does nothing while the client is already running,
				// and the listener stops the client after each fix, so every activity start can
				// ask for a fresh fix.
				LocationManager.getInstance().locate();
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
				activityCount--;
				if (activityCount == 0) {
					LocationManager.getInstance().stoplocate();
				}
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

			}

			@Override
			public void onActivityDestroyed(Activity activity) {

			}
		});

		// Must come before LocationManager.init, which passes getInstance() as the client's
		// context; without it, getInstance would build a separate MyApplaction.
		instance = this;
		LocationManager.getInstance().init();
		mDB = new HuiLifeDB(this);
		initWeatherImg();

		// 初始化Webtrends数据采集
		CalnenixConfigurator.ConfigureDC(context);
		wtDataCollector = CalnenixDataCollector.getInstance();

		wtDataCollector.setSessionInfo(null, this);

		// Umeng push
		enableUmengPush();
		// 友盟自定义消息处理
		dealUmengMessageHandler();

		initImageLoader(getApplicationContext());

		ToastUtil.myToast = Toast.makeText(context, "", Toast.LENGTH_LONG);

		int isOnlineLog = Utils.convertToInt(MyProperUtil.getValue("isOnlineLog"));
		// Only a value of 1 turns on info and error logging with a tag prefix; any other value
		// turns off every level.
		if (isOnlineLog == 1) {
			LogUtils.customTagPrefix = "erkuai";
			LogUtils.allowI = true;
			LogUtils.allowE = true;
			LogUtils.allowV = false;
			LogUtils.allowD = false;
			LogUtils.allowW = false;
			LogUtils.allowWtf = false;
		} else {
			LogUtils.allowI = false;
			LogUtils.allowE = false;
			LogUtils.allowV = false;
			LogUtils.allowD = false;
			LogUtils.allowW = false;
			LogUtils.allowWtf = false;

		}
	}

	private void enableUmengPush() {
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.register(new IUmengRegisterCallback() {

			@Override
			public void onSuccess(String deviceToken) {
				LogUtils.i("友盟推送注册成功");
			}

			@Override
			public void onFailure(String s, String s1) {

			}
		});
		mPushAgent.setNotificationPlaySound(1);
		mPushAgent.setDisplayNotificationNumber(3);
	}

	/**
	 * Installs two handlers that share the message field. The message handler stores incoming
	 * notifications there and in the database; the click handler marks that stored message as read
	 * or passes it on to open a screen.
	 */
	private void dealUmengMessageHandler() {

		UmengMessageHandler messageHandler = new UmengMessageHandler() {
			@Override
			public void dealWithNotificationMessage(Context context, UMessage msg) {
				super.dealWithNotificationMessage(context, msg);

				String time = DateUtil.getCurrentDate("yyyy-MM-dd HH:mm");

				// A "go_url" notification becomes type 1, subType 1 with data {"linkUrl": url};
				// any other notification is parsed from its custom JSON when that is present.
				String after_open = msg.after_open;
				if ("go_url".equals(after_open)) {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("linkUrl", msg.url);
						message = new MyMessage(msg.msg_id, msg.title, msg.text, time, 1, 1, jsonObject.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					if (!StringUtils.isEmpty(msg.custom)) {
						try {
							JSONObject json = new JSONObject(msg.custom);
							String title, content, msgTime, data;
							int type = 0, subType = 0;
							// title, desc and sendDate each fall back to the notification's title,
							// its text or the current time when the key is missing or empty. type
							// and subType default to 0, and data is "{}" unless it holds a JSON
							// object. For example, {"title":"","type":3} gives the notification's
							// title and text, the current time, type 3, subType 0 and data "{}".
							if (json.has("title")) {
								title = json.optString("title");
								if (StringUtils.isEmpty(title)) {
									title = msg.title;
								}
							} else {
								title = msg.title;
							}
							if (json.has("desc")) {
								content = json.optString("desc");
								if (StringUtils.isEmpty(content)) {
									content = msg.text;
								}
							} else {
								content = msg.text;
							}
							if (json.has("sendDate")) {
								msgTime = json.optString("sendDate");
								if (StringUtils.isEmpty(msgTime)) {
									msgTime = time;
								}
							} else {
								msgTime = time;
							}

							if (json.has("type")) {
								type = json.optInt("type");
							}
							if (json.has("subType")) {
								subType = json.optInt("subType");
							}
							if (json.has("data")) {
								JSONObject dataObj = json.optJSONObject("data");
								data = dataObj != null ? dataObj.toString() : "{}";
							} else {
								data = "{}";
							}

							message = new MyMessage(msg.msg_id, title, content, msgTime, type, subType, data);

						} catch (JSONException e) {
							e.printStackTrace();
							// Custom text that is not valid JSON gives a plain message with type
							// 0, subType 0 and data "{}".
							message = new MyMessage(msg.msg_id, msg.title, msg.text, time, 0, 0, "{}");
						}

					} else {
						message = new MyMessage(msg.msg_id, msg.title, msg.text, time, 0, 0, "{}");
					}
				}
				try {
					// The table is created on demand so the first save works. A database error is
					// only printed, and the event below is posted anyway.
					getDbUtils().createTableIfNotExist(MyMessage.class);
					getDbUtils().save(message);
				} catch (DbException e) {
					e.printStackTrace();
				}

				EventBus.getDefault().post(new AnyEventType(AnyEventType.TYPE_BOOLEAN, true));

			}

			@Override
			public void dealWithCustomMessage(Context context, UMessage message) {
				super.dealWithCustomMessage(context, message);
				if (StringUtils.isEmpty(message.custom)) {
					return;
				}
				// Only this exact custom payload is passed on, as a text event carrying the same
				// string; any other custom message is ignored.
				if ("88888888".equals(message.custom)) {
					EventBus.getDefault().post(new AnyEventType(AnyEventType.TYPE_TEXT, "88888888"));
				}
			}
		};

		UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler() {
			@Override
			public void handleMessage(Context arg0, UMessage arg1) {
				super.handleMessage(arg0, arg1);
				// Uses the last message stored by the message handler, not the UMessage passed in,
				// and returns early if no notification has been stored yet.
				if (message == null) {
					return;
				}
				try {
					message.setRead(true);
					getDbUtils().update(message, "isRead");
				} catch (DbException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void dealWithCustomAction(Context context, UMessage uMessage) {
				super.dealWithCustomAction(context, uMessage);
				IntentUtils.jumpActivityByType(context, message);
			}
		};

		PushAgent.getInstance(this).setNotificationClickHandler(clickHandler);
		PushAgent.getInstance(this).setMessageHandler(messageHandler);
	}

	private MyMessage message;

	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		// The thread priority NORM_PRIORITY - 2 works out to 3. LIFO loads the most recently
		// requested image first, and only one size of each image is kept in memory.
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.writeDebugLogs();

		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config.build());

	}

	/**
	 * Activity关闭时，删除Activity列表中的Activity对象*
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			this.mList.remove(activity);
			activity.finish();
		}
	}

	public void addActivity(Activity activity) {
		this.mList.add(activity);
	}

	/**
	 * Finishes the first listed activity of exactly this class; if none matches, null is passed on
	 * and nothing happens.
	 */
	public void finishActivity(Class<?> cls) {
		Activity at = null;
		for (Activity activity : mList) {
			if (activity.getClass().equals(cls)) {
				at = activity;
				break;
			}
		}
		finishActivity(at);
	}

	/**
	 * 关闭自身Activity以外的所有Activity
	 */
	public void clearActivity(Activity activity) {
		try {
			for (Activity acti : mList) {
				// Compares class names, so other instances of the caller's own class also stay
				// open.
				if (!activity.getClass().getName()
						.equals(acti.getClass().getName())) {
					acti.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 循环关闭Activity对象（退出程序）*
	 */
	public void exit() {
		try {
			for (Activity activity : mList) {
				if (activity != null) {
					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even if finishing an activity throws. It clears the city preferences and drops
			// the HomePageInfo table, and the inner finally ends the process even if the drop
			// fails.
			SharedPreferencesUtils.clearPreferences("city");
			try {
				getDbUtils().dropTable(HomePageInfo.class);
			} catch (DbException e) {
				e.printStackTrace();
			} finally {
				System.exit(0);
			}
		}
	}

	public static MyApplaction getInstance() {
		if (instance == null) {
			instance = new MyApplaction();
		}
		return instance;
	}

	public void init(Activity activity, Object object) {
		initSystemParams(activity);
	}

	// 屏幕尺寸
	public int statusBarHeight;
	public int screenWidth;
	public int screenHeight;
	public float density;

	/**
	 * The status bar height is taken as the top of the window's visible frame; width, height and
	 * density come from the default display's metrics, in pixels.
	 */
	private void initSystemParams(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		statusBarHeight = frame.top;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
	}

	public synchronized HuiLifeDB getDB() {
		if (mDB == null)
			mDB = new HuiLifeDB(this);
		return mDB;
	}

	/**
	 * 得到Dbutils实例
	 */
	public DbUtils getDbUtils() {
		// Builds a new config and DbUtils handle on every call, for erkuai_db.db at version 1, and
		// returns null if creation throws.
		DbUtils.DaoConfig config = new DbUtils.DaoConfig(context);
		config.setDbName("erkuai_db.db");
		config.setDbVersion(1);
		DbUtils db = null;
		try {
			db = DbUtils.create(config);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return db;
	}

	/**
	 * 当前用户未删除的消息: 未读在前, 新的在前.
	 */
	public ArrayList<MyMessage> getMessages() {
		try {
			// Sorting by isRead ascending and then by date descending puts unread messages first
			// and newer ones first within each group; a database error gives an empty list.
			return new ArrayList<MyMessage>(getDbUtils().<MyMessage>findAll(Selector.from(MyMessage.class)
					.where("uid", "=", com.lorbemex.huilife.Application.uid).and("deleted", "=", "0")
					.orderBy("isRead").orderBy("date", true)));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return new ArrayList<MyMessage>();
	}

	public Map<String, Integer> weatherImg;

	/**
	 * An empty, null or unknown code gives tb_qing; for example, "21" maps to tb_zhongyu, the same
	 * icon as "8".
	 */
	public int getWeatherIcon(String d) {
		int result = R.drawable.tb_qing;
		if (!"".equals(d)) {
			if (weatherImg.containsKey(d)) {
				result = weatherImg.get(d);
			}
		}
		return result;
	}

	private void initWeatherImg() {
		// Codes 0 to 31 map to icons; 21–25 reuse the icons of 8–12, and 26–28 reuse those of
		// 15–17.
		weatherImg = new HashMap<String, Integer>();
		weatherImg.put("0", R.drawable.tb_qing);
		weatherImg.put("1", R.drawable.tb_duoyun);
		weatherImg.put("2", R.drawable.tb_yin);
		weatherImg.put("3", R.drawable.tb_zhenyu);
		weatherImg.put("4", R.drawable.tb_leizhenyu);
		weatherImg.put("5", R.drawable.tb_leizhenyuminbing);
		weatherImg.put("6", R.drawable.tb_yujiaxue);
		weatherImg.put("7", R.drawable.tb_xiaoyu);
		weatherImg.put("8", R.drawable.tb_zhongyu);
		weatherImg.put("9", R.drawable.tb_dayu);
		weatherImg.put("10", R.drawable.tb_baoyu);
		weatherImg.put("11", R.drawable.tb_dabaoyu);
		weatherImg.put("12", R.drawable.tb_tedabaoyu);
		weatherImg.put("13", R.drawable.tb_zhenxue);
		weatherImg.put("14", R.drawable.tb_xiaoxue);
		weatherImg.put("15", R.drawable.tb_zhongxue);
		weatherImg.put("16", R.drawable.tb_daxue);
		weatherImg.put("17", R.drawable.tb_baoxue);
		weatherImg.put("18", R.drawable.tb_wu);
		weatherImg.put("19", R.drawable.tb_dongyu);
		weatherImg.put("20", R.drawable.tb_shachengbao);
		weatherImg.put("21", R.drawable.tb_zhongyu);
		weatherImg.put("22", R.drawable.tb_dayu);
		weatherImg.put("23", R.drawable.tb_baoyu);
		weatherImg.put("24", R.drawable.tb_dabaoyu);
		weatherImg.put("25", R.drawable.tb_tedabaoyu);
		weatherImg.put("26", R.drawable.tb_zhongxue);
		weatherImg.put("27", R.drawable.tb_daxue);
		weatherImg.put("28", R.drawable.tb_baoxue);
		weatherImg.put("29", R.drawable.tb_fucheng);
		weatherImg.put("30", R.drawable.tb_yangcheng);
		weatherImg.put("31", R.drawable.tb_qiangshabao);
	}

}
