package com.lorbemex.huilife.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.lorbemex.huilife.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 通用工具.
 */
public class Utils {

    /**
     * 非数字返回 0.
     */
    public static int convertToInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 网络可用返回 true; 不可用时提示并返回 false.
     */
    public static boolean netWeightEnableShowToast(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        showShortToast(context, "网络不可用，请检查网络设置");
        return false;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int px2sp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * 保留两位小数.
     */
    public static String formatDouble(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    /**
     * 读取 application 的 meta-data, 没有时返回 null.
     */
    public static String getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            return meta == null || meta.get(key) == null ? null : String.valueOf(meta.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 屏幕宽高 (像素).
     */
    public static Point getScreenProperty(Context context) {
        Point point = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);
        return point;
    }

    /**
     * 安装包是否被改成了可调试.
     */
    public static boolean isModifyDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 读 assets 下 path/fileName 的 JSON 数组; 没有该文件或不是 JSON 数组时返回 null.
     */
    public static JSONArray getJSONArray(String path, String fileName) {
        try {
            InputStream in = MyApplaction.context.getAssets().open(path + "/" + fileName);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                return new JSONArray(out.toString("UTF-8"));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        } catch (JSONException e) {
            return null;
        }
    }

    /** 商户 logo 的显示选项: 加载中与失败时显示默认图 */
    public static DisplayImageOptions getBusinessLogoImageOption() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_huilife)
                .showImageOnFail(R.drawable.default_huilife)
                .showImageForEmptyUri(R.drawable.default_huilife)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }
}
