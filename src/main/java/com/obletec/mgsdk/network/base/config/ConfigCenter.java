/*
 * Holds a JSON configuration loaded from config.json in the app's files directory and answers
 * dotted-path lookups from it through a per-key cache. init must run first: it parses the saved
 * file on a background queue, settles the returned deferred, then starts UpdateSchedule.
 * UpdateSchedule retries a remote download every ten seconds until one succeeds or the retry limit
 * is hit. A successful download overwrites the file, swaps in the new JSON, re-resolves every
 * cached key and starts MtopSync. get returns null until a JSON object is present.
 */
package com.obletec.mgsdk.network.base.config;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obletec.mgreadsdkbase.promise.AndroidDeferred;
import com.obletec.mgreadsdkbase.utils.AppDispatchUtil;
import com.obletec.mgreadsdkbase.utils.DESUtil;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgsdk.network.base.OkHttpClientManager;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class ConfigCenter {
    private static ConfigCenter instance;
    private JSONObject jsonObject;
    private String configFilePath;
    private Map<String, String> cacheMap;

    private ConfigCenter() {
        // The same path is read by init and written by the download; the application must be set
        // when the singleton is first created.
        configFilePath = MgReadApplicationUtils.getApplication().getFilesDir().getAbsolutePath() + "/config.json";
        cacheMap = new HashMap<>();
    }


    public static ConfigCenter getInstance() {
        if (instance == null) {
            instance = new ConfigCenter();
        }
        return instance;
    }

    public AndroidDeferred<Void, Exception, Void> init() {

        final AndroidDeferred<Void, Exception, Void> androidDeferred = new AndroidDeferred<>();
        // Work runs off the caller's thread; the deferred settles before the remote schedule
        // starts, so it reports only the local file result.
        DispatchUtil.getGlobalQueue(GlobalQueuePriority.BACK_GROUND).async(new
                Runnable() {
                    @Override
                    public void run() {
                        try {
                            String path = configFilePath;
                            File file = new File(path);
                            // A missing file is not an error: jsonObject stays null and the
                            // deferred still resolves.
                            if (file.exists()) {
                                jsonObject = JSON.parseObject(new FileInputStream(file), JSONObject.class);
                            }

                            androidDeferred.resolve(null);
                        } catch (Exception e) {
                            // A read or parse failure rejects the deferred, but the remote
                            // schedule below still starts.
                            androidDeferred.reject(e);
                        }
                        UpdateSchedule updateSchedule = new UpdateSchedule();
                        updateSchedule.loadConfigCenter();
                    }
                });

        return androidDeferred;
    }

    /**
     * 按点分隔的路径获取配置值，如config.mtop.utdid
     *
     * @param key
     * @return String
     */
    public String get(@NotNull String key) {
        // Blank cached values, including a cached null, fall through to a fresh parse.
        String value = cacheMap.get(key);
        if (StringUtil.isBlank(value)) {
            return parseValue(key);
        } else {
            return value;
        }
    }


    private String parseValue(@NotNull String key) {
        // Example: "config.mtop.utdid" walks into config, then mtop, and reads utdid as a string,
        // caching it under the full key.
        String[] arrKey = key.split("\\.");
        JSONObject resJSON = jsonObject;
        for (int i = 0; i < arrKey.length; i++) {
            // Once an intermediate object is missing, resJSON stays null, the remaining segments
            // are skipped and null is returned without caching; a missing leaf instead caches
            // null.
            if (resJSON != null) {
                if (i == arrKey.length - 1) {
                    String value = resJSON.getString(arrKey[i]);
                    cacheMap.put(key, value);
                    return value;
                }
                resJSON = resJSON.getJSONObject(arrKey[i]);
            }
        }
        return null;
    }

    /**
     * Re-parsing only rewrites existing keys, so iterating the key set is not disturbed; a key
     * whose parent object disappeared keeps its old cached value.
     */
    private void updateConfig(@NotNull JSONObject jsonObject) {
        this.jsonObject = jsonObject;
        Iterator<String> iterator = cacheMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            parseValue(key);
        }
    }

    private class UpdateSchedule {
        private String token = "";
        private String url = "";
        private boolean isLoaded = false;
        /**
         * Counts reschedules; with the limit of 10, the task runs at most 11 times, ten seconds
         * apart.
         */
        private int tryCount = 0;

        public void loadConfigCenter() {
            AppDispatchUtil.getAppQueue().async(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    // When offline, the attempt is skipped but still counts toward the retry
                    // limit.
                    if (NetState.getInstance().isNetWorkConnected()) {
                        updateConfig();
                    }
                    // Rescheduling stops once a download has succeeded; an exception other than
                    // IOException from updateConfig leaves call before this point and ends the
                    // chain.
                    if (!isLoaded && tryCount < 10) {
                        tryCount++;
                        loadConfigCenter();
                    }
                    return null;
                }
            }, 10, TimeUnit.SECONDS);
        }


        private void updateConfig() throws Exception {
            String key = "CHANGEME";
            String host = "config.bookservice.example";
            String port = "7443";
            // The token is DES-encrypted with the key, then Base64-encoded URL-safe with no
            // padding or wrapping so it can go straight into the query string.
            String inputToken = new String(Base64.encode(DESUtil.encrypt(token.getBytes(), key.getBytes()),
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), "utf-8");
            url = "https://" + host + ":" + port + "/setting/jsonSetting.action?token=" + inputToken;
            Request.Builder requestBuilder = new Request.Builder().url(url);
            OkHttpClient client = OkHttpClientManager.getInstance().getClient();
            try {
                Response execute = client.newCall(requestBuilder.build()).execute();

                // Non-200 responses are closed and leave isLoaded false, so the next scheduled run
                // retries.
                if (execute.code() == 200) {
                    File file = new File(configFilePath);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    // The raw body is written before parsing so the next init reads this same
                    // content; the file is overwritten, not appended to.
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    byte[] bytes = execute.body().bytes();
                    fileOutputStream.write(bytes, 0, bytes.length);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    JSONObject jsonObject = JSON.parseObject(new String(bytes));
                    // A body that parses to null leaves the current config in place but still
                    // counts as loaded.
                    if (jsonObject != null) {
                        ConfigCenter.this.updateConfig(jsonObject);
                    }
                    MtopSync.getInstance().start();
                    isLoaded = true;
                } else {
                    execute.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
}
