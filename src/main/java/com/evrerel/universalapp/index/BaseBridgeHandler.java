/*
 * Base for JS bridge handlers that pairs each handler with the name it is registered under and a
 * BridgeInfo carrying the host Activity and web view.
 */
package com.evrerel.universalapp.index;

import com.evrerel.universalapp.index.model.BridgeInfo;
import com.github.lzyzsd.jsbridge.BridgeHandler;

public abstract class BaseBridgeHandler implements BridgeHandler {
    public  String handleKeyName;
    public BridgeInfo bridgeInfo;

    public BaseBridgeHandler(String handleKeyName,BridgeInfo bridgeInfo) {
        this.handleKeyName = handleKeyName;
        this.bridgeInfo=bridgeInfo;
    }

    /**
     * This constructor leaves bridgeInfo null, so a subclass built this way must not read it
     * unless it is set later.
     */
    public BaseBridgeHandler(String handleKeyName) {
        this.handleKeyName = handleKeyName;
    }

    public BridgeInfo getBridgeInfo() {
        return bridgeInfo;
    }

    public void setBridgeInfo(BridgeInfo bridgeInfo) {
        this.bridgeInfo = bridgeInfo;
    }

    public String getHandleKeyName() {
        return handleKeyName;
    }

    public void setHandleKeyName(String handleKeyName) {
        this.handleKeyName = handleKeyName;
    }

}
