/*
 * Process-wide registry that collects BridgeHandleFactory instances and merges the handlers each
 * one produces for a given BridgeInfo.
 */
package com.evrerel.universalapp.index.presenter;

import com.evrerel.universalapp.index.BaseBridgeHandler;
import com.evrerel.universalapp.index.model.BridgeInfo;

import java.util.ArrayList;
import java.util.List;

public class BridgeHandleManager implements BridgeHandleUseCase {

    private List<BridgeHandleFactory> factories = new ArrayList<>();

    private static BridgeHandleManager instance;

    /**
     * Created lazily on first call; the synchronized recheck keeps two first callers from each
     * creating an instance.
     */
    public static BridgeHandleManager getInstance() {
        if (instance == null) {
            synchronized (BridgeHandleManager.class) {
                if (instance == null) {
                    instance = new BridgeHandleManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void registerFactory(BridgeHandleFactory factory) {
        // A null factory is ignored and an equal one is skipped, so registering the same factory
        // twice does not double its handlers.
        if (factory == null) {
            return;
        }
        if (!factories.contains(factory)) {
            factories.add(factory);
        }
    }

    @Override
    public List<BaseBridgeHandler> getNewBridgeHandles(BridgeInfo bridgeInfo) {
        List<BaseBridgeHandler> handlerList = new ArrayList<>();

        for (BridgeHandleFactory handleFactory : factories) {
            List<BaseBridgeHandler> hs = handleFactory.createBridgeHandles(bridgeInfo);
            if (hs != null) {
                handlerList.addAll(hs);
            }
        }
        return handlerList;
    }

}
