/*
 * Supplies the H5 bridge handlers for the login module. Each call ignores the BridgeInfo and
 * returns a new list holding one fresh LogoutBridgeHandler.
 */
package com.evrerel.universalapp.login;

import com.evrerel.universalapp.index.BaseBridgeHandler;
import com.evrerel.universalapp.index.model.BridgeInfo;
import com.evrerel.universalapp.index.presenter.BridgeHandleFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供给H5的Bridge接口：退出登录
 */
public class LoginBridgeHandleFactory implements BridgeHandleFactory {
    @Override
    public List<BaseBridgeHandler> createBridgeHandles(BridgeInfo info) {
        List<BaseBridgeHandler> list = new ArrayList<>();
        list.add(new LogoutBridgeHandler());
        return list;
    }
}
