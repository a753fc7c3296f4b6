/*
 * Maps the CheckReaderUserRsp XML reply. strict=false lets unknown elements through, and the
 * optional user-info list stays null when its element is absent.
 */
package com.obletec.sdk.migureader.paybumberbind;

import com.obletec.mgreadsdkbase.entity.abs.AbsModel;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "CheckReaderUserRsp", strict = false)
public class CheckReaderUserRsp extends AbsModel {
	
	@ElementList(name = "encryptedReaderUserInfoList" , required = false)
	public List<ReaderUserInfo> mReaderUserInfo;

}
