/*
 * Shows an update prompt as an activity and carries one update through to installation. It reads
 * an UpdateBean from the launching intent, checks the network and whether an update applies, then
 * sets the screen up for a forced update, an in-app download, the app store or the browser. The
 * fields optResult and optCancel record what the submit and cancel/close buttons will do next:
 * each setup step and download callback rewrites them, and onClick dispatches on them. In-app
 * downloads go to a versioned APK in the base folder and are checked against the bean's MD5 hash
 * before the install intent is launched. If the user sends the download to the background,
 * progress and completion appear as notification id 9999 instead.
 */
package com.melteza.managers.dialog;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import cn.cj.pe.AppInfo;
import cn.cj.pe.R;

import com.melteza.account.util.AccountManager;
import com.melteza.managers.UpdateManager;
import com.melteza.managers.model.UpdateBean;
import com.melteza.notfication.NotificationUtil;

import ralrivia.afinal.FinalHttp;
import ralrivia.afinal.http.AjaxCallBack;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.mail139.common.view.webview.PublicWebView;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * @desc 升级对话框
 */
public class UpdateDialog extends Activity implements View.OnClickListener {
    /**
     * These values are stored in optResult and optCancel; optResult tells onClick what submit
     * does, for example UPDATE starts a download and INSTALL launches the installer.
     */
    private static final int FAIL = 1;
    private static final int UPDATE = 2;
    private static final int INSTALL = 3;
    /**
     * CANCEL_GUNCU marks the forced-update screen, where cancel logs out and back is swallowed;
     * CANCEL_BACKGROUND marks a download that keeps running after the dialog has closed.
     */
    private static final int CANCEL_GUNCU = 4;
    private static final int CANCEL_BACKGROUND = 5;
    private static final int RETRY = 6;
    private static final int MD5_FAIL = 7;

    private TextView textTitle;
    private TextView updateContent;
    private TextView progressText;
    private Button submit;
    private Button cancel;
    private ProgressBar progressBar;
    private View progressLayout;

    // 是否在下载中的标记
    public static boolean downloading = false;

    /** 当前处理的状态 */
    private int optCancel;
    /**
     * optResult is read by the submit branch of onClick. optCancel drives the cancel/close branch,
     * onKeyDown and the notification decisions, and -1 means neither of its special cases applies.
     */
    private int optResult;

    /**
     * Weak so the opening activity is not kept alive by this static field; it is used only to
     * finish that activity when a forced update is dismissed, and it is cleared in onDestroy.
     */
    private static WeakReference<Activity> aboutActivityRef;

    /** 基本文件夹 **/
    @NonNull
    private File directory = new File(Environment.getExternalStorageDirectory().getPath() + "/139LannoVo");

    /**
     * Holds the version, hash, url, updateMode and force values that every later step reads, which
     * is why onCreate finishes at once when it is missing.
     */
    private UpdateBean mUpdateBean;

    private static String UPDATE_BEAN = "updateBean";

    /**
     * Only read by progressNotification, which shows a fixed default text when it is empty.
     */
    private String whatsNew;

    /**
     * Built on the first background progress call; later calls only change its percentage text, so
     * every update reuses the same object.
     */
    private Notification notification;

    /**
     * 打开升级对话框
     */
    public static void actionUpdateDialog(@NonNull Activity self, UpdateBean updateBean) {
        // Stored before the dialog starts so that a forced-update dismissal can finish the caller
        // too.
        aboutActivityRef = new WeakReference<>(self);
        Intent intent = new Intent(self, UpdateDialog.class);
        intent.putExtra(UPDATE_BEAN, updateBean);
        self.startActivity(intent);
    }

    /**
     * Builds the same launch intent without starting it or recording a caller, so a forced
     * dismissal of a dialog opened this way has no opener to finish.
     */
    public static Intent getOpenIntent(@NonNull Context context, UpdateBean updateBean) {
        Intent intent = new Intent(context, UpdateDialog.class);
        intent.putExtra(UPDATE_BEAN, updateBean);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requestWindowFeature throws once content has
        // been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pe_sdk_hjl_update_dialog);
        initView();
        // The views are bound first, so checkUpdateInfo and the mode setup can write into them as
        // soon as the bean is known.
        mUpdateBean = getIntent().getParcelableExtra(UPDATE_BEAN);
        if (mUpdateBean == null) {
            LogicLog.i("upDate", "跳转到UpdateDialog mUpdateBean==null");
            finish();
            return;
        }
        checkUpdateInfo();
    }

