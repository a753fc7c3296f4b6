/*
 * Holds what adding one bookmark returns: a bookmark ID, a chapter ID, an int position and the
 * isSteal value as a string, all set and read through plain accessors.
 */
package com.obletec.sdk.migureader.model;

/**
 * 添加书签 返回
 * 
 */
public class AddUserBookMarkNewRsp {

	private String bookmarkId ;
	private String chapterId ;
	/**
	 * Unlike the string fields, position is 0 when never set.
	 */
	private int position ;
	private String isSteal ;
	public void setBookMarkId(String bookMarkId) {
		this.bookmarkId = bookMarkId;
	}
	public String getBookMarkId() {
		return bookmarkId;
	}
	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}
	public String getChapterId() {
		return chapterId;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public int getPosition() {
		return position;
	}
	public void setIsSteal(String isSteal) {
		this.isSteal = isSteal;
	}
	public String getIsSteal() {
		return isSteal;
	}

}
