/*
 * Holds the home-screen configuration as one mutable container: welcome images, top and list
 * banners, floors, icons, floating windows, footer, search tips and a few String settings, each
 * behind a plain getter and setter. Nothing is validated, copied or defaulted, so every reference
 * field reads null until set and each getter returns the exact object last passed to its setter.
 * Two static nested holders describe search suggestions and a set of background image strings. The
 * String constants are keys for callers to compare against; this class never reads them.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the Java runtime derives one from the class structure, and
 * adding, removing or retyping members changes it and makes previously serialized instances
 * unreadable. The constant names do not match their values (WZLL holds "flow", ZHJT holds "bd"),
 * so compare against the constant itself rather than a value rebuilt from its name.
 */
public class HomeBean2 implements Serializable {

	/** 办理业务 */
	public static final String TCYY = "tcyy";
	/** 话费商城 */
	public static final String CYYP = "cyyp";
	/** 热门活动 */
	public static final String RMHD = "rmhd";
	/** 特惠流量 */
	public static final String WZLL = "flow";
	/** 精选好卡 */
	public static final String LHJX = "card";
	/** 云朵破冰*/
	public static final String YLPD = "video";
	/** 智慧家庭 */
	public static final String ZHJT = "bd";
	/**语音搜索悬浮*/
	private FloatWindowBean searchVoiceBean;

	/**
	 * searchVoiceBean and floatWindowBean share the FloatWindowBean type but are independent
	 * slots; setting one leaves the other untouched.
	 */
	public FloatWindowBean getSearchVoiceBean() {
		return searchVoiceBean;
	}

	public void setSearchVoiceBean(FloatWindowBean searchVoiceBean) {
		this.searchVoiceBean = searchVoiceBean;
	}

	/*** 欢迎页 begin */
	private List<WelcomeBean> welcomeBeanList;

	public List<WelcomeBean> getWelcomeBeanList() {
		return welcomeBeanList;
	}

	public void setWelcomeBeanList(List<WelcomeBean> welcomeBeanList) {
		this.welcomeBeanList = welcomeBeanList;
	}

	/*** 欢迎页 end */

	/*** 首页顶部Bannner begin */
	private BannerEntity homeTopBanner;

	public BannerEntity getHomeTopBanner() {
		return homeTopBanner;
	}

	public void setHomeTopBanner(BannerEntity homeTopBanner) {
		this.homeTopBanner = homeTopBanner;
	}

	/*** 首页顶部Bannner end */

	/******* 无模版运营位数据 begin ******/

	private List<HomeFloor> homeFloorList;

	public List<HomeFloor> getHomeFloorList() {
		return homeFloorList;
	}

	public void setHomeFloorList(List<HomeFloor> homeFloorList) {
		this.homeFloorList = homeFloorList;
	}

	private List<HomeIcon> homeIcons;

	public List<HomeIcon> getHomeIcons() {
		return homeIcons;
	}

	public void setHomeIcons(List<HomeIcon> homeIcons) {
		this.homeIcons = homeIcons;
	}

	private List<HomeOftenUrl> protoenesisUrl;

	public List<HomeOftenUrl> getProtoenesisUrl() {
		return protoenesisUrl;
	}

	public void setProtoenesisUrl(List<HomeOftenUrl> protoenesisUrl) {
		this.protoenesisUrl = protoenesisUrl;
	}

	/**
	 * Separate from homeTopBanner, which holds a single BannerEntity; neither setter touches the
	 * other field.
	 */
	private List<BannerEntity> homeBannerList;

	public List<BannerEntity> getHomeBannerList() {
		return homeBannerList;
	}

	public void setHomeBannerList(List<BannerEntity> homeBannerList) {
		this.homeBannerList = homeBannerList;
	}

	private HomeFloor noticeTip;
	private DropDownBean dropDownBean;// 下拉气泡
	private String userTag;// 用户标识

	public DropDownBean getDropDownBean() {
		return dropDownBean;
	}

	public void setDropDownBean(DropDownBean dropDownBean) {
		this.dropDownBean = dropDownBean;
	}

	public String getUserTag() {
		return userTag;
	}

	public void setUserTag(String userTag) {
		this.userTag = userTag;
	}

	/**
	 * Returns the list stored by setSerachTip, or null if it was never set; nothing here orders it
	 * by SearchItemBean.sort.
	 */
	public List<SearchItemBean> getSerachTip() {
		return serachTip;
	}

	public void setSerachTip(List<SearchItemBean> serachTip) {
		this.serachTip = serachTip;
	}

	private List<SearchItemBean> serachTip;

	/**
	 * One search suggestion; sort is an int that reads 0 when never set, and ordering by it is
	 * left to whoever consumes the list.
	 */
	public static class SearchItemBean {
		private int sort;// 排序
		private String serarch;

		public int getSort() {
			return sort;
		}

		public void setSort(int sort) {
			this.sort = sort;
		}

		public String getSerarch() {
			return serarch;
		}

		public void setSerarch(String serarch) {
			this.serarch = serarch;
		}

	}

	/**
	 * Eight independent String slots with no logic between them; its secondBanner String is
	 * unrelated to the outer class's secondBanner, which is a MyIconsBean.
	 */
	public static class HomeBackImageBeanBean {

