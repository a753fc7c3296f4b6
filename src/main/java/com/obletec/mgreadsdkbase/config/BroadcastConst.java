/*
 * Defines string constants used as broadcast and intent action keys, plus two package and class
 * names. Most keys are a base word with PACKAGE_NAME appended directly, with no separator. A few
 * put PACKAGE_NAME first, and several are bare literals with no package part. Every field is a
 * compile-time constant, so a class that reads one gets the text copied in when it is compiled,
 * and an edit here only reaches that class after it is recompiled. A sender and a receiver pair up
 * only when both use the identical full string, so the exact text is what counts, including case
 * and any appended package.
 */
package com.obletec.mgreadsdkbase.config;

/**
 * The class has no methods. Because every field is a constant variable, reading one does not
 * trigger this class's initialization; callers use the already-embedded value.
 */
public class BroadcastConst {
	/**广播接受程序的包名**/
	public static final String PACKAGE_NAME = "com.ophone.reader.ui";
	/**书架修改动作**/
	public static final String CHANGE_BOOKSHELF_MODE_BROADCAST = "change_bookshelf_mode_broadcast";
	/**
	 * The value is "MEMORY_RESIDENT_UPGRADE" followed immediately by PACKAGE_NAME, with no dot or
	 * underscore. A filter registered on the bare word alone would never match it.
	 */
	public static final String MEMORY_RESIDENT_UPGRADE = "MEMORY_RESIDENT_UPGRADE" + PACKAGE_NAME;

	/** MainScreenV3 停止拦截广播 **/
	public static final String MAIN_SCREEN_ABANDON_INTERCEPT_ACTION = "MAIN_SCREEN_ABANDON_INTERCEPT_ACTION"
			+ PACKAGE_NAME;
	/** MainScreenV3 开始拦截广播 **/
	public static final String MAIN_SCREEN_RECOVER_INTERCEPT_ACTION = "MAIN_SCREEN_RECOVER_INTERCEPT_ACTION"
			+ PACKAGE_NAME;
	/**关闭WebViewActivity广播**/
	public static final String FINISH_COMMON_WEB_PAGE = "FINISH_COMMON_WEB_PAGE"+PACKAGE_NAME;

	/**OfficeReader后台服务*/
	public static final String OFFICE_BROADCAST_RECEIVER = "office_broadcast_receiver"+PACKAGE_NAME;
	/**
	 * This key and the next two have no PACKAGE_NAME part, so each value is exactly its literal.
	 * Code that builds a name by appending the package, as most entries here do, would not match
	 * these.
	 */
	public static final String OFFICE_BRIGHT_BROADCAST_RECEIVER = "office_bright_broadcast_receiver";
	/**
	 * Upper-case like the suffixed keys nearby but unsuffixed, so the visible literal is the whole
	 * action.
	 */
	public static final String SHOW_DIALOG_BROADCAST_RECEIVER = "SHOW_DIALOG_BROADCAST_RECEIVER";
	public static final String THIRD_LOGIN_BROADCAST_RECEIVER = "THIRD_LOGIN_BROADCAST_RECEIVER";
	/**中文直播发送短信**/
	public static final String SEND_SMS_BROADCAST_RECEIVER = "send_sms_broadcast_receiver";
	/** 点开消息时关闭活动 */
	public static final String FINISH_OFFICE_ACTION = "com.ophone.reader.ui.office.finish";

	/**PDF后台服务*/
	public static final String PDF_BROADCAST_RECEIVER = "pdf_broadcast_receiver"+PACKAGE_NAME;
	/**OfficeReader下载完成后OnPause*/
	public static final String OFFICE_ONPAUSE_ACTION = "office_onPause";
	/**OfficeReader解压完成后继续OnResume*/
	public static final String PLUGIN_SETUP_COMPLETE_NOTIFY_OFFICE_CONTINUE = "plugin_setup_complete_notify_office_continue_"+PACKAGE_NAME;
	/**OfficeReader 包名*/
	public final static String OFFICE_APP_PACKAGE = "com.ophone.reader.office";
	/** 调用OfficeReader Activity时的ClassName */
	public final static String OFFICE_MAIN_ACTIVTIY = "com.ophone.reader.ui.office.OfficeReader";
	/** 书籍详情页显示通知 */
	public static final String BOOK_DETAIL_PAGE_SHOW_NOTIFICATION = "BOOK_DETAIL_PAGE_SHOW_NOTIFICATION" + PACKAGE_NAME;
	

