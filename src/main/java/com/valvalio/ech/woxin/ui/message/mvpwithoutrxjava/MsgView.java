package com.valvalio.ech.woxin.ui.message.mvpwithoutrxjava;

import java.util.List;

/**
 * onFail takes errorMsg before type, the reverse of MsgModelListener.onFail.
 */
public interface MsgView {
    void onSuccess(int type, String result);
    void onFail(String errorMsg, int type);
    void loadView(List<com.valvalio.ech.woxin.db.dao.localdb.Message> messages,int type,int unReadNum);
    // type=1,2,3 , loadState=0--加载转圈，1--取消转圈，2--网络不给力 3--没有跟多消息
    void loadingState(int type, int loadState);
}
