/*
 * Process-wide static state: the application instance stored by setApp, a main-thread Handler for
 * posting work, assorted UI and message flags, and a list of ApplicationAware observers. getApp
 * and getM9 return null until setApp runs, and post and postTaskDelay need mainHandler, which is
 * assigned outside this class. It also builds temporary directories and sets dev mode from a
 * marker file.
 */
package cn.cj.pe;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;

import cn.cj.pe.activity.MessageCompose;
import cn.cj.pe.activity.MessageList;

import ralrivia.afinal.FinalDb;
import ralrivia.mail139.common.utils.DevConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class AppInfo {
	private static M9 m9App;
	public static long STARTTIME;
	public static long preLaunchTime=0;
	public static @NonNull String action="A";
	public static FinalDb mNormalDb;
	public static @NonNull HashMap<String, Boolean> passwordErrorMap=new HashMap<String, Boolean>();
	public static boolean checkEnterPrise = false;
	public static Handler mainHandler;
	public static long baseTime;
	public static boolean isFromUnRead=false;
	public static boolean isMoveInMessageView=false;
	public static boolean isBackGround = false;
	public static MessageList messageListInstance;
	/**
	 * volatile makes writes from one thread visible to readers on others; none of the other flags
	 * here have this.
	 */
	public static volatile boolean isResume;

	public static @NonNull List<Long> readMessag=new ArrayList<Long>();
	public static Activity activityInstacne;
	public static boolean folderIsUnread = false;
	public static boolean isClick = false;
	public static boolean isClickFolder = false;
	public static String  openCloudModule;

	public static Application getApp() {
		return m9App;
	}

	/**
	 * 获取全局对象，后期使用方法逐步舍弃
	 * @return app实例
	 */
	@Deprecated
	public static M9 getM9() {
		return m9App;
	}
	
	public static void setApp(M9 app){
		m9App = app;
	}

	public static void post(Runnable r) {
		// Throws NullPointerException if mainHandler has not been assigned yet.
		mainHandler.post(r);
	}

	/**
	 * timeDelay goes to Handler.postDelayed as milliseconds; for example, 500 runs r about half a
	 * second later on the handler's thread.
	 */
	public static void postTaskDelay(Runnable r, int timeDelay) {
		mainHandler.postDelayed(r, timeDelay);
	}

	public static void setServicesEnabled() {
		Context context = getApp();
		Collection<Account> accountCollection = Preferences.getPreferences(context).getAvailableAccounts();
		int numAccounts = accountCollection.size();
		// numAccounts > 0 is true when at least one available account exists; with zero accounts
		// it passes false.
		setServicesEnabled(context, numAccounts > 0, null);
	}

	private static void setServicesEnabled(@NonNull Context context, boolean enabled, Integer wakeLockId) {

		PackageManager pm = context.getPackageManager();

	    Class<?>[] classes = new Class<?>[] { MessageCompose.class };
	    
		// 组件始终保持启用
		for (Class<?> clazz : classes) {
			// DONT_KILL_APP keeps the running process alive while the component state changes.
			pm.setComponentEnabledSetting(
					new ComponentName(context, clazz),
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);
		}
	}

	static @NonNull List<AppInnerClass.ApplicationAware> observers = new ArrayList<AppInnerClass.ApplicationAware>();

	public static void registerApplicationAware(AppInnerClass.ApplicationAware appAware) {
		// The contains check, which uses equals, stops the same observer from being registered
		// twice.
		if (!observers.contains(appAware)) {
			observers.add(appAware);
		}
	}
	
	public static @NonNull File getVoiceRecordTmpDir() {
		// mkdirs runs only when the folder is missing and its result is not checked, so the
		// returned File may still not exist.
		File voiceRecordTmp = new File(getTmpDir(), "voice");
		if (!voiceRecordTmp.exists()) {
			voiceRecordTmp.mkdirs();
		}
		return voiceRecordTmp;
	}
	
	// 获得SDCARD上用于临时存放附件的目录
	public static File getTmpDir() {
		File attachDir = null;
		// When external storage is not mounted, the same folder name is created under the app's
		// internal cache directory instead.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			attachDir = new File(Environment.getExternalStorageDirectory(), AppConst.TMP_DIR_NAME);
		} else {
			attachDir = new File(AppInfo.getApp().getCacheDir(),AppConst.TMP_DIR_NAME);
		}
		if (!attachDir.exists()) {
			attachDir.mkdirs();
		}
		return attachDir;
	}

	final public static String logFile=null;

	public static void initDevMode(){
		try{
			String sd=Environment.getExternalStorageDirectory().getAbsolutePath();
			File dev=new File(sd, "dev.txt");
			// Dev mode is on exactly when dev.txt exists at the external storage root; any
			// exception, such as a SecurityException, leaves it off.
			DevConfig.devMode=dev.exists();
		}
		catch(Exception e){
			DevConfig.devMode=false;
			e.printStackTrace();
		}
	}
}