	/**音频下载完成*/
	public static final String ACTION_DOWNLOAD_FINISH = "action_download_finish" + PACKAGE_NAME;
	/**更新播放条正中间数据*/
	public static final String ACTION_UPDATE_PLAYINFO = "action_update_playinf" + PACKAGE_NAME;
	/** 用户信息修改广播 */
	public static final String USER_INFO_MODIFYED_ACTION = "USER_INFO_MODIFYED_ACTION"+ PACKAGE_NAME;
	/** 底部导航栏更新UI */
	public static final String UPDATE_BOTTOM_NAVIGATION_BAR = "update_bottom_navigation_bar" + PACKAGE_NAME;
	
	/**服务端推送  客户端下载完成*/
	public static final String CLIENT_UPDATE_BROADCAST = "CLIENT_UPDATE_BROADCAST" + PACKAGE_NAME;
	/**
	 * This group all use the suffixed form and differ only in the base word. Each one is a
	 * separate action, and a receiver needs one filter entry per key it wants.
	 */
	public static final String CLIENT_DOWNLOAD_BROADCAST = "CLIENT_DOWNLOAD_BROADCAST" + PACKAGE_NAME;
	public static final String APK_DOWNLOAD_BROADCAST = "APK_DOWNLOAD_BROADCAST" + PACKAGE_NAME;
	public static final String MIGU_APK_DOWNLOAD_BROADCAST = "MIGU_APK_DOWNLOAD_BROADCAST" + PACKAGE_NAME;
	/**
	 * Its base word differs from APK_DOWNLOAD_BROADCAST only by the inserted "_DELETE", so the two
	 * never match each other.
	 */
	public static final String APK_DOWNLOAD_DELETE_BROADCAST = "APK_DOWNLOAD_DELETE_BROADCAST" + PACKAGE_NAME;
	public static final String CHANGE_CITY_REFRESH_ACTION = "CHANGE_CITY_REFRESH_ACTION" + PACKAGE_NAME;
	public static final String INTEREST_UPDATE_ACTION = "INTEREST_UPDATE_ACTION" + PACKAGE_NAME;
	public static final String USER_SCORE_EXCHANGED_ACTION = "USER_SCORE_EXCHANGED_ACTION" + PACKAGE_NAME;
	/**
	 * The base is lower case, so it is distinct from the upper-case APK keys above even where the
	 * words overlap, because action matching is case-sensitive.
	 */
	public static final String ACTION_APK_DOWNLOAD_TAG = "action_apk_download_tag" + PACKAGE_NAME;
	
	/** 授权成功 */
	public static final String AUTHENTICATE_SUCCESS = "AUTHENTICATE_SUCCESS" + PACKAGE_NAME;
	
	/** 授权成功后刷新 */
	public static final String AUTHENTICATE_SUCCESS_REFRESH ="AUTHENTICATE_SUCCESS_REFRESH" + PACKAGE_NAME;

	/**
	 * Lower-case base plus PACKAGE_NAME. The full value is "refresh_read_time_and_operation"
	 * followed directly by the package name.
	 */
	public static final String REFRESH_READ_TIME_AND_OPERATION = "refresh_read_time_and_operation" + PACKAGE_NAME;
	
	/** 每日推荐获取成功*/
	public static final String GET_RECOMMENDMSG_SUCCESS = "GET_RECOMMENDMSG_SUCCESS" + PACKAGE_NAME;
	
	/** 每日推荐夜间模式*/
	public static final String GET_RECOMMENDMSG_CHANGE_TO_NIGHT = "GET_RECOMMENDMSG_CHANGE_TO_NIGHT" + PACKAGE_NAME;
	
