/*
 * Contract for producing handlers bound to one BridgeInfo; the manager calls each registered
 * factory once per request and skips a null list.
 */
package com.evrerel.universalapp.index.presenter;

import com.evrerel.universalapp.index.BaseBridgeHandler;
import com.evrerel.universalapp.index.model.BridgeInfo;

import java.util.List;

public interface BridgeHandleFactory {
     List<BaseBridgeHandler> createBridgeHandles(BridgeInfo bridgeInfo);
}
