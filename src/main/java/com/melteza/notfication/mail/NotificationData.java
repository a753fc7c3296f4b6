package com.melteza.notfication.mail;

import cn.cj.pe.activity.MessageReference;
import cn.cj.pe.mail.Message;

import java.util.LinkedList;

/**
 * 一个帐号的新邮件通知数据：最近的几封邮件留在 messages，更早的只留引用在 droppedMessages
 */
public class NotificationData {
    /**
     * 通知里最多保留的邮件数
     */
    static final int MAX_MESSAGES = 5;

    final LinkedList<Message> messages = new LinkedList<>();
    final LinkedList<MessageReference> droppedMessages = new LinkedList<>();
    private final int unreadBeforeNotification;

    public NotificationData(int unreadBeforeNotification) {
        this.unreadBeforeNotification = unreadBeforeNotification;
    }

    public int getUnreadBeforeNotification() {
        return unreadBeforeNotification;
    }

    /**
     * 新邮件放在最前，超出上限的最旧一封转为引用
     */
    public void addMessage(Message message) {
        messages.addFirst(message);
        while (messages.size() > MAX_MESSAGES) {
            droppedMessages.addFirst(messages.removeLast().makeMessageReference());
        }
    }

    public int getNewMessageCount() {
        return messages.size() + droppedMessages.size();
    }
}
