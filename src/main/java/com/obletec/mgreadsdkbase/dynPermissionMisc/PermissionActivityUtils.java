/*
 * Opens a settings screen where the user can grant this app's permissions. getDeviceSystem()
 * classifies the device as MIUI, EMUI, Flyme or unknown, using PhoneInfo and the system
 * build.prop. gotoPermissionSettingActivity() then picks the MIUI permission editor, the Meizu
 * security page, or the generic application details screen. The vendor and details paths check
 * with isIntentAvailable() that an activity resolves; vendor paths fall back to application
 * details otherwise, and each starts its screen in a new task with a custom transition. Two more
 * entry points send the user to the write-settings or overlay permission page on API 23 and above.
 */
package com.obletec.mgreadsdkbase.dynPermissionMisc;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.obletec.mgreadsdkbase.R;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.PhoneInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Properties;

public class PermissionActivityUtils {
    private static final String TAG = "MiuiPermissionUtils";

    /**
     * Used as an intent action, not as a class name, in gotoMeizuPermissionActivity().
     */
    private static final String MEIZU_SETTING_CLASS_NAME = "com.meizu.safe.security.SHOW_APPSEC";
    private static final String MIUI_SETTING_CLASS_NAME = "com.miui.permcenter.permissions.AppPermissionsEditorActivity";
    private static final String MIUI_SETTING_V5_CLASS_NAME = "com.miui.securitycenter.permission.AppPermissionsEditor";
    private static final String MIUI_SETTING_PACKAGE_NAME = "com.miui.securitycenter";

    /**
     * Read through SystemProperties by getProperty(); the value V5 selects the older MIUI editor
     * class.
     */
    private static final String ROM_MIUI_PROPERTY = "ro.miui.ui.version.name";
    private static final String ROM_MIUI_V5 = "V5";

    // HUAWEI
    private static final String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion";

    // XIAOMI
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    /**
     * Presence of any of these three build.prop keys, not their values, marks a device as MIUI in
     * getDeviceSystem().
     */
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    /**
     * 进入权限设置页面：
     * 目前只针对miui(小米)、flyme(魅族)进行权限设置，其他的手机进入应用详情界面
     */
    public static void gotoPermissionSettingActivity(final Context activity) {
        // Non-Activity contexts are ignored because every target path casts to Activity to call
        // overridePendingTransition().
        if (activity == null || !(activity instanceof Activity)) {
            return;
        }
        String systemTag = getDeviceSystem();
        // EMUI and unknown devices fall through to the generic application details page.
        if (SYS_MIUI.equals(systemTag)) {
            gotoMiuiPermissionSettingActivity(activity);
        } else if (SYS_FLYME.equals(systemTag)) {
            gotoMeizuPermissionActivity(activity);
        } else {
            gotoAppDetailSettingActivity(activity);
        }
    }

    @TargetApi(9)
    public static void gotoAppDetailSettingActivity(final Context activity) {
        if (activity == null) {
            return;
        }
        String pkgName = null;
        try {
            // If the package name cannot be read, no screen is opened.
            pkgName = activity.getPackageName();
        } catch (Exception e) {
            return;
        }
        gotoAppDetailSettingActivity(activity, pkgName);
    }

    /**
     * @Title: gotoMiuiPermissionSettingActivity
     * @Description: 进入小米的权限设置页面
     * @param: @param activity
     *             应用上下文
     * @return: void
     */
    private static void gotoMiuiPermissionSettingActivity(final Context activity) {
        if (activity == null || !(activity instanceof Activity)) {
            return;
        }
        // A finishing activity starts nothing.
        if (((Activity) activity).isFinishing()) {
            return;
        }
        String pkgName = null;
        try {
            pkgName = activity.getPackageName();
        } catch (Exception e) {
            return;
        }
        gotoMiuiPermissionSettingActivity(activity, pkgName);
    }

