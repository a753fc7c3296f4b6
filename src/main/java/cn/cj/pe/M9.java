/*
 * Application class that runs the app's startup sequence, keeps shared state in AppInfo and
 * AppConfig, and watches activities. onCreate registers lifecycle callbacks and sets the font
 * scale, main-thread handler, start time, optional strict mode and the temp directory for message
 * bodies. Then, only in the main process, it runs AppInit's main setup and queues background setup
 * on CommonThreadPool. initMessageMain is a separate phase that notifies observers and wires the
 * contact and account SDKs. The lifecycle callbacks count started activities to detect foreground
 * and background switches, and re-check launch permissions on each resume.
 */
package cn.cj.pe;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import cn.cj.pe.mail.internet.BinaryTempFileBody;
import cn.cj.pe.mail.store.ImapStore;

import com.melteza.about.LaunchActivity;
import com.melteza.contacts.librarayImp.PeAccountManagerImp;
import com.melteza.contacts.librarayImp.PeUiInterface;
import com.melteza.contacts.librarayImp.PeUtilsImp;

import ralrivia.common.CommonThreadPool;
import ralrivia.common.PointStepWatcher;
import ralrivia.contactlib.contacts.PEContactLib;
import ralrivia.contactlib.contacts.engine.ContactsDataBaseUpdate;
import ralrivia.contactlib.contacts.engine.cache.ContactsCache;
import ralrivia.contactlib.contacts.view.contactsmvp.ContactImageViewPresenter;
import ralrivia.mail139.common.acount.AccountRalriVia;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.permissions.IPermissionTask;
import ralrivia.mail139.common.permissions.PermissionHelper;
import ralrivia.mail139.common.permissions.RequestPermissionDialog;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DevConfig;
import ralrivia.mail139.common.utils.FontSizes;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

import java.lang.reflect.Method;
import java.util.List;

public class M9 extends BaseApp {

    /**
     * Database preferences, assigned only in checkCachedDatabaseVersion.
     * setDatabasesUpToDate(true) dereferences this field, so that check must run before it.
     */
    private static SharedPreferences sDatabaseVersionCache;
    private static final String KEY_LAST_ACCOUNT_DATABASE_VERSION = "last_account_database_version";

    /**
     * Becomes true once the started-activity count drops to zero. It starts false, so the very
     * first activity start is not treated as a return from background.
     */
    private boolean isBackGround;
    /**
     * Number of activities between onStart and onStop, raised in onActivityStarted and lowered in
     * onActivityStopped.
     */
    private int mFinalCount;

    /**
     * One layout-params object per application. The getter hands out this same instance, so a
     * change made by any caller is seen by all.
     */
    @NonNull
    private WindowManager.LayoutParams floatViewParams = new WindowManager.LayoutParams();

