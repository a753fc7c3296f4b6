package com.obletec.mgsdk.network.base;

/**
 * 代理类型
 */
public enum CM_ProxyType
{
    /**
     * wifi
     */
    WIFI,

    /**
     * 中国移动的cmwap节点
     */
    MOBILE_WAP,

    /**
     * 中国移动的cmnet节点
     */
    MOBILE_NET,

    /**
     * 其他的联网方式
     */
    OTHER_NETWORKS,

    /**
     * 未知联网类型，缺省的时候
     */
    UNKNOWN;
}
