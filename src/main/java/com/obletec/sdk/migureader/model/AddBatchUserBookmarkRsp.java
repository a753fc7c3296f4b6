package com.obletec.sdk.migureader.model;

import com.obletec.mgreadsdkbase.model.BookMark;

import java.util.List;

/**
 * 批量添加书签 返回
 * 
 */
public class AddBatchUserBookmarkRsp {

	/**
	 * Bookmarks that could not be added. This is null until set.
	 */
	List<BookMark> addFailedList;

	/**
	 * @param addFailedList the addFailedList to set
	 */
	public void setAddFailedList(List<BookMark> addFailedList) {
		this.addFailedList = addFailedList;
	}

	/**
	 * @return the addFailedList
	 */
	public List<BookMark> getAddFailedList() {
		return addFailedList;
	}


}
