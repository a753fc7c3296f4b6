/*
 * Fixed Chinese labels, one per feature that asks for permissions, meant as keys for the tip shown
 * with a request. Each value names its feature and ends with 权限提示. The tip argument of
 * PermissionHelper's three-argument requestAndExecute is not read.
 */
package ralrivia.mail139.common.permissions;

/**
 * 定义权限申请提示语key
 */

public class PermissionTipKey {

    public static final String LAUNCH = "启动权限提示";
    public static final String ONE_KEY_LOGIN = "一键登录权限提示";
    public static final String ACTIVITY = "活动权限提示";
    public static final String CONTACTS_SETTING = "通讯录设置权限提示";
    public static final String CONTACTS_BACKUP = "通讯录备份权限提示";
    public static final String LOCATION = "位置权限提示";
    public static final String AR = "AR权限提示";
    public static final String PICTURE = "相册权限提示";
    public static final String SCAN_CAMERA = "扫一扫权限提示";
    public static final String HEAD_PICTURE_CAPTURE = "头像拍照上传权限提示";
    public static final String MESSAGE_COMPOSE_CAPTURE = "写信页拍照权限提示";
    public static final String MESSAGE_COMPOSE_VOICE = "写信页添加语音附件权限提示";
    public static final String MESSAGE_SEARCH_VOICE = "邮件语音搜索权限提示";
    public static final String DISCOVER_SCAN_CAMERA = "发现模块扫一扫权限提示";
    public static final String CLOUD_CONTACTS_BACKUP = "网盘通讯录备份权限提示";
    public static final String CLOUD_DISK_ALL_CAPTURE = "网盘全部分类拍照上传权限提示";
    public static final String CLOUD_DISK_CAPTURE = "网盘拍照上传权限提示";

}
