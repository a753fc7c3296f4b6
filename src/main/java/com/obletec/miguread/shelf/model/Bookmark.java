/*
 * Holds one bookmark entry that the Simple XML framework reads from or writes to XML, with each
 * field mapped to a child element of the same name under a Bookmark root. The root is non-strict,
 * so unknown elements are skipped. Every element is optional, so an absent element leaves a String
 * field null and an int field 0. The accessors only read or replace fields, with no checks or
 * conversion.
 */
package com.obletec.miguread.shelf.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 书签的数据结构类
 */
@Root(name = "Bookmark", strict = false)
public class Bookmark {

    /**
     * Element names come from the field names, so renaming a field changes the XML tag it binds
     * to, and the field then silently stops being filled.
     */
    @Element(required = false)
    private String bookmarkID;

    @Element(required = false)
    private String chapterID;

    @Element(required = false)
    private String chapterName;

    /**
     * Flag-like values such as this one, isSteal, isTop and isSecret are kept as the raw text of
     * the element; nothing here parses or checks them.
     */
    @Element(required = false)
    private String isUpdate;

    @Element(required = false)
    private String readSchedule;

    @Element(required = false)
    private String time;

    @Element(required = false)
    private String bookmarkType;

    @Element(required = false)
    private String fascicleID;

    @Element(required = false)
    private String folderId;

    @Element(required = false)
    private String folderName;

    @Element(required = false)
    private String folderLastTime;

    @Element(required = false)
    private String timeStamp;

    /**
     * Unlike the String fields, a missing position element yields 0, which cannot be told apart
     * from an explicit 0; isFascicle and bookLevel behave the same way. A non-numeric value in one
     * of these elements makes the int conversion fail during deserialization.
     */
    @Element(required = false)
    private int position;

    @Element(required = false)
    private String isSteal;

    @Element(required = false)
    private int isFascicle;

    @Element(required = false)
    private int bookLevel;

    @Element(required = false)
    private String remainDay;

    /**
     * Nested element deserialized as a LastestChapter object; it stays null when the element is
     * absent.
     */
    @Element(required = false)
    private LastestChapter lastestChapter;

    @Element(required = false)
    private String isTop;

    @Element(required = false)
    private String isSecret;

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

    /**
     * Returns the stored reference itself, so changes made through it affect this bookmark.
     */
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
