/*
 * Builds the fixed page addresses that the webview opens, most of them rooted at the H5 address
 * that MgSdkAppInfo returns. PREURL is read once when the class is initialized. Section prefixes
 * such as mRbc and mCbc are appended to it, and every later constant is concatenated from those in
 * declaration order during that same initialization. Because the prefixes end with a slash, paths
 * added to them start without one, while paths added to PREURL directly start with "/". Constants
 * ending in "=" or "?" expect a caller to append a value, and those containing %s are format
 * templates.
 */
package com.obletec.sdk.web.config;

import com.obletec.mgsdk.network.base.config.MgSdkAppInfo;

/**
 * 固定URL工具类
 */
public class BUrlUtil {

    /**
     * Evaluated once, at class initialization, so no constant here sees a later change to the H5
     * address. The value is not a compile-time constant, so these strings are not inlined into
     * callers; each read triggers this class's initialization first. With a base of H, the
     * prefixes below become H/rbc/, H/mbc/, H/cbc/ and so on.
     */
    public static final String PREURL = MgSdkAppInfo.getH5Address();

    /**
     * mrc统一地址,登陆，注册
     */
    public static String mRbc = PREURL + "/rbc/";

    /**
     * 近似于杂志，套装的地址
     */
    public static String mMbc = PREURL + "/mbc/";

    /**
     * 近似于漫画的地址
     */
    public static String mCbc = PREURL + "/cbc/";

    /**
     * 下载，我的页面
     */
    public static String mHbc = PREURL + "/hbc/";

    /**
     * Like the other section prefixes, this field is public static but not final, so it can be
     * reassigned. The final constants below already hold their concatenated text from
     * initialization time, so they would keep the old prefix after such a reassignment.
     */
    public static String mBbc = PREURL + "/bbc/";

    /**
     * sso
     */
    public static String mSso = PREURL + "/sso/";

    /**
     * A fixed literal host that is not derived from PREURL, so it stays the same whatever H5
     * address is configured.
     */
    public static final String SEARCH_HOST = "http://search.bookportal.example";

    /**
     * Query template with two %s slots, filled in order by keyword and then sid. For example,
     * String.format with "abc" and "s1" gives ?keyword=abc&srcPlat=4&sid=s1. It begins with "?",
     * so it fits directly after a bare host such as SEARCH_HOST.
     */
    public static final String SUGGESTIONS = "?keyword=%s&srcPlat=4&sid=%s";

    /**
     * Built from mRbc, which already ends in "/", so the path has no leading slash; with base H
     * this is H/rbc/p/alipayagreemt.jsp. Moving this line above the mRbc declaration would not
     * compile, because a static initializer may not read a later static field by its simple name.
     */
    public static final String ALIPAYURL = mRbc + "p/alipayagreemt.jsp";

    /**
     * Sits beside VIP below. Both are PREURL plus /nap/p/ with a complete query, so callers use
     * them unchanged.
     */
    public static final String HUIYUAN = PREURL + "/nap/p/sdkHuiyuanV7.jsp?vt=3";

    /**
     * Holds the same text as LISTEN_RECOMMEND further down. LISTENING points to tsSpecial.jsp
     * under mRbc instead, so the two differ in prefix and query.
     */
    public static final String LISTEN_URL = PREURL + "/nap/p/tsSpecial.jsp";

    /**
     * Ends with "?" and no parameters, so a caller appends name=value pairs with no leading "&".
     * ISBNSERCH, TEST_AD_PAGE and ACCOUNT_SECURITY_URL follow the same pattern.
     */
    public static final String SEARCHURL = PREURL + "/nap/p/sdkSearchResult.jsp?";

    // 使用说明
    public static final String UESURL = mRbc + "p/shoucerukou.jsp?vt=9";

    // 向右滑动二级界面地址
    public static final String CONST_LINK_URL = mRbc + "p/xyhy.jsp";

    //***************************首页入口页面***********************************************************************
    public static final String ZONGHESY = PREURL + "/nap/p/sdksy.jsp?vt=3";

