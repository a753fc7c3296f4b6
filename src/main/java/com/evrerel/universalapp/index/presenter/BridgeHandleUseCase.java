/*
 * Interface implemented by BridgeHandleManager: register factories, then request a fresh merged
 * handler list for each BridgeInfo.
 */
package com.evrerel.universalapp.index.presenter;

import com.evrerel.universalapp.index.BaseBridgeHandler;
import com.evrerel.universalapp.index.model.BridgeInfo;

import java.util.List;

public interface BridgeHandleUseCase {

    void registerFactory(BridgeHandleFactory factory);

    List<BaseBridgeHandler> getNewBridgeHandles(BridgeInfo bridgeInfo);
}
