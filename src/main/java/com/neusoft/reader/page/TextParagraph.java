/*
 * Holds one piece of paragraph text, with flags for whether it starts at the paragraph head and
 * whether it reaches the paragraph end. It also keeps its offset within the paragraph and a byte
 * offset and length. The content is mutable through setContent.
 */
package com.neusoft.reader.page;

public class TextParagraph {

    private String mContent;
    private boolean mIsFromParaHead;
    private boolean mIsToParaEnd;
    private int mOffsetInParagraph;
    private int mByteOffset = 0;
    private int mByteLength = 0;

    /**
     * Byte offset and length stay 0 with this constructor.
     */
    public TextParagraph(String content) {
        mContent = content;
    }

    public TextParagraph(String content, int byteOffset, int byteLength) {

        mContent = content;
        mByteOffset = byteOffset;
        mByteLength = byteLength;
    }

    public int byteLength() {

        return mByteLength;
    }

    public int byteOffset() {

        return mByteOffset;
    }

    public String getContent() {
        return mContent;
    }

    public boolean getIsFromParaHead() {
        return mIsFromParaHead;
    }

    public boolean getIsToParaEnd() {
        return mIsToParaEnd;
    }
    
    public int getOffsetInParagraph() {
    	return mOffsetInParagraph;
    }
    
    public void setContent(String content) {
        mContent = content;
    }

    public void setIsFromParaHead(boolean isFromParaHead) {
        mIsFromParaHead = isFromParaHead;
    }

    public void setIsToParaEnd(boolean isToParaEnd) {
        mIsToParaEnd = isToParaEnd;
    }
    
    public void setOffsetInPagagraph(int offset) {
    	mOffsetInParagraph = offset;
    }

    /**
     * Shows only the content and the two flags, not the offsets.
     */
    public String toString() {
        return new StringBuilder().append("ParagraphEntry[mContent = ").append(mContent)
                .append(", mIsFromParaHead = ").append(mIsFromParaHead)
                .append(", mIsToParaEnd = ").append(mIsToParaEnd).append("]").toString();
    }
}