    /**
     * The entry pages from here to PUBLISH share PREURL + /nap/p/ and vt=3 and differ only in page
     * name, so they open as they are, without further parameters.
     */
    public static final String BOY = PREURL + "/nap/p/sdkNsv8cs.jsp?vt=3";

    public static final String GIRL = PREURL + "/nap/p/sdkNspd.jsp?vt=3";

    public static final String PUBLISH = PREURL + "/nap/p/sdkPwpd.jsp?vt=3";

    /**
     * Unlike its neighbours, this entry is built on mCbc, so with base H it resolves to
     * H/cbc/p/mh.jsp?vt=3.
     */
    public static final String COMIC = mCbc + "p/mh.jsp?vt=3";

    //***************************首页入口页面***********************************************************************

    public static final String LISTENING = mRbc + "p/tsSpecial.jsp?vt=3";

    /**
     * Lives under /nap/p/ like the entry pages above. FREE_URL further down is a different page
     * under mRbc.
     */
    public static final String FREE = PREURL + "/nap/p/mfpd.jsp?vt=3";

    //vip充值界面
    public static final String VIP = PREURL + "/nap/p/huiyuanV7.jsp?vt=3";

    //听书楼层更多按钮
    public static final String T_PWPD = mRbc + "p/t_pwpd.jsp?vt=3&ftl_edition_id=";

    //听书楼层更多按钮
    public static final String WWSY = mRbc + "p/wwsy.jsp?vt=3&ftl_edition_id=";

    // 听书分类
    public static final String CLASSIFICATION_URL = mRbc + "p/tsfl.jsp?vt=3";
    // 听书排行
    public static final String RANK_URL = mRbc + "p/sort.jsp?vt=3";
    // 听书免费页
    public static final String FREE_URL = mRbc + "p/mftx1.jsp?vt=3";
    // 听书发现页
    public static final String DISCOVERY_URL = mRbc + "p/faxiansy.jsp?vt=3";

    //激活引导，标签精选界面
    public static final String BQSM = mRbc + "p/bqsm.jsp?vt=3";
    // 炫酷评级
    public static final String XJPJH = mRbc + "p/xjpjh.jsp?vt=3";

    // 用户服务协议
    public static final String YHFWXY = mRbc + "p/yhfwxy.jsp?vt=3";
    // 查询电台状态  用户是否收藏
    public static final String MRC_URL_BASE = mRbc + "p/getmrc.jsp?vt=9";
    // 电台 正在直播地址
    public static final String FAVORITE_STATE_URL_OnAir = mRbc
            + "p/radioCollection.jsp?rsi=%s&rst=1&vt=9&tokenid=";
    // 电台 直播回放地址
    public static final String FAVORITE_STATE_URL_OnDemand = mRbc
            + "p/radioCollection.jsp?rsi=%s&rst=2&vt=9&tokenid=";
    // 收藏节目
    public static final String ADD_FAVORITE_URL = mRbc + "a/afr?rsi=%s&rst=%s&vt=9&tokenid=";
    // 取消收藏
    public static final String CANCEL_FAVORITE_URL = mRbc + "a/cfr?rsi=%s&rst=%s&vt=9&tokenid=";

    // 书籍详情界面
    public static final String BOOKREADER_ABSTRACT_URL = mRbc + "l/v.jsp?vt=3&bid=";
    // 书籍评论界面
    public static final String BOOKREADER_COMMENT_URL_REGULAR = PREURL
            + "/nap/p/t_pllb.jsp?bid=";
    // 书籍月票界面
    public static final String BOOKREADER_TICKET_URL_REGULAR = PREURL
            + "/nap/p/putMonTicket.jsp?bid=";
    // 打赏的链接
    public static final String BOOKREADER_REWARD_URL_REGULAR = PREURL
            + "/nap/p/toRewardPage.jsp?bid=";
    // 书籍结束页
    public static final String BOOK_READER_END_RECOMMEND_URL_REGULAR = PREURL
            + "/nap/p/sdkBookLastPage.jsp?vt=3&bid=";

