/*
 * Constants for the shop browser and the backend endpoints. KEY_URL is the intent extra key that
 * YouzanActivity reads its start URL from. The SHOP_WX entries are the pages redirected to
 * SHOP_RELEASE_URL, and testLogAuth, testLogout and testInitTokenUrl are the endpoints
 * OkhttpHelper calls.
 */
package com.valvalio.ech.woxin.youzan;

public class YouzanConfig {
    /**
     *   正式域名
     */
    public static final String BASE_URL="https://backend.example/bait/youzanlogin/youzan/";
    /**
     *    有赞商店正式地址
     */
    public static final  String KEY_URL="url";
    public static final  String SHOP_URL="https://h5.youzan.com/v2/showcase/homepage?alias=A7k5373HWB";
    /**
     * Matched by substring in shouldOverrideUrlLoading, so any URL containing one of these three
     * values is redirected.
     */
    public static final  String SHOP_WX_URL="https://h5.youzan.com/v2/feature/XAmdqP4So7";
    public static final  String SHOP_WX_URL2="https://h5.youzan.com/v2/showcase/homepage?kdt_id=40099978";
    public static final  String SHOP_WX_URL3="https://shop40292146.youzan.com/v2/home/A7k5373HWB";
    public static final  String SHOP_RELEASE_URL="https://h5.youzan.com/v2/showcase/feature?alias=118xwLpfiH&dc_ps=349364";


    /**
     *     获取有赞token的接口地址
     */
    public static final String initTokenUrl="https://uic.youzan.com/sso/open/initToken";
    public static final String testInitTokenUrl="https://backend.example/bait/youzanlogin/youzan/getToken";
    public static final String testGetPhone="http://203.0.113.64:8098/ekgame/html/game/entry.html?entry=true";
    /**
     * Ends with the phone= query prefix; OkhttpHelper.LogOut appends the encrypted number directly
     * after it.
     */
    public static final String testLogout=BASE_URL+"logout?phone=";
    public static final String testLogAuth=BASE_URL+"loginAuth";
}
