/*
 * Identifies a paragraph by content id, chapter id and end position. Values come from the
 * constructor and may be changed later through setters. Nothing is checked, so null ids and any
 * end position are stored as given.
 */
package com.neusoft.html.view.annotion;

public class RelatedParagraph {

    /**
     * 内容ID
     **/
    private String mContentId;
    /**
     * 节ID
     **/
    private String mChapterId;

    /**
     * 段落结束位置
     **/
    private int mParaEndPosition;

    public RelatedParagraph(String contentId, String chapterId, int paraEndPosition) {
        mContentId = contentId;
        mChapterId = chapterId;
        mParaEndPosition = paraEndPosition;
    }

    public String getChapterId() {
        return mChapterId;
    }

    public String getContentId() {
        return mContentId;
    }

    public int getParaEndPosition() {
        return mParaEndPosition;
    }

    public void setChapterId(String chapterId) {
        mChapterId = chapterId;
    }

    public void setContentId(String contentId) {
        mContentId = contentId;
    }

    public void setParaEndPosition(int paraEndPosition) {
        mParaEndPosition = paraEndPosition;
    }
}
