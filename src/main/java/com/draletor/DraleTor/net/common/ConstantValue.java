/*
 * Holds the SDK's fixed settings, message-type codes, reply error codes and error texts as static
 * final fields, with no methods and no mutable logic. The settings include the manifest meta-data
 * key, the gate host name, two gate ports in GATE_PORT, the 8-byte header length and the version
 * code. From the city building list onward, each request family uses one value for both its
 * request and success codes. Most families then list numbered error codes with matching
 * description strings, plus one text for an unreadable reply body and one for an unmarked return
 * code. Codes above 0x7FFF need a (short) cast and are stored as negative numbers.
 */
package com.draletor.DraleTor.net.common;

/**
 * 常量集合
 */
public class ConstantValue {
    /**
     * SDK配置
     */
    //用于在mainfest取得开发者的cid
    public static final String META_DATA_KEY = "com.draletor.DraleTor.SDKKEY";
    //gate的域名
    public static final String GATE_ADDRESS = "online.gate.example";
    //gate的端口
    public static final int[] GATE_PORT = {7788, 7789};


    /**
     * 请求返回
     */
    //SoCket数据头长度为8个字节
    public static final int SOCKET_HEADER_LEN = 8;
    //版本号0x6DBA转换成十进制
    public static final short VERSION_CODE = 28090;

    //获取大脚服务器地址
    public static final short MSG_TYPE_GET_BIGFOOT_SERVER_ADDRESS = 0x0001;
    /**
     * Each reply type is its request type plus one: 0x0001 is answered by 0x0002, and the same
     * step holds for every address pair through 0x000b and 0x000c.
     */
    public static final short BACK_MSG_TYPE_GET_BIGFOOT_SERVER_ADDRESS = 0x0002;
    //获取文件存储服务器地址
    public static final short MSG_TYPE_GET_FILESTORE_SERVER_ADDRESS = 0x0003;
    public static final short BACK_MSG_TYPE_GET_FILESTORE_SERVER_ADDRESS = 0x0004;
    //获取地图编辑服务器地址
    public static final short MSG_TYPE_GET_MAPEDIT_SERVER_ADDRESS = 0x0005;
    public static final short BACK_MSG_TYPE_GET_MAPEDIT_SERVER_ADDRESS = 0x0006;
    //获取授权服务器地址
    public static final short MSG_TYPE_GET_AUTH_SERVER_ADDRESS = 0x0007;
    public static final short BACK_MSG_TYPE_GET_AUTH_SERVER_ADDRESS = 0x0008;
    //获取资源服务器地址
    public static final short MSG_TYPE_GET_RESOURCE_SERVER_ADDRESS = 0x0009;
    public static final short BACK_MSG_TYPE_GET_RESOURCE_SERVER_ADDRESS = 0x000a;
    //获取位置服务器地址
    public static final short MSG_TYPE_GET_LOCATION_SERVER_ADDRESS = 0x000b;
    /**
     * These twelve address codes all fit in a short without a cast, unlike the 0xa0xx, 0xb0xx and
     * 0xc0xx codes further down.
     */
    public static final short BACK_MSG_TYPE_GET_LOCATION_SERVER_ADDRESS = 0x000c;
    //获取服务器地址返回出错
    public static final String ADDRESS_BACK_BODY_ERROR = "地址的返回内容异常";
    /**
     * The address family has no numbered error codes of its own; failures are reported only
     * through these two texts, one for the reply body and one for the return code.
     */
    public static final String ADDRESS_BACK_MESSAGE_ERROR = "地址的返回码异常";

