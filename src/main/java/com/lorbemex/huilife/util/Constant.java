package com.lorbemex.huilife.util;

/**
 * 常量与请求地址.
 */
public class Constant {

    /** 界面从哪里打开 (intent 的键) */
    public static final String FROM_JUMP_PAGE = "fromJumpPage";
    /** FROM_JUMP_PAGE 的值: 从 banner 打开, 从商户列表打开 */
    public static final String BANNER = "banner";
    public static final String MERCHANT = "merchant";

    /** 车票: 选城市与筛选班次的请求码、结果码和回传的键 */
    public static final int CONST_REQUESTCODE_CITY = 2001;
    public static final int CONST_RESULTCODE_CITYSELECT = 2002;
    public static final int CONST_REQUESTCODE_BUS_TICKET_FILTER = 2003;
    public static final int CONST_RESULTCODE_BUS_TICKET_FILTER = 2004;
    public static final String CONST_EXTRA_REGION_CITYCODE = "region_citycode";
    public static final String CONST_EXTRA_REGION_CITYNAME = "region_cityname";
    public static final String CONST_EXTRA_BUS_TICKET_FILTER = "bus_ticket_filter";

    /**
     * 图片等资源的完整地址: 相对路径接在图片服务器 (config.properties 的 imgUrl) 之后, 完整地址原样返回.
     */
    public static String getRequestPath(String path) {
        if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return ClientConstants.socket + path;
    }
}
