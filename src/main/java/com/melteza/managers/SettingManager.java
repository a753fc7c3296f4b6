/*
 * Keeps app settings and per-account connection data in one SharedPreferences store, which
 * getInstance opens lazily through SharedPreferencesUtil. Each getter or setter reads or writes a
 * single fixed key. Setters use commit, so each call writes synchronously on the calling thread
 * before it returns. Getters fall back to a hard-coded default when the key has never been
 * written. Per-account values put the account string in front of a fixed suffix, so each account
 * gets its own key, and a null account becomes the literal prefix "null". Callers must go through
 * getInstance, because the constructor is private and init is what opens the store.
 */
package com.melteza.managers;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import cn.cj.pe.AppInfo;

import ralrivia.mail139.common.utils.SharedPreferencesUtil;

/**
 * 设置相关值得保存。
 */
public class SettingManager {
  /**
   * The single shared instance, created on the first getInstance call and returned by every later
   * call.
   */
  private static SettingManager cManager;
  /**
   * The backing store for every key below. Only init sets it, and every accessor dereferences it
   * directly.
   */
  private SharedPreferences mSharedPreferences;

  /**
   * 24 * 60 * 60 * 1000 = 86,400,000 ms. The product is computed in int and then widened to long,
   * which works because it stays below Integer.MAX_VALUE.
   */
  public static final long Http_token_INTERVAL_TIME_24H = 24 * 60 * 60 * 1000;
  /**
   * 1 * 60 * 60 * 1000 = 3,600,000 ms, one hour.
   */
  public static final long Http_token_INTERVAL_TIME_1H = 1 * 60 * 60 * 1000;

  /**
   * 82,800,000 ms, which is one hour shorter than the 24-hour token interval above.
   */
  public static final long INTERVAL_TIME_23H = 23 * 60 * 60 * 1000;

  /**
   * The outer null check skips locking once the instance exists. The inner check inside the class
   * lock stops a thread that waited on the lock from constructing a second instance.
   */
  public static SettingManager getInstance() {
    if (cManager == null) {
      synchronized (SettingManager.class) {
        if (cManager == null) {
          cManager = new SettingManager();
          cManager.init();
        }
      }

    }
    // Runs init again whenever the store is still null after creation, so a null result from init
    // is retried on the next call rather than kept.
    if (cManager != null && cManager.getSharedPreferences() == null) {
      cManager.init();
    }
    return cManager;
  }

  /**
   * Private, so the only way to obtain an instance is getInstance, which also runs init.
   */
  private SettingManager() {

  }

  private SharedPreferences getSharedPreferences() {
    return mSharedPreferences;
  }

  private void init() {
    // Opens the store from the application object. This must run before any accessor, because they
    // all dereference the field and would throw NullPointerException on null.
    mSharedPreferences = SharedPreferencesUtil.getTempManagerPreference(AppInfo.getApp());
  }

  /**
   * 保存是否允许流量收取邮件
   */
  public void saveEmailPolFlag(boolean active) {
    mSharedPreferences.edit().putBoolean("EmailPolFlag", active).commit();
  }

  /**
   * 获取是否允许流量收取邮件
   */
  public boolean getEmailPolFlag() {
    // A missing key reads as false, so this stays off until saveEmailPolFlag(true) has run.
    return mSharedPreferences.getBoolean("EmailPolFlag", false);
  }

  /**
   * 通知消息
   */
  public void setNotifySendEnabled(boolean active) {
    mSharedPreferences.edit().putBoolean("notifySend", active).commit();

  }

  /**
   * 返回通知消息是否开启
   */
  public boolean getNotifySendEnabled() {
    // A missing key reads as true, so notifications count as on until they are explicitly
    // disabled.
    return mSharedPreferences.getBoolean("notifySend", true);
  }

  /**
   * 回复设置弹窗
   */
  public void setSettingReplyisShow(boolean active) {
    // Stored under its own key, independent of the replysettingdialog flag below, even though both
    // describe a reply-settings dialog.
    mSharedPreferences.edit().putBoolean("SettingReplyisShow", active).commit();
  }

