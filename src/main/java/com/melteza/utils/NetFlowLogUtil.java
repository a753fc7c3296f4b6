/*
 * Keeps development-only traffic records: a lazily created singleton adds running counts per tag
 * to a SharedPreferences store and appends timestamped detail lines to per-tag files in the app
 * cache directory. Both methods do nothing unless DevConfig.DEVELOP is true.
 */
package com.melteza.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.cj.pe.AppInfo;

import ralrivia.mail139.common.utils.DevConfig;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;

/**
 * 用于抓取客户端流量
 */
public class NetFlowLogUtil {

  @NonNull
  SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("MM-dd HH-mm-ss");

  private NetFlowLogUtil() {
  }

  @NonNull
  public static NetFlowLogUtil getInstance() {
    return NetFlowLogUtilHolder.INSTANCE;
  }

  /**
   * The holder class delays creating INSTANCE until getInstance first runs, and class
   * initialisation makes that creation happen exactly once.
   */
  private static class NetFlowLogUtilHolder {
    public static final NetFlowLogUtil INSTANCE = new NetFlowLogUtil();
  }

  public void update(String tag, long count) {
    if (DevConfig.DEVELOP) {
      // Adds count to the stored total for tag, starting from 0 when the key is absent; commit
      // writes synchronously.
      long old = SharedPreferencesUtil.getNetFolwPreference(AppInfo.getApp()).getLong(tag, 0);
      SharedPreferencesUtil.getNetFolwPreference(AppInfo.getApp()).edit().putLong(tag, old + count)
          .commit();
    }
  }

  public void save(@NonNull Context context, String tag, String detail) {
    if (DevConfig.DEVELOP) {
      // For example, tag "mail" appends to mail_FlowDetail.txt under the cache directory; the true
      // flag appends instead of overwriting.
      File file = new File(context.getCacheDir(), tag + "_FlowDetail.txt");
      String logFlow = "!---" + mSimpleDateFormat.format(new Date()) + " : " + detail + "\n";
      try {
        FileUtils.writeStringToFile(file, logFlow, true);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

}