    // 听书打开听书培育界面
    public static final String BOOKREADER_TTS_LANDING_URL_REGULAR = PREURL
            + "/nap/p/TTSldy_an.jsp";

    // 听书打开听书音色详情界面
    public static final String BOOKREADER_TTS_VOICE_ROLE_DETAIL = PREURL
            + "/nap/p/TTSyyb.jsp";
    // 听书结束页
    public static final String LISTENING_END_RECOMMOND_URL = mRbc
            + "p/ts_lastpage.jsp?vt=3&bid=";
    // 听书搜索
    public static final String SEARCH_URL = mRbc + "p/t_search.jsp?vt=3";
    // 横向菜单第一个tab标签
    public static final String TAB_TAG_RECOMMEND_TS = mRbc
            + "p/tsSpecial.jsp?vt=3";
    // 横向菜单第二个tab 分类
    public static final String TAB_TAG_CLASSIFICATION_TS = mRbc
            + "p/category_ts.jsp?vt=3";
    // 横向菜单第三个tab 排行
    public static final String TAB_TAG_RANK_TS = mRbc + "p/paihang.jsp?vt=3";
    // 横向菜单第四个TAB 电台
    public static final String TAB_TAG_RADIO = mRbc + "p/zhuantitj.jsp?vt=3";
    // 听书名家
    public static final String TAB_TAG_MINGJIA = mRbc + "p/ts_mjym.jsp?vt=3";
    // 个人中心（其他）-我的资料
    public static final String TAB_TAG_INFO = mRbc + "p/wdzl.jsp?vt=3&ftl_loginType=";
    // 个人中心（其他）-包月订单
    public static final String TAB_TAG_ORDER = mRbc + "p/mybuy.jsp?vt=3";
    // 个人中心（其他）-我的预约
    public static final String TAB_TAG_RESERVE = mRbc + "p/mybooking.jsp?vt=3";
    // 个人中心（其他）-我的收藏
    public static final String TAB_TAG_COLLECTION = mRbc + "p/wdsc.jsp?vt=3";
    // 听书播放页面地址
    public static final String CLIENTDWSRP = mRbc + "p/clientDWsrp.jsp?vt=3";
    // 听书书签
    public static final String MY_BOOK_MARK = mRbc + "p/mybookmark.jsp";

    /**
     * 个人中心 - 账号安全
     */
    public static final String ACCOUNT_SECURITY_URL = mHbc + "p/accountSafe_and.jsp?";

    /**
     * 个人中心 - 个人主页
     */
    public static final String PERSONAL_URL = mHbc + "p/MyPHomepage.jsp?vt=3";

    /**
     * 个人中心 - 计费绑定
     */
    public static final String UNIFYPAY = mHbc + "p/unbindingpage.jsp?vt=3";

    /***
     * 个人中心 - 计费绑定 - 个人隐私设置
     */
    public static final String PRIVATESETTIGN = mHbc + "p/private.jsp?vt=3";
    // 漫画界面
    public static final String PICREADER_ABSTRACT_URL = mCbc
            + "l/v.jsp?vt=3&bid=";
    // 漫画结束页
    public static final String COMICREADER_END_RECOMMOND_URL = mCbc
            + "p/mytj.jsp?vt=3&bid=";
    // 漫画月票界面
    public static final String COMICREADER_TICKET_URL_REGULAR = mCbc
            + "p/monthlyAdvance.jsp?vt=3&bid=";

