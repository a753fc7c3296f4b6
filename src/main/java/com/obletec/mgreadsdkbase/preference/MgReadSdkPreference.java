/*
 * Wraps one private SharedPreferences file, "CMReaderSdk", behind static getters and setters for
 * reader display settings, URLs, session and timing values. load opens the file once and keeps a
 * single shared editor that every setter writes through. Until that has happened, getters return
 * fixed fallbacks and guarded setters do nothing. Some setters commit at once, but others only put
 * into the shared editor. Their values reach disk on the next save() or on the next setter that
 * commits, because that commit flushes every pending change. The channel-id and server-type
 * accessors load on demand through the application context.
 */
package com.obletec.mgreadsdkbase.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;

/**
 * Preference Manage
 * 
 * 
 */
public class MgReadSdkPreference
{
    /**
     * Null until load succeeds. Each getter tests it before reading and returns its fallback when
     * it is null.
     */
    protected static SharedPreferences mPreferences;
    
    /**
     * One editor shared by all setters. Changes put but not committed stay pending here until some
     * later commit or apply writes them all together.
     */
    protected static SharedPreferences.Editor mEditor;
    
    /**
     * Read with a default of true once loaded. Before loading, getReaderScrawlPageFlipFlag returns
     * false instead.
     */
    private static final String BOOK_READER_FLIP_PAGE = "book_reader_flip_page";// 默认值是true
    
    /*
     * preference 存放文件名
     */
    protected static final String PREFERENCE_FILE_NAME = "CMReaderSdk";
    
    /**
     * Stored as a string. getCounter falls back to "0" both before loading and when nothing is
     * stored.
     */
    private static final String COUNTER = "counter";
    
    /**
     * Key for a boolean that setBookDetailPge writes and getBookDetailPage reads, defaulting to
     * false.
     */
    public static String BOOK_DETAIL_PAGE = "book_detail_page"; // 区分两种案例
    
    private static final String JSESSIONID = "jsessionid";
    
    // 推广渠道ID
    public static final String CHANNEL_ID = "channel_id";
    
    // 用户的web agent
    private static final String USER_WEB_AGENT = "user_web_agent";
    
    // 兑换url
    private static final String JSWEBVIEW_SUCESSURL = "jswebview_sucessurl";
    
    // 换肤信息
    private static final String READGENE = "readGene";

    // 搜索结果页tab位置
    private static final String WEB_SEARCH_RESULT_PATE_TAB_POSITION= "web_search_result_page_tab_position";

    private static final String USER_ID = "user_id";
    
    // 服务HOUR
    public static String SERVICE_TIME_HOUR = "SERVICE_TIME_HOUR";
    
    // sign时间找回种子
    public static String SIGN_SEED = "SIGN_SEED";
    
    // sign时间找回种子失败
    public static String SIGN_SEED_IS_FAIL = "SIGN_SEED_IS_FAIL";
    
    // 时间差
    public static String TIME_DIFFERECE = "TIME_DIFFERECE";
    
    // 在线环境，临网环境切换类型
    public static String MG_SERVER_TYPE = "mg_server_type";
    
    private static final String USER_HEAD_URL = "user_head_url";// 个人中心用户头像
    
    private static final String USER_HEAD_URL_FOR_OTHER = "user_head_url_for_other";// 运作中心用户头像
    
    private static final String PERSONAL_MY_SUBSCRIBE_URL = "personal_my_subscribe_url";// 我的订阅URL
    
    private static final String PERSONAL_HELP_FEEDBACK_URL = "personal_help_feedback_url";// 我的帮助与反馈URL
    
    private static final String PERSONAL_MEDAL_IMAGE_URL = "personal_medal_image_url";// 我的勋章图URL
    
    private static final String BOTTOM_TAB_BAR_CONFIG = "bottom_tab_bar_config_v6";// 底部按钮配置
    
    /**
     * 弹窗界面跳转URL
     */
    public static final String SP_POPUP_URL = "sp_popup_url";

    /**
     * 用来存储错误码提示的.json文件版本号
     */ 
    private static final String ERRORCODE_TIP_VERSION = "errorcode_tip_version";

