package com.valvalio.ech.woxin.model;

import java.io.Serializable;
import java.util.List;

public class JiaTingQuanBean implements Serializable {

    private String noData;
    private DataBean data;
    private List<ControlsBean> controls;

    public String getNoData() {
        return noData;
    }

    public void setNoData(String noData) {
        this.noData = noData;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public List<ControlsBean> getControls() {
        return controls;
    }

    public void setControls(List<ControlsBean> controls) {
        this.controls = controls;
    }

    public static class DataBean implements Serializable {

        private String offerName;
        private List<PhoneBean> phones;

        public String getOfferName() {
            return offerName;
        }

        public void setOfferName(String offerName) {
            this.offerName = offerName;
        }

        public List<PhoneBean> getPhones() {
            return phones;
        }

        public void setPhones(List<PhoneBean> phones) {
            this.phones = phones;
        }

    }

    public static class PhoneBean implements Serializable {

        private String sortCode;

        public String getSortCode() {
            return sortCode;
        }

        public void setSortCode(String sortCode) {
            this.sortCode = sortCode;
        }

        private String phone;
        private String roleCode;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getRoleCode() {
            return roleCode;
        }

        public void setRoleCode(String roleCode) {
            this.roleCode = roleCode;
        }

    }

    public static class ControlsBean implements Serializable {

        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

}
