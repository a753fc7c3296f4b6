/*
 * Holds the string names and values used when recording analytics events. There are three kinds:
 * event identifiers such as the yd_ prefixed names, parameter keys such as backValue or shareType,
 * and the short code strings sent under those keys. A caller pairs a key constant with one of the
 * value constants grouped after it, for example BACK_TYPE with BACK_TYPE_BLACK. Most members are
 * static final String literals, which Java inlines into every class that references them, so
 * changing a value means recompiling those classes. The SID_ fields are the mutable exception, and
 * every reader of the class shares them.
 */
package com.obletec.mgreadsdkbase.constans;

/**
 * 注明：读书UEM相关常量
 */
public class UemConstants {

    //-----------------推荐位点击统计------------------
    public static final String YUEDUKA_ADVIERTISEMENT_CLICK_COUNT = "yd_yueduka_adviertisement_click";
    /**
     * Each value in this group drops the _COUNT suffix of its constant name, so
     * YUEDUKA_FOCUS_CLICK_COUNT is sent as yd_yueduka_focus_click; search recorded data by the
     * value, not by the name.
     */
    public static final String YUEDUKA_LISTENING_TEXT_CLICK_COUNT = "yd_yueduka_listening_text_click";
    public static final String YUEDUKA_FOCUS_CLICK_COUNT = "yd_yueduka_focus_click";
    public static final String YUEDUKA_RECOMMEND_BOOK_LIST_CLICK_COUNT = "yd_yueduka_recommend_book_list_click";
    public static final String YUEDUKA_RELEVANCE_BOOK_LIST_CLICK_COUNT = "yd_yueduka_relevance_book_list_click";
    public static final String YUEDUKA_PAY_MEMBERSHIP_CLICK_COUNT = "yd_yueduka_pay_membership_click";

    /**
     * These values are yd_ followed by the lowercased constant name, for example
     * ALL_CHANNEL_EDIT_CLICK becomes yd_all_channel_edit_click.
     */
    public static final String ALL_CHANNEL_ENTRANCE_CLICK = "yd_all_channel_entrance_click";
    public static final String ALL_CHANNEL_FINISH_CLICK = "yd_all_channel_finish_click";
    public static final String ALL_CHANNEL_EDIT_CLICK = "yd_all_channel_edit_click";
    public static final String ALL_CHANNEL_MY_CHANNEL_JUMP_CLICK = "yd_all_channel_my_channel_jump_click";

    // 开屏
    public static final String AD_AN_START_UP_SENDREQUEST = "yd_ad_an_start_up_sendrequest";
    /**
     * The start-up ad names cover sending the request, loading data, and exposure; each shares the
     * yd_ad_an_start_up_ stem and differs only in its last word.
     */
    public static final String AD_AN_START_UP_LOADDATASUCCESS = "yd_ad_an_start_up_loaddatasuccess";
    public static final String AD_AN_START_UP_EXPOSURE = "yd_ad_an_start_up_exposure";
    /**
     * The constant name lacks the AN segment that its value carries, so the value
     * yd_ad_an_start_up_click does not follow from the name the way its neighbours' values do.
     */
    public static final String AD_START_UP_CLICK = "yd_ad_an_start_up_click";

    // 分发
    public static final String YD_DISCOVER_CHANNEL_CLICK = "yd_discover_channel_click";

    // 神策事件
    public static final String YD_SDK_CLOSE = "yd_sdk_close";
    /**
     * Agree and deny are reported as two separate event names rather than one event with a result
     * parameter.
     */
    public static final String YD_BOOT_PRIVACY_AGREE = "yd_boot_privacy_agree";
    public static final String YD_BOOT_PRIVACY_DENY = "yd_boot_privacy_deny";
    public static final String YD_DISCOVER_RECOMMEND_FEED_LIKE = "yd_discover_recommend_feed_like";
    public static final String YD_DISCOVER_RECOMMEND_FEED_COMMENT = "yd_discover_recommend_feed_comment";
    public static final String YD_DISCOVER_RECOMMEND_FEED_PLAYDURATION = "yd_discover_recommend_feed_playduration";
    public static final String YD_DISCOVER_RECOMMEND_FEED_DISLIKE = "yd_discover_recommend_feed_dislike";
    public static final String YD_DISCOVER_RECOMMEND_FEED_SHARE = "yd_discover_recommend_feed_share";
    public static final String YD_DISCOVER_RECOMMEND_FEED_CONTENT_CLICK = "yd_discover_recommend_feed_content_click";
    public static final String YD_DISCOVER_RECOMMEND_FEED_PERSON_CLICK = "yd_discover_recommend_feed_person_click";
    public static final String YD_DISCOVER_RECOMMEND_FEED_ATTENT = "yd_discover_recommend_feed_attent";
    public static final String YD_DISCOVER_RECOMMEND_FEED_RELATIVEBOOK_CLICK = "yd_discover_recommend_feed_relativebook_click";
    public static final String YD_MYSELF_MESSAGE_MODIFY_NICKNAME = "yd_myself_message_modify_nickname";
    /**
     * The value contains a double underscore between onesentence and sharetodiscover, and event
     * names are compared as exact strings, so a single-underscore spelling would be recorded as a
     * different event.
     */
    public static final String YD_ONESENTENCE_SHARETODISCOVER_CLICK = "yd_onesentence__sharetodiscover_click";

