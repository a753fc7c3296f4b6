/*
 * Defines integer event codes grouped by hex prefix and a lazily created singleton that owns a
 * FinalHttp client. Callers reach the one instance through getInstance, which builds it, and with
 * it the client, on its first call. The codes are plain constants; nothing in this class reads
 * them.
 */
package com.melteza.utils;

import ralrivia.afinal.FinalHttp;

@SuppressWarnings("unused")
public class Event {
	/**
	 * Most groups share a prefix: 0x1000 for MIG, 0x2000 for login, 0x3000 for polling, and
	 * 0x10000 and above for mail notification and push results.
	 */
	public static final int TYPE_MIG = 0x1000;		
	public static final int TYPE_MIG_REGISTER = 0x1001;	
	public static final int TYPE_MIG_REGISTER_SUCCESS = 0x1001;
	public static final int TYPE_MIG_REGISTER_FAIL = 0x1002;
	public static final int TYPE_MIG_GET = 0x1003;
	public static final int TYPE_MIG_GET_SUCCESS = 0x1004;	
	public static final int TYPE_MIG_GET_FAIL = 0x10035;
	
	public static final int TYPE_LOGIN = 0x2000;
	public static final int TYPE_LOGIN_SIM_GET_PHONENUM_SUCCESS = 0x2001;
	public static final int TYPE_LOGIN_SIM_MIG_REGISTER_SUCCESS = 0x2002;
	public static final int TYPE_LOGIN_SIM_MIG_REGISTER_FAIL = 0x2004;
	public static final int TYPE_LOGIN_SIM_GET_DYNAMIC_PSW_SUCCESS = 0x2003;
	public static final int TYPE_LOGIN_SIM_GET_DYNAMIC_PSW_FAIL = 0x2005;
	public static final int TYPE_LOGIN_COMNECT_IMAG_SUCCESS = 0x2006;
	public static final int TYPE_LOGIN_GET_BIND_FROM_ALIYUN_SUCCESS = 0x2007;
	public static final int TYPE_LOGIN_GET_BIND_FROM_ALIYUN_FAIL = 0x2008;
	public static final int TYPE_LOGIN_GET_BIND_FROM_MIG_SUCCESS = 0x2009;
	public static final int TYPE_LOGIN_GET_BIND_FROM_MIG_FAIL = 0x2010;
	public static final int TYPE_LOGIN_GET_BIND_FROM_UPDATE_SUCCESS = 0x2011;
	public static final int TYPE_LOGIN_GET_BIND_FROM_UPDATE_FAIL = 0x2012;
	public static final int TYPE_LOGIN_SUCCESS = 0x2013;
	public static final int TYPE_LOGIN_COMMAND = 0x2014;
	public static final int TYPE_LOGIN_COMMAND_SHOWDIALOG = 0x2015;
	
	public static final int TYPE_POLL_DATA	= 0x3000;
	
	public static final int TYPE_EMN_SUCCESS = 0x10001;
	
	public static final int TYPE_OPENPUSH_FAIL = 0x11002;
	public static final int TYPE_OPENPUSH_SUCCESS = 0x11001;
	
	public static final int TYPE_IPPUSH_SUCCESS = 0x12001;		
	public static final int TYPE_IPPUSH_FAIL = 0x12002;	
	public static final int TYPE_CLOSE_IPPUSH_SUCCESS = 0x12003;
	public static final int TYPE_CLOSE_IPPUSH_FAIL = 0x12004;
	
	public static final int TYPE_OPENPUSH_ON_MESSLIST = 0x12005;
	
	public static final int TYPE_CHECKMAIL_EXCEPTION = 0x12006;
	public static final int TYPE_NETWORK_CHENG = 0x12007;
	public static final int TYPE_IPPUSH_EXCEPTION = 0x12008;
	
	/**
	 * Set only in the private constructor, so with the singleton there is one shared client.
	 */
	public FinalHttp mClient;
	/**
	 * Public and mutable; getInstance creates a new instance only while this is null.
	 */
	public static Event sInstance;

	/**
	 * Synchronized so concurrent first calls through this method cannot create two instances.
	 */
	public static synchronized Event getInstance(){
		if( sInstance == null){
			sInstance = new Event();
		}
		return sInstance;
	}

	/**
	 * Private so instances come only from getInstance.
	 */
	private Event() {
		mClient = new FinalHttp();
	}
	
	public void pushEvent(long accountId, String action, int result){
	}
	
	public void pushEventBeforeLogin(long accountId, String systemId,int errorId){
	}
}
