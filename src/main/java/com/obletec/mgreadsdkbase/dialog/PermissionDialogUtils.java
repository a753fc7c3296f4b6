/*
 * Shows a two-button reminder when a runtime permission has been refused, offering to open the
 * system permission settings or to cancel. showSettingDialog checks each requested permission
 * through PermissionUtils, maps refused ones to a description string resource with
 * getCnPermission, and shows one reminder per mapped permission. The reminder puts that
 * description into its message and builds the dialog as non-cancelable through
 * DialogUtil.showTwoBtnDialog. After dismissing, it reports which button was pressed to a
 * PermissionDialogClickListener when one is given.
 */
package com.obletec.mgreadsdkbase.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.obletec.mgreadsdkbase.R;
import com.obletec.mgreadsdkbase.dialog.CommonReaderDialog.DialogButtonOnClickListener;
import com.obletec.mgreadsdkbase.dynPermissionMisc.PermissionActivityUtils;
import com.obletec.mgreadsdkbase.dynPermissionMisc.PermissionUtils;
import com.obletec.mgreadsdkbase.utils.NLog;

/**
 * 用户拒绝权限提示
 *
 */
public class PermissionDialogUtils {

  public static final String TAG = "PermissionDialogUtils";

  /**
   * Form without a click listener or back-key listener; the buttons still open the settings screen
   * or dismiss.
   */
  public static CommonReaderDialog showPermissionRemindView(Context context,
      @StringRes int permissionName) {
    return showPermissionRemindView(context, permissionName, null);
  }

  /**
   * Adds a click listener but no back-key listener.
   */
  public static CommonReaderDialog showPermissionRemindView(Context context,
      @StringRes int permissionName, final PermissionDialogClickListener listener) {

    return showPermissionRemindView(context, permissionName, listener, null);
  }

  /**
   * 弹出进拒绝权限提示弹框
   *
   * @param context 提示框依赖的上下文
   * @param permissionName 拒绝权限的名称
   * @param listener 弹框点击监听器，点击按钮的操作结果监听
   */
  public static CommonReaderDialog showPermissionRemindView(Context context,
      @StringRes int permissionName, final PermissionDialogClickListener listener,
      CommonReaderDialog.DialogKeyBackListener listener1) {

    if (context == null) {
      return null;
    }
    // 界面消失了
    if (context instanceof Activity && ((Activity) context).isFinishing()) {
      // Nothing is shown for a finishing Activity. A non-Activity context passes this check, but
      // DialogUtil.show then returns null for it.
      return null;
    }
    NLog.i(TAG, "showPermissionRemindView");
    String title = context.getResources().getString(R.string.permission_dialog_title);
    // The message resource is used as a format pattern, with the permission description as its
    // argument.
    String msg = String.format(
        context.getResources().getString(R.string.permission_dialog_message), context
            .getResources().getString(permissionName));
    // 两按钮，确定、取消
    String positiveBtn = context.getResources().getString(R.string.permission_dialog_go_setting_now);
    String negativeBtn = context.getResources().getString(R.string.permission_dialog_negative_button);

    // The dialog is non-cancelable and has no created callback. The result is null when the
    // context is not a FragmentActivity or showing failed.
    CommonReaderDialog dialog = DialogUtil
        .showTwoBtnDialog(context, title, msg, positiveBtn
            , negativeBtn, new DialogButtonOnClickListener() {

          @Override
          public void onClick(CommonReaderDialog dialog) {
            // 跳转到系统权限设置界面
            PermissionActivityUtils.gotoPermissionSettingActivity(context);
            // The settings screen is requested first, then the dialog is dismissed, and the
            // listener is called last.
            dialog.dismiss();
            if (listener != null) {
              listener.positiveOnClickListener();
            }
          }
        }, new DialogButtonOnClickListener() {

          @Override
          public void onClick(CommonReaderDialog dialog) {
            dialog.dismiss();
            if (listener != null) {
              listener.negativeOnClickListener();
            }
          }
        }, null, false);
    // The back-key listener is attached after show returns, and only to a dialog that was actually
    // shown.
    if (dialog != null && listener1 != null) {
      dialog.setDialogKeyBackListener(listener1);
    }
    return dialog;
  }

