/*
 * Serializable result of one mail send, tagged with account UUID, notify key and uid.
 */
package com.melteza.account.modle;

import java.io.Serializable;

public class SendMailTask implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String accountUuid;
	public String notifyKey;
	public String uid;
	public String result;
}
