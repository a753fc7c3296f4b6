/*
 * Constants shared by the reader's storage code: reserved user IDs, superscript flag values,
 * book-level codes, database file names, record-count limits and nested groups of string status
 * codes. The values are plain strings that are compared with equals elsewhere. SUPERSCRIPT_STEAL,
 * SUPERSCRIPT_WECHAT, SUPERSCRIPT_UPDATE and SUPERSCRIPT_SINGLEPACKAGE are all "1", so a stored
 * "1" alone cannot tell these four apart.
 */
package com.obletec.sdk.migureader.productcharge;

/**
 * DB配置信息
 *
 */
public class DBConfig {

    /**
     * 废弃
     */
    public static final String USER_ID_ERROR = "00000";

    /**
     * 游客登录
     */
    public static final String USER_ID_TOURIST = "00001";

    /**
     * 短信唤醒
     */
    public static final String USER_ID_SMS_WAKEUP = "88888";

    /**
     * 特殊处理用户
     */
    public static final String USER_ID_SPECIAL = "99999";

    
    /**
     * 下架图书推荐
     */
    public static final String USER_ID_RECOMMEND_BOOK = "77777";
    
    /**
     * 无角标
     */
    public static final String SUPERSCRIPT_NONE = "0";

    /**
     * 盗版推荐
     */
    public static final String SUPERSCRIPT_STEAL = "1";

    /**
     * 微信首发
     */
    public static final String SUPERSCRIPT_WECHAT = "1";

    /**
     * 版本更新
     */
    public static final String SUPERSCRIPT_UPDATE = "1";

    /**
     * P1单品包月
     */
    public static final String SUPERSCRIPT_SINGLEPACKAGE = "1";
    
    /**
     * 下架图书推荐
     */
    public static final String SUPERSCRIPT_RECOMMEND = "2";
    

    /**
     * 普通图书
     */
    public static final String FREE_BOOKLEVEL = "1";

    /**
     * UGC图书
     */
    public static final String UGC_BOOKLEVEL = "10";
    
    /**
     * 数据库名称
     */
    public static final String DATABASE_NAME_MAIN = "reader.db";

    /**
     * Further database file names alongside DATABASE_NAME_MAIN.
     */
    public static final String DATABASE_NAME_MINE = "mine.db";

    public static final String DATABASE_NAME_DURATION = "read_duration.db";

    // 用于修复下载错误数据的数据库
    public static final String DATABASE_NAME_REPAIR = "repair.db";

    /**
     * Record-count limits for the shelf (500) and system (30) categories.
     */
    public static final int MAX_RECORD_COUNT_SHELF = 500;
    
    public static final int MAX_RECORD_COUNT_SYSTEM = 30;

    /**
     * Codes for DownloadData.isPrePackFinished: isSerialBook tests for "1", and isFascicleBook and
     * isWholeBook both require "0".
     */
    public static final class prePackFinished {
    	public static final String NOT = "0";
        public static final String DONE = "1";
    }
    
    /**
     * The values read backwards from their names: "0" means serialised and "1" means not
     * serialised.
     */
    public static final class isSerial {    	
    	public static final String SERIAL = "0";
    	public static final String NOT = "1";    	
    }
    
    /**
     * Values for DownloadData.download_attribute: isFascicleBook tests for "1" and isWholeBook for
     * "2", and "0" satisfies neither.
     */
    public static final class downloadType {
    	public static final String DOWNLOAD_FORBIDDEN = "0";
        public static final String DOWNLOAD_FASCICLE = "1";
        public static final String DOWNLOAD_WHOLE = "2";    	
    }
    
    /**
     * The per-chapter counterpart of downloadType, with "1" meaning chapter download instead of
     * fascicle download.
     */
    public static final class downloadTypeByChapter {
    	public static final String DOWNLOAD_FORBIDDEN = "0";
        public static final String DOWNLOAD_CHAPTERS = "1";
        public static final String DOWNLOAD_WHOLE = "2";    	
    }
    
}
