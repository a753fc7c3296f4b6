package com.obletec.miguread.shelf.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 书的最新章节
 */
@Root(name = "lastestChapter", strict = false)
public class LastestChapter {

    @Element(required = false)
    private String chapterID;

    @Element(required = false)
    private String chapterName;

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
}