    @NonNull
    public WindowManager.LayoutParams getFloatViewParams() {
        return floatViewParams;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Builds and starts an M9 by hand when BaseApp.app is still null: the given application
     * becomes the base context and onCreate runs directly. While BaseApp.app is non-null, calls do
     * nothing.
     */
    public static void installApp(Application app) {
        if (BaseApp.app == null) {
            M9 mainApp = new M9();
            mainApp.attachBaseContext(app);
            mainApp.onCreate();
        }
    }

    @Override
    public void onCreate() {
        AppInit.PSW.addStep("m9_a1");

        PointStepWatcher psw = PointStepWatcher.newWatcher("M9.onCrate");

        AppInfo.setApp(this);

        super.onCreate();//让baseapp进行初始化全局的通用数据

        initLifecycle();
        psw.addStep(" a");

        AppConfig.fontSizes = FontSizes.getInstance();
        // Seeds the font scale from the current configuration. onConfigurationChanged keeps it
        // updated afterwards and relies on AppConfig.fontSizes being set here.
        AppConfig.fontSizes.setFontScale(getResources().getConfiguration().fontScale);
        psw.addStep(" b");

        // Handler bound to the main looper, so work posted through AppInfo.mainHandler runs on the
        // UI thread whatever thread posts it.
        AppInfo.mainHandler = new Handler(Looper.getMainLooper());
        psw.addStep(" c");
        AppInfo.STARTTIME = System.currentTimeMillis();

        maybeSetupStrictMode();
        psw.addStep(" d");
        PRNGFixes.apply();
        psw.addStep(" e");

        // Gives BinaryTempFileBody the app cache directory as its temp-file location.
        BinaryTempFileBody.setTempDirectory(getCacheDir());
        psw.addStep(" g");

        // Contain the code section that only run in the process of application
        if (isMainProcess(this)) {
            // AppInit's main setup and the background initAll run only when the process name
            // equals the package name. Other processes of the app stop after the shared steps
            // above.
            AppInit.getInstance().initMain(this);

            initAll();
            psw.addStep(" i");
            psw.printLog("139AppStart");
        }
        // The PSW steps m9_a1 and m9_a2 bracket the whole of onCreate for timing.
        AppInit.PSW.addStepln("m9_a2");
    }


    /**
     * Second startup phase, called from outside onCreate. Observers are notified first. Then the
     * contact SDK gets its implementations and background database work. Finally the account SDK
     * gets its account manager and AppInfo.action.
     */
    public void initMessageMain() {
        PointStepWatcher psw = PointStepWatcher.newWatcher("UI线程里的初始化");
        psw.addStep("a");
        notifyObservers();
        psw.addStep("b");

        initPEContactLib(M9.this);//初始化联系人SDK
        psw.addStep("c");
        initAccountLib(M9.this);//初始化统一登录SDK
        psw.addStep("d");

        initSupportAttachment();
        psw.addStep("e");
        psw.printLog("139AppStart");
    }

    /**
     * True only when the current process name equals the package name: for example "pkg" matches,
     * but "pkg:remote" does not. A null process name gives false, because equals(null) is false.
     */
    public static boolean isMainProcess(@NonNull Context context) {
        return context.getPackageName().equals(AndroidUtil.getCurrentProcessName(context));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // update font scale
        AppConfig.fontSizes.setFontScale(newConfig.fontScale);
    }

    /**
     * Reads the last saved database version, defaulting to 0 when absent. At 63 or above it calls
     * setDatabasesUpToDate(false), which sets the shared flag without writing the preference.
     * Below 63, for example 0 on a fresh install, the flag is left as it was.
     */
    @Deprecated
    public void checkCachedDatabaseVersion() {
        sDatabaseVersionCache = SharedPreferencesUtil.getDataBasePreference(AppInfo.getApp());
        int cachedVersion = sDatabaseVersionCache.getInt(KEY_LAST_ACCOUNT_DATABASE_VERSION, 0);
        LogUtil.i("upgrade", "cachedVersion：" + cachedVersion);
        if (cachedVersion >= 63) {
            setDatabasesUpToDate(false);
        }
    }

    /**
     * Runs only in developer mode. StrictMode is reached by reflection, and enableDefaults is
     * static, so the class object passed to invoke is ignored as a receiver. Any failure is logged
     * and startup continues.
     */
    private void maybeSetupStrictMode() {
        if (!DevConfig.DEVELOPER_MODE) {
            return;
        }
        try {
            Class<?> strictModeClass = Class.forName("android.os.StrictMode");
            Method enableDefaults = strictModeClass.getMethod("enableDefaults");
            enableDefaults.invoke(strictModeClass);
        } catch (Exception e) {
            LogUtil.v("139PE", "Failed to turn on strict mode", e);
        }
    }

    /**
     * Initializes each registered observer with this application, in list order. An exception from
     * one observer is logged and the loop moves on to the next.
     */
    protected void notifyObservers() {
        for (AppInnerClass.ApplicationAware observer : AppInfo.observers) {
            if (DevConfig.DEBUG) {
                LogUtil.v("139PE", "Initializing observer: " + observer);
            }
            try {
                observer.initializeComponent(this);
            } catch (Exception e) {
                LogUtil.w("139PE", "Failure when notifying " + observer, e);
            }
        }
    }


    /**
     * Synchronized on the class. AppConfig.sDatabasesUpToDate becomes true on every call; the
     * argument only controls whether version 63 is committed synchronously to the database
     * preferences.
     */
    public static synchronized void setDatabasesUpToDate(boolean databasesUpToDate) {
        AppConfig.sDatabasesUpToDate = true;
        LogUtil.i("upgrade", "设置了  sDatabasesUpToDate为true，传入参数：" + databasesUpToDate);
        if (databasesUpToDate) {
            SharedPreferences.Editor editor = sDatabaseVersionCache.edit();
            editor.putInt(KEY_LAST_ACCOUNT_DATABASE_VERSION, 63);
            editor.commit();
            LogUtil.i("upgrade", "保存到了本地文件");
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LogUtil.writeMemoryLog("onTerminate");
    }

    /**
     * level is the platform trim level and is recorded in the memory log.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogUtil.writeMemoryLog("onTrimMemory: level:" + level);
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.writeMemoryLog("onLowMemory");
    }

    private void initAll() {

        // Runs off the main thread under the task name "initAll_M9": first ImapStore class
        // loading, then AppInit's thread-side setup.
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {

                ImapStore.triggerLoadClass();
                AppInit.getInstance().initThread(M9.this);
            }
        }, "initAll_M9");
    }

    /**
     * The three SDK implementations are set synchronously before the background task is queued.
     * The task then loads the email display-name mapping, runs the first-time database init, then
     * the database update, and finally the head-image setup.
     */
    private void initPEContactLib(final Application app) {
        PEContactLib peContactLib = PEContactLib.get();
        peContactLib.setAccountManager(new PeAccountManagerImp());
        peContactLib.setPEUtils(new PeUtilsImp());
        peContactLib.setUIInterface(new PeUiInterface());

        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                ContactsCache.getInstance().loadEmailDisplayNameMapping();
                ContactsDataBaseUpdate.firstInitDatabase(app);
                ContactsDataBaseUpdate.updateDatabase(app);
                ContactImageViewPresenter.initEmailHeadConfig();
            }
        });
    }


    private void initSupportAttachment() {
    }

    /**
     * Static, so it needs no M9 instance. It wires the account SDK with a new account manager and
     * the current AppInfo.action value.
     */
    public static void initAccountLib(Application app) {
        AccountRalriVia accountRalriVia = AccountRalriVia.get();
        accountRalriVia.setAccountManager(new PeAccountManagerImp());
        accountRalriVia.setAction(AppInfo.action);
    }

    private void initLifecycle() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            private String TAG = "M9App";

            private String getActivityName(Activity act) {
                return act.getClass().getName();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                LogicLog.i(TAG, "onActivityCreated: " + getActivityName(activity));

            }

            @Override
            public void onActivityStarted(Activity activity) {
                LogicLog.i(TAG, "onActivityStarted: " + getActivityName(activity));
                // Example: A starts (1), B starts (2), A stops (1), B stops (0, background). A
                // later start gives 1 with isBackGround set, so the return to foreground is logged
                // and the flag cleared.
                mFinalCount++;
                if (mFinalCount == 1 && isBackGround) {
                    //说明从后台回到了前台
                    LogicLog.i(TAG, "从后台回到了前台 上报行为");
                    isBackGround = false;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                LogicLog.i(TAG, "onActivityResumed: " + getActivityName(activity));
                // 判断有无权限,启动页不进行权限校验
                if (!(activity instanceof LaunchActivity)) {
                    // Every activity except LaunchActivity is re-checked each time it resumes.
                    checkPermission(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                LogicLog.i(TAG, "onActivityPaused: " + getActivityName(activity));
            }

            @Override
            public void onActivityStopped(Activity activity) {
                LogicLog.i(TAG, "onActivityStopped: " + getActivityName(activity));
                mFinalCount--;
                if (mFinalCount == 0) {
                    //说明从前台回到了后台
                    LogicLog.i(TAG, "从前台回到了后台");
                    isBackGround = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                LogicLog.i(TAG, "onActivitySaveInstanceState: " + getActivityName(activity));
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                LogicLog.i(TAG, "onActivityDestroyed: " + getActivityName(activity));
            }

            // 权限检查 关键权限没有权限时弹出设置提示，取消则直接退出
            private void checkPermission(final Activity activity) {
                // Checks launch permissions in order and handles only the first missing one. The
                // break ends the loop, so at most one settings dialog appears per resume.
                for (String authority : PermissionHelper.LAUNCH_AUTHORITY) {
                    if (!PermissionHelper.hasPermissions(activity, authority)) {
                        LogicLog.i(TAG, "checkPermission not permission:  " + authority);
                        // Both task callbacks only log.
                        IPermissionTask task = new IPermissionTask() {
                            @Override
                            public void run() {
                                LogicLog.i(TAG, "checkPermission.run()");
                            }

                            @Override
                            public void onDenied(PermissionHelper instance, List<String> deniedPermissions, String[] noRetries) {
                                LogicLog.i(TAG, "checkPermission.onDenied()");
                            }
                        };
                        // The default hint is the phone/SD text. READ_PHONE_STATE gets its own
                        // hint, while WRITE_EXTERNAL_STORAGE keeps the same text as the default.
                        String hint = getString(R.string.pe_sdk_perm_phone_sd_launch);
                        if (authority.equals(Manifest.permission.READ_PHONE_STATE)) {
                            hint = getString(R.string.pe_sdk_perm_hint_read_phone_free);
                        } else if (authority.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            hint = getString(R.string.pe_sdk_perm_phone_sd_launch);
                        }
                        // Opens the settings prompt for that one permission. Choosing cancel ends
                        // the whole process with System.exit(0).
                        new PermissionHelper(activity).openSettingWithTask(task, new String[]{authority}, hint, new RequestPermissionDialog.CancelOnclickListener() {
                            @Override
                            public void onNoClick() {
                                //取消了权限设置，退出应用
                                System.exit(0);
                            }
                        });
                        break;
                    }
                }
            }
        });
    }
}
