/*
 * Maps one Bookmark XML element onto a mutable bean through Simple XML annotations; parsing is
 * non-strict, so undeclared child elements are skipped, and every element is optional. Missing
 * string or object elements stay null, while missing int elements stay 0, so a caller cannot tell
 * an absent position, isFascicle or bookLevel from an explicit zero. These beans are read from the
 * BookmarkList of ContentInfo and can carry their own nested LastestChapter.
 */
package com.obletec.miguread.shelf.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Bookmark", strict = false)
public class Bookmark {

    /**
     * Held as the raw element text; this bean does no validation or conversion of the type value.
     */
    @Element(required = false)
    private String bookmarkType;

    @Element(required = false)
    private String remainDay;

    @Element(required = false)
    private String bookmarkID;

    @Element(required = false)
    private String readSchedule;

    @Element(required = false)
    private String isTop;

    @Element(required = false)
    private String chapterID;

    @Element(required = false)
    private String chapterName;

    /**
     * Both time and timeStamp stay unparsed strings, so any ordering by them is text-based unless
     * a caller converts them first.
     */
    @Element(required = false)
    private String time;

    /**
     * Declared int, unlike the String position in ContentInfo, so the element text must parse as
     * an integer or reading the element fails instead of leaving the field unset.
     */
    @Element(required = false)
    private int position;

    @Element(required = false)
    private String fascicleID;

    @Element(required = false)
    private String isSteal;

    @Element(required = false)
    private String isSecret;

    /**
     * Parsed as an int like position and bookLevel, while the other is-prefixed flags stay raw
     * strings, so checks on this one are numeric.
     */
    @Element(required = false)
    private int isFascicle;

    @Element(required = false)
    private String timeStamp;

    @Element(required = false)
    private String isUpdate;

    /**
     * An int here but a String in ContentInfo, so copying a level between the two beans needs a
     * conversion.
     */
    @Element(required = false)
    private int bookLevel;

    /**
     * folderId, folderName and folderLastTime are independent optional elements; nothing here
     * keeps them consistent with each other.
     */
    @Element(required = false)
    private String folderId;

    @Element(required = false)
    private String folderName;

    /**
     * Parsed with LastestChapter's own mapping; stays null when the element is omitted, so callers
     * check before dereferencing.
     */
    @Element(required = false)
    private LastestChapter lastestChapter;

    @Element(required = false)
    private String folderLastTime;

    /**
     * The accessors read and write fields directly with no conversion or null handling, so a
     * setter simply replaces what the parser stored.
     */
    public String getBookmarkID() {
        return bookmarkID;
    }

    public void setBookmarkID(String bookmarkID) {
        this.bookmarkID = bookmarkID;
    }

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(String isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getBookmarkType() {
        return bookmarkType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setBookmarkType(String bookmarkType) {
        this.bookmarkType = bookmarkType;
    }

    public String getReadSchedule() {
        return readSchedule;
    }

    public void setReadSchedule(String readSchedule) {
        this.readSchedule = readSchedule;
    }

    public String getFascicleID() {
        return fascicleID;
    }

    public void setFascicleID(String fascicleID) {
        this.fascicleID = fascicleID;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderLastTime() {
        return folderLastTime;
    }

    public void setFolderLastTime(String folderLastTime) {
        this.folderLastTime = folderLastTime;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getIsSteal() {
        return isSteal;
    }

    public void setIsSteal(String isSteal) {
        this.isSteal = isSteal;
    }

    public int getIsFascicle() {
        return isFascicle;
    }

    public void setIsFascicle(int isFascicle) {
        this.isFascicle = isFascicle;
    }

    public int getBookLevel() {
        return bookLevel;
    }

    public void setBookLevel(int bookLevel) {
        this.bookLevel = bookLevel;
    }

    public String getRemainDay() {
        return remainDay;
    }

    public void setRemainDay(String remainDay) {
        this.remainDay = remainDay;
    }

    public LastestChapter getLastestChapter() {
        return lastestChapter;
    }

    public void setLastestChapter(LastestChapter lastestChapter) {
        this.lastestChapter = lastestChapter;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getIsSecret() {
        return isSecret;
    }

    public void setIsSecret(String isSecret) {
        this.isSecret = isSecret;
    }
}
