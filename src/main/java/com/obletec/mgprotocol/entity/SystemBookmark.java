package com.obletec.mgprotocol.entity;

import java.io.Serializable;

/**
 * A reduced bookmark record with the same fields as the first part of ShelfBookmark. The
 * serialVersionUID is fixed at 1. Field initializers are skipped on deserialization, so a field
 * added later reads back as null from older data.
 */
public class SystemBookmark implements Serializable {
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
     * 内容级别
     */
    private String bookLevel = "";
    /**
     * 阅读状态：1 未读；2 已读完一次；3 再读
     */
    private String status = "1";
    /**
     * 记录最近阅读本书的时间
     */
    private Long recentlyReadTime = System.currentTimeMillis();

    /**
     * Keeps the declared defaults. status starts as "1", unlike ShelfBookmark where it starts
     * empty.
     */
    public SystemBookmark() {
    }

    /**
     * Positional String parameters, so swapping two neighbours still compiles. Every field comes
     * from an argument, and a null argument replaces its non-null default.
     */
    public SystemBookmark(String user, String contentId, String contentName, String contentType, String bigLogo,
            String smallLogo, String bookmarkId, String chapterId, String chapterName, Long position, Long updateOrder,
            String addToBookshelf, String isUpdate, String readProgress, String folderId, String authorName, String bookLevel,
            String status, Long recentlyReadTime) {
        this.user = user;
        this.contentId = contentId;
        this.contentName = contentName;
        this.contentType = contentType;
        this.bigLogo = bigLogo;
        this.smallLogo = smallLogo;
        this.bookmarkId = bookmarkId;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        // Passing null leaves position null instead of -1.
        this.position = position;
        // The caller supplies both timestamps. Nothing is read from the clock here.
        this.updateOrder = updateOrder;
        this.addToBookshelf = addToBookshelf;
        this.isUpdate = isUpdate;
        this.readProgress = readProgress;
        this.folderId = folderId;
        this.authorName = authorName;
        this.bookLevel = bookLevel;
        // Overrides the "1" default, even with null or "".
        this.status = status;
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
        // Boxed Long: unboxing a stored null throws NullPointerException. The default is -1.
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
        // A text flag defaulting to "0". Compare it as a string.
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
     * @return the status
     */
    public String getStatus() {
        // Defaults to "1" here, but "" in ShelfBookmark.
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
        // Stamped at construction by a separate clock read from updateOrder, so the two can differ
        // slightly.
        return recentlyReadTime;
    }

    /**
     * @param recentlyReadTime the recentlyReadTime to set
     */
    public void setRecentlyReadTime(final Long recentlyReadTime) {
        // Stored as given. A null here makes unboxing in callers throw.
        this.recentlyReadTime = recentlyReadTime;
    }

}
