package com.valvalio.ech.woxin.model;

import java.io.Serializable;
import java.util.List;

public class HomeDashBoardBean implements Serializable {

    private DataBean banlceFeeBean;
    private DataBean voiceBean;
    private DataBean flowBean;
    private DataBean dxFlowBean;
    private DataBean useFeeBean;
    private DataBean scoreBean;

    public DataBean getBanlceFeeBean() {
        return banlceFeeBean;
    }

    public void setBanlceFeeBean(DataBean banlceFeeBean) {
        this.banlceFeeBean = banlceFeeBean;
    }

    public DataBean getVoiceBean() {
        return voiceBean;
    }

    public void setVoiceBean(DataBean voiceBean) {
        this.voiceBean = voiceBean;
    }

    public DataBean getFlowBean() {
        return flowBean;
    }

    public void setFlowBean(DataBean flowBean) {
        this.flowBean = flowBean;
    }

    public DataBean getDxFlowBean() {
        return dxFlowBean;
    }

    public void setDxFlowBean(DataBean dxFlowBean) {
        this.dxFlowBean = dxFlowBean;
    }

    public DataBean getUseFeeBean() {
        return useFeeBean;
    }

    public void setUseFeeBean(DataBean useFeeBean) {
        this.useFeeBean = useFeeBean;
    }

    public DataBean getScoreBean() {
        return scoreBean;
    }

    public void setScoreBean(DataBean scoreBean) {
        this.scoreBean = scoreBean;
    }

    public static class DataBean implements Serializable {

        private String total;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        private String balance;
        private String text;
        private String unit;
        private String url;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

}
