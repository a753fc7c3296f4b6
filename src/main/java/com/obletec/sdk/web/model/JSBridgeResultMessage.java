/*
 * Serializable holder for a JS bridge reply, made of a code, a message and a result object of any
 * type.
 */
package com.obletec.sdk.web.model;

import java.io.Serializable;

public class JSBridgeResultMessage implements Serializable{
	private static final long serialVersionUID = -7182026066461954852L;
	public String code;
	public String message;
	public Object result;
}
