/*
 * Callbacks that a PermissionHelper invokes: run once every permission is held, onDenied when a
 * request is refused.
 */
package ralrivia.mail139.common.permissions;

import java.util.List;

/**
 * 权限检查成功后的任务接口
 */
public interface IPermissionTask {
    void run();

    void onDenied(PermissionHelper helper, List<String> deniedList, String[] allPerms);
}
