/*
 * Checks the server for a newer app version, offers the update in a two-button dialog, and
 * downloads the APK in the background while an ongoing notification shows its progress.
 * sendAppUpdateRequest posts the check. The resolver's reply lands in appUpdateHandler, which
 * stores the result in softUpdateBean and forwards it to the caller's Handler with one of two
 * codes, depending on whether the check was made at startup. showAppUpdateDialog reads that stored
 * bean, so it must run only after such a success. The download goes to a temp file, which is then
 * copied into the target folder and installed; a receiver registered by registerClickBrocast lets
 * the notification button pause and resume the transfer.
 */
package com.valvalio.ech.woxin.logic.settting;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.constants.Constant;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.SoftUpdateBean;
import com.valvalio.ech.woxin.ui.parse.AppUpdateResolver;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.FileUtil;
import com.valvalio.ech.woxin.utils.PackageUtil;
import com.valvalio.ech.woxin.utils.SDNotEnouchSpaceException;
import com.valvalio.ech.woxin.utils.SDUnavailableException;
import com.valvalio.ech.woxin.utils.Util;
import com.loopj.android.http.RangeFileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class AppUpdateLogic {
    /**
     * Codes sent to the caller's Handler when a check succeeds: the ONCREATE one when the request
     * was made with isAtOnCreate true, the other one otherwise, each with the SoftUpdateBean as
     * obj.
     */
    public static final int APP_UPDATE_ONCREATE_SUCESS = 0x11;
    public static final int APP_UPDATE_SUCESS = 0x22;

    /**
     * Makes the storage check in onProgress run only on the first progress callback of a download;
     * cannelDownloadNotify resets it so the next download checks again.
     */
    private boolean isCheckSd;
    /**
     * Shared id, so that every notify and cancel call acts on the same download notification.
     */
    public static final int NOTIFY_ID = 0x4c;
    /**
     * Set on every sendAppUpdateRequest call and read when the async reply arrives; when true,
     * timeouts and network errors are not forwarded, so a startup check stays silent about them.
     */
    private boolean isReqAtOnCreate;

    private Context mContext;
    /**
     * Percentage saved at the last notification refresh; the next refresh waits until the real
     * percentage reaches this value plus a random 1 to 5.
     */
    private int progress; //记录下载的进度

    private Handler mHandler;
    private NotificationManager notificationManager;
    private Notification mNotification;

    private RemoteViews remoteViews;
    private RequestHandle appUpdateRequestHandle;
    /**
     * Handle of the running APK download; null when none is active. cannelDownloadNotify clears
     * it, and the progress and click handlers check it before acting.
     */
    private RequestHandle apkUpdateHandle;
    private SoftUpdateBean softUpdateBean;

    public AppUpdateLogic(Context context, Handler handler, NotificationManager notificationManager) {
        this.mContext = context;
        this.mHandler = handler;
        this.notificationManager = notificationManager;
    }

    /**
     * Receives AppUpdateResolver's results. Failure text from the server is shown as a toast in
     * both modes, while network problems reach the caller only for user-started checks.
     */
    private Handler appUpdateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Object obj = msg.obj;
            switch (msg.what) {
                case HttpJsonResolver.NET_TIME_OUT:
                    if (!isReqAtOnCreate) {
                        mHandler.sendMessage(mHandler.obtainMessage(HttpJsonResolver.NET_TIME_OUT));
                    }
                    break;
                case HttpJsonResolver.NET_ERR:
                    if (!isReqAtOnCreate) {
                        mHandler.sendMessage(mHandler.obtainMessage(HttpJsonResolver.NET_ERR));
                    }
                    break;
                case AppUpdateResolver.APP_UPDATE_FAIL:
                    if (msg.obj != null && msg.obj instanceof String) {
                        String errorText = (String) msg.obj;
                        tip(errorText);
                    }
                    break;
                case AppUpdateResolver.APP_UPDATE_SUC:
                    if (obj != null && obj instanceof SoftUpdateBean) {
                        softUpdateBean = (SoftUpdateBean) obj;
                        // Example: a successful startup check sends APP_UPDATE_ONCREATE_SUCESS,
                        // and a user-started one sends APP_UPDATE_SUCESS, both carrying the stored
                        // bean.
                        if (isReqAtOnCreate) {
                            mHandler.sendMessage(mHandler.obtainMessage(APP_UPDATE_ONCREATE_SUCESS, softUpdateBean));
                        } else {
                            mHandler.sendMessage(mHandler.obtainMessage(APP_UPDATE_SUCESS, softUpdateBean));
                        }
                    }
                    break;
            }
        }
    };

    //发送app升级检测请求
    public RequestHandle sendAppUpdateRequest(boolean isAtOnCreate) {
        // Stored before sending, so the reply is routed by the mode of the latest call.
        this.isReqAtOnCreate = isAtOnCreate;
        if (HttpUtils.isNetOK()) {
            // Fixed request body naming the server route and method; the reply is parsed by
            // AppUpdateResolver and delivered to appUpdateHandler.
            String params = "jsonParam=[{\"dynamicURI\":\"/softUpdate\"," +
                    "\"dynamicParameter\":{\"method\":\"versionUpgradeInfoZ\"}," +
                    "\"dynamicDataNodeName\":\"softUpdate_Node\"}]";
            appUpdateRequestHandle = HttpRequestClient.postMyServer(mContext,
                    params, new AppUpdateResolver(appUpdateHandler));
            return appUpdateRequestHandle;
        } else {
            // When offline, no request is made and null is returned; a user-started check still
            // gets NET_ERR, the same code a failed request would produce.
            if (!isAtOnCreate) {
                mHandler.sendMessage(mHandler.obtainMessage(HttpJsonResolver.NET_ERR));
            }
        }
        return null;
    }

    //检测app升级
    public void showAppUpdateDialog(NotificationManager notificationManager) {
        // Type "2" opens the update dialog, "1" shows a toast saying the app is already the latest
        // version, and any other value does nothing.
        String type = softUpdateBean.getType();
        if (type.equals("2")) {  //推荐
            showSuggestUpdateDialog(softUpdateBean);
        } else if (type.equals("1")) {
            Toast.makeText(mContext, "你好，你当前使用的已是最新版云南移动和生活。", Toast.LENGTH_SHORT).show();
        }
    }

    //app升级对话框
    public void showSuggestUpdateDialog(final SoftUpdateBean softUpdateBean) {
        String info = softUpdateBean.getUpdateInfo();
        // Fallback prompt text for when the server sends no update description.
        if (TextUtils.isEmpty(info)) {
            info = "APP当前有新版本,您需要升级吗?";
        }
        final DialogUtil.DialogParams params = new DialogUtil.DialogParams(info, "取消", "确认", "升级提示");
        params.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params.dismiss();
            }
        });
        params.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUpdate(softUpdateBean);
                params.dismiss();
            }
        });
        DialogUtil.showTwoButtonDialog(mContext, params);
    }

    /**
     * Installs the APK straight away if it is already in the target folder; otherwise opens the
     * progress notification and starts a ranged download into a temp file. Without mounted
     * external storage it only shows a toast.
     */
    private void appUpdate(final SoftUpdateBean softUpdateBean) {
        if (softUpdateBean == null) {
            return;
        }
        String url = softUpdateBean.getApkUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Example: ".../files/app.apk" gives "app.apk"; a URL ending in "/" gives an empty name,
        // and the download below is then skipped.
        final String fileName = url.substring(url.lastIndexOf("/") + 1);  //文件名
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) { //已检测到SD卡
            File myFilesDir = new File(Constant.DOWNLAOD_FILE_TARGET_PATH);
            //判断文件夹是否创建 ，如果没有则创建该文件夹
            if (!myFilesDir.exists()) {
                myFilesDir.mkdirs();  //创建文件夹
            }

            //判断文件在我的文件夹里是否存在，如果不存在则开始下载
            final File targetFile = new File(myFilesDir, fileName);
            // A file in the target folder counts as complete, because the success handler copies
            // it there only after the whole transfer has finished.
            if (targetFile.exists()) {  //已下载过，直接安装
                PackageUtil.getInstance().install(mContext, targetFile);

            } else {
                //开启通知栏
                initUpdateNotification();

                if (!TextUtils.isEmpty(url) && url.contains("/")) {  //路径不为空,并包含
                    if (!TextUtils.isEmpty(fileName)) {   //文件名不为空，文件名

                        final File tempFile = FileUtil.createApkFile(fileName);  //生成临时文件
                        final long startTime = System.currentTimeMillis(); //开始下载的时间
                        // The handle is kept so that the notification button and
                        // cannelDownloadNotify can cancel this transfer.
                        apkUpdateHandle = HttpRequestClient.get(mContext, url, null, new RangeFileAsyncHttpResponseHandler(tempFile) {


                            @Override
                            public void onSuccess(int statusCode, Header[] headers, File file) {
                                //通知栏更新
                                remoteViews.setTextViewText(R.id.download_apk_progress_text, "100%");
                                remoteViews.setProgressBar(R.id.download_apk_progress_bar, 100, 100, false);
                                // Removes the notification and clears mNotification and the
                                // handle, so the next appUpdate builds a fresh notification.
                                cannelDownloadNotify();

                                //把文件从临时拷贝到目标文件，并删除临时文件
                                String tempFileName = Constant.DOWNLAOD_FILE_TEMP_PATH + "/" + fileName;
                                String targetFileName = Constant.DOWNLAOD_FILE_TARGET_PATH + "/" + fileName;
                                // Copying into the target folder and deleting the temp file means
                                // a later appUpdate finds the finished file and installs it
                                // directly.
                                FileUtil.copyFile(tempFileName, targetFileName);
                                tempFile.delete();
                                //安装app
                                PackageUtil.getInstance().install(mContext, targetFileName);

                                //成功上报
                                Map<String, String> pamrams = new HashMap<String, String>();
                                pamrams.put("WT.event", "APP下载");
                                pamrams.put("WT.si_x", "99");
                                pamrams.put("WT.bh", "denglu");
                                // Elapsed milliseconds since the download started.
                                pamrams.put("WT.nv", String.valueOf(System.currentTimeMillis() - startTime));
                                Util.wTEvent(pamrams, "shengji");
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                                // On failure the notification and handle are cleared, a toast is
                                // shown, and the failure event is reported without any timing.
                                cannelDownloadNotify();
                                tip("网络连接不可用,下载取消!");
                                Map<String, String> pamrams = new HashMap<String, String>();
                                pamrams.put("WT.event", "APP下载");
                                pamrams.put("WT.si_x", "-99");
                                pamrams.put("WT.bh", "denglu");
                                Util.wTEvent(pamrams, "shengji");
                            }

                            @Override
                            public void onProgress(long bytesWritten, long totalSize) {
                                // Callbacks that come after a cancel or a clear are ignored, so a
                                // paused transfer does not redraw the notification.
                                if(apkUpdateHandle == null || apkUpdateHandle.isCancelled()){
                                    return;
                                }
                                super.onProgress(bytesWritten, totalSize);
                                if (!isCheckSd) {
                                    isCheckSd = true;
                                    try {
                                        // The total size is cast to int for the check; if storage
                                        // is unavailable or too small, the download is cancelled
                                        // and a toast is shown.
                                        FileUtil.checkSD((int) totalSize);
                                    } catch (SDUnavailableException e) {
                                        tip("SD卡不可用，请检测SD卡");
                                        cannelDownloadNotify();
                                        return;
                                    } catch (SDNotEnouchSpaceException e) {
                                        tip("存储空间不足，请清理存储空间！");
                                        cannelDownloadNotify();
                                        return;
                                    }
                                }
                                // Example: 3,000,000 of 10,000,000 bytes gives 30; an unknown size
                                // gives -1, which can never pass the refresh test.
                                int p = totalSize > 0 ? (int) ((bytesWritten * 1.0 / totalSize) * 100) : -1;

                                // Random offset from 1 to 5, because Math.random()*5+1 lies in
                                // [1,6) and is truncated.
                                int offet = (int) (Math.random() * 5 + 1);
                                int setp = progress + offet;
                                // Example: progress 20 and offset 3 give step 23; at p=25 the
                                // notification draws the saved 20, and progress then becomes 25.
                                if (p >= setp) {  //进度每增加1~5%(随机)才刷新一次
                                    //设置进度值
                                    remoteViews.setTextViewText(R.id.download_apk_progress_text, progress+ "%");
                                    remoteViews.setProgressBar(R.id.download_apk_progress_bar, 100, progress, false);
                                    notificationManager.notify(NOTIFY_ID, mNotification);
                                    progress = totalSize > 0 ? (int) ((bytesWritten * 1.0 / totalSize) * 100) : -1;
                                }
                            }
                        });
                    }
                }
            }
        } else {
            Toast.makeText(mContext, "未检测到SD卡，请插入SD卡！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 开始创建通知栏
     */
    private void initUpdateNotification() {
        // Builds the notification only when none exists; cannelDownloadNotify nulls it, so each
        // new download starts with a fresh one.
        if (mNotification == null) {
            // 加载自定义的下载页面
            remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.update);
            // Below API 11 the button is hidden; on later versions tapping it broadcasts the
            // custom action that onClickReceiver listens for.
            if (Build.VERSION.SDK_INT < 11) {
                remoteViews.setViewVisibility(R.id.download_apk_progress_cancel, View.GONE);
            } else {
                Intent intent = new Intent("com.hnmcc.receiver.notification");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0);
                remoteViews.setOnClickPendingIntent(R.id.download_apk_progress_cancel, pendingIntent);
            }

            //指定个Pending Intent，响应对Notification操作
            Intent emptyIntent = new Intent();
            // Content intent that broadcasts an empty intent, so tapping the notification body
            // triggers nothing in this code.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, emptyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            long when = System.currentTimeMillis();
            //创建一个Notification
            mNotification = new Notification(R.drawable.icon, "云南移动和生活升级", when);
            mNotification.contentView = remoteViews;
            mNotification.contentIntent = pendingIntent;
            // The ongoing flag keeps the user from swiping the notification away while the
            // download runs.
            mNotification.flags = Notification.FLAG_ONGOING_EVENT;
        }
        //调用NotificationManager对象的notify()方法把Notification发出去
        notificationManager.notify(NOTIFY_ID, mNotification);
    }

    //取消app的下载通知栏
    private void cannelDownloadNotify() {
        // Returns early when no download is active, so a second call in a row does nothing.
        if(mNotification == null || apkUpdateHandle == null) return;   //已经取消
        apkUpdateHandle.cancel(true);
        notificationManager.cancel(NOTIFY_ID);
        isCheckSd = false;
        mNotification = null;
        apkUpdateHandle = null;
    }

    //点击暂停/继续下载
    private BroadcastReceiver onClickReceiver = new BroadcastReceiver() {
        // Toggles the transfer: if it is cancelled, the label changes back and appUpdate restarts
        // from the stored bean; otherwise the label changes and the download is cancelled. The
        // handle is kept, so the next tap sees it as cancelled.
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.hnmcc.receiver.notification")) {
                if (apkUpdateHandle != null) {  //防止出现空指针
                    if (apkUpdateHandle.isCancelled()) {
                        remoteViews.setTextViewText(R.id.download_apk_progress_cancel, "暂停");
                        //重新唤醒
                        appUpdate(softUpdateBean);
                    } else {
                        remoteViews.setTextViewText(R.id.download_apk_progress_cancel, "开始");
                        notificationManager.notify(NOTIFY_ID, mNotification);
                        apkUpdateHandle.cancel(true);
                    }
                }
            }
        }
    };

    //注册广播(点击取消下载)
    public void registerClickBrocast() {
        // Must be called before a download for the notification button to have any effect; pair it
        // with unRegisterClickBrocast.
        IntentFilter filter_dynamic = new IntentFilter();
        filter_dynamic.addAction("com.hnmcc.receiver.notification");
        mContext.registerReceiver(onClickReceiver, filter_dynamic);
    }

    //取消注册广播(点击取消下载)
    public void unRegisterClickBrocast() {
        // onClickReceiver is set when the object is built, so this test always passes; Android
        // throws IllegalArgumentException when unregistering a receiver that was never registered.
        if (onClickReceiver != null) {
            mContext.unregisterReceiver(onClickReceiver);
        }
    }

    private void tip(String txt) {
        Toast.makeText(mContext, txt, Toast.LENGTH_SHORT).show();
    }
}
