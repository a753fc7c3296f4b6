package com.obletec.mgprotocol.entity;

import java.io.Serializable;

/**
 * A shelf record that keeps every flag and time as text, apart from position and the two Long
 * timestamps. All strings start non-null: empty, or "0" for flags. The serialVersionUID is fixed
 * at 1, so deserialization does not run field initializers. A field added later reads back as null
 * from older data, not as its declared default.
 */
public class ShelfBookmark implements Serializable {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * 用户名
     */
    private String user = "";
    /**
     * 内容ID
     */
    private String contentId = "";
    /**
     * 内容名称
     */
    private String contentName = "";
    /**
     * 内容类型
     */
    private String contentType = "";
    /**
     * 大图标URL
     */
    private String bigLogo = "";
    /**
     * 小图标URL
     */
    private String smallLogo = "";
    /**
     * 书签ID
     */
    private String bookmarkId = "";
    /**
     * 章节ID
     */
    private String chapterId = "";
    /**
     * 章节名称
     */
    private String chapterName = "";
    /**
     * 阅读进度
     */
    private Long position = -1l;
    /**
     * 更新时间
     */
    private Long updateOrder = System.currentTimeMillis();
    /**
     * 添加书架标识
     */
    private String addToBookshelf = "";
    /**
     * 是否有更新
     */
    private String isUpdate = "0";
    /**
     * 更新进度
     */
    private String readProgress = "";
    /**
     * 文件夹ID
     */
    private String folderId = "";
    /**
     * 作者名
     */
    private String authorName = "";
    /**
     * Defaults to "0", like the other string flags here.
     */
    private String isSteal = "0";
    /**
     * 读频道的highestPrice类型，0表示时长类型；1表示按字节
     */
    private String recordType = "0";

    /**
     * 包月单本是否试读的标志
     */
    private String isProbationSinglepackage = "0";
    /**
     * 内容级别
     */
    private String bookLevel = "";
    /**
     * 有效期
     */
    private String expiryDay = "";
    /**
     * 内容是否下架
     */
    private String isOffTheShelf = "0";

    /**
     * 书籍大图更新时间
     */
    private String bigLogoUpdateTime = "";

    /**
     * 书籍下载属性
     */
    private String downloadAttribute = "0";

    /**
     * 书籍分章下载属性
     */
    private String downloadAttributeByChapters = "0";

    /**
     * 内容卖点是否打包完成
     */
    private String isPrePackFinished = "0";

    /**
     * 内容排序标志分类标志
     */
    private String firstCharClassfy = "";

    /**
     * 内容排序标志
     */
    private String firstChar = "";

    /**
     * 下载最大的章节版本标识
     */
    private String downMaxVersion = "";

    /**
     * 文件夹内图书的排序(1置顶2未置顶)
     */
    private String orderNum = "";

    /**
     * 文件夹名称
     */
    private String folderName = "";

    /**
     * 文件夹最后一次修改时间
     */
    private String folderLastTime = "";

    /**
     * 最后一章*
     */
    private String lastChapterName = "";

    /**
     * 加入书架时，该书是否置顶
     */
    private String isTop = "";

    /**
     * 加入书架时，该书是否做了隐私标记
     */
    private String isSecret = "";

    /**
     * 置顶时间
     */
    private String isTopTime = "";

    /**
     * 阅读状态：1 未读；2 已读完一次；3 再读
     */
    private String status = "";
    /**
     * 记录最近阅读本书的时间
     */
    private Long recentlyReadTime = System.currentTimeMillis();

    /**
     * Leaves every field at its declared default. updateOrder and recentlyReadTime are stamped by
     * separate clock reads, so they can differ by a millisecond.
     */
    public ShelfBookmark() {
    }