    // 发现评论操作次数埋点
    public static final String UEM_DISCOVER_COMMENT_REPLY = "yd_discover_comment_reply";
    /**
     * These constants use a UEM_ name prefix, but their values start with yd_ like the other
     * discover events, so the prefix of the name is not part of what is sent.
     */
    public static final String UEM_DISCOVER_COMMENT_MORE_REPLIES = "yd_discover_comment_more_replies";
    public static final String UEM_DISCOVER_COMMENT_TAP_USER = "yd_discover_comment_tap_user";
    public static final String UEM_DISCOVER_COMMENT_ABET = "yd_discover_comment_abet";

    // 发现评论来源
    public static final String DISCOVER_COME_FROM_MATERIAL = "1";
    /**
     * The same strings "1", "2" and "3" also serve as comment levels and as feed types below, so a
     * value only has meaning next to the key it is sent with.
     */
    public static final String DISCOVER_COME_FROM_VIDEO_LIST = "2";
    public static final String DISCOVER_COME_FROM_COMMENT_DETIAL = "3";

    // 发现评论层级
    public static final String DISCOVER_COMMENT_LEVEL_ONE = "1";
    /**
     * Levels run from "1" for the top level to "3", kept as strings so they can be placed directly
     * into string-valued event parameters.
     */
    public static final String DISCOVER_COMMENT_LEVEL_TWO = "2";
    public static final String DISCOVER_COMMENT_LEVEL_THREE = "3";

    // 发现内容类型
    public static final String DISCOVER_FEED_TYPE_VIDEO = "1";
    /**
     * Feed types use the same numerals as the comment-source and comment-level groups above, so a
     * "2" here reads as audio only when sent under the content-type key.
     */
    public static final String DISCOVER_FEED_TYPE_AUDIO = "2";
    public static final String DISCOVER_FEED_TYPE_UGC = "3";

    // UEM埋点 Key值
    public static final String UEM_KEY_ADD_BOOK_MARK = "01";
    /**
     * The bookmark keys are zero-padded two-digit strings, and comparison is by string, so "1"
     * would not match UEM_KEY_ADD_BOOK_MARK's "01".
     */
    public static final String UEM_KEY_DELETE_BOOK_MARK = "02";
    public static final String UEM_KEY_BATCH_DELETE_BOOK_MARK = "03";
    public static final String UEM_KEY_USER_CHECKIN = "user_checkin";
    public static final String UEM_KEY_USER_LOGIN = "user_login";
    public static final String UEM_KEY_USER_QUIT = "user_quit";
    public static final String UEM_KEY_USER_READ = "user_read";
    /**
     * The value joins read and time without an underscore (user_readtime), unlike the constant
     * name.
     */
    public static final String UEM_KEY_USER_READ_TIME = "user_readtime";
    public static final String UEM_KEY_USER_DRAINAGE = "user_drainage";
    public static final String UEM_KEY_USER_ORDER = "user_order";
    public static final String UEM_KEY_USER_PLAY_VIDEO = "user_play_video";
    public static final String UEM_KEY_USER_COLLECT = "user_collect";
    public static final String UEM_KEY_USER_LIKE = "user_like";
    public static final String UEM_KEY_USER_SEARCH = "user_search";
    public static final String UEM_KEY_USER_PERSONAL = "user_personal";
    public static final String UEM_KEY_USER_ONESENTENCE = "user_onesentence";
    public static final String UEM_KEY_USER_DOWNLOAD = "user_download";
    /**
     * The name omits USER, but the value still begins with user_ like the keys above it.
     */
    public static final String UEM_KEY_RECENT_READ = "user_recentlyread";

    // 章节广告打点key值
    public static final String UEM_KEY_CHAPTER_AD_REQUESTED = "yd_book_readPage_chapter_ad_requested";
    /**
     * These chapter-ad values mix case (readPage), and string matching is case-sensitive, so the
     * capital P must be kept exactly.
     */
    public static final String UEM_KEY_CHAPTER_AD_LOADED = "yd_book_readPage_chapter_ad_loaded";
    public static final String UEM_KEY_CHAPTER_AD_EXPOSURE = "yd_book_readPage_chapter_ad_exposure";
    public static final String UEM_KEY_CHAPTER_AD_ARRIVAL = "yd_book_readPage_chapter_ad_arrival";
    /**
     * The value describes a visitor login from a charged chapter, which is worded differently from
     * the constant name; look it up by value.
     */
    public static final String UEM_KEY_VISITOR_CLICK_LOGIN_BUTTON = "yd_book_readPage_charge_chapter_visitors_login";

