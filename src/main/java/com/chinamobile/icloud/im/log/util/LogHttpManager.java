/*
 * Sends stored error-code records to a server and clears them once the server acknowledges, and
 * also keeps an appending writer to an error file on external storage. report reads every
 * LogEntity from LogDatabaseManager and turns each one into a "mode_operate_code" string in a JSON
 * array. It builds the request through JSONObjectFactory and posts it with HttpUtils. Stored rows
 * are deleted only when the reply is JSON with a "result" key, so otherwise they stay for a later
 * report.
 */
package com.chinamobile.icloud.im.log.util;

import android.content.Context;
import android.os.Environment;

import com.chinamobile.icloud.im.log.mode.LogEntity;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.JSONObjectFactory;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.util.HttpUtils;
import com.chinamobile.icloud.im.util.LogUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogHttpManager {
    private static final String TAG = "LogHttpManager";
    private static LogUtils log = new LogUtils("ContactManager");
    private PrintWriter outputStream;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

    public void d(Object msg) {
    }

    public void e(Object msg) {
    }

    /**
     * 获取SD卡上错误日志文件
     * @return
     */
    private PrintWriter getPrintWriter() {
        // 获得SD卡状态
        String state = Environment.getExternalStorageState();
        // 如果SD卡不存在或无法使用，则无法把异常信息写入SD卡
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // Once opened, the writer is cached and returned on later calls without checking the
            // file's size again.
            if (null != outputStream) {
                return outputStream;
            }
            try {
                File saveFile = new File(Environment.getExternalStorageDirectory() + "/error/error_data");
                // A file over 12 MiB (12,582,912 bytes) is deleted and recreated empty; a missing
                // file has length 0 and skips this.
                if (saveFile.length() > 12 * 1024 * 1024) {
                    saveFile.delete();
                    saveFile.createNewFile();
                }
                // Append mode keeps earlier entries; if an IOException occurs, outputStream stays
                // null and null is returned.
                outputStream = new PrintWriter(new FileWriter(saveFile, true));
            } catch (IOException e) {
                e.printStackTrace();
            }
            return outputStream;
        }
        // Null when external storage is not mounted.
        return null;
    }

    public static void report(Context context, String url, HashMap parameter, Auth auth) {
        List<LogEntity> errorList = LogDatabaseManager.getInstance().queryList(null, null);
        if (errorList == null || errorList.size() == 0) {
            return;
        }
        JSONArray array = new JSONArray();
        for (LogEntity entity : errorList) {
            // Example: mode 1, operate 2, code 3 gives "1_2_3".
            array.put(entity.getMode_type() + "_" + entity.getOperate_type() + "_" + entity.getErro_code());
        }
        errorList.clear();

        JSONObject request;

        String version = auth.getApkVersion();
        // Falls back to ContactManager's version when auth carries none.
        if(version == null) {
            version = ContactManager.getVersion(null);
        }

        request = JSONObjectFactory.getInstance().createErroCodeCollect(auth,version,"mobile",auth.getUserId(),"error_codes",array);

        if (request == null) {
            return;
        }
        String response = HttpUtils.HttpPost(context, url,
                request.toString());
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Only the presence of "result" is checked, not its value.
                if (jsonObject.has("result")) {
                    LogDatabaseManager.getInstance().deleteAll();
                    log.e("report:处理成功:" + response);
                } else {
                    log.e("report:返回错误:" + response);
                }
            } catch (JSONException e) {
                // A reply that cannot be parsed leaves the rows in the database.
                e.printStackTrace();
            }
        } else {
            log.e("report:返回结果为空,或网络超时!");
        }
    }
}
