/*
 * Defines the action IDs attached to touch statistics, grouped by the feature that raises them.
 * The values are six-digit numeric strings, except the ty group at the end. Many names share one
 * value: REPLY, SEND and SEARCH are all 110296, and POPUP equals BLOCKED_OUT. A stored record
 * therefore cannot tell such actions apart by action ID; only the thing ID recorded with it can
 * separate them. APP is the one constant CollectManager treats specially, by appending the thing
 * ID to it.
 */
package ralrivia.mail139.common.touch;

/**
 * 触点常量类，定义触点需要的常量
 */

public class TouchConstant {
    //业务对象为邮件的动作ID
    public static final String ACCOUNT_REGISTER = "110289";

    //业务对象为邮件的动作ID
    public static final String ADD_LOGIN = "110291";

    //业务对象为邮件的动作ID
    public static final String ADD_REGISTER = "110292";

    //业务对象为邮件的动作ID
    public static final String BLOCKED_OUT = "110293";

    //业务对象为邮件的动作ID
    public static final String POPUP = "110293";

    //业务对象为邮件的动作ID
    public static final String GUIDE_TRY = "110294";

    //业务对象为邮件的动作ID
    public static final String GUIDE_SHOW = "110294";

    //业务对象为邮件的动作ID
    public static final String APP = "110295";

    //业务对象为邮件的动作ID
    public static final String NOTE = "110296";

    //业务对象为邮件的动作ID
    public static final String CHANGE_PASSWORD = "110308";

    //业务对象为邮件的动作ID
    public static final String ADD_BOX2 = "110308";

    //业务对象为邮件的动作ID
    public static final String COMPPLUS = "110296";

    //业务对象为邮件的动作ID
    public static final String COMPSEARCH = "110296";

    //业务对象为邮件的动作ID
    public static final String REPLY = "110296";

    //业务对象为邮件的动作ID
    public static final String REPLYALL = "110296";

    //业务对象为邮件的动作ID
    public static final String SEARCH = "110296";


    //业务对象为邮件的动作ID
    public static final String FUNCMORE = "110296";


    //业务对象为邮件的动作ID
    public static final String LOADMORE = "110296";

    //业务对象为邮件的动作ID
    public static final String EMAIL = "110296";


    //业务对象为邮件的动作ID
    public static final String WRITE = "110296";

    //业务对象为邮件的动作ID
    public static final String HOLDPRESS = "110296";

    //业务对象为邮件的动作ID
    public static final String VOICE = "110296";

    //业务对象为邮件的动作ID
    public static final String FORWARD = "110296";

    //业务对象为邮件的动作ID
    public static final String SEND = "110296";

    //业务对象为邮件的动作ID
    public static final String SHARE = "110296";

    //业务对象为邮件的动作ID
    public static final String READ_INBOX = "110296";

    //业务对象为邮件的动作ID
    public static final String READ_ATTACHMENTS = "110296";

    //业务对象为邮件的动作ID
    public static final String DOWNLOAD_ATTACHMENTS = "110296";

    //业务对象为邮件的动作ID
    public static final String BILL = "110296";

    //业务对象为邮件的动作ID
    public static final String DOWNLOAD_MAIL = "110296";

    //业务对象为邮件的动作ID
    public static final String RECEIVE_DOWN = "110296";

    //业务对象为邮件的动作ID
    public static final String RECEIVE_UP = "110296";

    //业务对象为邮件的ID
    public static final String INBOX = "110299";
    //业务对象为邮件的ID
    public static final String DRAFTBOX = "110299";
    //业务对象为邮件的ID
    public static final String REMIND = "110299";
    //业务对象为邮件的ID
    public static final String SENTBOX = "110299";
    //业务对象为邮件的ID
    public static final String CUSTFOLDER = "110299";
    //业务对象为邮件的ID
    public static final String RECEIPT = "110299";

    //业务对象为邮件的ID
    public static final String ADDACCOUNT = "110299";
    //业务对象为邮件的ID
    public static final String SIDESLIP = "110299";
    //业务对象为邮件的ID
    public static final String MOREFOLDER = "110299";
    //业务对象为邮件的ID
    public static final String SIDE = "110299";

    //邮发件移动数据统计的侧边栏页签
    public static final String SIDESLIP2 = "110300";
    /**
     * SIDE2 repeats SIDESLIP2's value, as SIDE repeats SIDESLIP in the 110299 group, so each pair
     * differs only by name.
     */
    public static final String SIDE2 = "110300";

