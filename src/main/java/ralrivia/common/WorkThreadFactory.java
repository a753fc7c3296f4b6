/*
 * Builds background worker threads that log their own start, run and finish. Each factory holds a
 * display name and a source string, which is either passed in or taken from
 * ThreadUtil.getLastMethodInfo() at construction. Both are stamped into the name of every thread
 * it creates. Each thread lowers itself to background priority before running its task and logs
 * how long the task took.
 */
package ralrivia.common;

import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;
import ralrivia.utils.ThreadUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ThreadFactory;

public class WorkThreadFactory implements ThreadFactory {
    private String mName;
    private String mSource;

    private static final String TAG = "WorkThreadFactory";

    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMdd-HHmmss");

    public WorkThreadFactory(String name) {
        mName = name;
        mSource = ThreadUtil.getLastMethodInfo();
        LogUtil.addCacheTags(TAG);
    }

    public WorkThreadFactory(String name, String mSource) {
        mName = name;
        this.mSource = mSource;
        LogUtil.addCacheTags(TAG);
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new WorkThread(r, mSource);
        // The name joins the factory name, the thread id, the creation time as yyMMdd-HHmmss and
        // the source; for name "io" and id 42 it begins with "[io_42]_[" followed by that
        // timestamp.
        t.setName("[" + mName + "_" + t.getId() + "]_[" + simpleDateFormat.format(new Date()) + "]" + mSource);
        return t;
    }

    private static class WorkThread extends Thread {
        private String mSource;

        public WorkThread(Runnable r, String mSource) {
            super(r);
            this.mSource = mSource;
        }

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            String info = getName() + "    ===>" + mSource;
            long start = System.currentTimeMillis();
            LogUtil.i(TAG, start + " run    : " + info);
            super.run();
            long use = System.currentTimeMillis() - start;
            // Runs longer than 1000 ms get a "***" marker in this log line; if the task throws,
            // this line is never reached and no end entry is written.
            LogUtil.i(TAG, start + " run end: " + (use > 1000 ? "***" : "") + info + ",用时：" + (use) + "\n");
        }

        @Override
        public synchronized void start() {
            String info = getName() + "    ===>" + mSource;
            LogicLog.i(TAG, " start    : " + info);
            super.start();
        }
    }
}