    // 作者的话点击事件
    public static final String UEM_KEY_USER_CLICK_AUTHOR_WORDS_LINK = "yd_book_readPage_authorWord_bookLink_click";
    /**
     * The two author-words events share the yd_book_readPage_authorWord_ stem and differ only in
     * the action that follows it.
     */
    public static final String UEM_KEY_USER_CLICK_AUTHOR_WORDS_SHELF = "yd_book_readPage_authorWord_addBookShelf_click";

    // 书籍下架获得补偿埋点点击事件
    public static final String BOOK_SOLD_OUT_COMPENSATE_ID = "yd_book_off_Shelves_get_compensate";

    // 书籍推荐弹窗出现、点击
    public static final String BOOK_RECOMMEND_DIALOG_SHOW = "yd_homepage_bookstore_show_window";
    /**
     * A show event paired with a click event on the same dialog lets the ratio of clicks to shows
     * be computed, for example 20 clicks over 200 shows giving 10 percent.
     */
    public static final String BOOK_RECOMMEND_DIALOG_CLICK = "yd_homepage_bookstore_click_window";

    // 读书页面打点
    //-------------------阅读操作-------------

    public static final String YD_BOOK_READPAGE_AUTOREAD_CLOSE = "yd_book_readPage_autoRead_close";

    /**
     * Values in this reading-page block are yd_book_readPage_ followed by camelCase segments
     * mirroring the constant name, for example SETTINGMENU_FONTVALUE_CHANGE becomes
     * yd_book_readPage_settingMenu_fontValue_change.
     */
    public static final String YD_BOOK_READPAGE_AUTOREAD_VELOCITY_CHANGE = "yd_book_readPage_autoRead_velocity_change";

    public static final String YD_BOOK_READPAGE_BOOKMARK_ADD = "yd_book_readPage_bookMark_add";

    public static final String YD_BOOK_READPAGE_BOOKMARK_REMOVE = "yd_book_readPage_bookMark_remove";

    public static final String YD_BOOK_READPAGE_BOTTOMMENU_CHAPTERLIST_CLICK = "yd_book_readPage_bottomMenu_chapterlist_click";

    public static final String YD_BOOK_READPAGE_BOTTOMMENU_NIGHTMODE_CLICK = "yd_book_readPage_bottomMenu_nightMode_click";

    public static final String YD_BOOK_READPAGE_BOTTOMMENU_SETTINGMENU_CLICK = "yd_book_readPage_bottomMenu_settingMenu_click";

    public static final String YD_BOOK_READPAGE_CHAPTERLIST_BOOKMARKTAB_CLICK = "yd_book_readPage_chapterlist_bookMarkTab_click";

    public static final String YD_BOOK_READPAGE_CHAPTERLIST_BOOKMARK_REMOVE = "yd_book_readPage_chapterlist_bookMark_remove";

    public static final String YD_BOOK_READPAGE_CHAPTERLIST_BOOKMARK_SELECT = "yd_book_readPage_chapterlist_bookMark_select";

    public static final String YD_BOOK_READPAGE_CHAPTERLIST_BOOKNOTE_CLICK = "yd_book_readPage_chapterlist_bookNote_click";

    public static final String YD_BOOK_READPAGE_CHAPTERLIST_BOOKNOTE_REMOVE = "yd_book_readPage_chapterlist_bookNote_remove";

    public static final String YD_BOOK_READPAGE_CHAPTERLIST_BOOKNOTE_SELECT = "yd_book_readPage_chapterlist_bookNote_select";

    public static final String YD_BOOK_READPAGE_COMMENT_CLICK = "yd_book_readPage_comment_click";

    public static final String YD_BOOK_READPAGE_DOWNLOADPAGE_DOWNLOAD_CLICK = "yd_book_readPage_downloadPage_download_click";

    public static final String YD_BOOK_READPAGE_EDITNOTE_SEND = "yd_book_readPage_editNote_send";

    public static final String YD_BOOK_READPAGE_EDITNOTE_SENDCANCEL = "yd_book_readPage_editNote_sendCancel";

    /**
     * The name splits EDIT and NOTE with an underscore, but the value uses the single segment
     * editNote, the same one as in the two send events above.
     */
    public static final String YD_BOOK_READPAGE_EDIT_NOTE_CLICK = "yd_book_readPage_editNote_click";

    public static final String YD_BOOK_READPAGE_ERRORCORRECTION_SUBMIT = "yd_book_readPage_errorCorrection_submit";

    public static final String YD_BOOK_READPAGE_FONTSETTINGMENU_DOWNLOAD = "yd_book_readPage_fontSettingMenu_download";

    public static final String YD_BOOK_READPAGE_FONTSETTINGMENU_SELECT = "yd_book_readPage_fontSettingMenu_select";

