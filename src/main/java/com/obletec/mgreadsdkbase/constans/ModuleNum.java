/*
 * Builds error and tracking codes as strings. Each module has a two-digit string prefix, and each
 * code appends a five-digit number made of a base from 10000 to 40000 plus a small offset. The
 * prefixes are strings so that leading zeros such as "02" are kept. The derived codes are static
 * finals, computed once at class initialization from the mutable prefix and base fields declared
 * above them. Those fields must therefore stay above the codes, and reassigning them later does
 * not change codes that are already built.
 */
package com.obletec.mgreadsdkbase.constans;

public class ModuleNum {

	/**
	 * The bases are public and non-final, so codes built from them are not compile-time constants.
	 * Every offset added in this class is below 100, so each appended number keeps exactly five
	 * digits.
	 */
	public static int EXCEPTION_CODE_BASE_10000 = 10000;
	public static int EXCEPTION_CODE_BASE_20000 = 20000;
	public static int EXCEPTION_CODE_BASE_30000 = 30000;
	public static int EXCEPTION_CODE_BASE_40000 = 40000;
	
	/**
	 * The 38 module prefixes cover "01" to "38" with each value used once, so the first two
	 * characters of any code identify its module.
	 */
	public static String SHAKE = "09";//摇一摇
	public static String VOICE_SEARCH = "10";//语音搜索
	public static String MEB_SERVICE = "11";//MEB服务
	public static String BOOK_READER = "12";//阅读器模块
	public static String COMIC_READER = "13";//看漫阅读器
	public static String LISTEN_READER = "14";//听书阅读器
	public static String MAGAZINE_READER = "15";//杂志阅读器
	public static String PAPER_READER = "16";//报纸阅读器
	public static String CATALOG = "17";//目录
	public static String VIDEO_PLUGIN = "18";//视频插件
	public static String RECENTLYREAD_BLOCK = "19";//最近阅读
	public static String DISCOVERY = "20";//发现
	public static String REGISTER = "21";//注册
    public static String MESSAGE_PUSH = "06";    //消息推送
    public static String NETWORK = "26";    //网络类请求
    public static String LOG_IN = "02";    //登入
    public static String CLOUD_SYNC = "07";    //云端同步
	public static String ALIPAY = "22";//阿里支付
	public static String SDKPAY = "23";//第三方支付

	public static String OAID_INIT = "37"; // 自定义模块 OAID初始化相关
	public static String WEB_PAGE = "05"; // 内嵌页面

	public static String UNIFYPAYSDK = "27";//切支付相关
	public static String START_UNIFY_CURRENCY = "24";//开启统一筹码

    public static String DATABASE = "04"; // 数据中心模块

    public static String HOME_BOOK = "38"; //首页阅读模块
    public static String AUDIO = "35"; //听书模块
    
    public static String MCNSDKMANAGER = "33"; // MCNSDKManager
	public static String READ_DURATION = "34"; //阅读时常
    public static String YUEDUKA = "36";

    public static String CONNECTON = "25"; 		// 长连接模块
    
    public static String DIALOG_SHOW = "30"; // 弹窗

	public static String WELCOME_PAGE = "32";
	
	public static String DOWNLOAD = "03"; 	//下载
	
	public static String BOOK_SHELF = "01";	// 书架
	public static String SUBSCRIBE = "28";	// 订阅模块

	/**
	 * This prefix is distinct from DOWNLOAD ("03") even though both carry the same label, so their
	 * codes never collide.
	 */
	public static String DOWNLOAD_MANAGE = "08"; // 下载
	
	public static String TOAST_MESSAGE = "29";
	
	public static String SHARE = "31"; // 分享模块
	/**
	 * The parentheses make the base and offset add as ints before concatenation: "38" + 10001
	 * gives "3810001". Without them, "38" + 10000 + 1 would give "38100001".
	 */
	public static final String HOME_BOOK_CHANNEL_UPDATE  = HOME_BOOK + (EXCEPTION_CODE_BASE_10000 + 1);

	/**
	 * "12" + (20 + 20000) gives "1220020"; the TTS codes below continue with offsets 21 to 25.
	 */
	public static final String RECOVER_READER = BOOK_READER + (20 + EXCEPTION_CODE_BASE_20000); // 恢复阅读器出错

    public static final String TTS_ONLINE_ERROR = BOOK_READER + (21 + EXCEPTION_CODE_BASE_20000);
    public static final String TTS_OFFLINE_ERROR = BOOK_READER + (22 + EXCEPTION_CODE_BASE_20000);
    public static final String TTS_ONLINE_TIMEOUT = BOOK_READER + (23 + EXCEPTION_CODE_BASE_20000);
    public static final String TTS_OFFLINE_TIMEOUT = BOOK_READER + (24 + EXCEPTION_CODE_BASE_20000);
    public static final String TTS_SUCCESS = BOOK_READER + (25 + EXCEPTION_CODE_BASE_20000);

