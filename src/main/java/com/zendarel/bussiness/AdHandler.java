/*
 * A Handler that runs one ad unit's lifecycle as a chain of queued messages. Each sendMsg first
 * records the status that its message code implies and then queues the message. When the message
 * arrives on the handler's looper, handleMessage passes it to the AdHandlerListener method for
 * that code. The status is read and written under the object lock, and exit is final: setStatus
 * refuses any later change and sendMsg drops every later message. If a listener callback throws,
 * the status becomes end and the error is sent to CatchLog with the ad unit id.
 */
package com.zendarel.bussiness;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zendarel.utils.CatchLog;
import com.zendarel.utils.Logger;

public class AdHandler extends Handler {
    public interface AdHandlerListener {
        void procMsgRequest(Message msg);
        void procMsgResponse();
        void procMsgShow();
        void procMsgTimeout(Message msg);
        void procMsgEnd(Message msg);
        void procMsgExit();
    }

    public enum Priority{
        max,
        normal,
        min
    }

    /**
     * MSG_INIT, MSG_CLEAR_MSG and MSG_AD_DESTROY have no case in handleMessage, so they reach no
     * listener method. MSG_INIT still sets the status to init when sent.
     */
    public static final int MSG_INIT = 0x00;
    public static final int MSG_REQUEST = 0x01;
    public static final int MSG_RESPONSE = 0x02;
    public static final int MSG_SHOW = 0x03;
    public static final int MSG_PAGE_TIMEOUT = 0x04;
    public static final int MSG_END = 0x05;
    public static final int MSG_CLEAR_MSG = 0x06;
    public static final int MSG_EXIT = 0x07;
    public static final int MSG_AD_DESTROY = 0x08;

    /**
     * Guarded by the synchronized setStatus and getStatus, so callers on other threads see the
     * latest value.
     */
    private AdEnum.Status mStatus = AdEnum.Status.init;
    private AdHandlerListener mListener;
    private String mAdUnitId = "";

    /**
     * The looper decides which thread runs handleMessage and therefore every listener callback.
     */
    public AdHandler(Looper looper, AdHandlerListener listener, String adUnitId){
        super(looper);
        mListener = listener;
        mAdUnitId = adUnitId;
    }

    /**
     * 设置状态
     * @param status
     */
    public synchronized void setStatus(AdEnum.Status status){
        // Both values are logged before the exit check, so a refused change still shows up in the
        // log.
        Logger.d("Ad_Android_SDK", "setStatus: pre="+mStatus+", cur="+status);
        Logger.writeLog(null, "setStatus: pre="+mStatus+", cur="+status, 2);
        // Exit is terminal. For example, setStatus(end) after setStatus(exit) leaves the status at
        // exit.
        if(mStatus == AdEnum.Status.exit){
            Logger.w("Ad_Android_SDK", "Invalid setting of ad status, current status is already exit!");
            return;
        }

        mStatus = status;
    }

    /**
     * 获取状态
     * @return
     */
    public synchronized AdEnum.Status getStatus(){
        return mStatus;
    }

    /**
     * Uses normal priority with no delay, so the message is queued behind any that are already
     * pending.
     */
    public void sendMsg(int what){
        sendMsg(obtainMessage(what), Priority.normal, 0);
    }

    /**
     * The int travels in Message.arg1 for the listener to read.
     */
    public void sendMsg(int what, int arg1){
        sendMsg(obtainMessage(what, arg1), Priority.normal, 0);
    }

    public void sendMsg(Message message, int delayMillis){
        sendMsg(message, Priority.normal, delayMillis);
    }

    protected void sendMsg(Message message, Priority priority, int delayMillis){
        // This check runs before the status update below, so once exit is set no code, MSG_EXIT
        // included, can be queued or change state.
        if(getStatus() == AdEnum.Status.exit) {
            Logger.w_dev("Ad_Android_SDK", "Ad status is exit, invalid request!");
            return;
        }

        // The status changes when a message is sent, not when it is handled. For example,
        // sendMsg(show, 3000) reports show from getStatus at once, three seconds before
        // procMsgShow runs. MSG_PAGE_TIMEOUT, MSG_CLEAR_MSG and MSG_AD_DESTROY leave the status as
        // it is.
        int msgType = message.what;
        switch(msgType){
            case MSG_INIT:
                setStatus(AdEnum.Status.init);
                break;
            case MSG_REQUEST:
                setStatus(AdEnum.Status.request);
                break;
            case MSG_RESPONSE:
                setStatus(AdEnum.Status.response);
                break;
            case MSG_SHOW:
                setStatus(AdEnum.Status.show);
                break;
            case MSG_EXIT:
                setStatus(AdEnum.Status.exit);
                break;
            case MSG_END:
                setStatus(AdEnum.Status.end);
                break;
        }

        // Max priority jumps ahead of every pending message and ignores delayMillis.
        if(Priority.max == priority){
            sendMessageAtFrontOfQueue(message);
        }else{
            sendMessageDelayed(message, delayMillis);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch(msg.what){
                case MSG_REQUEST:
                    mListener.procMsgRequest(msg);
                    break;
                case MSG_RESPONSE:
                    mListener.procMsgResponse();
                    break;
                case MSG_SHOW:
                    mListener.procMsgShow();
                    break;
                case MSG_PAGE_TIMEOUT:
                    mListener.procMsgTimeout(msg);
                    break;
                case MSG_END:
                    mListener.procMsgEnd(msg);
                    break;
                case MSG_EXIT:
                    mListener.procMsgExit();
                    break;
            }
        }catch (Exception ex){
            // Any exception from a listener is caught here, so the looper thread keeps running. If
            // the status is already exit, setStatus keeps it at exit.
            setStatus(AdEnum.Status.end);
            ex.printStackTrace();
            CatchLog.sendLog(1, ex.getMessage(), mAdUnitId);
        }
    }

}
