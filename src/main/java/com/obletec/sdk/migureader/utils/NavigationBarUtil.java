/*
 * Detects, measures, shows and hides the Android navigation bar. Visibility comes either from
 * window insets checked against the framework's navigation_bar_height dimension, or from comparing
 * the display's real and usable size. The height reported while the bar shows is that dimension.
 * The show and hide helpers rewrite the decor view's system UI visibility flags, combining a
 * caller-supplied base flag with navigation flags.
 */
package com.obletec.sdk.migureader.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowInsets;

import com.obletec.mgreadsdkbase.utils.NLog;

/**
 * 底部栏状态工具类
 *
 */
public final class NavigationBarUtil {

    public interface OnStateChangedListener {

        void onStateChanged(boolean isShowing, int showingHeight);
    }

    /**
     * Does nothing below API 20, so callers on older releases have to poll
     * getNavigationBarShowingHeight instead.
     */
    public static void setStateChangedListener(final Activity target, final OnStateChangedListener listener) {
        if (target == null) {
            return;
        }

        // KITKAT_WATCH及以上通过DecorView的WindowInsets监听底部栏状态
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
        	// Read once at registration and captured by the callback, so later changes to that
        	// dimension are not picked up.
        	final int naviHeight = getNavigationBarHeightValue(target);
            target.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    if (insets != null) {
                    	// A bottom inset counts as the navigation bar only if it is positive and
                    	// no taller than the bar's dimension. With a 126 px dimension, an inset of
                    	// 126 reports showing at 126, while 0 or anything above 126 reports hidden
                    	// at 0.
                    	final boolean isShowing = (insets.getSystemWindowInsetBottom() > 0)
            					&& (insets.getSystemWindowInsetBottom() <= naviHeight);
                    	
                    	final int height = (isShowing) ? insets.getSystemWindowInsetBottom() : 0;
                        if (listener != null) {
                            // The listener call is posted to the decor view's message queue, so it
                            // runs on the UI thread after this insets dispatch returns.
                            target.getWindow().getDecorView().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onStateChanged(isShowing, height);
                                    }
                                    
                                    NLog.i("LV", "OnApplyWindowInsetsListener NavigationBar height is " + height);
                                }
                            });
                        }
                    }
                    // Installing this listener replaces the view's own inset handling, so the
                    // default handling is invoked explicitly and its result is returned.
                    return v.onApplyWindowInsets(insets);
                }
            });
        }
    }

    /**
     * 获取导航栏显示时的高度，未显示时返回0
     * @param activity
     * @return
     */
    public static int getNavigationBarShowingHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }

        if (isNavigationBarShowing(activity)) {
        	return getNavigationBarHeightValue(activity);
        } else
        	return 0;
    }
    
    /**
     * 判断导航栏是否显示（此方法非靠谱方式，因为主要依赖机型提供商真实情况）
     *
     * @param activity
     * @return
     */
    public static boolean isNavigationBarShowing(Activity activity) {
        boolean isShowing = false;
        // From API 17, any gap between real and usable display height counts as a showing bar, for
        // example 1920 real against 1794 usable. Older devices are assumed to show one only when
        // they lack both a permanent menu key and a back key.
        if (Build.VERSION.SDK_INT >= 17) {
            // 比较屏幕真实高度与可用高度
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            isShowing = realSize.y != size.y;
        } else {
            boolean menu = ViewConfiguration.get(activity).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            if (menu || back) {
                isShowing = false;
            } else {
                isShowing = true;
            }
        }
        return isShowing;
    }

    /**
     * 读取导航栏高度
     *
     * @param context
     * @return
     */
    public static int getNavigationBarHeightValue(Context context) {
        if (context == null) {
            return 0;
        }

        int value = 0;
        Resources resources = context.getResources();
        // Looks up the framework dimension by name; 0 is returned when no such resource exists.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            int height = resources.getDimensionPixelSize(resourceId);
            value = height;
        }
        return value;
    }

    /**
     * 显示导航栏
     *
     * @param window
     * @param lastFlag
     *            恢复上一个Flag，可以是0，也可以是原来有的设置
     */
    public static void showNavigationBar(Window window, int lastFlag) {
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        int flag = 0;
        // lastFlag replaces whatever visibility flags the decor view had. Only the layout flag is
        // added, so the bar stays visible while content may lay out beneath it.
        flag |= lastFlag;
        flag |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(flag);
    }

    /**
     * 隐藏导航栏
     *
     * @param window
     * @param lastFlag
     *            恢复上一个Flag，可以是0，也可以是原来有的设置
     */
    public static void hideNavigationBar(Window window, int lastFlag) {
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        // API 12 to 18 only hides the bar, which returns on the next touch. API 19 and up adds
        // sticky immersive mode and the layout flag, so the bar hides again after a swipe reveals
        // it. API 11 and lower changes nothing.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            int flag = 0;
            flag |= lastFlag;
            flag |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(flag);
        } else if (Build.VERSION.SDK_INT >= 19) {
            int flag = 0;
            flag |= lastFlag;
            flag |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            flag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            flag |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(flag);
        }
    }
}
