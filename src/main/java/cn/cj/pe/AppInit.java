package cn.cj.pe;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.annotation.NonNull;

import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.controller.MessagingControllerExt;
import cn.cj.pe.enterprise.EnterpriseManager;
import cn.cj.pe.fragment.MessageListFragment;
import cn.cj.pe.fragment.MessageViewFragment;
import cn.cj.pe.function.smartemail.SmartEmailLoader;
import cn.cj.pe.mail.ImapSmtpErrorHandle;
import cn.cj.pe.mail.store.LocalStore;
import cn.cj.pe.search.FolderCacheManager;
import cn.cj.pe.tools.ctc.LoadController;

import com.melteza.account.util.AccountManager;
import com.melteza.managers.SettingManager;
import com.melteza.managers.UpdateManager;
import com.melteza.menu.MenuManager;
import com.melteza.menu.MenuView;
import com.melteza.offline.OfflineManager;

import ralrivia.afinal.FinalDb;
import ralrivia.afinal.FinalHttp;
import ralrivia.common.CommonThreadPool;
import ralrivia.common.PointStepWatcher;
import ralrivia.common.ViewCacheUtil;
import ralrivia.contactlib.contacts.engine.ContactManager;
import ralrivia.contactlib.contacts.engine.ContactPreferencesUtil;
import ralrivia.contactlib.contacts.engine.ContactsDataBaseUpdate;
import ralrivia.mail139.common.config.OneActionPreferences;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.touch.CollectManager;
import ralrivia.mail139.common.utils.DevConfig;
import ralrivia.mail139.common.utils.PersistTool;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;
import ralrivia.queue.TaskQueueManager;
import ralrivia.utils.LogUtil;
import ralrivia.utils.ThreadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 系统后台的一些同步或初始化可放到这里
 *
 */
public class AppInit {
	public static int launchCount;
	private static AppInit obj;
	private boolean isInited = false;
	private boolean isMainInited = false;
	public final static PointStepWatcher PSW = PointStepWatcher
			.newWatcher("APP启动过程");

	public final static PointStepWatcher sendMail = PointStepWatcher.newWatcher();

	/**
	 * Creates the instance on the first call. The second null check inside the lock stops two
	 * racing callers from each creating one.
	 */
	public static AppInit getInstance() {
		if (null == obj) {
			synchronized (AppInit.class) {
				if (null == obj) {
					obj = new AppInit();
				}
			}
		}
		return obj;
	}

	/**
	 * Concurrent callers wait on the lock, and once init has finished they return at once.
	 * isInited is set only at the end, so if a step throws, a later call runs the whole sequence
	 * again.
	 */
	public synchronized void initThread(@NonNull Application app) {
		if (isInited) {
			return;
		}
		long tid=System.currentTimeMillis();

		if(isInited){
			return;
		}
		LogUtil.i("AppInit", "init 开始:"+hashCode()+"  -  "+tid);
		PointStepWatcher psw=PointStepWatcher.newWatcher("线程初始化");
		psw.addStep("a");
		init2();
		psw.addStep("b");
		initNormalDb(app);
		psw.addStep("c");

		try {
			PersistTool.init(app);
			psw.addStep("e");
		} catch (Exception e) {
			e.printStackTrace();
		}

		psw.addStep("i");
		// The stored last update time is reset to 0 on every thread init.
		UpdateManager.getInstance().saveLastUpdateTime(0);

		psw.addStep("k");

		psw.addStep("n");

		psw.addStep("o");

		AppInfo.initDevMode();
		psw.addStep("p");
		AppInfo.setServicesEnabled();
		psw.addStep("s");
		psw.addStep("u");

		OfflineManager.getInstance(app).initDatabase();
		psw.addStep("v");

		psw.addStep("x");

		// The return value is unused. The call is made so the accounts are loaded at this step.
		Preferences.getPreferences(AppInfo.getApp()).getAccounts();

		psw.addStep("loadAccount");

		psw.addStep("loadAd");

		//控制台-智能功能
		SmartEmailLoader.getInstance().loadData();
		psw.addStep("loadSmartData");

		psw.addStep("remoteCfg");

		//imapSmtp错误码配置
		ImapSmtpErrorHandle.getInstance().requestImapSmtpErrorData();
		psw.addStep("imapError");

		psw.addStep("w5");

		psw.addStep("preloadFolder");

		psw.printLog("139AppStart");

		isInited = true;
	}

