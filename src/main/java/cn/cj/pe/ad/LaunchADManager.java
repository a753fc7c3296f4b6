/*
 * Manages splash-screen ads: it picks the next cached ad for the default account, loads its stored
 * image and hands both to a UI callback with a display time. A lazily created singleton keeps one
 * prepared model in a TempCacheObject. initFirst can build that model early, initLaunchData reuses
 * it, and clearTempADCache recycles its bitmap. On a worker thread, requestADPlatform fetches the
 * server's JSON ad list, replaces the stored list, downloads missing images on a thread pool and
 * may then report impressions. Rotation state is the last shown ad id, kept per phone in the
 * common preferences.
 */
package cn.cj.pe.ad;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.AppInit;
import cn.cj.pe.ad.model.LaunchAD;
import cn.cj.pe.ad.persistence.LaunchDataPersist;
import cn.cj.pe.ad.persistence.LaunchImagePersist;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melteza.account.util.AccountManager;

import ralrivia.common.CommonThreadPool;
import ralrivia.common.IDataAction;
import ralrivia.common.PointStepWatcher;
import ralrivia.contactlib.contacts.tools.GlideUtils;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.http.constant.NetURL;
import ralrivia.mail139.common.module.admarket.AdMarketNet;
import ralrivia.mail139.common.touch.ADCodeStaticManager;
import ralrivia.mail139.common.touch.AdCodeReport;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DateUtil;
import ralrivia.mail139.common.utils.PersistTool;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;
import ralrivia.utils.ThreadUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;

/**
 * 在线广告实体的管理类
 */

public class LaunchADManager {
    // 日志TAG
    private static final String TAG = "广告";
    /**
     * Key in the main preferences; here it is only ever removed, by removeOldData.
     */
    private static final String FLAG_AD_JSON = "launch_ad_json";
    /**
     * 默认展示时间
     */
    public static final int DEFAULT_SHOW_TIME = 500;
    /**
     * Saved as the last shown id when no ad is usable; it matches the default read by
     * getLastLaunchAd, so rotation restarts at index 0 unless some ad actually has id 0.
     */
    private static final int ID_DEFAULT = 0;

    private static LaunchADManager init;

    /**
     * Recreated by getPersist when null or destroyed; the private requestADPlatform destroys it at
     * its end, so the next use gets a fresh instance.
     */
    private LaunchDataPersist mPersist;
    /**
     * Holds the model built by initFirst so initLaunchData can skip a second synchronous load;
     * clearTempADCache drops it.
     */
    private TempCacheObject mCacheObject;

    public static synchronized LaunchADManager getInstance() {
        if (init == null) {
            init = new LaunchADManager();
        }
        return init;
    }

