/*
 * Decides whether to offer an app upgrade and remembers the user's related choices in a dedicated
 * SharedPreferences store. requestUpdateInfo posts device and version fields synchronously, parses
 * the JSON reply into an UpdateBean and stores its upgrade flag for getIsUpdate. isExistUpdate
 * compares the installed version name with the bean's version segment by segment. commonUpdate
 * shows the update dialog unless the user cancelled within the last seven days. Use getInstance,
 * or call init, before any preference method, because they all read mSharedPreferences.
 */
package com.melteza.managers;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.cj.pe.AppInfo;
import cn.cj.pe.M9;

import com.google.gson.Gson;
import com.melteza.contacts.net.NetMigConstant;
import com.melteza.managers.dialog.UpdateDialog;
import com.melteza.managers.model.UpdateBean;
import com.melteza.notfication.NotificationUtil;

import ralrivia.afinal.FinalHttp;
import ralrivia.afinal.http.AjaxCallBack;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DateUtil;
import ralrivia.mail139.common.utils.DevConfig;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;
import ralrivia.mail139.common.utils.StringUtil;
import ralrivia.utils.LogicLog;

import java.text.MessageFormat;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateManager {
  /**
   * 86,400,000 ms. getLastNotification requires strictly more than this to have passed since the
   * last notification.
   */
  private static final long INTERVAL_TIME_24H = 24 * 60 * 60 * 1000; // 两次发通知的最小间隔24小时
  /**
   * 604,800,000 ms. It is computed in int arithmetic, which still stays below Integer.MAX_VALUE.
   */
  private static final long HINT_UPDATE_TIME = 7 * 24 * 60 * 60 * 1000; // 用户点击取消之后7天才再弹框提示版本更新

  /**
   * Preference key holding the server's last upgrade flag. saveIsUpdate writes it and getIsUpdate
   * reads it.
   */
  private static final String IS_UPDATE_KEY = "IS_INFO_KEY";
  private static UpdateManager manager;
  private SharedPreferences mSharedPreferences;

  /**
   * init runs inside the lock, exactly once, when the instance is built.
   */
  public static UpdateManager getInstance() {
    if (manager == null) {
      synchronized (UpdateManager.class) {
        if (manager == null) {
          manager = new UpdateManager();
          manager.init();
        }
      }
    }
    return manager;
  }

  protected void init() {
    mSharedPreferences = SharedPreferencesUtil.getUpadteManagerPreference(AppInfo.getApp());
  }

  /**
   * Public, so an instance can be built directly. Such an instance has a null store until init is
   * called, and until then every preference method throws NullPointerException.
   */
  public UpdateManager() {

  }

  public void checkVersion(final AjaxCallBack<UpdateBean> callback) {

  }

  public void updateVersion(Activity activity) {

  }

  public void commonUpdate(Activity activity, UpdateBean updateInfo) {
    // Milliseconds since the stored cancel time. With no cancel recorded the stored time is 0, so
    // this equals the current epoch time, which is far above seven days.
    long haveCancelUpdateTime = System.currentTimeMillis() - getCancelUpdateTime();//距上次点击取消升级按钮的时长

    // Both conditions must hold for the dialog to be skipped. For example, a cancel on day 0
    // checked on day 3 gives 3 days < 7, so the method returns. On day 8 the dialog shows again,
    // even though the cancel flag is still true.
    if (getIsCancelUpdate() && haveCancelUpdateTime < HINT_UPDATE_TIME) {
      LogicLog.i("upDate", "检查到新版本，已经点击了取消升级的按钮，7天后再弹窗提示升级");
      return;
    }
    UpdateDialog.actionUpdateDialog(activity, updateInfo);
  }

  public long getLastUpdateTime() {
    return mSharedPreferences.getLong("perdayLong", 0);
  }

  /**
   * Blocks on a synchronous OkHttp call, so it must run off the Android main thread. Returns null
   * on a non-2xx status, an empty body or any exception; otherwise it returns the parsed bean.
   */
  public UpdateBean requestUpdateInfo() {
    UpdateBean info = null;
    String url = null;
    try {
      FormBody formBody = new FormBody.Builder().add("current_ver", AndroidUtil.getVerName(M9.app)).add("os_ver", String.valueOf(android.os.Build.VERSION.SDK_INT)).add("brand", Build.BRAND)
          .add("model", Build.MODEL).add("v_code", AndroidUtil.getVerCode(M9.app) + "").build();

      // DevConfig.DEBUG switches to a fixed test endpoint; otherwise the request goes to
      // NetMigConstant.UPDATE_URL.
      url = DevConfig.DEBUG ? "http://203.0.113.10:8089/apps/android/android_version_2?ver=1.0&phone_type=AC20X" : NetMigConstant.UPDATE_URL;
      // FORCE_NETWORK bypasses any HTTP cache, so the reply is always fetched fresh. Removing and
      // then adding User-Agent leaves exactly one such header, carrying FinalHttp.global_ua.
      Request.Builder reqBuilder = new Request.Builder().cacheControl(CacheControl.FORCE_NETWORK).url(url).removeHeader("User-Agent").addHeader("User-Agent", FinalHttp.global_ua).post(formBody);

      LogicLog.i("upDate", MessageFormat.format("请求升级信息body参数 - current_ver={0},os_ver={1},brand={2},model={3},v_code={4}", AndroidUtil.getVerName(M9.app), String.valueOf(android.os.Build.VERSION.SDK_INT),
          Build.BRAND, Build.MODEL, String.valueOf(AndroidUtil.getVerCode(M9.app))));

      // Any IO or timeout failure here jumps to the catch block, and the method returns null.
      Response response = getOkHttpClient().newCall(reqBuilder.build()).execute();

      LogicLog.i("upDate", "请求升级URL=" + url + "升级返回结果 response.isSuccessful() =" + response.isSuccessful());

      if (response.isSuccessful()) {
        // string() reads the whole body into memory, and the body can be consumed only once.
        String json = response.body().string();
        LogicLog.i("upDate", "升级返回信息json---" + json);

        if (!TextUtils.isEmpty(json)) {

          // If Gson yields null, the next line throws and the catch returns null. Otherwise the
          // upgrade flag is persisted for getIsUpdate.
          info = new Gson().fromJson(json, UpdateBean.class);
          saveIsUpdate(info.upgrade, info.version);
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
      LogicLog.i("upDate", "请求升级信息异常---" + e.getMessage());
    }
    return info;
  }

  private OkHttpClient getOkHttpClient() {
    // Builds a fresh client on each call, with 10-second connect and read timeouts and redirects
    // followed.
    OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10L, TimeUnit.SECONDS).readTimeout(10L, TimeUnit.SECONDS).followRedirects(true).build();

    return client;
  }

  /**
   * Parses one version segment. Any non-integer text returns -1, including the empty segment that
   * "4..1" splits into, and isExistUpdate treats -1 as invalid.
   */
  public int getVersionInt(String vStr) {
    int v = -1;
    try {
      v = Integer.valueOf(vStr);
    } catch (NumberFormatException e) {

    }
    return v;
  }

  private void sendNotification(UpdateBean updateInfo) {
    // Strips the dots, so "4.1.2" becomes "412", and the result is only checked for emptiness.
    String newVersionInt = updateInfo.version.replaceAll("\\.", "");
    // Sends at most one notification per 24 hours. The time is saved only after a notification has
    // actually been sent.
    if (getLastNotification()) {
      if (!TextUtils.isEmpty(newVersionInt) && !TextUtils.isEmpty(updateInfo.url)) {
        notification(updateInfo);
        saveLastUpdateTimeNotification(System.currentTimeMillis());
      }
    }
  }

  private void notification(UpdateBean updateInfo) {
    Intent openIntent = UpdateDialog.getOpenIntent(AppInfo.getApp(), updateInfo);
    // Request code 0 with FLAG_UPDATE_CURRENT reuses any existing matching PendingIntent and
    // replaces its extras with this bean's data.
    PendingIntent contentIntent = PendingIntent.getActivity(AppInfo.getApp(), 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    String versionStr = updateInfo.version.replaceAll("\\.", "");
    // Passes the fixed id 9999 and shows the version with the dots removed, for example "V412" for
    // 4.1.2.
    NotificationUtil.getInstance().show("发现有新版本可更新", "发现新版本,点击更新", "最新版本V" + versionStr, contentIntent, 9999);
  }

  public boolean isExistUpdate(UpdateBean updateInfo) {

    LogicLog.i("upDate", "检查是否有更新版本,升级信息 = " + updateInfo.toString());

    String upgrade = updateInfo.upgrade;
    String versionStr = updateInfo.version;
    String force = updateInfo.force;
    boolean result = false;

    // If the upgrade, version or force values fail StringUtil.isValidate, no comparison is made
    // and false is returned.
    if (!StringUtil.isValidate(new String[] {upgrade, versionStr, force})) {
      return result;
    }
    String currentVerstion = AndroidUtil.getVerName(AppInfo.getApp());

    //按.符号分段逐段比较，处理4.1.1和4.1及多位数分段的版本大小比较问题；
    String[] curParts = currentVerstion.split("\\.");
    String[] newParts = versionStr.split("\\.");

    int currentVerstionInt = 0;
    int nServerVerInt = 0;
    // Walks up to the longer length, treating missing segments as 0, so 4.1 and 4.1.0 compare
    // equal. The pair is overwritten only while the previous pair is equal, so it ends holding the
    // first differing segments. For 4.1 vs 4.1.1 it ends as 0 and 1; for 4.10 vs 4.9 it ends as 10
    // and 9, which compares numerically rather than as text.
    for (int i = 0; i < Math.max(curParts.length, newParts.length); i++) {
      int curPart = i < curParts.length ? getVersionInt(curParts[i]) : 0;
      int newPart = i < newParts.length ? getVersionInt(newParts[i]) : 0;
      // A non-numeric segment anywhere, even after a difference was found, marks the whole
      // comparison invalid and yields false.
      if (curPart == -1 || newPart == -1) {
        currentVerstionInt = -1;
        break;
      }
      if (currentVerstionInt == nServerVerInt) {
        currentVerstionInt = curPart;
        nServerVerInt = newPart;
      }
    }
    if (currentVerstionInt != -1 && nServerVerInt != -1) {// 判断本机版本和服务器版本是否是数字,如果本机版本和服务器版本都是数字
      // The server flag matches Y in either case, and an update exists only when the first
      // differing server segment is larger. Equal or older server versions give false.
      if ("Y".equalsIgnoreCase(upgrade)) {
        if (currentVerstionInt < nServerVerInt) {
          result = true;
        }
      }
    }
    return result;
  }

  @NonNull
  private StringBuilder getVersionString(String currentVerstion, String nVerstion, int curVerLen, int newVerLen) {
    int diff = Math.abs(curVerLen - newVerLen);
    StringBuilder verSbuilder = new StringBuilder();
    if (curVerLen > newVerLen) {
      verSbuilder.append(nVerstion);
    } else {
      verSbuilder.append(currentVerstion);
    }
    int tempI = 0;
    while (tempI < diff) {
      verSbuilder.append("0");
      tempI++;
    }
    return verSbuilder;
  }

  /** 存储点击取消升级按钮 */
  public void setIsCancelUpdate(boolean isCancel) {
    LogicLog.i("upDate", "点击了取消升级按钮");
    // commit writes synchronously. commonUpdate reads this flag together with the stored cancel
    // time.
    mSharedPreferences.edit().putBoolean("clickCancelUpdata", isCancel).commit();
  }

  public boolean getIsCancelUpdate() {
    return mSharedPreferences.getBoolean("clickCancelUpdata", false);
  }

  /** 存储点击取消升级按钮的时刻 */
  public void setCancelUpdataTime(Long time) {
    LogicLog.i("upDate", "点击取消升级按钮时间=" + DateUtil.getDefaultDatetime(time));
    // time must be non-null, because putLong unboxes it.
    mSharedPreferences.edit().putLong("clickCancelUpdataTime", time).commit();
  }

  /** 上次点击取消升级按钮的时刻 */
  public Long getCancelUpdateTime() {
    return mSharedPreferences.getLong("clickCancelUpdataTime", 0);
  }

  /** 是否该发通知 */
  public boolean getLastNotification() {
    // With no saved time the stored value is 0, so the first check returns true.
    return (System.currentTimeMillis() - getLastUpdateTimeNotification()) > INTERVAL_TIME_24H;
  }

  /**
   * 获取上次发通知的时间
   */
  private long getLastUpdateTimeNotification() {
    return mSharedPreferences.getLong("perdayLong_notification", 0);
  }

  /**
   * 保存上次发通知的时间
   */
  private void saveLastUpdateTimeNotification(long time) {
    // apply writes to disk asynchronously, unlike the commit-based cancel setters, but the next
    // read sees the new value at once.
    mSharedPreferences.edit().putLong("perdayLong_notification", time).apply();
  }

  /** 存储上次升级检测时间 */
  public void saveLastUpdateTime(long time) {
    mSharedPreferences.edit().putLong("perdayLong", time).apply();
  }

  /**
   * 存储升级信息
   */
  private void saveIsUpdate(String upgrade, String version) {
    // Only the upgrade flag is stored. Passing null removes the key, which getIsUpdate then reads
    // as false.
    mSharedPreferences.edit().putString(IS_UPDATE_KEY, upgrade).apply();
  }

  /** 是否有可升级版本 */
  public boolean getIsUpdate() {
    String isUpdate = mSharedPreferences.getString(IS_UPDATE_KEY, "");
    if (TextUtils.isEmpty(isUpdate)) {
      return false;
    }
    // This is an exact, case-sensitive match: only "Y" counts, and any other stored text gives
    // false.
    if (isUpdate.equals("Y")) {
      return true;
    }
    return false;
  }

}
