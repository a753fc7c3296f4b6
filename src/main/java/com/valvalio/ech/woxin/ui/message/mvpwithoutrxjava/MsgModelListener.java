package com.valvalio.ech.woxin.ui.message.mvpwithoutrxjava;

import java.util.List;

/**
 * Callbacks for type 1, 2 or 3. setData arrives on the UI thread.
 */
public interface MsgModelListener {
    void onSuccess(int type, String result);
    void onFail(int type, String errorMsg);
    void setData(List<com.valvalio.ech.woxin.db.dao.localdb.Message> messages, int type, int unReadNum);
}
