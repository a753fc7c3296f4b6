package com.valvalio.ech.woxin.utils;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;

import com.calnenix.mobile.analytics.CalnenixDataCollector;
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.constants.Constant;
import com.valvalio.ech.woxin.db.dao.localdb.OnlineRecordBean;
import com.valvalio.ech.woxin.model.IMSInfo;
import com.valvalio.ech.woxin.model.VoucPopwin;

import java.io.ObjectInputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Util {

    private static long lastClickTime;

    /**
     * 上报统计事件, 附带手机号、设备码和渠道; 上报失败不影响调用方.
     */
    public static void wTEvent(Map<String, String> map, String si_s, String si_x) {
        try {
            if (MainApplication.getIns().isLogin()) {
                map.put("WT.mobile", MainApplication.getIns().getMainAppMobile());
            } else if (!TextUtils.isEmpty(ACache.get(MainApplication.getIns()).getAsString("myCellPhone"))) {
                map.put("WT.mobile", ACache.get(MainApplication.getIns()).getAsString("myCellPhone"));
            }
            map.put("WT.cid", NetWorkUtil.getImei());
            map.put("WT.channel", MainApplication.getAppMetaData(MainApplication.getIns(), "BaiduMobAd_CHANNEL"));
            if (si_s != null) {
                map.put("WT.si_s", si_s);
            }
            map.put("WT.si_x", si_x);
            map.put("WT.plat", "ynapp_hsh");
            CalnenixDataCollector.getInstance().onCustomEvent(si_x, "click", map);
        } catch (Exception e) {
        }
    }

    public static void wTEvent(Map<String, String> map, String si_x) {
        wTEvent(map, null, si_x);
    }

    /**
     * null、空字符串和空集合为 false, 其余为 true
     */
    public static boolean checkAssertNotNull(Object object) {
        if (object == null) {
            return false;
        }
        if (object instanceof String) {
            return !TextUtils.isEmpty((String) object);
        }
        if (object instanceof Collection) {
            return !((Collection<?>) object).isEmpty();
        }
        return true;
    }

    /**
     * 浏览记录存入本地库
     */
    public static void saveOnlineMessage(OnlineRecordBean bean) {
        OnlineRecordManager.getManager().insertOnline(bean);
    }

    public static void saveOnlineMessage(List<OnlineRecordBean> list) {
        OnlineRecordManager.getManager().insertOnline(list);
    }

    /**
     * 是否有应用能打开该链接 (自定义 scheme)
     */
    public static boolean isSchemaValid(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static boolean isPkgInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 半角转全角, 使中英文混排的 TextView 换行整齐
     */
    public static String toDBC(String input) {
        if (input == null) {
            return null;
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] > 32 && c[i] < 127) {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    /**
     * 设置邮箱、通讯录、详单是否免短信验证
     */
    public static void updateSmsVery(boolean isNotVery) {
        Constant.isNotMailSmsVery = isNotVery;
        Constant.isNotAdressSmsVery = isNotVery;
        Constant.isNotDetailBisSmsVery = isNotVery;
    }

    /**
     * 与上一次点击相隔不到 800ms 时为 true
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static IMSInfo getImsi(Context context) {
        IMSInfo info = new IMSInfo();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            info.imei_1 = tm.getDeviceId();
            info.imsi_1 = tm.getSubscriberId();
        } catch (SecurityException e) {
            MyLog.e("Util", e.toString());
        }
        return info;
    }

    /**
     * 当前任务最上面的页面是否为 pkg 中的 cls
     */
    public static boolean isClsRunning(String pkg, String cls, Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
            return pkg.equals(tasks.get(0).topActivity.getPackageName())
                    && cls.equals(tasks.get(0).topActivity.getClassName());
        }
        return false;
    }

    public static int dp2px(float dp) {
        return (int) (dp * MainApplication.getIns().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 流量(MB)显示: 不小于 1024MB 时以 GB 显示, 保留两位小数
     */
    public static String unitTrans(double mb) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (mb >= 1024) {
            return df.format(mb / 1024) + "GB";
        }
        return df.format(mb) + "MB";
    }

    public static String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (ai.metaData != null && ai.metaData.get(key) != null) {
                return String.valueOf(ai.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            MyLog.e("Util", e.toString());
        }
        return "";
    }

    /**
     * [start, end) 的文字设为 color (#RRGGBB)
     */
    public static void textSpan(SpannableString span, int start, int end, String color) {
        if (start < 0 || end > span.length() || start >= end) {
            return;
        }
        span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * now 是否晚于 endTime; endTime 取其中的数字按 yyyyMMddHHmmss 读, 不足位补 0, 无法解析时为 false
     */
    public static boolean isOverTime(long now, String endTime) {
        if (TextUtils.isEmpty(endTime)) {
            return false;
        }
        String digits = endTime.replaceAll("\\D", "");
        if (digits.length() < 8) {
            return false;
        }
        digits = (digits + "000000").substring(0, 14);
        try {
            return now > new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(digits).getTime();
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * 首页保存的充值活动弹窗 (voucPopwin.s), 没有时为 null
     */
    public static VoucPopwin getMyFragmentAc(Context context) {
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(context.openFileInput("voucPopwin.s"));
            return (VoucPopwin) in.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 当前网络: wifi、mobile 或 none
     */
    public static String getMobileNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * 屏幕分辨率, 如 1280*720
     */
    public static String getDisplayMetrix() {
        DisplayMetrics dm = MainApplication.getIns().getResources().getDisplayMetrics();
        return dm.heightPixels + "*" + dm.widthPixels;
    }

    /**
     * 在 duration 毫秒内淡出 view 的动画, 由调用方 start
     */
    public static ObjectAnimator getCountDownAnimator(View view, int duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        animator.setDuration(duration);
        return animator;
    }
}