	/** 插件信息广播*/
	public static final String PLUGIN_INSTALL_ACTION = "PLUGIN_INSTALL_ACTION" + PACKAGE_NAME;
	/** 插件解压广播*/
	public static final String PLUGIN_UNZIP_ACTION = "PLUGIN_UNZIP_ACTION" + PACKAGE_NAME; 	
	/** 插件解压安装完毕广播*/
	public static final String PLUGIN_UNZIP_COMPLETED = "PLUGIN_UNZIP_COMPLETED" + PACKAGE_NAME;
	
	/**阅读器开关*/	
	public static final String READER_PAGE = "READER_PAGE" + PACKAGE_NAME;
	
	/**阅读器开关,适配漫画阅读*/	
	public static final String CHAPTER_LIST_PAGE = "CHAPTER_LIST_PAGE" + PACKAGE_NAME;
	
	/**个人中心解绑*/
	public static final String PERSONAL_PAGE_UNBIND_BROADCAST = "PERSONAL_PAGE_BIND_BROADCAST" + PACKAGE_NAME;
	
	/**是否第一次启动弹出后的气泡菜单**/
	public static final String FIRST_START_POP_MENU = "FIRST_START_POP_MENU" + PACKAGE_NAME;

	/**报纸banner可用**/
	public static final String NEWSPAPER_TAB_URL_AVAILABLE = "NEWSPAPER_TAB_URL_AVAILABLE" + PACKAGE_NAME;
	
	/** 本地书架关闭弹窗 */
	public static final String LOCAL_BOOKSHELF_DISMISS_POPUPWINDOW_ACTION = "LOCAL_BOOKSHELF_DISMISS_POPUPWINDOW_ACTION" + PACKAGE_NAME;
	
	/**
	 * Upper-case base plus PACKAGE_NAME, the same form as the WebView key on the next line.
	 */
	public static final String PLAY_MEDIAPLAYER = "PLAY_MEDIAPLAYER" + PACKAGE_NAME;
	public static final String WEB_VIEW_REFRESH_ACTION = "WEB_VIEW_REFRESH_ACTION" + PACKAGE_NAME;
	
	/**
	 * Lower-case base plus PACKAGE_NAME, with no separator between the two parts.
	 */
	public static final String ACTION_LOCALBOOKMARK_UPDATE_DATA = "action_localbookmark_update_data" + PACKAGE_NAME;
	
	/**
	 * The "+" in "_b+c" is a character inside the literal, not concatenation. The full value is
	 * "cover_download_finish_b+c" followed by PACKAGE_NAME, and the other keys here ending in
	 * "_b+c" follow the same rule.
	 */
	public static final String COVER_DOWNLOAD_FINISH = "cover_download_finish_b+c" + PACKAGE_NAME;
	
	/**书城 推广banner点击*/	
	public static final String ACTION_LOCAL_ADVERTISE_UPDATE = "action_local_advertise_update" + PACKAGE_NAME;
	/**书城 会员推广位*/	
	public static final String ACTION_LOCAL_MEMBER_UPDATE = "action_local_member_update" + PACKAGE_NAME;
	/**TTS语音合成插件更新检查完成*/
	public static final String TTS_PLUGIN_UPDATE_CHECKED = "tts_plugin_update_checked" + PACKAGE_NAME;
	/** 用户手动停止后台tts下载广播 **/
	public static final String STOP_DOWNLOAD_TTS = "stop_download_tts" + PACKAGE_NAME;

	/** 开始下载任务*/
	public static final String ACTION_START_DOWNLOAD_LISTEN_BOOK = "action_start_download_listen_book" + PACKAGE_NAME;
	/** 添加听书任务 */
	public static final String ADD_LISTENING_DOWNLOAD_TASK_SUCCESS = "ADD_LISTENING_DOWNLOAD_TASK_SUCCESS" + PACKAGE_NAME;
	/** 下载报纸广播*/
	public static final String CLIENT_DOWNLOAD_NEWSPAPER_BROADCAST = "CLIENT_DOWNLOAD_NEWSPAPER_BROADCAST" + PACKAGE_NAME;
	/** 下载插件广播*/
	public static final String CLIENT_DOWNLOAD_PLUGIN_BROADCAST = "CLIENT_DOWNLOAD_PLUGIN" + PACKAGE_NAME;
	/** 下载离线阅读包广播*/
	public static final String OFFLINE_DOWNLOAD_BROADCAST = "OFFLINE_DOWNLOAD_BROADCAST" + PACKAGE_NAME;
	
	

