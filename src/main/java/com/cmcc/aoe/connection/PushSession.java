package com.cmcc.aoe.connection;

/**
 * AOE推送的会话连接，AOEService 持有它；会话的方法体由加固运行时绑定，这里只有类型。
 */
public class PushSession {
}
