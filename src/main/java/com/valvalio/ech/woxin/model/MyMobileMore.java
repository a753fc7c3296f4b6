package com.valvalio.ech.woxin.model;

import java.io.Serializable;
import java.util.List;

public class MyMobileMore implements Serializable {

    private List<TabHomeFloorsBean> tabHomeFloors;
    private List<MyIconsBean> myIcons;
    private List<MyHomeFloorsBean> myHomeFloors;
    private MyIconsBean myTopGlobal;
    private String mobile;
    private String realname;
    private String productName;
    private String balance;
    private String currMonthConsume;
    private String extFlow;
    private String goToneURL;
    private String gotoneLevel;
    private String score;
    private String surplusFlow;
    private String totalBlance;
    private String totalFlow;
    private String usedFlow;
    private String userAge;

    public List<TabHomeFloorsBean> getTabHomeFloors() {
        return tabHomeFloors;
    }

    public void setTabHomeFloors(List<TabHomeFloorsBean> tabHomeFloors) {
        this.tabHomeFloors = tabHomeFloors;
    }

    public List<MyIconsBean> getMyIcons() {
        return myIcons;
    }

    public void setMyIcons(List<MyIconsBean> myIcons) {
        this.myIcons = myIcons;
    }

    public List<MyHomeFloorsBean> getMyHomeFloors() {
        return myHomeFloors;
    }

    public void setMyHomeFloors(List<MyHomeFloorsBean> myHomeFloors) {
        this.myHomeFloors = myHomeFloors;
    }

    public MyIconsBean getMyTopGlobal() {
        return myTopGlobal;
    }

    public void setMyTopGlobal(MyIconsBean myTopGlobal) {
        this.myTopGlobal = myTopGlobal;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCurrMonthConsume() {
        return currMonthConsume;
    }

    public void setCurrMonthConsume(String currMonthConsume) {
        this.currMonthConsume = currMonthConsume;
    }

    public String getExtFlow() {
        return extFlow;
    }

    public void setExtFlow(String extFlow) {
        this.extFlow = extFlow;
    }

    public String getGoToneURL() {
        return goToneURL;
    }

    public void setGoToneURL(String goToneURL) {
        this.goToneURL = goToneURL;
    }

    public String getGotoneLevel() {
        return gotoneLevel;
    }

    public void setGotoneLevel(String gotoneLevel) {
        this.gotoneLevel = gotoneLevel;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSurplusFlow() {
        return surplusFlow;
    }

    public void setSurplusFlow(String surplusFlow) {
        this.surplusFlow = surplusFlow;
    }

    public String getTotalBlance() {
        return totalBlance;
    }

    public void setTotalBlance(String totalBlance) {
        this.totalBlance = totalBlance;
    }

    public String getTotalFlow() {
        return totalFlow;
    }

    public void setTotalFlow(String totalFlow) {
        this.totalFlow = totalFlow;
    }

    public String getUsedFlow() {
        return usedFlow;
    }

    public void setUsedFlow(String usedFlow) {
        this.usedFlow = usedFlow;
    }

    public String getUserAge() {
        return userAge;
    }

    public void setUserAge(String userAge) {
        this.userAge = userAge;
    }

    public static class MyHomeFloorsBean implements Serializable {

        private String name;
        private String starLevel;
        private List<HomeFloorsBean> homeFloors;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStarLevel() {
            return starLevel;
        }

        public void setStarLevel(String starLevel) {
            this.starLevel = starLevel;
        }

        public List<HomeFloorsBean> getHomeFloors() {
            return homeFloors;
        }

        public void setHomeFloors(List<HomeFloorsBean> homeFloors) {
            this.homeFloors = homeFloors;
        }

        public static class HomeFloorsBean implements Serializable {

            private String btnText;
            private String contents;
            private String data;
            private String image;
            private String login;
            private String loginFlag;
            private String name;
            private String sharingLink;
            private String style;
            private String url;
            private Integer msgCount;

            public String getBtnText() {
                return btnText;
            }

            public void setBtnText(String btnText) {
                this.btnText = btnText;
            }

            public String getContents() {
                return contents;
            }

            public void setContents(String contents) {
                this.contents = contents;
            }

            public String getData() {
                return data;
            }

            public void setData(String data) {
                this.data = data;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getLogin() {
                return login;
            }

            public void setLogin(String login) {
                this.login = login;
            }

            public String getLoginFlag() {
                return loginFlag;
            }

            public void setLoginFlag(String loginFlag) {
                this.loginFlag = loginFlag;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSharingLink() {
                return sharingLink;
            }

            public void setSharingLink(String sharingLink) {
                this.sharingLink = sharingLink;
            }

            public String getStyle() {
                return style;
            }

            public void setStyle(String style) {
                this.style = style;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public Integer getMsgCount() {
                return msgCount;
            }

            public void setMsgCount(Integer msgCount) {
                this.msgCount = msgCount;
            }

        }

    }

    public static class TabHomeFloorsBean implements Serializable {

        private String name;
        private String styleId;
        private List<MyHomeFloorsBean.HomeFloorsBean> homeFloors;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStyleId() {
            return styleId;
        }

        public void setStyleId(String styleId) {
            this.styleId = styleId;
        }

        public List<MyHomeFloorsBean.HomeFloorsBean> getHomeFloors() {
            return homeFloors;
        }

        public void setHomeFloors(List<MyHomeFloorsBean.HomeFloorsBean> homeFloors) {
            this.homeFloors = homeFloors;
        }

    }

}