    /**
     * Arguments are positional and most are Strings, so swapping two neighbours still compiles.
     * orderNum, folderName and folderLastTime are not parameters and keep "" unless a setter is
     * used.
     */
    public ShelfBookmark(String user, String contentId, String contentName, String contentType, String bigLogo,
            String smallLogo, String bookmarkId, String chapterId, String chapterName, Long position, Long updateOrder,
            String addToBookshelf, String isUpdate, String readProgress, String folderId, String authorName, String isSteal,
            String recordType, String isProbationSinglepackage, String bookLevel, String expiryDay, String isOffTheShelf,
            String bigLogoUpdateTime, String downloadAttribute, String downloadAttributeByChapters, String isPrePackFinished,
            String firstCharClassfy, String firstChar, String downMaxVersion, String lastChapterName, String isTop,
            String isSecret, String isTopTime, String status, Long recentlyReadTime) {
        // Every parameter overwrites its field as given, so a null argument replaces the non-null
        // default.
        this.user = user;
        this.contentId = contentId;
        this.contentName = contentName;
        this.contentType = contentType;
        this.bigLogo = bigLogo;
        this.smallLogo = smallLogo;
        this.bookmarkId = bookmarkId;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        // Passing null here leaves position null rather than -1.
        this.position = position;
        // Both timestamps come from the caller here. Nothing is stamped from the clock on this
        // path.
        this.updateOrder = updateOrder;
        this.addToBookshelf = addToBookshelf;
        this.isUpdate = isUpdate;
        this.readProgress = readProgress;
        this.folderId = folderId;
        this.authorName = authorName;
        this.isSteal = isSteal;
        this.recordType = recordType;
        this.isProbationSinglepackage = isProbationSinglepackage;
        this.bookLevel = bookLevel;
        this.expiryDay = expiryDay;
        this.isOffTheShelf = isOffTheShelf;
        this.bigLogoUpdateTime = bigLogoUpdateTime;
        this.downloadAttribute = downloadAttribute;
        this.downloadAttributeByChapters = downloadAttributeByChapters;
        this.isPrePackFinished = isPrePackFinished;
        this.firstCharClassfy = firstCharClassfy;
        this.firstChar = firstChar;
        this.downMaxVersion = downMaxVersion;
        this.lastChapterName = lastChapterName;
        this.isTop = isTop;
        this.isSecret = isSecret;
        this.isTopTime = isTopTime;
        this.status = status;
        // Callers that want the current time must pass System.currentTimeMillis() themselves.
        this.recentlyReadTime = recentlyReadTime;
    }

    /**
     * @return the user
     */
    public String getUser() {
        return user;
    }

    /**
     * @param user the user to set
     */
    public void setUser(final String user) {
        // Setters store the value as given with no check. A null set here makes the getter return
        // null despite the non-null defaults.
        this.user = user;
    }

    /**
     * @return the contentId
     */
    public String getContentId() {
        return contentId;
    }

    /**
     * @param contentId the contentId to set
     */
    public void setContentId(final String contentId) {
        this.contentId = contentId;
    }

    /**
     * @return the contentName
     */
    public String getContentName() {
        return contentName;
    }

    /**
     * @param contentName the contentName to set
     */
    public void setContentName(final String contentName) {
        this.contentName = contentName;
    }

    /**
     * @return the contentType
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * @param contentType the contentType to set
     */
    public void setContentType(final String contentType) {
        this.contentType = contentType;
    }

    /**
     * @return the bigLogo
     */
    public String getBigLogo() {
        return bigLogo;
    }

    /**
     * @param bigLogo the bigLogo to set
     */
    public void setBigLogo(final String bigLogo) {
        this.bigLogo = bigLogo;
    }

    /**
     * @return the smallLogo
     */
    public String getSmallLogo() {
        return smallLogo;
    }

    /**
     * @param smallLogo the smallLogo to set
     */
    public void setSmallLogo(final String smallLogo) {
        this.smallLogo = smallLogo;
    }

    /**
     * @return the bookmarkId
     */
    public String getBookmarkId() {
        return bookmarkId;
    }

    /**
     * @param bookmarkId the bookmarkId to set
     */
    public void setBookmarkId(final String bookmarkId) {
        this.bookmarkId = bookmarkId;
    }

    /**
     * @return the chapterId
     */
    public String getChapterId() {
        return chapterId;
    }

    /**
     * @param chapterId the chapterId to set
     */
    public void setChapterId(final String chapterId) {
        this.chapterId = chapterId;
    }

    /**
     * @return the chapterName
     */
    public String getChapterName() {
        return chapterName;
    }

    /**
     * @param chapterName the chapterName to set
     */
    public void setChapterName(final String chapterName) {
        this.chapterName = chapterName;
    }

    /**
     * @return the position
     */
    public Long getPosition() {
        // Boxed Long: a stored null throws NullPointerException when a caller unboxes it. The
        // default is -1, which no non-negative offset can equal.
        return position;
    }

    /**
     * @param position the position to set
     */
    public void setPosition(final Long position) {
        this.position = position;
    }

