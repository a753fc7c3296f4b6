/*
 * Holds one mail message's metadata: account, phone, message id, IMAP id, sender id, receive
 * timestamp, subject, summary, addresses, logo type, bill flag, plus the loaded Message object.
 * compareTo gives lists of these entities a newest-first order. It compares receiveDate first and
 * falls back to imapId when two timestamps are equal. The eleven-argument constructor fills
 * everything except accountUuid and message, which callers add afterwards through their setters.
 * toString prints every field, including the Message through its own toString.
 */
package cn.cj.pe.enterprise.modle;

import cn.cj.pe.mail.Message;

/**
 * 邮件消息对象
 */
public class EmailEntity implements Comparable<EmailEntity> {
    private String accountUuid;  // 账号uuid
    private String phone;  // 手机号码
    private String mid;  // 邮件Id

    /**
     * Second sort key. It decides the order only when two entities share the same receiveDate.
     */
    private long imapId;   //排序用。邮件在imap邮箱中的唯一标识id
    /**
     * 邮件信息--发送者
     */
    private String sendId;
    private long receiveDate;  // 接收邮件日期。时间戳
    private String subject;  //主题
    private String summary;   //摘要
    private String to;
    private String from;
    private String logoType;
    private String billFlag;
    /**
     * Stays null until setMessage is called. Neither constructor sets it.
     */
    private Message message;//邮件对象

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    /**
     * Takes the fields in declaration order, minus accountUuid and message. Those two remain null
     * until their setters run.
     */
    public EmailEntity(String phone, String mid, long imapId, String sendId, long receiveDate,
                       String subject, String summary, String to, String from, String logoType, String billFlag) {
        this.phone = phone;
        this.mid = mid;
        this.imapId = imapId;
        this.sendId = sendId;
        this.receiveDate = receiveDate;
        this.subject = subject;
        this.summary = summary;
        this.to = to;
        this.from = from;
        this.logoType = logoType;
        this.billFlag = billFlag;
    }

    /**
     * Leaves every String and the message null, and both longs at 0. Such entities sort as the
     * oldest, with receiveDate 0.
     */
    public EmailEntity() {
    }
    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public long getImapId() {
        return imapId;
    }

    public void setImapId(long imapId) {
        this.imapId = imapId;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public long getReceiveDate() {
        return receiveDate;
    }

    public void setReceiveDate(long receiveDate) {
        this.receiveDate = receiveDate;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getLogoType() {
        return logoType;
    }

    public void setLogoType(String logoType) {
        this.logoType = logoType;
    }

    public String getBillFlag() {
        return billFlag;
    }

    public void setBillFlag(String billFlag) {
        this.billFlag = billFlag;
    }

    @Override
    public int compareTo(EmailEntity entity) {
        if (this.receiveDate > entity.getReceiveDate()) {
            return -1;
        } else if (this.receiveDate < entity.getReceiveDate()) {
            return 1;
        }
        if (imapId > entity.getImapId()) {
            return -1;
        } else if (imapId < entity.getImapId()) {
            return 1;
        }
        return 0;
    }

    @Override
    public String toString() {
        // Uses string concatenation, so null fields print as null rather than throwing.
        return "EmailEntity{" +
                "accountUuid='" + accountUuid + '\'' +
                ", phone='" + phone + '\'' +
                ", mid='" + mid + '\'' +
                ", imapId=" + imapId +
                ", sendId='" + sendId + '\'' +
                ", receiveDate=" + receiveDate +
                ", subject='" + subject + '\'' +
                ", summary='" + summary + '\'' +
                ", to='" + to + '\'' +
                ", from='" + from + '\'' +
                ", logoType='" + logoType + '\'' +
                ", billFlag='" + billFlag + '\'' +
                ", message=" + message +
                '}';
    }
}