  /**
   * 是否显示回复回复设置弹窗
   */
  public boolean getSettingReplyisShow() {
    return mSharedPreferences.getBoolean("SettingReplyisShow", false);
  }

  /**
   * 回复是否带内容
   */
  public void setReplyEnabled(boolean active) {
    mSharedPreferences.edit().putBoolean("replyWithContent", active).commit();

  }

  /**
   * 获取，回复是否带内容
   */
  public boolean getReplyEnabled() {
    // Defaults to true, so replies include content unless this is turned off.
    return mSharedPreferences.getBoolean("replyWithContent", true);
  }

  /**
   * 设置已读
   */
  public void setCheckEnabled(boolean active) {
    // Uses the key isChecked, which is independent of the isSetCheck key used by saveCheckFlag and
    // getCheckFlag. Writing one flag never changes the other.
    mSharedPreferences.edit().putBoolean("isChecked", active).commit();

  }

  /**
   * 获取，是否已读
   */
  public boolean getCheckEnabled() {
    return mSharedPreferences.getBoolean("isChecked", false);

  }

  /**
   * 回复设置弹窗
   */
  public void setReplySettingDialogisShow(boolean active) {
    mSharedPreferences.edit().putBoolean("replysettingdialog", active).commit();
  }

  /**
   * 是否显示回复回复设置弹窗
   */
  public boolean getReplySettingDialogisShow() {
    // Both dialog flags default to false, so neither dialog counts as shown until its own setter
    // runs.
    return mSharedPreferences.getBoolean("replysettingdialog", false);
  }

  /**
   * 邮件发送已读回执
   */
  public void setSendisShow(boolean active) {
    mSharedPreferences.edit().putBoolean("sendisShow", active).commit();
  }

  /**
   * 获取已读回执弹窗是否显示
   */
  public boolean getSendisShow() {
    return mSharedPreferences.getBoolean("sendisShow", false);
  }

  /**
   * 设置 是否显示mail广告
   */
  public void setShowAusleseEnabled(boolean active) {
    mSharedPreferences.edit().putBoolean("showAuslese", active).commit();

  }

  /**
   * 返回当前是否显示广告
   */
  public boolean getShowAusleseEnabled() {
    // Defaults to true, so this shows until it is disabled.
    return mSharedPreferences.getBoolean("showAuslese", true);
  }

  /**
   * 保存账号验证成功后的信息。
   */
  public void saveValidatePsd(String account, String p) {
    // Writes the same account-suffixed key as savePsd, so either setter overwrites the value saved
    // by the other.
    mSharedPreferences.edit().putString(account + "_validatePsd", p).commit();
  }

  /**
   * 获取账号验证成功后的密码.
   */
  public String getValidatePsd(String account) {
    // Delegates to getPsd because both read the same key. Returns an empty string when nothing was
    // saved for the account.
    return getPsd(account);
  }

  public void savePsd(String account, String p) {
    mSharedPreferences.edit().putString(account + "_validatePsd", p).commit();
  }

  public String getPsd(String account) {
    return (mSharedPreferences.getString(account + "_validatePsd", ""));
  }

  /**
   * 保存IMAP服务保活时间点
   */
  public void saveIPPushTime(String account, long p) {
    // Stores a millisecond time point per account. getIPPusTime returns 0 when none was saved.
    mSharedPreferences.edit().putLong(account + "_IPPushTime", p).commit();
  }

  /**
   * 保存IMAPPushHost IP地址
   */
  public void saveIPPushHost(String account, String p) {
    mSharedPreferences.edit().putString(account + "_IPPushHost", p).commit();
  }

  /**
   * 保存IMAPPush Prot
   */
  public void saveIPPushPort(String account, int p) {
    mSharedPreferences.edit().putInt(account + "_IPPushPort", p).commit();

  }

  /**
   * 放回 Push保活时间刻度
   */
  public long getIPPusTime(String account) {
    return mSharedPreferences.getLong(account + "_IPPushTime", 0);
  }

  public String getIPPushHost(String account) {
    return mSharedPreferences.getString(account + "_IPPushHost", "");
  }

