/*
 * Shows a one-off notice about SMS mail-arrival alerts, with an optional jump to notification
 * settings, over an otherwise empty activity that closes once the dialog goes away. It can be
 * started from a non-activity context. Opening it records is_show_notify_sms_dialog as true in the
 * common preferences.
 */
package com.melteza.account.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import ralrivia.mail139.common.base.BaseFragmentActivity;
import ralrivia.mail139.common.ui.DialogButtonClickListener;
import ralrivia.mail139.common.ui.DialogCommon;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;

public class NotifySmsDialogActivity extends BaseFragmentActivity {

    private DialogCommon dialog;

    public static void actionNotifySmsDialogActivity(@NonNull Context context) {
        Intent intent = new Intent(context, NotifySmsDialogActivity.class);
        // Android requires this flag when the context is not an activity, such as a service or
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showNotifySmsDialog();
        // The shown flag is stored as soon as the dialog opens, whichever button the user later
        // picks.
        SharedPreferencesUtil.getCommonPreference(this).edit().putBoolean("is_show_notify_sms_dialog", true).commit();
    }

    private void showNotifySmsDialog() {
        // Dismisses any earlier dialog so only one is ever open.
        if (null != dialog) {
            dialog.dismiss();
        }
        dialog = new DialogCommon(this);
        dialog.setTitle("邮件到达短信通知");
        dialog.setMessage("您已安装客户端并开启手机短信通知，为了避免重复提醒，您可在客户端设置里关闭手机短信通知。");
        dialog.setLeftButtonText("我知道了");
        dialog.setRightButtonText("去设置");
        dialog.setCanceledOnTouchOutside(false);
        // Any dismissal ends the activity, since it exists only to host the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                finish();
            }
        });
        dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {
            @Override
            public void ClickRight() {
                // Opens notification settings first, then closes this host activity.
                NotifySettingActivity.actionNotifySettingActivity(NotifySmsDialogActivity.this);
                finish();
            }

            @Override
            public void ClickMid() {
            }

            @Override
            public void ClickLeft() {
                finish();
            }
        });

        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving its destroyed activity.
        if (null != dialog) {
            dialog.dismiss();
        }
    }
}