	/** TTS 播放控制 **/
	public static final String ACTION_TTS_START = "action_tts_start" + PACKAGE_NAME;
	/**
	 * Each TTS control has its own string. START_OR_PAUSE is a separate action from START and
	 * PAUSE, so a receiver that handles all three must list all three.
	 */
	public static final String ACTION_TTS_PAUSE = "action_tts_pause" + PACKAGE_NAME;
	public static final String ACTION_TTS_START_OR_PAUSE = "action_tts_start_or_pause" + PACKAGE_NAME;
	/**
	 * These three headset keys share words with the listen-book headset keys below. Their values
	 * start with "action_tts_" rather than "action_listen_book_", so the two sets never match each
	 * other.
	 */
	public static final String ACTION_TTS_HEADSET_HOOK_PLAY = "action_tts_headset_hook_play" + PACKAGE_NAME;
	public static final String ACTION_TTS_HEADSET_HOOK_PAUSE = "action_tts_headset_hook_pause" + PACKAGE_NAME;
	public static final String ACTION_TTS_HEADSET_HOOK_PLAY_PAUSE = "action_tts_headset_hook_play_pause" + PACKAGE_NAME;
	/**
	 * Suffixed like the rest of the TTS group. The full value is "action_tts_delete" followed by
	 * PACKAGE_NAME.
	 */
	public static final String ACTION_TTS_DELETE = "action_tts_delete" + PACKAGE_NAME;
	/******************************************听书化过程中广播接受*****************************************/
	
	/** 耳机键暂停 **/
	public static final String ACTION_LISTEN_BOOK_HEADSET_HOOK_PAUSE = "action_listen_book_headset_hook_pause" + PACKAGE_NAME;
	
	/** 耳机键播放 **/
	public static final String ACTION_LISTEN_BOOK_HEADSET_HOOK_PLAY = "action_listen_book_headset_hook_play" + PACKAGE_NAME;
	
	/** 耳机键播放或暂停 **/
	public static final String ACTION_LISTEN_BOOK_HEADSET_HOOK_PLAY_PAUSE = "action_listen_book_headset_hook_play_pause" + PACKAGE_NAME;
	
	/** 书摘加载失败 **/
	public static final String ACTION_BOOKNOTE_LOAD_FAIL = "action_booknote_load_fail";
	
	/** 书摘加载成功 **/
	public static final String ACTION_BOOKNOTE_LOAD_SUCCESS = "action_booknote_load_success";
	
	/** 锁屏播放 OR 播放 **/
	public static final String ACTION_LISTEN_LOCK_PLAY = "action_listen_lock_play" + PACKAGE_NAME;
	
	/** 锁屏 上一首 **/
	public static final String ACTION_LISTEN_LOCK_PRE = "action_listen_lock_pre" + PACKAGE_NAME;
	
	/** 锁屏 下一首 **/
	public static final String ACTION_LISTEN_LOCK_NEXT = "action_listen_lock_next" + PACKAGE_NAME;
	
	/** 播放 AUDIO **/
	public static final String ACTION_PLAYER_NOTIFACTION_PLAY = "action_notifaction_play_b+c" + PACKAGE_NAME;
	
	/** 下一首 AUDIO **/
	public static final String ACTION_PLAYER_NOTIFACTION_NEXT = "action_notifaction_next" + PACKAGE_NAME;
	
	/** 删除预置书 **/
	public static final String ACTION_PRESET_BOOK_DEL = "action_preset_book_del" + PACKAGE_NAME;
	
	/** 播放 直播 **/
	public static final String ACTION_AUDIO_LIVE_NOTIFICATION_PLAY = "audition_audio_live_notification_play" + PACKAGE_NAME;
	
