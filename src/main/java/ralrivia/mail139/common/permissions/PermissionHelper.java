/*
 * Wraps runtime permission requests for an Activity, framework Fragment or support Fragment around
 * tasks that should run only once all their permissions are held. requestAndExecute gives each
 * task a request code, stores it as a RequestEntity in requestArray, and either runs it at once or
 * asks EasyPermissions for just the missing permissions. The host must forward its
 * onRequestPermissionsResult and onActivityResult calls here. The entity is then looked up by code
 * and run or handed to its task's onDenied, and it is removed once it has run or been denied.
 * openSettingWithTask and the static showSettingDialog methods send the user to the app's system
 * settings page.
 */
package ralrivia.mail139.common.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.SparseArray;

import cn.cj.pe.R;

import ralrivia.mail139.common.permissions.easypermisssions.EasyPermissions;
import ralrivia.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 集成了{@link EasyPermissions}权限申请方式和{@code IPermissionTask}权限任务执行方式
 * 权限申请步骤：
 * <ol>
 * <li>传入申请权限组{@code String[] perms}</li>
 * <li>传入被绑定对象{@code Object requester},可以传入
 * <br/>{@link android.app.Activity},{@link android.app.Fragment},
 * <br/>{@link android.support.v4.app.Fragment}</li>
 * <li>如果需要执行权限成功后的任务，传入任务{@code IPermissionTask task}</li>
 * <li>获取权限回调时,使用
 * {@code onRequestPermissionsResult}或{@code onActivityResult}回调处理</li>
 * </ol>
 */

public class PermissionHelper implements EasyPermissions.PermissionCallbacks {

