/*
 * Runs registered tasks on a background java.util.Timer. start schedules a Check that fires once
 * per interval. Each firing walks the task list and asks each task's execute rule and optional
 * not-execute rule whether the current moment is a run time. It calls execute when the task is
 * enabled and either always runs or still has runs left. Last run times live in Check's map keyed
 * by task and are fed back to the rules on the next pass. setInteral must be called before start,
 * and with auto-dispose on, tasks whose run count is used up are dropped after each pass.
 */
package com.zenneto.task.monitor;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能描述：
 * 任务监视器实现类
 */
public class TaskMonitor {

    private Timer timer;
    /**
     * 任务列表
     */
    private List<ITask> mTaskList = new ArrayList<>();
    /**
     * A new Check instance is scheduled on every start() and takes over the last-run times held
     * by the previous one.
     */
    private Check mCheck = new Check();

    //检查间隔 单位为毫秒
    long interal;

    /**
     * 是否自动清理已执行完，或无效的任务
     */
    boolean isAutoDispose;

    /**
     * 是否开启调试模式
     */
    boolean isDebugModel;

    /**
     * Rejects null tasks and tasks without settings, because every check reads the setting with no
     * null guard. Duplicates are not filtered, so a task added twice is checked twice per pass.
     */
    public boolean addTask(ITask task) {
        if (task == null || task.getTaskSetting() == null)
            return false;
        mTaskList.add(task);
        return true;
    }

    public void start() {
        // Waits 1000 ms before the first check.
        start(1000);
    }

    /**
     * A negative delay is clamped to 0. The period comes from getInteral, so setInteral must have
     * stored a positive value first, because Timer.schedule throws IllegalArgumentException for a
     * period of zero or less.
     */
    public void start(int startDelay) {
        //开始 延时时间
        if (startDelay < 0)
            startDelay = 0;
        // Cancelling the old timer stops its schedule, so a restart does not leave two Check tasks
        // firing.
        if (timer != null)
            timer.cancel();
        // A TimerTask can be scheduled only once, so each start needs a fresh Check. Copying the
        // previous map keeps last run times, so interval rules such as TimeTickSpan do not treat
        // every task as due again at once.
        Check previous = mCheck;
        mCheck = new Check();
        // The previous map is null after destroy; in that case the new Check keeps its own empty
        // map.
        if (previous.mTaskMapping != null)
            mCheck.mTaskMapping = previous.mTaskMapping;
        // A cancelled Timer cannot schedule again, so every start creates a new one.
        timer = new Timer("TaskMonitor_Timer");
        //每隔 Interal 毫秒，检查任务状态
        timer.schedule(mCheck, startDelay, getInteral());
    }

    public void stop() {
        if (timer != null) timer.cancel();
    }

    /**
     * Stops the timer and empties both the last-run map and the task list. A later start still
     * works, with an empty map, but tasks must be added again.
     */
    public void destroy() {
        stop();
        mCheck.destroy();
        mTaskList.clear();
        timer = null;
    }

    public long getInteral() {
        return this.interal;
    }

    public void setInteral(long interal) {
        // Takes seconds and stores milliseconds: setInteral(5) makes getInteral return 5000, the
        // period that start uses.
        this.interal = interal * 1000;
    }

    public boolean isAutoDispose() {
        return this.isAutoDispose;
    }

    public void setAutoDispose(boolean autoDispose) {
        this.isAutoDispose = autoDispose;
    }

    public boolean isDebugModel() {
        return isDebugModel;
    }

