/*
 * Measures elapsed wall-clock time across the named steps of a task and formats the result for the
 * point log. A watcher comes from newWatcher, and reset records the start time. Each addStep call
 * records the milliseconds since the previous step, both into a text buffer and into a map keyed
 * by the step name's hash. toLogString puts the optional name and the total span in front of that
 * text, with asterisks once the total passes a threshold. printLog hands the result to LogUtil.
 */
package ralrivia.common;

import android.util.SparseArray;

import ralrivia.utils.LogUtil;
import ralrivia.utils.ThreadUtil;

/**
 * 时间步骤观察者
 */

public class PointStepWatcher {
    /** 是否显示纳米 */
    private static final boolean isNanoTime = false;
    /** 时间数量数组 */
    static long     nums[]     = { 10000, 5000, 3000, 500 };
    /** 时间标签数组 */
    static String[] tagArra = {"***** ","**** ","*** ","** "};

    private volatile long                 start;
    private volatile long                 stepTime;
    private volatile long lastDif;
    /**
     * Created on the first step and never cleared by reset, so durations recorded before a reset
     * stay readable through getTime.
     */
    private volatile SparseArray<Long> stepTimeMap; // 第一级hash
    private volatile String               name;
    private volatile StringBuilder        sb;

    private PointStepWatcher() {
        this.reset();
    }

    private PointStepWatcher(String name) {
        this.reset();

        this.name = name;
    }

    public static PointStepWatcher newWatcher() {
        return new PointStepWatcher();
    }

    public static PointStepWatcher newWatcher(String name) {
        return new PointStepWatcher(name);
    }



    public void setName(String name) {
        this.name = name;
    }

    /**
     * Restarts both the start clock and the step clock and empties the text buffer. lastDif and
     * the step map keep their old values.
     */
    public void reset() {
        start = getNow();
        stepTime = start;
        sb = new StringBuilder();
    }

    public long addStep(String stepName) {
        return addStep(stepName, ", ");
    }

    public PointStepWatcher addStep2(String stepName) {
        addStep(stepName, ", ");
        return this;
    }

    public long addStepln(String stepName) {
        return addStep(stepName, "\n");
    }

    /**
     * Each duration is measured from the previous step, not from the start. For example, steps at
     * 100 ms and 250 ms after start record 100 and 150. Synchronized so concurrent steps do not
     * interleave buffer text or clock updates.
     */
    private synchronized long addStep(String stepName, String separator) {
        long now = getNow();
        long dif = now - stepTime;
        sb.append(stepName + ":" + dif + separator);
        stepTime = now;

        // 保存时间到hash
        if (stepTimeMap == null) stepTimeMap = new SparseArray<Long>();
        // Keyed by stepName.hashCode(), so a repeated name, or two names with the same hash,
        // overwrites the earlier duration. A null stepName throws here.
        stepTimeMap.put(stepName.hashCode(), dif);
        lastDif = dif;
        return dif;
    }

    private long getNow() {
        return System.currentTimeMillis();
    }

    /**
     * 获取总共耗时
     * 
     * @return
     */
    public long getTotalCostTime() {
        // Counts only up to the last recorded step, so it is 0 before any step.
        // getCurrentTotalCostTime counts up to now instead.
        return stepTime - start;
    }

    public long getCurrentTotalCostTime(){
        return System.currentTimeMillis() - start;
    }
    
    public long getTotalTimeFromLastStep() {
        return System.currentTimeMillis() - stepTime;
    }

    public long getTime(String stepName) {
        // Returns 0 when no step was ever added or when this name was never recorded.
        return (stepTimeMap != null ? stepTimeMap.get(stepName.hashCode(), (long) 0) : (long) 0);
    }

    public long getLastDif(){
        return lastDif;
    }

    @Override
    public String toString() {
        return sb.toString();
    }

    public synchronized String toLogString() {
        StringBuilder logsb = new StringBuilder();
        if(name != null)
            logsb.append(name);

        getTimeStr(logsb, getTotalCostTime());
        return logsb.append(sb).toString();
    }

    public void printLog() {
        LogUtil.writePointLog(ThreadUtil.getLastMethodInfo(), toLogString());
    }

    public void printLog(String method) {
        LogUtil.writePointLog(method, toLogString());
    }

    /**
     * Takes the first threshold the total meets, scanning from the largest. So 6000 ms gets four
     * asterisks, and anything under 500 ms gets none.
     */
    private static void getTimeStr(StringBuilder sb, long dif) {
        String tag = null;
        for (int i = 0; i < nums.length; i++) {
            if (dif >= nums[i]) {
                tag = tagArra[i];
                break;
            }
        }

        sb.append(" 总时: ");
        if (tag != null)
            sb.append(tag);
        sb.append(dif);
        sb.append(" , ");
    }
}
