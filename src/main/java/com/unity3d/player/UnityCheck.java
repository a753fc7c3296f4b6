/*
 * Static holders for the Unity activity and its AR player, plus ARCore helpers, used to switch
 * between the Unity task and another task. awake brings the Unity task to the front and resumes
 * the player; exit pauses the player, sends the Unity task back and brings the given task forward.
 * Both do nothing while unityPlayerActivity is null, and both use arUnityPlayer alongside it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.google.ar.core.ArCoreApk;

public class UnityCheck {
    public static UnityPlayerActivity unityPlayerActivity;
    public static ARUnityPlayer arUnityPlayer;

    public static String checkAvailability(Context context, Activity activity) {
        ArCoreApk.Availability availability = ArCoreApk.getInstance().checkAvailability(context);
        if (availability == ArCoreApk.Availability.SUPPORTED_APK_TOO_OLD || availability == ArCoreApk.Availability.UNSUPPORTED_DEVICE_NOT_CAPABLE || availability == ArCoreApk.Availability.SUPPORTED_INSTALLED) {
        }
        return "ok";
    }

    public static void requestInstallARCore(Activity activity) {
        // Any exception from the install request is printed and swallowed.
        try {
            ArCoreApk.getInstance().requestInstall(activity, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean checkExists() {
        return unityPlayerActivity != null;
    }

    /**
     * 手机唤醒
     */
    public static void awake() {
        if (unityPlayerActivity != null) {
            ActivityManager am = (ActivityManager) unityPlayerActivity.getSystemService(Context.ACTIVITY_SERVICE);
            // MOVE_TASK_WITH_HOME also places the home screen behind the moved task.
            am.moveTaskToFront(unityPlayerActivity.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
            arUnityPlayer.resume();
        }
    }

    /**
     * Unity退出
     */
    public static void exit(int taskId) {
        if (unityPlayerActivity != null) {
            arUnityPlayer.pause();
            // Passing true moves the task to the back even if this activity is not the root of its
            // task.
            unityPlayerActivity.moveTaskToBack(true);
            ActivityManager am = (ActivityManager) unityPlayerActivity.getSystemService(Context.ACTIVITY_SERVICE);
            am.moveTaskToFront(taskId, ActivityManager.MOVE_TASK_WITH_HOME);
        }
    }
}