    //城市建筑列表请求消息
    public static final short CITY_BUILDING_LIST_REQUEST_MESSAGE = (short) 0xb002;
    //城市建筑列表返回消息成功
    public static final short CITY_BUILDING_LIST_BACK_MESSAGE_SUCCEES = (short) 0xb002;
    //城市建筑列表返回消息出错，授权错误
    public static final short CITY_BUILDING_LIST_BACK_MESSAGE_ERROR_1 = 0x0001;
    /**
     * The numbers 0x0001 to 0x0003 recur with the same description text in several families below,
     * so an error code only has meaning together with the message type it answers.
     */
    public static final String CITY_BUILDING_LIST_BACK_MESSAGE_ERROR_1_DESC = "非法授权";
    //城市建筑列表返回消息出错，未查到结果
    public static final short CITY_BUILDING_LIST_BACK_MESSAGE_ERROR_2 = 0x0002;
    public static final String CITY_BUILDING_LIST_BACK_MESSAGE_ERROR_2_DESC = "未查到结果";
    //城市建筑列表返回消息出错，越界
    public static final short CITY_BUILDING_LIST_BACK_MESSAGE_ERROR_3 = 0x0003;
    /**
     * The city building list stops at 0x0003; unlike the detail and POI families it defines no
     * 0x0004 disabled-resource code.
     */
    public static final String CITY_BUILDING_LIST_BACK_MESSAGE_ERROR_3_DESC = "越界";
    //城市建筑列表 返回消息出错，返回内容异常
    public static final String CITY_BUILDING_LIST_BACK_BODY_ERROR = "城市建筑列表的返回内容异常";
    /**
     * The request and success code 0xb002 is 45058, which the cast stores as 45058 - 65536 =
     * -20478, so a received short compared with the bare literal 0xb002 instead of this constant
     * would never match.
     */
    public static final String CITY_BUILDING_LIST_BACK_MESSAGE_ERROR_DESC = "城市建筑列表的返回码没标记";

    //楼宇建筑详情请求消息
    public static final short BUILDING_DETAIL_REQUEST_MESSAGE = (short) 0xb003;
    //楼宇建筑详情返回消息成功
    public static final short BUILDING_DETAIL_BACK_MESSAGE_SUCCEES = (short) 0xb003;
    //楼宇建筑详情返回消息错误，授权错误
    public static final short BUILDING_DETAIL_BACK_MESSAGE_ERROR_1 = 0x0001;
    /**
     * Building detail shares 0x0001 to 0x0003 and their texts with the city list, and adds 0x0004.
     */
    public static final String BUILDING_DETAIL_BACK_MESSAGE_ERROR_1_DESC = "非法授权";
    //楼宇建筑详情返回消息错误，未查到结果
    public static final short BUILDING_DETAIL_BACK_MESSAGE_ERROR_2 = 0x0002;
    public static final String BUILDING_DETAIL_BACK_MESSAGE_ERROR_2_DESC = "未查到结果";
    //楼宇建筑详情返回消息错误，越界
    public static final short BUILDING_DETAIL_BACK_MESSAGE_ERROR_3 = 0x0003;
    public static final String BUILDING_DETAIL_BACK_MESSAGE_ERROR_3_DESC = "越界";
    //楼宇建筑详情返回消息错误，资源已被禁用
    public static final short BUILDING_DETAIL_BACK_MESSAGE_ERROR_4 = 0x0004;
    public static final String BUILDING_DETAIL_BACK_MESSAGE_ERROR_4_DESC = "资源已被禁用";
    //楼宇建筑详情 返回消息出错，返回内容异常
    public static final String BUILDING_DETAIL_BACK_BODY_ERROR = "建筑详情的返回内容异常";
    /**
     * These two texts name the building detail request, so a shown message still tells which
     * request failed even though the numeric codes are shared.
     */
    public static final String BUILDING_DETAIL_BACK_MESSAGE_ERROR_DESC = "建筑详情的返回码没标记";


    //楼层地图请求消息
    public static final short FLOOR_MAP_REQUEST_MESSAGE = (short) 0xb004;
    //楼层地图返回消息成功
    public static final short FLOOR_MAP_BACK_MESSAGE_SUCCEES = (short) 0xb004;

    //楼层地图返回消息错误，返回内容异常
    public static final String FLOOR_MAP_BACK_BODY_ERROR = "楼层地图的返回内容异常";
    /**
     * Floor map defines no numbered error codes, only these two texts; its code 0xb004 is 45060
     * and is stored as -20476.
     */
    public static final String FLOOR_MAP_BACK_MESSAGE_ERROR_DESC = "楼层地图的返回码没标记";


