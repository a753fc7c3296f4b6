/*
 * Serializable wrapper around one list of MyMobileRecommend entries; the list is null until
 * setRecommendList stores the caller's reference.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;
import java.util.List;

public class MyMobileAccurateBean implements Serializable{
	private static final long serialVersionUID = -6635911418904392376L;
    private List<MyMobileRecommend> recommendList;

	public List<MyMobileRecommend> getRecommendList() {
		return recommendList;
	}

	public void setRecommendList(List<MyMobileRecommend> recommendList) {
		this.recommendList = recommendList;
	}

	
}
