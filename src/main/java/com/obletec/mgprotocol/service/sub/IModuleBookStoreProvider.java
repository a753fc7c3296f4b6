/*
 * Book-store module contract adding one call that takes NodeInfo channel entries and the id of the
 * page to update.
 */
package com.obletec.mgprotocol.service.sub;

import com.obletec.mgprotocol.model.NodeInfo;
import com.obletec.mgprotocol.service.IModuleProvider;

import java.util.List;

public interface IModuleBookStoreProvider extends IModuleProvider {

    /**
     * 更新频道布局信息
     *
     * @param nodeInfoList
     * @param updatePageId
     */
    void updateChannel(List<NodeInfo> nodeInfoList, String updatePageId);
}
