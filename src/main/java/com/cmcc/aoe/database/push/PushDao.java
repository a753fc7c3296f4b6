package com.cmcc.aoe.database.push;

/**
 * 富推送消息的数据库访问，消息箱 AOEMessageBoxActivity 持有它；方法体由加固运行时绑定，这里只有类型。
 */
public class PushDao {
}
