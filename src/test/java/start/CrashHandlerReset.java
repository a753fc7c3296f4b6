package start;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * The tests share one JVM, and an Application sets its crash handler JVM-wide: the host's ends the
 * process (AppException). Each test starts with none, so that a background failure after an
 * earlier part's test can't end the run; its own Application sets its handler again.
 */
public class CrashHandlerReset extends RunListener {

    @Override
    public void testStarted(Description description) {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }
}