    private static void gotoMiuiPermissionSettingActivity(final Context activity, final String pkgName) {
        if (activity == null || !(activity instanceof Activity) || TextUtils.isEmpty(pkgName)) {
            return;
        }
        final Intent appIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        // getProperty() returns the string "null" off MIUI or when reflection fails; that does not
        // equal V5 and so selects the newer editor.
        String rom = PermissionActivityUtils.getProperty(ROM_MIUI_PROPERTY);
        if (ROM_MIUI_V5.equals(rom)) {
            PackageInfo pi = null;
            try {
                // The V5 editor takes the app's uid rather than its package name; an unknown
                // package goes straight to the application details page.
                pi = activity.getPackageManager().getPackageInfo(pkgName, 0);
            } catch (PackageManager.NameNotFoundException nnfe) {
                gotoAppDetailSettingActivity(activity, pkgName);
                return;
            }
            if (pi != null) {
                appIntent.putExtra("extra_package_uid", pi.applicationInfo.uid);
            }
            appIntent.setClassName(MIUI_SETTING_PACKAGE_NAME, MIUI_SETTING_V5_CLASS_NAME);
        } else {
            appIntent.setClassName(MIUI_SETTING_PACKAGE_NAME, MIUI_SETTING_CLASS_NAME);
            appIntent.putExtra("extra_pkgname", pkgName);
        }
        // Starting only a resolvable intent avoids ActivityNotFoundException on builds without
        // this editor; otherwise the generic page is used.
        if (PermissionActivityUtils.isIntentAvailable(activity, appIntent)) {
            appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(appIntent);
            ((Activity) activity).overridePendingTransition(R.anim.mg_read_sdk_comm_anim_in, R.anim.mg_read_sdk_comm_anim_out_none);
        } else {
            PermissionActivityUtils.gotoAppDetailSettingActivity(activity, pkgName);
        }
    }

    private static void gotoMeizuPermissionActivity(final Context activity) {
        if (activity == null || !(activity instanceof Activity)) {
            return;
        }
        if (((Activity) activity).isFinishing()) {
            return;
        }
        String pkgName = null;
        try {
            pkgName = activity.getPackageName();
        } catch (Exception e) {
            return;
        }
        gotoMeizuPermissionActivity(activity, pkgName);
    }

    private static void gotoMeizuPermissionActivity(final Context activity, final String pkgName) {
        if (activity == null || !(activity instanceof Activity) || TextUtils.isEmpty(pkgName)) {
            return;
        }
        // Any exception while building or starting the Meizu intent also falls back to application
        // details.
        try {
            Intent intent = new Intent(MEIZU_SETTING_CLASS_NAME);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", pkgName);
            if (PermissionActivityUtils.isIntentAvailable(activity, intent)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                ((Activity) activity).overridePendingTransition(R.anim.mg_read_sdk_comm_anim_in, R.anim.mg_read_sdk_comm_anim_out_none);
            } else {
                PermissionActivityUtils.gotoAppDetailSettingActivity(activity, pkgName);
            }

        } catch (Exception e) {
            PermissionActivityUtils.gotoAppDetailSettingActivity(activity, pkgName);
        }
    }

    @TargetApi(9)
    private static void gotoAppDetailSettingActivity(final Context activity, final String pkgName) {
        if (activity == null || !(activity instanceof Activity) || TextUtils.isEmpty(pkgName)) {
            return;
        }
        Intent intent = null;
        // Below API 9 the intent stays null, and isIntentAvailable() then returns false, so only a
        // log line results.
        if (Build.VERSION.SDK_INT >= 9) {
            try {
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri pkgUri = Uri.fromParts("package", pkgName, null);
                intent.setData(pkgUri);
            } catch (Exception nexp) {
                NLog.i(TAG, "gotoAppDetailSettingActivity intent is not available!");
            }
        }
        if (PermissionActivityUtils.isIntentAvailable(activity, intent)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            ((Activity) activity).overridePendingTransition(R.anim.mg_read_sdk_comm_anim_in, R.anim.mg_read_sdk_comm_anim_out_none);
        } else {
            NLog.i(TAG, "gotoAppDetailSettingActivity intent is not available!");
        }
    }