    // 横向菜单第一个Tab 推荐
    public static final String TAB_TAG_RECOMMEND = mCbc
            + "p/photo_pic.jsp?vt=3";
    // 横向菜单第二个Tab 包月
    public static final String TAB_TAG_MONTH = mCbc
            + "p/baoyue_pic.jsp?vt=3";
    // 横向菜单第三个Tab 排行
    public static final String TAB_PIC_RANK = mCbc
            + "p/tp_ph.jsp?vt=3";
    // 横向菜单第四个Tab 推荐
    public static final String TAB_TAG_RECOMMEND_COMIC = mCbc
            + "p/cartoon.jsp?vt=3";
    // 横向菜单第五个Tab 包月 月月畅读
    public static final String TAB_TAG_MONTH_COMIC = mCbc
            + "p/mon_pay_index.jsp?vt=3";
    // 横向菜单第6个Tab 分类
    public static final String TAB_TAG_CLASSIFICATION_COMIC = mCbc
            + "p/category.jsp?vt=3";
    // 横向菜单第七个Tab 排行
    public static final String TAB_TAG_RANK_COMIC = mCbc
            + "p/cartoonRank.jsp?vt=3";
    // 横向菜单第八个Tab 漫画活动
    public static final String TAB_TAG_COMIC_ACTIVITY = mCbc
            + "p/manhuahuodong.jsp?vt=3";
    // 横向菜单第九个Tab 图片分类
    public static final String TAB_PIC_RECOMMEND = mCbc
            + "p/category_tp.jsp?vt=3";

    // 杂志月票
    public static final String MAGAZINE_TICKET_URL_REGULAR = mMbc
            + "p/multiplemonthly.jsp?vt=3&bid=";
    // 横向菜单第一个Tab 焦点
    public static final String TAB_TAG_MAGAZINE_FOCUS = mMbc
            + "p/zzsy.jsp?vt=3";
    // 横向菜单第二个Tab 品牌
    public static final String TAB_TAG_MAGAZINE_BRAND = mMbc
            + "p/test_ppsy.jsp?vt=3";
    // 横向菜单第三个Tab 专栏
    public static final String TAB_TAG_MAGAZINE_COLUMN = mMbc
            + "p/fashion.jsp?vt=3";
    // 横向菜单第四个Tab 分类
    public static final String TAB_TAG_CLASSIFICATION = mMbc
            + "p/zzfly.jsp?vt=3";
    // 横向菜单第五个Tab 排行
    public static final String TAB_TAG_RANK = mMbc + "p/phym.jsp?vt=3";
    // 杂志详情页
    public static final String MAGAZINEREADER_ABSTRACT_URL = mMbc + "l/v.jsp?vt=3&bid=";
    // 杂志头部分类
    public static final String MAGZINE_CLASSIFY_URL = mMbc + "p/zzfl.jsp";
    // 杂志头部专栏
    public static final String MAGZINE_COLUMN_URL = mMbc + "p/fashion.jsp";
    // 杂志头部排行
    public static final String MAGZINE_RANK_URL = mMbc + "p/phym.jsp";

    // 听书评论界面
    public static final String LISTENING_COMMENT_URL = PREURL + "/nap/p/tsplmore.jsp?bid=";

    //改版后搜索按钮
    public static final String GET_DEFAULT_SEARCH_DATA = mRbc + "p/search_and.jsp?vt=9";
    //搜索里面更多热搜词
    public static final String MORE_HOT_SEARCH = mRbc + "p/search_ph.jsp?&vt=3";
    //个人中心 - 个人主页
    public static final String PERSONAL_HOME_URL = mHbc + "p/myindex.jsp?vt=3";

    // 案例
    public static final String TEST_AD_PAGE = mRbc + "t/cs_5784_android.jsp?";

    //移动支付 手机话费充值页
    public static final String CLIENTDL = PREURL + "/r/p/clientdlwap.jsp?vt=3";
    //C式分享页
    public static final String C_SHARE_PAGE = mRbc + "p/CsharePage.jsp?vt=3";

    //包月弹窗链接
    public static final String B_MONTHLY = mRbc + "p/UserMonthListDataPage.jsp?vt=9&cm=%1$s";

    /**
     * 我要吐槽
     */
    public static final String COMPLAIN_PAGE_URL = PREURL + "/nap/p/qtc.jsp";