  /**
   * 弹出进拒绝权限提示弹框
   * @param activity  提示框依赖的上下文
   * @param permissions 拒绝权限的名称  ，可多个
   */
  public static void showSettingDialog(Activity activity,@NonNull String... permissions) {
    // Shows one dialog for each permission that is not granted and has a described name. Two
    // missing permissions therefore show two dialogs, and an empty array shows none.
    for (String permission : permissions) {
      // Granted permissions are skipped; only refused ones can produce a reminder.
      if(!PermissionUtils.checkSelfPermissions(activity,permission)){
        int cnPermission = getCnPermission(permission);
        // Zero means no description exists, so that permission gets no dialog.
        if (cnPermission != 0) {
          showPermissionRemindView(activity,cnPermission);
        }
      }
    }

  }

  /**
   * 获取权限对应的文字描述
   * @param permission
   * @return
   */
  public static int  getCnPermission(String permission) {
    // Maps a permission string to a description resource id, or 0 when none applies. Permissions
    // of one group share an id; for example, CALL_PHONE and READ_CALL_LOG both give the phone
    // description. A null argument makes the String switch throw NullPointerException.
    NLog.d(TAG, "权限=="+permission);
    int permissionName = 0;
    switch (permission) {
      //电话
      case Manifest.permission.READ_PHONE_STATE:
      case Manifest.permission.CALL_PHONE:
      case Manifest.permission.READ_CALL_LOG:
      case Manifest.permission.WRITE_CALL_LOG:
      case Manifest.permission.ADD_VOICEMAIL:
      case Manifest.permission.USE_SIP:
      case Manifest.permission.PROCESS_OUTGOING_CALLS:
        permissionName=R.string.permission_dialog_message_phone_permission;
        break;
      //定位
      case Manifest.permission.ACCESS_COARSE_LOCATION:
      case Manifest.permission.ACCESS_FINE_LOCATION:
        permissionName=R.string.permission_dialog_message_location_permission;
        break;
      case Manifest.permission.READ_EXTERNAL_STORAGE:
        permissionName=R.string.permission_dialog_message_read_storage_permission;
        break;
      case Manifest.permission.WRITE_EXTERNAL_STORAGE:
        permissionName=R.string.permission_dialog_message_write_storage_permission;
        break;
      case Manifest.permission.SEND_SMS:
      case Manifest.permission.RECEIVE_SMS:
      case Manifest.permission.READ_SMS:
      case Manifest.permission.RECEIVE_WAP_PUSH:
      case Manifest.permission.RECEIVE_MMS:
        permissionName=R.string.permission_dialog_message_SMS_permission;
        break;
      case Manifest.permission.READ_CONTACTS:
      case Manifest.permission.WRITE_CONTACTS:
      case Manifest.permission.GET_ACCOUNTS:   //联系人需要
        permissionName=R.string.permission_dialog_message_readcontact_permission;
        break;
      case Manifest.permission.CAMERA:
        permissionName=R.string.permission_dialog_message_readCamera_permission;
        break;
      case Manifest.permission.RECORD_AUDIO:
        permissionName=R.string.permission_dialog_message_readAudio_permission;
        break;
      // Calendar and body-sensor permissions, like any unlisted string, fall through to default
      // and return 0; READ_CALENDAR therefore never produces a reminder from showSettingDialog.
      case Manifest.permission.READ_CALENDAR:
      case Manifest.permission.WRITE_CALENDAR:
      case Manifest.permission.BODY_SENSORS:
      default:
        break;
    }

    return permissionName;
  }


  /**
   * Button callbacks fired after the reminder is dismissed: positive after the settings screen was
   * requested, negative after a plain dismissal.
   */
  public interface PermissionDialogClickListener {

    void positiveOnClickListener();

    void negativeOnClickListener();
  }

}
