package com.zendarel.utils.cache;

/**
 * 广告素材文件缓存记录（AdFileCacheTaskDataBase的一行）
 */
public class MIGUAdFileCacheInfo {
    /** 文件的URL */
    public String url;
    /** 文件md5 */
    public String md5;
    /** 后缀名如.png */
    public String fileSuffix;
    /** 缓存状态 */
    public int cacheState;
    /** 文件实际存储的路径 */
    public String filePath;
    /** 缓存时间 */
    public long saveTime;
}
