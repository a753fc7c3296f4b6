/*
 * Splash screen that runs app initialization and may show a launch ad with a skippable countdown.
 * It then hands off to AccountLoginActivity or, for a notification, to MessageList for one
 * message. onCreate drops a repeated launcher start, reads the notification extras and requests
 * launch permissions; initLogic runs only once they are granted. On the default-account path,
 * startAdPage shows the ad and starts preloading messages. showMessageList proceeds only when
 * isLoadFinished and isTimeFinished are both true, so whichever of the loader callback or the
 * countdown ends last triggers the hand-off. MyCountDownTimer is a Handler-driven countdown that
 * updates the on-screen seconds.
 */
package com.melteza.about;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AppInit;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.activity.MessageList;
import cn.cj.pe.activity.MessageReference;
import cn.cj.pe.ad.LaunchADManager;
import cn.cj.pe.ad.model.LaunchAD;
import cn.cj.pe.cache.FirstLoadCache;

import com.melteza.account.activity.AccountLoginActivity;

import ralrivia.common.CommonThreadPool;
import ralrivia.common.IDataAction;
import ralrivia.common.PointStepWatcher;
import ralrivia.common.action.CustomRunnable;
import ralrivia.mail139.common.base.BaseFragmentActivity;
import ralrivia.mail139.common.permissions.IPermissionTask;
import ralrivia.mail139.common.permissions.PermissionHelper;
import ralrivia.mail139.common.permissions.RequestPermissionDialog;
import ralrivia.mail139.common.touch.CollectManager;
import ralrivia.nineoldandroids.animation.ObjectAnimator;
import ralrivia.utils.LogUtil;
import ralrivia.utils.ThreadUtil;

import java.util.List;

/**
 * 启动页面；
 * <p/>
 * 显示启动广告，同时进行初始化，之后进入登录页/邮件列表界面。
 */
