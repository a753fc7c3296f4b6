package com.obletec.sdk.migureader.model;

import com.obletec.mgreadsdkbase.model.BookMark;

/**
 * 添加和删除书签 返回
 * 
 */
public class BookMarkRequestRsp {

	/**
	 * Pairs the local bookmark with the response it belongs to. responseObj is untyped, so callers
	 * must cast it.
	 */
	BookMark localBookMark;
	Object responseObj;

	/**
	 * Both values are stored as given, including null.
	 */
	public BookMarkRequestRsp(BookMark localBookMark, Object responseObj) {
		this.localBookMark = localBookMark;
		this.responseObj = responseObj;
	}

	/**
	 * @param localBookMark
	 *            the localBookMark to set
	 */
	public void setLocalBookMark(BookMark localBookMark) {
		this.localBookMark = localBookMark;
	}

	/**
	 * @param responseObj
	 *            the responseObj to set
	 */
	public void setResponseObj(Object responseObj) {
		this.responseObj = responseObj;
	}

	/**
	 * @return the responseObj
	 */
	public Object getResponseObj() {
		return responseObj;
	}

	/**
	 * @return the localBookMark
	 */
	public BookMark getLocalBookMark() {
		return localBookMark;
	}

}
