/*
 * Default factory that yields a QR-scan handler and a city-info handler, in that order.
 */
package com.evrerel.universalapp.index.presenter;

import com.evrerel.universalapp.index.BaseBridgeHandler;
import com.evrerel.universalapp.index.model.BridgeInfo;
import com.evrerel.universalapp.index.presenter.bridgehandlers.CityInfoBridgeHandler;
import com.evrerel.universalapp.index.presenter.bridgehandlers.QrScanBridgeHandler;

import java.util.ArrayList;
import java.util.List;

public class DefaultBridgeHandleFactory implements BridgeHandleFactory {

    @Override
    public List<BaseBridgeHandler> createBridgeHandles(BridgeInfo bridgeInfo) {

        List<BaseBridgeHandler> handlerList = new ArrayList<>();
        // Only the QR-scan handler receives the BridgeInfo; the city-info handler uses the
        // one-argument base constructor, so its bridgeInfo stays null.
        handlerList.add(new QrScanBridgeHandler(bridgeInfo));
        handlerList.add(new CityInfoBridgeHandler());
        return handlerList;
    }
}
