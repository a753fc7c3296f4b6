/*
 * Decides whether to show a one-time permission explanation before an action that needs a
 * permission, and either shows a SecruityDialogCommon or calls the caller's
 * ClickListener.clickSure at once. Each public method reads a boolean from the security
 * SharedPreferences under a key the caller supplies. When the user presses the right button, that
 * key is set to true, so later calls with the same key skip the dialog. getPermissionTip maps a
 * permission array to its explanation text, and show treats an empty result as nothing to explain.
 * When a dialog is shown, the callbacks run from its button clicks, after the public method has
 * already returned.
 */
package ralrivia.mail139.common.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.cj.pe.R;

import ralrivia.mail139.common.permissions.PermissionHelper;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;

import java.util.Arrays;

/**
 * dialog二次确认方法
 */
public class SecruityComDialog {

    /**
     * Matches with Arrays.equals, so the array must hold the same permissions in the same order as
     * a PermissionHelper constant; a reordered or partial array falls through to "". Several
     * constants share one message, for example both contact arrays give the contact text and both
     * location arrays give the location text.
     */
    private static String getPermissionTip(Context context, String[] permissions) {
        // A null array has no tip, and show() then calls clickSure without any dialog.
        if (permissions == null) {
            return "";
        } else if (Arrays.equals(permissions, PermissionHelper.LAUNCH_AUTHORITY)) {
            return context.getResources().getString(R.string.pe_sdk_launch_authority);
        } else if (Arrays.equals(permissions, PermissionHelper.AUTO_LOGIN)) {
            return context.getResources().getString(R.string.pe_sdk_phone_sms_auth);
        } else if (Arrays.equals(permissions, PermissionHelper.PERMISSON_CONTACTS)) {
            return context.getResources().getString(R.string.pe_sdk_contact_authority);
        } else if (Arrays.equals(permissions, PermissionHelper.PERMISSON_CONTACTS_WRITE)) {
            return context.getResources().getString(R.string.pe_sdk_contact_authority);
        } else if (Arrays.equals(permissions, PermissionHelper.AR_AUTHORITY)) {
            return context.getResources().getString(R.string.pe_sdk_location_authority);
        } else if (Arrays.equals(permissions, PermissionHelper.LOCATION_PERMISSION)) {
            return context.getResources().getString(R.string.pe_sdk_location_authority);
        } else if (Arrays.equals(permissions, PermissionHelper.PERMISSON_CAMERA)) {
            return context.getResources().getString(R.string.pe_sdk_camera_authority);
        } else if (Arrays.equals(permissions, PermissionHelper.RECORD_AUTHORITY)) {
            return context.getResources().getString(R.string.pe_sdk_radio_authority);
        } else if (Arrays.equals(permissions, PermissionHelper.ACTIVITIES_AUTHORITY)) {
            return context.getResources().getString(R.string.pe_sdk_activity_authority);
        } else {
            return "";
        }
    }

    /**
     * Builds the dialog for show() with a fixed title and the message from getPermissionTip, and
     * turns off dismissal by the back key and by outside touch, so the user must pick a button.
     */
    private static SecruityDialogCommon getPermissionTipDialog(Context context, String[] permissions) {
        SecruityDialogCommon permissionTipDialog = new SecruityDialogCommon(context);
        permissionTipDialog.setTitle("权限提示");
        permissionTipDialog.setMessage(getPermissionTip(context, permissions));
        permissionTipDialog.setCanceledOnTouchOutside(false);
        permissionTipDialog.setCancelable(false);

        // Only these three permission sets get explicit cancel/continue labels; for any other set,
        // both buttons keep whatever text and visibility the layout gives them.
        if (Arrays.equals(permissions, PermissionHelper.AUTO_LOGIN) || Arrays.equals(permissions, PermissionHelper.ACTIVITIES_AUTHORITY)
                || Arrays.equals(permissions, PermissionHelper.READ_PHONE)) {
            permissionTipDialog.setLeftButtonText("取消");
            permissionTipDialog.setRightButtonText("继续");
        }
        return permissionTipDialog;
    }