    //poi城市检索请求消息
    public static final short POI_CITY_SEARCH_REQUEST_MESSAGE = (short) 0xb007;
    //poi城市检索返回消息成功
    public static final short POI_CITY_SEARCH_BACK_MESSAGE_SUCCEES = (short) 0xb007;

    //poi城市检索，返回消息错误，授权错误
    public static final short POI_CITY_SEARCH_BACK_MESSAGE_ERROR_1 = 0x0001;
    /**
     * POI city search, POI building search, POI detail and POI type all use 0x0001 to 0x0004 with
     * identical texts; only their message types 0xb007, 0xb006, 0xb005 and 0xb008 differ.
     */
    public static final String POI_CITY_SEARCH_BACK_MESSAGE_ERROR_1_DESC = "非法授权";
    //poi城市检索，返回消息错误，未查到结果
    public static final short POI_CITY_SEARCH_BACK_MESSAGE_ERROR_2 = 0x0002;
    public static final String POI_CITY_SEARCH_BACK_MESSAGE_ERROR_2_DESC = "未查到结果";
    //poi城市检索，返回消息错误，越界
    public static final short POI_CITY_SEARCH_BACK_MESSAGE_ERROR_3 = 0x0003;
    public static final String POI_CITY_SEARCH_BACK_MESSAGE_ERROR_3_DESC = "越界";
    //poi城市检索，返回消息错误，资源已被禁用
    public static final short POI_CITY_SEARCH_BACK_MESSAGE_ERROR_4 = 0x0004;
    public static final String POI_CITY_SEARCH_BACK_MESSAGE_ERROR_4_DESC = "资源已被禁用";
    //poi城市检索返回消息出错，返回内容异常
    public static final String POI_CITY_SEARCH_BACK_BODY_ERROR = "POI城市检索的返回内容异常";
    public static final String POI_CITY_SEARCH_BACK_MESSAGE_ERROR_DESC = "POI城市检索的返回码没标记";

    //poi楼宇检索请求消息
    public static final short POI_BUILDING_SEARCH_REQUEST_MESSAGE = (short) 0xb006;
    //poi楼宇检索返回消息成功
    public static final short POI_BUILDING_SEARCH_BACK_MESSAGE_SUCCEES = (short) 0xb006;

    //poi楼宇检索，返回消息错误，授权错误
    public static final short POI_BUILDING_SEARCH_BACK_MESSAGE_ERROR_1 = 0x0001;
    /**
     * POI building search is declared after POI city search yet has the lower code 0xb006, so
     * codes do not follow file order and uniqueness has to be checked across the whole class.
     */
    public static final String POI_BUILDING_SEARCH_BACK_MESSAGE_ERROR_1_DESC = "非法授权";
    //poi楼宇检索，返回消息错误，未查到结果
    public static final short POI_BUILDING_SEARCH_BACK_MESSAGE_ERROR_2 = 0x0002;
    public static final String POI_BUILDING_SEARCH_BACK_MESSAGE_ERROR_2_DESC = "未查到结果";
    //poi楼宇检索，返回消息错误，越界
    public static final short POI_BUILDING_SEARCH_BACK_MESSAGE_ERROR_3 = 0x0003;
    public static final String POI_BUILDING_SEARCH_BACK_MESSAGE_ERROR_3_DESC = "越界";
    //poi楼宇检索，返回消息错误，资源已被禁用
    public static final short POI_BUILDING_SEARCH_BACK_MESSAGE_ERROR_4 = 0x0004;
    public static final String POI_BUILDING_SEARCH_BACK_MESSAGE_ERROR_4_DESC = "资源已被禁用";
    //poi楼宇检索返回消息出错，返回内容异常
    public static final String POI_BUILDING_SEARCH_BACK_BODY_ERROR = "POI楼宇检索的返回内容异常";
    public static final String POI_BUILDING_SEARCH_BACK_MESSAGE_ERROR_DESC = "POI楼宇检索的返回码没标记";

