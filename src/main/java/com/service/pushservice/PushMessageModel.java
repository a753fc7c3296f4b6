package com.service.pushservice;

import com.lanvovia.bdpush.PMessage;

/**
 * 推送服务下发给应用的消息，字段与百度推送的 PMessage 相同
 */
public class PushMessageModel extends PMessage {

    private static final long serialVersionUID = 1L;
}
