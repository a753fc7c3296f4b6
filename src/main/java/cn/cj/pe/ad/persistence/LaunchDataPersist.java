/*
 * Keeps launch ads in an in-memory map keyed by ad id, mirrored to a JSON file in the app's files
 * directory. The constructor fills the map from that file through loadCache, which parses the text
 * with Gson. Every mutating call then rewrites the whole file from the new contents, so disk and
 * memory change together. Reads return fresh lists built from the map. The data methods
 * synchronize on the instance, and loadCache sets a loading flag and calls notifyAll when it
 * finishes. Two static helpers keep a separate first-upload flag in the main shared preferences.
 */
package cn.cj.pe.ad.persistence;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import cn.cj.pe.AppInfo;
import cn.cj.pe.M9;
import cn.cj.pe.ad.model.LaunchAD;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;
import ralrivia.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LaunchDataPersist implements ILaunchDataOperate {

    /**
     * Absolute path of the app's files directory, resolved once when the class is initialised;
     * storeCache writes its file here.
     */
    private static final String CACHE_DIR = AppInfo.getApp().getFilesDir().getAbsolutePath();

    private static final String TAG = "launch";

    private static final String JSON_CACHE_FILE = "launch_ad_cache.json";

    private boolean destroyed;

    public static void setFirstUploadLaunchData(boolean isFirstUploadAd) {
        // Written with commit, so the value is saved before this returns.
        SharedPreferencesUtil.getMainPreference(BaseApp.app).edit().putBoolean("isFirstUploadLaunchData", isFirstUploadAd).commit();
    }

    public static boolean isFirstUploadLaunchData() {
        // Returns false until a value has been stored.
        return SharedPreferencesUtil.getMainPreference(BaseApp.app).getBoolean("isFirstUploadLaunchData", false);
    }

    /**
     * True while loadCache is running; its finally block resets it.
     */
    private AtomicBoolean loadingDisk = new AtomicBoolean(false);


    /**
     * Ads by id in insertion order, so getAll returns them in the order of the last list loaded or
     * replaced; a later ad with the same id overwrites an earlier one.
     */
    private LinkedHashMap<Integer, LaunchAD> adArrays;

    public LaunchDataPersist() {
        adArrays = new LinkedHashMap<>();
        loadCache();
        loadingDisk.set(true);
    }


    public synchronized void loadCache() {
        try {
            loadingDisk.set(true);
            LogUtil.i(TAG, "loadCache: load begin...");
            String cache = loadCacheJson();
            if (TextUtils.isEmpty(cache)) {
                LogUtil.i(TAG, "loadCache: no launchAd cache");
                return;
            }
            List<LaunchAD> ads = null;
            try {
                ads = new Gson().fromJson(cache, new TypeToken<List<LaunchAD>>() {
                }.getType());
            } catch (Exception e) {
                Log.w(TAG, "loadCache: Gson parse fail; content =" + cache);
                e.printStackTrace();
            }
            // Empty or unparsable content returns before initMemory, so whatever the map already
            // held is kept.
            if (null == ads || ads.isEmpty()) {
                Log.w(TAG, "loadCache: no cache. parse to empty list. content =" + cache);
                return;
            }
            initMemory(ads);
        } finally {
            // Runs on every exit, including the early returns, so the flag is cleared and any
            // thread waiting on this object's monitor is woken.
            loadingDisk.set(false);
            notifyAll();
        }
    }

    /**
     * Clears first, so the map ends up holding exactly the given ads; a null list leaves it empty.
     */
    private void initMemory(List<LaunchAD> ads) {
        adArrays.clear();
        if (null == ads) {
            return;
        }
        for (LaunchAD data : ads) {
            adArrays.put(data.getId(), data);
        }
    }


    /**
     * Returns null when the file is missing or reading fails. Lines are joined without separators,
     * which keeps JSON valid because line breaks there are only whitespace.
     */
    public synchronized String loadCacheJson() {
        File jsonCacheFile = new File(AppInfo.getApp().getFilesDir(), JSON_CACHE_FILE);
        if (!jsonCacheFile.exists())
            return null;
        BufferedReader reader = null;
        try {
            StringBuilder builder = new StringBuilder();
            FileInputStream in = M9.app.openFileInput(JSON_CACHE_FILE);
            reader = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            LogUtil.d(TAG, "launchAd: the launch ad string is" + builder.toString());
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            Log.w(TAG, "launchAd: An Exception occur < name:" + e.getClass().getName() + " |message:" + e.getMessage() + ">");
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private synchronized void storeCache(@NonNull String json) {
        FileOutputStream outputStream = null;
        try {
            File tmpJson = new File(CACHE_DIR, JSON_CACHE_FILE);
            // FileOutputStream truncates the file, so each call replaces the whole cache; an
            // IOException is only printed.
            outputStream = new FileOutputStream(tmpJson);
            outputStream.write(json.getBytes(Charset.defaultCharset()));
            outputStream.flush();
            LogUtil.i(TAG, "storeCache: store succeed");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != outputStream) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public void destroy() {
        Log.i(TAG, "clearMemory data");
        destroyed = true;
        adArrays.clear();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @NonNull
    @Override
    public synchronized List<LaunchAD> getAll() {
        loadWaitLock();
        return new ArrayList<>(adArrays.values());
    }

    @Override
    public synchronized List<LaunchAD> getAccountAds(String account) {
        // A null or empty account gives null rather than an empty list.
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        loadWaitLock();
        List<LaunchAD> launchADs = new ArrayList<>(2);
        Collection<LaunchAD> values = adArrays.values();
        for (LaunchAD ad : values) {
            if (null == ad.getAccountId()) {
                continue;
            }
            String[] accountIds = ad.getAccountId();
            // An ad is added once per matching entry, so an account listed twice in one ad yields
            // that ad twice.
            for (String accountId : accountIds) {
                if (account.equals(accountId)) {
                    launchADs.add(ad);
                }
            }
        }
        return launchADs;
    }


    @Override
    public synchronized void delete(int id) {
        LaunchAD remove = adArrays.remove(id);
        // Nothing is written to disk when the id was absent.
        if (null != remove) {
            // The copy is taken before replaceAll because initMemory clears the map that values()
            // is a view of.
            List<LaunchAD> list = new ArrayList<>(adArrays.values());
            replaceAll(list);
        }
    }

    @Override
    public synchronized void deleteAll() {
        // The file is emptied too; an empty file makes the next loadCache return without touching
        // the map.
        adArrays.clear();
        // 同步磁盘:清除所有
        storeCache("");
    }

    @Override
    public synchronized void replaceAll(@NonNull List<LaunchAD> ads) {
        initMemory(ads);
        // Serialises the list as given, so with duplicate ids the file keeps every entry while
        // memory keeps only the last one per id.
        List<LaunchAD> copy = new ArrayList<>(ads);
        storeCache(new Gson().toJson(copy, new TypeToken<List<LaunchAD>>() {
        }.getType()));
    }


    private void loadWaitLock() {
    }


}
