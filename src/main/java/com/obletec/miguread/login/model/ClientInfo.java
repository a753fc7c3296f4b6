package com.obletec.miguread.login.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 鉴权响应中的客户端信息（最新版本），登录后保存供检查更新使用
 */
@Root(name = "ClientInfo", strict = false)
public class ClientInfo {
    private static ClientInfo sLatest;

    @Element(required = false)
    public String version;
    @Element(required = false)
    public String updateUrl;

    public static void parseData(ClientInfo clientInfo) {
        sLatest = clientInfo;
    }

    public static ClientInfo getLatest() {
        return sLatest;
    }
}
