/*
 * Response wrapper that pairs a status code with a list of app entries.
 */
package com.melteza.account.modle;

import java.util.List;

public class AppRecommendBean {

	public int status;
	
	public List<AppBean> data;
}
