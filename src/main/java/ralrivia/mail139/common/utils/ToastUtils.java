/*
 * Shows text messages either as the system Toast or as a custom view added through WindowManager,
 * choosing per call by API level and manufacturer. Each display is a Runnable posted to
 * BaseApp.mainHandler. The Limit variants first pass through showFastTime, whose lastShowTime is
 * shared by all callers. A custom toast records itself in oldToastRunnable when added, so the next
 * custom toast, or removeToasts, takes the earlier one down.
 */
package ralrivia.mail139.common.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.cj.pe.R;

import ralrivia.mail139.common.application.BaseApp;

/**
 * <p>
 * Toast工具类
 * <p/>
 */
public class ToastUtils {
    private static final int LENGTH_SHORT = 1500;
    private static final int LENGTH_LONG = 3000;
    /**
     * The custom toast most recently added to the window; used by removeToasts and replaced each
     * time another custom toast is added.
     */
    private static CustomToastRunnable oldToastRunnable;

    // 上一次显示toast的时间
    private static long lastShowTime;

    public static void showMsgLimit(String msg) {
        if (showFastTime()) {
            return;
        }
        show(msg);
    }

    /**
     * 功能描述:限制显示toast
     *
     * @param msg
     * @param nFastTime 限制显示时间
     */
    public static void showMsgLimit(String msg, int nFastTime) {
        if (showFastTime(nFastTime)) {
            return;
        }
        show(msg);
    }

    public static void showLongMsgLimit(String msg, int limitTime) {
        if (showFastTime(limitTime)) {
            return;
        }
        showLong(msg);
    }

    public static void show(String text) {
        show(text, LENGTH_SHORT);
    }

    public static void showShort(String text) {
        show(text, LENGTH_SHORT);
    }

    public static void showShort(@StringRes int toShow) {
        show(BaseApp.app.getResources().getString(toShow), LENGTH_SHORT);
    }

    public static void showLong(String text) {
        show(text, LENGTH_LONG);
    }

    public static void showLong(@StringRes int toShow) {
        show(BaseApp.app.getResources().getString(toShow), LENGTH_LONG);
    }

    private static void show(String text, int length) {
        // The custom window toast is used only below API 24 and only when the manufacturer is none
        // of the three listed names, compared ignoring case; all other devices get the system
        // Toast.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.N) && !"XIAOMI".equalsIgnoreCase(Build.MANUFACTURER) && !"MEIZU".equalsIgnoreCase(Build.MANUFACTURER) && !"VIVO".equalsIgnoreCase(Build.MANUFACTURER)) {
            CustomToastRunnable runnable = new CustomToastRunnable(text, length);
            BaseApp.mainHandler.post(runnable);
        } else {
            AndroidToastRunnable runnable = new AndroidToastRunnable(text, length);
            BaseApp.mainHandler.post(runnable);
        }
    }

    public static void removeToasts() {
        if (oldToastRunnable != null) {
            oldToastRunnable.removeToast();
            // Also cancels an old runnable that has not run yet; removeToast has already set its
            // isRemove flag, so it would add nothing anyway.
            BaseApp.mainHandler.removeCallbacks(oldToastRunnable);
        }
    }

    private static boolean showFastTime() {
        return showFastTime(2000);
    }

    /**
     * 功能描述:防止显示过快，注意：不要单独使用
     */
    private static boolean showFastTime(int fastTime) {
        long curTime = System.currentTimeMillis();
        long betweenTime = curTime - lastShowTime;
        // A message is dropped when the last shown one is under fastTime ms old, and dropped calls
        // don't update lastShowTime: with 2000 ms and a show at t, a call at t + 1500 is dropped
        // and one at t + 2100 is shown. Zero or negative elapsed time is not dropped.
        if (0 < betweenTime && betweenTime < fastTime) {
            return true;
        }
        lastShowTime = curTime;
        return false;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private static int dip2px(@NonNull Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 80 dp at density 2.0 gives (int) 160.5 = 160.
        return (int) (dpValue * scale + 0.5f);
    }

    public static void showForDebug(String msg) {
        if (!AndroidUtil.isPublicVersion()) {
            show(msg);
        }
    }

    private static class AndroidToastRunnable implements Runnable {

        private int duration;
        private String text;

        AndroidToastRunnable(String text, long duration) {
            // Only durations above LENGTH_LONG map to Toast.LENGTH_LONG; show passes 1500 or 3000,
            // so this path uses Toast.LENGTH_SHORT in both cases.
            this.duration = duration > LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
            this.text = text;
        }

        @Override
        public void run() {
            Toast.makeText(BaseApp.app, text, duration).show();
        }
    }

    private static class CustomToastRunnable implements Runnable {

        private final Context context;
        private WindowManager wm;
        private TextView mToastTextView;
        private View mToastView;
        private long duration;
        private boolean isRemove = false;

        CustomToastRunnable(String text, long duration) {

            this.duration = duration;
            context = BaseApp.app.getApplicationContext();
            wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
            mToastView = ((LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pe_sdk_transient_notification, null);
            mToastTextView = (TextView) mToastView.findViewById(R.id.message);
            mToastTextView.setText(text);
        }

        @Override
        public void run() {

            // removeToast sets this flag, so a runnable replaced before the handler ran it never
            // adds its view.
            if (isRemove) {
                return;
            }

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // 底部居中显示
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            //flag表示保持屏幕常亮，不获得焦点，不响应触摸
            params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            params.format = PixelFormat.TRANSLUCENT; // 背景透明
            params.y = dip2px(context, 80); // 距离底部80dp

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_TOAST;
            }

            wm.addView(mToastView, params);
            // The earlier toast is removed after this view is added but before oldToastRunnable
            // points here, so the call never removes the toast just shown.
            removeToasts();
            oldToastRunnable = this;
            // The new Handler binds to the looper of the thread running this runnable, so removal
            // after duration ms happens on the thread that added the view.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    removeToast();
                }
            }, duration);

        }

        public void removeToast() {
            // Setting the flag first and nulling the fields afterwards makes a second call do
            // nothing, because it finds mToastView null.
            isRemove = true;
            if (mToastView != null && wm != null) {
                mToastView.setBackground(null);
                mToastTextView.setText("");
                try {
                    wm.removeView(mToastView);
                } catch (Exception e) {
                    // 移除失败时忽略
                }
                mToastView = null;
                mToastTextView = null;
                wm = null;
            }
        }
    }
}
