package com.lannovo.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件数据模型实现，由本地邮件转换而来
 */
public class EmailDataModelImpl implements IEmailDataModel {
    private EmailAddress fromAddress;
    private List<EmailAddress> toAddress = new ArrayList<>();
    private List<EmailAddress> ccAddress = new ArrayList<>();
    private long emailTime;
    private String subject;
    private String summary;
    private String uid;
    private boolean seen;
    private String sendId;

    @Override
    public EmailAddress getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(EmailAddress fromAddress) {
        this.fromAddress = fromAddress;
    }

    @Override
    public List<EmailAddress> getToAddress() {
        return toAddress;
    }

    public void setToAddress(List<EmailAddress> toAddress) {
        this.toAddress = toAddress;
    }

    @Override
    public List<EmailAddress> getCCAddress() {
        return ccAddress;
    }

    public void setCCAddress(List<EmailAddress> ccAddress) {
        this.ccAddress = ccAddress;
    }

    @Override
    public long getEmailTime() {
        return emailTime;
    }

    public void setEmailTime(long emailTime) {
        this.emailTime = emailTime;
    }

    @Override
    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    @Override
    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    @Override
    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }
}