  public int getIPPushPort(String account) {
    // -1 marks that no port was saved for this account, since it cannot be a valid TCP port.
    return mSharedPreferences.getInt(account + "_IPPushPort", -1);
  }

  public void saveCMPopHost(String account, String p) {
    mSharedPreferences.edit().putString(account + "_cmpopHost", p).commit();

  }

  public void saveCMPopPort(String account, int p) {
    mSharedPreferences.edit().putInt(account + "_cmpopPort", p).commit();

  }

  public String getCMPopHost(String account) {
    return mSharedPreferences.getString(account + "_cmpopHost", "");
  }

  public int getCMPopPort(String account) {
    // As with the IMAP push port, -1 signals that no port was stored for this account.
    return mSharedPreferences.getInt(account + "_cmpopPort", -1);
  }

  /**
   * 保存a139 手机邮箱的登录号码。
   */
  public void saveSMLoginPhoneNum(String phonenum) {
    mSharedPreferences.edit().putString("smLogin_phoneNum", phonenum).commit();

  }

  /**
   * 获取a139 手机号码邮箱的登录号码。
   */
  public String getSMLoginPhoneNum() {
    return mSharedPreferences.getString("smLogin_phoneNum", "");
  }

  public void saveSIM(String sim) {
    mSharedPreferences.edit().putString("sim", sim).commit();

  }

  public String getSIM() {
    // Returns the literal "noSim" when nothing is saved, so an unsaved value can be told apart
    // from a saved empty string.
    return mSharedPreferences.getString("sim", "noSim");
  }

  public void saveIsLogout(boolean flag) {
    mSharedPreferences.edit().putBoolean("is_logout", flag).commit();
  }

  public boolean getIsLogout() {
    return mSharedPreferences.getBoolean("is_logout", false);
  }

  public void saveActivitysNewTime(long date) {
    mSharedPreferences.edit().putLong("ActivitysNewTime", date).commit();
  }

  public long getActivitysNewTime() {
    return mSharedPreferences.getLong("ActivitysNewTime", 0);
  }

  public void saveFirstLogin(String date) {
    mSharedPreferences.edit().putString("firstLogin", date).commit();
  }

  public String getFirstLogin() {
    // The value is stored as a string, and the missing-key default is the string "false", not a
    // boolean.
    return mSharedPreferences.getString("firstLogin", "false");
  }

  public void saveHttpToken(String token) {
    mSharedPreferences.edit().putString("HttpToken", token).commit();
  }

  public String getHttpToken() {
    // An empty string means no token was saved. The matching time from getHttpTokenTime is 0 until
    // saveHttpTokenTime runs.
    return mSharedPreferences.getString("HttpToken", "");
  }

  public void saveHttpTokenTime(long time) {
    mSharedPreferences.edit().putLong("HttpTokenTime", time).commit();
  }

  public long getHttpTokenTime() {
    return mSharedPreferences.getLong("HttpTokenTime", 0);
  }

  public void saveRequestNoticesTime(long time) {
    mSharedPreferences.edit().putLong("RequestNoticesTime", time).commit();
  }

  public long getRequestNoticesTime() {
    return mSharedPreferences.getLong("RequestNoticesTime", 0);
  }

  public void saveShowNoticesDaystr(String daystr) {
    mSharedPreferences.edit().putString("ShowNoticesDaystr", daystr).commit();
  }

  public String getShowNoticesDaystr() {
    return mSharedPreferences.getString("ShowNoticesDaystr", "");
  }

  public void saveShowAddSizeNotices(boolean is) {
    mSharedPreferences.edit().putBoolean("ShowAddSizeNotices", is).commit();
  }

  public boolean getShowAddSizeNotices() {
    // Defaults to true, like the ShowNew and FirstUpdate flags below, so all of them start set
    // until they are saved as false.
    return mSharedPreferences.getBoolean("ShowAddSizeNotices", true);
  }

  public void saveRegisterMIGTime(long time) {
    mSharedPreferences.edit().putLong("RegisterMIGTime", time).commit();
  }

