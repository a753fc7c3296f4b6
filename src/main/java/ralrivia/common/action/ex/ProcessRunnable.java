/*
 * Runs an IProcessDataAction on CommonThreadPool and delivers its progress reports and its final
 * result to a second IProcessDataAction on the thread that created the object. Each report and the
 * final return go through sendMessage, which parks the objects in maps under random UUID keys and
 * posts only the keys to myHandler. The handler looks the objects up, removes them and calls the
 * UI action. The final message then tears everything down, as cancel does at any time.
 */
package ralrivia.common.action.ex;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import ralrivia.common.CommonThreadPool;

import java.util.HashMap;
import java.util.UUID;

/**
 * 携带进度更新的Runnable<br></> 1、在终端线程中执行 {@link IProcessDataAction}
 * 2、执行完成后回调 {@link ProcessRunnable#mUIAction}<br></>
 */
public final class ProcessRunnable {
    public static final String KEY_RESULT = "result";
    private static final String KEY_IS_PROCESS = "isprocess";
    private static final String KEY_ACTION_CODE = "actioncode";
    private static final String KEY_PROCESS = "process";
    private static final int TYPE_SINGLE = 1;
    private static final int TYPE_ACTION = 3;
    private static final int TYPE_MULTI_THREAD = 4;
    private int mType = 1;
    Runnable run;
    private ProcessChange mProcessChange;

    private IProcessDataAction mRunAction;
    private IProcessDataAction mUIAction;
    private boolean isStop;

    private boolean isDestory;
    private boolean isAutoGC;
    private Object mInitData;
    private int mInitActionCode;

    /**
     * 运行中数据
     */
    private HashMap<String, Object> resultValueMap;
    private HashMap<String, ProcessChange> processValueMap;

    /**
     * Progress reports are sent with isProcess true, with the report's tag as the object and the
     * listener's action code in place of the start code.
     */
    private ProcessChange.IProcessChangeListener processChangeListener = new ProcessChange.IProcessChangeListener() {

        @Override
        public void onChange(int action, @NonNull ProcessChange Change) {
            sendMessage(mType, action, Change.getTag(), Change, true);
        }
    };

    public ProcessRunnable(IProcessDataAction run_action, IProcessDataAction ui_action) {
        mType = TYPE_ACTION;
        this.mRunAction = run_action;
        this.mUIAction = ui_action;
        init();
    }

    private void init() {
        resultValueMap = new HashMap<String, Object>();
        processValueMap = new HashMap<String, ProcessChange>();
        run = new Runnable() {

            @Override
            public void run() {
                Object o = null;
                try {
                    Thread mCurrentThread = Thread.currentThread();
                    String mCurrentName = mCurrentThread.getName();
                    // The action receives the data and code given to startAction plus the shared
                    // ProcessChange for progress; the thread name is restored afterwards in case
                    // the action renamed it.
                    o = mRunAction.execute(mInitData,mInitActionCode, mProcessChange);
                    mCurrentThread.setName(mCurrentName);
                } catch (Exception e) {
                }
                // An exception from the action is swallowed and o stays null, so the UI action
                // still gets a final call with a null result.
                sendMessage(mType, mInitActionCode, o, null, false);
            }
        };
        mProcessChange = new ProcessChange();
        mProcessChange.setProcessChangeListener(processChangeListener);
    }

    private void setResultData(String key, Object value) {
        if (resultValueMap == null) {
            return;
        }
        if (resultValueMap.containsKey(key)) {
            resultValueMap.remove(key);
        }
        resultValueMap.put(key, value);
    }

    private void setProcessChangeData(String key, ProcessChange value) {
        if (processValueMap == null) {
            return;
        }
        if (processValueMap.containsKey(key)) {
            processValueMap.remove(key);
        }
        processValueMap.put(key, value);
    }

    /**
     * Created with the no-argument Handler, so it binds to the Looper of the constructing thread,
     * where the UI action therefore runs.
     */
    Handler myHandler = new Handler() {
        @Override
        public synchronized void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == TYPE_ACTION && !isDestory && !isStop) {
                Object obj = resultValueMap.get(msg.getData().getString(KEY_RESULT));
                int mCode = msg.getData().getInt(KEY_ACTION_CODE);
                ProcessChange mChange = processValueMap.get(msg.getData().getString(KEY_PROCESS));
                boolean isPro = msg.getData().getBoolean(KEY_IS_PROCESS, false);
                // A final message gets ProcessChange.max() tagged with the result, so the UI
                // action sees 1 of 1, while a progress message keeps the reported snapshot; a
                // return of R with code 5 calls execute(R, 5, max tagged R) and then destroys.
                if (!isPro) {
                    mChange = ProcessChange.max();
                    mChange.setTag(obj);
                }
                resultValueMap.remove(msg.getData().get(KEY_RESULT));
                processValueMap.remove(msg.getData().get(KEY_PROCESS));
                mUIAction.execute(obj, mCode, mChange);
                if (!isPro) {
                    destroy();
                }
            }
        }

    };

    private synchronized void sendMessage(int what, int CODE, Object obj, ProcessChange Change, boolean isProcess) {
        if (!isDestory && !isStop) {
            Message msg = Message.obtain();
            msg.what = what;
            Bundle data = new Bundle();
            // The Bundle carries only the two UUID keys, the code and the flag, so any object,
            // including null, can pass this way; fresh keys keep overlapping messages from
            // overwriting each other's entries.
            String key = UUID.randomUUID().toString();
            String keychange = UUID.randomUUID().toString();
            setResultData(key, obj);
            setProcessChangeData(keychange, Change);
            data.putString(KEY_RESULT, key);
            data.putString(KEY_PROCESS, keychange);
            data.putInt(KEY_ACTION_CODE, CODE);
            data.putBoolean(KEY_IS_PROCESS, isProcess);
            msg.setData(data);
            myHandler.sendMessage(msg);
        }
    }

    public void startAction(){
        startAction(-1,null);
    }
    /**
     * 执行
     *
     * @param initData
     */
    public void startAction(int actionCode,Object initData) {
        mInitActionCode=actionCode;
        mInitData=initData;

        CommonThreadPool.getInstance().submit(run);
    }

    public void setAutoGC(boolean isAutoGC) {
        this.isAutoGC = isAutoGC;
    }

    /**
     * Sets the flag first, so sendMessage and handleMessage ignore anything later, then clears
     * queued messages and drops the references, including the runnable and both actions.
     */
    private void destroy() {
        isDestory = true;
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }

        if (resultValueMap != null) {
            resultValueMap.clear();
            resultValueMap = null;
        }
        if (processValueMap != null) {
            processValueMap.clear();
            processValueMap = null;
        }
        if (mProcessChange != null) {
            mProcessChange.destory();
        }
        mProcessChange = null;
        run = null;
        processChangeListener = null;
        mInitData=null;
        mRunAction = null;
        mUIAction = null;
        if (isAutoGC) {
            System.gc();
        }
    }

    /**
     * Stops delivery at once, even while the worker is still running; its later reports and result
     * are discarded by the isStop and isDestory checks.
     */
    public void cancel() {
        isStop = true;
        destroy();
    }
}
