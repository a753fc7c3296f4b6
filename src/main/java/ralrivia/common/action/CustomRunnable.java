/*
 * Runs an IDataAction and then, in the mode its constructor picks, does nothing, sends a Message
 * to the caller's Handler, or passes the result to a completion action through its own Handler.
 * startAction stores the business code and submits the runnable to CommonThreadPool; run can also
 * be called directly by any executor or thread.
 */
package ralrivia.common.action;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import ralrivia.common.CommonThreadPool;
import ralrivia.common.IDataAction;
import ralrivia.utils.LogUtil;

/**
 * 自定义Runnable,action中耗时操作不阻塞UI线程
 */
public class CustomRunnable implements Runnable {
    public static final String RESULT_KEY = "result";
    Object mReturnObj;
    IDataAction action;
    IDataAction mCompleteAction;
    Handler handler;
    int handlerCode = -1;
    int mType = 1;
    // Action方法的业务ID,如发短信
    int actionCode;

    /**
     * 无返回消息
     * @param action
     */
    public CustomRunnable(IDataAction action) {
        mType=1;
        this.action = action;
    }

    /**
     *  主动发送Handler消息
     * @param action
     * @param handler
     * @param handlerCode
     */
    public CustomRunnable(IDataAction action,Handler handler,int handlerCode) {
        mType=2;
        this.action = action;
        this.handler = handler;
        this.handlerCode = handlerCode;
    }

    public CustomRunnable(IDataAction action, IDataAction completeAction) {
        mType=3;
        this.action = action;
        this.mCompleteAction = completeAction;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = handlerCode;
        Bundle mBundle = new Bundle();
        try {
            Thread mCurrentThread = Thread.currentThread();
            String mCurrentName = mCurrentThread.getName();
            // An exception from the action is only logged; mReturnObj keeps its previous value
            // (null on a first run) and the message is still sent, so a completion action still
            // runs.
            mReturnObj = this.action.execute(null,actionCode);
            mCurrentThread.setName(mCurrentName);
        } catch (Exception e) {
            LogUtil.e("CustomRunnable", "run异常:" + e.getMessage());
        }
        msg.setData(mBundle);
        sendMessage(mType,msg);
    }

    void sendMessage(int mtype,Message msg){
        switch (mtype){
            case 1:break;//不做任何事情
            case 2://主动发送Handler消息

                if (handler != null)
                {
                    handler.sendMessage(msg);
                }
                break;
            case 3://COmplete转给UI线程
                // what is forced to 0 because handlerCode stays -1 in this mode and myHandler only
                // reacts to 0.
                msg.what=0;
                myHandler.sendMessage(msg);
                break;
        }
    }
    /**
     * Created with the no-argument Handler, so it binds to the Looper of the thread that
     * constructs this runnable; the completion action runs there, not on the worker.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==0){
                mCompleteAction.execute(mReturnObj, 0);
            }
        }
    };


    public void startAction(){
        startAction(-1);
    }

    /**
     * 开始运行
     * @param actionCode Action方法的业务ID,如发短信
     */
    public void startAction(int actionCode) {
        this.actionCode=actionCode;
        CommonThreadPool.getInstance().submit(this);
    }
}
