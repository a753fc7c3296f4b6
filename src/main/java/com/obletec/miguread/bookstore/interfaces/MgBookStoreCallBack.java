/*
 * Callback that the book-store provider forwards to for refreshing after login and for channel
 * list updates.
 */
package com.obletec.miguread.bookstore.interfaces;

import com.obletec.mgprotocol.model.NodeInfo;

import java.util.List;

public interface MgBookStoreCallBack {
    void doFreshAfterLogin();

    void updateChannels(List<NodeInfo> nodes, String bottomTag);

}