    public static final String YD_BOOK_READPAGE_LONGPRESS_SELECT = "yd_book_readPage_longPress_select";

    public static final String YD_BOOK_READPAGE_LONGPRESS_SHARE_CLICK = "yd_book_readPage_longPress_share_click";

    public static final String YD_BOOK_READPAGE_MONTHTICKET_CLICK = "yd_book_readPage_monthTicket_click";

    public static final String YD_BOOK_READPAGE_NOTELIST_ABETNOTE_CLICK = "yd_book_readPage_noteList_abetNote_click";

    public static final String YD_BOOK_READPAGE_NOTELIST_HEAD_CLICK = "yd_book_readPage_noteList_head_click";

    public static final String YD_BOOK_READPAGE_NOTELIST_REVERT_REMOVE = "yd_book_readPage_noteList_revert_remove";

    public static final String YD_BOOK_READPAGE_NOTELIST_SHARE_CLICK = "yd_book_readPage_noteList_share_click";

    public static final String YD_BOOK_READPAGE_NOTE_SHAREPAGE_CANCEL = "yd_book_readPage_note_sharePage_cancel";

    public static final String YD_BOOK_READPAGE_NOTE_SHAREPAGE_SELECTBACK = "yd_book_readPage_note_sharePage_selectBack";

    public static final String YD_BOOK_READPAGE_NOTE_SHAREPAGE_SHARE_SELECT = "yd_book_readPage_note_sharePage_share_select";

    public static final String YD_BOOK_READPAGE_NOTE_SHAREPAGE_SUBMIT_CLICK = "yd_book_readPage_note_sharePage_submit_click";

    public static final String YD_BOOK_READPAGE_PARAGRAPHNOTE_CLICK = "yd_book_readPage_paragraphNote_click";

    public static final String YD_BOOK_READPAGE_POPMENU_COPY_CLICK = "yd_book_readPage_popMenu_copy_click";

    public static final String YD_BOOK_READPAGE_POPMENU_ERRORCORRECTION_CLICK = "yd_book_readPage_popMenu_errorCorrection_click";

    public static final String YD_BOOK_READPAGE_POPMENU_LINEMARK_CANCEL = "yd_book_readPage_popMenu_lineMark_cancel";

    public static final String YD_BOOK_READPAGE_POPMENU_LINEMARK_CLICK = "yd_book_readPage_popMenu_lineMark_click";

    public static final String YD_BOOK_READPAGE_READSETTING_ADDSHELFNOTIFY_CLOSE = "yd_book_readPage_readSetting_addShelfNotify_close";

    /**
     * The add-to-shelf notification toggle is reported as a pair of open and close event names
     * rather than one event carrying a state value, and the singleType, eyecare and renewalRemind
     * toggles below follow the same pattern.
     */
    public static final String YD_BOOK_READPAGE_READSETTING_ADDSHELFNOTIFY_OPEN = "yd_book_readPage_readSetting_addShelfNotify_open";

    public static final String YD_BOOK_READPAGE_READSETTING_AUTOCLOSESCREEN_CLICK = "yd_book_readPage_readSetting_autoCloseScreen_click";

    public static final String YD_BOOK_READPAGE_READSETTING_AUTOCLOSESCREEN_SELECT = "yd_book_readPage_readSetting_autoCloseScreen_select";

    public static final String YD_BOOK_READPAGE_READSETTING_SINGLETYPE_CLOSE = "yd_book_readPage_readSetting_singleType_close";

    /**
     * The open and close values differ only in their final word, so the setting's new state is
     * carried by which event name is sent.
     */
    public static final String YD_BOOK_READPAGE_READSETTING_SINGLETYPE_OPEN = "yd_book_readPage_readSetting_singleType_open";

    public static final String YD_BOOK_READPAGE_REWARD_CLICK = "yd_book_readPage_reward_click";

    public static final String YD_BOOK_READPAGE_SETTINGMENU_AUTOREAD_CLICK = "yd_book_readPage_settingMenu_autoRead_click";

    public static final String YD_BOOK_READPAGE_SETTINGMENU_BACK_CHANGE = "yd_book_readPage_settingMenu_back_change";

    public static final String YD_BOOK_READPAGE_SETTINGMENU_BRIGHTNESSVALUE_CHANGE = "yd_book_readPage_settingMenu_brightnessValue_change";

    public static final String YD_BOOK_READPAGE_SETTINGMENU_EYECARE_CLOSE = "yd_book_readPage_settingMenu_eyecare_close";

    /**
     * As with the other toggles, eyecare on and off are two distinct event names.
     */
    public static final String YD_BOOK_READPAGE_SETTINGMENU_EYECARE_OPEN = "yd_book_readPage_settingMenu_eyecare_open";

    public static final String YD_BOOK_READPAGE_SETTINGMENU_FLIPTYPE_CHANGE = "yd_book_readPage_settingMenu_flipType_change";

