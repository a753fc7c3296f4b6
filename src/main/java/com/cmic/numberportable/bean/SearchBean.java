package com.cmic.numberportable.bean;

import java.io.Serializable;

/**
 * 联系人搜索的一条结果
 */
public class SearchBean implements Serializable {
    public String id;
    public String contact_id;
    public String nickName;
    public String sortKey;
    public String phoneNum;
    public String photoId;

    public SearchBean(String id, String contact_id, String nickName, String sortKey, String phoneNum, String photoId) {
        this.id = id;
        this.contact_id = contact_id;
        this.nickName = nickName;
        this.sortKey = sortKey;
        this.phoneNum = phoneNum;
        this.photoId = photoId;
    }
}