    /**
     * @return the updateOrder
     */
    public Long getUpdateOrder() {
        // Milliseconds since the epoch, so larger means later. Two values 1000 apart are one
        // second apart.
        return updateOrder;
    }

    /**
     * @param updateOrder the updateOrder to set
     */
    public void setUpdateOrder(final Long updateOrder) {
        this.updateOrder = updateOrder;
    }

    /**
     * @return the addToBookshelf
     */
    public String getAddToBookshelf() {
        return addToBookshelf;
    }

    /**
     * @param addToBookshelf the addToBookshelf to set
     */
    public void setAddToBookshelf(final String addToBookshelf) {
        this.addToBookshelf = addToBookshelf;
    }

    /**
     * @return the isUpdate
     */
    public String getIsUpdate() {
        // A text flag defaulting to "0". Compare it with equals on the string, not as a number.
        return isUpdate;
    }

    /**
     * @param isUpdate the isUpdate to set
     */
    public void setIsUpdate(final String isUpdate) {
        this.isUpdate = isUpdate;
    }

    /**
     * @return the readProgress
     */
    public String getReadProgress() {
        return readProgress;
    }

    /**
     * @param readProgress the readProgress to set
     */
    public void setReadProgress(final String readProgress) {
        this.readProgress = readProgress;
    }

    /**
     * @return the folderId
     */
    public String getFolderId() {
        return folderId;
    }

    /**
     * @param folderId the folderId to set
     */
    public void setFolderId(final String folderId) {
        this.folderId = folderId;
    }

    /**
     * @return the authorName
     */
    public String getAuthorName() {
        return authorName;
    }

    /**
     * @param authorName the authorName to set
     */
    public void setAuthorName(final String authorName) {
        this.authorName = authorName;
    }

    /**
     * @return the isSteal
     */
    public String getIsSteal() {
        return isSteal;
    }

    /**
     * @param isSteal the isSteal to set
     */
    public void setIsSteal(final String isSteal) {
        this.isSteal = isSteal;
    }

    /**
     * @return the recordType
     */
    public String getRecordType() {
        // Stored as text. Values other than "0" and "1" are kept as given, with no check.
        return recordType;
    }

    /**
     * @param recordType the recordType to set
     */
    public void setRecordType(final String recordType) {
        this.recordType = recordType;
    }

    /**
     * @return the isProbationSinglepackage
     */
    public String getIsProbationSinglepackage() {
        return isProbationSinglepackage;
    }

    /**
     * @param isProbationSinglepackage the isProbationSinglepackage to set
     */
    public void setIsProbationSinglepackage(final String isProbationSinglepackage) {
        this.isProbationSinglepackage = isProbationSinglepackage;
    }

    /**
     * @return the bookLevel
     */
    public String getBookLevel() {
        return bookLevel;
    }

    /**
     * @param bookLevel the bookLevel to set
     */
    public void setBookLevel(final String bookLevel) {
        this.bookLevel = bookLevel;
    }

    /**
     * @return the expiryDay
     */
    public String getExpiryDay() {
        return expiryDay;
    }

    /**
     * @param expiryDay the expiryDay to set
     */
    public void setExpiryDay(final String expiryDay) {
        this.expiryDay = expiryDay;
    }

    /**
     * @return the isOffTheShelf
     */
    public String getIsOffTheShelf() {
        // Defaults to "0", and only a setter or the full constructor changes it.
        return isOffTheShelf;
    }

    /**
     * @param isOffTheShelf the isOffTheShelf to set
     */
    public void setIsOffTheShelf(final String isOffTheShelf) {
        this.isOffTheShelf = isOffTheShelf;
    }

    /**
     * @return the bigLogoUpdateTime
     */
    public String getBigLogoUpdateTime() {
        return bigLogoUpdateTime;
    }

    /**
     * @param bigLogoUpdateTime the bigLogoUpdateTime to set
     */
    public void setBigLogoUpdateTime(final String bigLogoUpdateTime) {
        this.bigLogoUpdateTime = bigLogoUpdateTime;
    }

    /**
     * @return the downloadAttribute
     */
    public String getDownloadAttribute() {
        return downloadAttribute;
    }

    /**
     * @param downloadAttribute the downloadAttribute to set
     */
    public void setDownloadAttribute(final String downloadAttribute) {
        this.downloadAttribute = downloadAttribute;
    }