    private void initView() {
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        cancel = (Button) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        progressText = (TextView) findViewById(R.id.progresstext);
        progressLayout = findViewById(R.id.progresslayout);
        textTitle = (TextView) findViewById(R.id.text_title);
        updateContent = (TextView) findViewById(R.id.text_updataContent);
        updateContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        textTitle.setMovementMethod(ScrollingMovementMethod.getInstance());
        findViewById(R.id.close).setOnClickListener(this);
    }

    /**
     * 根据升级类型进行处理
     */
    private void initViewWithMode() {
        if (isForceUpdate()) {// 如果是强制升级
            mustUpdate(mUpdateBean.hash);
            LogicLog.i("upDate", "跳转到UpdateDialog initViewWithMode() 执行强制升级");
        } else {
            if (mUpdateBean.updateMode == 0) {// 如果是PE下载升级
                LogicLog.i("upDate", "跳转到UpdateDialog initViewWithMode() PE下载升级");
                CommonUpdate(mUpdateBean.hash, mUpdateBean.version);
            } else if (mUpdateBean.updateMode == 1) {// 如果是去应用商店升级
                LogicLog.i("upDate", "跳转到UpdateDialog initViewWithMode() 去应用商店升级");
                setUpdateInfoContent();
                textTitle.setText(getString(R.string.pe_sdk_hjl_update_new_version, mUpdateBean.version));
                submit.setText(R.string.pe_sdk_update_app_store);
            } else if (mUpdateBean.updateMode == 2) {// 如果是浏览器下载升级
                LogicLog.i("upDate", "跳转到UpdateDialog initViewWithMode() 去浏览器下载");
                setUpdateInfoContent();
                textTitle.setText(getString(R.string.pe_sdk_hjl_update_new_version, mUpdateBean.version));
                submit.setText(R.string.pe_sdk_update_browser);
            }
        }
    }

    /**
     * 检测更新信息
     */
    private void checkUpdateInfo() {
        // With no network, only a toast is shown; the layout keeps its defaults and optResult
        // stays 0, so a submit press matches no branch.
        if (AndroidUtil.isNetworkConnected(AppInfo.getApp())) {
            if (mUpdateBean == null) {
                LogicLog.i("upDate", "跳转到UpdateDialog checkUpdateInfo() mUpdateBean==null");
                finish();
            }
            executeUpdate();
        } else {
            LogicLog.i("upDate", "跳转到UpdateDialog checkUpdateInfo() AndroidUtil.isNetworkConnected(AppInfo.getApp()) == false");
            ToastUtils.showShort(R.string.pe_sdk_hjl_cloud_check_netword);
        }
    }

    private void executeUpdate() {
        // When UpdateManager reports no applicable update, resultFail shows the up-to-date text
        // with a single button that just closes.
        final boolean isExistUpdate = UpdateManager.getInstance().isExistUpdate(mUpdateBean);
        if (isExistUpdate) {
            initViewWithMode();// 初始化界面
        } else {
            resultFail(getString(R.string.pe_sdk_hjl_update_newest));
        }
    }

    /**
     * 普通PE下载方式的升级更新
     */
    private void CommonUpdate(String hash, String version) {

        // Same name pattern doUpdate writes to, e.g. version "6.2" gives PE_V6.2.apk; a file whose
        // MD5 equals the bean hash is reused and the download is skipped.
        File checkfile = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath() + "/139LannoVo/PE_V" + version + ".apk");
        setUpdateInfoContent();

