package com.lorbemex.huilife.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lorbemex.huilife.Application;

import java.io.Serializable;

/**
 * 推送消息, 存在本地数据库 mymessage 表中, 按用户 uid 区分.
 */
@Table(name = "mymessage")
public class MyMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    private int id;
    private String msgId;
    private String title;
    private String content;
    private String date;
    private int type;
    private int subType;
    private String data;
    private String uid;
    private boolean isRead;
    private boolean deleted;

    public MyMessage() {
    }

    public MyMessage(String msgId, String title, String content, String date, int type, int subType, String data) {
        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.date = date;
        this.type = type;
        this.subType = subType;
        this.data = data;
        this.uid = Application.uid;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    /** 列表中显示的时间 */
    public String showTime() {
        return date;
    }

    public int getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }

    public String getData() {
        return data;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