    //poi详情 请求消息
    public static final short POI_DETAIL_REQUEST_MESSAGE = (short) 0xb005;
    //poi详情 返回消息成功
    public static final short POI_DETAIL_BACK_MESSAGE_SUCCEES = (short) 0xb005;
    //poi详情，返回消息错误，授权错误
    public static final short POI_DETAIL_BACK_MESSAGE_ERROR_1 = 0x0001;
    public static final String POI_DETAIL_BACK_MESSAGE_ERROR_1_DESC = "非法授权";
    //poi详情，返回消息错误，未查到结果
    public static final short POI_DETAIL_BACK_MESSAGE_ERROR_2 = 0x0002;
    public static final String POI_DETAIL_BACK_MESSAGE_ERROR_2_DESC = "未查到结果";
    //poi详情，返回消息错误，越界
    public static final short POI_DETAIL_BACK_MESSAGE_ERROR_3 = 0x0003;
    public static final String POI_DETAIL_BACK_MESSAGE_ERROR_3_DESC = "越界";
    //poi详情，返回消息错误，资源已被禁用
    public static final short POI_DETAIL_BACK_MESSAGE_ERROR_4 = 0x0004;
    public static final String POI_DETAIL_BACK_MESSAGE_ERROR_4_DESC = "资源已被禁用";
    //poi详情 返回消息出错，返回内容异常
    public static final String POI_DETAIL_BACK_BODY_ERROR = "POI详情的返回内容异常";
    public static final String POI_DETAIL_BACK_MESSAGE_ERROR_DESC = "POI详情的返回码没标记";

    //city下poi类型请求消息
    public static final short POI_TYPE_INCITY_REQUEST_MESSAGE = (short) 0xb008;
    //city下poi类型返回消息成功
    public static final short POI_TYPE_INCITY_BACK_MESSAGE_SUCCEES = (short) 0xb008;

    //city下poi类型，返回消息错误，授权错误
    public static final short POI_TYPE_INCITY_BACK_MESSAGE_ERROR_1 = 0x0001;
    /**
     * With POI type at 0xb008, the request codes 0xb001 through 0xb008 are each used by exactly
     * one family in this class.
     */
    public static final String POI_TYPE_INCITY_BACK_MESSAGE_ERROR_1_DESC = "非法授权";
    //city下poi类型返回消息错误，未查到结果
    public static final short POI_TYPE_INCITY_BACK_MESSAGE_ERROR_2 = 0x0002;
    public static final String POI_TYPE_INCITY_BACK_MESSAGE_ERROR_2_DESC = "未查到结果";
    //city下poi类型返回消息错误，越界
    public static final short POI_TYPE_INCITY_BACK_MESSAGE_ERROR_3 = 0x0003;
    public static final String POI_TYPE_INCITY_BACK_MESSAGE_ERROR_3_DESC = "越界";
    //city下poi类型返回消息错误，资源已被禁用
    public static final short POI_TYPE_INCITY_BACK_MESSAGE_ERROR_4 = 0x0004;
    public static final String POI_TYPE_INCITY_BACK_MESSAGE_ERROR_4_DESC = "资源已被禁用";
    //city下poi类型返回消息出错，返回内容异常
    public static final String POI_TYPE_INCITY_BACK_BODY_ERROR = "POI类型请求的返回内容异常";
    public static final String POI_TYPE_INCITY_BACK_MESSAGE_ERROR_DESC = "POI类型请求的返回码没标记";

    //授权请求消息
    public static final short AUTH_REQUEST_MESSAGE = (short) 0xa001;
    //授权返回消息成功
    public static final short AUTH_BACK_MESSAGE_SUCCEES = (short) 0xa001;