    /**
     * 用来存储错误码提示的.json文件的下载地址
     */
    private static final String ERRORCODE_TIP_FILE_DOWNLOAD_URL = "errorcode_tip_file_download_url";
    
    /* -----默认值----- */
    private static final int DEFAULT_FONT_SIZE = 19; // 默认字体大小
    
    /**
     * MIN_FONT_SIZE, MAX_FONT_SIZE and FONT_SIZE_DELTA are not applied by setFontSize, which
     * stores whatever int it is given. Starting at the default 19, two steps up by the delta give
     * 23.
     */
    public static final int MIN_FONT_SIZE = 12; // 字体设置最小程度
    
    public static final int MAX_FONT_SIZE = 35; // 字体设置最大程度
    
    public static final int FONT_SIZE_DELTA = 2; // 字体设置每次增减的程度
    
    /**
     * Together with MAX_BRIGHTNESS, this bounds reader brightness to 30..255. setBrightnessValue
     * stores the value unchecked.
     */
    public static final int MIN_BRIGHTNESS = 30;
    
    public static final int MAX_BRIGHTNESS = 255;
    
    /** 亮度默认值 */
    private static final int DEFAULT_BRIGHTNESS = 120;

    /** 阅读器夜间模式默认亮度 */
    private static final int DEFAULT_NIGHT_BRIGHTNESS = 58;

    /** 阅读器模板主题的默认值 */
    private static final int DEFAULT_READER_THEME = DisplaySettingValue.THEME_WHITE;
    
    /* -----preference key----- */
    private static final String BOOK_READER_THEME = "BOOK_READER_THEME"; // 阅读器主题
    
    private static final String NIGHT_THEME = "night_theme"; // 阅读器是否夜间模式
    
    private static final String BOOKMARK_OVER_LIMIT = "bookmark_over_limit"; //书签是否超过上限
    
    private static final String FONT_SIZE = "font_size"; // 字体大小
    
    private static final String LINE_SPACE = "line_space"; // 行间距
    
    private static final String PARAGRAPH_SPACE = "paragraph_space"; // 段间距
    
    private static final String VERTICAL_SPACE = "vertical_space"; // 段落距上边界距离
    
    private static final String HORIZONTAL_SPACE = "horizontal_space"; // 段落距左右边界距离
    
    private static final String FLIPPING_MODE = "flipping_mode"; // 翻页模式
    
    private static final String ADD_BOOKMARK_SCRAWL = "add_bookmark_scrawl"; // 全文热点书签开关
    
    /**
     * getStatusBarHeight falls back to 38 when the file is not loaded and when no height is
     * stored.
     */
    private static final String STATUS_BAR_HEIGHT = "status_bar_height"; // 状态栏高度
    
    private static final String AUTO_BRIGHT = "auto_bright"; // 是否自动亮度
    
    private static final String BRIGHTNESS_VALUE = "brightness_value"; // 亮度值
    
    /**
     * Read with a default of true in both the loaded and unloaded cases.
     */
    private static final String BACK_READ_SETTING = "back_read_setting";
    
    /**
     * Holds a string timestamp. getTimestamp falls back to a fixed 14-digit string when nothing is
     * stored.
     */
    private static final String TIMESTAMP = "timestamp"; // 新的时间戳
    
    /**
     * The default differs by state: false if the file is not loaded, true if it is loaded but no
     * flag is stored.
     */
    public static boolean getReaderScrawlPageFlipFlag()
    {
        if (mPreferences == null)
        {
            return false;
        }
        return mPreferences.getBoolean(BOOK_READER_FLIP_PAGE, true);
    }
    
    /**
     * Commits at once, which also writes any changes still pending in the shared editor.
     */
    public static void setReaderScrawlPageFlipFlag(boolean bFlag)
    {
        if (mEditor == null)
        {
            return;
        }
        mEditor.putBoolean(BOOK_READER_FLIP_PAGE, bFlag);
        mEditor.commit();
    }
    
    /**
     * 
     * @return SharedPreferences
     */
    public static SharedPreferences getMPreferences()
    {
        // Gives direct access to the underlying preferences. It is null before load.
        return mPreferences;
    }
    
