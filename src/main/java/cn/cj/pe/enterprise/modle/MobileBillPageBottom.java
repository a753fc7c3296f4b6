package cn.cj.pe.enterprise.modle;

import java.io.Serializable;
import java.util.List;

/**
 * A bill-page menu: title, icon, the page it opens, whether that page needs authentication (0
 * means none), its module id, whether the cached menu has expired, and its sub-menus.
 */
public class MobileBillPageBottom implements Serializable {

    private int id;
    private String title;
    private String ad_img;
    private String url;
    private int authentication;
    private String modularId;
    private boolean expired;
    private List<SubclassBean> subclass;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAd_img() {
        return ad_img;
    }

    public String getUrl() {
        return url;
    }

    public int getAuthentication() {
        return authentication;
    }

    public String getModularId() {
        return modularId;
    }

    public boolean isExpired() {
        return expired;
    }

    public List<SubclassBean> getSubclass() {
        return subclass;
    }

    public static class SubclassBean implements Serializable {

        private int id;
        private String title;
        private String ad_img;
        private String url;
        private int authentication;
        private String modularId;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAd_img() {
            return ad_img;
        }

        public String getUrl() {
            return url;
        }

        public int getAuthentication() {
            return authentication;
        }

        public String getModularId() {
            return modularId;
        }
    }
}
