/*
 * Describes one content item that the Simple XML framework parses under a ContentInfo root:
 * identifying and display data, its latest chapter, download attributes and reading position.
 * Besides the nested list of Bookmark entries, it also carries a flat set of bookmark-style fields
 * (bookmarkID, position, chapterID, chapterName, isUpdate, time) read directly from ContentInfo's
 * own children. Unknown elements are ignored and every element is optional, so any field may be
 * null after parsing. Nothing here converts or validates values.
 */
package com.obletec.miguread.shelf.model;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 内容信息
 */
@Root(name = "ContentInfo", strict = false)
public class ContentInfo {

    @Element(required = false)
    private String contentID;

    @Element(required = false)
    private String contentName;

    /**
     * Kept as a String here, whereas Bookmark stores bookLevel as an int, so a missing element
     * stays null rather than becoming 0.
     */
    @Element(required = false)
    private String bookLevel;

    /**
     * Serial and completion flags such as isSerial, isFinished and isOffTheShelf hold the raw
     * element text; their meaning is left to the caller.
     */
    @Element(required = false)
    private String isSerial;

    @Element(required = false)
    private String bigLogo;

    /**
     * Same LastestChapter type that Bookmark uses; it stays null when the element is absent.
     */
    @Element(required = false)
    private LastestChapter lastestChapter;

    @Element(required = false)
    private String downMaxVersion;

    @Element(required = false)
    private String smallLogo;

    @Element(required = false)
    private String isPrePackFinished;

    @Element(required = false)
    private String contentType;

    /**
     * Bound to a BookmarkList wrapper element whose children are each read as a Bookmark. When the
     * wrapper is missing, the field stays null rather than becoming an empty list, so callers must
     * check for null before iterating.
     */
    @ElementList(name = "BookmarkList", required = false)
    private List<Bookmark> BookmarkList;

    /**
     * These single bookmark-style fields are separate from the entries in BookmarkList; setting
     * one does not touch the list, and changing the list does not touch them.
     */
    @Element(required = false)
    private String bookmarkID;

    /**
     * Position is a String here but an int in Bookmark, so moving a value between the two needs an
     * explicit parse.
     */
    @Element(required = false)
    private String position;

    @Element(required = false)
    private String chapterID;

    @Element(required = false)
    private String chapterName;

    @Element(required = false)
    private String isUpdate;

    @Element(required = false)
    private String time;

    @Element(required = false)
    private String authorName;

    @Element(required = false)
    private String speaker;

    @Element(required = false)
    private String speakerID;

    @Element(required = false)
    private String chargeMode;

    @Element(required = false)
    private String description;

    @Element(required = false)
    private String isFinished;

    @Element(required = false)
    private String isOffTheShelf;

    @Element (required = false)
    private String updateTime;

    /**
     * Both download attribute fields hold raw element text; downloadAttributeByChapters is its own
     * element and is not derived from downloadAttribute.
     */
    @Element (required = false)
    private String downloadAttribute;

    @Element (required = false)
    private String downloadAttributeByChapters;

    @Element(required = false)
    private String status;

    public String getIsSerial() {
        return isSerial;
    }

    public void setIsSerial(String isSerial) {
        this.isSerial = isSerial;
    }

    /**
     * Returns the list held by this object, not a copy, or null if the XML had no BookmarkList.
     */
    public List<Bookmark> getBookmarkList() {
        return BookmarkList;
    }

    /**
     * Stores the given reference as is, so later changes to the caller's list show up here;
     * passing null clears the list.
     */
    public void setBookmarkList(List<Bookmark> bookmarkList) {
        BookmarkList = bookmarkList;
    }

    public String getBigLogo() {
        return bigLogo;
    }

    public void setBigLogo(String bigLogo) {
        this.bigLogo = bigLogo;
    }

    public LastestChapter getLastestChapter() {
        return lastestChapter;
    }

    public void setLastestChapter(LastestChapter lastestChapter) {
        this.lastestChapter = lastestChapter;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getBookLevel() {
        return bookLevel;
    }

    public void setBookLevel(String bookLevel) {
        this.bookLevel = bookLevel;
    }

    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public String getDownMaxVersion() {
        return downMaxVersion;
    }

    public void setDownMaxVersion(String downMaxVersion) {
        this.downMaxVersion = downMaxVersion;
    }

    public String getSmallLogo() {
        return smallLogo;
    }

    public void setSmallLogo(String smallLogo) {
        this.smallLogo = smallLogo;
    }

    public String getIsPrePackFinished() {
        return isPrePackFinished;
    }

    public void setIsPrePackFinished(String isPrePackFinished) {
        this.isPrePackFinished = isPrePackFinished;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getBookmarkID() {
        return bookmarkID;
    }

    public void setBookmarkID(String bookmarkID) {
        this.bookmarkID = bookmarkID;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(String isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public String getSpeakerID() {
        return speakerID;
    }

    public void setSpeakerID(String speakerID) {
        this.speakerID = speakerID;
    }

    public String getChargeMode() {
        return chargeMode;
    }

    public void setChargeMode(String chargeMode) {
        this.chargeMode = chargeMode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(String isFinished) {
        this.isFinished = isFinished;
    }

    public String getIsOffTheShelf() {
        return isOffTheShelf;
    }

    public void setIsOffTheShelf(String isOffTheShelf) {
        this.isOffTheShelf = isOffTheShelf;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getDownloadAttribute() {
        return downloadAttribute;
    }

    public void setDownloadAttribute(String downloadAttribute) {
        this.downloadAttribute = downloadAttribute;
    }

    public String getDownloadAttributeByChapters() {
        return downloadAttributeByChapters;
    }

    public void setDownloadAttributeByChapters(String downloadAttributeByChapters) {
        this.downloadAttributeByChapters = downloadAttributeByChapters;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