    /**
     * load preference(if not exist, create it;else load it)
     * 
     * @param context
     */
    public static void load(Context context)
    {
        // Any exception from opening the file is swallowed. In that case the fields stay as they
        // were, isLoaded keeps returning false, and the accessors keep using their fallbacks.
        try
        {
            // Opening only when not loaded keeps the existing editor. Replacing it would drop
            // changes that were put but not yet committed.
            if (!isLoaded())
            {
                mPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
                mEditor = mPreferences.edit();
            }
        }
        catch (Exception e)
        {
        }
    }
    
    /**
     * 
     * @return boolean
     */
    public static boolean isLoaded()
    {
        // Both fields must be set. load assigns them together, so a partial state only arises if
        // edit() throws.
        return mPreferences != null && mEditor != null;
    }
    
    /**
     * Commit preference changed
     * 
     * @return boolean
     */
    public static boolean save()
    {
        // Writes every pending change synchronously and returns whether the write succeeded. It
        // returns false when nothing is loaded. This is how values from non-committing setters
        // such as setCounter or setLineSpace reach disk.
        if (mEditor == null)
        {
            return false;
        }
        else
        {
            return mEditor.commit();
        }
    }
    
    /**
     * Loads on demand through the application context, so the channel id can be saved before any
     * explicit load call.
     */
    public static void setChannelId(String id)
    {
        if (!isLoaded())
        {
            load(MgReadApplicationUtils.getApplication());
        }
        mEditor.putString(CHANNEL_ID, id);
        mEditor.commit();
    }    
    
    public static void setUserWebAgent(String agent)
    {
        // Writes and commits immediately, together with any pending changes.
        mEditor.putString(USER_WEB_AGENT, agent);
        mEditor.commit();
    }

    /**
     * Loads on demand first. It returns "" only if the preferences are still unavailable, but
     * returns null when loaded with no id stored, so callers may see either.
     */
    public static String getChannelId()
    {
        if (!isLoaded())
        {
            load(MgReadApplicationUtils.getApplication());
        }
        if (mPreferences == null)
        {
            return "";            
        }
        return mPreferences.getString(CHANNEL_ID, null);
    } 
    
    /**
     * Like getChannelId, the two empty results differ: "" when not loaded, null when loaded and
     * unset.
     */
    public static String getUserWebAgent()
    {
        if (mPreferences == null)
        {
            return "";            
        }
        return mPreferences.getString(USER_WEB_AGENT, null);
    }

    /**
     * Only puts the value. It persists on the next save() or committing setter, and is lost if the
     * process ends first.
     */
    public static void setCounter(String counter)
    {
        if (mEditor == null)
        {
            return;
        }
        mEditor.putString(COUNTER, counter);
    }
    
    public static String getCounter()
    {
        if (mPreferences == null)
        {
            return "0";            
        }
        return mPreferences.getString(COUNTER, "0");
    }

    /**
     * 长期有效JSessionID
     * 
     * @param jSessionId
     */
    public static void setJSessionId(String jSessionId)
    {
        // Unlike setCounter, this commits at once, so the session id survives a restart.
        if (mEditor == null)
        {
            return;
        }
        else
        {
            mEditor.putString(JSESSIONID, jSessionId);
            mEditor.commit();
        }

    }

    /**
     * 长期有效JSessionID
     * 
     * @return String
     */
    public static String getJSessionId()
    {
        // Both the unloaded case and a missing value give "".
        if (mPreferences == null)
        {
            return "";
        }
        else
        {
            return mPreferences.getString(JSESSIONID, "");            
        }
    }
     
    /**
     * 业务描述：跳转弹窗界面URL
     * 
     * @param url
     */
    public static void setPopupUrl(String url)
    {
        // Each URL setter from here on stores under its own key and commits at once. The matching
        // getter returns "" for both the unloaded and the unset case.
        if (mEditor == null)
        {
            return;
        }
        mEditor.putString(SP_POPUP_URL, url);
        mEditor.commit();
    }
    
