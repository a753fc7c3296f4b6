package com.lorbemex.huilife.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 一条缴费公告.
 */
public class NoticeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String content;

    public String getContent() {
        return content;
    }

    /** 后台应答的公告数组, 每项的 content 是公告正文 */
    public static List<NoticeInfo> parseFromJsonArray(JSONArray jsonArray) throws JSONException {
        List<NoticeInfo> list = new ArrayList<NoticeInfo>();
        for (int i = 0; i < jsonArray.length(); i++) {
            NoticeInfo notice = new NoticeInfo();
            notice.content = jsonArray.getJSONObject(i).optString("content");
            list.add(notice);
        }
        return list;
    }
}
