/*
 * A note annotation over an explicit text range, carrying digest, note text and id, on top of the
 * paragraph mark kept by the parent. Its range overrides the parent's one-position range. set lets
 * one instance be refilled instead of recreated.
 */
package com.neusoft.html.view.annotion;

public class BookNoteAnnotation extends NoteMarkAnnotation {
    private int mFromIndex;
    private int mToIndex;
    private String mDigest;
    private String mNote;
    private String mNoteId;

    private Object mRelatedData;

    public BookNoteAnnotation(String noteId, int fromIndex, int toIndex, String digest,
                              String quanti, int paraNoteNum, int paraEndPosition) {
        super(paraNoteNum, paraEndPosition);

        mFromIndex = fromIndex;
        mToIndex = toIndex;
        mDigest = digest;
        mNote = quanti;
        mNoteId = noteId;
    }

    /**
     * Returns the stored start rather than the parent's paragraph end minus one.
     */
    @Override
    public int fromIndex() {
        return mFromIndex;
    }

    public String getDigest() {
        return mDigest;
    }

    public String getNote() {
        return mNote;
    }

    public String getNoteId() {
        return mNoteId;
    }

    /**
     * Uses this class's own field, so these calls do not touch the parent's related data.
     */
    @Override
    public Object getRelatedData() {
        return mRelatedData;
    }

    /**
     * True when the note text is null or empty.
     */
    public boolean isEmptyNote() {
        return !(mNote != null && mNote.length() > 0);
    }

    /**
     * Updates the parent's paragraph fields first, then the range and texts; the quanti argument
     * becomes the note text.
     */
    public void set(String noteId, int fromIndex, int toIndex, String digest, String quanti, int paraNoteNum, int paraEndPosition) {
        set(paraNoteNum, paraEndPosition);

        mFromIndex = fromIndex;
        mToIndex = toIndex;
        mDigest = digest;
        mNote = quanti;
        mNoteId = noteId;
    }

    public void setDigest(String digest) {
        mDigest = digest;
    }

    public void setNote(String note) {
        mNote = note;
    }

    public void setNoteId(String noteId) {
        mNoteId = noteId;
    }

    @Override
    public void setRelatedData(Object data) {
        mRelatedData = data;
    }

    @Override
    public int toIndex() {
        return mToIndex;
    }

}