	/**
	 * These reader codes append literal five-digit strings instead of base plus offset, which
	 * gives the same seven-character shape, for example "1230006".
	 */
	public static final String READER_WAIT_CHAPTER_RESPONSE = BOOK_READER + "30006"; // 文本阅读器 等待章节内容加载
	public static final String READER_WAIT_CHAPTER_TIMEOUT = BOOK_READER + "30007"; //文本阅读器 等待章节内容加载超时
	public static final String READER_REQUEST_CHAPTER_7071 = BOOK_READER + "10002"; // 文本阅读器 获取章内容出错
	public static final String READER_REQUEST_CHAPTER_ERROR = BOOK_READER + "10031"; // 文本阅读器 获取章内容出错
	public static final String READER_REQUEST_SUBCRIBE_ERROR = BOOK_READER + "10033"; // 文本阅读器 订阅时出错
	
	

	/**
	 * The recommend-channel codes use base 10000 with offsets 10 to 16, so they run from "2010010"
	 * to "2010016".
	 */
	public static final String DISCOVER_RECOMMEND_SERVER = DISCOVERY + (EXCEPTION_CODE_BASE_10000 + 10); //发现列表——推荐频道——读取本地数据库或者是网络异常失败返回
	public static final String DISCOVER_RECOMMEND_SERVER_MIGU_ONE = DISCOVERY + (EXCEPTION_CODE_BASE_10000 + 11); //发现列表——推荐频道——读取服务器MIGU-ONE接口网络异常返回
	public static final String DISCOVER_RECOMMEND_SERVER_OUTLET = DISCOVERY + (EXCEPTION_CODE_BASE_10000 + 12); //发现列表——推荐频道——读取服务器outlet接口网络异常返回
	public static final String DISCOVER_RECOMMEND_SERVER_FEEDS = DISCOVERY + (EXCEPTION_CODE_BASE_10000 + 13); //发现列表——推荐频道——读取服务器outlet接口返回对应的feeds接口无数据返回或者异常
	public static final String DISCOVER_RECOMMEND_SERVER_TOP = DISCOVERY + (EXCEPTION_CODE_BASE_10000 + 14); //发现列表——推荐频道——读取服务器获取top异常返回
	public static final String DISCOVER_RECOMMEND_SERVER_ATTION = DISCOVERY + (EXCEPTION_CODE_BASE_10000 + 15); //发现列表——推荐频道——读取服务器关注接口异常返回
	public static final String DISCOVER_RECOMMEND_SERVER_HOT_TOPIC = DISCOVERY + (EXCEPTION_CODE_BASE_10000 + 16); //发现列表——推荐频道——读取服务器热门话题接口异常返回

	/**
	 * The attention-channel codes use base 30000 with offsets 10 to 13, giving "2030010" to
	 * "2030013".
	 */
	public static final String DISCOVER_ATTENTION_SERVER = DISCOVERY + (EXCEPTION_CODE_BASE_30000 + 10); //发现列表——关注频道——读取本地数据库或者是网络异常失败返回
	public static final String DISCOVER_ATTENTION_SERVER_MYATTION = DISCOVERY + (EXCEPTION_CODE_BASE_30000 + 11); //发现列表——关注频道——读取服务器我的关注接口网络异常返回
	public static final String DISCOVER_ATTENTION_SERVER_FEEDS = DISCOVERY + (EXCEPTION_CODE_BASE_30000 + 12); //发现列表——关注频道——读取服务器关注feed流接口出现异常或者exception返回
	public static final String DISCOVER_ATTENTION_SERVER_RECOMMEND_ATTION = DISCOVERY + (EXCEPTION_CODE_BASE_30000 + 13); //发现列表——关注频道——读取服务器有关注接口出现异常或者exception返回

	public static final String DISCOVER_TOPIC_SERVER_ATTION = DISCOVERY + (EXCEPTION_CODE_BASE_20000 + 10); //话题页——关注接口异常返回

	public static final String DISCOVER_VIDIO = DISCOVERY + (EXCEPTION_CODE_BASE_20000 + 10); //播放网络视频——获取视频封面图或者是视频播放过程中失败进入异常

