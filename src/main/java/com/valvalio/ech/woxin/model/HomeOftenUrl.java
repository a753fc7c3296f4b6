/*
 * Holds a name, URL and description as three Strings stored as given with no checks; HomeBean2
 * keeps a list of these in protoenesisUrl.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class HomeOftenUrl implements Serializable {

	private static final long serialVersionUID = 1965757330862175474L;
	private String F_NAME;
	private String F_URL;
	private String F_DES;

	public String getF_NAME() {
		return F_NAME;
	}

	public void setF_NAME(String fName) {
		F_NAME = fName;
	}

	public String getF_URL() {
		return F_URL;
	}

	public void setF_URL(String fUrl) {
		F_URL = fUrl;
	}

	public String getF_DES() {
		return F_DES;
	}

	public void setF_DES(String fDes) {
		F_DES = fDes;
	}
}
