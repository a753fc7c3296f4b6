package com.valvalio.ech.woxin.ui.message.mvpwithoutrxjava;

import android.content.Context;

import java.util.List;

/**
 * Ties MsgView to MsgModelImpl. Build it on the main thread, because the model creates its
 * response Handler there.
 */
public class MsgPresenterImpl implements MsgModelListener,MsgPresenter{
    private MsgView mView;
    private MsgModelImpl msgModelImpl;
    public MsgPresenterImpl(MsgView mView,Context context) {
        this.mView=mView;
        msgModelImpl = new MsgModelImpl(this,context);
    }
    @Override
    public void loadMsg(int type,boolean isFormServer) {
        // Shows the spinner (0). onSuccess or onFail clears it with 1.
        mView.loadingState(type,0);
        switch (type){
            case 1:
                msgModelImpl.getGgInfo(isFormServer);
                break;
            case 2:
                msgModelImpl.getActInfo(isFormServer);
                break;
            case 3:
                msgModelImpl.getMsgInfo(isFormServer);
                break;
            default:
                break;
        }
    }

    @Override
    public void upDateMsg(int type, List<com.valvalio.ech.woxin.db.dao.localdb.Message> messages) {
        if (null == messages || messages.isEmpty()) {
            return;
        }
        msgModelImpl.updateDb(type, messages);
    }

    @Override
    public void setData(List<com.valvalio.ech.woxin.db.dao.localdb.Message> messages, int type, int unReadNum) {
        if (null == messages || messages.isEmpty()) {
            // An empty or null result shows state 3 instead of the list.
            mView.loadingState(type,3);
        } else {
            mView.loadView(messages, type, unReadNum);
        }
    }

    /**
     * Call when the screen goes away, so the db thread can stop.
     */
    public void stop() {
        msgModelImpl.quitThread();
    }

    @Override
    public void onSuccess(int type, String result) {
        mView.onSuccess(type, result);
        mView.loadingState(type,1);
    }

    @Override
    public void onFail(int type, String errorMsg) {
        mView.onFail(errorMsg, type);
        mView.loadingState(type,1);
    }
}