    /**
     * 业务描述：跳转弹窗界面URL
     * 
     * @return String
     */
    public static String getPopupUrl()
    {
        if (mPreferences == null)
        {
            return "";            
        }
        return mPreferences.getString(SP_POPUP_URL, "");
    }

    /**
     * 兑换url
     * 
     * @param url
     */
    public static void setSuccessUrl(String url)
    {
        if (mEditor == null)
        {
            return;
        }
        mEditor.putString(JSWEBVIEW_SUCESSURL, url);
        mEditor.commit();
    }

    /**
     * 兑换url
     * 
     * @return String
     */
    public static String getSuccessUrl()
    {
        if (mPreferences == null)
        {
            return "";            
        }
        return mPreferences.getString(JSWEBVIEW_SUCESSURL, "");
    }

    /**
     * The tab position is kept as a string, so callers parse it. An empty string means no position
     * is stored.
     */
    public static String getWebSearchResultPagePosition()
    {
        if (mPreferences == null)
        {
            return "";
        }
        return mPreferences.getString(
                WEB_SEARCH_RESULT_PATE_TAB_POSITION, "");
    }

    /**
     * Commits immediately. Any string is accepted, including an empty one.
     */
    public static void setWebSearchResultPagePosition(String position)
    {
        if (mEditor == null)
        {
            return;
        }
        mEditor.putString(WEB_SEARCH_RESULT_PATE_TAB_POSITION, position);
        mEditor.commit();
    }

    /**
     * 书详情是true，其余是false
     * 
     * @param value
     */
    public static void setBookDetailPge(boolean value)
    {
        // Stores true for a book-detail page and false otherwise. It commits immediately.
        if (mEditor == null)
        {
            return;
        }
        mEditor.putBoolean(BOOK_DETAIL_PAGE, value);
        mEditor.commit();
    }
    
    public static boolean getBookDetailPage()
    {
        if (mPreferences == null)
        {
            return false;            
        }
        return mPreferences.getBoolean(BOOK_DETAIL_PAGE, false);
    }

    /**
     * 用于换肤
     * 
     * @param readGene
     */
    public static void setReadGene(String readGene)
    {
        // Writes and commits the skin value with no load check.
        mEditor.putString(READGENE, readGene);
        mEditor.commit();
    }

    /**
     * 用于换肤
     * 
     */
    public static String getReadGene()
    {
        if (mPreferences == null)
        {
            return "";            
        }
        return mPreferences.getString(READGENE, "");
    }

    /**
     * 获取保存的errorcode提示文本版本号
     */
    public static String getTipVersion()
    {
        // An empty string means no error-code tip version has been saved yet.
        if (mPreferences == null)
        {
            return "";            
        }
        return mPreferences.getString(ERRORCODE_TIP_VERSION, "");
    }
    
    /**
     * 设置保存的errorcode提示文本版本号
     */
    public static void setTipVersion(String version)
    {
        // Commits at once, together with any other pending changes in the shared editor.
        if (mEditor == null)
        {
            return;
        }
        mEditor.putString(ERRORCODE_TIP_VERSION, version);
        mEditor.commit();
    }

    /**
     * 获取保存的errorcode提示文本下载地址
     */
    public static String getTipUrl()
    {
        if (mPreferences == null)
        {
            return "";            
        }
        return mPreferences.getString(ERRORCODE_TIP_FILE_DOWNLOAD_URL, "");
    }
    
    /**
     * 设置保存的errorcode提示文本下载地址
     */
    public static void setTipUrl(String url)
    {
        if (mEditor == null)
        {
            return;
        }
        mEditor.putString(ERRORCODE_TIP_FILE_DOWNLOAD_URL, url);
        mEditor.commit();
    }
    
    
    /**
     * 保存用户头像URL
     */
    public static void setUserHeadUrl(String url)
    {
        // The personal-centre head URL and the one set by setUserHeadUrlForOther are stored under
        // separate keys and read independently.
        if (mEditor == null)
        {
            return;
        }
        mEditor.putString(USER_HEAD_URL, url);
        mEditor.commit();
    }
    
    /**
     * 获取保存的用户头像URL
     */
    public static String getUserHeadUrl()
    {
        if (mPreferences == null)
        {
            return "";            
        }
        return mPreferences.getString(USER_HEAD_URL, "");
    }
    
