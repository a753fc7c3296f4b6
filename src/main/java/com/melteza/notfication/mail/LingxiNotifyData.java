/*
 * Plain mutable holder for a smart-mail notification summary: the unread count, the sender and the
 * subject. It is package-private, so only this package can use it. The count stays 0 and the
 * strings stay null until their setters are called.
 */
package com.melteza.notfication.mail;

class LingxiNotifyData {

    /**
     * 智能邮件数
     */
    private int lingxiUnreadCount;

    /**
     * 智能邮件发送者
     */
    private String lingxiSender;

    /**
     * 智能邮件头
     */
    private String lingxiSubject;

    public int getLingxiUnreadCount() {
        return lingxiUnreadCount;
    }

    public void setLingxiUnreadCount(int lingxiUnreadCount) {
        this.lingxiUnreadCount = lingxiUnreadCount;
    }

    public String getLingxiSender() {
        return lingxiSender;
    }

    public void setLingxiSender(String lingxiSender) {
        this.lingxiSender = lingxiSender;
    }

    public String getLingxiSubject() {
        return lingxiSubject;
    }

    public void setLingxiSubject(String lingxiSubject) {
        this.lingxiSubject = lingxiSubject;
    }
}
