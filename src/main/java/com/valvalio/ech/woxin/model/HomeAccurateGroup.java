/*
 * Collects home page content into one Serializable object: several FloorEntity lists, a banner
 * list, a welcome bean, two single flow floors and a second banner icon. Every member is a plain
 * reference that starts null and is returned as set, so callers must handle missing lists and
 * floors. Java serialization of an instance succeeds only if each non-null referenced object, list
 * elements included, is itself Serializable.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;
import java.util.List;

public class HomeAccurateGroup implements Serializable {
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * an InvalidClassException.
	 */
	private static final long serialVersionUID = 6563213637992762184L;
	/**
	 * Lists are stored by reference, so changes a caller makes to a list after setting it show
	 * through the getter.
	 */
	private List<FloorEntity> mobilePreferences;
	private List<FloorEntity> lifePreference;
	private List<FloorEntity> marketActList;
	private List<BannerEntity> homeBannerList;
	private WelcomeBean welcomeBean;
	private List<FloorEntity> casePreference;
	/**
	 * homeGprsFloorAct, like homeGprsFloorBus, holds a single FloorEntity rather than a list.
	 */
	private FloorEntity homeGprsFloorAct;
	private FloorEntity homeGprsFloorBus;		//专享业务流量楼层
	private HomeIcon secondBanner;

	public FloorEntity getHomeGprsFloorAct() {
		return homeGprsFloorAct;
	}

	public void setHomeGprsFloorAct(FloorEntity homeGprsFloorAct) {
		this.homeGprsFloorAct = homeGprsFloorAct;
	}

	public FloorEntity getHomeGprsFloorBus() {
		return homeGprsFloorBus;
	}

	public void setHomeGprsFloorBus(FloorEntity homeGprsFloorBus) {
		this.homeGprsFloorBus = homeGprsFloorBus;
	}

	public HomeIcon getSecondBanner() {
		return secondBanner;
	}

	public void setSecondBanner(HomeIcon secondBanner) {
		this.secondBanner = secondBanner;
	}

	public List<FloorEntity> getMobilePreferences() {
		return mobilePreferences;
	}

	public void setMobilePreferences(List<FloorEntity> mobilePreferences) {
		this.mobilePreferences = mobilePreferences;
	}

	public List<FloorEntity> getLifePreference() {
		return lifePreference;
	}

	public void setLifePreference(List<FloorEntity> lifePreference) {
		this.lifePreference = lifePreference;
	}

	public List<FloorEntity> getMarketActList() {
		return marketActList;
	}

	public void setMarketActList(List<FloorEntity> marketActList) {
		this.marketActList = marketActList;
	}

	public List<BannerEntity> getHomeBannerList() {
		return homeBannerList;
	}

	public void setHomeBannerList(List<BannerEntity> homeBannerList) {
		this.homeBannerList = homeBannerList;
	}

	public WelcomeBean getWelcomeBean() {
		return welcomeBean;
	}

	public void setWelcomeBean(WelcomeBean welcomeBean) {
		this.welcomeBean = welcomeBean;
	}

	public List<FloorEntity> getCasePreference() {
		return casePreference;
	}

	public void setCasePreference(List<FloorEntity> casePreference) {
		this.casePreference = casePreference;
	}

}