    /**
     * 根据安全提示的key，判断是否用户是否已经坚持过了该页面，如果没有，则展示，并将安全页面显示标志修改为已经阅读
     *
     * @param context
     * @param settings
     */
    public static void show(Context context, final String settings, String[] permissions, final ClickListener clickListener) {
        // There are three outcomes: with no known tip, or with the permissions already granted,
        // clickSure runs now; with the key already true, clickSure runs now; otherwise the dialog
        // is shown and the result waits for a button.
        if (!TextUtils.isEmpty(getPermissionTip(context, permissions)) && !PermissionHelper.hasPermissions(context, permissions)) {
            final SharedPreferences spf = SharedPreferencesUtil.getSecurityPreference();
            boolean isread = spf.getBoolean(settings, false);
            if (!isread) {
                final SecruityDialogCommon dialog = getPermissionTipDialog(context, permissions);
                dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {

                    @Override
                    public void ClickRight() {
                        // Stores the flag before calling back, and apply() updates the in-memory
                        // preferences at once, so a show() started from clickSure with the same
                        // key will not open the dialog again.
                        spf.edit().putBoolean(settings, true).apply();
                        if (clickListener != null) {
                            clickListener.clickSure();
                        }
                        // SecruityDialogCommon.onClick also dismisses after this callback returns.
                        dialog.dismiss();
                    }

                    @Override
                    public void ClickMid() {

                    }

                    @Override
                    public void ClickLeft() {
                        // Cancel only closes the dialog: show() never calls clickCancel, and the
                        // key stays false, so the dialog appears again on the next call.
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                if (clickListener != null) {
                    clickListener.clickSure();
                }
            }
        } else {
            if (clickListener != null) {
                clickListener.clickSure();
            }
        }
    }

    /**
     * Works like show() but for the activity permission, with an optional custom message; a
     * non-empty message replaces the default tip and changes the rule for when the dialog appears.
     */
    public static void showDiscoverActivity(Context context, final String settingkey, String message, final ClickListener clickListener) {
        final String msg;
        if (TextUtils.isEmpty(message)) {
            msg = getPermissionTip(context, PermissionHelper.ACTIVITIES_AUTHORITY);
        } else {
            msg = message;
        }
        final SharedPreferences spf = SharedPreferencesUtil.getSecurityPreference();
        boolean isread = spf.getBoolean(settingkey, false);
        boolean needShow = false;
        // With the default text, the dialog is skipped when the key is set or the activity
        // permission is already granted; with custom text, it is skipped only when the key is set,
        // whatever the permission state.
        if (TextUtils.isEmpty(message)) {
            if (isread || PermissionHelper.hasPermissions(context, PermissionHelper.ACTIVITIES_AUTHORITY)) {
                // 已阅读或已经授权
                needShow = false;
            } else {
                needShow = true;
            }
        } else {
            if (!isread) {
                needShow = true;
            }
        }

        if (needShow) {
            final SecruityDialogCommon dialog = new SecruityDialogCommon(context);
            dialog.setTitle("权限提示");
            dialog.setLeftButtonText("取消");
            dialog.setRightButtonText("继续");
            dialog.setMessage(msg);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {
                @Override
                public void ClickRight() {
                    // There is no explicit dismiss here; SecruityDialogCommon.onClick closes the
                    // dialog after this returns.
                    spf.edit().putBoolean(settingkey, true).apply();
                    clickListener.clickSure();
                }

                @Override
                public void ClickMid() {

                }

                @Override
                public void ClickLeft() {
                    dialog.dismiss();
                    // Unlike show(), a cancel is reported to the caller through clickCancel.
                    clickListener.clickCancel();
                }
            });
            dialog.show();

        } else {
            if (clickListener != null) {
                clickListener.clickSure();
            }
        }
    }

    /**
     * 首次使用相册前提示权限说明，用户确认后不再提示
     */
    public static void showPhotoDialog(String settingKey, final Context context, final ClickListener clickListener) {
        SharedPreferences spf = SharedPreferencesUtil.getSecurityPreference();
        // Once the user has confirmed under this key, the photo explanation is skipped and
        // clickSure runs synchronously, before this method returns.
        if (spf.getBoolean(settingKey, false)) {
            clickListener.clickSure();
            return;
        } else {
            // Always uses the photo tip and makes no permission check, so whether the dialog
            // appears depends only on the stored flag.
            String msg = context.getResources().getString(R.string.pe_sdk_photo_authority);
            final SharedPreferences sharepreferences = spf;
            final SecruityDialogCommon dialog = new SecruityDialogCommon(context);
            dialog.setTitle("权限提示");
            dialog.setLeftButtonText("取消");
            dialog.setRightButtonText("继续");
            dialog.setMessage(msg);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {
                @Override
                public void ClickRight() {
                    sharepreferences.edit().putBoolean(settingKey, true).apply();
                    clickListener.clickSure();
                }

                @Override
                public void ClickMid() {

                }

                @Override
                public void ClickLeft() {
                    dialog.dismiss();
                    clickListener.clickCancel();
                }
            });
            dialog.show();
        }
    }

    /**
     * Returns true on every call; the result of the preference lookup is not used.
     */
    public static boolean isAllowPhoto(Context context) {
        SharedPreferencesUtil.getSecurityPreference();
        return true;
    }

    /**
     * Result callback for the methods above: clickSure means the guarded action may go ahead,
     * either after confirmation or because no dialog was needed; clickCancel comes only when the
     * user declines in showDiscoverActivity or showPhotoDialog.
     */
    public interface ClickListener {
        /**
         * 确定
         */
        void clickSure();

        /**
         * 取消
         */
        void clickCancel();
    }

}
