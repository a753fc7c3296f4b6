package com.valvalio.ech.woxin.ui.message.mvpwithoutrxjava;

import java.util.List;

/**
 * type is 1, 2 or 3. upDateMsg ignores null or empty lists.
 */
public interface MsgPresenter {
    void loadMsg(int type,boolean isFormServer);
    void upDateMsg(int type, List<com.valvalio.ech.woxin.db.dao.localdb.Message> messages);
}
