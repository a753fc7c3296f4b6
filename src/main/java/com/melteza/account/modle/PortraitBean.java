/*
 * Holds a response code plus an inner object that carries one image URL.
 */
package com.melteza.account.modle;

public class PortraitBean {
	public PortraitBean.Var var;
	public String code;
	public class Var{
		public String ImageUrl;
	}
}