	/** 删除 直播 **/
	public static final String ACTION_AUDIO_LIVE_NOTIFICATION_DELETE = "audition_audio_live_notification_delete" + PACKAGE_NAME;
	
	/** 删除 AUDIO **/
	public static final String ACTION_PLAYER_NOTIFACTION_DELETE = "action_notifaction_delete" + PACKAGE_NAME;
	
	/** 获取到音频焦点 **/
	public static final String ACTION_AUDIOFUCUSMANAGER_GET = "action_audiofucusnamager_get" + PACKAGE_NAME;
	
	/** 丢失音频焦点 **/
	public static final String ACTION_AUDIOFOCUSMANAGER_LOST = "action_audiofucusmanager_lost" + PACKAGE_NAME;
	
	/** 连接网络状态发生变化 **/
	public static final String ACTION_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE" + PACKAGE_NAME;
	
	/**
	 * The base "action_notifaction" is the start of the other notification keys. Action matching
	 * compares whole strings, though, and the package follows directly, so this key matches none
	 * of them.
	 */
	public static final String ACTION_PLAYER_NOTIFACTION_COLAPSE = "action_notifaction" + PACKAGE_NAME;
	
	/** 绑定 支付宝 **/
	public static final String ACTION_SET_BIND_ALIPAY_RESULT = "action_set_bind_alipay_result_b+c" + PACKAGE_NAME;
	
	/**
	 * Like the player notification keys, the literal ends in "_b+c" before PACKAGE_NAME is
	 * appended.
	 */
	public static final String ACTION_RADIO_NOTIFACTION_PLAY = "action_radio_notifaction_play_b+c" + PACKAGE_NAME;
	
	/**
	 * The value differs from the play key above only in "next", and both keep the "_b+c" tail.
	 */
	public static final String ACTION_RADIO_NOTIFACTION_NEXT = "action_radio_notifaction_next_b+c" + PACKAGE_NAME;
	
	/**
	 * This key and the next differ only by the "service_" in the base word, so a filter on one
	 * never receives the other.
	 */
	public static final String ACTION_END_TONE_PLAY_END = "action_end_tone_play_end" + PACKAGE_NAME;
	
	/**
	 * The base adds "service_" to the end-tone base above, and then PACKAGE_NAME is appended.
	 */
	public static final String ACTION_SERVICE_END_TONE_PLAY_END = "action_service_end_tone_play_end" + PACKAGE_NAME;
	
	/**
	 * The text is "action_end_tone_play_error", although the field name has no "play". A string
	 * rebuilt from the field name would not match, so use the constant.
	 */
	public static final String ACTION_END_TONE_ERROR = "action_end_tone_play_error" + PACKAGE_NAME;
	
	/**
	 * This key and the next form the same kind of pair as the end-tone keys: they differ only by
	 * "service_" and never match each other.
	 */
	public static final String ACTION_AUDITION_PLAYED_COMPLETE = "action_audition_played_complete" + PACKAGE_NAME;
	
	/**
	 * Suffixed with PACKAGE_NAME like its partner above.
	 */
	public static final String ACTION_SERVICE_AUDITION_PLAYED_COMPLETE = "action_service_audition_played_complete" + PACKAGE_NAME;
	
	/** 进入听书目录页 */
	public static final String ACTION_INTO_LISTEN_CONTENTS = PACKAGE_NAME + "into_listen_contents";
	
	/** 下载设置订阅成功，去下载audio*/
	public static final String ACTION_SUBSCRIBE_SUCCESS_FOR_DOWNLOAD= "action_subscribe_success_for_download" + PACKAGE_NAME; 
	/**听书页面已经销毁*/
	public static final String ACTION_FINISH_LISTENING_ACTIVITY = PACKAGE_NAME + "linsteningbook.finishliteningself";
	
	//在线播放器拖动完成广播
	public static final String ACTION_ONLINE_SEEK_COMPLETE = "online_seek_complete" + PACKAGE_NAME;
	
	/**
	 * The literal is spelled "playvedioplugin" and is matched exactly as written.
	 */
	public static final String ACTION_DELETE_PLAYVEDIOPLUGIN = "action_delete_playvedioplugin" + PACKAGE_NAME;
}