    /**
     * 我的月票
     */
    public static final String MY_MONTH_TICKETS = PREURL + "/nap/p/myMonTicket.jsp";

    /**
     * 个人中心 - 阅读基因
     */
    public static final String READ_GENE_URL = mHbc + "p/myexpmsg.jsp?vt=3";
    //扫码页面
    public static final String SCAN_URL = PREURL + "/r/p/MesShareBack.jsp?vt=3";
    // 个人中心 - 分享客户端界面
    public static final String SHARE_CLIENT_PAGE_URL = mRbc
            + "p/CsharePage.jsp?vt=3";

    //ISBN扫码结果，列表页
    public static final String ISBNSERCH = mRbc + "p/isbnSearchResult.jsp?";

    /**
     * Carries vt=9 rather than the vt=3 used by the tab pages, and its query is complete, so
     * nothing is appended.
     */
    public static final String HOTURL = mRbc + "p/hotdata.jsp?vt=9";

    //听书播放器空页面
    public static final String LISTEN_BOOK_PLAYER_URL_DEFAULT = mRbc + "p/hpb.jsp";

    //推荐阅读
    public static final String URL_RECOMMEND_WORD = mRbc + "p/recommend.jsp?vt=9";
    //阅读BOTTOM
    public static final String READER_PAGER_BUTTOM = mRbc + "p/readPageButtomAdData2.jsp?vt=9";

    /**
     * Ends with "bid=", so the caller appends a book id; for id 123 the result is mRbc +
     * p/reletj.jsp?bid=123. Without an id, the parameter is sent empty.
     */
    public static final String BOOK_SHELF_RECOMMEND_URL = mRbc
            + "p/reletj.jsp?bid=";

    /**
     * Has no query string at all, so any parameters added must start with "?". The same holds for
     * the gift-card and coupon pages that follow.
     */
    public static final String MY_WALLET_VOUCHERINFO_URL = PREURL + "/nap/p/vocher_list.jsp";
    // 漫画结束页
    public static final String COMIC_LAST_PAGE_RECOMMEND_URL = mCbc
            + "p/mh_lastpage.jsp?vt=3&bid=";
    // 我的权益 - 礼品卡页面
    public static final String MY_MEMBERSHIP_GIFT_CARD_URL = PREURL + "/nap/p/purchases_giftcard_detail.jsp";
    // 我的权益 - 超级惠书页面
    public static final String MY_SUPER_COUPON_URL = PREURL + "/nap/p/tongkan.jsp";

    /******************* 外链逻辑  -- 听书*********************/

    /**
     * 听书 - 推荐
     */
    public static final String LISTEN_RECOMMEND = PREURL + "/nap/p/tsSpecial.jsp";
    /**
     * 听书 - 小说
     */
    public static final String LISTEN_NOVEL = PREURL + "/nap/p/ts_xs.jsp";
    /**
     * 听书 -  财经
     */
    public static final String LISTEN_FINANCE = PREURL + "/nap/p/ts_cjzc.jsp";
    /**
     * 听书 -  出版界声
     */
    public static final String LISTEN_PUBLISH = PREURL + "/nap/p/ts_cbjp.jsp";
    /**
     * 听书 -  亲子
     */
    public static final String PARENTING = PREURL + "/nap/p/ts_qz.jsp";
    /**
     * 听书 -  好书评论区
     */
    public static final String BOOK_REVIEW_FORUM = PREURL + "/nap/p/ts_psjt.jsp";
    /**
     * 听书 -  听友圈
     */
    public static final String PARTY = PREURL + "/nap/p/dyxxsj.jsp";

    /**
     * 听书 -  发现相关书籍
     */
    public static final String DISCOVER_RELATED_BOOK =  PREURL + "/nap/p/relateUgcBook.jsp?isFromUGC=1";

    /******************* 外链逻辑  -- 福利*********************/
    /**
     * 福利界面红包规则页地址
     */
    public static final String LUCKBAG_SEND_EXPLAIN = PREURL + "/nap/p/lbgz.jsp";

}
