/*
 * Process-wide application object. It keeps a static handle to itself, the logged-in user and
 * cached package info, and its public fields and setters hold tokens, location, device details and
 * page URLs for shared use. attachBaseContext installs MultiDex and sets the handle first.
 * onCreate then configures analytics, the image loader, the lock-pattern helper, the
 * uncaught-exception handler and several SDKs, in that order. The class also receives location
 * updates and declares native methods from a library loaded when the class is initialized.
 */
package com.valvalio.ech.woxin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.valvalio.ech.woxin.constants.Constant;
import com.valvalio.ech.woxin.exception.AppException;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.activity.LoginActivity;
import com.valvalio.ech.woxin.utils.FileHelper;
import com.valvalio.ech.woxin.utils.LockPatternUtils;
import com.valvalio.ech.woxin.utils.MyLog;
import com.obletec.mgprotocol.callbacks.IMgReadCallBack;
import com.obletec.migureadsdk.MgReadSDK;
import com.evrerel.universalapp.sdk.SDKConfiguration;
import com.evrerel.universalapp.sdk.SDKInitializer;
import com.iflytek.cloud.SpeechUtility;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.lannovo.MailSdkEntry;
import com.lannovo.LannoVoConfig;
import com.calnenix.mobile.analytics.CalnenixConfigurator;
import com.calnenix.mobile.analytics.CalnenixDataCollector;
import com.youzan.androidsdk.YouzanPreloader;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.basic.YouzanBasicSDKAdapter;

public class MainApplication extends Application implements LocationListener {
    public static final String tag = "MainApplication";
    /**
     * Set in attachBaseContext and again in onCreate, so getIns() returns null only before the
     * framework attaches the application.
     */
    private static MainApplication instance;
    /**
     * Static, so it lasts for the life of the process; isLogin treats a non-null value as logged
     * in.
     */
    public static UserBean userBean;
    public Location mLocation;
    public String mJtToken;
    public String mThirdMobile;
    /**
     * Written by onLocationChanged as "longitude,latitude"; it stays null until the first non-null
     * fix arrives.
     */
    public String mLocationResult;
    private String imei;
    private String imsi;
    private String deviceCode;
    private String phoneSdk;
    private String phoneMode;
    /**
     * Cached by getAppInfo; the version and data-directory getters retry the lookup lazily while
     * it is still null.
     */
    private static PackageInfo packInfo;
    /**
     * A single instance; every caller gets the same object, so a change made by one caller is seen
     * by all.
     */
    private WindowManager.LayoutParams mywmParams = new WindowManager.LayoutParams();
    private LockPatternUtils mLockPatternUtil;
    public static boolean isShark = true;// 是否摇动结束的标记

    public WindowManager.LayoutParams getMywmParams() {
        return mywmParams;
    }

    public static MainApplication getIns() {
        return instance;
    }

    public LockPatternUtils getLockPatternUtils() {
        return mLockPatternUtil;
    }

