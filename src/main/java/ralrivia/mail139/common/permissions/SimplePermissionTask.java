/*
 * Base task that handles denial by offering the settings page: subclasses supply run, and the
 * constructor's message becomes the dialog text.
 */
package ralrivia.mail139.common.permissions;

import android.support.annotation.NonNull;

import ralrivia.mail139.common.application.BaseApp;

import java.util.List;

/**
 * 简单权限执行任务
 */

public abstract class SimplePermissionTask implements IPermissionTask {

    private String msg;

    public SimplePermissionTask(String msg) {
        this.msg = msg;
    }

    /**
     * {@code SimplePermissionTask 权限请求被拒绝处理方法，打开授权页面}
     */
    @Override
    public void onDenied(@NonNull final PermissionHelper helper, List<String> deniedList, final String[] allPerms) {
        // Posted to BaseApp.mainHandler with a 50 ms delay instead of opening the dialog inside
        // the denial callback. The null cancel listener keeps the default, which only dismisses.
        BaseApp.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                helper.openSettingWithTask(SimplePermissionTask.this, allPerms, msg, null);
            }
        }, 50);
    }

}
