/*
 * Groups the app's shared setting enums, a component-initialization interface, intent constants
 * and an activity lifecycle listener. BaseActivityCallback keeps AppInfo.activityInstacne pointing
 * at the most recently resumed activity and clears it when that activity is destroyed. For
 * activities of the three base types (M9FragmentActivity, M9Activity, BaseSwipeFragmentActivity),
 * every resume runs the PasswordManager password check. Every stop lets PasswordManager post its
 * in-app check, and once the whole app is in the background the M9FragmentActivity.mIsActive flag
 * is reset.
 */
package cn.cj.pe;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.melteza.about.CommentDialogManger;
import com.melteza.protect.PasswordManager;

import ralrivia.mail139.common.base.BaseSwipeFragmentActivity;
import ralrivia.mail139.common.base.M9Activity;
import ralrivia.mail139.common.base.M9FragmentActivity;
import ralrivia.mail139.common.utils.AndroidUtil;

public class AppInnerClass {
    /**
     * 背景操作模式
     */
    public enum BACKGROUND_OPS {
        WHEN_CHECKED, ALWAYS, NEVER,
        WHEN_CHECKED_AUTO_SYNC
    }

    /**
     * 分屏模式
     */
    public static enum SplitViewMode {
        ALWAYS, NEVER, WHEN_IN_LANDSCAPE
    }

    /**
     * 应用主题
     */
    public static enum Theme {
        LIGHT
    }

    /**
     * 通知快速删除
     */
    public static enum NotificationQuickDelete {
        ALWAYS, FOR_SINGLE_MSG, NEVER
    }

    /**
     * 通知隐藏标题
     */
    public static enum NotificationHideSubject {
        ALWAYS, WHEN_LOCKED, NEVER
    }

    /**
     * Lingxi通知模式
     */
    public enum LingxiNotifyMode {
        ONLY_NEW_EMAIL, SENDER_SPEAK, SUBJECT_SPEAK, SUBJECT_AND_SENDER_SPEAK, CLOSE
    }


    /**
     * 应用初始化
     */
    public interface ApplicationAware {
        void initializeComponent(M9 app);
    }

    /**
     * 自定义Intent
     */
    public static class Intents {

        public static class EmailReceived {
        }

        /**
         * Intent's namespace and various extras.
         */
        public static class Share {
            public static final String EXTRA_FROM = "cn.cj.pe.intent.extra.SENDER";

        }
    }

    /**
     * Activity生命周期回调
     */
    static class BaseActivityCallback implements Application.ActivityLifecycleCallbacks {
        private static final String TAG = "BaseActivityCallback";

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Compare by identity so that a late destroy of an earlier activity, arriving after a
            // newer one has resumed, does not wipe the newer reference.
            if (AppInfo.activityInstacne == activity) {
                AppInfo.activityInstacne = null;
            }
        }

        @Override
        public void onActivityResumed(Activity activityInstacne) {
            // Recorded for every resumed activity, whatever its type, so the field tracks
            // whichever activity resumed last.
            AppInfo.activityInstacne = activityInstacne;
            if (activityInstacne instanceof M9FragmentActivity ||
                    activityInstacne instanceof M9Activity ||
                    activityInstacne instanceof BaseSwipeFragmentActivity) {
                // checkShouldShow is read before checkPassword runs; when it returns true, the
                // CommentDialogManger launch counter is incremented, so each such resume counts as
                // one launch.
                if (PasswordManager.getInstance().checkShouldShow()) {
                    CommentDialogManger.getInstance().increaseAppLaunchTimes();
                }
                PasswordManager.getInstance().checkPassword(activityInstacne);
            }
        }

        @Override
        public void onActivityPaused(Activity activityInstacne) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Runs for every stopped activity, before the type filter below.
            PasswordManager.getInstance().postCheckInApp();
            if (activity instanceof M9FragmentActivity ||
                    activity instanceof M9Activity ||
                    activity instanceof BaseSwipeFragmentActivity) {
                // Stopping one screen while another of the app's screens takes over keeps the app
                // in the foreground, so mIsActive is cleared only when the whole app has gone to
                // the background.
                if (!AndroidUtil.isAppOnForeground(activity.getApplicationContext())) {
                    M9FragmentActivity.mIsActive = false;
                    Log.i(TAG, "onActivityStopped: 退出后台");
                }
            }
        }

    }
}
