/*
 * Carries task progress as a total, a current count and an optional tag, and relays progress
 * reports to one listener. A running action calls publishProgress on a shared instance, which
 * builds a new snapshot object for each report and passes it to the listener with an action code.
 * After destory the instance reports nothing. The setters are protected and the class is final, so
 * only same-package code such as ProcessRunnable can fill them.
 */
package ralrivia.common.action.ex;

import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * 线程任务进度改变
 */
public final class ProcessChange implements Cloneable, Serializable {

    public static final int ACTION_7 = 7;
    public static final int ACTION_OK = -1;
    public static final int ACTION_1 = 1;
    public static final int ACTION_2 = 2;
    public static final int ACTION_3 = 3;
    public static final int ACTION_4 = 4;
    public static final int ACTION_5 = 5;
    public static final int ACTION_6 = 6;
    private long total;
    private long process;
    private Object tag;
    private boolean isDestroy;
    private ProcessChange.IProcessChangeListener mProcessChangeListener;
    private static final long serialVersionUID = 1;

    /**
     * 进度监听器
     */
    public static interface IProcessChangeListener {
        /**
         * 进度监听
         * @param action
         * @param pc
         */
        void onChange(int action, ProcessChange pc);
    }

    /**
     * 返回标记正常的状态（100%）对象
     * @return
     */
    @NonNull
    public static ProcessChange max(){
        // Both values are 1, so process divided by total gives a full 100 percent.
        ProcessChange mChange = new ProcessChange();
        mChange.setProcess(1);
        mChange.setTotal(1);
        return mChange;
    }

    /**
     * 当前进度
     * @return
     */
    public long getProcess() {
        return process;
    }

    protected void setProcess(long process) {
        this.process = process;
    }

    /**
     * 附加消息
     * @return
     */
    public Object getTag() {
        return tag;
    }

    protected void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * 本次总量
     * @return
     */
    public long getTotal() {
        return total;
    }

    protected void setTotal(long total) {
        this.total = total;
    }

    /**
     *  发表进度信息
     * @param total
     * @param current
     * @param action
     * @param tag
     */
    public void publishProgress(long total, long current, int action, Object tag) {
        if(!isDestroy()){
            // A fresh object per report keeps each listener call independent: publishProgress(100,
            // 40, ACTION_1, "x") delivers total 100, process 40 and tag "x" with action 1, and the
            // shared instance itself is left unchanged.
            ProcessChange mChange = new ProcessChange();
            mChange.setTotal(total);
            mChange.setProcess(current);
            mChange.setTag(tag);
            if (mProcessChangeListener != null) {
                mProcessChangeListener.onChange(action, mChange);
            }
        }
    }

    /**
     * 是否已经回收了
     */
    public boolean isDestroy() {
        return isDestroy;
    }

    /**
     * 回收
     */
    protected void destory() {
        // Dropping the listener here silences later reports, alongside the isDestroy check in
        // publishProgress.
        isDestroy = true;
        mProcessChangeListener = null;
        tag = null;
    }

    /**
     * 设置进度监听
     * @param listener
     */
    protected void setProcessChangeListener(
            ProcessChange.IProcessChangeListener listener) {
        mProcessChangeListener = listener;
    }
}
