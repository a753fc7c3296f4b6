package com.valvalio.ech.woxin.db.dao.localdb;

import java.util.List;

/**
 * 浏览记录回调给页面的数据: flag 表示是否查到记录, msg 为说明, data 为记录列表.
 */
public class OnlineRecordDataCallBackBean {

    private boolean flag;
    private String msg;
    private List<OnlineRecordBean> data;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<OnlineRecordBean> getData() {
        return data;
    }

    public void setData(List<OnlineRecordBean> data) {
        this.data = data;
    }
}
