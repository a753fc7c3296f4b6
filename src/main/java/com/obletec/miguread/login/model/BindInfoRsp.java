package com.obletec.miguread.login.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 鉴权结果码4401（账号需绑定）时的响应
 */
@Root(name = "Response", strict = false)
public class BindInfoRsp {
    @Element(required = false)
    public String bindInfo;
}
