/*
 * Measures time spent on one book chapter and reports it as a read event with book metadata. start
 * begins timing a chapter, after first reporting the seconds spent on the previous one. pause
 * reports the time since the last start or resume, and resume restarts the clock without
 * reporting.
 */
package com.obletec.sdk.migureader.utils;

import android.content.Context;
import android.text.TextUtils;

import com.obletec.mgreadsdkbase.statistics.amber.UemStatistics;

import java.util.HashMap;
import java.util.Map;

/**
 * 书籍阅读上报
 */
public final class ReaderTimer {

	String mBookId;
	String mBookName;
	String mBookAuthor;
	String mBookType = "ebook";
	String mBookClassName;
	String mChapterId;
	String mChapterLength;
	long mTime;

	public void start(String bookId, String bookName, String bookAuthor,
					  String chapterId, String chapterLength, String bookClassName, Context context) {
		if(!TextUtils.isEmpty(mBookId) && !TextUtils.isEmpty(mChapterId)
				&& mTime != 0) {
			// Calling start again for the same book and chapter keeps the current clock. A
			// different one reports the old chapter first; for example, 95,400 ms elapsed is
			// reported as 95 seconds.
			if(mBookId.equals(bookId) && mChapterId.equals(chapterId)) {
				return;
			} else {
				long duration = (System.currentTimeMillis() - mTime) / 1000;
				triggerDurationEvent(duration, context);
			}
		}
		
		mBookId = bookId;
		if(bookName == null) {
			mBookName = "";
		} else {
			mBookName = bookName;
		}
		
		if(bookClassName == null) {
			mBookClassName = "";
		}else {
			mBookClassName = bookClassName;
		}
		
		if(bookAuthor == null) {
			mBookAuthor = "";
		} else {
			mBookAuthor = bookAuthor;
		}
		mChapterId = chapterId;
		mChapterLength = chapterLength;
		
		mTime = System.currentTimeMillis();
	}
	
	/**
	 * mTime is left unchanged here, so only resume or a new chapter's start moves the measuring
	 * point forward.
	 */
	public void pause(Context context) {
		if(!TextUtils.isEmpty(mBookId) && !TextUtils.isEmpty(mChapterId)
				&& mTime != 0) {
			long duration = (System.currentTimeMillis() - mTime) / 1000;
			triggerDurationEvent(duration, context);
		}
	}
	
	public void resume() {
		if(!TextUtils.isEmpty(mBookId) && !TextUtils.isEmpty(mChapterId)
				&& mTime != 0) {
			mTime = System.currentTimeMillis();
		}
	}
	
	private void triggerDurationEvent(long duration, Context context) {
		HashMap<String, String> obj = new HashMap<String, String>();
		obj.put("book_id", mBookId);
		obj.put("book_name", mBookName);
		obj.put("book_author", mBookAuthor);
		obj.put("book_type", mBookType);
		obj.put("chapter_id", mChapterId);
		obj.put("chapter_length", mChapterLength);
		// Null book name, author and class name were stored as empty strings, while ids and
		// chapter length go in exactly as passed to start.
		obj.put("duration", "" + duration);
		obj.put("bookClassName", mBookClassName);
		
		UemStatistics.onUserReadEvent(context, obj);
	}

}