    public static void setUserHeadUrlForOther(String url)
    {
        if (mEditor == null)
        {
            return;
        }
        mEditor.putString(USER_HEAD_URL_FOR_OTHER, url);
        mEditor.commit();
    }
    public static String getUserHeadUrlForOther()
    {
        if (mPreferences == null)
        {
            return "";            
        }
        return mPreferences.getString(USER_HEAD_URL_FOR_OTHER, "");
    }

    
    /**
     * 保存我的订阅URL
     */
    public static void setPersonalMySubscribeUrl(String url)
    {
        if (mEditor == null)
        {
            return;
        }
        mEditor.putString(PERSONAL_MY_SUBSCRIBE_URL, url);
        mEditor.commit();
    }
    
    /**
     * 获得保存的我的订阅URL
     */
    public static String getPersonalMySubscribeUrl()
    {
        if (mPreferences == null)
        {
            return "";            
        }
        return mPreferences.getString(PERSONAL_MY_SUBSCRIBE_URL, "");
    }
    
    
    /**
     * 保存我的帮助与反馈URL
     */
    public static void setPersonalHelpFeedbackUrl(String url)
    {
        if (mEditor == null)
        {
            return;
        }
        mEditor.putString(PERSONAL_HELP_FEEDBACK_URL, url);
        mEditor.commit();
    }
    
    /**
     * 获得保存的我的帮助与反馈URL
     */
    public static String getPersonalHelpFeedbackUrl()
    {
        if (mPreferences == null)
        {
            return "";            
        }
        return mPreferences.getString(PERSONAL_HELP_FEEDBACK_URL, "");
    }
    
    
    /**
     * 保存我的勋章图URL
     */
    public static void setPersonalMedalImageUrl(String url)
    {
        if (mEditor == null)
        {
            return;
        }
        mEditor.putString(PERSONAL_MEDAL_IMAGE_URL, url);
        mEditor.commit();
    }
    
    /**
     * 获得保存的我的勋章图URL
     */
    public static String getPersonalMedalImageUrll()
    {
        if (mPreferences == null)
        {
            return "";            
        }
        return mPreferences.getString(PERSONAL_MEDAL_IMAGE_URL, "");
    }

    /**
     * <br/>
     * [功能详细描述]:get tab bar configuration info setting.
     * 
     * @return String
     */
    public static String getBottomTabBarConfig()
    {
        // Returns the stored bottom tab bar configuration text unparsed, or "" when it is absent.
        if (mPreferences == null)
        {
            return "";            
        }
        return mPreferences.getString(BOTTOM_TAB_BAR_CONFIG, "");
    }

    /**
     * <br/>
     * [功能详细描述]:set tab bar configuration info setting.
     * 
     * @param configContent
     */
    public static void setBottomTabBarConfig(String configContent)
    {
        if (mEditor == null)
        {
            return;
        }
        mEditor.putString(BOTTOM_TAB_BAR_CONFIG, configContent);
        mEditor.commit();
    }
    
    /**
     * 
     * setTimestamp
     * 
     * 
     */
    public static void setTimestamp(String timestamp)
    {
        // Only puts the value. It is written on the next save() or committing setter.
        if (mEditor == null)
        {
            return;
        }
        mEditor.putString(TIMESTAMP, timestamp);
    }

    /**
     * 
     * getTimestamp
     * 
     * @return String
     */
    public static String getTimestamp()
    {
        if (mPreferences == null)
        {
            return "19700101000000";            
        }
        return mPreferences.getString(TIMESTAMP, "19700101000000");
    }

    /**
     * 功能描述：读取阅读器主题
     * 
     */
    public static int getBookReaderTheme()
    {
        // Both paths give THEME_WHITE (0) when no theme is stored.
        if (mPreferences == null)
        {
            return DEFAULT_READER_THEME;            
        }
        return mPreferences.getInt(BOOK_READER_THEME, DEFAULT_READER_THEME);
    }
    
