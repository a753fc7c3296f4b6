/*
 * Coalesces repeated requests to run the same Runnable under a key. The first request submits a
 * CacheRunnable wrapper to CommonThreadPool, and requests that arrive while it is running only
 * bump its task counter. The wrapper runs the Runnable, sleeps for the shortest recorded delay,
 * then reads and zeroes the counter, and loops while that count is above zero, so a burst of calls
 * collapses into a few runs. Wrappers live in per-key lists held by SoftReference, so an idle list
 * may be collected and rebuilt on the next call. delayRun takes no lock on the map or the lists.
 */
package ralrivia.common;

import android.os.SystemClock;

import ralrivia.utils.LogicLog;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 根据Key缓冲任务,同一Key下的同一Runnable最多只有一个线程在跑,
 * 执行期间再加入的任务会在延时(根据入参)后合并执行
 */
public class CacheDelayThreadPool {
    private static CacheDelayThreadPool instance;

    /**
     * Maps each key to the wrappers registered under it; the map is package-private.
     */
    Map<String, SoftReference<List<CacheRunnable>>> mData = new HashMap<String, SoftReference<List<CacheRunnable>>>(1);

    private CacheDelayThreadPool() {
    }

    public static CacheDelayThreadPool getInstance() {
        if (instance == null) {
            synchronized (CacheDelayThreadPool.class) {
                if (instance == null) {
                    instance = new CacheDelayThreadPool();
                }
            }
        }
        return instance;
    }

    /**
     * Unlike getInstance, each call returns a fresh pool with its own map, so its keys are kept
     * apart from the shared pool's keys.
     */
    public static CacheDelayThreadPool newInstance() {
        CacheDelayThreadPool pool = new CacheDelayThreadPool();
        return pool;
    }

    public void delayRun(Runnable run, String key, int delayTime) {
        SoftReference<List<CacheRunnable>> softReference = mData.get(key);
        List<CacheRunnable> runnables;
        // Rebuilds the list when the key is new or the garbage collector has cleared its soft
        // reference. Wrappers in a cleared list are forgotten, but one that is already running
        // keeps running.
        if (softReference == null || (runnables = softReference.get()) == null) {
            runnables = new ArrayList<CacheRunnable>();
            softReference = new SoftReference<List<CacheRunnable>>(runnables);
            mData.put(key, softReference);
        }
        CacheRunnable target = null;
        for (CacheRunnable runnable : runnables) {
            // Matches by reference, so passing a new Runnable instance on each call gets a new
            // wrapper and is not coalesced.
            if (runnable.getRunnable() == run) {
                target = runnable;
                break;
            }
        }

        if (target == null) {
            target = new CacheRunnable(run, key, delayTime);
            runnables.add(target);
        }

        // Counted before the running check, so a request that arrives during a run is seen by the
        // wrapper's next counter read.
        target.incrementTaskCount();

        // Only an idle wrapper is submitted. The flag is set here, before submit, so that later
        // calls see it as running before run() starts.
        if (!target.mIsRuning.get()) {
            target.setRunState();
            // The delay of the request that starts a run replaces the wrapper's delay. Delays
            // passed while it is running are not recorded.
            target.mDelayTime = delayTime;
            target.mDelayTimeset.add(delayTime);
            LogicLog.i(getClass().getSimpleName(), "任务马上开始  : " + key + " , " + delayTime);
            CommonThreadPool.getInstance().submit(target, key);
        } else {
            LogicLog.i(getClass().getSimpleName(), "任务放入缓冲器: " + key + " , " + delayTime);
        }
    }

    static class CacheRunnable implements Runnable {
        public CacheRunnable(Runnable r, String key, int delayTime) {
            mRunnable = r;
            mKey = key;
            mDelayTime = delayTime;
        }

        private volatile int mDelayTime;
        /**
         * Requests not yet consumed by the run loop.
         */
        private volatile AtomicInteger mTaskCount = new AtomicInteger(0);
        private volatile AtomicBoolean mIsRuning = new AtomicBoolean(false);
        private volatile HashSet<Integer> mDelayTimeset = new HashSet<Integer>(2);
        private String mKey; // 只给出log使用
        private Runnable mRunnable;

        public Runnable getRunnable() {
            return mRunnable;
        }

        public void incrementTaskCount() {
            mTaskCount.incrementAndGet();
        }

        public void setRunState() {
            mIsRuning.set(true);
        }

        @Override
        public void run() {
            mIsRuning.set(true);

            int counter = 1;
            try {
                int hasTaskCount = mTaskCount.get();
                while (hasTaskCount > 0) {

                    LogicLog.i("DelayThread", "mKey: " + mKey + " , 开始第" + counter + " 次...,目前任务数:" + hasTaskCount
                            + " , runnable.hashCode: " + mRunnable.hashCode());

                    mRunnable.run();

                    int delayTime;
                    Integer[] integers = mDelayTimeset.toArray(new Integer[0]);

                    mDelayTimeset.clear();
                    // Sorting ascending puts the shortest delay at index 0; for example, {500,
                    // 200} gives a 200 ms sleep. After the set is cleared, later rounds fall back
                    // to mDelayTime.
                    Arrays.sort(integers);
                    if (integers.length > 0) {
                        delayTime = integers[0];
                    } else {
                        delayTime = mDelayTime;
                    }
                    // A zero or negative delay skips the sleep.
                    if (delayTime > 0)
                        SystemClock.sleep(delayTime);
                    hasTaskCount = mTaskCount.getAndSet(0);// 取了值后得归零
                    counter++;
                }
            } catch (Exception pE) {
                // An exception from the Runnable ends the loop early, and the running flag is
                // still reset below.
                pE.printStackTrace();
            }
            mIsRuning.set(false);
            // Picks up requests that arrived after the last counter read. compareAndSet resubmits
            // only if no delayRun call has already marked the wrapper as running.
            if (mTaskCount.get() > 0 && mIsRuning.compareAndSet(false, true)) {
                CommonThreadPool.getInstance().submit(this, mKey);
            }
        }


    }

}
