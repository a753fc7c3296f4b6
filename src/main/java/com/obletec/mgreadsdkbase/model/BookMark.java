package com.obletec.mgreadsdkbase.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * 用户书签：书籍、章节、章内位置与摘录，以及与服务端同步的状态
 */
public class BookMark implements Serializable {
    public String bookmarkId;
    private String contentId;
    private String chapterId;
    private String chapterName;
    private int position;
    private String quote;
    private String addTime;
    public long localUpdateTime;
    public long serverUpdateTime;
    private int serverOrder;
    /** 待同步的操作：BookMarksProcessor.ADD / DELETE */
    private int action;
    private boolean hasUpdateToSever;
    private boolean updateToSeverSuccess;

    public BookMark() {
    }

    public BookMark(String contentId, String chapterId, String chapterName, int position) {
        this.contentId = contentId;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.position = position;
    }

    public String getBookMarkId() {
        return bookmarkId;
    }

    public void setBookmarkId(String bookMarkId) {
        this.bookmarkId = bookMarkId;
    }

    public boolean isBookMarkIdEmpty() {
        return bookmarkId == null || bookmarkId.length() == 0;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public long getLocalUpdateTime() {
        return localUpdateTime;
    }

    public void setLocalUpdateTime(long localUpdateTime) {
        this.localUpdateTime = localUpdateTime;
    }

    public long getServerUpdateTime() {
        return serverUpdateTime;
    }

    public void setServerUpdateTime(long serverUpdateTime) {
        this.serverUpdateTime = serverUpdateTime;
    }

    public int getServerOrder() {
        return serverOrder;
    }

    public void setServerOrder(int serverOrder) {
        this.serverOrder = serverOrder;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public boolean hasUpdateToSever() {
        return hasUpdateToSever;
    }

    public void setHasUpdateToSever(boolean hasUpdateToSever) {
        this.hasUpdateToSever = hasUpdateToSever;
    }

    public boolean updateToSeverSuccess() {
        return updateToSeverSuccess;
    }

    public void setUpdateToSeverSuccess(boolean updateToSeverSuccess) {
        this.updateToSeverSuccess = updateToSeverSuccess;
    }

    /** 用另一书签的全部值（含同步状态）覆盖本书签 */
    public void copy(BookMark other) {
        this.bookmarkId = other.bookmarkId;
        this.contentId = other.contentId;
        this.chapterId = other.chapterId;
        this.chapterName = other.chapterName;
        this.position = other.position;
        this.quote = other.quote;
        this.addTime = other.addTime;
        this.localUpdateTime = other.localUpdateTime;
        this.serverUpdateTime = other.serverUpdateTime;
        this.serverOrder = other.serverOrder;
        this.action = other.action;
        this.hasUpdateToSever = other.hasUpdateToSever;
        this.updateToSeverSuccess = other.updateToSeverSuccess;
    }

    /** 书签文件以此命名（BookMarksProcessor.writeFile）：只取书籍、章节与位置，读回的书签仍能找到自己的文件 */
    @Override
    public int hashCode() {
        return Objects.hash(contentId, chapterId, position);
    }
}
