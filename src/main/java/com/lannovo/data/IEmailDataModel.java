/*
 * Read-only view of one mail message returned by the mail access classes. LocalMailAccessImpl
 * fills every getter from a stored message, taking the time from the message's internal date via
 * getTime().
 */
package com.lannovo.data;

import java.util.List;

/**
 * 邮件数据模型
 *
 */
public interface IEmailDataModel {
    /**
     * 获取发送者信息
     */
    EmailAddress getFromAddress();

    /**
     * 获取收件人数据
     */
    List<EmailAddress> getToAddress();

    /**
     * 获取抄送人数据
     */
    List<EmailAddress> getCCAddress();

    /**
     * 获取邮件时间
     */
    long getEmailTime();

    /**
     * 获取邮件主题
     */
    String getSubject();

    /**
     * 获取邮件摘要
     */
    String getSummary();

    /**
     * 获取UID
     */
    String getUid();

    /**
     * 是否已读
     */
    boolean isSeen();

    String getSendId();
}
