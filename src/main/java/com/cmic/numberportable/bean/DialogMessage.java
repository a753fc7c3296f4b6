package com.cmic.numberportable.bean;

/**
 * 副号状态提示
 */
public class DialogMessage {
    public DialogMessageType dialogMessageType;
    public String message;
}