        // The && short-circuit means a missing file is never hashed.
        if (checkfile.exists() && AndroidUtil.MD5_file(checkfile).equals(hash)) {
            LogicLog.i("upDate", "PE 下载升级,升级包已下载完成");
            beforeInstallAPK();
        } else {
            beforeUpdate();
        }
    }

    /**
     * String concatenation turns a null content into the literal text null after the heading.
     */
    private void setUpdateInfoContent() {
        String content = "更新内容:\n" + mUpdateBean.content;
        updateContent.setText(content);
    }

    /**
     * 必须升级
     */
    private void mustUpdate(String hash) {
        // On a forced update, submit downloads and cancel goes down the CANCEL_GUNCU path; in
        // store or browser modes, doOtherUpdateMode takes over submit anyway.
        optResult = UPDATE;
        optCancel = CANCEL_GUNCU;
        String version = mUpdateBean.version;
        textTitle.setText("版本有重要更新，请更新到最新版本再使用");
        submit.setText(R.string.pe_sdk_hjl_update_update_now);
        // Only in-app mode 0 can have a cached package; a matching file switches the screen to
        // INSTALL.
        if (mUpdateBean.updateMode == 0) {
            File checkfile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/139LannoVo/PE_V"
                    + version + ".apk");
            if (checkfile.exists() && AndroidUtil.MD5_file(checkfile).equals(hash)) {
                optResult = INSTALL;// 设置为安装
                textTitle.setText("更新已下载完毕，请安装");
                showConfirmBtn(getString(R.string.pe_sdk_hjl_update_install));
            }
        }

    }

    /**
     * PE下载升级更新
     */
    private void beforeUpdate() {
        // optCancel is left unchanged here, so a cancel press while optResult is UPDATE takes the
        // background-download branch.
        optResult = UPDATE;
        String version = mUpdateBean.version;
        textTitle.setText(getString(R.string.pe_sdk_hjl_update_new_version, version));
    }

    /**
     * 升级更新
     */
    private synchronized void doUpdate() {
        // Switches to the progress view, where only the background-download button shows, creates
        // the folder if it is missing, and starts a FinalHttp download whose callbacks update the
        // views and state fields.
        final String version = mUpdateBean.version;
        String url = mUpdateBean.url;
        textTitle.setText(getString(R.string.pe_sdk_hjl_update_downloading, version));
        progressLayout.setVisibility(View.VISIBLE);
        showCancelBtn(getString(R.string.pe_sdk_hjl_update_background_download));
        if (!directory.exists()) {
            directory.mkdirs();// 如果不存在就创建文件夹
        }
        // Same path that CommonUpdate checks and getDownloadFilePath returns, so the cache check
        // and the installer find this file.
        String targetPath = directory.getAbsolutePath() + "/PE_V" + version + ".apk";
        LogicLog.i("upDate", "开始下载客户端--版本号=" + mUpdateBean.version);
        LogicLog.i("upDate", "开始下载客户端--下载路径=" + targetPath);
        LogicLog.i("upDate", "开始下载客户端--下载URL=" + url);
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.download(url, targetPath, new AjaxCallBack<File>() {

            @Override
            public boolean isProgress() {
                return super.isProgress();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Clears notification 9999 and the progress view, then shows retry. RETRY makes
                // the next submit call doUpdate again, and optCancel -1 makes cancel simply close.
                LogicLog.i("upDate", "开始下载客户端失败=" + t.getMessage());
                NotificationManager manager = (NotificationManager) AppInfo.getApp()
                        .getSystemService(NOTIFICATION_SERVICE);
                manager.cancel(9999);
                ToastUtils.showShort(R.string.pe_sdk_hjl_update_netword_exception);
                showConfirmBtn(getString(R.string.pe_sdk_hjl_update_retry));
                progressLayout.setVisibility(View.GONE);
                optResult = RETRY;
                optCancel = -1;
                downloading = false;
            }

            @Override
            public void onStart() {
                downloading = true;
            }

            @Override
            public void onLoading(long count, long current) {
                // Both sizes are cast to int for the bar, and the percent uses a float ratio:
                // count 2000000 and current 500000 give 0.25, shown as 25%.
                progressBar.setMax((int) count);
                progressBar.setProgress((int) current);
                int percent = (int) (((float) current / count) * 100);
                progressText.setText(percent + "%");
                // Has no visible effect unless the dialog was sent to the background.
                progressNotification(percent);
            }

            @Override
            public void onSuccess(File file) {
                LogicLog.i("upDate", "开始下载客户端成功--版本号=" + mUpdateBean.version);
                downloading = false;
                // The downloaded file must match the bean's hash. On a match, a finish
                // notification is sent (background only) and the installer is launched, which also
                // finishes the dialog. On a mismatch, a backgrounded download only gets a toast
                // and the notification cleared, because no dialog is showing; otherwise md5Fail
                // shows the error screen.
                String file_hash = AndroidUtil.MD5_file(file);
                LogicLog.i("upDate", "开始下载客户端成功--MD5_file=" + file_hash);
                String hash = mUpdateBean.hash;
                LogUtil.e("tester", "file_hash:" + file_hash + ",hash:" + hash);
                if (file_hash.equals(hash)) {
                    sendFinishNotification();
                    beforeInstallAPK();
                    doInstallAPK();
                } else {
                    if (optCancel == CANCEL_BACKGROUND) {
                        LogicLog.i("upDate", "开始下载客户端成功--MD5与接口MD5不一致");
                        ToastUtils.showShort("文件校验异常请重新下载");
                        NotificationManager manager = (NotificationManager) AppInfo.getApp()
                                .getSystemService(NOTIFICATION_SERVICE);
                        manager.cancel(9999);
                    } else {
                        LogicLog.i("upDate", "开始下载客户端成功--MD5校验异常");
                        md5Fail();
                    }
                }
            }
        });
    }

    /**
     * md5校验失败界面
     */
    private void md5Fail() {
        // On MD5_FAIL, the next submit resets optResult to UPDATE and downloads again; optCancel
        // -1 lets cancel just close.
        optResult = MD5_FAIL;
        optCancel = -1;
        textTitle.setText("安装程序解析失败，请重新到官网下载\nhttps://downloads.example/d/d.html");
        showConfirmBtn("校验异常请重试");
        NotificationManager manager = (NotificationManager) AppInfo.getApp().getSystemService(NOTIFICATION_SERVICE);
        manager.cancel(9999);
    }

    /**
     * 进度显示
     */
    private void progressNotification(int percent) {

        final String version = mUpdateBean.version;
        // Notifications are posted only in background mode; in the foreground, the dialog's own
        // bar shows progress.
        if (optCancel == CANCEL_BACKGROUND) {// 当前为后台下载情形
            if (notification == null) {
                notification = new Notification(R.drawable.pe_sdk_icon,
                        getString(R.string.pe_sdk_hjl_update_downloading_139mail), System.currentTimeMillis());
                // FLAG_ONGOING_EVENT keeps the entry from being swiped away while the download
                // runs.
                notification.flags = Notification.FLAG_ONGOING_EVENT;
                // The content intent wraps an empty Intent.
                notification.contentIntent = PendingIntent.getBroadcast(AppInfo.getApp(), 0, new Intent(), 0);
                notification.contentView = new RemoteViews(AppInfo.getApp().getPackageName(),
                        R.layout.pe_sdk_hjl_notification_progress);
                notification.contentView.setTextViewText(R.id.text_version,
                        getString(R.string.pe_sdk_hjl_update_139mail_v, version));
                if (TextUtils.isEmpty(whatsNew)) {
                    notification.contentView.setTextViewText(R.id.whatsNew, "修复已知bug，优化性能");
                } else {
                    notification.contentView.setTextViewText(R.id.whatsNew, whatsNew);
                }
            }
            notification.contentView.setTextViewText(R.id.down_text, percent + "%");
            NotificationManager mManager = (NotificationManager) AppInfo.getApp()
                    .getSystemService(NOTIFICATION_SERVICE);
            // Id 9999 is shared with the failure, mismatch and finish paths, so each one replaces
            // or cancels this same entry.
            mManager.notify(9999, notification);
            return;
        }
    }

    /**
     * 显示消息提示
     */
    private void sendFinishNotification() {
        final String version = mUpdateBean.version;
        if (optCancel == CANCEL_BACKGROUND) {// 后台下载情形
            // Posted under the same id 9999, it replaces the progress entry; tapping it opens the
            // installer intent for the downloaded APK.
            NotificationUtil.getInstance().show(AppInfo.getApp().getString(R.string.pe_sdk_hjl_update_new_version_download_finish),
                    AppInfo.getApp().getString(R.string.pe_sdk_hjl_update_download_finish),
                    "PE_V" + version + ".apk", PendingIntent.getActivity(AppInfo.getApp(),
                            0, getOpenFileIntent(getDownloadFilePath()), 0), 9999);
        }
    }

    /**
     * 安装前
     */
    private void beforeInstallAPK() {
        // INSTALL makes submit launch the installer, and optCancel -1 makes cancel and back simply
        // close the dialog.
        optResult = INSTALL;
        optCancel = -1;
        String version = mUpdateBean.version;
        textTitle.setText(getString(R.string.pe_sdk_hjl_update_download_finish_v) + version);
        showConfirmBtn(getString(R.string.pe_sdk_hjl_update_install));
    }

    /**
     * 安装
     */
    private void doInstallAPK() {
        // Finishes right after handing the APK to the installer.
        startActivity(getOpenFileIntent(getDownloadFilePath()));
        finish();
    }

    private void resultFail(String info) {
        // FAIL makes cancel/close finish at once without recording a dismissal.
        optResult = FAIL;
        textTitle.setText(info);
        showCancelBtn(getString(R.string.pe_sdk_confirm));
    }

    @Override
    public void onClick(@NonNull View vi) {
        //把击事件添加快速双击 过滤
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        // isFastDoubleClick filters out rapid repeat taps before the press is dispatched by view
        // id.
        int id = vi.getId();
        if (id == R.id.submit) { // 点击肯定按钮
            // Store and browser modes handle submit themselves and return before any optResult
            // check, even on a forced update.
            if (doOtherUpdateMode()) {
                return;
            }
            if (optResult == UPDATE) {
                // 开始下载
                LogicLog.i("upDate", "点击在PE内下载");
                doUpdate();
            } else if (optResult == INSTALL) {
                // A non-forced install records the same cancel flag and time in UpdateManager as a
                // dismissal does.
                if (!isForceUpdate()) {// 非强制升级
                    UpdateManager.getInstance().setIsCancelUpdate(true);
                    UpdateManager.getInstance().setCancelUpdataTime(System.currentTimeMillis());// 记录取消升级的时间
                }
                doInstallAPK();
            } else if (optResult == MD5_FAIL) {// md5校验失败,重新下载
                optResult = UPDATE;
                doUpdate();
            }
            // This is a separate if, not an else-if; after MD5_FAIL sets optResult to UPDATE it
            // does not match RETRY, so doUpdate runs only once.
            if (optResult == RETRY) {
                doUpdate();
            }
        } else if (id == R.id.cancel || id == R.id.close) {// 点击取消按钮、退出
            if (optResult == FAIL) {
                finish();
                return;
            }
            // A forced-update dismissal logs the account out and finishes the message list,
            // ignoring any exception, then closes both this dialog and its opener.
            if (optCancel == CANCEL_GUNCU) {
                try {
                    AccountManager.getInstance().logOut(this);
                    AppInfo.messageListInstance.finish();
                } catch (Exception e) {
                }

                finish();
                if (aboutActivityRef != null && aboutActivityRef.get() != null) {
                    aboutActivityRef.get().finish();
                }
            } else if (optResult == UPDATE) {// 转为后台下载
                // Marking CANCEL_BACKGROUND before finish lets the still-running download
                // callbacks post notifications instead of drawing on the closed dialog; if no
                // download was started yet, this simply closes.
                optCancel = CANCEL_BACKGROUND;
                if (!isForceUpdate()) {// 非强制升级
                    UpdateManager.getInstance().setIsCancelUpdate(true);
                    UpdateManager.getInstance().setCancelUpdataTime(System.currentTimeMillis());// 记录取消升级的时间
                }
                finish();
            } else {
                if (!isForceUpdate()) {// 非强制升级
                    UpdateManager.getInstance().setIsCancelUpdate(true);
                    UpdateManager.getInstance().setCancelUpdataTime(System.currentTimeMillis());// 记录取消升级的时间
                }
                finish();
            }
        }
    }

    /**
     * 是否强制更新
     */
    private boolean isForceUpdate() {
        // Requires force to be non-null; only the exact, case-sensitive "Y" counts as a forced
        // update.
        return mUpdateBean.force.equals("Y");
    }

    /**
     * Shows only the submit button with the given label and hides cancel.
     */
    private void showConfirmBtn(String string) {
        submit.setText(string);
        submit.setVisibility(View.VISIBLE);
        cancel.setVisibility(View.GONE);
    }

    /**
     * Shows only the cancel button with the given label and hides submit; the two are never
     * visible together through these helpers.
     */
    private void showCancelBtn(String string) {
        cancel.setText(string);
        cancel.setVisibility(View.VISIBLE);
        submit.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the forced screen every key, including back, is consumed and ignored; in any other
        // state, any key press closes the dialog and returns false.
        if (optCancel == CANCEL_GUNCU) {
            // 强制为必须更新界面
            return true;
        }
        finish();
        return false;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // 点击位于窗口外部时消费该事件，不关闭窗口。
        if (event.getAction() == MotionEvent.ACTION_DOWN && isOutOfBounds(this, event)) {
            return true;
        }
        // Touches inside the window, and outside touches other than ACTION_DOWN, get the default
        // handling.
        return super.onTouchEvent(event);
    }

    /**
     * 如果用户点击在弹出窗口外部，返回true。
     */
    public static boolean isOutOfBounds(@NonNull Activity context, @NonNull MotionEvent event) {
        // Coordinates are relative to the window, and the slop widens the inside area: with slop
        // 16 and width 600, x 610 counts as inside and x 620 as outside.
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = context.getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the opener is no longer held once the dialog is gone.
        aboutActivityRef = null;
    }

    /**
     * 应用商店下载或者浏览器下载
     */
    private boolean doOtherUpdateMode() {

        // Returns true when submit was handled by leaving for the store or the browser; mode 0 or
        // any other value returns false so onClick's state dispatch runs.
        boolean isDoOtherMode = true;

        int mode = mUpdateBean.updateMode;

        switch (mode) {
            case 1:
                actionToMarket();
                LogicLog.i("upDate", "点击去应用商店下载");
                break;
            case 2:
                actionToBrowser();
                LogicLog.i("upDate", "点击去浏览器下载");
                break;
            default:
                isDoOtherMode = false;
                break;
        }
        return isDoOtherMode;
    }

    /**
     * 去应用商店
     */
    private void actionToMarket() {
        String packageName = getPackageName();
        // A result of 0 means success; 1 shows the no-market tip and any other value shows the
        // open-failed toast.
        int result = AndroidUtil.actionToMarketNew(this, packageName);
        if (result != 0) {
            ToastUtils.showShort((result == 1) ? getString(R.string.pe_sdk_app_comment_no_market_tip) : getString(R.string.pe_sdk_open_market_fail));
        }
    }

    /**
     * 去浏览器
     */
    private void actionToBrowser() {
        // Opens the bean's url in the in-app web view under a fixed title.
        PublicWebView.actionWebView(this, mUpdateBean.url, "版本升级下载");
    }

    /**
     * 获取下载文件的路径
     */
    private String getDownloadFilePath() {
        // directory is the same base folder doUpdate writes into, so this is the downloaded
        // package's path.
        String version = mUpdateBean.version;
        File targetFile = new File(directory, "PE_V" + version + ".apk");
        return targetFile.getAbsolutePath();
    }

    /**
     * 获取打开文件的传参数
     */
    @NonNull
    private static Intent getOpenFileIntent(String filePath) {
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(AppInfo.getApp(), AppInfo.getApp().getPackageName() + ".lannoVoFileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // NEW_TASK is needed because this intent is also started from a PendingIntent in the
        // finish notification, not only from this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The APK MIME type routes the intent to the system package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        return intent;
    }
}