    //邮件列表动作所落的文件夹
    public static final String FOLDER_RECEIVE = "110301";
    /**
     * The four folder constants share 110301, so which folder was involved can only travel in the
     * thing ID.
     */
    public static final String FOLDER_SIDE = "110301";
    public static final String FOLDER_MENU = "110301";
    public static final String FOLDER_MAIL_MID = "110301";

    /**
     * All ten contact-related constants share 110302, so grouping reports by action ID merges them
     * into one bucket.
     */
    public static final String CONTBACKUP = "110302";
    public static final String CONTCALL = "110302";
    public static final String CONTSEND = "110302";
    public static final String MASSICON = "110302";
    public static final String ENTERPRISE = "110302";
    public static final String CONTGROUP = "110302";
    public static final String ADDRESSLIST = "110302";
    public static final String QRCODE = "110302";
    public static final String UPLOADADDRESS = "110302";
    public static final String DOWNLOADADDRESS = "110302";

    //后台批量编解码地址
    public static final String BACKGROUND_ADDRESS = "110303";

    /**
     * Both names resolve to 110297; the second is not a separate ID despite its name.
     */
    public static final String SERVICE_NUMBER = "110297";
    public static final String SERVICE_NUMBER_ID = "110297";


    /*返信广告*/
    public static final String INTERSTITIAL_EXP = "110288";
    /**
     * Interstitial and mail-page exposures both use 110288, and every ID constant here, the send
     * page's included, uses 110287. Only the send-page exposure has its own value, 110333.
     */
    public static final String INTERSTITIAL_ID = "110287";
    public static final String MAIL_P_EXP = "110288";
    public static final String MAIL_P_ID = "110287";
    public static final String MAIL_P_NO = "110287";
    public static final String SENDPAGEADS_EXP_ID = "110333";
    public static final String SENDPAGEADS_ID = "110287";

    /**
     * 来自交易系统的新邮件事件
     */

    //系统接收到HTTP通知事件
    public static final String RECEIVE_NOTIFY = "110298";
    //系统主动获取事件
    public static final String RECEIVE_ACTIVE = "110298";
    //连接MAP服务器
    public static final String CONNECTIMAP = "110298";
    //连接MAP服务器失败
    public static final String CONNECTIMAP_FAIL = "110298";

    /**
     * Evaluation, score and many later profile constants reuse 110308, the same value as
     * CHANGE_PASSWORD and ADD_BOX2.
     */
    public static final String EVALLATER = "110308";
    public static final String EVALADVISE = "110308";
    public static final String EVALBEST = "110308";
    public static final String SCORE = "110308";
    /**
     * Sign-in constants reuse values from above: 110291 like ADD_LOGIN, 110292 like ADD_REGISTER
     * and 110293 like POPUP. ADD_BOX matches the 110299 mailbox group.
     */
    public static final String SIGN_ACCOUNT = "110291";
    public static final String SIGN_AUTO = "110291";
    public static final String SIGN_SUCCESS = "110291";
    public static final String ADD_BOX = "110299";
    public static final String SIGN_LOGO = "110291";
    public static final String SIGN_LOGO2 = "110292";
    public static final String SIGN_MAIL_PUSH = "110293";
    public static final String SIGN_CONTENT_PUSH = "110293";


    /**
     * MY stays on 110308, while the discover-page constants below it all use 110307.
     */
    public static final String MY = "110308";
    public static final String ADVERT_ID = "110307";
    public static final String FEATURE = "110307";
    public static final String STRINGFIND = "110307";
    public static final String FIND_CONTENT = "110307";
    public static final String FIND_LIFE_ID = "110307";

    /**
     * 查找，我的，编辑
     *
     */
    public static final String FIND_MORE_EDIT="110307";
    /**
     * FIND_MORE and FIND_MORE_EDIT share 110307 with the rest of the discover group, so editing
     * and opening the more page are not separated by action ID.
     */
    public static final String FIND_MORE="110307";


    /**
     * All four invoice-related constants use 110312.
     */
    public static final String ADDUP = "110312";
    public static final String INVOICE = "110312";
    public static final String DETAILSPAGE = "110312";
    public static final String INVOICE_QRCODE = "110312";

    public static final String USERPHOTO = "110308";
    public static final String SETCLEAN = "110308";
    public static final String SETSHAR = "110309";

    public static final String MYPERSON = "110308";
    public static final String SUGGESTIONS = "110308";