    /**
     * @return the downloadAttributeByChapters
     */
    public String getDownloadAttributeByChapters() {
        return downloadAttributeByChapters;
    }

    /**
     * @param downloadAttributeByChapters the downloadAttributeByChapters to set
     */
    public void setDownloadAttributeByChapters(final String downloadAttributeByChapters) {
        this.downloadAttributeByChapters = downloadAttributeByChapters;
    }

    /**
     * @return the isPrePackFinished
     */
    public String getIsPrePackFinished() {
        return isPrePackFinished;
    }

    /**
     * @param isPrePackFinished the isPrePackFinished to set
     */
    public void setIsPrePackFinished(final String isPrePackFinished) {
        this.isPrePackFinished = isPrePackFinished;
    }

    /**
     * @return the firstCharClassfy
     */
    public String getFirstCharClassfy() {
        return firstCharClassfy;
    }

    /**
     * @param firstCharClassfy the firstCharClassfy to set
     */
    public void setFirstCharClassfy(final String firstCharClassfy) {
        this.firstCharClassfy = firstCharClassfy;
    }

    /**
     * @return the firstChar
     */
    public String getFirstChar() {
        return firstChar;
    }

    /**
     * @param firstChar the firstChar to set
     */
    public void setFirstChar(final String firstChar) {
        this.firstChar = firstChar;
    }

    /**
     * @return the downMaxVersion
     */
    public String getDownMaxVersion() {
        return downMaxVersion;
    }

    /**
     * @param downMaxVersion the downMaxVersion to set
     */
    public void setDownMaxVersion(final String downMaxVersion) {
        this.downMaxVersion = downMaxVersion;
    }

    /**
     * @return the orderNum
     */
    public String getOrderNum() {
        // Not set by either constructor, so this stays "" until setOrderNum is called.
        return orderNum;
    }

    /**
     * @param orderNum the orderNum to set
     */
    public void setOrderNum(final String orderNum) {
        this.orderNum = orderNum;
    }

    /**
     * @return the folderName
     */
    public String getFolderName() {
        // Set only through setFolderName. The full constructor leaves it "".
        return folderName;
    }

    /**
     * @param folderName the folderName to set
     */
    public void setFolderName(final String folderName) {
        this.folderName = folderName;
    }

    /**
     * @return the folderLastTime
     */
    public String getFolderLastTime() {
        // Set only through setFolderLastTime. The full constructor leaves it "".
        return folderLastTime;
    }

    /**
     * @param folderLastTime the folderLastTime to set
     */
    public void setFolderLastTime(final String folderLastTime) {
        this.folderLastTime = folderLastTime;
    }

    /**
     * @return the lastChapterName
     */
    public String getLastChapterName() {
        return lastChapterName;
    }

    /**
     * @param lastChapterName the lastChapterName to set
     */
    public void setLastChapterName(final String lastChapterName) {
        this.lastChapterName = lastChapterName;
    }

    /**
     * @return the isTop
     */
    public String getIsTop() {
        return isTop;
    }

    /**
     * @param isTop the isTop to set
     */
    public void setIsTop(final String isTop) {
        this.isTop = isTop;
    }

    /**
     * @return the isSecret
     */
    public String getIsSecret() {
        return isSecret;
    }

    /**
     * @param isSecret the isSecret to set
     */
    public void setIsSecret(final String isSecret) {
        this.isSecret = isSecret;
    }

    /**
     * @return the isTopTime
     */
    public String getIsTopTime() {
        // Kept as a String, unlike the Long timestamps, so ordering by it follows text comparison.
        return isTopTime;
    }

    /**
     * @param isTopTime the isTopTime to set
     */
    public void setIsTopTime(final String isTopTime) {
        this.isTopTime = isTopTime;
    }

    /**
     * @return the status
     */
    public String getStatus() {
        // Defaults to "" here, while SystemBookmark starts at "1".
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(final String status) {
        this.status = status;
    }

    /**
     * @return the recentlyReadTime
     */
    public Long getRecentlyReadTime() {
        // Stamped at construction by the no-arg path, separately from updateOrder.
        return recentlyReadTime;
    }

    /**
     * @param recentlyReadTime the recentlyReadTime to set
     */
    public void setRecentlyReadTime(final Long recentlyReadTime) {
        this.recentlyReadTime = recentlyReadTime;
    }

}