    //授权返回消息错误，非法授权
    public static final short AUTH_BACK_MESSAGE_ERROR_1 = 0x1001;
    /**
     * Authorization errors use their own range 0x1001 to 0x1007, apart from the 0x0001–0x0004
     * codes of the other families; 0x1001 is 4097 and fits a short without a cast.
     */
    public static final String AUTH_BACK_MESSAGE_ERROR_1_DESC = "非法授权";
    //授权返回消息错误，授权过期
    public static final short AUTH_BACK_MESSAGE_ERROR_2 = 0x1002;
    public static final String AUTH_BACK_MESSAGE_ERROR_2_DESC = "授权过期";
    //授权返回消息错误，授权已满
    public static final short AUTH_BACK_MESSAGE_ERROR_3 = 0x1003;
    public static final String AUTH_BACK_MESSAGE_ERROR_3_DESC = "授权已满";
    //授权返回消息错误，授权未通过审核
    public static final short AUTH_BACK_MESSAGE_ERROR_4 = 0x1004;
    public static final String AUTH_BACK_MESSAGE_ERROR_4_DESC = "授权未通过审核";
    //授权返回消息错误，授权已被禁用
    public static final short AUTH_BACK_MESSAGE_ERROR_5 = 0x1005;
    public static final String AUTH_BACK_MESSAGE_ERROR_5_DESC = "授权已被禁用";
    //授权返回消息错误，应用未注册
    public static final short AUTH_BACK_MESSAGE_ERROR_6 = 0x1006;
    public static final String AUTH_BACK_MESSAGE_ERROR_6_DESC = "应用未注册";
    //授权返回消息错误，应用已被禁用
    public static final short AUTH_BACK_MESSAGE_ERROR_7 = 0x1007;
    public static final String AUTH_BACK_MESSAGE_ERROR_7_DESC = "应用已被禁用";
    //授权返回消息出错，返回内容异常
    public static final String AUTH_REQUEST_BACK_BODY_ERROR = "授权获取的返回内容异常";
    /**
     * The authorization request and success code 0xa001 is 40961, stored as -24575 after the cast;
     * the update code 0xa002 follows as -24574.
     */
    public static final String AUTH_BACK_MESSAGE_ERROR_DESC = "授权获取的返回码没标记";
    //授权更新请求消息
    public static final short AUTH_UPDATE_REQUEST_MESSAGE = (short) 0xa002;
    //授权更新返回消息成功
    public static final short AUTH_UPDATE_BACK_MESSAGE_SUCCEES = (short) 0xa002;

    //授权更新返回消息错误，非法授权
    public static final short AUTH_UPDATE_BACK_MESSAGE_ERROR_1 = 0x0001;
    /**
     * Authorization update returns to the small 0x0001 and 0x0002 codes shared with the map and
     * POI families.
     */
    public static final String AUTH_UPDATE_BACK_MESSAGE_ERROR_1_DESC = "非法授权";
    //授权更新返回消息错误，未查到结果
    public static final short AUTH_UPDATE_BACK_MESSAGE_ERROR_2 = 0x0002;
    public static final String AUTH_UPDATE_BACK_MESSAGE_ERROR_2_DESC = "未查到结果";
    //授权更新返回消息错误，令牌失效
    public static final short AUTH_UPDATE_BACK_MESSAGE_ERROR_3 = 0x0012;
    /**
     * The third update error is 0x0012, decimal 18, not 0x0003, so a handler keyed on 0x0003 for
     * this family would not match it.
     */
    public static final String AUTH_UPDATE_BACK_MESSAGE_ERROR_3_DESC = "令牌失效";
    //授权更新返回消息出错，返回内容异常
    public static final String AUTH_UPDATE_REQUEST_BACK_BODY_ERROR = "授权更新返回内容异常";
    public static final String AUTH_UPDATE_BACK_MESSAGE_ERROR_DESC = "授权更新的返回码没标记";
    //色彩配置请求消息
    public static final short COLOR_CONFIG_REQUEST_MESSAGE = (short) 0xb001;
    //色彩配置返回消息成功
    public static final short COLOR_CONFIG_BACK_MESSAGE_SUCCEES = (short) 0xb001;

    //色彩配置返回消息错误，非法授权
    public static final short COLOR_CONFIG_BACK_MESSAGE_ERROR_1 = 0x0001;
    /**
     * Color configuration lists only 0x0001 and 0x0002 and has no out-of-range or
     * disabled-resource code; its request and success code 0xb001 is stored as -20479.
     */
    public static final String COLOR_CONFIG_BACK_MESSAGE_ERROR_1_DESC = "非法授权";
    //色彩配置返回消息错误，未查到结果
    public static final short COLOR_CONFIG_BACK_MESSAGE_ERROR_2 = 0x0002;
    public static final String COLOR_CONFIG_BACK_MESSAGE_ERROR_2_DESC = "未查到结果";
    //色彩配置返回消息出错，返回内容异常
    public static final String COLOR_CONFIG_BACK_BODY_ERROR = "颜色配置的返回内容异常";
    public static final String COLOR_CONFIG_BACK_MESSAGE_ERROR_DESC = "颜色配置的返回码没标记";


