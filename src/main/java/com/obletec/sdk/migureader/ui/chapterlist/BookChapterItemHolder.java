package com.obletec.sdk.migureader.ui.chapterlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletec.sdk.migureader.model.ChapterInfo;

/**
 * View holder for a chapter list item.
 */
public class BookChapterItemHolder {
	TextView mTextView;

	TextView mTimeTextView;

	TextView mChapterSize;

	FreeReminderTextView mFreeIcon;

	ImageView mNewIcon;

	View mLineView;

	int mChapterType;

	ChapterInfo mChapterInfo;

	BookChapterItemHolder(int chapterType) {
		mChapterType = chapterType;
	}

	BookChapterItemHolder(int chapterType, ChapterInfo chapterInfo) {
		mChapterType = chapterType;
		mChapterInfo = chapterInfo;
	}
	
	// Sets the holder's ChapterInfo and takes the chapter type from it
	void setChapterInfo(ChapterInfo chapterInfo) {
		// A null chapterInfo clears the info but keeps the previous chapter type.
		if (null != chapterInfo) {
			mChapterType =  chapterInfo.getChapterInfoType();
		}
		mChapterInfo = chapterInfo;
	}
}
