/*
 * Serializable holder for a single cfgType string, read and written only through native accessors.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.io.Serializable;

/**
 * 描述：缴通讯费用，缴电话费，缴宽带费CommunicationBaseBean<br/>
 */
public class CommunicationBaseBean implements Serializable {
	/**
	 * Changing this value breaks reading back instances serialized earlier.
	 */
	private static final long serialVersionUID = -7488847510536288877L;
	private String cfgType;

	static {
		fixHelper.fixfunc(new int[]{2361, 2362, 2363});
	}

	public CommunicationBaseBean() {
	}

	public native String getCfgType();

	public native void setCfgType(String cfgType);

}