public class LaunchActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Kept so a tap on tvCountDown can cancel the countdown and finish it at once; it stays null
     * until startPageDelay runs.
     */
    private MyCountDownTimer mCountDownTimer;

    private View mBottomLogo;

    private ImageView adImage;

    /**
     * Set to true once onCreate passes the repeated-launch check; this class never resets it.
     */
    public static boolean isStarted = false;

    /**
     * Page codes carried through startAdPage and startPageDelay into startPage.
     */
    private static final int PAGE_MESSAGE_LIST = 1;

    private static final int PAGE_ACCOUNT_LOGIN = 2;

    private static final int PAGE_MESSAGE_VIEW = 3;

    /**
     * True once the preload has finished, or at once when there is no account to preload for; one
     * of the two gates in showMessageList.
     */
    private boolean isLoadFinished = false;

    /**
     * Set by the countdown's onFinish; the other gate in showMessageList.
     */
    private boolean isTimeFinished = false;

    /**
     * Read from the "is_ontification" extra; senders must use exactly this key.
     */
    private boolean isNotification;

    private boolean isJumpToMessageList;

    /**
     * Message opened on the PAGE_MESSAGE_VIEW path; goToMessageView does nothing while it is null.
     */
    private MessageReference mMessageReference;

    private LaunchADManager.LaunchAdModel mLaunchAdModel;

    private TextView tvCountDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("yq", "onCreate");
        AppInit.PSW.addStep("LA_b1(" + hashCode() + ")");
        // When the app already has a task and this was started again from the launcher, the
        // activity finishes so it does not stack on top, and returns at once so the rest of
        // onCreate does not run.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String action = intent.getAction();
            // Only a launcher MAIN start is dropped here; other intents, such as one from a
            // notification, continue even when the activity is not the task root.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                // super.onCreate must still be called before returning, because Android throws if
                // an activity's onCreate skips it.
                super.onCreate(savedInstanceState);
                finish();
                return;
            }
        }
        isStarted = true;
        setOtherAppEnterData();
        AppInit.PSW.addStep("LA_b2");
        PointStepWatcher psw = PointStepWatcher.newWatcher();
        //以下两行是为了去除statusbar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window feature and the full-screen flag are set before setContentView, which Android
        // requires for requestWindowFeature.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        psw.addStep(" a");
        setContentView(R.layout.pe_sdk_hjl_launch);
        AppInit.PSW.addStep("LA_b3");
        Intent intent = getIntent();
        isNotification = intent.getBooleanExtra("is_ontification", false);
        isJumpToMessageList = intent.getBooleanExtra("jump_to_messagelist", false);
        mMessageReference = intent.getParcelableExtra("message_reference");
        psw.addStep(" g");
        initView();
        AppInit.PSW.addStep("LA_b4");
        // All initialization and navigation wait on this grant; on denial a settings prompt is
        // shown.
        initPermission();
        LogUtil.i("startup", "LaunchActivity.onCreate()," + "用时:" + psw.getTotalCostTime() + ", " + psw.toString());
    }

    private void initPermission() {
        mPermissionHelper.requestAndExecute("启动权限提示", PermissionHelper.LAUNCH_AUTHORITY, new IPermissionTask() {
            @Override
            public void run() {
                initLogic();
            }

            @Override
            public void onDenied(PermissionHelper helper, List<String> deniedList, String[] permissions) {
                // READ_PHONE_STATE is checked first, so when both permissions are denied the
                // phone-state notice wins.
                String authorityNotice = getString(R.string.pe_sdk_perm_phone_sd_launch);
                if (deniedList.contains(Manifest.permission.READ_PHONE_STATE)) {
                    authorityNotice = getString(R.string.pe_sdk_perm_hint_read_phone_free);
                } else if (deniedList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    authorityNotice = getString(R.string.pe_sdk_perm_phone_sd_launch);
                }
                // The same task is handed to the settings prompt; choosing No there ends the whole
                // process with System.exit(0).
                mPermissionHelper.openSettingWithTask(this, PermissionHelper.LAUNCH_AUTHORITY, authorityNotice,
                        new RequestPermissionDialog.CancelOnclickListener() {
                            @Override
                            public void onNoClick() {
                                System.exit(0);
                            }
                        });
            }
        });
    }

    /**
     * 其他应用跳转过来记录数据uploadData
     */
    private void setOtherAppEnterData() {
        CollectManager.getInstance().uploadData();
    }

    @NonNull
    private String[] getIntentData() {
        // With no extras both entries stay null; with extras, missing keys default to "ty20" and
        // "".
        String[] data = new String[2];
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            data[0] = bundle.getString("app", "ty20");
            data[1] = bundle.getString("packagename", "");
        }
        return data;
    }

    private void initView() {
        adImage = (ImageView) findViewById(R.id.ad);

        mBottomLogo = findViewById(R.id.bottom_container);

        tvCountDown = (TextView) findViewById(R.id.tv_launch_count);
        tvCountDown.setOnClickListener(this);
    }

    private void initLogic() {
        final PointStepWatcher watcher = PointStepWatcher.newWatcher("欢迎界面");
        watcher.addStep("a");
        // initMain runs on the calling thread before either action below is created.
        AppInit.getInstance().initMain(getApplication());

        // Submits initThread to the shared pool without waiting for it, then runs
        // initOfBeforeInMainPage on this thread. Exceptions are logged and not rethrown.
        IDataAction initAction = new IDataAction() {
            @Override
            public Object execute(Object arg, int flag) {
                AppInit.PSW.addStep("LA_b7");
                ThreadUtil.setThreadName(Thread.currentThread(), "LuanchActivity_initLogic");
                try {
                    watcher.addStep("b");
                    // 延后执行的初始化可以放到子线程当中，尽量用线程池处理，这样不会出现创建过多线程

                    Runnable initThreadRun = new Runnable() {
                        @Override
                        public void run() {
                            ThreadUtil.setThreadName(Thread.currentThread(), "T_AppInit_initThread");
                            AppInit.getInstance().initThread(getApplication());
                        }
                    };
                    CommonThreadPool.getInstance().submit(initThreadRun);
                    AppInit.getInstance().initOfBeforeInMainPage(getApplication());
                    AppInit.PSW.addStep("LA_b8");
                    watcher.addStep("initMain");
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("LaunchActivity", "init exception:" + e.getMessage());
                }
                return null;
            }
        };

        // Chooses the destination. From a notification with the jump flag it goes to the list via
        // the ad page; from a notification without it, straight to the single message. Otherwise
        // it goes to the list if a default account exists, or to login if not.
        IDataAction navigateAction = new IDataAction() {
            @Override
            public Object execute(Object arg, int flag) {
                AppInit.PSW.addStep("LA_b9");
                watcher.addStep("e");
                if (isNotification) {
                    if (isJumpToMessageList) {
                        // 实现从通知栏进入直接跳转至邮件列表页
                        startAdPage(PAGE_MESSAGE_LIST);
                    } else {
                        // A time of 0 makes MyCountDownTimer.start call onFinish immediately, so
                        // the message opens with no ad and no countdown.
                        startPageDelay(PAGE_MESSAGE_VIEW, 0);
                    }
                    watcher.addStep("f1");
                } else {
                    Account account = Preferences.getPreferences(LaunchActivity.this).getDefaultAccount();
                    watcher.addStep("f2");
                    if (account != null) {
                        startAdPage(PAGE_MESSAGE_LIST);
                    } else {
                        isLoadFinished = true;
                        startAdPage(PAGE_ACCOUNT_LOGIN);
                    }
                    watcher.addStep("f3");
                }
                watcher.addStep("g");

                watcher.printLog("139AppStart");
                return null;
            }
        };

        // Pairs initAction with navigateAction, in that order, and starts them.
        CustomRunnable action = new CustomRunnable(initAction, navigateAction);
        action.startAction();
    }

    private void goToMessageView() {
        // Without a reference, nothing is started and the splash stays open.
        if (mMessageReference != null) {
            startActivity(MessageList.actionDisplayMessageIntent(this, mMessageReference, true, false));
            finish();
        }
    }

    private void showMessageList() {
        // 当邮件列表和时间同时完成时，进入邮件列表页面
        if (!isFinishing() && isLoadFinished && isTimeFinished) {
            isLoadFinished = false;
            isTimeFinished = false;
            AccountLoginActivity.actionShowLogin(LaunchActivity.this);
            finish();
        }
    }

    private void startPageDelay(final int page, int time) {
        AppInit.PSW.addStep("LA_c9");
        // A 1000 ms interval gives one tick per second.
        mCountDownTimer = new MyCountDownTimer(time, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Rounding up means 2500 ms shows 3 and 400 ms shows 1. Ticks only occur while
                // time remains, so 0 is never shown.
                int s = (int) Math.ceil(millisUntilFinished / 1000.0);
                String content = String.format(getString(R.string.pe_sdk_launch_count_down), s);
                tvCountDown.setText(content);
                tvCountDown.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                // Set before startPage so showMessageList sees the countdown as done.
                isTimeFinished = true;
                LogUtil.i("launch_timer", "LaunchActivity--MyCountDownTimer onFinish");
                startPage(page);
            }
        }.start();
    }

    private void startPage(int page) {
        AppInit.PSW.addStepln("LA_b10");
        // The login path ignores both flags and finishes immediately.
        if (PAGE_ACCOUNT_LOGIN == page) {
            AccountLoginActivity.actionShowLoginWithDomain(LaunchActivity.this, "139.com", "139邮箱", false, "");
            finish();
        } else if (PAGE_MESSAGE_LIST == page) {
            showMessageList();
        } else if (PAGE_MESSAGE_VIEW == page) {
            goToMessageView();
        }
    }

    private void startAdPage(final int page) {
        final PointStepWatcher watcher = PointStepWatcher.newWatcher("启动广告");
        mLaunchAdModel = LaunchADManager.getInstance().initLaunchData();
        watcher.addStep("a");
        // startPageDelay is called from the callback whether or not an ad is returned, using the
        // time the callback supplies.
        LaunchADManager.getInstance().showAD(mLaunchAdModel, new LaunchADManager.LaunchCallback() {
            @Override
            public void showAd(Bitmap bitmap, LaunchAD ad, int time) {
                if (ad != null) {
                    // The ad label is visible only when getDisplay_advert() returns exactly 1.
                    final boolean adModelShow = ad.getDisplay_advert() == 1;
                    ((TextView) findViewById(R.id.ad_text)).setVisibility(adModelShow ? View.VISIBLE : View.GONE);
                    watcher.addStep("b");
                    mBottomLogo.setVisibility(View.VISIBLE);
                    adImage.setImageBitmap(bitmap);
                    //加渐变效果
                    ObjectAnimator.ofFloat(adImage, "alpha", 0f, 1f).setDuration(500).start();
                    watcher.addStep("b");
                    // The ad is tappable only when it has a URL. A tap disables further taps,
                    // clears FirstLoadCache and finishes this screen without starting another.
                    if (!TextUtils.isEmpty(ad.getUrl())) {
                        adImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                adImage.setClickable(false);
                                FirstLoadCache.getInstance().clear();
                                finish();
                            }
                        });
                    }
                    watcher.addStep("c");
                }
                startPageDelay(page, time);
                watcher.addStep("d");
            }
        });
        watcher.addStep("e");
        // The preload starts after showAD returns, so the countdown may already be running; only
        // the message-list path preloads.
        if (PAGE_MESSAGE_LIST == page) {
            preLoadEmailMessage();
            watcher.addStep("preLoad");
        }
        watcher.printLog("139AppStart");
    }

    private void preLoadEmailMessage() {
        final Account account = Preferences.getPreferences(this).getDefaultAccount();
        final PointStepWatcher watcher = PointStepWatcher.newWatcher("预加载数据");
        // With no account there is nothing to load, so the load gate opens at once and only the
        // countdown decides.
        if (account != null) {
            FirstLoadCache.getInstance()
                    .restartLoader(this, false, false, new LoaderManager.LoaderCallbacks<Cursor>() {
                        @Override
                        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                            watcher.addStep("onCreate");
                            return FirstLoadCache.getInstance().getLoaderCurser(LaunchActivity.this, account);
                        }

                        @Override
                        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                            // The flag is set before showMessageList; if the countdown is still
                            // running, that call does nothing and the countdown's onFinish
                            // completes the hand-off.
                            isLoadFinished = true;
                            watcher.addStep("onLoadFinished");
                            showMessageList();
                            watcher.addStep("showML");
                            watcher.printLog("preLoadEmail");
                        }

                        @Override
                        public void onLoaderReset(Loader<Cursor> loader) {
                            watcher.addStep("onLoaderReset");
                        }
                    });
        } else {
            isLoadFinished = true;
        }
    }

    @Override
    protected boolean isSetStatusBarColor() {
        // Returning false keeps the base class from colouring the status bar on this full-screen
        // page.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back is consumed, so the splash cannot be left with the back key.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(@NonNull View v) {
        int id = v.getId();
        if (id == R.id.tv_launch_count) {
            // cancel removes pending countdown messages, then onFinish is called directly so
            // navigation happens now. Taps before startPageDelay has run are ignored.
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer.onFinish();
            }
        }
    }

    /**
     * Countdown driven by self-posted Handler messages, with the Handler bound to the looper of
     * the thread that creates the timer. start arms it and cancel stops it. Unlike a plain
     * per-interval tick, no tick is shown when less than one interval remains at the first
     * message.
     */
    public abstract static class MyCountDownTimer {

        private final long mMillisInFuture;

        private final long mCountdownInterval;

        /**
         * Absolute end time on the elapsedRealtime clock, so changes to the wall clock do not move
         * it.
         */
        private long mStopTimeInFuture;

        private static final int MSG = 1;

        private boolean mCancelled = false;

        /**
         * True until the first full-interval tick; it suppresses the short final tick when the
         * whole countdown is under one interval.
         */
        private boolean isFirstMsg = true;

        // handles counting down
        @NonNull
        private Handler mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                // Locks the same monitor as cancel and start, so a cancel made between messages is
                // seen here.
                synchronized (MyCountDownTimer.this) {
                    if (mCancelled) {
                        return;
                    }

                    final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

                    // Example with 2500 ms and a 1000 ms interval: ticks fire at 2500 and 1500
                    // left. At 500 left a final tick fires and the next message waits 500 ms,
                    // after which onFinish runs.
                    if (millisLeft <= 0) {
                        onFinish();
                    } else if (millisLeft < mCountdownInterval) {
                        // no tick, just delay until done
                        if (!isFirstMsg) {
                            onTick(millisLeft);
                        }
                        sendMessageDelayed(obtainMessage(MSG), millisLeft);
                    } else {
                        long lastTickStart = SystemClock.elapsedRealtime();
                        onTick(millisLeft);
                        // take into account user's onTick taking time to execute
                        long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();
                        while (delay < 0)
                            delay += mCountdownInterval;
                        sendMessageDelayed(obtainMessage(MSG), delay);
                        isFirstMsg = false;
                    }
                }
            }
        };
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            mMillisInFuture = millisInFuture;
            mCountdownInterval = countDownInterval;
        }

        public final synchronized void cancel() {
            // The flag is set first so a message already being handled, or one not yet removed,
            // stops at the mCancelled check.
            mCancelled = true;
            mHandler.removeMessages(MSG);
        }

        @NonNull
        public final synchronized MyCountDownTimer start() {
            mCancelled = false;
            isFirstMsg = true;
            // A zero or negative duration calls onFinish synchronously inside start and posts no
            // message.
            if (mMillisInFuture <= 0) {
                onFinish();
                return this;
            }
            mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
            return this;
        }

        public abstract void onTick(long millisUntilFinished);

        public abstract void onFinish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is passed on, to the permission helper; resultCode and data are
        // not used.
        mPermissionHelper.onActivityResult(requestCode);
    }
}
