package ralrivia.mail139.common.utils;

/**
 * Build switches of the mail app. All off in a release build.
 */
public class DevConfig {
    /** Debug logging. */
    public static boolean DEBUG = false;
    /** Development build: test servers and developer screens. */
    public static boolean DEVELOP = false;
    /** Strict mode. */
    public static boolean DEVELOPER_MODE = false;
    /** Developer mode switched on from the debug screen. */
    public static boolean devMode = false;
    /** Delete the zipped log files once they are uploaded. */
    public static boolean isDeleteLogZIPFile = true;
}
