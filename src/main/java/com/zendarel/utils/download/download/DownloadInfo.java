package com.zendarel.utils.download.download;

/**
 * One download task as DownloadService keeps it in memory and in DownloadTaskDatabase. status:
 * 0 waiting, 1 pending, 2 running, 3 finished, 4 stopped, 5 error.
 */
public class DownloadInfo {
    private long id = -1;
    private String url;
    private String title;
    private String filePath;
    private String specifiedPath;
    private String mimeType;
    private String eTag;
    private String fsName;
    private String redirectUrl;
    private byte[] postData;
    private int type;
    private int status;
    private int errorCode;
    private int percent;
    private int retryCnt;
    private long currentBytes;
    private long totleBytes;
    private boolean visibility;
    private boolean range;
    private boolean cover;
    private boolean deleteDB;
    private boolean foreground;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public String getSpecifiedPath() { return specifiedPath; }
    public void setSpecifiedPath(String specifiedPath) { this.specifiedPath = specifiedPath; }
    public String getMimeType() { return mimeType; }
    public void setMimeType(String mimeType) { this.mimeType = mimeType; }
    public String getETag() { return eTag; }
    public void setETag(String eTag) { this.eTag = eTag; }
    public String getFSName() { return fsName; }
    public void setFSName(String fsName) { this.fsName = fsName; }
    public String getRedirectUrl() { return redirectUrl; }
    public void setRedirectUrl(String redirectUrl) { this.redirectUrl = redirectUrl; }
    public byte[] getPostData() { return postData; }
    public void setPostData(byte[] postData) { this.postData = postData; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public int getPercent() { return percent; }
    public void setPercent(int percent) { this.percent = percent; }
    public int getRetryCnt() { return retryCnt; }
    public void setRetryCnt(int retryCnt) { this.retryCnt = retryCnt; }
    public long getCurrentBytes() { return currentBytes; }
    public void setCurrentBytes(long currentBytes) { this.currentBytes = currentBytes; }
    public long getTotleBytes() { return totleBytes; }
    public void setTotleBytes(long totleBytes) { this.totleBytes = totleBytes; }
    public boolean isVisibility() { return visibility; }
    public void setVisibility(boolean visibility) { this.visibility = visibility; }
    public boolean isRange() { return range; }
    public void setRange(boolean range) { this.range = range; }
    public boolean isCover() { return cover; }
    public void setCover(boolean cover) { this.cover = cover; }
    public boolean isDeleteDB() { return deleteDB; }
    public void setDeleteDB(boolean deleteDB) { this.deleteDB = deleteDB; }
    public boolean isForeground() { return foreground; }
    public void setForeground(boolean foreground) { this.foreground = foreground; }
}
