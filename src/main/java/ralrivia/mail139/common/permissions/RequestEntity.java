/*
 * Binds one task to its request code and permission group so that PermissionHelper can find it by
 * code and forward run and onDenied to it; a null task makes both do nothing.
 */
package ralrivia.mail139.common.permissions;

import java.util.List;

// 权限申请任务封装类
class RequestEntity implements IPermissionTask {
    /**
     * 任务请求码
     */
    private int reqCode;
    /**
     * 权限数组
     */
    private String[] perms;
    /**
     * 权限任务
     */
    private IPermissionTask task;

    public RequestEntity(int reqCode, IPermissionTask task, String[] perms) {
        this.reqCode = reqCode;
        this.task = task;
        this.perms = perms;
    }


    @Override
    public void run() {
        if (task != null) {
            task.run();
        }
    }

    @Override
    public void onDenied(PermissionHelper helper, List<String> deniedList, String[] allPerms) {
        if (task != null) {
            task.onDenied(helper, deniedList, perms);
        }
    }

    public int getReqCode() {
        return reqCode;
    }

    public String[] getPerms() {
        return perms;
    }

    public IPermissionTask getTask() {
        return task;
    }
}
