/*
 * A node in a tree of speech ranges over text offsets, each with an optional tag name and TTS
 * attribute. TTSBuilder treats mEnd as exclusive and wraps only nodes with a non-null attribute in
 * span tags.
 */
package com.neusoft.reader.page;

import java.util.ArrayList;
import java.util.List;

public class TTSTag {

    public String mTagName;
    public String mTTSAttribute;
    public int mStart;
    public int mEnd;

    private TTSTag mParent;
    private List mChildrenTTSTags;

    public TTSTag(TTSTag parent, String tagName, String ttsAttribute, int start, int end) {
        mParent = parent;
        mTagName = tagName;
        mTTSAttribute = ttsAttribute;
        mStart = start;
        mEnd = end;
    }

    /**
     * Leaves the tag name and attribute null, so TTSBuilder emits no span for this node.
     */
    public TTSTag(TTSTag parent, int start, int end) {
        mParent = parent;
        mStart = start;
        mEnd = end;
    }

    public int getStart() {

        return mStart;
    }

    public int getEnd() {

        return mEnd;
    }

    public TTSTag getParent() {

        return mParent;
    }

    /**
     * Null is ignored. The child list is created on the first add, so getChildrenTTSTags returns
     * null until then. The child's parent comes only from its own constructor.
     */
    public void addChild(TTSTag ttsTag) {

        if (ttsTag == null) {
            return;
        }

        if (mChildrenTTSTags == null) {

            mChildrenTTSTags = new ArrayList();
        }

        mChildrenTTSTags.add(ttsTag);
    }

    public List getChildrenTTSTags() {

        return mChildrenTTSTags;
    }

    public String getTagName() {
        return mTagName;
    }

    public String getTTSAttribute() {

        return mTTSAttribute;
    }
}
