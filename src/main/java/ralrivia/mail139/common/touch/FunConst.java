/*
 * Holds the string tags that name logging and reporting categories, plus helpers that screen log
 * text before it is written. Command text containing LOGIN or RM_CHECK_TOKEN counts as important.
 * Log text containing either of those, or nopassword, is replaced whole by an encoded form. All
 * checks are case-sensitive substring matches. A separate helper turns a cursor's state into a
 * single log line.
 */
package ralrivia.mail139.common.touch;

import android.database.Cursor;
import android.text.TextUtils;

import ralrivia.mail139.common.utils.DES2;

public class FunConst
{
    public static final String UMC_ERROR = "FUMC_error";
    public static final String IOError = "io_error";
    public static final String UNKNOW_ERROR = "unknow_error";


    public static final String COMMON_LOGIN = "FLogin_CommonLogin";
    public static final String AUTOLOGIN = "FLogin_AutoLogin";
    public static final String IMAP_LOGIN = "FImap_Login";


    public static final String IMAP_CONN = "public_imap";

    public static final String MESSAGE_TASK = "FMessage_Task";
    public static final String MAIL_PAGE = "FMain_Page";
    public static final String SENDMAIL = "FSend_Mail";
    public static final String DOWNLOAD_MAIL = "FDownLoad_Mail";
    public static final String SMS_LINk = "FSms_link";


    public static final String MESSAGEDETAIL = "FMessage_Detail";
    public static final String FMESSAGE_EMPTY = "FMessage_Empty";
    public static final String FMESSAGE_SUPER = "FMessage_Super";


    public static final String SETTING = "FSetting_Page";
    public static final String SCAN = "FScan";
    public static final String HECAIYUN = "FHeCaiyun";
    public static final String SMART_MAIL = "FSmart_Mail";
    public static final String DISCOVER = "FDisCover";
    public static final String LOAD_MESSAGEDETAIL = "FLoad_MessageDetail";
    public static final String SEARCH = "FSearch_Mail";

    public static final String DOWNLOAD_MAIL_APPEND = "FDownLoad_Mail_Append";
    public static final String DOWNLOAD_MAIL_REMOVE_EXIST = "FDownLoad_Mail_Remove";
    public static final String DOWNLOAD_MAIL_TIME = "FEmailCostTime";
    public static final String SAVE_MAIL = "FSAVE_Mail";
    public static final String DOWNLOAD_MAIL_FAIL = "FDownLoad_Mail_FAIL";

    public static final String ZIP_LOG_UPLOAD="压缩日志上传";
    public static final String DISCOVER_EDIT = "发现页编辑";
    public static final String MAIL_CACHE_CLEAR = "邮件缓存清理";

    public static final String APP_START = "139AppStart";


    public static final String CONTACT = "通讯录";
    public static final String AUTH = "鉴权";
    public static final String AdCursor = "AdCursor";
    public static final String AD = "广告";
    public static final String PHOTO_ATTACHMENT = "photo_attachment_pick";
    public static final String PHOTO_BROWSER = "图片预览";


    public static final String ItemDataModel = "ItemDataModel";
    public static final String ACCOUNT_REMOTE_INFO = "accountRemoteInfo";
    public static final String SYN_LOCK = "sync_lock";
    public static final String IMAP_FOLDER_CACHE = "ImapFolderCache";
    public static final String SmartEmailLoader = "SmartEmailLoader";
    public static final String AppConig = "appconfig";


    public static final String SET_DISTURB = "FDisturbConfig";
    public static final String LOAD_LOCALMAIL = "加载本地邮件";
    public static final String ALER_DIALOG = "其他弹窗";
    public static final String IMAGE_VIDEO_BACKUP = "ImageVideoBackup";
    public static final String COMMON_CONFIG = "CommonConfig";
    public static final String SDK = "mail_sdk";
    public static final String UPDATE = "upDate";


    public static final String SYNC_FLAG_MGR = "SyncFlagMgr";
    public static final String PRINT_SYNC_THREAD = "PrintSyncThread";
    public static final String IMAP_STORE = "ImapStore";
    public static final String AD_CODE_COUNT="ad_code_count";


    /**
     * 推送（PUSH）促活
     **/
    public static final String ITEMCLICK = "Itemclick";
    public static final String PNS_PUSH = "pns_push";
    public static final String MI_PUSH = "MIPUSH";
    public static final String OPPO_PUSH = "OPPOPUSH";
    public static final String CLOUD_UPLOAD = "cloud_upload";

    public static final String GLIDE_INFO = "Glide_Info";
    public static final String PUSH_INFO = "push_info";



    //执行的命令是否是重要的命令，例如必须服务器记录的命令
    public static boolean isDangerCommand(String command)
    {
        // Null or empty input is never treated as important.
        if(TextUtils.isEmpty(command))
            return false;
        // This is a plain substring test, so any command that merely contains LOGIN is flagged;
        // for example a1 LOGIN user pass returns true.
        boolean isCommand = command.contains("LOGIN") || command.contains("RM_CHECK_TOKEN");
        return isCommand;
    }

    public static String filterDangerString(String log)
    {
        // Null and empty logs come back as given, so the result can be null.
        if(TextUtils.isEmpty(log))
            return log;
        // Adds nopassword to the two markers isDangerCommand checks, so a log can be filtered here
        // even when the matching command is not flagged there.
        boolean danger = log.contains("LOGIN") || log.contains("RM_CHECK_TOKEN") || log.contains("nopassword");
        if(danger)
        {
            // The whole log is replaced, not just the matching part: a line containing
            // RM_CHECK_TOKEN becomes the fixed prefix followed by the encoding of the entire
            // original line.
            return "过滤的指令: " + enCodeContent(log);
        }
        return log;
    }

    public static String enCodeContent(String log)
    {
        // All encoding is delegated to DES2.commonEncodeForDebug, which decides the output format.
        return DES2.commonEncodeForDebug(log);
    }

    public static String getCursorLog(Cursor cursor)
    {
        if(cursor == null)
        {
            // A null cursor yields a fixed message rather than throwing.
            return "cursor is null";
        }

        // identityHashCode identifies the cursor object itself, so two log lines with the same
        // hash refer to the same instance even if its contents changed between them.
        return "cursor is close:" + cursor.isClosed() + " , count: " + cursor.getCount() +" , hashcode: " + System.identityHashCode(cursor);

    }
}
