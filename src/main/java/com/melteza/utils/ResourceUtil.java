/*
 * Looks up resources by name rather than by generated constants, and loads strings, string arrays,
 * bitmaps and drawables through those lookups. Every id helper calls getIdentifier with a fixed
 * resource type and the app's own package, so an unknown name yields 0. getString and
 * getStringArray catch the failure this then causes and return empty values. The two icon-name
 * methods turn an email address into a drawable name through SplitEmailUtil and fall back to a
 * generic file icon when no such drawable exists.
 */
package com.melteza.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.melteza.account.util.SplitEmailUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Locale;

/**
 * 用于获取资源(字符串、id、图片、颜色、文件等)的工具类
 */
public class ResourceUtil {

  /**
   * 获得布局文件id
   */
  public static int getLayoutId(@NonNull Context context, String layoutName) {
    // getIdentifier returns 0 for an unknown name, and this and the other id helpers pass that 0
    // through unchanged.
    return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
  }

  /**
   * 获得资源文件字符串id
   */
  public static int getStringId(@NonNull Context context, String valueName) {
    return context.getResources().getIdentifier(valueName, "string", context.getPackageName());
  }

  /**
   * 获取资源文件字符串数组id
   */
  public static int getStringArrayId(@NonNull Context context, String valueName) {
    return context.getResources().getIdentifier(valueName, "array", context.getPackageName());
  }

  /**
   * 获得资源文件图片id
   */
  public static int getDrawableId(@NonNull Context context, String valueName) {
    return context.getResources().getIdentifier(valueName, "drawable", context.getPackageName());
  }

  /**
   * 获得资源文件图片drawableName
   */
  @NonNull
  public static String getDrawableName(@NonNull Context context, String valueName) {
    if (!TextUtils.isEmpty(valueName)) {
      valueName = valueName.replace("vip.", "");
    }
    String type = SplitEmailUtil.splitEmailType(valueName);
    // Any address containing this domain string is forced to one type, whatever SplitEmailUtil
    // returned.
    if (!TextUtils.isEmpty(valueName) && valueName.contains("chinamobile.com")) {
      type = "chinamobile";
    }
    // A type T gives pe_sdk_ic_mail_T_common.
    String name = "pe_sdk_ic_mail_" + type + "_common";
    // 没有对应图标时使用默认图标
    int id = getDrawableId(context, name);
    // Only the computed name is checked for id 0; the fallback name is returned without a lookup.
    return (id == 0) ? ("pe_sdk_ic_mail_" + "file" + "_common") : name;
  }

  /**
   * 获取定制图标
   */
  public static String getDrawableNameForMenu(@NonNull Context context, String valueName) {
    if (!TextUtils.isEmpty(valueName)) {
      valueName = valueName.replace("vip.", "");
    }
    String type = SplitEmailUtil.splitEmailType(valueName);
    if (!TextUtils.isEmpty(valueName) && valueName.contains("chinamobile.com")) {
      type = "chinamobile";
    }
    // Uses the same type logic as getDrawableName but without the _common suffix, and falls back
    // to pe_sdk_ic_mail_file.
    String name = "pe_sdk_ic_mail_" + type;
    int id = getDrawableId(context, name);
    return id == 0 ? "pe_sdk_ic_mail_file" : "pe_sdk_ic_mail_" + type;
  }

  /**
   * 获得style id
   */
  @SuppressWarnings("SameParameterValue")
  public static int getStyleId(@NonNull Context context, String valueName) {
    return context.getResources().getIdentifier(valueName, "style", context.getPackageName());
  }

  /**
   * 获得id资源Id
   */
  public static int getId(@NonNull Context context, String valueName) {
    return context.getResources().getIdentifier(valueName, "id", context.getPackageName());
  }

  /**
   * 获得颜色资源id
   */
  @SuppressWarnings("SameParameterValue")
  public static int getColorId(@NonNull Context context, String valueName) {
    return context.getResources().getIdentifier(valueName, "color", context.getPackageName());
  }

  /**
   * Divisor used in getBitmapScale.
   */
  private static final int BITMAP_DPI = 240;

  /**
   * 手机屏幕密度和载入程序默认使用的密度的比例
   */
  public static float getBitmapScale(@NonNull Context context) {
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    // Computes density × 160 / 240, so density 1.5 gives 1.0 and density 3.0 gives 2.0.
    return (float) displayMetrics.density * DisplayMetrics.DENSITY_DEFAULT / BITMAP_DPI;
  }

  @NonNull
  public static String[] getStringArray(@NonNull Context context, String valueName) {
    String[] strings;
    try {
      // An unknown name gives id 0, and getStringArray(0) throws; the catch turns that into an
      // empty array.
      strings = context.getResources().getStringArray(getStringArrayId(context, valueName));
    } catch (Exception e) {
      e.printStackTrace();
      strings = new String[0];
    }
    return strings;
  }

  public static String getString(@NonNull Context context, String valueName) {
    try {
      // As with string arrays, an unknown name ends in the catch and returns "".
      return context.getString(getStringId(context, valueName));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  private static Bitmap getBitmap(InputStream bitmapIs) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    // RGB_565 stores 2 bytes per pixel and drops alpha. inPurgeable and inInputShareable are
    // deprecated flags that newer Android versions ignore.
    options.inPreferredConfig = Bitmap.Config.RGB_565;
    options.inPurgeable = true;
    options.inInputShareable = true;
    return BitmapFactory.decodeStream(bitmapIs, null, options);
  }

  public static Bitmap getBitmap(@NonNull File source) throws Throwable {
    // A missing file throws FileNotFoundException from here, before any decoding.
    FileInputStream bitmapIs = new FileInputStream(source);
    Bitmap result = getBitmap(bitmapIs);
    bitmapIs.close();
    return result;
  }

  public static Bitmap getBitmap(@NonNull String path) throws Throwable {
    return getBitmap(new File(path));
  }

  public static Bitmap getBitmap(@NonNull Context context, String bitmapName) {
    // decodeResource returns null when it cannot produce a bitmap, and getDrawable turns that into
    // a null Drawable.
    return BitmapFactory.decodeResource(context.getResources(), getDrawableId(context, bitmapName));
  }

  public static Drawable getDrawable(@NonNull Context context, String valueName) {
    Bitmap bitmap = getBitmap(context, valueName);
    if (bitmap != null && !bitmap.isRecycled()) {
      // This constructor receives no Resources, so the drawable is not given the screen's density.
      return new BitmapDrawable(bitmap);
    }
    return null;
  }

  private static int getLanguageIndex(@NonNull Context context) {
    int deviceLanguageIndex;// 0:デフォルト,1:簡体字、2繁体字
    // Joins the default locale's language and the configuration's lower-cased country as
    // language_country; both tests are substring matches, so zh_cn gives 1, zh_tw gives 2 and
    // en_us gives 0.
    String n = Locale.getDefault().getLanguage() + "_";
    n += context.getResources().getConfiguration().locale.getCountry().toLowerCase();
    if (n.indexOf("zh") > -1) {
      if (n.indexOf("cn") > -1) {
        deviceLanguageIndex = 1;
      } else {
        deviceLanguageIndex = 2;
      }
    } else {
      deviceLanguageIndex = 0;
    }
    return deviceLanguageIndex;
  }
}