    /**
     * SETSHAR and SHARE2 share 110309. MY_PERSON2 and MY_SKIN2 each get their own value, unlike
     * MYPERSON and MY_SKIN, which stay on 110308.
     */
    public static final String SHARE2 = "110309";
    public static final String MY_PERSON2 = "110310";
    public static final String MY_SKIN_NOTDEFAULT = "110308";
    public static final String MY_TODO = "110308";
    public static final String MY_SKIN = "110308";
    public static final String MY_SET = "110308";
    public static final String MY_SCAN = "110308";
    public static final String MY_SKIN2 = "110311";
    public static final String MY_CALENDAR = "110308";
    /**
     * MY_ACT has its own value, 110342, while most of its neighbours stay on 110308.
     */
    public static final String MY_ACT = "110342";
    public static final String MY_ENCLOSURE = "110308";


    //SDK推广
    public static final String CLICK_SDK_ENTRY = "110426";
    /**
     * SDK promotion and discover-page items from here on mostly get their own values. Top items
     * share 110339 and feature items share 110340.
     */
    public static final String CLIK_SDK_ITEM = "110427";
    public static final String TOP_ANNOUNCEMENT = "110346";
    public static final String FIND_TOP_ITEM = "110339";
    public static final String FIND_TOP_MORE = "110339";
    public static final String FIND_AD_EXP = "110337";
    public static final String FIND_FEATURE_ITEM = "110340";
    public static final String FIND_FEATURE_MORE = "110340";//功能导航更多
    public static final String SHARE_FEXIN = "110343";
    public static final String SHARE_FEXIN2 = "110344";
    public static final String SHARE_FEXIN3 = "110345";

    public static final String UPLOAD_IPV6 = "110334";

    public static final String MCLOUD_AD_EXP = "110336";

    /**
     * The cloud-drive banner uses 110336 for both exposure and ID, unlike the mail ads, where the
     * two differ.
     */
    public static final String MCLOUD_AD_ID = "110336";//广告banner
    public static final String SET_SENDER_ACCOUNT = "110341";

    public static final String SHOW_SDK_CARD = "110422";


    /**
     * Cloud constants fall into three shared values. 110304 covers entering the cloud home and
     * login results, and 110305 covers home-page entries and file clicks. 110306 covers uploads,
     * transfers, activity, and automatic and contact backups.
     */
    public static final String MCLOUD_ENTER_HOME = "110304";//进入个人云主页次数；

    public static final String MCLOUD_LOGIN_SUCCESS = "110304";//云相册登录成功；

    public static final String MCLOUD_LOGIN_FAILED = "110304";//云相册登录失败；

    public static final String MCLOUD_CLICK_FILE = "110305";//云相册点击相关子文件；

    public static final String MCLOUD_HOME_PICTURE = "110305";//120M 移动云盘主页我的图片；

    public static final String MCLOUD_HOME_VIDEO = "110305";//120M 移动云盘主页，我的视频；

    public static final String MCLOUD_HOME_MUSIC = "110305";//120M 移动云盘主页，我的音乐；

    public static final String MCLOUD_HOME_DOCUMENT = "110305";//120M 移动云盘主页，我的文档；

    public static final String MCLOUD_HOME_BACKUP = "110305";//移动云盘主页，步骤备份；

    public static final String MCLOUD_HOME_ALL = "110305";//移动云盘，展开全部功能；

    public static final String MCLOUD_HOME_MORE = "110305";//移动云盘，更多；

    public static final String MCLOUD_HOME_UPLOAD = "110306";//移动云盘主页，上传文件个数；

    public static final String MCLOUD_HOME_TRANSFERU = "110306";//移动云盘主页，传输列表；

    public static final String MCLOUD_HOME_ACTIVITY = "110306";//移动云盘主页，近期活跃；

    public static final String MCLOUD_ALBUM_AUTOBAKUP = "110306";//移动云相册，自动备份后台启动次数；

    public static final String MCLOUD_CONTACT_BACKUP = "110306";//移动云通讯录备份

    /**
     * The ty constants are the only non-numeric values here, each equal to its own name, so they
     * cannot collide with the numeric action IDs.
     */
    public static final String ty12 = "ty12";
    public static final String ty13 = "ty13";
    public static final String ty15 = "ty15";
    public static final String ty16 = "ty16";
    public static final String ty17 = "ty17";
    public static final String ty18 = "ty18";
    public static final String ty19 = "ty19";
    public static final String ty21 = "ty21";
    public static final String ty23 = "ty23";
    public static final String ty31 = "ty31";
}
