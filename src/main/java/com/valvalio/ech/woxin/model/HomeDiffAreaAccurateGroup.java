/*
 * Groups two HomeFloor values and one BannerEntity list as a single serializable unit with plain
 * accessors and no logic.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;
import java.util.List;

public class HomeDiffAreaAccurateGroup implements Serializable {
	private static final long serialVersionUID = 3246644080607313689L;
	/**
	 * Despite the List suffix, guessLikeList and winFloorList each hold one HomeFloor; only
	 * homeBannerList is an actual List.
	 */
	private HomeFloor guessLikeList;
	private List<BannerEntity> homeBannerList;
	private HomeFloor winFloorList;

	public HomeFloor getGuessLikeList() {
		return guessLikeList;
	}

	public void setGuessLikeList(HomeFloor guessLikeList) {
		this.guessLikeList = guessLikeList;
	}

	public List<BannerEntity> getHomeBannerList() {
		return homeBannerList;
	}

	public void setHomeBannerList(List<BannerEntity> homeBannerList) {
		this.homeBannerList = homeBannerList;
	}

	public HomeFloor getWinFloorList() {
		return winFloorList;
	}

	public void setWinFloorList(HomeFloor winFloorList) {
		this.winFloorList = winFloorList;
	}
}
