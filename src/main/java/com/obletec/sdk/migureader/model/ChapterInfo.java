/*
 * Describes one entry in a chapter list: its kind, taken from the int constants below, and its
 * name. The no-argument constructor leaves the name null and sets the kind to Common_Chapter.
 */
package com.obletec.sdk.migureader.model;

public class ChapterInfo {
	
	/**
	 * These are the kinds stored in mChapterInfo_Type. The constructor accepts any int, so values
	 * outside 0 to 5 are not rejected.
	 */
	public static final int Lasted_Title_Chapter = 0;
	public static final int Lasted_Chapter = 1;
	public static final int Volumn_Title_Chapter = 2;
	public static final int Common_Chapter = 3;
	public static final int More_Title_Chapter = 4;
	public static final int More_Chapter = 5;
	
	/**
	 * This field is protected, so subclasses can change the kind after construction.
	 */
	protected int mChapterInfo_Type = Common_Chapter;
	private String mChapterName;
	private String mChapterID;
	
	public ChapterInfo() {
		mChapterInfo_Type = Common_Chapter;
	}
	
	public ChapterInfo(int chapterInfo_Type, String chapter_Name) {
		mChapterInfo_Type = chapterInfo_Type;
		mChapterName = chapter_Name;
	}
	
	/**
	 * @return the mChapterInfo_Type
	 */
	public int getChapterInfoType() {
		return mChapterInfo_Type;
	}
	
	/**
	 * getter
	 * @return String
	 */
	public String getChapterName() {
		return mChapterName;
	}
	
	/**
	 * getter
	 * @return String mChapterID
	 */
	public String getChapterID() {
		return mChapterID;
	}
}
