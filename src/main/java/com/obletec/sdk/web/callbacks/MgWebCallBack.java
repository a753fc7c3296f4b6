/*
 * Callback contract with one refresh hook that receives a selection flag.
 */
package com.obletec.sdk.web.callbacks;

public interface MgWebCallBack {
	public void doRefresh(boolean isSelect);
}
