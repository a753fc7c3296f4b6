/*
 * Maps one ContentInfo XML element onto a bean through Simple XML; parsing is non-strict and every
 * element is optional, so absent data stays null. Unlike Bookmark, every scalar here is a String,
 * position and bookLevel included, so numeric use needs explicit parsing by the caller. The bean
 * can also carry a nested LastestChapter and a list of Bookmark beans read from a BookmarkList
 * wrapper element. Accessors read and write the fields directly without conversion.
 */
package com.obletec.miguread.shelf.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ContentInfo", strict = false)
public class ContentInfo {

    @Element(required = false)
    private String smallLogo;

    @Element(required = false)
    private String authorName;

    @Element(required = false)
    private String isPrePackFinished;

    @Element(required = false)
    private String downMaxVersion;

    /**
     * Raw type text with no validation; callers compare the string themselves.
     */
    @Element(required = false)
    private String contentType;

    @Element(required = false)
    private String bigLogo;

    @Element(required = false)
    private String chapterName;

    /**
     * Kept as text; nothing in this bean checks that it is present or unique.
     */
    @Element(required = false)
    private String contentID;

    /**
     * Text here but int in Bookmark, so a value copied into Bookmark must be converted and fails
     * on non-numeric text.
     */
    @Element(required = false)
    private String bookLevel;

    /**
     * isUpdate and updateTime are separate optional elements; either may arrive without the other.
     */
    @Element(required = false)
    private String isUpdate;

    @Element(required = false)
    private String updateTime;

    @Element(required = false)
    private String chapterID;

    @Element(required = false)
    private String contentName;

    @Element(required = false)
    private String time;

    /**
     * Also text, unlike the int position in Bookmark; an empty or missing element gives an empty
     * string or null, not 0.
     */
    @Element(required = false)
    private String position;

    /**
     * bookmarkID, chapterID, chapterName, time and position also exist on Bookmark; these are
     * filled from this element's own children, independent of any BookmarkList entries.
     */
    @Element(required = false)
    private String bookmarkID;

    @Element(required = false)
    private String isSerial;

    /**
     * Optional nested element; null when the response omits it.
     */
    @Element(required = false)
    private LastestChapter lastestChapter;

    /**
     * downloadAttribute and downloadAttributeByChapters are separate optional elements and are
     * never derived from each other here.
     */
    @Element(required = false)
    private String downloadAttribute;

    /**
     * Reads a BookmarkList wrapper element whose children become Bookmark beans; when the wrapper
     * is absent the list stays null rather than empty, so iterating it needs a null check.
     */
    @ElementList(name = "BookmarkList", required = false)
    private List<Bookmark> BookmarkList;

    @Element(required = false)
    private String downloadAttributeByChapters;

    @Element(required = false)
    private String chargeMode;

    /**
     * speaker and speakerID are independent strings; nothing ties a name to its ID.
     */
    @Element(required = false)
    private String speaker;

    @Element(required = false)
    private String speakerID;

    @Element(required = false)
    private String description;

    /**
     * isFinished, isOffTheShelf and status are raw strings with no mapping to booleans or enums,
     * so callers compare the text themselves.
     */
    @Element(required = false)
    private String isFinished;

    @Element(required = false)
    private String isOffTheShelf;

    @Element(required = false)
    private String status;

    public String getIsSerial() {
        return isSerial;
    }

    public void setIsSerial(String isSerial) {
        this.isSerial = isSerial;
    }

    /**
     * Returns the stored list reference itself, which may be null, so changes the caller makes are
     * seen by this bean.
     */
    public List<Bookmark> getBookmarkList() {
        return BookmarkList;
    }

    /**
     * Stores the given reference directly, null included, so caller and bean share one list.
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