    /**
     * Tags returned by getDeviceSystem(); an empty string there means no match.
     */
    public final static String SYS_MIUI = "sys_miui";
    public final static String SYS_EMUI = "sys_emui";
    public final static String SYS_FLYME = "sys_flyme";

    /**
     * 判定当前手机的系统（通过标签来识别）
     */
    private static String getDeviceSystem() {

        // PhoneInfo's check runs first, so devices it recognises as MIUI skip reading build.prop.
        if (PhoneInfo.isMIUI()) {
            return SYS_MIUI;
        }

        Properties properties = null;

        try {
            properties = new Properties();
            // An IOException while reading build.prop classifies the device as unknown, and the
            // Flyme check below is then never reached.
            properties.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }

        if (null != properties) {
            // Order matters: MIUI keys are checked before EMUI keys, and Flyme only when neither
            // set is present.
            if (properties.getProperty(KEY_MIUI_VERSION_CODE, null) != null || properties.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || properties.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null) {
                return SYS_MIUI;
            } else if (properties.getProperty(KEY_EMUI_API_LEVEL, null) != null || properties.getProperty(KEY_EMUI_VERSION, null) != null
                    || properties.getProperty(KEY_EMUI_CONFIG_HW_SYS_VERSION, null) != null) {
                return SYS_EMUI;
            } else if (PhoneInfo.isFlyme()) {
                return SYS_FLYME;
            } else {
                return "";
            }
        }

        return "";
    }

    /**
     * Returns the string "null" when the device is not MIUI, the name is empty, or the reflective
     * call fails.
     */
    private static String getProperty(final String propName) {
        if (!PhoneInfo.isMIUI()) {
            return "null";
        }
        String value = "null";
        if (TextUtils.isEmpty(propName)) {
            return "null";
        }
        try {
            Class propClass = Class.forName("android.os.SystemProperties");
            Method method = propClass.getDeclaredMethod("get", String.class, String.class);
            // SystemProperties.get is static, so the class object passed as receiver is ignored;
            // null is passed as the default value.
            value = (String) method.invoke(propClass, propName, null);
        } catch (Exception e) {
        }
        return value;
    }

    private static boolean isIntentAvailable(final Context context, final Intent inIntent) {
        if (context == null || inIntent == null) {
            return false;
        }
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which
        // startActivity needs for implicit intents; one match is enough.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(inIntent, PackageManager.MATCH_DEFAULT_ONLY);
        return (list != null && list.size() > 0);
    }

    /**
     * SDK 6.0及以上，未拥有WRITE_SETTINGS权限时跳转到该权限的设置页面
     *
     * @param context
     */
    public static void gotoSettingsPermission(Activity context) {
        if (context == null) {
            return;
        }

        // Below API 23, or when the app can already write system settings, nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isCanWrite = Settings.System.canWrite(context);
            if (!isCanWrite) {
                String systemTag = PermissionActivityUtils.getDeviceSystem();
                // Flyme devices get the Meizu security page; all others get the system
                // write-settings page for this package.
                if (SYS_FLYME.equals(systemTag)) {
                    gotoMeizuPermissionActivity(context);
                } else {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * 跳转到允许弹出窗口页面
     *
     * @param activity
     */
    public static void gotoSettingAlertPermission(Activity activity) {
        if (activity == null) {
            return;
        }
        // Any Throwable from the checks or from startActivity is swallowed, so a failure leaves
        // the user on the current screen.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Acts only while drawing over other apps is not yet allowed; Flyme again uses the
                // Meizu page.
                if (!Settings.canDrawOverlays(activity)) {
                    String systemTag = PermissionActivityUtils.getDeviceSystem();
                    if (SYS_FLYME.equals(systemTag)) {
                        gotoMeizuPermissionActivity(activity);
                    } else {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                }
            }
        } catch (Throwable t) {
        }
    }

}
