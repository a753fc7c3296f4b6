package com.obletec.mgreadsdkbase.statistics;

/**
 * 日志基础信息
 * */
public class LogBaseInfo {
    /**
     * 日志类型： System 系统日志，Service 业务日志
     */
    public String mLogType;

    /**
     * 日志ID:一般为 模块号+异常积累+流水码
     */
    public String mMessageId;

    /**
     * 网址：页面地址
     */
    public String mWebUrl;

    /**
     * Constructor.
     * 
     * @param logType
     * @param messageId
     * @param webUrl
     */
    public LogBaseInfo(String logType, String messageId, String webUrl) {
        // Only "System", in any case, keeps the system type. Null or any other value becomes
        // "Service".
        mLogType = "System".equalsIgnoreCase(logType) ? "System" : "Service";
        mMessageId = messageId;
        mWebUrl = webUrl;
    }
}