    /**
     * Unlike the cached packInfo, this queries on every call and never returns null. A failed
     * lookup gives an empty PackageInfo whose fields keep their defaults.
     */
    public PackageInfo getPackageInfo() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            MyLog.e(tag, e.toString());
        }
        if (packageInfo == null) {
            packageInfo = new PackageInfo();
        }
        return packageInfo;
    }

    public String getIsGroupUser() {
        return IsGroupUser;
    }

    public void setIsGroupUser(String isGroupUser) {
        IsGroupUser = isGroupUser;
    }
    private String IsGroupUser = "";
    public boolean finishDownloadVoucherImg = false;

    @Override
    public void onCreate() {
        super.onCreate();

        CalnenixConfigurator.setApplication(this);
        CalnenixConfigurator.ConfigureDC(this);
        CalnenixDataCollector.getInstance().setConfigured(true);

        instance = this;
        initImageLoader();
        getAppInfo();
        // The helper receives the instance assigned just above.
        mLockPatternUtil = new LockPatternUtils(instance);
        // From here on, any exception that no thread catches goes to the handler supplied by
        // AppException.
        Thread.setDefaultUncaughtExceptionHandler(AppException
                .getAppExceptionHandler());
        //有赞sdk初始化 Start
        YouzanSDK.init(this, "YOUR_YOUZAN_CLIENT_ID", new YouzanBasicSDKAdapter());
        YouzanPreloader.preloadHtml(this, "https://h5.youzan.com/v2/showcase/feature?alias=118xwLpfiH&dc_ps=349364");
        //有赞sdk初始化 End

        // 初始化物联网sdk
        SDKConfiguration configuration = new SDKConfiguration();
        // 设置渠道号
        configuration.setChannelId("00560101");
        configuration.setEnv("online");
        configuration.setDebugable(true);
        SDKInitializer.initialize(this, configuration);

        SpeechUtility.createUtility(this, "appid=" + getString(R.string.app_id));
        LannoVoConfig config = new LannoVoConfig.Builder()
                .setChannel("ty47")
                .setLoadMailCount(100)
                .setLinkApp(false)
                .setWriteLog(true)
                .create();
        MailSdkEntry.getInstance().init(this, config);

        MgReadSDK.initMgReadSdkCallBack(this, "S8710001", new IMgReadCallBack() {

            @Override
            public void startShare() {

                return;
            }

            @Override
            public void startLogin(Activity bookActivity) {
                // This calls the application's isLogin, not the callback's own isLogin below. With
                // no userBean, the app login screen opens instead of reporting a result.
                if (!MainApplication.getIns().isLogin()) {
                    // 启动应用登录界面
                    Intent intent = new Intent(MainApplication.this, LoginActivity.class);
                    // Needed because the start comes from the application context, not from an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    // 咪咕登陆
                    if (MainApplication.getIns().getMainAppUserBean().getClientLoginState() == 0
                            || MainApplication.getIns().getMainAppUserBean()
                            .getClientLoginState() == 2) {

                        // Reached for client login states 0 and 2. Every other state goes to the
                        // five-argument overload below, which passes an extra name string.
                        MgReadSDK.setCallBackResult(1, 1, mJtToken, 1);
                    } else {
                        MgReadSDK.setCallBackResult(1, 1, mJtToken, 2, "yncmccToken");
                    }

                }
            }

            @Override
            public boolean isLogin() {
                return false;
            }
        });
    }

    private void getAppInfo() {
        PackageManager pm = this.getPackageManager();
        try {
            // On failure packInfo stays null, and the lazy getters take that as a reason to look
            // again.
            packInfo = pm.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getVersionName() {

        if (null == packInfo) {
            getAppInfo();
        }
        return packInfo != null ? packInfo.versionName : "";
    }

    /**
     * 工程程序路径
     * @return
     */
    public String getDataDirBySelf(){
        if(packInfo == null){
            getAppInfo();
        }
        // The installed app's data directory, or an empty string if the package info or its
        // applicationInfo is missing.
        return (packInfo != null && packInfo.applicationInfo != null) ? packInfo.applicationInfo.dataDir : "";
    }


    public int getVersionCode() {
        if (null == packInfo) {
            getAppInfo();
        }
        // Gives 0 when the package cannot be read.
        return packInfo != null ? packInfo.versionCode : 0;
    }

    /**
     * 显示Toast 消息
     *
     * @param msg
     */
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public int getScreenWidth() {
        // Reads through the static instance, so it fails with a NullPointerException if called
        // before that instance is set.
        return this.getIns().getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return this.getIns().getResources().getDisplayMetrics().heightPixels;
    }

    public float getDensity() {
        return this.getIns().getResources().getDisplayMetrics().density;
    }

    public int getValues_x(int x) {
        // Scales a length from a 480-pixel-wide layout to this screen. On a 1080-pixel-wide
        // screen, x = 100 gives 1080 / 480 * 100 = 225; the cast cuts off any fraction instead of
        // rounding.
        return (int) (getIns().getScreenWidth() / 480f * x);
    }

    public int getValues_y(int y) {
        // Same scaling against an 800-pixel-high layout: on a 1920-pixel-high screen, y = 100 maps
        // to 240.
        return (int) (getIns().getScreenHeight() / 800f * y);
    }

    /**
     * A short toast, unlike showToast, which shows a long one.
     */
    public void tip(String msg) {
        Toast.makeText(getIns(), msg, Toast.LENGTH_SHORT).show();
    }

    public void tip(int resId) {
        Toast.makeText(getIns(), getString(resId), Toast.LENGTH_SHORT).show();
    }


    public String cyypUrl;
    public String rewardPointsUrl;
    public String rechargeUrl;
    public String marketUrl;
    public String miguUrl;
    public String integrationUrl;
    public String gprsDetailUrl;
    public String telephoneFareDetailUrl;
    public String messageCenterUrl;
    public String serachUrl;
    public String settingUrl;
    public String onlineCustomerUrl;
    public String scanUrl;

    /**
     * 初始化图片
     */
    private void initImageLoader() {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // RGB_8888=4b RGB_565=2b
        options.inPurgeable = true;
        options.inInputShareable = true;
        // The defaults cache in memory and on disk and downsample by powers of two. A 1000-pixel
        // image in a 300-pixel view is decoded at 500 pixels, because halving again would drop
        // below 300.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).decodingOptions(options)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();

        FileHelper.createDirectory(Constant.DOWNLAOD_IMG_CACHE_PATH);

        // Three loader threads below normal priority, LIFO order so the latest request loads
        // first, a 2 MB LRU memory cache holding one size per image, a 50 MB disk cache, and
        // 60-second connect and read timeouts.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCache(new LRULimitedMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13)
                .diskCacheSize(50 * 1024 * 1024).defaultDisplayImageOptions(
                        defaultOptions).tasksProcessingOrder(
                        QueueProcessingType.LIFO).imageDownloader(
                        new BaseImageDownloader(this, 60 * 1000, 60 * 1000))
                .build();

        // The ImageLoader singleton must be initialized before any image is displayed through it.
        ImageLoader.getInstance().init(config);
    }

    public UserBean getMainAppUserBean() {
        // Returns the static userBean itself; null means no user is logged in.
        if (userBean != null) {
            return userBean;
        }
        return null;
    }

    /**
     * 获取用户手机号码
     */
    public String getMainAppMobile() {
        if (getMainAppUserBean() != null) {
            return getMainAppUserBean().getMobile();
        } else {
            return null;
        }
    }

    /**
     * 判断当前用户是否登录
     *
     * @return
     */
    public boolean isLogin() {
        return getMainAppUserBean() != null;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            // Longitude comes first: a fix at latitude 25.04, longitude 102.71 is stored as
            // "102.71,25.04".
            mLocationResult = location.getLongitude() + "," + location.getLatitude();
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Reads a string meta-data entry from the context's own package. It returns null for a null
     * context, an empty key, absent meta-data, a missing key, a non-string value or a failed
     * package lookup.
     */
    public static String getAppMetaData(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        String resultData = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        resultData = applicationInfo.metaData.getString(key);
                    }
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return resultData;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed before any class from a secondary dex file loads, which is
        // why this step runs ahead of onCreate.
        MultiDex.install(this);
        // receivers of the manifest may be made before onCreate, and read the instance as they are
        instance = this;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    static {
            // Runs when the class is initialized; if the library cannot be loaded, class
            // initialization fails with the error thrown by loadLibrary.
            System.loadLibrary("xwtecynhsh-lib");
    }

    /**
     * Native methods; their code lives in the library loaded above, so each call depends on that
     * library being present.
     */
    public native String s(String result);

    public native byte[] desEncode(String raw, byte[] in);
    public native byte[] desDecode(String raw, byte[] in);


    /**
     * The device details are only stored here, so each getter returns null until its setter has
     * been called.
     */
    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getPhoneMode() {
        return phoneMode;
    }

    public void setPhoneMode(String phoneMode) {
        this.phoneMode = phoneMode;
    }

    public String getPhoneSdk() {
        return phoneSdk;
    }

    public void setPhoneSdk(String phoneSdk) {
        this.phoneSdk = phoneSdk;
    }

    public boolean isNeedRefreshHome;
    public String[] whiteDomains;
    public long lastHomePopTime;

    private int isfirst = 0;

    public long mOpenTime = 0;
    public long mVoucherTime = 0;
    public long mVoucherOderTime = 0;
}
