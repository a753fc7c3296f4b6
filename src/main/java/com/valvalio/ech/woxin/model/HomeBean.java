/*
 * Aggregates everything the home screen receives into one Serializable object: floor lists and
 * single floors, icons, banners, pop-ups, a footer, background images, URLs and user flags. The
 * class only stores and returns references. It parses no strings, checks no values and fills no
 * defaults, so every object field is null and lastUserTag is 0 until a setter runs. Serializing an
 * instance works only if each non-null referenced object, list elements included, is itself
 * Serializable; otherwise a NotSerializableException is thrown.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;
import java.util.List;

public class HomeBean implements Serializable {
	/**
	 * Changing this number breaks deserialization of instances written with the old value.
	 */
	private static final long serialVersionUID = 3431390830615885780L;
	/**
	 * homeFloorList holds HomeFloor objects, while noticeTip, floatFloor, lastUserTagFloor and
	 * windowFloor each hold a single HomeFloor outside that list.
	 */
	private List<HomeFloor> homeFloorList;
	private List<HomeIcon> homeIcons;
	private List<HomeIconBean> myIcons;
	private List<BannerEntity> homeBannerList;
	private WelcomeBean welcomeBean;
	private PopInfo popInfo;
	private VoucPopwin voucPopwin;
	/**
	 * This is stored as text; nothing here converts it to a time value.
	 */
	private String homeBannerMeter; // 时间
	private FloatWindowBean floatWindowBean; // 公告
	private String integrationUrl;
	private HomeFooter homeFooter;
	/**
	 * This list of HomeBackImage records is separate from the single homeBackImageBean below, and
	 * setting one does not touch the other.
	 */
	private List<HomeBackImage> homeBackImage;// 节日主题背景显示
	private String miguUrl;// 咪咕音乐URL
	private HomeIcon secondBanner;//2.0首页发现位置banner
	private List<HomeOftenUrl> protoenesisUrl;//本源URL
	private HomeFloor noticeTip; //营销活动提示
	private HomeFloor floatFloor;//信用度
	private List<HomeIcon> homeUserIcons;	//用户标签中的图标
	private HomeFloor lastUserTagFloor;//用户标签楼层信息
	/**
	 * Left unset, this reads 0, which by the field's own comment is the value for yes.
	 */
	private int lastUserTag; // 中端用户 1 否， 0 是
	private HomeFloor windowFloor;  //楼层内窗口
	/**
	 * These top floating entries are FloorEntity items, while floatFloor holds one HomeFloor; the
	 * two fields are independent.
	 */
	private  List<FloorEntity> homeTopFloatWinList;  //顶层浮层
	private HomeBgBean homeBackImageBean; //首页背景图片
	private  DropDownBean dropDownBean;
	/**
	 * This is held as a string, not a boolean, and the class does not interpret it.
	 */
	private String userTag;		//实名制标识

	/**
	 * The accessors for showVoiceAssistant appear before the field itself; Java resolves the field
	 * regardless of declaration order, and the field starts null like the other strings.
	 */
	public String getShowVoiceAssistant() {
		return showVoiceAssistant;
	}

	public void setShowVoiceAssistant(String showVoiceAssistant) {
		this.showVoiceAssistant = showVoiceAssistant;
	}

	private String showVoiceAssistant;		//语音助手标识

	public String getUserTag() {
		return userTag;
	}

	public void setUserTag(String userTag) {
		this.userTag = userTag;
	}

	public DropDownBean getDropDownBean() {
		return dropDownBean;
	}

	public void setDropDownBean(DropDownBean dropDownBean) {
		this.dropDownBean = dropDownBean;
	}

	public HomeBgBean getHomeBackImageBean() {
		return homeBackImageBean;
	}

	public void setHomeBackImageBean(HomeBgBean homeBackImageBean) {
		this.homeBackImageBean = homeBackImageBean;
	}

	public List<FloorEntity> getHomeTopFloatWinList() {
		return homeTopFloatWinList;
	}

	public void setHomeTopFloatWinList(List<FloorEntity> homeTopFloatWinList) {
		this.homeTopFloatWinList = homeTopFloatWinList;
	}

	public HomeFloor getWindowFloor() {
		return windowFloor;
	}

	public void setWindowFloor(HomeFloor windowFloor) {
		this.windowFloor = windowFloor;
	}

	public int getLastUserTag() {
		return lastUserTag;
	}

	public void setLastUserTag(int lastUserTag) {
		this.lastUserTag = lastUserTag;
	}

	public HomeFloor getLastUserTagFloor() {
		return lastUserTagFloor;
	}

	public void setLastUserTagFloor(HomeFloor lastUserTagFloor) {
		this.lastUserTagFloor = lastUserTagFloor;
	}

	public List<HomeIcon> getHomeUserIcons() {
		return homeUserIcons;
	}

	public void setHomeUserIcons(List<HomeIcon> homeUserIcons) {
		this.homeUserIcons = homeUserIcons;
	}

	public HomeFloor getFloatFloor() {
		return floatFloor;
	}

	public void setFloatFloor(HomeFloor floatFloor) {
		this.floatFloor = floatFloor;
	}

	public HomeFloor getNoticeTip() {
		return noticeTip;
	}

	public void setNoticeTip(HomeFloor noticeTip) {
		this.noticeTip = noticeTip;
	}

	public List<HomeOftenUrl> getProtoenesisUrl() {
		return protoenesisUrl;
	}

	public void setProtoenesisUrl(List<HomeOftenUrl> protoenesisUrl) {
		this.protoenesisUrl = protoenesisUrl;
	}

	public HomeIcon getSecondBanner() {
		return secondBanner;
	}

	public void setSecondBanner(HomeIcon secondBanner) {
		this.secondBanner = secondBanner;
	}

	public String getMiguUrl() {
		return miguUrl;
	}

	public void setMiguUrl(String miguUrl) {
		this.miguUrl = miguUrl;
	}

	public List<HomeBackImage> getHomeBackImage() {
		return homeBackImage;
	}

	public void setHomeBackImage(List<HomeBackImage> homeBackImage) {
		this.homeBackImage = homeBackImage;
	}

	public HomeFooter getHomeFooter() {
		return homeFooter;
	}

	public void setHomeFooter(HomeFooter homeFooter) {
		this.homeFooter = homeFooter;
	}

	public String getIntegrationUrl() {
		return integrationUrl;
	}

	public void setIntegrationUrl(String integrationUrl) {
		this.integrationUrl = integrationUrl;
	}

	public FloatWindowBean getFloatWindowBean() {
		return floatWindowBean;
	}

	public void setFloatWindowBean(FloatWindowBean floatWindowBean) {
		this.floatWindowBean = floatWindowBean;
	}

	public String getHomeBannerMeter() {
		return homeBannerMeter;
	}

	public void setHomeBannerMeter(String homeBannerMeter) {
		this.homeBannerMeter = homeBannerMeter;
	}

	public VoucPopwin getVoucPopwin() {
		return voucPopwin;
	}

	public void setVoucPopwin(VoucPopwin voucPopwin) {
		this.voucPopwin = voucPopwin;
	}

	public PopInfo getPopInfo() {
		return popInfo;
	}

	public void setPopInfo(PopInfo popInfo) {
		this.popInfo = popInfo;
	}

	public List<HomeFloor> getHomeFloorList() {
		return homeFloorList;
	}

	public void setHomeFloorList(List<HomeFloor> homeFloorList) {
		this.homeFloorList = homeFloorList;
	}

	public List<HomeIcon> getHomeIcons() {
		return homeIcons;
	}

	public void setHomeIcons(List<HomeIcon> homeIcons) {
		this.homeIcons = homeIcons;
	}

	public List<HomeIconBean> getMyIcons() {
		return myIcons;
	}

	public void setMyIcons(List<HomeIconBean> myIcons) {
		this.myIcons = myIcons;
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

	/**
	 * This static accessor returns the class's serialVersionUID constant and reads no instance
	 * state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