    public static final String YD_BOOK_READPAGE_SETTINGMENU_FONTSETTINGMENU_CLICK = "yd_book_readPage_settingMenu_fontSettingMenu_click";

    public static final String YD_BOOK_READPAGE_SETTINGMENU_FONTVALUE_CHANGE = "yd_book_readPage_settingMenu_fontValue_change";

    public static final String YD_BOOK_READPAGE_SETTINGMENU_READSETTING_CLICK = "yd_book_readPage_settingMenu_readSetting_click";

    public static final String YD_BOOK_READPAGE_SETTINGMENU_SPACEMENU_CLICK = "yd_book_readPage_settingMenu_spaceMenu_click";

    public static final String YD_BOOK_READPAGE_SETTINGMENU_SYSTEMBRIGHTNESS_CLICK = "yd_book_readPage_settingMenu_systemBrightness_click";

    public static final String YD_BOOK_READPAGE_SHARE_POSTER = "yd_book_readPage_share_poster";

    public static final String YD_BOOK_READPAGE_SPACEMENU_SELECT = "yd_book_readPage_spaceMenu_select";

    public static final String YD_BOOK_READPAGE_TOPMEMBER_CLICK = "yd_book_readPage_topMember_click";

    public static final String YD_BOOK_READPAGE_TOPMEMBER_SHOW = "yd_book_readPage_topMember_show";

    public static final String YD_BOOK_READPAGE_TOPMENU_DOWNLOAD_CLICK = "yd_book_readPage_topMenu_download_click";

    public static final String YD_BOOK_READPAGE_TOPMENU_MORESETTING_CLICK = "yd_book_readPage_topMenu_moreSetting_click";

    public static final String YD_BOOK_READPAGE_TOPMENU_RENEWALREMIND_CLOSE = "yd_book_readPage_topMenu_renewalRemind_close";

    /**
     * The renewal reminder from the top menu is again split into separate open and close events.
     */
    public static final String YD_BOOK_READPAGE_TOPMENU_RENEWALREMIND_OPEN = "yd_book_readPage_topMenu_renewalRemind_open";

    public static final String YD_BOOK_READPAGE_TOPMORESETTING_CHANNEL_SELECT = "yd_book_readPage_topMoreSetting_channel_select";

    public static final String YD_BOOK_READPAGE_TOPMORESETTING_SHARE_SELECT = "yd_book_readPage_topMoreSetting_share_select";

    public static final String YD_BOOK_READPAGE_TTSMENU_LDY_CLICK = "yd_book_readPage_ttsMenu_ldy_click";

    public static final String YD_BOOK_READPAGE_TTSMENU_MIGUAI_CLICK = "yd_book_readPage_ttsMenu_miguAI_click";

    public static final String YD_BOOK_READPAGE_TTSMENU_TIMING_CLICK = "yd_book_readPage_ttsMenu_timing_click";

    public static final String YD_BOOK_READPAGE_TTSMENU_TIMING_CLOSE = "yd_book_readPage_ttsMenu_timing_close";

    public static final String YD_BOOK_READPAGE_TTSMENU_TIMING_SELECT = "yd_book_readPage_ttsMenu_timing_select";

    /**
     * TTS speed changes are a single change event; the new speed would go under the VELOCITY key
     * defined further down.
     */
    public static final String YD_BOOK_READPAGE_TTSMENU_VELOCITY_CHANGE = "yd_book_readPage_ttsMenu_velocity_change";

    // 本地书籍相关埋点
    public static final String BOOK_MARK_ID = "bookMarkId";
    /**
     * From here on the constants are mostly parameter keys and their values, sent alongside the
     * event names above rather than as events themselves.
     */
    public static final String NOTE_ID = "noteId";
    /**
     * Unlike its neighbours, this value has the form of an event name (yd_ prefix) rather than a
     * camelCase parameter key.
     */
    public static final String PAY_ORDER_SWITCH = "yd_pay_auto_order_checkbox_cancle";
    public static final String NOTE_TYPE = "noteType";
    /**
     * noteType values run "0" to "6", but NOTE_TYPE_PUBLIC and NOTE_TYPE_READ are both "1", so a
     * receiver comparing noteType against "1" cannot tell those two apart.
     */
    public static final String NOTE_TYPE_PRIVATE = "0";
    public static final String NOTE_TYPE_PUBLIC = "1";
    public static final String NOTE_TYPE_PUBLISH = "2";// 发布的书评的类型
    public static final String NOTE_TYPE_DELETE = "3";// 删除的书评的类型
    public static final String NOTE_TYPE_READ = "1";//阅读
    public static final String NOTE_TYPE_REPLY = "4";//回复
    public static final String NOTE_TYPE_SHARE = "5";//分享
    public static final String NOTE_TYPE_ABET = "6";//鼓励