    /**
     * 功能描述：设置阅读器主题
     * 
     */
    public static void setBookReaderTheme(int theme)
    {
        // Stores any int without checking it against DisplaySettingValue.isSupportedTheme. Callers
        // can validate first.
        if (mEditor == null)
        {
            return;
        }
        mEditor.putInt(BOOK_READER_THEME, theme);
        mEditor.commit();
    }
    
    /**
     * 功能描述：设置阅读器是否夜间模式
     * 
     */
    public static void setNightTheme(boolean isNight)
    {
    	// The night flag is kept under its own key, separate from BOOK_READER_THEME. Setting one
    	// does not change the other here.
    	mEditor.putBoolean(NIGHT_THEME, isNight);
        mEditor.commit();
    }
    
    /**
     * 功能描述：得到阅读器是否是夜间模式
     * 
     */
    public static boolean getNightTheme()
    {
        if (mPreferences == null)
        {
            return false;            
        }
        return mPreferences.getBoolean(NIGHT_THEME, false);
    }
    
    /**
     * 功能描述：设置阅读器书签是否超过上限
     * 
     */
    public static void setBookMarkOverLimit(String value)
    {
       // Uses apply(), which updates memory at once and writes to disk asynchronously without a
       // result, unlike the commit() used elsewhere.
       if (mEditor == null)
       {
          return;
       }
       mEditor.putString(BOOKMARK_OVER_LIMIT, value);
       mEditor.apply();
    }

    /**
     * 功能描述：得到阅读器书签是否超过上限
     *
     */
    public static String getBookMarkOverLimit()
    {
        // Tests the editor rather than the preferences, which is equivalent once load has set
        // both. It returns null both when not loaded and when no value is stored.
        if (mEditor == null)
        {
            return null;
        }
        return mPreferences.getString(BOOKMARK_OVER_LIMIT, null);
    }

    /**
     * 取字体大小
     * 
     * 
     */
    public static int getFontSize()
    {
        // Returns 0 when not loaded, which lies outside 12..35, but 19 when loaded with no size
        // stored.
        if (mPreferences == null)
        {
            return 0;            
        }
        return mPreferences.getInt(FONT_SIZE, DEFAULT_FONT_SIZE);
    }
    
    /**
     * 设置字体大小
     * 
     * 
     */
    public static void setFontSize(int font)
    {
        // Commits at once. The value is not clamped to the font-size bounds.
        if (mEditor == null)
        {
            return;
        }
        mEditor.putInt(FONT_SIZE, font);
        mEditor.commit();
    }
    
    /**
     * 取行距
     * 
     * 
     */
    public static float getLineSpace()
    {
        // -1 marks "no line space available" in both the unloaded and the unset case. Stored
        // values are the multipliers such as 1.25f.
        if (mPreferences == null)
        {
            return -1;            
        }
        return mPreferences.getFloat(LINE_SPACE, -1);
    }
    
    /**
     * 设置行距
     * 
     * 
     */
    public static void setLineSpace(float lineSpace)
    {
        // The line, paragraph, vertical and horizontal space setters only put their values. They
        // need save() or a later commit to persist.
        if (mEditor == null)
        {
            return;
        }
        mEditor.putFloat(LINE_SPACE, lineSpace);
    }
    
    /**
     * 取段距
     * 
     * 
     */
    public static float getParagraphSpace()
    {
        // Like the other space getters, this returns -1 when no value is available.
        if (mPreferences == null)
        {
            return -1;            
        }
        return mPreferences.getFloat(PARAGRAPH_SPACE, -1);
    }
    
    /**
     * 设置段距
     * 
     * 
     */
    public static void setParagraphSpace(float paragraphSpace)
    {
        if (mEditor == null)
        {
            return;
        }
        mEditor.putFloat(PARAGRAPH_SPACE, paragraphSpace);
    }
    
    /**
     * 取页面上边距
     * 
     * 
     */
    public static float getVerticalSpace()
    {
        if (mPreferences == null)
        {
            return -1;            
        }
        return mPreferences.getFloat(VERTICAL_SPACE, -1);
    }
    
    /**
     * 设置页面上边距
     * 
     * 
     */
    public static void setVerticalSpace(float verticalSpace)
    {
        if (mEditor == null)
        {
            return;
        }
        mEditor.putFloat(VERTICAL_SPACE, verticalSpace);
    }
    
