/*
 * Process-wide registry of synchronisation tasks, keyed by strings that createKey builds from
 * account, folder and load type. A caller gets a SyncTaskInfo from createTask, marks the task
 * running with onStart, asks isCanAction while working, and ends with onFinish or onStop. Finished
 * and stopped entries stay in the map until createTask replaces them or cleanAll empties it.
 * onFinish takes effect only for the info from the latest createTask call on that key. setPause
 * and clearPause set or clear a per-task deadline, which isCanAction waits out when it is about to
 * answer false.
 */
package cn.cj.pe.controller;

import android.os.SystemClock;

import ralrivia.utils.LogicLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.atomic.AtomicLong;

public class SyncTaskManager
{

    private static SyncTaskManager instance;

    private SyncTaskManager()
    {
    }

    public static SyncTaskManager getInstance()
    {
        if (instance == null)
        {
            synchronized (SyncTaskManager.class)
            {
                if (instance == null)
                {
                    instance = new SyncTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * Mutable record for one key; state, lastCreateTime, finishTime and isCompleted are written
     * only inside synchronized manager methods.
     */
    static class TempTask
    {

        static final int STATE_STOP = -1;
        static final int STATE_READY = 0;
        static final int STATE_RUNING = 1;
        static final int STATE_FINISH = 2;


        public String taskKey;

        public int loadType;

        public long createTime;

        public boolean isCompleted;

        // 暂停截止时间
        private AtomicLong needPause = new AtomicLong(0);

        // 任务状态,-1:stop,0:ready,1:running,2:finish
        public int state = STATE_READY;

        /**
         * Starts equal to createTime and moves forward each time createTask is called while this
         * task is still in the map; onFinish compares it with the info's time.
         */
        public long lastCreateTime;

        public long startTime;

        public long finishTime;

        /**
         * Holds the info returned by the createTask call that built this task; it is not updated
         * when later calls move lastCreateTime forward.
         */
        public SyncTaskInfo taskInfo;

        public TempTask(String taskKey, int loadType)
        {
            this.taskKey = taskKey;
            this.loadType = loadType;
            this.createTime = System.currentTimeMillis();
            this.lastCreateTime = createTime;
        }

        public String toString()
        {
            return "taskKey:" + taskKey + ",loadType:" + loadType + ",crateTime:" + createTime
                    + ",isCompleted:" + isCompleted + ",needPause:" + needPause + ",state:"
                    + state;
        }
    }

    private String tag = "SyncTaskManager";

    /**
     * Holds one entry per key; createTask replaces entries and cleanAll empties the map.
     */
    private Map<String, TempTask> mData = new HashMap<String, TempTask>();

    /**
     * Stays 0 until the first onStart, which updates it even when the key is unknown.
     */
    private long lastTaskStartTime;

    public static String createKey(String accountUUID, String folderServerId, int loadType)
    {
        // Example: createKey("u1", "INBOX", 1) gives "u1#INBOX#1#" followed by " ==> " and that
        // string's hashCode, so equal inputs always produce equal keys.
        String rstKey = accountUUID + "#" + folderServerId + "#" + loadType + "#";
        rstKey += " ==> " + rstKey.hashCode();
        return rstKey;
    }

    public synchronized SyncTaskInfo createTask(String taskKey, int loadType)
    {

        TempTask temp = mData.get(taskKey);
        // A task can be replaced only when it is absent, stopped or finished; a READY or RUNNING
        // task is kept, and the caller gets an info with isCreated false.
        boolean canCreate = temp == null || temp.state == TempTask.STATE_STOP
                || temp.state == TempTask.STATE_FINISH;

        SyncTaskInfo rstInfo = null;
        // Even when the old task is about to be replaced, its lastCreateTime is moved forward and
        // logged first; the info built here is then overwritten below.
        if (temp != null)
        {
            // 已存在task，更新时间，取回任务详细信息
            temp.lastCreateTime = System.currentTimeMillis();
            rstInfo = new SyncTaskInfo(false, temp.lastCreateTime);
            LogicLog.i(tag,"createTask: " + taskKey + "   时间差: "
                    + (System.currentTimeMillis() - temp.createTime) + " ,info:" + temp.toString());
        }
        if (canCreate)
        {
            TempTask newTemp = new TempTask(taskKey, loadType);
            mData.put(taskKey, newTemp);
            rstInfo = new SyncTaskInfo(canCreate, newTemp.createTime);
            newTemp.taskInfo = rstInfo;
        }

        LogicLog.i(tag,"createTask: " + taskKey + "  ,canCreate: " + canCreate);

        // rstInfo is never null here: a missing entry makes canCreate true, and an existing one
        // fills rstInfo in the branch above.
        rstInfo.taskKey = taskKey;

        return rstInfo;
    }

    /**
     * Drops every entry, so later onFinish calls log NO, isCanAction answers false, and the next
     * createTask for any key builds a new task.
     */
    public synchronized void cleanAll()
    {
        mData.clear();
    }

    /**
     * step2:将任务状态改为正在进行
     */
    public synchronized void onStart(String taskKey)
    {
        // An unknown key is only logged; no entry is created.
        TempTask temp = mData.get(taskKey);
        if (temp != null)
        {
            temp.state = TempTask.STATE_RUNING;
        }
        LogicLog.i(tag,"onStart: " + taskKey + "  " + (temp != null ? temp.toString() : ""));
        this.lastTaskStartTime = System.currentTimeMillis();
    }

    /**
     * 最近一次任务开始的时间
     */
    public long getLastTaskStartTime() {
        return lastTaskStartTime;
    }

    /**
     * step3:将任务更改为已经完成
     *
     * @param info
     */
    public synchronized void onFinish(SyncTaskInfo info)
    {
        // Example: A creates the task at time 100 and gets info 100. B calls createTask at 150
        // while the task runs, gets info 150 and moves lastCreateTime to 150. A's onFinish then
        // logs NO and leaves the task running; only B's call marks it finished.
        TempTask temp = mData.get(info.getTaskKey());
        if (temp != null && info.getLastCreateTime() == temp.lastCreateTime)
        {
            temp.state = TempTask.STATE_FINISH;
            temp.finishTime = System.currentTimeMillis();
            temp.isCompleted = true;
            LogicLog.i(tag,"onFinish: YES " + (temp != null ? temp.toString() : ""));
        }
        else
        {

            LogicLog.i(tag,"onFinish: NO " + " " + (temp != null ? temp.toString() : ""));

        }
        // 任务执行完毕后，不做删除操作
    }

    /**
     * 任务停止操作.
     *
     * @param taskKey
     */
    public synchronized void onStop(String taskKey)
    {
        // Marks the task stopped without removing it, so createTask may replace it and isCanAction
        // answers false for it.
        TempTask temp = mData.get(taskKey);
        if (temp != null)
        {
            temp.state = TempTask.STATE_STOP;
        }
        LogicLog.i(tag,"onStop: " + taskKey + (temp != null));

    }

    /**
     * 在同步过程当中，判断该任务是否可继续执行
     *
     * @param taskKey
     * @return
     */
    public boolean isCanAction(String taskKey)
    {
        // Only the map lookup holds the lock, so a wait in actionPause does not block the
        // manager's other methods. The answer is true only for READY or RUNNING; an unknown key
        // answers false without waiting.
        TempTask temp;
        synchronized (this)
        {
            temp = mData.get(taskKey);
        }
        boolean isCan = false;
        if (temp != null)
        {
            if (temp.state == TempTask.STATE_STOP)
            {
                isCan = false;
            }
            else if (temp.state == TempTask.STATE_FINISH)
            {
                isCan = false;
            }
            else
            {
                isCan = true;
            }
        }
        if (!isCan)
        {

            LogicLog.i(tag,"isCanAction: " + (temp != null ? temp.toString() : ""));
            actionPause(temp);
        }
        return isCan;
    }

    // ------------------------------------------------------------
    // 暂停机制
    // -------------------------------------------------------------

    private void actionPause(TempTask temp)
    {
        // The deadline is read once, so a clearPause during the wait does not end it early. The
        // loop rechecks the clock every 200 ms, and a deadline of 0 skips it. Afterwards the
        // deadline is reset to 0, so the next check does not wait.
        if (temp == null)
        {
            return;
        }
        long nowTime = System.currentTimeMillis();
        long pause = temp.needPause.get();
        while (nowTime < pause)
        { // 还在暂停时间内
            LogicLog.i(tag, "任务被暂停... 倒计时: " + pause);
            SystemClock.sleep(200);
            nowTime = System.currentTimeMillis();
        }

        temp.needPause.set(0);
    }

    public synchronized void clearPause()
    {
        Iterator<Entry<String, TempTask>> iter = mData.entrySet().iterator();
        while (iter.hasNext())
        {
            Map.Entry<String, TempTask> entry = iter.next();
            entry.getValue().needPause.set(0);
        }
    }

    public synchronized void setPause()
    {
        Iterator<Entry<String, TempTask>> iter = mData.entrySet().iterator();
        while (iter.hasNext())
        {
            Map.Entry<String, TempTask> entry = iter.next();
            // Every task in the map gets a deadline 20000 ms from now; tasks created later start
            // at 0 and are not paused. Calling it again moves the deadline out from the new
            // current time.
            entry.getValue().needPause.set(System.currentTimeMillis() + 20 * 1000);
        }
        LogicLog.i(tag,"暂停同步任务");
    }

    public static class SyncTaskInfo {

        /**
         * True only when createTask built a new TempTask for that call.
         */
        private boolean isCreated;
        private long lastCreateTime;
        /**
         * createTask fills this in after construction; it is null for an info built straight
         * through the constructor.
         */
        private String taskKey;


        public SyncTaskInfo(boolean isCreated, long createTime)
        {
            this.isCreated = isCreated;
            this.lastCreateTime = createTime;
        }

        public boolean isCreated()
        {
            return isCreated;
        }

        public long getLastCreateTime()
        {
            return lastCreateTime;
        }

        public String getTaskKey()
        {
            return taskKey;
        }
    }

    /**
     * 停止所有后台的任务执行
     */
    public synchronized void stopAllBackgroundSync()
    {
        Iterator<Entry<String, TempTask>> iter = mData.entrySet().iterator();
        while (iter.hasNext())
        {
            Map.Entry<String, TempTask> entry = iter.next();
            TempTask tempTask = entry.getValue();
            // Tasks with load type 1 or 8 keep their state; every other task is marked stopped
            // whatever its state, including finished ones, and stays in the map.
            if ((tempTask.loadType != 1) && (tempTask.loadType != 8))
            {
                tempTask.state = TempTask.STATE_STOP;
                LogicLog.i(tag,"stopAllBackgroundSync:  " + tempTask.taskKey);
            }
        }
        LogicLog.i(tag,"stopAllBackgroundSync  end ");
    }

    /**
     * 只判断拉取类型 1 和 2 的任务是否正在执行.
     *
     * @param username
     * @param serverId
     * @return
     */
    public synchronized boolean isNoTaskRuninging(String username, String serverId)
    {
        // Looks up keys built with createKey for load types 1 and 2, so it sees only tasks whose
        // keys were made the same way. It returns false as soon as either is READY or RUNNING;
        // absent, stopped or finished all count as idle.
        int[] loadtypes = { 1, 2 };

        for (int loadtype : loadtypes)
        {
            String eKey = createKey(username, serverId, loadtype);
            TempTask temp = mData.get(eKey);
            // 任务为null，可能是:执行完毕了 .不为null ，可能正在执行或没执行
            boolean can = (temp == null)
                    || (temp != null && (temp.state == TempTask.STATE_STOP || temp.state == TempTask.STATE_FINISH));
            if (!can)
            {
                return false;
            }
        }
        return true;
    }

}