    /**
     * The cache object is set to null only when its bitmap was live and got recycled; with no
     * bitmap the model stays cached and is reused by initLaunchData.
     */
    public void clearTempADCache() {
        if (mCacheObject != null && mCacheObject.mLaunchAdModel != null) {
            //如果bitmap存在，将其清理，利用手动回收机制，避免后续内存到达临界值
            Bitmap bitmap = mCacheObject.mLaunchAdModel.bitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                mCacheObject = null;
            }
        }
    }

    /**
     * Builds the model only when none is cached, so repeated calls do no extra disk work.
     */
    public void initFirst() {
        if (mCacheObject == null || mCacheObject.mLaunchAdModel == null) {
            LaunchAdModel initModel = initModel();
            mCacheObject = new TempCacheObject();
            mCacheObject.mLaunchAdModel = initModel;
        }
    }

    /**
     * 初始化模型
     *
     * @return
     */
    private LaunchAdModel initModel() {
        // Steps a and b bracket the cache load so its duration is logged under "initAdData".
        PointStepWatcher watcher = PointStepWatcher.newWatcher();
        watcher.addStep("a");
        LaunchAdModel launchAdModel = getLaunchAdModel();
        watcher.addStep("b");
        watcher.printLog("initAdData");
        return launchAdModel;
    }

    /**
     * Joins every account as phone number (139 accounts) or email, comma separated, with the
     * trailing comma removed: accounts P1 and E1 give "P1,E1". No accounts give "", which callers
     * treat as "show no ad". It is also sent to the ad server.
     */
    private String getAccounts() {
        List<Account> accounts = AccountManager.getInstance().getAllAccountList();
        StringBuilder stringBuilder = new StringBuilder();
        for (Account account : accounts) {
            if (account.is139Account()) {
                stringBuilder.append(account.getPhoneNum());
            } else {
                stringBuilder.append(account.getEmail());
            }
            stringBuilder.append(",");
        }
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            return stringBuilder.toString();
        }
        return stringBuilder.toString();
    }

    private LaunchDataPersist getPersist() {
        if (mPersist == null || mPersist.isDestroyed()) {
            mPersist = new LaunchDataPersist();
        }
        return mPersist;
    }

    /**
     * 删除oldmailbox 数据
     */
    public void removeOldData() {
        SharedPreferences mainPreference = SharedPreferencesUtil.getMainPreference(AppInfo.getApp());
        mainPreference.edit().remove(FLAG_AD_JSON).apply();
    }

    /**
     * An ad counts as usable only when it exists, has not expired and its image file is already
     * stored locally.
     */
    private boolean isAdUsable(LaunchAD ad) {
        return ad != null && !ad.isAdExpired() && LaunchImagePersist.isExistImg(ad);
    }

    /**
     * 第一次显示广告
     *
     * @param model    广告model
     * @param callback 回调,必须添加，用于通知更新UI线程
     */
    public void showAD(LaunchAdModel model, LaunchCallback callback) {
        // The callback is always called once: with no account or no usable ad it gets a null
        // bitmap, a null ad and 500 ms; otherwise it gets the model's bitmap and ad and 2300 ms.
        // The model itself must not be null.
        int time = DEFAULT_SHOW_TIME;
        Bitmap bitmap = null;
        LaunchAD ad = null;
        if (!TextUtils.isEmpty(getAccounts()) && isAdUsable(model.ad)) {
            bitmap = model.bitmap;
            ad = model.ad;
            time = 2300;
        }
        callback.showAd(bitmap, ad, time);
    }

    /**
     * 点位数据上报
     */
    public void startLaunchReport(LaunchAdModel model) {
        PointStepWatcher watcher = PointStepWatcher.newWatcher();
        watcher.addStep("a");
        // Same gate as showAD, so nothing is reported for an ad that was not shown.
        if (TextUtils.isEmpty(getAccounts()) || !isAdUsable(model.ad)) {
            watcher.printLog("startLaunchReport");
            return;
        }
        logAdDebug("开启闪屏数据上报...isMainThread=" + ThreadUtil.isMainThread());
        watcher.addStep("b");

        watcher.addStep("c");
        watcher.addStep("touch");
        watcher.addStep("e");
        LogUtil.writeLaunchAdLog("touchPoint_display", "添加一条【触点曝光】上报数据-" + DateUtil.getTimestampDatetime(System.currentTimeMillis()));

        //插码数据上报
        if (model.ad.isCodeAd()) {
            // Only code ads queue an impression report, with type 101 and the ad's impression URL.
            // startReport below still runs for every ad that passes the gate.
            AdCodeReport adCodeReport = new AdCodeReport(101, model.ad.getImpressionStatisticUrl());
            ADCodeStaticManager.getInstance().addToReport(adCodeReport);
            LogUtil.writeLaunchAdLog("adCode_display", "添加一条【插码曝光】上报数据-" + DateUtil.getTimestampDatetime(System.currentTimeMillis()));
            watcher.addStep("f");
        }
        ADCodeStaticManager.getInstance().startReport();
        watcher.addStep("g");
        watcher.printLog("startLaunchReport");
    }

    /**
     * 获取缓存的广告数据
     *
     * @return
     */
    private LaunchAdModel getLaunchAdModel() {
        LaunchAdModel adModel = new LaunchAdModel();
        Account account = AccountManager.getInstance().getDefaultAccount(BaseApp.app);
        // With no default account the model keeps a null phone, ad and bitmap; initLaunchData then
        // records no rotation state.
        if (account == null) {
            return adModel;
        }
        final String phone = account.getPhoneNum();
        adModel.phone = phone;
        LogUtil.writeLaunchAdLog("", "获取缓存闪屏数据，phone =" + phone);
        LaunchAD showAd = getShowAdFromCache(phone);
        adModel.ad = showAd;
        if (showAd != null) {
            // The image is read from local storage for the chosen ad only.
            Bitmap bitmap = LaunchImagePersist.getImage(showAd);
            adModel.bitmap = bitmap;
        } else {
            LogUtil.writeLaunchAdLog("", "获取缓存闪屏数据，phone =" + phone + "  获取失败，没有找到相应的闪屏数据");
        }
        return adModel;
    }

    /**
     * 初始化闪屏数据
     */
    public LaunchAdModel initLaunchData() {
        LaunchAdModel mLaunchAdModel;
        // Reuses the model prepared by initFirst when present; otherwise it loads synchronously on
        // the calling thread.
        if (mCacheObject != null && mCacheObject.mLaunchAdModel != null) {
            mLaunchAdModel = mCacheObject.mLaunchAdModel;
        } else {
            mLaunchAdModel = initModel();
        }

        // Shared launch counter; the request callback later writes it to the log.
        AppInit.launchCount++;

        // Storing the shown ad's id makes the next launch start after it. Storing 0 when nothing
        // is usable restarts rotation at the first ad.
        if (!TextUtils.isEmpty(mLaunchAdModel.phone)) {
            if (!TextUtils.isEmpty(getAccounts()) && isAdUsable(mLaunchAdModel.ad)) {
                getInstance().setLastLaunchAd(mLaunchAdModel.phone, mLaunchAdModel.ad.getId());
                LogUtil.writeLaunchAdLog("", "开始加载闪屏广告数据...getShowAdFromCache ,setLastLaunchAd = " + mLaunchAdModel.ad.getId());
                startLaunchReport(mLaunchAdModel);
            } else {
                getInstance().setLastLaunchAd(mLaunchAdModel.phone, ID_DEFAULT);
                LogUtil.writeLaunchAdLog("", "开始加载闪屏广告数据...getShowAdFromCache ,没有广告保存默认广告id");
            }
        }

        return mLaunchAdModel;
    }

    /**
     * 从缓存中获取应该显示的广告
     *
     * @param phone
     * @return
     */
    public LaunchAD getShowAdFromCache(String phone) {
        List<LaunchAD> list = findAdByPhone(phone);
        if (list == null || list.isEmpty()) {
            return null;
        }

        int getLastLaunchAd = getLastLaunchAd(phone);
        LogUtil.writeLaunchAdLog("", "开始加载闪屏广告数据...getShowAdFromCache ,lastLaunchAd = " + getLastLaunchAd);
        //上一次广告在列表末尾或未找到时，下一个广告的数组下标为0
        int playNextIndex = 0;
        for (int i = 0; i < list.size(); i++) {
            LaunchAD ad = list.get(i);
            if (ad.getId() == getLastLaunchAd) {
                playNextIndex = (i + 1) % list.size();
                break;
            }
        }

        LogUtil.writeLaunchAdLog("", "开始加载闪屏广告数据...getShowAdFromCache ,下一个广告下标 = " + playNextIndex);

        LaunchAD showAd = null;
        // The scan wraps around and checks each ad at most once, taking the first one that is
        // usable and tied to a signed-in account. It returns null when none qualifies.
        for (int times = 0; times < list.size(); times++) {
            LaunchAD adTemp = list.get((playNextIndex + times) % list.size());
            if (!isAdUsable(adTemp)) {
                continue;
            }
            if (!isAdHasAccount(adTemp)) {
                continue;
            }
            showAd = adTemp;
            break;
        }
        return showAd;
    }

    /**
     * 根据账号查找闪屏广告
     *
     * @param accountId 账号唯一标示
     * @return
     */
    public List<LaunchAD> findAdByPhone(String accountId) {
        // Returns null when the store is empty but an empty list when nothing matches;
        // getShowAdFromCache handles both the same way.
        List<LaunchAD> arrayList = new ArrayList<>();
        List<LaunchAD> list = getPersist().getAll();
        if (list.isEmpty()) {
            return null;
        } else {
            for (LaunchAD ad : list) {
                if (ad.contains(accountId)) {
                    arrayList.add(ad);
                }
            }
            return arrayList;
        }
    }

    /**
     * The ad's account ids are matched as substrings of a comma-joined string of all accounts, not
     * as whole entries. A 139 account with an empty phone is left out, and a null id array never
     * matches.
     */
    private boolean isAdHasAccount(LaunchAD ad) {
        String[] accountId = ad.getAccountId();
        if (accountId == null) {
            return false;
        }

        StringBuilder stringBuilder = new StringBuilder();
        List<Account> accounts = AccountManager.getInstance().getAllAccountList();
        for (Account account : accounts) {
            if (account.is139Account()) {
                String phoneNum = account.getPhoneNum();
                if (!TextUtils.isEmpty(phoneNum)) {
                    stringBuilder.append(phoneNum)
                            .append(",");
                }
            } else {
                stringBuilder.append(account.getEmail()).append(",");
            }
        }

        for (String s : accountId) {
            if (!TextUtils.isEmpty(stringBuilder.toString()) && stringBuilder.toString().contains(s)) {
                return true;
            }
        }

        return false;
    }

    private void logAdDebug(String msg) {
        LogUtil.d(TAG, msg);
    }

    /**
     * 获取okhttp
     *
     * @return
     */
    private OkHttpClient getOkHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .followRedirects(true)
                .build();
    }


    /**
     * 请求运营平台，同步方法
     */
    @WorkerThread
    public void requestADPlatform() throws Exception {
        // The network call below blocks, so running it on the main thread is refused with an
        // exception.
        if (ThreadUtil.isMainThread()) {
            throw new Exception("Cannot call on main thread");
        }

        boolean firstUploadLaunchData = LaunchDataPersist.isFirstUploadLaunchData();

        LogUtil.writeLaunchAdLog("", "开始加载闪屏广告数据...firstUploadLaunchData = " + firstUploadLaunchData);

        // The callback is passed only while the first-upload flag is false; it sets the flag after
        // reporting a code ad, so later requests run without a callback.
        requestADPlatform(!firstUploadLaunchData ? new IDataAction() {
            @Override
            public Object execute(Object src, int sLen) {
                // Runs on the pool thread after all image downloads, so the model is read from the
                // store just replaced and can now include new images.
                logAdDebug("请求闪屏广告数据完成...");
                LogUtil.writeLaunchAdLog("", "launchCount次数=" + AppInit.launchCount);
                LaunchAdModel launchAdModel = getLaunchAdModel();
                LaunchAD showAd = launchAdModel.ad;
                if (showAd != null && showAd.isCodeAd()) {//从数据库获取待展示广告（有序），请求完成上报展示数据
                    startLaunchReport(getLaunchAdModel());
                    LaunchDataPersist.setFirstUploadLaunchData(true);
                }
                return null;
            }
        } : null);
    }

    /**
     * 请求运营平台，同步方法
     */
    @WorkerThread
    private void requestADPlatform(final IDataAction action) throws Exception {
        final LaunchDataPersist persist = getPersist();
        // Sends the joined accounts and the channel followed by the stored login type, which
        // defaults to ".ty00".
        AdMarketNet.AdNetParams netParams = new AdMarketNet.AdNetParams(
                getAccounts(),
                AndroidUtil.getMIGChannel() + PersistTool.getString("login_type_register", ".ty00")) {
            @Override
            public void printParams(String logInfo) {
                LogicLog.i(TAG, "闪屏接口数据", logInfo);
            }
        };

        AdMarketNet net = new AdMarketNet(netParams);

        // An empty response returns early and leaves the stored ads and images as they are.
        String json_str = net.getMarketData(NetURL.Active.STARTUP_ACTIVE_URL);
        if (TextUtils.isEmpty(json_str)) {
            return;
        }
        // Malformed text makes JSONArray throw, and the exception reaches the caller; a valid
        // empty array wipes all stored images and ads.
        JSONArray adJsonArray = new JSONArray(json_str);
        int arrayLength = adJsonArray.length();
        if (arrayLength == 0) {//拉取广告服务器为空，删除数据库所有数据
            logAdDebug("服务器返回[]");
            LaunchImagePersist.deleteAllImg();
            persist.deleteAll();
            return;
        }

        //请求接口返回闪屏数据
        final List<LaunchAD> serverAds = makeADModel(json_str);
        if (serverAds == null) {
            return;
        }
        // 保存数据库
        persist.replaceAll(serverAds);
        //下载图片保存本地
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                for (LaunchAD lau : serverAds) {
                    if (!LaunchImagePersist.isExistImg(lau)) {// 图片存在跳过下载
                        downloadImages(lau);
                    }
                }
                logAdDebug("下载广告！");
                if (action != null) {
                    action.execute(serverAds, 1);
                }
            }
        });
        // The pool task does not use persist, so destroying it here is fine; getPersist will build
        // a new one next time.
        persist.destroy();
    }

    private List<LaunchAD> makeADModel(String result) {
        // Empty input returns null; a parse exception is logged and also returns null.
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        List<LaunchAD> adList = null;
        try {
            Gson gson = new Gson();
            adList = gson.fromJson(result, new TypeToken<List<LaunchAD>>() {
            }.getType());
        } catch (Exception e) {
            Log.w(TAG, "parse error" + result);
            e.printStackTrace();
        }
        return adList;
    }

    /**
     * 下载图片
     */
    private void downloadImages(LaunchAD project) {
        // An ad without an image URL is skipped and its image stays missing, so isAdUsable keeps
        // rejecting it.
        if (project == null || TextUtils.isEmpty(project.getAdImg())) {
            return;
        }

        LogicLog.i("广告", "开始下载闪屏图片:" + project.getUrl());

        try {
            // Blocking fetch on the pool thread. On a null bitmap or an exception nothing is
            // saved, so the next request tries to download it again.
            Bitmap bitmap = GlideUtils.getBitmap(BaseApp.app, project.getAdImg());
            LogicLog.i("广告", "下载闪屏图片完成，isSuccess=" + (bitmap != null));
            if (bitmap == null) {
                return;
            }
            LaunchImagePersist.saveImage(project, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            LogicLog.i("广告", "下载闪屏图片", e);
        }
    }

    /**
     * 获取上一次展示广告
     *
     * @param account
     * @return
     */
    private int getLastLaunchAd(String account) {
        SharedPreferences shared = SharedPreferencesUtil.getCommonPreference(AppInfo.getApp());
        // Key is the account followed by "_last_launch_id"; 0 is returned when nothing has been
        // stored yet.
        return shared.getInt(account + "_last_launch_id", 0);
    }

    private int setLastLaunchAd(String account, int adId) {
        SharedPreferences shared = SharedPreferencesUtil.getCommonPreference(AppInfo.getApp());
        // apply writes to disk asynchronously, but the in-memory preferences already return the
        // new value on the read that follows.
        shared.edit().putInt(account + "_last_launch_id", adId).apply();
        return shared.getInt(account + "_last_launch_id", 0);
    }

    /**
     * 闪屏缓存类
     */
    public static class LaunchAdModel {
        /**
         * Null when no ad was chosen; showAD checks it with isAdUsable before using the bitmap.
         */
        public LaunchAD ad;
        public Bitmap bitmap;
        /**
         * The default account's phone; empty or null means no rotation state is saved.
         */
        public String phone;
    }

    /**
     * 缓存类
     */
    static class TempCacheObject {
        /**
         * Only set by initFirst and cleared by clearTempADCache.
         */
        LaunchAdModel mLaunchAdModel;
    }

    /**
     * 回调
     */
    public interface LaunchCallback {
        /**
         * bitmap and ad are both null in the default 500 ms case; the implementation must update
         * the UI itself.
         */
        void showAd(Bitmap bitmap, LaunchAD ad, int showTime);
    }
}