	/**
	 * The codes from here on use base 40000 with offsets 10 to 13, 20 and 21, for example
	 * "2040010".
	 */
	public static final String DISCOVER_NATIVE_ERROR = DISCOVERY + (EXCEPTION_CODE_BASE_40000 + 10); //跳转至本地运营位（图书，听书）

	public static final String DISCOVER_NATIVE_ERROR_BD = DISCOVERY + (EXCEPTION_CODE_BASE_40000 + 11); //其他本地类型运营位

	public static final String DISCOVER_AUDIO_PLAY_ERROR = DISCOVERY + (EXCEPTION_CODE_BASE_40000 + 12); //语音评论播放出错

	public static final String DISCOVER_SEND_UGC = DISCOVERY + (EXCEPTION_CODE_BASE_40000 + 13);

	public static final String DISCOVER_REPORT_BROWSING_TASK = DISCOVERY + (EXCEPTION_CODE_BASE_40000 + 20); //上报浏览任务

    public static final String DISCOVER_SEARCH_TOPIC = DISCOVERY + (EXCEPTION_CODE_BASE_40000 + 21); //搜索发现话题
    
    //听书模块
    public static final String LISTEN_PART_DOWNLOAD = LISTEN_READER + (EXCEPTION_CODE_BASE_30000 + 1);//听书本地章节播放时下载一个错误的章节返回
    public static final String LISTEN_ONLINE_VIP = LISTEN_READER + (EXCEPTION_CODE_BASE_20000 + 1);//进行试听时跳转到退权页却未能加载退权页，而是遇到网络错误的情况

    /**
     * "14" + 10008 gives "1410008"; the listen codes use offsets 7 to 9 on base 10000, plus offset
     * 1 on bases 20000 and 30000 above.
     */
    public static final String LISTEN_ONLINE_ON_ERROR = LISTEN_READER + (EXCEPTION_CODE_BASE_10000 + 8);//在线播放器播放错误
    public static final String LISTEN_ONLINE_INIT_ERROR = LISTEN_READER + (EXCEPTION_CODE_BASE_10000 + 9);//在线播放器初始化错误
    public static final String LISTEN_ONLINE_TIMEOUT_ERROR = LISTEN_READER + (EXCEPTION_CODE_BASE_10000 + 7);//在线播放器播放在线章节片段结束失败
    //播放模块
    public static final String AUDIO_ERROR = AUDIO + (EXCEPTION_CODE_BASE_10000 + 10);//在线播放器播放页跳转出现异常
    /**
     * 登入模块
     * */
    public static final String LOGIN_START_LOGIN_ACTIVITY = LOG_IN + (EXCEPTION_CODE_BASE_40000 + 10);//startLoginActivity
    /**
     * The login codes use offsets 10 to 18 on base 40000, each once, though they are declared out
     * of order. The leading zero of "02" is kept, for example "0240011".
     */
    public static final String TRACK_LAST_LOGIN_TYPE = LOG_IN + (EXCEPTION_CODE_BASE_40000 + 11);//lastloginType
    public static final String TRACK_LAST_LOGIN_TYPE_VALUE_CHANGED = LOG_IN + (EXCEPTION_CODE_BASE_40000 + 12);//lastloginType 值发生了变化
    public static final String TRACK_M_LOGIN_TYPE_VALUE_CHANGED = LOG_IN + (EXCEPTION_CODE_BASE_40000 + 15);//MloginType 值发生了变化
    public static final String TRACK_IS_LOGIN = LOG_IN + (EXCEPTION_CODE_BASE_40000 + 13);//isLogin
    public static final String TRACK_LIGHT_LOGIN = LOG_IN + (EXCEPTION_CODE_BASE_40000 + 14);//轻登录
    public static final String TRACK_AUTO_LOGIN = LOG_IN + (EXCEPTION_CODE_BASE_40000 + 16);//自动登录
    public static final String TRACK_REAUTH_LOGIN = LOG_IN + (EXCEPTION_CODE_BASE_40000 + 17);//退权登录
    public static final String TRACK_START_APP_INIT_LOGIN = LOG_IN + (EXCEPTION_CODE_BASE_40000 + 18);//启动app初始化登录
	
	/**
	 * "26" + 40001 gives "2640001".
	 */
	public static final String DOMAIN_ERROR_CLIENT_CMREADN_COM = NETWORK + (EXCEPTION_CODE_BASE_40000 + 1); //获取动态域名出现异常

	/**
	 * "37" + 10001 gives "3710001"; as the last declaration, it can only use the prefixes and
	 * bases declared above it.
	 */
	public static final String MSA_SDK_INIT_ERROR_CODE = OAID_INIT + (EXCEPTION_CODE_BASE_10000 + 1); //MSA SDK初始化失败的错误码
}
