/*
 * Holds ids for entries of the personal page; the fragment matches MY_ONLINESERVER against
 * behaviour ids as a string and MY_USER_INFO_URL against the parsed integer value of those ids.
 */
package com.obletec.miguread.mine.ui.mgreadminemain;

public class DataMoudleFlag {
    public static final String MY_MESSAGE = "1";//留言板
    
    public static final String GROWTH_CLUB = "2";//成长俱乐部

    public static final String MY_ONLINESERVER = "7";//在线客服
    
    public static final String MY_SHARE_APP = "8";//分享推荐好友
    
    public static final String MY_MEMBER_CENTER = "13";//会员中心
    
    public static final String MY_READ_DNA = "12";//阅读基因
    
    public static final int MY_NOTEBOOK = 1000;  //我的笔记
    public static final int MY_TRAFFIC = 1002; // 超值流量.
    public static final int MY_USER_INFO_URL = 1001;
    public static final int MY_BUG1 = 1003;
    public static final int MY_BUG2 = 1004;
}
