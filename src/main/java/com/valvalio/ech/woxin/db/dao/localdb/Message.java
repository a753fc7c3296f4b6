package com.valvalio.ech.woxin.db.dao.localdb;

/**
 * Entity mapped to table "t_message".
 */
public class Message {

    private String mid;
    private String id;
    private String title;
    private String content;
    private String category;
    private String jumpurl;
    private String image;
    private String mobile;
    private String msgType;
    private int status;
    private String receiveTime;
    private String readTime;

    public Message() {
    }

    public Message(String mid) {
        this.mid = mid;
    }

    public Message(String mid, String id, String title, String content, String category, String jumpurl, String image, String mobile, String msgType, int status, String receiveTime, String readTime) {
        this.mid = mid;
        this.id = id;
        this.title = title;
        this.content = content;
        this.category = category;
        this.jumpurl = jumpurl;
        this.image = image;
        this.mobile = mobile;
        this.msgType = msgType;
        this.status = status;
        this.receiveTime = receiveTime;
        this.readTime = readTime;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public void setJumpurl(String jumpurl) {
        this.jumpurl = jumpurl;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

}
