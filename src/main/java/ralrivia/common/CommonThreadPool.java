/*
 * Gives the app shared executors: a cached pool for fire-and-forget Runnables, a separate cached
 * pool for Callables whose result is awaited with a timeout, and single-thread executors looked up
 * by key. Runnables are wrapped in MyRunnable, which renames the worker thread after its source
 * and logs both the wait before start and the run time. The timed submit blocks the caller and
 * turns timeout, interruption and task failure into a null result, and it can optionally cancel
 * the task on timeout.
 */
package ralrivia.common;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import ralrivia.utils.LogUtil;
import ralrivia.utils.ThreadUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 通用线程池
 */
public class CommonThreadPool {
    public static final String TAG = "CommonThreadPool";
    private static CommonThreadPool instance;

    public static CommonThreadPool getInstance() {
        if (instance == null) {
            synchronized (CommonThreadPool.class) {
                if (instance == null) {
                    instance = new CommonThreadPool();
                }
            }
        }
        return instance;
    }

    private SparseArray<ExecutorService> mSingleExecutorMap = new SparseArray<ExecutorService>();
    private ExecutorService fixedThreadPool = null;
    /**
     * Used only by the timed submit, so those waits do not compete with fixedThreadPool work. Its
     * threads are created by WorkThreadFactory with the given prefix.
     */
    ExecutorService mDefaultTimeExecutor = Executors.newCachedThreadPool(new WorkThreadFactory("pe_mc_muilt_timeout_", ""));

    public static CommonThreadPool newInstance(){
        CommonThreadPool pool = new CommonThreadPool();
        return pool;
    }

    private CommonThreadPool() {
    	// Registers TAG with LogUtil's cache tags; every new instance does this again.
    	LogUtil.addCacheTags(TAG);
    }

    public Future<?> submit(Runnable runnable) {
        // The caller info is captured here on the submitting thread, before the task moves to a
        // pool thread.
        MyRunnable myRunnable = new MyRunnable(runnable, ThreadUtil.getLastMethodInfo());
        checkThreadPool();
        return fixedThreadPool.submit(myRunnable);
    }
    /**
     * @param source 建议传入类名 如: 此类名_方法名...
     */
    public Future<?> submit(Runnable runnable, String source) {
        MyRunnable myRunnable = new MyRunnable(runnable, source + "[___]" + ThreadUtil.getLastMethodInfo());
        checkThreadPool();
        return fixedThreadPool.submit(myRunnable);
    }

    private void checkThreadPool() {
		// Created lazily, so fixedThreadPool stays null until a submit or getFixedThreadPool call.
		if(fixedThreadPool == null) {
			fixedThreadPool = Executors.newCachedThreadPool();
		}
	}

    public <T> T submit(Callable<T> callable, long timeout, String source) {
        return submit(callable, timeout, source, false);
    }

    /***
     * 在时限内返回才会返回数据，超时或出错时返回null
     *
     * @param timeout 时限(毫秒)
     * @param source 执行此操作类 建议如: 此类名_方法名...
     * @param needCancel 超时后是否取消任务
     */
    public <T> T submit(Callable<T> callable, long timeout, String source, boolean needCancel){
        return submit(mDefaultTimeExecutor, callable, timeout, source, needCancel);
    }

    protected <T> T submit(ExecutorService executorService ,Callable<T> callable, long timeout, String source, boolean needCancel) {
        Future<T> future = executorService.submit(callable);
        T t = null;
        try {
            // Blocks the calling thread for up to timeout milliseconds. A null result here also
            // stands for timeout, interruption or a failed task.
            t = future.get(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException pE) {
            pE.printStackTrace();
        } catch (ExecutionException pE) {
            pE.printStackTrace();
        } catch (TimeoutException pE) {
            pE.printStackTrace();
            // Without needCancel, the task keeps running on its executor after the caller has
            // stopped waiting.
            if(needCancel) {
            	future.cancel(true);
            }
        }
        return t;
    }
    
    public ExecutorService getFixedThreadPool(){
    	checkThreadPool();
    	return fixedThreadPool;
    }
    
    /**
     * 按key(的hashCode)获取单线程执行器,同一key返回同一个执行器,数量超过20时抛出异常<p>
     * 资源的回收由调用方决定
	 */
    public ExecutorService getSingleExetutor(@NonNull String key) {
        if(TextUtils.isEmpty(key)){
            throw new RuntimeException("Key值不能为空字符串");
        }

        // Keyed by hashCode, so two different keys with equal hash codes share one executor.
        ExecutorService service = mSingleExecutorMap.get(key.hashCode());
        if(service == null){
            service = Executors.newSingleThreadExecutor(new WorkThreadFactory("CommonSingleThreadPool", ThreadUtil.getLastMethodInfo()));
            mSingleExecutorMap.put(key.hashCode(), service);
        }
        
        // Checked after the put, so the limit is 20 distinct hash codes, and the call that adds a
        // 21st throws.
        if(mSingleExecutorMap.size() > 20){
            throw new RuntimeException("SingleThreadExecutor数量过多，最多20，请谨慎使用");
        }
        
        return service;
    }

    static class MyRunnable implements Runnable {

        private Runnable mRun;
        /**
         * Shared by all MyRunnables; each run appends its next value to the thread name.
         */
        static int count = 0;
        private String mSource;
        private long mCreateTime;
        private String mTag;
        /**
         * Formats the creation time as MMdd-HHmmss and appends it to the source label.
         */
        static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMdd-HHmmss");

        public MyRunnable(Runnable runnable, String source) {
            mRun = runnable;
            mSource = source + "_[" + simpleDateFormat.format(new Date())+ "]";
            mCreateTime = System.currentTimeMillis();
            mTag = "hashcode: " + hashCode() + " , time:" + mCreateTime;
            LogUtil.i(TAG,mTag + "生成MyRunnable");
        }

        @Override
        public void run() {
            String name2 = mSource + "_" + Thread.currentThread().getId() + "_" + (++count);
            ThreadUtil.setThreadName(Thread.currentThread(), name2);
            long now = System.currentTimeMillis();
            // The first logged time is the gap from wrapping to start, that is, time spent waiting
            // in the queue.
            LogUtil.i(TAG, mTag + " run    : ,执行时差:" + calculateTime(mCreateTime, now) + "\t" + name2);
            mRun.run();
            long hasEnd = System.currentTimeMillis();
            LogUtil.i(TAG, mTag + " run end: " + calculateTime(now, hasEnd) + "\t" + name2 + "\n");
        }

    }

    /**
     * Prefixes log durations with stars by size: 12000 gives "**** 12000", 2500 gives "** 2500",
     * and 300 gives "300".
     */
    static String calculateTime(long startime, long endTime) {
        long result = endTime - startime;
        if(result >= 10000) {
            return "**** "  + result;
        }

        if(result >= 50000) {
            return "*** " + result;
        }

        if(result >= 1000) {
            return "** " + result;
        }

        return Long.toString(result);
    }

}