	public void initMain(Application app) {

		if (isMainInited) {
			return;
		}

		// Must run on the main thread. Any other thread gets IllegalStateException, and
		// isMainInited stays false.
		if(Looper.getMainLooper()==Looper.myLooper()){
			AppInfo.getM9().initMessageMain();// 后期初始化放在这里面操作
		}else{
			throw new IllegalStateException("不能在子线程调用该方法");
		}
		isMainInited = true;
	}

	private void loadClass() {
		// 在子线程初始化可能用到的类
		MessagingController.getListener();
		MessagingController.getInstance(AppInfo.getApp());

		CollectManager.getInstance();
		// The local is unused. Reading this non-constant static field is what forces the class to
		// initialize here.
		String[] s = MessageListFragment.THREADED_PROJECTION;
		MessageViewFragment.setMessageViewListener(null);
	}

	public static void initUserAgent() {
		String sysAgent = System.getProperty("http.agent");
		FinalHttp.global_ua = sysAgent + "(Android_Pushemail_SDK_2.0.5)";
	}

	private void init2() {
		PointStepWatcher psw=PointStepWatcher.newWatcher("init2");
		initUserAgent();
		psw.addStep("a");
		loadClass();
		psw.addStep("b");
		psw.printLog("139AppStart");
	}

	private void initUnReadCount(@NonNull Account account) {
		PointStepWatcher psw=PointStepWatcher.newWatcher("重新启动-未读数");
		try {
			LocalStore store=account.getLocalStore();
			psw.addStep("a");
			if(store!=null){
				//刚启动的时候读取文件夹的未读数
				store.updateAllUnreadCount(false);
				psw.addStep("b");
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		psw.printLog("139AppStart");
	}

	public void initOfBeforeInMainPage(Context context) {
		PointStepWatcher psw=PointStepWatcher.newWatcher("主界面前的初始化");
		AppConfig.loadPrefs();
		psw.addStep("a");
		// 外部缓存目录中存在dev.cfg文件即进入开发模式
		File devCfg = new File(AppInfo.getApp().getExternalCacheDir(), "dev.cfg");
		// This only ever turns DEBUG on. A missing file does not turn it off.
		if (devCfg.exists()) {
			DevConfig.DEBUG = true;
		}
		psw.addStep("b");
		ViewCacheUtil.getInstance().layoutInflaterAsyn(R.layout.pe_sdk_message_list,R.layout.pe_sdk_message_list_fragment,R.layout.pe_sdk_menu_layout,
				R.layout.pe_sdk_view_message_list_bottom,R.layout.pe_sdk_message_list_ad_item,R.layout.pe_sdk_message_list_auslese_item,R.layout.pe_sdk_message_list_item,
				R.layout.pe_sdk_message_list_item,R.layout.pe_sdk_message_list_item,R.layout.pe_sdk_message_list_item,R.layout.pe_sdk_message_list_item,
				R.layout.pe_sdk_message_list_item,R.layout.pe_sdk_message_list_item);

		Context tempContext = context.getApplicationContext();
		psw.addStep("d");
		//账号需要准备好
		Account account = AccountManager.getInstance().getDefaultAccount(tempContext);
		// With no default account, the unread count, menu and folder cache steps are all skipped.
		if (account != null) {
			initUnReadCount(account);
			psw.addStep("count");
			//加载左侧菜单
			MenuView.initFirstCache(account);
			psw.addStep("menu");
			MenuManager.getInstance(tempContext).getMenuFolders(account, null);
			psw.addStep("menuFolder");
			FolderCacheManager.getInstance().saveFolderInfoCache(account);
			psw.addStep("saveFolder");
		}

		//皮肤初始化
		SkinManager.getInstance();
		psw.addStep("i");

		// 首次加载通讯录数据
		getInstance().firstInitContactNameMapping();
		psw.addStep("j");
		psw.addStep("l");

		getInstance().updateMessageDB();
		psw.addStep("m");
		psw.printLog("139AppStart");
	}

	private void initNormalDb(Context ctx){
		// One-time setup guarded by INIT_DATABASE. The flag is set only after all three steps
		// succeed, so a failure makes the next call try again.
		if(!OneActionPreferences.getValue("INIT_DATABASE")) {
			try {
				AppInfo.mNormalDb = FinalDb.create(ctx, "normal.db");
				ContactsDataBaseUpdate.firstInitDatabase(ctx);
				ContactsDataBaseUpdate.updateDatabase(ctx);
				OneActionPreferences.setValue("INIT_DATABASE", true);
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * 首次初始化时从库里加载数据
	 */
	public void firstInitContactNameMapping() {
		// Runs once. The flag is set after the display names are updated.
		if (!ContactPreferencesUtil.getInstance().isSynedContactMapping()) {
			ContactManager.getInstance().updateEmailDisplayName();
			ContactPreferencesUtil.getInstance().setIsSynedContactMapping(true);
		}
	}

	private static boolean networkFlag = true;

	public static void setNetwork(boolean flag){
		networkFlag = flag;
	}

	private long time;
	/**
	 * 升级省分更新服务号 当前启动时间大于上次时间
	 */
	public void updateServiceNumber(final boolean isForceUpdate){
		long now = System.currentTimeMillis();
		// A call that is not forced within 10 minutes (600,000 ms) of the previous call returns.
		// time starts at 0, so the first call always proceeds. A forced call also resets the
		// window.
		if(!isForceUpdate){
			if(now - time < 10 * 60 * 1000L){
				return;
			}
		}
		time = now;
		final long timeMillis = now;
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				boolean isFirstUpdateEnterprise = SettingManager.getInstance().getFirstUpdateEnterprise();
				long lastUpdateServiceNumberTime = SettingManager.getInstance().getUpdateServiceNumberTime();
				boolean isUpdate = false;
				// The update is due when the last update is more than 7 days old (604,800,000 ms).
				// A stored time of 0 or less never counts as due.
				if(lastUpdateServiceNumberTime > 0L && lastUpdateServiceNumberTime + 7 * 24 * 60 * 60 * 1000L < timeMillis) {
					isUpdate = true;
				}
				LogUtil.writeServiceNumber("启动时更新服务号：isFirstUpdateEnterprise="+isFirstUpdateEnterprise+" isUpdate:"+isUpdate);
				List<Account> list = AccountManager.getInstance().get139AccountList();

				if(isFirstUpdateEnterprise || isUpdate || isForceUpdate) {
					EnterpriseManager.getInstance().updateServiceNumber(list);
				} else {
					// The fallback fetch happens at most once per AppInit instance.
					if(isGetData){
						isGetData = false;
						EnterpriseManager.getInstance().getServiceNumbers(null,null);
					}
				}
			}
		};
		boolean mainThread = ThreadUtil.isMainThread();
		LogUtil.writeServiceNumber("mainThread:"+mainThread);
		// On the main thread the work goes to the pool. On any other thread it runs synchronously
		// in the caller.
		if(mainThread){
			CommonThreadPool.getInstance().submit(runnable);
		}else{
			runnable.run();
		}
	}

	private boolean isGetData = true;

	/**
	 * 从服务器请求收据
	 */
	public void updateReceiptEmail(){
		final long timeMillis = System.currentTimeMillis();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				boolean isFirstUpdateEnterprise = SettingManager.getInstance().getFirstUpdateReceiptEmail();
				long lastUpdateReceiptTime = SettingManager.getInstance().getUpdateReceiptEmailTime();
				boolean isUpdate = false;
				// 24 * 60 * 60 * 1000 = 86,400,000 ms (one day). As above, a stored time of 0 or
				// less never counts as due.
				if(lastUpdateReceiptTime > 0L && lastUpdateReceiptTime + 24 * 60 * 60 * 1000L < timeMillis) {
					isUpdate = true;
				}

				if(isFirstUpdateEnterprise || isUpdate) {
					LoadController.getInstance().requestReceiptInfo();
				} else {
					EnterpriseManager.getInstance().getReceiptEmailList();
				}
			}
		};
		boolean mainThread = ThreadUtil.isMainThread();
		LogUtil.writeServiceNumber("mainThread:"+mainThread);
		if(mainThread){
			CommonThreadPool.getInstance().submit(runnable);
		}else{
			runnable.run();
		}
	}


	/**
	 * 首次登陆账号
	 */
	public void updateMessageDB(){
		final Account defaultAccount = AccountManager.getInstance().getDefaultAccount(AppInfo.getApp());
		if (null == defaultAccount){
			return;
		}
		//更新默认账号
		Account[] accounts = Preferences.getPreferences(M9.app).getAccounts();
		List<Account> accountList = new ArrayList<>();
		// The default account goes first, and the others are added after it. Matching by uuid
		// keeps the default from being added twice.
		accountList.add(defaultAccount);
		//更新所有账号
		if (accounts != null) {
			for (Account account : accounts) {
				if (!defaultAccount.getUuid().equals(account.getUuid())) {
					accountList.add(account);
				}
			}
		}
		if (accountList != null) {
			final SharedPreferences sp = SharedPreferencesUtil.getAccountEmailInit(AppInfo.getApp());
			for (Account account : accountList) {
				String updataIsShow = account.getUuid() + "_isshow";
				String updateThread = account.getUuid();
				// The isshow update runs once per account, tracked under the key "<uuid>_isshow".
				if (!sp.getBoolean(updataIsShow, false)) {
					MessagingController.getInstance(M9.app).UpDataIsShow(account, "INBOX");
					sp.edit().putBoolean(updataIsShow, true).apply();
					LogUtil.writeDataLog("更新isshow: " + account.getEmail());
				} else {
					LogUtil.writeDataLog("不用更新isshow: " + account.getEmail());
				}
				//更新聚合消息
				if (!sp.getBoolean(updateThread, false)){
					MessagingControllerExt.getInstance().updateSeeionMessage(account, AppConfig.getDialogueEmailEnabled(),true);
					LogUtil.writeDataLog("更新thread: " + account.getEmail());
				} else {
					LogUtil.writeDataLog("不用更新thread: " + account.getEmail());
				}
			}
		}
	}

	public void setAccountInitToFalse() {
		Account[] accounts = Preferences.getPreferences(M9.app).getAccounts();
		final SharedPreferences sp = SharedPreferencesUtil.getAccountEmailInit(AppInfo.getApp());
		// With no accounts, the method returns and the preferences stay untouched.
		if (0 == accounts.length)
			return;
		SharedPreferences.Editor editor = sp.edit();
		for (Account account : accounts) {
			String updataIsShow = account.getUuid() + "_isshow";
			// Resetting _isshow to false makes the next updateMessageDB run the isshow update
			// again for that account.
			editor.putBoolean(updataIsShow,false).apply();
		}
		editor.apply();
	}

	public void onAppDestroy(){
		SharedPreferences sp = SharedPreferencesUtil.getAccountEmailInit(AppInfo.getApp());
		// Clearing first makes the updateMessageDB call below treat every account as not yet
		// updated.
		sp.edit().clear().apply();
		LogUtil.i("139AppStart","清除记录，避免下次重启不进行聚合");
		updateMessageDB();
		TaskQueueManager.Builder.me().disposeAll();
	}
}
