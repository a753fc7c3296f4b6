/*
 * Holds app-wide constants and flags. The final booleans fix build-time choices. The non-final
 * statics, such as the protocol and sensitive-data logging switches, the visible limit and the
 * error folder settings, are process-wide and can be changed at runtime by any caller. The rest
 * covers attachment size and MIME limits, UID prefixes, notification ids, LED timings and
 * wake-lock timeouts.
 */
package cn.cj.pe;

import android.support.annotation.NonNull;

public class AppConst {
    public static final boolean AUTO_LOGIN_PACKAGE=false;
    public static final boolean ALLOW_UPDATE_PACKAGE=true;
    public static final boolean ONLINE_PACKAGE=false;
    public static final boolean MIIT_PACKAGE=false;
    public static final boolean CMCC_PACKAGE=false;
    public static final boolean USE_AUTO_LOGIN=true;

    public static String AD_SEND_ID="1000008";
    public static boolean DEBUG_PROTOCOL_IMAP=true;	   // 输出IMAP交互日志
    public static boolean DEBUG_PROTOCOL_POP3=true;
    public static boolean DEBUG_PROTOCOL_SMTP=true;
    public static boolean DEBUG_PROTOCOL_WEBDAV=true;
    public static boolean DEBUG_SENSITIVE=false;	// 输出敏感数据，如密码、用户名等

    /**
     * Package-private name of the temporary folder that AppInfo.getTmpDir creates, either on
     * external storage or in the cache directory.
     */
    static final String TMP_DIR_NAME = "139LannoVo";

    public static int DEFAULT_VISIBLE_LIMIT = 20;
    public static int MAX_SEND_ATTEMPTS = 15;
    /**
     * 128 * 1024 * 1024 = 134,217,728 bytes.
     */
    public static final int MAX_ATTACHMENT_DOWNLOAD_SIZE = (128 * 1024 * 1024);

    public static final String[] ACCEPTABLE_ATTACHMENT_VIEW_TYPES = {"*/*"};
    public static final String[] UNACCEPTABLE_ATTACHMENT_VIEW_TYPES = {};

    public static final String[] ACCEPTABLE_ATTACHMENT_DOWNLOAD_TYPES = {"*/*"};
    public static final String[] UNACCEPTABLE_ATTACHMENT_DOWNLOAD_TYPES = {};

    public static boolean ENABLE_ERROR_FOLDER = true;

    public static @NonNull String ERROR_FOLDER_NAME = "m9mail-errors";
    public static final int LOGINTIMEOUT = 15000;
    public static boolean IS_FROM_LOGINOUT = false;
    public static boolean ENABLE_IMAP_IDLE = false;
    public static boolean IS_NEW_IPPUSH=false;


    public static final String LOCAL_UID_PREFIX = "m9LOCAL:";

    public static final String REMOTE_UID_PREFIX = "m9REMOTE:";

    public static final String IDENTITY_HEADER = "X-m9mail-Identity";
    public static final String FOLDER_NONE = "-NONE-";

    //系统
    public static final int CONNECTIVITY_ID = -3;
    public static final int CERTIFICATE_EXCEPTION_NOTIFICATION_INCOMING = -2000;
    public static final int CERTIFICATE_EXCEPTION_NOTIFICATION_OUTGOING = -2500;
    public static final int SEND_FAILED_NOTIFICATION = -1500;
    public static final int FETCHING_EMAIL_NOTIFICATION = -5000;
    public static final int NOTIFICATION_LED_BLINK_SLOW = 0;

    public static final int NOTIFICATION_LED_BLINK_FAST = 1;

    public static final int NOTIFICATION_LED_ON_TIME = 500;

    public static final int NOTIFICATION_LED_OFF_TIME = 2000;

    public static final int NOTIFICATION_LED_FAST_ON_TIME = 20;

    public static final int NOTIFICATION_LED_FAST_OFF_TIME = 100;

    /**
     * Read as ARGB, 0xffff0000 is fully opaque with red at its maximum and green and blue at zero,
     * that is, solid red.
     */
    public static final int NOTIFICATION_LED_FAILURE_COLOR = 0xffff0000;

    public static final boolean NOTIFICATION_LED_WHILE_SYNCING = false;

    /**
     * Timeouts are written as products: 60 * 1000 = 60,000 here, and 2 * 60 * 1000 = 120,000 for
     * the manual lock.
     */
    public static final int MAIL_SERVICE_WAKE_LOCK_TIMEOUT = 60 * 1000;

    public static final int MANUAL_WAKE_LOCK_TIMEOUT = 2 * 60 * 1000;


    /**
     * Push需要用的wakeLock时间
     */
    public static final int PUSH_WAKE_LOCK_TIMEOUT = 60 * 1000;
    public static final int BOOT_RECEIVER_WAKE_LOCK_TIMEOUT = 60 * 1000;
    /**
     * 5 * 60 * 1000 = 300,000, five times the push and boot timeouts.
     */
    public static final int WAKE_LOCK_TIMEOUT = 5 * 60 * 1000;
    public static int MARKET_LOGO_RESID = -1;
}
