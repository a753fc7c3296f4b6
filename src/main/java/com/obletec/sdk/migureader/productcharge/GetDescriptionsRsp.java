/*
 * Holds a parsed GetDescriptionsRsp reply. It has a ParameterList of GetDescriptionParameter
 * key/value entries and an optional BindSceneInfo element. Neither is required, so each is null
 * when its element is absent.
 */
package com.obletec.sdk.migureader.productcharge;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Description: 获取描述信息的出参入口类
 */
@Root(name = "GetDescriptionsRsp", strict = false)
public class GetDescriptionsRsp {
    @ElementList(name = "ParameterList", required = false)
    public List<GetDescriptionParameter> parameterList;
    @Element(name = "BindSceneInfo", required = false)
    public BindSceneInfo mBindSceneInfo;

    public List<GetDescriptionParameter> getParameterList() {
        return parameterList;
    }

    public void setParameterList(List<GetDescriptionParameter> parameterList) {
        this.parameterList = parameterList;
    }

}
