/*
 * Runs Android runtime permission requests through RxPermissions, with an optional explanation
 * dialog first. Wrappers such as launchCamera call showPrePermissionDialog, which shows an
 * explanation once per tag and remembers a confirm in the "PermissionDialog" SharedPreferences. On
 * confirm they call requestPermission with their own permission list. requestPermission asks only
 * for the missing permissions and reports the overall outcome through the RequestPermission
 * callbacks. Other wrappers skip the dialog and call requestPermission directly. jumpSettrings
 * builds an intent for the app's system settings page, and showPermissionDialog shows a notice
 * whose two buttons only dismiss it.
 */
package com.valvalio.ech.woxin.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PermissionUtil {

    public static final String TAG = "Permission";

    /**
     * Private constructor; every member is static.
     */
    private PermissionUtil() {

    }

    /**
     * 权限拒绝弹框
     * 
     * @param activity
     * @param message
     */
    public static void showPermissionDialog(
            @NonNull final FragmentActivity activity, @NonNull String message) {
        // A finishing activity gets no dialog, so nothing is attached to a screen that is going
        // away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            // @NonNull is only a hint, so an empty or null message falls back to this default
            // text.
            message = "APP运行需要的权限被拒绝，请到设置打开";
        }
        // Both listeners capture params so each can dismiss the dialog it configured.
        final DialogUtil.DialogParams params = new DialogUtil.DialogParams();
        params.setMsg(message).setconfirmButtonText("确定")
                .setcancelButtonText("取消")
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both buttons only dismiss; this dialog sends nothing back to the caller.
                        params.dismiss();
                    }
                });

        params.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                params.dismiss();
            }
        });
        DialogUtil.showTwoButtonDialog(activity, params);

    }

    /**
     * 权限弹框 用户之前没有确认过时， 先弹出一个自定义框 告诉用户 这些权限为什么要申请
     * 再点击确定之后再申请权限
     * 
     * @param context
     * @param tag
     *            用于记录该解释框是否已被确认，确认过之后就不再弹出来，直接申请权限
     * @param message
     * @param prp
     *            用于回调用户在解释框中的选择
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public static void showPrePermissionDialog(final Context context,
            final @NonNull String tag, @NonNull String message,
            @NonNull final PreRequestPermission prp) {
        if (context == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(
                "PermissionDialog", Context.MODE_PRIVATE);
        // A stored true means the user already confirmed for this tag, so ok() runs at once and no
        // dialog appears.
        if (preferences != null && preferences.getBoolean(tag, false)) {
            if (prp != null) {
                prp.ok();
            }
            return;
        }
        // Empty or null messages get a generic explanation text.
        if (TextUtils.isEmpty(message)) {
            message = "APP运行中的部分功能需要申请安卓操作系统授权，请允许授权后使用该功能。";
        }
        final DialogUtil.DialogParams params = new DialogUtil.DialogParams();
        params.setTitle("操作系统权限授权提醒");
        params.setMsg(message).setconfirmButtonText("确定")
                .setcancelButtonText("取消")
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirm stores true under the tag so the explanation is skipped next
                        // time, then dismisses and calls ok(), which in the wrappers starts the
                        // actual request.
                        SharedPreferences preferences = context
                                .getSharedPreferences("PermissionDialog",
                                        Context.MODE_PRIVATE);
                        if (preferences != null) {
                            SharedPreferences.Editor editor = preferences
                                    .edit();
                            if (editor != null) {
                                editor.putBoolean(tag, true);
                                editor.apply();
                            }
                        }
                        params.dismiss();
                        if (prp != null) {
                            prp.ok();
                        }
                    }
                });
        params.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences preferences = context.getSharedPreferences(
                        "PermissionDialog", Context.MODE_PRIVATE);
                if (preferences != null) {
                    SharedPreferences.Editor editor = preferences.edit();
                    if (editor != null) {
                        // Cancel stores false, so the explanation is shown again on the next call
                        // with this tag; then cancel() runs.
                        editor.putBoolean(tag, false);
                        editor.apply();
                    }
                }
                params.dismiss();
                if (prp != null) {
                    prp.cancel();
                }
            }
        });
        DialogUtil.showPopInfoDialog(context, params);
    }

    /**
     * The CheckResult lint is suppressed because the Disposables returned by both subscribe calls
     * are dropped; nothing here cancels the requests.
     */
    @SuppressLint("CheckResult")
    public static void requestPermission(
            final RequestPermission requestPermission,
            final RxPermissions rxPermissions, @NonNull final String... permissions) {

        // Holds the permissions still missing: filled on the main thread, shrunk as grants arrive,
        // and read in doFinally to decide the outcome. Duplicate arguments collapse to one entry.
        final Set<String> permissionSet = new HashSet<>();
        // 在主线程中请求权限
        Flowable.just(0).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // Thrown inside accept, so it goes to the outer error consumer and is only
                        // printed; neither RequestPermission callback fires for an empty list.
                        if (permissions == null || permissions.length == 0) {
                            throw new IllegalArgumentException("申请的权限不能为空！");
                        }
                        // 判断申请的权限是否满足，不满足 添加到 数组中，满足 就不添加
                        for (String permission : permissions) {
                            // Example: asking for CAMERA and READ_CONTACTS with CAMERA already
                            // granted leaves only READ_CONTACTS in the set.
                            if (!rxPermissions.isGranted(permission)) {
                                permissionSet.add(permission);
                            }
                        }
                        // 全部都满足 所有 数组长度为 0
                        if (permissionSet.size() == 0) {
                            // With everything already granted, success is reported right away and
                            // no system prompt appears.
                            requestPermission.onRequestPermissionSuccess();
                            return;
                        }
                        // 因为部分权限不满足 所有需要申请 不满足的权限
                        rxPermissions
                                .requestEach(permissionSet
                                        .toArray(new String[permissionSet
                                                .size()]))
                                .doFinally(new Action() {
                                    // doFinally runs when the request stream terminates or is
                                    // disposed, after the results have passed through the consumer
                                    // below.
                                    @Override
                                    public void run() throws Exception {
                                        // Any entry left means a denial, so a partial grant
                                        // reports failure; in the example above, denying
                                        // READ_CONTACTS leaves one entry and
                                        // onRequestPermissionFailure runs.
                                        if (permissionSet.size() == 0) {// 所有权限都同意
                                            Log.i(PermissionUtil.class
                                                    .getCanonicalName(),
                                                    "onRequestPermissionSuccess: ");
                                            requestPermission
                                                    .onRequestPermissionSuccess();
                                        } else {
                                            requestPermission
                                                    .onRequestPermissionFailure();
                                        }
                                    }
                                })
                                .subscribe(new Consumer<Permission>() {
                                    @Override
                                    public void accept(Permission permission)
                                            throws Exception {
                                        // 权限申请成功把权限从 set 中移除，为了最后判断 set 数组完成权限申请 成功还是失败
                                        if (permission.granted) {
                                            // Denied permissions stay in the set; the denial is
                                            // only logged together with its rationale flag.
                                            permissionSet.remove(permission.name);
                                        } else {
                                            // 权限被拒绝
                                            Log.i(PermissionUtil.class
                                                    .getCanonicalName(),
                                                    "onRequestPermissionFailure: "
                                                            + permission.name
                                                            + "\n"
                                                            + permission.shouldShowRequestPermissionRationale);
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable)
                                            throws Exception {
                                        // Errors from requestEach are printed; doFinally still
                                        // reports according to what the set holds at that point.
                                        throwable.printStackTrace();
                                    }
                                });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Catches errors from the outer step, including the empty-list exception
                        // above.
                        throwable.printStackTrace();
                    }
                });
    }

    // 申请存储、联网和电话状态权限
    public static void checkPermissions(final RequestPermission requestPermission,
            final RxPermissions rxPermissions, Context context) {
        // The tag keys the stored confirmation; changing it shows the explanation again to users
        // who already confirmed.
        showPrePermissionDialog(
                context,
                "checkPermissionsLoad",
                "【示例应用】想访问您的【手机状态、互联网、外部存储】，用于【APP联网、访问加速、客户端唯一标识、保障客户端安全】功能。",
                new PreRequestPermission() {
                    @Override
                    public void ok() {
                        // Runs after a confirm, or right away when one was stored; asks for
                        // storage writing, internet and phone state together.
                        requestPermission(
                                requestPermission,
                                rxPermissions,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.INTERNET,
                                Manifest.permission.READ_PHONE_STATE);
                    }

                    @Override
                    public void cancel() {
                        // Cancelling reports failure, but only when rxPermissions is non-null.
                        if (rxPermissions != null) {
                            requestPermission.onRequestPermissionFailure();
                        }
                    }
                });
    }

    public static void readContractAndLog(RequestPermission requestPermission,
            RxPermissions rxPermissions) {
        // No explanation dialog here: the system request for reading contacts and writing the call
        // log starts straight away.
        requestPermission(requestPermission, rxPermissions,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CALL_LOG);
        

    }

    public static void readContract(RequestPermission requestPermission,
            RxPermissions rxPermissions) {
        // Like readContractAndLog, these single-permission helpers skip the explanation dialog.
        requestPermission(requestPermission, rxPermissions,
                Manifest.permission.READ_CONTACTS);

    }

    public static void writeContract(RequestPermission requestPermission,
            RxPermissions rxPermissions) {
        requestPermission(requestPermission, rxPermissions,
                Manifest.permission.WRITE_CONTACTS);

    }

    /**
     * 读取和写入通讯录
     * 
     * @param requestPermission
     * @param rxPermissions
     */
    public static void readAndWriteContract(
            final RequestPermission requestPermission,
            final RxPermissions rxPermissions, Context context) {
        // Its own tag, so confirming here does not skip the explanations of the other wrappers.
        showPrePermissionDialog(context, "readAndWriteContract",
                "【示例应用】想访问您的【通讯录】，用于【和通讯录】功能。",
                new PreRequestPermission() {
                    @Override
                    public void ok() {
                        requestPermission(requestPermission, rxPermissions,
                                Manifest.permission.READ_CONTACTS,
                                Manifest.permission.WRITE_CONTACTS);

                    }

                    @Override
                    public void cancel() {
                        if (rxPermissions != null) {
                            requestPermission.onRequestPermissionFailure();
                        }

                    }
                });
    }

    public static void launchCamera(final RequestPermission requestPermission,
            final RxPermissions rxPermissions, Context context) {
        showPrePermissionDialog(context, "launchCamera",
                "【示例应用】想访问您的【摄像头】，用于【扫一扫、AR】功能。",
                new PreRequestPermission() {
                    @Override
                    public void ok() {
                        requestPermission(requestPermission, rxPermissions,
                                Manifest.permission.CAMERA);

                    }

                    // Cancelling does nothing, so the caller gets neither RequestPermission
                    // callback; the same holds for externalStorage, sendSms and the two
                    // multi-permission wrappers below.
                    @Override
                    public void cancel() {

                    }
                });
    }

    public static void externalStorage(final RequestPermission requestPermission,
            final RxPermissions rxPermissions, Context context) {
        showPrePermissionDialog(context, "externalStorage",
                "【示例应用】想访问您的【外部存储】，用于【保存图片】功能。",
                new PreRequestPermission() {
                    @Override
                    public void ok() {
                        requestPermission(requestPermission, rxPermissions,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }

                    @Override
                    public void cancel() {

                    }
                });

    }

    /**
     * 申请发送短信权限
     *
     * @param context
     */
    public static void sendSms(final RequestPermission requestPermission,
            final RxPermissions rxPermissions, Context context) {
        showPrePermissionDialog(context, "sendSms",
                "【示例应用】想访问您的【短信发送】，用于【分享】功能。",
                new PreRequestPermission() {
                    @Override
                    public void ok() {
                        requestPermission(requestPermission, rxPermissions,
                                Manifest.permission.SEND_SMS);

                    }

                    @Override
                    public void cancel() {

                    }
                });

    }

    // 请求短信权限
    public static void sms(RequestPermission requestPermission,
            RxPermissions rxPermissions) {
        // All three SMS permissions go in one request; success needs every one granted.
        requestPermission(requestPermission, rxPermissions,
                Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS,
                Manifest.permission.RECEIVE_SMS);
    }

    public static void callPhone(RequestPermission requestPermission,
            RxPermissions rxPermissions) {
        requestPermission(requestPermission, rxPermissions,
                Manifest.permission.CALL_PHONE);
    }

    public static void readPhonestate(RequestPermission requestPermission,
            RxPermissions rxPermissions) {

        requestPermission(requestPermission, rxPermissions,
                Manifest.permission.READ_PHONE_STATE);
    }

    public static void location(RequestPermission requestPermission,
            RxPermissions rxPermissions) {
        // Both location permissions are requested; denying either one reports failure.
        requestPermission(requestPermission, rxPermissions,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);

    }

    /**
     * 跳转到设置界面
     * 
     * @param activity
     */
    public static void jumpSettrings(Activity activity) {
        // A null activity returns without building or launching anything.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        // The flags start the settings screen in a new task and clear that task's existing
        // activities.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // From API 9 the app details screen is opened by action with a package URI for this app;
        // the else branch covers 8 and below, so one branch always runs.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(),
                    null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setComponent(new ComponentName(
                    activity.getPackageName(),
                    "com.android.settings.InstalledAppDetails"));
            // The older settings screen reads the package name from this extra, not from a URI.
            intent.putExtra("com.android.settings.ApplicationPkgName",
                    activity.getPackageName());
        }
        // Launching is left to ExitActivity.jumpSetting with the prepared intent.
        ExitActivity.jumpSetting(activity, intent);
    }

    /**
     * 和盾 申请权限
     *
     * @param context
     */
    public static void checkHdPermissions(final RequestPermission requestPermission,
            final RxPermissions rxPermissions, Context context) {
        showPrePermissionDialog(context, "checkHdPermissions",
                "【示例应用】想访问您的【外部存储、拨打电话、读写电话记录、读写通讯录】，" +
                        "用于【和盾】功能。",
                new PreRequestPermission() {
                    @Override
                    public void ok() {
                        // Six permissions in one request; a single denial reports failure for all
                        // of them.
                        requestPermission(requestPermission, rxPermissions,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CALL_PHONE,
                                Manifest.permission.READ_CALL_LOG,
                                Manifest.permission.WRITE_CALL_LOG,
                                Manifest.permission.READ_CONTACTS,
                                Manifest.permission.WRITE_CONTACTS);

                    }

                    @Override
                    public void cancel() {

                    }
                });

    }

    /**
     * 和多号 申请权限
     *
     * @param context
     */
    public static void checkHeDuoHaoPermissions(final RequestPermission requestPermission,
            final RxPermissions rxPermissions, Context context) {
        showPrePermissionDialog(
                context,
                "checkHeDuoHaoPermissions",
                "【示例应用】想访问您的【外部存储、电话状态、短信、拨打电话、读写电话记录、读写通讯录、摄像头】，" +
                        "用于【和多号】功能。",
                new PreRequestPermission() {
                    @Override
                    public void ok() {
                        // Ten permissions; those already granted are filtered out first, so only
                        // the missing ones reach the system prompt.
                        requestPermission(requestPermission, rxPermissions,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.SEND_SMS,
                                Manifest.permission.READ_SMS,
                                Manifest.permission.CALL_PHONE,
                                Manifest.permission.READ_CALL_LOG,
                                Manifest.permission.WRITE_CALL_LOG,
                                Manifest.permission.READ_CONTACTS,
                                Manifest.permission.WRITE_CONTACTS,
                                Manifest.permission.CAMERA);

                    }

                    @Override
                    public void cancel() {

                    }
                });

    }

    /**
     * Outcome of the explanation step: ok after a confirm or when the tag was confirmed earlier,
     * cancel after the cancel button.
     */
    public interface PreRequestPermission {
        void ok();

        void cancel();
    }

    /**
     * Outcome of requestPermission: success only when every requested permission ends up granted,
     * failure otherwise; neither fires for an empty permission list.
     */
    public interface RequestPermission {
        void onRequestPermissionSuccess();

        void onRequestPermissionFailure();
    }
}