    /**
     * backValue takes one of the five color words that follow, sent as plain lowercase strings.
     */
    public static final String BACKVALUE = "backValue";
    public static final String BACKVALUE_WHITE = "white";
    public static final String BACKVALUE_BROWN = "brown";
    public static final String BACKVALUE_PINK = "pink";
    public static final String BACKVALUE_GREEN = "green";
    public static final String BACKVALUE_GREY = "grey";
    /**
     * backType is binary: "0" for white and "1" for black.
     */
    public static final String BACK_TYPE = "backType";
    public static final String BACK_TYPE_WHITE = "0";
    public static final String BACK_TYPE_BLACK = "1";
    public static final String TIMING = "timing";
    public static final String VELOCITY = "velocity";
    public static final String FONTVALUE = "fontValue";
    public static final String FONTNAME = "fontName";
    public static final String BRIGHTNESS_VALUE = "brightnessValue";
    /**
     * channelType values are camelCase words naming the action, for example addShelf or showNote,
     * rather than numeric codes.
     */
    public static final String CHANNEL_TYPE = "channelType";
    public static final String CHANNEL_TYPE_ADD_MARK = "addMark";
    public static final String CHANNEL_TYPE_REMOVE_MARK = "removeMark";
    public static final String CHANNEL_TYPE_BUT_TICKET = "buyTicket";
    public static final String CHANNEL_TYPE_REPORT_BOOK = "reportBook";
    public static final String CHANNEL_TYPE_ADD_SHELF = "addShelf";
    public static final String CHANNEL_TYPE_HIDE_NOTE = "hideNote";
    public static final String CHANNEL_TYPE_SHOW_NOTE = "showNote";
    public static final String CHANNEL_TYPE_SHOW_DETAIL = "showDetail";
    /**
     * The key is the word night; its values are NIGHT "1" and DAY "0", defined further down.
     */
    public static final String ISNIGHT = "night";
    public static final String ABET = "abet";
    public static final String SPACE_TYPE = "spaceType";
    /**
     * Both the key and its constant name spell filp, and receivers match keys exactly, so the
     * spelling must stay as it is.
     */
    public static final String FILPTYPE = "filpType";
    public static final String FILPTYPE_NONE = "none";
    public static final String FILPTYPE_SIMULATE = "simulate";
    public static final String FILPTYPE_BROWSE = "browse";
    public static final String FILPTYPE_SMOOTH = "smooth";

    /**
     * translate joins none, simulate, browse and smooth as the five possible filpType values.
     */
    public static final String FILPTYPE_TRANSLATE = "translate";
    /**
     * 使用系统亮度值埋点值
     */
    public static final String USE_SYSTEM_BRIGHTNESS_VALUE = "select";
    /**
     * The key string "select" is identical to SELECT below, so both constants address the same
     * parameter; its values are "1" and "0".
     */
    public static final String USE_SYSTEM_BRIGHTNESS_VALUE_TRUE = "1";
    public static final String USE_SYSTEM_BRIGHTNESS_VALUE_FALSE = "0";

    /**
     * 增加埋点参数值
     */
    public static final String INCREASE_VALUE = "add";
    /**
     * The key add is paired with "1" and "0" flags. The same "1"/"0" encoding is reused by abet,
     * night/day and open.
     */
    public static final String INCREASE_VALUE_TRUE = "1";
    public static final String INCREASE_VALUE_FALSE = "0";
    public static final String ABET_TRUE = "1";
    public static final String ABET_FALSE = "0";
    public static final String NIGHT = "1";
    public static final String DAY = "0";
    public static final String SELECT = "select";
    /**
     * open is a key whose value is OPEN_TRUE "1" or OPEN_FALSE "0".
     */
    public static final String OPEN = "open";
    public static final String OPEN_TRUE = "1";
    public static final String OPEN_FALSE = "0";
    public static final String SOURCE = "source";
    /**
     * source values are scattered across the class: "0", "1" and "4" here, plus "1" to "3" in the
     * sharing block below. SOURCE_PRESS and SOURCE_TOP_BAR are both "1", and SOURCE_PARA_NOTE and
     * SOURCE_CHAPTER_END are both "2".
     */
    public static final String SOURCE_NOTE = "0";
    public static final String SOURCE_PRESS = "1";
    public static final String SOURCE_PEN_NOTE = "4";
    //-------------------本地分享------------
    public static final String SHARE_TYPE = "shareType";
    /**
     * shareType values "1" to "9" name targets, "99" marks a locally generated image, and "-1" and
     * "0" record closing or cancelling without sharing.
     */
    public static final String SHARE_TYPE_WECHAT_FRIEND = "1";// 分享给微信好友
    public static final String SHARE_TYPE_WECHAT = "2";          // 分享到微信朋友圈
    public static final String SHARE_TYPE_QQFRIENDS = "3";      // 分享给qq好友
    public static final String SHARE_TYPE_QQZONE = "4";           // 分享到QQ空间
    public static final String SHARE_TYPE_WEIBO = "5";             // 分享到微博
    public static final String SHARE_TYPE_HEFETION = "6";        // 分享到和飞信
    public static final String SHARE_TYPE_MORE = "7";               //分享
    public static final String SHARE_TYPE_HAIBAO = "8";             //生成海报
    public static final String SHARE_TYPE_CAIMAN = "9";             //生成彩蛮
    public static final String SHARE_TYPE_LOACL = "99";         // 本地生成图片
    public static final String SHARE_TYPE_CLOSE = "-1";         // 关闭本地分享
    public static final String SHARE_TYPE_CANCEL = "0";         // 取消本地分享弹出框
    /**
     * These source and position values reuse "1" to "3", so they only mean something under the key
     * they are sent with.
     */
    public static final String SOURCE_PARA_NOTE = "2";        //  段落笔记
    public static final String SOURCE_CHAPTER_END = "2";       //  章末评
    public static final String SOURCE_CHAPTER_NOTE = "3";       //  章节笔记
    public static final String SOURCE_TOP_BAR = "1";                //阅读器顶部栏
    public static final String FROM_TUIJIAN_POSITION = "1";   //章末推荐
    public static final String FROM_GUANZHU_POSITION = "2";     //关注章末推荐