    //路径检索请求消息
    public static final short PATH_SEARCH_REQUEST_MESSAGE = (short) 0xc003;
    //路径检索返回消息成功
    public static final short PATH_SEARCH_BACK_MESSAGE_SUCCEES = (short) 0xc003;

    //路径检索返回消息错误，非法授权
    public static final short PATH_SEARCH_BACK_MESSAGE_ERROR_1 = 0x0001;
    /**
     * Path search is the only request in the 0xc0xx range: 0xc003 is 49155 and is stored as -16381
     * after the cast.
     */
    public static final String PATH_SEARCH_BACK_MESSAGE_ERROR_1_DESC = "非法授权";
    //路径检索返回消息错误，未查到结果
    public static final short PATH_SEARCH_BACK_MESSAGE_ERROR_2 = 0x0002;
    public static final String PATH_SEARCH_BACK_MESSAGE_ERROR_2_DESC = "未查到结果";
    //路径检索返回消息错误，越界
    public static final short PATH_SEARCH_BACK_MESSAGE_ERROR_3 = 0x0003;
    public static final String PATH_SEARCH_BACK_MESSAGE_ERROR_3_DESC = "越界";
    //路径检索返回消息错误，资源已被禁用
    public static final short PATH_SEARCH_BACK_MESSAGE_ERROR_4 = 0x0004;
    /**
     * Path search reuses 0x0001 to 0x0004 with the same texts as the POI families, and also has a
     * text for a point parameter that is null.
     */
    public static final String PATH_SEARCH_BACK_MESSAGE_ERROR_4_DESC = "资源已被禁用";

    //路径检索的参数point不能为null
    public static final String PATH_SEARCH_POINT_NULL = "路径请求的参数point点为null";

    //路径检索返回消息出错，返回内容异常
    public static final String PATH_SEARCH_BACK_BODY_ERROR = "路径请求的返回内容异常";
    /**
     * The texts after this line belong to no single message type; they cover setup, network,
     * server-reply, context and view or SDK initialization-state failures.
     */
    public static final String PATH_SEARCH_BACK_MESSAGE_ERROR_DESC = "路径请求的返回码没标记";

    //需要先取得meta-data的key
    public static final String NO_MAINFEST_KEY = "清单文件中没有配置SDK的meta-data";
    //服务器链接超时
    public static final String CONNECT_TIME_OUT = "服务器链接超时";
    //服务器地址不存在
    public static final String NO_HOST_ERROR = "服务器地址不存在";
    //当前无网络
    public static final String NO_NET_ERROR = "当前无网络";
    //服务器返回内容为null
    public static final String SERVER_RETURN_NULL = "请求返回内容为null";
    //解析地图失败
    public static final String ANALYSIS_MAP_FAIL = "解析地图失败";
    //需要通过context
    public static final String NO_CONTEXT = "context为null";
    //socket请求出错
    public static final String SOCKET_ERROR = "socket请求出错";
    //服务器暂时无法访问
    public static final String SERVER_FORBID_ERROR = "服务器暂时无法访问";
    //SDK未初始化或者初始化失败
    public static final String SDK_INIT_FAIL = "SDK尚未初始化或者初始化失败";
    //SDK已经初始化过了
    public static final String SDK_HAD_INIT = "SDK已经初始化过了";
    //此view已经完成初始化
    public static final String VIEW_HAD_INIT = "此view已经完成初始化";
    //此view尚未初始化
    public static final String VIEW_NOT_INIT = "此view尚未初始化";
    //此类的父类尚未初始化完成
    public static final String GROUP_INIT_NO_COMPLETE = "此类的父类尚未初始化完成";
}
