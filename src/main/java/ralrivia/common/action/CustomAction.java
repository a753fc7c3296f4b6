/*
 * Runs one IDataAction and then its completion action by wrapping both in a CustomRunnable, whose
 * own handler delivers the completion. The flag chooses where the wrapped runnable runs: posted to
 * a Handler bound to the current thread's Looper, or on a new plain Thread.
 */
package ralrivia.common.action;

import android.os.Handler;
import android.support.annotation.NonNull;

import ralrivia.common.IDataAction;

/**
 * 可自定义执行线程的Action<br/>
 * 自定义Runnable，该Runnable在执行mAction时为给定的线程中执行，在执行mCompleteAction时视情况是否转给UI线程执行<br/>
 */
public class CustomAction implements IDataAction {

    IDataAction mAction = null;
    IDataAction mCompleteAction = null;
    Thread mThread;
    Handler mHandler;
    boolean mUseUI = false;

    public CustomAction(IDataAction action, IDataAction completeTask) {
        mAction = action;
        mCompleteAction = completeTask;
    }

    /**
     * @param runAction     执行中的任务
     * @param completeTask  执行完成的任务
     * @param isComplete2UI 是否在UI线程中执行
     */
    public CustomAction(IDataAction runAction, IDataAction completeTask, boolean isComplete2UI) {
        mAction = runAction;
        mCompleteAction = completeTask;
        mUseUI = isComplete2UI;
    }

    @NonNull
    @Override
    public Object execute(Object arg, int actionCode) {
        CustomRunnable run = new CustomRunnable(mAction, mCompleteAction);
        if (mUseUI) {
            mHandler = new Handler();
            mHandler.post(run);
        } else {
            mThread = new Thread(run);
            mThread.start();
        }
        // The return value is always 0; the action's result reaches only the completion action.
        return 0;
    }
}
