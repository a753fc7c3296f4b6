package com.obletec.sdk.migureader.bookmark;

import android.app.Application;

import com.obletec.ReaderBackEnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A book's bookmarks are kept one file each in the user's cache: what was added comes back when the book is opened
 * again, and what was deleted, there or after the reopening, does not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookMarksProcessorTest extends ReaderBackEnd {

    private static BookMarksProcessor open() {
        BookMarksProcessor processor = new BookMarksProcessor("u1", "100", null);
        processor.start(false);
        return processor;
    }

    @Test
    public void addedBookmarksComeBackAndDeletedOnesStayDeleted() {
        BookMarksProcessor first = open();
        assertFalse(first.addBookMark("200", "c1", "Chapter 1", 10, "another book"));
        assertTrue(first.addBookMark("100", "c1", "Chapter 1", 10, "kept"));
        assertTrue(first.addBookMark("100", "c1", "Chapter 1", 500, "dropped"));
        assertTrue(first.deleteBookMark("100", "c1", 400, 600));
        assertEquals(1, first.getBookMarks().size());

        BookMarksProcessor again = open();
        assertEquals(1, again.getBookMarks().size());
        assertEquals(10, again.getBookMarks().get(0).getPosition());
        assertEquals("kept", again.getBookMarks().get(0).getQuote());

        assertTrue(again.deleteBookMark("100", again.getBookMarks().get(0)));
        assertEquals(0, open().getBookMarks().size());
    }
}