    /**
     * 取页面左右边距
     * 
     * 
     */
    public static float getHorizontalSpace()
    {
        if (mPreferences == null)
        {
            return -1;            
        }
        return mPreferences.getFloat(HORIZONTAL_SPACE, -1);
    }
    
    /**
     * 设置页面左右边距
     * 
     * 
     */
    public static void setHorizontalSpace(float horizontalSpace)
    {
        if (mEditor == null)
        {
            return;
        }
        mEditor.putFloat(HORIZONTAL_SPACE, horizontalSpace);
    }
    
    /**
     * 设置翻页效果
     */
    public static void setFlippingMode(int flipMode)
    {
        if (mEditor == null)
        {
            return;
        }
        mEditor.putInt(FLIPPING_MODE, flipMode);
        mEditor.commit();
    }
    
    /**
     * 取翻页效果
     */
    public static int getFlippingMode()
    {
        // Falls back to FLIP_MODE_SIMULATE (1) whether or not the file is loaded.
        if (mPreferences == null)
        {
            return DisplaySettingValue.FLIP_MODE_SIMULATE;            
        }
        return mPreferences.getInt(FLIPPING_MODE, DisplaySettingValue.FLIP_MODE_SIMULATE);
    }
    
    /**
     * 设置添加书签是否添加热区界面的标志，默认是开启 true
     */
    public static void setReaderBookMarkScrawlFlag(boolean bFlag)
    {
        if (mEditor == null)
        {
            return;
        }
        mEditor.putBoolean(ADD_BOOKMARK_SCRAWL, bFlag);
        mEditor.commit();
    }
    
    /**
     * 得到添加书签是否添加热区界面的标志
     */
    public static boolean getReaderBookMarkScrawlFlag()
    {
        // Returns false before loading, but true when loaded and never set, matching the
        // documented default.
        if (mPreferences == null)
        {
            return false;            
        }
        return mPreferences.getBoolean(ADD_BOOKMARK_SCRAWL, true);
    }
    
    /**
     * 返回状态栏高度
     */
    public static int getStatusBarHeight()
    {
        if(mPreferences == null)
        {
            return 38;
        }
        
        return mPreferences.getInt(STATUS_BAR_HEIGHT, 38);
    }
    
    /**
     * 设置状态栏高度
     * 
     * @param height
     */
    public static void setStatusBarHeight(int height)
    {
        // Only puts the height. It is persisted by the next save() or committing setter.
        if (mEditor == null)
        {
            return;
        }
        
        mEditor.putInt(STATUS_BAR_HEIGHT, height);
    }
    
    /**
     * 是否自动亮度
     * 
     * @return
     */
    public static boolean isAutoBright()
    {
        // Automatic brightness is assumed on when the file is not loaded or no flag is stored.
        if (mPreferences == null)
        {
            return true;            
        }
        return mPreferences.getBoolean(AUTO_BRIGHT, true);
    }
    
    /**
     * 设置是否自动亮度
     * 
     * @param flag
     */
    public static void setIsAutoBright(boolean flag)
    {
        // Only puts the flag, so it persists with the next commit.
        if (mEditor == null)
        {
            return;
        }
        mEditor.putBoolean(AUTO_BRIGHT, flag);
    }
    
    /**
     * 取阅读器亮度
     * 
     * @return
     */
    public static int getBrightnessValue()
    {
    	// The fallback depends on night mode. With no stored value, night mode on gives 58 and off
    	// gives 120. Not loaded gives 120 without checking night mode.
    	if (mPreferences == null)
    	{
    	    return DEFAULT_BRIGHTNESS;
    	}
    	return mPreferences.getInt(BRIGHTNESS_VALUE, (getNightTheme() ? DEFAULT_NIGHT_BRIGHTNESS : DEFAULT_BRIGHTNESS));
    }
    
    /**
     * 设置阅读器亮度
     * 
     * @param value
     */
    public static void setBrightnessValue(int value)
    {
        // Stored as given, not clamped to MIN_BRIGHTNESS..MAX_BRIGHTNESS, and left pending until
        // the next commit.
        if (mEditor == null)
        {
            return;
        }
        mEditor.putInt(BRIGHTNESS_VALUE, value);
    }
    