		private String login;
		private String nologin;
		private String icon;
		private String window;
		private String floding;
		private String board;
		private String banner;

		public String getBoard() {
			return board;
		}

		public void setBoard(String board) {
			this.board = board;
		}

		public String getSecondBanner() {
			return secondBanner;
		}

		public void setSecondBanner(String secondBanner) {
			this.secondBanner = secondBanner;
		}

		private String secondBanner;

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getWindow() {
			return window;
		}

		public void setWindow(String window) {
			this.window = window;
		}

		public String getFloding() {
			return floding;
		}

		public void setFloding(String floding) {
			this.floding = floding;
		}

		public String getNologin() {
			return nologin;
		}

		public void setNologin(String nologin) {
			this.nologin = nologin;
		}

		public String getLogin() {
			return login;
		}

		public void setLogin(String login) {
			this.login = login;
		}

		public String getBanner() {
			return banner;
		}

		public void setBanner(String banner) {
			this.banner = banner;
		}

	}

	public HomeFloor getNoticeTip() {
		return noticeTip;
	}

	public void setNoticeTip(HomeFloor noticeTip) {
		this.noticeTip = noticeTip;
	}

	private HomeFooter homeFooter;

	public HomeFooter getHomeFooter() {
		return homeFooter;
	}

	public void setHomeFooter(HomeFooter homeFooter) {
		this.homeFooter = homeFooter;
	}

	/***** 无模版运营数据 end ******/
	/** 圆形logo 欢迎图 */
	private WelcomeBean welcomeBean;

	public WelcomeBean getWelcomeBean() {
		return welcomeBean;
	}

	public void setWelcomeBean(WelcomeBean welcomeBean) {
		this.welcomeBean = welcomeBean;
	}

	/** 摇一摇 */
	private FloatWindowBean floatWindowBean;

	public FloatWindowBean getFloatWindowBean() {
		return floatWindowBean;
	}

	public void setFloatWindowBean(FloatWindowBean floatWindowBean) {
		this.floatWindowBean = floatWindowBean;
	}

	/** 二屏banner */
	private MyIconsBean secondBanner;

	public MyIconsBean getSecondBanner() {
		return secondBanner;
	}

	public void setSecondBanner(MyIconsBean secondBanner) {
		this.secondBanner = secondBanner;
	}

	/** 首页分层背景图 */
	private HomeBackImageBeanBean homeBackImageBean;

	public HomeBackImageBeanBean getHomeBackImageBean() {
		return homeBackImageBean;
	}

	public void setHomeBackImageBean(HomeBackImageBeanBean homeBackImageBean) {
		this.homeBackImageBean = homeBackImageBean;
	}

	/**
	 * windowFloor and windowSecondFloor are two separate HomeFloor slots; the view type each
	 * reports through getItemType comes from its own homeTypeId.
	 */
	private HomeFloor windowFloor;// 半窗运营

	private HomeFloor windowSecondFloor;// 二楼半窗运营

	public HomeFloor getWindowSecondFloor() {
		return windowSecondFloor;
	}

	public void setWindowSecondFloor(HomeFloor windowSecondFloor) {
		this.windowSecondFloor = windowSecondFloor;
	}

	public HomeFloor getWindowFloor() {
		return windowFloor;
	}

	public void setWindowFloor(HomeFloor windowFloor) {
		this.windowFloor = windowFloor;
	}

	/** 悬浮窗 */
	private MyIconsBean flodingBanner;

	public MyIconsBean getFlodingBanner() {
		return flodingBanner;
	}

	public void setFlodingBanner(MyIconsBean flodingBanner) {
		this.flodingBanner = flodingBanner;
	}

	private String integrationUrl;// 公益页

	public String getIntegrationUrl() {
		return integrationUrl;
	}

	public void setIntegrationUrl(String integrationUrl) {
		this.integrationUrl = integrationUrl;
	}

	private String homeEmail;// 意见反馈邮箱地址

	public String getHomeEmail() {
		return homeEmail;
	}

	public void setHomeEmail(String homeEmail) {
		this.homeEmail = homeEmail;
	}

	/**
	 * Kept as a String rather than a boolean, so no parsing happens here and null, empty or
	 * unexpected values reach whoever checks it unchanged.
	 */
	private String showVoiceAssistant;// 首页右下角语音助手是否展示

	public String getShowVoiceAssistant() {
		return showVoiceAssistant;
	}

	public void setShowVoiceAssistant(String showVoiceAssistant) {
		this.showVoiceAssistant = showVoiceAssistant;
	}

	/**
	 * Stored as text and never converted to a number here, so a caller that parses it must handle
	 * null and non-numeric values itself; bannerMeterPlaceNum below follows the same rule.
	 */
	private String homeBannerMeter;

	public String getHomeBannerMeter() {
		return homeBannerMeter;
	}

	public void setHomeBannerMeter(String homeBannerMeter) {
		this.homeBannerMeter = homeBannerMeter;
	}

	private String bannerMeterPlaceNum;

	public String getBannerMeterPlaceNum() {
		return bannerMeterPlaceNum;
	}

	public void setBannerMeterPlaceNum(String bannerMeterPlaceNum) {
		this.bannerMeterPlaceNum = bannerMeterPlaceNum;
	}
}