    /**
     * Results are encoded with "0" as success and "1" as failure, the reverse of the
     * "1"-means-true flags above.
     */
    public static final String ERROR_TYPE = "errorType";
    public static final String RESULT_SUCCESS = "0";
    public static final String RESULT_FAIL = "1";
    //------------------阅读器红包挑战埋点事件-----------------------
    public static final String READER_REDPACKET_SQUARE = "yd_redpacket_square";
    /**
     * The two red-packet events are distinguished only by their trailing segment, square or
     * read_menu.
     */
    public static final String READER_REDPACKET_READ_MENU = "yd_redpacket_read_menu";


    /**
     * SIGN_TYPE and OTHER_HOMEPAGE are both "1", and MY_HOMEPAGE is "2".
     */
    public static final String SIGN_TYPE = "1";
    public static final String MY_HOMEPAGE = "2";
    public static final String OTHER_HOMEPAGE = "1";


    // 阅读界面进入打点SID
    public static String SID_USER_READ_BOOK;
    /**
     * These SID fields are neither final nor initialized, so each reads null until some code
     * assigns it. As mutable statics, any assignment is seen by every reader of the class, and
     * Java does not inline them the way it inlines the final literals.
     */
    public static String SID_USER_READ_COMIC;
    public static String SID_USER_READ_MAGAZINE;
    public static String SID_USER_READ_LISTEN;

    // 订购打点SID
    public static String SID_ORDER_CONTENT_TYPE;
    /**
     * Like the read SIDs, these order SIDs start as null and are shared, mutable state rather than
     * constants.
     */
    public static String SID_ORDER_COMIC; // 漫画的打点SID
    public static String SID_ORDER_MAGAZINE; // 杂志的打点SID
    public static String SID_ORDER_LISTEN; // 有声的打点SID
    public static String SID_ORDER_BOOK; // 书籍的打点SID
    public static String SID_ORDER_MAGAZINE_DOWNLOAD; // 杂志下载点SID
    public static String SID_ORDER_BOOK_DOWNLOAD;// 书籍下载打点SID
    /**
     * Content types are lowercase words, and the book type is sent as ebook, not book.
     */
    public static final String TYPE_COMIC = "comic";
    public static final String TYPE_MAGAZINE = "magazine";
    public static final String TYPE_LISTEN = "listen";
    public static final String TYPE_BOOK = "ebook";

    // 埋点参数
    public static final String PHONE_INFO = "phone_info";// 机型与版本
    /**
     * phone_info and imei are parameter keys; the values placed under them are supplied by the
     * caller.
     */
    public static final String IMEI = "imei";// IMEI
    public static final String SID = "sid";
    /**
     * VIDEO_SRC_TYPE and BOOK_SRC_TYPE below are both "src_type", so video and book events share
     * one key and are told apart by values such as inline or reader_top.
     */
    public static final String VIDEO_SRC_TYPE = "src_type";
    public static final String VIDEO_SRC_TYPE_INLINE = "inline";
    public static final String VIDEO_SRC_TYPE_BLOCK = "block";
    public static final String CONTENT_ID = "content_id";
    public static final String CONTENT_TYPE = "content_type";
    public static final String VIDEO_PLAY_DEFAULT = "initial_default";
    /**
     * Quality values are lowercase words; the constant name is spelled SUPEREME while its value is
     * "supreme".
     */
    public static final String VIDEO_PLAY_QUALITY = "play_quality";
    public static final String VIDEO_PLAY_QUALITY_HIGH = "high";
    public static final String VIDEO_PLAY_QUALITY_SUPEREME = "supreme";
    public static final String VIDEO_PLAY_QUALITY_LOW = "low";
    public static final String VIDEO_PLAY_QUALITY_MEDIUM = "medium";
    /**
     * play_region takes full or in_page.
     */
    public static final String VIDEO_PLAY_REGION = "play_region";
    public static final String VIDEO_PLAY_REGION_FULL = "full";
    public static final String VIDEO_PLAY_REGION_IN_PAGE = "in_page";
    public static final String BOOK_SRC_TYPE = "src_type";
    public static final String BOOK_SRC_TYPE_TOP = "reader_top";
    public static final String BOOK_SRC_TYPE_DIALOG = "reader_dialog";
    public static final String FROM_READER = "from_reader";

