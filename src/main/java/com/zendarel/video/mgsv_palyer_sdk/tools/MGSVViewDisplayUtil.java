package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.Locale;
import java.util.UUID;

/**
 * 播放页的显示工具
 */
public class MGSVViewDisplayUtil {

    /**
     * 竖屏显示状态栏；横屏全屏并隐藏导航栏
     */
    public static void setSystemUiVisibility(Activity activity, boolean visible) {
        View decor = activity.getWindow().getDecorView();
        if (visible) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 毫秒转为 mm:ss，超过一小时为 h:mm:ss
     */
    public static String stringForTime(long timeMs) {
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * 拖动进度的差值，带正负号的秒数，如 +15s
     */
    public static String stringForDistance(long distanceMs) {
        long seconds = distanceMs / 1000;
        return (seconds >= 0 ? "+" : "") + seconds + "s";
    }

    public static void ToastTips(Context context, String msg, boolean isLong) {
        Toast.makeText(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * 播放地址加上本机的jid参数(首次生成后保存)；空地址或已有jid的地址原样返回
     */
    public static String urlJidGenerator(String url, Context context) {
        if (TextUtils.isEmpty(url) || url.contains("jid=")) {
            return url;
        }
        String jid = MGSVSharedPreferUtil.read(context, "JID");
        if (TextUtils.isEmpty(jid)) {
            jid = UUID.randomUUID().toString().replace("-", "");
            MGSVSharedPreferUtil.write(context, "JID", jid);
        }
        return url + (url.contains("?") ? "&" : "?") + "jid=" + jid;
    }
}
