/*
 * Checks whether the local database needs an update and applies it. A checkdb intent reads the
 * stored version of "ecmcc.db" and posts a JSON request to the server with an UpdateDbResolver.
 * The resolver replies through mHandler. On MSG_UPDATE_OK the handler starts downloading the
 * returned URL into "ecmccdb.hs" under DOWNLAOD_ROOT_PATH through DownSQLHandler. A downloaded
 * file is run as an SQL script, deleted when the run returns 0, and the outcome is broadcast. A
 * copydb intent does nothing.
 */
package com.valvalio.ech.woxin.services;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.constants.Constant;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.utils.DbLogic;
import com.valvalio.ech.woxin.utils.FileUtil;
import com.loopj.android.http.RangeFileAsyncHttpResponseHandler;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;

@SuppressLint("HandlerLeak")
public class TaskService extends IntentService {
    public static final String tag = TaskService.class.getSimpleName();

    /* 升级结果处理类 */
    private UpdateDbResolver updateDbResolver;
    /* 文件下载 */
    private DownSQLHandler downSQLHandler;

    /* service中的消息回调Handler */
    private final Handler mHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that built the service, so
        // replies are handled there and not on the IntentService worker thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case UpdateDbResolver.MSG_UPDATE_OK:
                String updateURL = (String) msg.obj;
                startToUpdate(updateURL);
                break;

            // An update-check error sends no broadcast.
            case UpdateDbResolver.MSG_UPDATE_ERROR:
                break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Redelivery makes the system restart the service with the same intent if the process dies
     * mid-work. Both handlers are built here, before onCreate, so the download file is created
     * when the service is constructed.
     */
    public TaskService() {
        super("DownloadService");
        setIntentRedelivery(true);
        initUpdateHandler();
        initDownSqlHandler();

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent.getAction()
                .equals("com.valvalio.ech.woxin.copydb.action")) {
        } else if (intent.getAction()
                .equals("com.valvalio.ech.woxin.checkdb.action")) {
            if (null == updateDbResolver) {
                initUpdateHandler();
            }

            // With no stored version there is nothing to compare, so no request is sent.
            String oldVersion = DbLogic.getVersionValueFromeDbTable("ecmcc.db");
            if (TextUtils.isEmpty(oldVersion)) {
                return;
            }

            String param = "jsonParam=[{\"dynamicURI\":\"/softUpdate\"," + "\"dynamicParameter\":"
                    + "{\"method\":\"dataUpdate\","
                    + "\"version\":\"@0\"},\"dynamicDataNodeName\":\"dataUpdateNode\"}]";
            // The "@0" placeholder in the request template is replaced with the current version
            // string.
            param = param.replace("@0", oldVersion);
            HttpRequestClient.postMyServer(TaskService.this, param, updateDbResolver);

        }
    }

    private void initUpdateHandler() {
        updateDbResolver = new UpdateDbResolver(mHandler);
    }

    /**
     * Creates the download directory and an empty target file before building the handler. A
     * failure to create the file is only printed.
     */
    private void initDownSqlHandler() {
        File root = new File(Constant.DOWNLAOD_ROOT_PATH);
        if (!root.exists()) {
            root.mkdirs();
        }

        File file = new File(root, "ecmccdb.hs");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        downSQLHandler = new DownSQLHandler(file);

    }

    private void startToUpdate(String updateURL) {
        if (null == downSQLHandler) {
            initDownSqlHandler();
        }

        if (TextUtils.isEmpty(updateURL)) {
            return;
        }

        // The URL from the server response is posted with no parameters, and the body goes to
        // downSQLHandler.
        HttpRequestClient.postForThirdServer(TaskService.this, updateURL, null,
                downSQLHandler);
    }

    /**
     * loopj's range handler writes the response into the given file and resumes from the file's
     * current length.
     */
    private class DownSQLHandler extends RangeFileAsyncHttpResponseHandler {

        public DownSQLHandler(File file) {
            super(file);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
            sendBroadcastOfDBUpgrade(false);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, File file) {
            // A return code of 0 means the script ran. The file is deleted only then and is kept
            // otherwise.
            int retCode = DbLogic.exectueSQLScript(file.getPath());
            if (0 == retCode) {
                // 表示SQL脚本执行成功，删除SQL文件
                FileUtil.deleteFile(file.getPath());
            }

            sendBroadcastOfDBUpgrade(0 == retCode);
        }

    }

    /**
     * Static, and sent through the application instance, so the result is broadcast even after
     * this service ends. The extra is true only when the script ran with code 0.
     */
    private static void sendBroadcastOfDBUpgrade(boolean result) {
        Intent upgradeResultIntent = new Intent(
                "execute_sql_script_result_action");
        upgradeResultIntent.putExtra(
                "execute_sql_script_result_key", result);
        MainApplication.getIns().sendBroadcast(upgradeResultIntent);
    }
}