  public long getRegisterMIGTime() {
    return mSharedPreferences.getLong("RegisterMIGTime", 0);
  }

  public boolean getBillShowNew() {
    return mSharedPreferences.getBoolean("BillShowNew", true);
  }

  public void saveBillShowNew(boolean is) {
    mSharedPreferences.edit().putBoolean("BillShowNew", is).commit();
  }

  public boolean getChaozhouShowNew() {
    return mSharedPreferences.getBoolean("ChaozhouShowNew", true);
  }

  public void saveChaozhouShowNew(boolean is) {
    mSharedPreferences.edit().putBoolean("ChaozhouShowNew", is).commit();
  }

  public boolean getReceiptShowNew() {
    return mSharedPreferences.getBoolean("ReceiptShowNew", true);
  }

  public void saveReceiptShowNew(boolean is) {
    mSharedPreferences.edit().putBoolean("ReceiptShowNew", is).commit();
  }

  public boolean getFirstUpdateEnterprise() {
    return mSharedPreferences.getBoolean("FirstUpdateEnterprise", true);
  }

  public void saveFirstUpdateEnterprise(boolean is) {
    mSharedPreferences.edit().putBoolean("FirstUpdateEnterprise", is).commit();
  }

  public boolean getFirstUpdateReceiptEmail() {
    return mSharedPreferences.getBoolean("FirstUpdateReceiptEmail", true);
  }

  public void saveFirstUpdateReceiptEmail(boolean is) {
    mSharedPreferences.edit().putBoolean("FirstUpdateReceiptEmail", is).commit();
  }

  public void setUpdateReceiptEmailTime(long t) {
    mSharedPreferences.edit().putLong("UpdateReceiptEmailTime", t).commit();
  }

  public long getUpdateReceiptEmailTime() {
    // 0 means no update time was recorded.
    return mSharedPreferences.getLong("UpdateReceiptEmailTime", 0);
  }

  public boolean getEnterpriseShowNew() {
    return mSharedPreferences.getBoolean("EnterpriseShowNew", true);
  }

  public void saveEnterpriseShowNew(boolean is) {
    mSharedPreferences.edit().putBoolean("EnterpriseShowNew", is).commit();
  }

  public boolean isShowMenuGuide() {
    // Unlike the neighbouring flags, this one defaults to false.
    return mSharedPreferences.getBoolean("ShowMenuGuide", false);
  }

  public void setShowMenuGuide(boolean is) {
    mSharedPreferences.edit().putBoolean("ShowMenuGuide", is).commit();
  }

  public int getDownloadInlineCount() {
    // Defaults to 1, not 0, when no count was saved.
    return mSharedPreferences.getInt("DownloadInlineCount", 1);
  }

  public void setDownloadInlineCount(int count) {
    mSharedPreferences.edit().putInt("DownloadInlineCount", count).commit();
  }

  public void setUpdateServiceNumberTime(long t) {
    mSharedPreferences.edit().putLong("UpdateServiceNumberTime", t).commit();
  }

  public long getUpdateServiceNumberTime() {
    return mSharedPreferences.getLong("UpdateServiceNumberTime", 0);
  }

  /**
   * 设置搜索关键字记录
   */
  public void setSearchHistory(String history) {
    mSharedPreferences.edit().putString("search_history", history).commit();
  }

  /**
   * 获取 搜索关键字记录
   */
  @NonNull
  public String getSearchHistory() {

    // Trims the stored text, so leading and trailing whitespace is never returned. A missing key
    // yields an empty string, which keeps the NonNull promise.
    return mSharedPreferences.getString("search_history", "").trim();
  }

  /**
   * 获取是否设置已读状态
   **/
  public boolean getCheckFlag() {
    // Uses the key isSetCheck, separate from isChecked. Both default to false.
    return mSharedPreferences.getBoolean("isSetCheck", false);
  }

  /**
   * 存储是否设置已读状态
   **/
  public void saveCheckFlag(boolean flg) {
    mSharedPreferences.edit().putBoolean("isSetCheck", flg).commit();
  }

}
