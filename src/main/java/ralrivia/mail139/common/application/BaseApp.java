package ralrivia.mail139.common.application;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * Base Application of the mail app: holds the running instance and the main-thread handler that
 * the whole app posts its UI work to.
 */
public class BaseApp extends Application {

    /** The running application, set in onCreate. */
    public static BaseApp app;

    public static Handler mainHandler;

    /** Time the application started, in milliseconds. */
    public static long START_TIME;

    /** True in the test package, which talks to the test servers. */
    public static boolean TEST_PACKAGE = false;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        START_TIME = System.currentTimeMillis();
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /** Runs the task on the main thread. */
    public static void post(Runnable task) {
        getHandler().post(task);
    }

    /** Runs the task on the main thread after delayMillis. */
    public static void postTaskDelay(Runnable task, long delayMillis) {
        getHandler().postDelayed(task, delayMillis);
    }

    private static Handler getHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
