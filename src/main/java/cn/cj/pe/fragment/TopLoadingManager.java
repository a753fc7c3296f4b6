/*
 * Clears stale sync locks and hides the top loading indicator when sync appears stuck. put records
 * a key, built by createKey, together with the name of the calling thread. If remote config
 * enables it, a one-thread scheduled executor runs check periodically. While the app is in the
 * foreground, check looks at threads whose names start with "[pe_mc_muilt_". For each one that is
 * blocked or waiting, it releases the MessagingController sync lock of the key recorded for that
 * thread. If none of these threads is runnable and the last sync task started long enough ago, it
 * posts HideTopLoading, releases the recorded locks, empties the cache and cleans all locks.
 */
package cn.cj.pe.fragment;

import cn.cj.pe.AppInfo;
import cn.cj.pe.M9;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.controller.SyncTaskManager;
import cn.cj.pe.event.HideTopLoading;

import ralrivia.common.WorkThreadFactory;
import ralrivia.mail139.common.config.remoteconfig.ConfigSp;
import ralrivia.utils.LogicLog;
import ralrivia.utils.ThreadUtil;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class TopLoadingManager {

    public static final String TAG = "TopLoadingManager";

    private static TopLoadingManager instance;

    //缓存
    private Map<String, LoadingBean> loadingInfo;


    /**
     * Runs only the periodic check. The cache it reads is a ConcurrentHashMap because put is
     * called on other threads while check iterates the map here.
     */
    ScheduledExecutorService scheduledExecutorService;

    private TopLoadingManager() {
        scheduledExecutorService = Executors.newScheduledThreadPool(1,
                new WorkThreadFactory("TopLoading", ""));
        loadingInfo = new ConcurrentHashMap<>();
        // Must follow the map assignment: with a zero initial delay, check can run at once and
        // reads loadingInfo.
        initThreadPool();
    }

    public static TopLoadingManager getInstance() {
        if (null == instance) {
            synchronized (TopLoadingManager.class) {
                if (null == instance) {
                    instance = new TopLoadingManager();
                }
            }
        }
        return instance;
    }

    private String lastPutKey;


    /**
     * The first put for a key wins. For example, put("t1:INBOX") from thread A and then again from
     * thread B keeps A as the recorded thread. lastPutKey is still overwritten on every call.
     */
    public void put(String key) {

        long time = System.currentTimeMillis();

        lastPutKey = key;
        //不重复
        if (!loadingInfo.containsKey(key)) {
            loadingInfo.put(key, new LoadingBean(key, time, Thread.currentThread().getName()));

        }
    }

    public boolean isContain(String key) {
        return loadingInfo.containsKey(key);
    }

    /**
     * Drops only the record. Any MessagingController lock for the key stays as it is.
     */
    public void remove(String key) {
        loadingInfo.remove(key);
    }


    public void clearAllCache() {
        loadingInfo.clear();
    }


    private void initThreadPool() {
        if (null == scheduledExecutorService || scheduledExecutorService.isShutdown() ||
                scheduledExecutorService.isTerminated()) {
            scheduledExecutorService = Executors.newScheduledThreadPool(1);
        }


        // When the flag is off, nothing is scheduled and records leave only through remove or
        // clearAllCache. Times are in milliseconds: a delay of 5000 and an interval of 30000 give
        // a first check after 5 s and then one every 30 s. An exception thrown from check cancels
        // all later runs of a fixed-rate task.
        if (ConfigSp.isInitTopLoadingCheck()) {
            int internal = ConfigSp.getTopLoadingInternal();
            int initDelay = ConfigSp.getInitTopLoadingCheckDelay();

            scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    LogicLog.i(TAG, "初始化 定时执行");
                    check();
                }
            }, initDelay, internal, TimeUnit.MILLISECONDS);
            LogicLog.i(TAG, "初始化");
        }
    }

    private void check() {
        //仅在前台执行
        if (!AppInfo.isResume) {
            return;
        }

        // A timestamp tag shared by every log line of one pass, so the lines of a single check can
        // be grouped.
        String key = " key: " + System.currentTimeMillis() + " ";

        boolean isSyncThreadExist = false;
        Set<Map.Entry<String, Thread.State>> entrySet = ThreadUtil.getAllThreadState().entrySet();
        for (Map.Entry<String, Thread.State> entry : entrySet) {
            String threadName = entry.getKey();
            Thread.State state = entry.getValue();
            if (threadName.startsWith("[pe_mc_muilt_")) {
                LogicLog.i("PrintSyncThread_Check", state.toString() + " , " + threadName);
                LogicLog.i(TAG, key + ", thread state: " + state.toString() + " , threadName: " + threadName);

                // One runnable sync thread is enough to skip the forced stop below, even if other
                // sync threads are blocked.
                if (state == Thread.State.RUNNABLE) {//正常执行
                    isSyncThreadExist = true;
                    continue;
                }

                // NEW and TERMINATED threads are ignored. The record is found by thread name, so a
                // lock is released here only if put ran on that same thread.
                if (state == Thread.State.BLOCKED || state == Thread.State.WAITING || state == Thread.State.TIMED_WAITING) {
                    //尝试解除线程的锁
                    LoadingBean loadingBean = getLoadingBean(threadName);
                    //log 记录一下状态
                    if (null != loadingBean) {
                        // isLocked reports a hold by any thread, not only by the blocked one.
                        ReentrantLock lock = MessagingController.getInstance(M9.app).getSyncLock(loadingBean.key, "定时检查1");
                        boolean islocked = lock.isLocked();
                        if (islocked) {
                            //移除锁
                            MessagingController.getInstance(M9.app).removeSynLock(loadingBean.key);
                            LogicLog.i(TAG, key + "thread : " + threadName + " , 移除锁: " + loadingBean.key + "   " + LogicLog.getLockString(lock));
                        }
                    }
                    LogicLog.i(TAG, key + "解决线程问题 : " + threadName + ", not null :" + (null != loadingBean));
                } else {//其他略过
                    continue;
                }

            }
        }

        if (!isSyncThreadExist) {//没有线程正在执行
            //判断上次任务开始时间
            long lastTaskStartTime = SyncTaskManager.getInstance().getLastTaskStartTime();
            long dt = System.currentTimeMillis() - lastTaskStartTime;
            int compareTime = ConfigSp.getTopLoadingCompareTime();
            // Example: with a compare time of 60000 and a last task that started 20000 ms ago, the
            // pass ends here and nothing is hidden or unlocked.
            if (dt < compareTime) {
                LogicLog.i(TAG, key + "判断没有同步线程，但离最后一次任务开始不到  " + compareTime + " 毫秒, 只有 " + dt + " 毫秒");
                LogicLog.i("PrintSyncThread_Check", key + "判断没有同步线程，但离最后一次任务开始不到  " + compareTime + " 毫秒, 只有 " + dt + " 毫秒");
                return;
            }

            LogicLog.i("PrintSyncThread_Check", key + "判断没有同步线程，采用强制停止  " + ",与任务开始时间相隔:" + dt);
            LogicLog.i(TAG, key + "判断没有同步线程，采用强制停止  " + ",与任务开始时间相隔:" + dt);

            LogicLog.i("FDownLoad_Mail", key + "判断没有同步线程，采用强制停止  " + ",与任务开始时间相隔:" + dt);
            // The hide event is posted before any lock is released, and it carries an empty info
            // string.
            refreshView("");


            if (loadingInfo.size() > 0) {
                Set<Map.Entry<String, LoadingBean>> loadingDataSet = loadingInfo.entrySet();
                for (Map.Entry<String, LoadingBean> entry : loadingDataSet) {
                    LoadingBean loadingBean = entry.getValue();
                    ReentrantLock lock = MessagingController.getInstance(M9.app).getSyncLock(loadingBean.key, "定时检查2");
                    boolean islocked = lock.isLocked();
                    if (islocked) {
                        //移除锁
                        MessagingController.getInstance(M9.app).removeSynLock(loadingBean.key);
                        LogicLog.i(TAG, key + "残留同步锁移除: " + loadingBean.key + "   " + LogicLog.getLockString(lock));
                    }
                }
                // Cleared after the loop, once every recorded lock has been checked.
                loadingInfo.clear();
            }

            //清楚所有的锁
            MessagingController.getInstance(M9.app).cleanAllLock();


        }


        LogicLog.i("PrintSyncThread_Check", "\n");
    }

    private void refreshView(String info) {
        EventBus.getDefault().post(new HideTopLoading(info));
    }

    /**
     * Linear scan that returns the first record whose thread name matches, or null. If one thread
     * put several keys, only one of them is found.
     */
    LoadingBean getLoadingBean(String threadName) {
        LoadingBean loadingBean = null;
        Set<Map.Entry<String, LoadingBean>> loadingDataSet = loadingInfo.entrySet();
        for (Map.Entry<String, LoadingBean> entry : loadingDataSet) {
            if (entry.getValue().threadName.equals(threadName)) {
                loadingBean = entry.getValue();
                break;
            }
        }
        return loadingBean;
    }

    /**
     * Example: createKey("sync-1", "INBOX") gives "sync-1:INBOX".
     */
    public static String createKey(String threadName, String folderName) {
        return threadName + ":" + folderName;
    }


    /**
     * Inner class, so each record is tied to the manager instance that created it.
     */
    class LoadingBean {
        public String key;
        public long time;
        public String threadName;

        public LoadingBean(String key, long time, String threadName) {
            this.key = key;
            this.threadName = threadName;
        }
    }

}