    /**
     * Permission groups passed as perms; a task runs only when every permission in its array is
     * granted, and only the ungranted ones are requested.
     */
    public static final String[] PERMISSON_READ_EXTERNAL_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE };
    public static final String[] PERMISSON_READ_CALENDAR = {
            Manifest.permission.READ_CALENDAR };
    public static final String[] WRITE_EXTERNAL_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE };
    public static final String[] SEND_SMS = {Manifest.permission.SEND_SMS };
    public static final String[] READ_PHONE = {Manifest.permission.READ_PHONE_STATE };
    public static final String[] LAUNCH_AUTHORITY = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    public static final String[] AUTO_LOGIN = {Manifest.permission.SEND_SMS};
    public static final String[] ACTIVITIES_AUTHORITY = {
            Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE };
    public static final String[] PERMISSON_CONTACTS = { Manifest.permission.READ_CONTACTS };
    public static final String[] PERMISSON_CONTACTS_WRITE = {
            Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS};
    public static final String[] PERMISSON_CAMERA = { Manifest.permission.CAMERA };
    public static final String[] RECORD_AUTHORITY = { Manifest.permission.RECORD_AUDIO };
    public static final String[] LOCATION_PERMISSION = {Manifest.permission.ACCESS_FINE_LOCATION};
    public static final String[] AR_AUTHORITY = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Request code used by the static showSettingDialog methods; it lies outside the 0–255 range
     * that helper entities get, so a helper's onActivityResult finds no entity for it and returns.
     */
    public static int SETTINGS_REQ_CODE = 16061;
    private static final String TAG = "PermissionModule";
    /**
     * 添加申请权限的任务
     */
    @NonNull
    private SparseArray<RequestEntity> requestArray = new SparseArray<>();

    /**
     * Holds the bound Activity or Fragment; requestArray, keyed by request code, holds the
     * requests still pending for this requester.
     */
    private RequesterWrapper mRequesterWrapper;

    public PermissionHelper(Object requester) {
        // The wrapper throws IllegalArgumentException for any other requester type, so a helper
        // can only be built for one of the three types.
        mRequesterWrapper = new RequesterWrapper(requester);
    }

    /**
     * 请求权限并且执行任务
     *
     * @param perms 权限数组
     * @param task  任务
     */
    public void requestAndExecute(String[] perms, @NonNull IPermissionTask task) {
        // Starts from the low 8 bits of the task's hash (0–255) and steps past codes already
        // pending, wrapping with % 0xff. For example, a hash of 0x1FE gives 254; if 254 is taken,
        // 255 % 255 gives 0. Each pending entity therefore gets a code of its own.
        int reqCode = task.hashCode() & 0xff;
        while (requestArray.get(reqCode) != null) {
            reqCode++;
            reqCode %= 0xff;
        }
        // The entity is registered under the code before anything is requested, so the later
        // system callback can find it by that code.
        execute(task, reqCode, perms);
    }

    /**
     * 请求权限并且执行任务
     *
     * @param perms 权限数组
     * @param tip   权限请求提示语(未使用)
     * @param task  任务
     */
    public void requestAndExecute(String tip, String[] perms, @NonNull IPermissionTask task) {
        requestAndExecute(perms, task);
    }

    private void execute(@NonNull IPermissionTask task, int reqCode, String... perms) {
        RequestEntity entity = new RequestEntity(reqCode, task,perms);
        // A put under a code already in use would replace that entity; requestAndExecute picks a
        // free code first.
        requestArray.put(reqCode, entity);
        doExecute(entity);
    }

    /**
     * 权限检测并执行
     */
    public void checkAndExecute(int reqCode) {
        // Lets the host retry a pending request by its code; codes with no pending entity, such as
        // ones already run or denied, are ignored.
        RequestEntity entity = requestArray.get(reqCode);
        if (entity != null) {
            doExecute(entity);
        }
    }

    private void doExecute(@NonNull RequestEntity entity) {
        String[] perms = entity.getPerms();

        // If all permissions are held, the task runs synchronously and its entry is removed.
        // Otherwise only the missing ones are requested, and the entity stays pending until a
        // callback settles it.
        if (hasPermissions(mRequesterWrapper.getContext(), perms)) {
            LogUtil.i(TAG, "PermissionHelper.execute:拥有权限直接执行");
            entity.run();
            requestArray.remove(entity.getReqCode());   // 权限任务执行后移除
        } else {
            LogUtil.i(TAG, "PermissionHelper.execute:没有权限，先请求权限,code:" + entity.getReqCode());
            // For example, LAUNCH_AUTHORITY with storage already granted asks only for
            // READ_PHONE_STATE.
            String[] deniedPerms = filterDenied(perms);
            requestPermissions(mRequesterWrapper.obj, entity.getReqCode(), deniedPerms);
        }
    }

    /**
     * 过滤权限数组，返回被拒绝的权限数组
     *
     * @param perms 权限数组
     * @return String[]
     */
    @SuppressWarnings("SuspiciousToArrayCall")
    private String[] filterDenied(@NonNull String... perms) {
        // Checks each permission on its own, so the result keeps the input order and holds only
        // the ungranted ones; an empty input gives an empty array.
        List<String> deniedPerms = new ArrayList<>(perms.length);
        for (String perm : perms) {
            if (!hasPermissions(mRequesterWrapper.getContext(), perm)) {
                deniedPerms.add(perm);
            }
        }
        return deniedPerms.toArray(new String[deniedPerms.size()]);
    }

    /**
     * 请求权限回调接口，用于同意接口回调
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d(TAG, "PermissionHelper:onPermissionsGranted: 请求成功，code:" + requestCode);

        RequestEntity entity = requestArray.get(requestCode);
        // Codes with no pending entity, including ones already settled, are ignored.
        if (entity == null) {
            return;
        }
        // The callback may cover only part of the group, so the whole group is checked again. If
        // anything is still missing, the entity is neither run nor removed.
        String[] deniedPerms = filterDenied(entity.getPerms());

        if (deniedPerms.length == 0) { // 没有被禁止的权限
            entity.run();
            requestArray.remove(entity.getReqCode());
        }

    }
    /**
     * 请求权限回调接口，
     * <p>拒绝权限的回调接口，用于处理：
     * <ol>
     *      <li>拒绝权限并且选择不再询问</li>
     *      <li>拒绝</li>
     * </ol>
     * </p>
     *
     * <p>拒绝后交给任务的{@code onDenied}处理，
     * 比如提示用户在设置中手动授权等。</p>
     *
     * @param requestCode  请求code
     * @param deniedPerms 被拒绝的权限数组
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> deniedPerms) {
        Log.d(TAG, "PermissionHelper:onPermissionsDenied" + requestCode + ":" + deniedPerms.size());
        RequestEntity entity = requestArray.get(requestCode);
        if (entity == null) {
            return;
        }
        // The task's onDenied gets this helper, the denied list and the entity's full group.
        entity.onDenied(this, deniedPerms, entity.getPerms());

        // 权限组不再请求
        requestArray.remove(entity.getReqCode());
    }

    /**
     * 系统权限请求回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hosts must forward their system permission result here; EasyPermissions then calls back
        // the granted and denied methods above with the same code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 在getActivityResult后再次确认权限
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 打开设置页面，返回重新check权限
        RequestEntity entity = requestArray.get(requestCode);

        // Used when the settings page opened by openSettingWithTask returns; resultCode and data
        // are not read. The task runs only if every permission is now held, and the entry is
        // removed either way.
        if (entity == null) {
            return;
        }

        if (hasPermissions(mRequesterWrapper.getContext(), entity.getPerms())) {
            entity.run();
        }
        // 去掉当前code对应的权限组
        requestArray.remove(requestCode);
    }

    /**
     * 根据请求码check是否有对应的权限组
     *
     * @param requestCode 申请权限时传入的请求码
     *                    <p>如果有权限则直接执行相关任务</p>
     */
    public void onActivityResult(int requestCode) {
        // 打开设置页面，返回重新check权限
        RequestEntity entity = requestArray.get(requestCode);

        if (entity == null) {
            return;
        }
        // Unlike the three-argument form, this goes through doExecute: if permissions are still
        // missing, they are requested again and the entry is kept.
        doExecute(entity);
    }

    // ================================ 权限列表快捷方法 ================================

    /**
     * Check for permission.
     *
     * @param context a context for checking the permission.
     * @param perms   one ore more permissions, such as {@link Manifest.permission#CAMERA}.
     * @return true if the app has been granted all the permissions,
     * false if any permissions are denied.
     */
    public static boolean hasPermissions(@NonNull Context context, String... perms) {
        return EasyPermissions.hasPermissions(context, perms);
    }

    // 检查必要权限
    public static boolean hasNecessaryPermissions(@NonNull Context context) {
        // Only READ_EXTERNAL_STORAGE is checked as the necessary permission.
        return EasyPermissions.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void requestPermissions(Object requester, int requestCode, String... permissions) {
        // Passes null as the second argument of EasyPermissions.requestPermissions.
        EasyPermissions.requestPermissions(requester, null, requestCode, permissions);
    }



    @NonNull
    private RequestEntity getRequestEntity(@NonNull IPermissionTask task, String[] perms) {
        // Picks a free code the same way as requestAndExecute but does not register the entity;
        // openSettingWithTask adds it only when the user confirms.
        int reqCode = task.hashCode() & 0xff;
        while (requestArray.get(reqCode) != null) {
            reqCode++;
            reqCode %= 0xff;
        }
        return new RequestEntity(reqCode, task, perms);
    }

    /**
     * 打开设置页面，返回到界面
     */
    public void openSettingWithTask(@NonNull IPermissionTask task, String[] perms, String message, RequestPermissionDialog.CancelOnclickListener cancel) {
        final RequestEntity entity = getRequestEntity(task, perms);
        final Context context = mRequesterWrapper.getContext();

        final RequestPermissionDialog dialog = new RequestPermissionDialog(context);
        dialog.setTitle(context.getString(R.string.pe_sdk_perm_impower));
        dialog.setMessage(message);
        dialog.setYesOnclickListener(null, new RequestPermissionDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // The entity is registered only on confirm, so cancelling leaves requestArray
                // untouched. The result of the settings screen then comes back to onActivityResult
                // under this code.
                requestArray.put(entity.getReqCode(), entity);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);

                // Routed through the wrapper so the Activity, framework Fragment or support
                // Fragment that owns this helper receives the result.
                mRequesterWrapper.startActivityForResult(intent, entity.getReqCode());
                dialog.dismiss();
            }
        });
        // Without a caller listener, cancel just closes the dialog; the dialog's own cancel
        // handler also dismisses after any listener runs.
        dialog.setOnCancelOnclickListener(null, cancel == null ? new RequestPermissionDialog.CancelOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        } : cancel);
        dialog.show();
    }

    /**
     * Shows the same settings prompt without a helper or task. The result returns to the activity
     * with SETTINGS_REQ_CODE, and the perms argument is not read.
     */
    public static void showSettingDialog(@NonNull final Activity activity, String message, RequestPermissionDialog.CancelOnclickListener cancel, List<String> perms) {
        final RequestPermissionDialog dialog = new RequestPermissionDialog(activity);
        dialog.setTitle(activity.getString(R.string.pe_sdk_perm_impower));
        dialog.setMessage(message);
        dialog.setYesOnclickListener(null, new RequestPermissionDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);

                activity.startActivityForResult(intent, SETTINGS_REQ_CODE);
            }
        });
        dialog.setOnCancelOnclickListener(null, cancel == null ? new RequestPermissionDialog.CancelOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        } : cancel);
        dialog.show();
    }

    public static void showSettingDialog(@NonNull final Fragment fragment, String message, RequestPermissionDialog.CancelOnclickListener cancel) {
        // The fragment's activity supplies the context and texts, but settings are started from
        // the fragment, so the fragment receives the result.
        final Context activity = fragment.getActivity();
        final RequestPermissionDialog dialog = new RequestPermissionDialog(activity);
        dialog.setTitle(activity.getString(R.string.pe_sdk_perm_impower));
        dialog.setMessage(message);
        dialog.setYesOnclickListener(null, new RequestPermissionDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);

                fragment.startActivityForResult(intent, SETTINGS_REQ_CODE);
            }
        });
        dialog.setOnCancelOnclickListener(null, cancel == null ? new RequestPermissionDialog.CancelOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        } : cancel);
        dialog.show();
    }



    /**
     * Puts the three requester types behind one object; each method branches on the same
     * instanceof checks in the same order.
     */
    private static class RequesterWrapper {

        private Object obj;

        public RequesterWrapper(Object obj) {
            if (!(obj instanceof Activity) && !(obj instanceof android.app.Fragment) &&
                    !(obj instanceof android.support.v4.app.Fragment)) {
                throw new IllegalArgumentException("参数必须是Activity,app.Fragment,v4.Fragment之一");
            }
            this.obj = obj;
        }

        /**
         * Fragments return their host activity as the context.
         */
        public Context getContext() {
            if (obj instanceof Activity) {
                return ((Activity) obj);
            } else if (obj instanceof android.app.Fragment) {
                return ((android.app.Fragment) obj).getActivity();
            } else if (obj instanceof android.support.v4.app.Fragment) {
                return ((android.support.v4.app.Fragment) obj).getActivity();
            } else {
                // 不可能到这
                throw new IllegalStateException("obj不是Activity,Fragment,v4.Fragment之一");
            }
        }

        public void startActivityForResult(Intent intent, int requestCode) {
            if (obj instanceof Activity) {
                ((Activity) obj).startActivityForResult(intent, requestCode);
            } else if (obj instanceof android.app.Fragment) {
                ((android.app.Fragment) obj).startActivityForResult(intent, requestCode);
            } else if (obj instanceof android.support.v4.app.Fragment) {
                ((android.support.v4.app.Fragment) obj).startActivityForResult(intent, requestCode);
            }
        }
    }
}