    public void setDebugModel(boolean debugModel) {
        isDebugModel = debugModel;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it are seen by the next
     * check.
     */
    public List<ITask> getTaskList() {
        return mTaskList;
    }

    /**
     * One timer tick: it picks the tasks that are due, runs them on the timer thread, records when
     * they ran and, with auto-dispose, removes the exhausted ones.
     */
    class Check extends TimerTask {
        /**
         * 准备需要清理的任务
         */
        @NonNull
        List<ITask> mDisposeList = new ArrayList<>();

        /**
         * 任务和对应的时间映射
         */
        private HashMap<ITask, Calendar> mTaskMapping = new HashMap<>();

        public Check() {
        }

        @Override
        public void run() {
            // One timestamp per pass: every task in this pass is judged against, and stamped with,
            // this same Calendar instance.
            @NonNull Calendar nowTime = getNowTime();

            // Each setting's execute rule is called without a null check, so every task needs one.
            // The not-execute rule may be null, and then it never blocks a run.
            for (int i = 0; i < mTaskList.size(); i++) {
                ITask task = mTaskList.get(i);
                //执行次数
                int executeCount = task.getTaskSetting().getExecuteCount();
                //获取任务最后执行时间
                Calendar lastExecuteTaskTime = getTaskLastExcuteTime(task);

                //任务执行时间
                boolean isActionTime = task.getTaskSetting().getExecuteTimeRule().isActionTime(nowTime, lastExecuteTaskTime, true);
                //任务不执行时间 满足条件,则不执行 否之执行任务
                boolean notExecuteDateAction = (task.getTaskSetting().getNotExecuteTimeRule() != null) && task.getTaskSetting().getNotExecuteTimeRule().isActionTime(nowTime, lastExecuteTaskTime, false);
                //如果任务可用&&（总是执行||有任务可执行次数）&& 存在任务可执行时间 &&不满足任务不可执行时间的条件
                if (task.getTaskSetting().isEnable() && (task.getTaskSetting().isAlwayExecute() || executeCount > 0) && isActionTime && !notExecuteDateAction) {
                    // execute runs synchronously on the timer thread, so a slow task delays the
                    // rest of this pass and the next tick.
                    task.execute();
                    //更新任务最后执行时间
                    UpdateTaskExcuteTime(task, nowTime);
                    // The count drops even for always-execute tasks, where it does not affect
                    // eligibility and may go below zero. Example: a task with count 2 that does
                    // not always run is left with 1, then 0, and is skipped after that.
                    --executeCount;//任务可执行次数减一
                    task.getTaskSetting().setExecuteCount(executeCount);
                    // Only count-limited tasks now at 0 or below are queued. They are removed
                    // after the loop so the list indices do not shift during the pass.
                    if (isAutoDispose && !task.getTaskSetting().isAlwayExecute() && executeCount < 1) {
                        mDisposeList.add(task);
                    }
                }
            }

            //清理释放状态为可执行次数小于1次的任务
            if (isAutoDispose) {
                // Removal goes through the task's equals, so one queued entry removes the first
                // equal task in the list.
                for (int i = 0; i < mDisposeList.size(); i++) {
                    ITask disposeTask = mDisposeList.get(i);
                    mTaskList.remove(disposeTask);
                }
                mDisposeList.clear();
            }

        }

        /**
         * 更新任务最后执行时间
         *
         * @param task    任务
         * @param nowTime 当前时间
         */
        private void UpdateTaskExcuteTime(ITask task, Calendar nowTime) {
            // Stores nowTime as the task's last run, replacing any earlier entry. Map lookups
            // depend on the task's equals and hashCode.
            if (mTaskMapping.containsKey(task))
                mTaskMapping.remove(task);
            mTaskMapping.put(task, nowTime);
        }

        /**
         * 获取任务的最后执行时间
         *
         * @param task 任务
         * @return 返回任务最后执行时间 ，如果未执行过则返回null
         */
        private Calendar getTaskLastExcuteTime(ITask task) {
            // Returns null for a task with no recorded run; TimeTickSpan treats null as due at
            // once.
            if (mTaskMapping.containsKey(task))
                return mTaskMapping.get(task);
            else
                return null;
        }

        @NonNull
        private Calendar getNowTime() {
            return new GregorianCalendar();
        }

        //提供外部调用
        public void destroy() {
            // Leaving the map null is why start checks the previous map for null before copying
            // it.
            mTaskMapping.clear();
            mTaskMapping = null;
        }
    }


}
