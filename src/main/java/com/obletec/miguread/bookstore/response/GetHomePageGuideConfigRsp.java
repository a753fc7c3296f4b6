package com.obletec.miguread.bookstore.response;

import com.obletec.mgprotocol.model.NodeInfo;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 书城首页频道（顶部标签）配置
 */
@Root(strict = false)
public class GetHomePageGuideConfigRsp {

    @ElementList(name = "nodeInfoList", required = false)
    private List<NodeInfo> nodeInfoList;

    public List<NodeInfo> getNodeInfoList() {
        return nodeInfoList;
    }

    public void setNodeInfoList(List<NodeInfo> nodeInfoList) {
        this.nodeInfoList = nodeInfoList;
    }
}
