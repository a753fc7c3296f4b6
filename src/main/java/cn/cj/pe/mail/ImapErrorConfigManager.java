/*
 * Downloads the IMAP/SMTP error configuration JSON in the background with OkHttp and saves it as
 * ImapSmtpError.json in an ImapConfig folder under the app's external-storage data directory.
 * getInstance hands out one shared object, getImapErrorConfig starts the request, and its callback
 * passes a successful body to writToFile.
 */
package cn.cj.pe.mail;

import android.os.Environment;

import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.http.constant.NetAliCloud;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Imap异常信息处理类
 */

public class ImapErrorConfigManager {

    static ImapErrorConfigManager instance;

    public static String fileName = "ImapSmtpError.json";

    /**
     * Built once when the class loads, so BaseApp.app must already be set before any member of
     * this class is used.
     */
    public static String mRootPath = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/Android/data/"
            + BaseApp.app.getPackageName()
            + "/ImapConfig";

    /**
     * Double-checked creation: the outer null test skips the lock once an instance exists, and the
     * inner test stops two threads that both saw null from each building one.
     */
    public static ImapErrorConfigManager getInstance() {
        if (instance == null) {
            synchronized (ImapSmtpErrorHandle.class) {
                if (instance == null) {
                    instance = new ImapErrorConfigManager();
                }
            }
        }
        return instance;
    }

    public void getImapErrorConfig() {
        Request request = new Request.Builder()
                .url(NetAliCloud.IMAP_ERROR_CONFIG)
                .build();
        // A fresh client is built on every call, with 10-second connect and write limits and a
        // 30-second read limit.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-2xx responses are closed and dropped, so any file saved earlier stays as it
                // was.
                if (!response.isSuccessful()) {
                    response.close();
                    return;
                }
                InputStream inputStream = response.body().byteStream();
                if (inputStream == null) {
                    return;
                }
                writToFile(inputStream);
            }
        });
    }

    private void writToFile(InputStream inputStream) {
        try {
            File file = new File(mRootPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File jsonFile = new File(file.getAbsolutePath(), fileName);
            if (!jsonFile.exists()) {
                jsonFile.createNewFile();
            }
            // The whole body is read into memory and then written over the file, replacing its old
            // contents rather than appending to them.
            byte[] data = IOUtils.toByteArray(inputStream);
            FileUtils.writeByteArrayToFile(jsonFile, data);
            IOUtils.closeQuietly(inputStream);
        } catch (IOException e) {
        }
    }

}