    // 分享渠道
    public static final String WECHAT_FRIEND = "01";
    public static final String WECHAT_CROWD = "02";
    public static final String QQ_FRIEND = "03";
    public static final String QQ_QZONE = "04";
    public static final String SINA_WEIBO = "05";
    public static final String HE_FETION = "06";
    public static final String QR_CODE = "07";
    public static final String SYSTEM_SHARE = "08";
    public static final String CAIMAN = "09";
    public static final String OTHER_SHARE = "99";

    // 分享场景索引常量
    public static final String SHARE_FROM_BOOK_READER = "0";
    public static final String SHARE_FROM_BOOK_SHELF = "1";
    public static final String SHARE_FROM_BOOK_DETAIL = "2";

    public static final String YD_SDK_GO_TO_COMPLETE_MG_READ_APP = "yd_sdk_go_to_complete_mg_read_app"; // 跳转完整版阅读App打点

    // 全局搜索页面打点
    public static final String SEARCH_WORD = "1"; //搜索
    public static final String ASSOCIATIONAL_WORD = "0"; //关联词

    // 曝光状态
    public static final String SHOWTYPE = "showType";
    /**
     * showType is a binary flag: "0" means not yet exposed and "1" means exposed.
     */
    public static final String SHOWTYPE_FALSE = "0";              // 未曝光
    public static final String SHOWTYPE_TRUE = "1";              //  已经曝光

    //-------------听书推荐横幅-------------------------
    public static final String LISTENING_BOOK_ACTIVITY_RECOMMEND_BANNER_EXPOSURE = "yd_listenbook_listening_recommend_banner_exposure";
    /**
     * Banner exposure and click share one stem, so clicks can be divided by exposures per banner.
     */
    public static final String LISTENING_BOOK_ACTIVITY_RECOMMEND_BANNER_CLICK = "yd_listenbook_listening_recommend_banner_click";

    // 书籍频道自定义tab
    public static final String BOOK_CHANNEL_CUSTOMIZE_TAB = "yd_book_channel_customize_tab";

    //-------------超级卡券-----------------------------------
    public static final String SUPER_COUPON_SHOW = "yd_pay_pass_ticket_dialog_appear";

    /**
     * The dialog-shown and order events for the super coupon have different stems, so match them
     * by full value.
     */
    public static final String SUPER_COUPON_USE = "yd_pay_pass_ticket_order";

    //-------------书架新版签到-----------------------------------
    public static final String YD_BOOKSHELF_NEW_SIGN_IN = "yd_bookshelf_new_sign_in";
    /**
     * All new sign-in events extend the stem yd_bookshelf_new_sign_in; the bare stem itself is
     * also an event, the sign-in.
     */
    public static final String YD_BOOKSHELF_NEW_SIGN_IN_CANCEL = "yd_bookshelf_new_sign_in_cancel";
    public static final String YD_BOOKSHELF_NEW_SIGN_IN_FAILURE = "yd_bookshelf_new_sign_in_failure";
    public static final String YD_BOOKSHELF_NEW_SIGN_IN_PAGE_SKIPPING = "yd_bookshelf_new_sign_in_page_skipping";
    public static final String YD_BOOKSHELF_NEW_SIGN_IN_PRIZE_DRAW = "yd_bookshelf_new_sign_in_prize_draw";

    // -------------------TTS打点-------------------
    /**
     * TTS设置打点，进入的次数
     */
    public static final String YD_TTS_ENTER_TOTAL_COUNT = "yd_tts_enter_total_count";
    /**
     * TTS设置打点，TTS设置点击开通会员按钮的总次数
     */
    public static final String YD_TTS_BTN_OPEN_VIP = "yd_tts_btn_open_vip";

    /**
     * TTS设置打点，切换朗读角色
     */
    public static final String YD_TTS_ROLE_PLAYER_CHANGED = "yd_tts_role_player_changed";

    //分类运营位
    public static final String YD_CLASSIFY_CONTENT_CLICK = "yd_classify_content_click";
    /**
     * The three classify click events differ only by the area segment: content, top or left.
     */
    public static final String YD_CLASSIFY_TOP_CLICK = "yd_classify_top_click";
    public static final String YD_CLASSIFY_LEFT_CLICK = "yd_classify_left_click";

    //发现tab栏滑动
    public static final String YD_DISCOVER_TAB_SLIP = "yd_discover_tab_slip";

}
