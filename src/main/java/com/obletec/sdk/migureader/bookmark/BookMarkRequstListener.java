/*
 * Receives a bookmark request's outcome: success flag, error code, bookmark and an extra object.
 */
package com.obletec.sdk.migureader.bookmark;

import com.obletec.mgreadsdkbase.model.BookMark;

public interface BookMarkRequstListener {
	public void handleResult(int succ, String errorCode, BookMark bookmark, Object object);
}
