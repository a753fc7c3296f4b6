/*
 * Marks a note at a paragraph's end: the range is the single position before paraEndPosition, so
 * end 120 gives [119, 120). It also keeps a highlighted flag and an untyped related object. set
 * retargets the same instance to another paragraph.
 */
package com.neusoft.html.view.annotion;

public class NoteMarkAnnotation implements Annotation {
    private int mParaNoteNum;
    private int mParaEndPosition;

    private boolean highlighted;

    private Object mRelatedData;

    public NoteMarkAnnotation(int paraNoteNum, int paraEndPosition) {
        mParaNoteNum = paraNoteNum;
        mParaEndPosition = paraEndPosition;
    }

    public int fromIndex() {
        return mParaEndPosition - 1;
    }

    public int getParaEndPosition() {
        return mParaEndPosition;
    }

    public int getParaNoteNum() {
        return mParaNoteNum;
    }

    public Object getRelatedData() {
        return mRelatedData;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void set(int paraNoteNum, int paraEndPosition) {
        mParaNoteNum = paraNoteNum;
        mParaEndPosition = paraEndPosition;
    }

    public void setHighlighted(boolean isHighlighted) {
        this.highlighted = isHighlighted;
    }

    public void setRelatedData(Object data) {
        mRelatedData = data;
    }

    public int toIndex() {
        return mParaEndPosition;
    }
}