    /**
     * 设置阅读器是否默认返回设置页
     * @param flag
     */
    public static void setBackReadSetting(boolean flag)
    {
        // Only puts the flag. getBackReadSetting treats an absent value as true.
        if(mEditor == null)
        {
            return;
        }
        mEditor.putBoolean(BACK_READ_SETTING, flag);
    }
    
    public static boolean getBackReadSetting()
    {
        if(mPreferences == null)
        {
            return true;
        }
        return mPreferences.getBoolean(BACK_READ_SETTING, true);
    }
    
    
    
    // sign时间找回种子
    
    /**
     * 存sign时间找回种子是否失败
     * 
     * @param bFlag
     */
    public static void setSignSeedIsFail(boolean bFlag)
    {
        // Commits immediately, unlike setSignSeed and setServiceTimeHour, which leave their values
        // pending.
        if (mEditor == null)
        {
            return;
        }
        mEditor.putBoolean(SIGN_SEED_IS_FAIL, bFlag);
        mEditor.commit();
    }
    
    /**
     * 取sign时间找回种子是否失败
     * 
     * @return
     */
    public static boolean getSignSeedIsFail()
    {
        if (mPreferences == null)
        {
            return false;            
        }
        return mPreferences.getBoolean(SIGN_SEED_IS_FAIL, false);
    }
    
    /**
     * 存服务器小时
     * 
     * @param hour
     */
    public static void setServiceTimeHour(String hour)
    {
        // The hour is kept as a string and only put, not committed.
        if (mEditor == null)
        {
            return;
        }
        mEditor.putString(SERVICE_TIME_HOUR, hour);
    }
    
    /**
     * 取服务器小时
     * 
     * @return
     */
    public static String getServiceTimeHour()
    {
        if (mPreferences == null)
        {
            return "";            
        }
        return mPreferences.getString(SERVICE_TIME_HOUR, "");
    }
    
    /**
     * 存sign时间找回种子
     * 
     * @param seed
     */
    public static void setSignSeed(String seed)
    {
        // Only puts the seed. It persists with the next save() or committing setter.
        if (mEditor == null)
        {
            return;
        }
        mEditor.putString(SIGN_SEED, seed);
    }
    
    /**
     * 取sign时间找回种子
     * 
     * @return
     */
    public static String getSignSeed()
    {
        if (mPreferences == null)
        {
            return "";            
        }
        return mPreferences.getString(SIGN_SEED, "");
    }
    
    /**
     * 存时间差
     * 
     * @param timeDifference
     */
    public static void setTimeDifference(String timeDifference)
    {
        // Stored as a string and left pending until the next commit.
        if (mEditor == null)
        {
            return;
        }
        mEditor.putString(TIME_DIFFERECE, timeDifference);
    }
    
    /**
     * 取时间差
     * 
     * @return
     */
    public static String getTimeDifference()
    {
        // The two fallbacks differ: "" when not loaded, but "0" when loaded and nothing is stored.
        if (mPreferences == null)
        {
            return "";            
        }
        return mPreferences.getString(TIME_DIFFERECE, "0");
    }
    
    // 在线环境，临网环境切换
    /**
     * getMgServerType
     * 
     * @return
     */
    public static int getMgServerType()
    {
        // Loads on demand, then returns 0 when no type is stored or the file could not be opened.
        if(!isLoaded())
        {
            load(MgReadApplicationUtils.getApplication());
        }
        if (mPreferences == null)
        {
            return 0;            
        }
        return mPreferences.getInt(MG_SERVER_TYPE, 0);
    }
    
    /**
     * Loads on demand but only puts the value. The server type is written on the next save() or
     * committing setter.
     */
    public static void setMgServerType(int nServer)
    {
        if(!isLoaded())
        {
            load(MgReadApplicationUtils.getApplication());
        }
        if (mEditor == null)
        {
            return;
        }
        mEditor.putInt(MG_SERVER_TYPE, nServer);
    }
    
}
