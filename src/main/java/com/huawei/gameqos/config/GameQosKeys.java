/*
 * Declares the string keys for device, location, network, session and measurement values, from
 * IMEI and CELL_ID to AVG_RTT and PKT_NOT_LOST. Each value spells its own constant name; for
 * example, CELL_ID holds "CELL_ID". Renaming a constant leaves its text unchanged, but editing a
 * value changes the key seen by any code comparing against it. RTT_TH1_NUM to RTT_TH5_NUM and
 * PLR_TH1_NUM to PLR_TH5_NUM form two parallel series of five sample counters, one counter per
 * threshold. GameQosContext implements this interface and GameQosControl extends it, so both see
 * these constants unqualified.
 */
package com.huawei.gameqos.config;

import com.huawei.gameqos.QosService;

/**
 * Extends QosService, so every implementer, such as GameQosContext, and every extender, such as
 * GameQosControl, takes on QosService as well. Interface fields are implicitly public static
 * final, so the repeated modifiers add nothing.
 */
public interface GameQosKeys extends QosService {
	
	/* 国家 */
	public static final String COUNTRY = "COUNTRY";

	/* 省份 */
	public static final String PROVINCE = "PROVINCE";

	/* 城市 */
	public static final String CITY = "CITY";

	/* 区县 */
	public static final String DISTRICT = "DISTRICT";

	/* 街道 */
	public static final String STREET = "STREET";

    /* 服务小区ID */
    public static final String CELL_ID = "CELL_ID";

    /* 服务小区信号强度 */
    public static final String CELL_SIGNAL_STRENGTH = "CELL_SIGNAL_STRENGTH";

    /* 服务小区基站ID */
    public static final String ENODEB_ID = "ENODEB_ID";


    /* GPS纬度 */
	public static final String GPS_LATITUDE = "GPS_LATITUDE";

	/* GPS经度 */
	public static final String GPS_LONGITUDE = "GPS_LONGITUDE";

	/* IMEI */
	public static final String IMEI = "IMEI";

	/*IMSI*/
	public static final String IMSI = "IMSI";

	/* msisdn */
	public static final String MSISDN = "MSISDN";

	/* CPU占用率 */
	public static final String CPU_RATE = "CPU_RATE";

	/* 内存使用率 */
	public static final String MEM_RATE = "MEM_RATE";

	/* lac */
	public static final String LAC = "LAC";

	/* mcc */
	public static final String MCC = "MCC";

    /* mnc */
    public static final String MNC = "MNC";

    /* 运营商名称 */
	public static final String NETWORK_OPERATOR = "NETWORK_OPERATOR";

	/* 终端使用的网络模式 */
	public static final String NETWORK_TYPE = "NETWORK_TYPE";

	/* 是否是高速流量 */
	public static final String WIFI_FLAG = "WIFI_FLAG";

	/* 操作系统版本 */
	public static final String OS_VERSION = "OS_VERSION";

	/* 操作系统类型 */
	public static final String OS_TYPE = "OS_TYPE";

	/* plmn：网络侧运营商 */
	public static final String PLMN = "PLMN";

	/* 信干噪比 */
	public static final String SINR = "SINR";

	/* ueip */
	public static final String UEIP = "UEIP";

	/* rttAll */
	public static final String RTT_ALL = "RTT_ALL";

	/* uplinkWater */
	public static final String UP_LINK_WATER = "UP_LINK_WATER";

	/* downloadLinkWater */
	public static final String DOWNLOAD_LINK_WATER = "DOWNLOAD_LINK_WATER";

	/* UE Model */
	public static final String UE_MODEL = "UE_MODEL";

	/* 应用ID */
	public static final String APP_ID = "APP_ID";

	/* qosSessionID */
	public static final String QOS_SESSION_ID = "QOS_SESSION_ID";

	/* 指定IP和端口号 */
	public static final String APP_SERVER_INFO = "APP_SERVER_INFO";

	/* accFlag */
	public static final String ACC_FLAG = "ACC_FLAG";

	/* edgeServerIp */
	public static final String EDGE_SERVER_IP = "EDGE_SERVER_IP";

	/* recordFlag */
	public static final String RECORD_FLAG = "RECORD_FLAG";

    /* 记录时间 */
    public static final String RECORD_TIME = "RECORD_TIME";

    /* avgRTT */
	public static final String AVG_RTT = "AVG_RTT";

	/* totalplr */
	public static final String TOTAL_PLR = "TOTAL_PLR";

	/* rtt<thre01的采样点个数 */
	public static final String RTT_TH1_NUM = "RTT_TH1_NUM";

	/* rtt<thre02的采样点个数 */
	public static final String RTT_TH2_NUM = "RTT_TH2_NUM";

	/* rtt<thre03的采样点个数 */
	public static final String RTT_TH3_NUM = "RTT_TH3_NUM";

	/* rtt<thre04的采样点个数 */
	public static final String RTT_TH4_NUM = "RTT_TH4_NUM";

	/* rtt<thre05的采样点个数 */
	public static final String RTT_TH5_NUM = "RTT_TH5_NUM";

	/* PLR<thr01的采样点个数 */
	public static final String PLR_TH1_NUM = "PLR_TH1_NUM";

	/* PLR<thr02的采样点个数 */
	public static final String PLR_TH2_NUM = "PLR_TH2_NUM";

	/* PLR<thr03的采样点个数 */
	public static final String PLR_TH3_NUM = "PLR_TH3_NUM";

	/* PLR<thr04的采样点个数 */
	public static final String PLR_TH4_NUM = "PLR_TH4_NUM";

	/* PLR<thr05的采样点个数 */
	public static final String PLR_TH5_NUM = "PLR_TH5_NUM";

	/* AB_EVENT_TIME_WINDOW */
	public static final String AB_EVENT_TIME_WINDOW = "AB_EVENT_TIME_WINDOW";

	/* EVENT_START_TIME */
	public static final String EVENT_START_TIME = "EVENT_START_TIME";

	/* EVENT_END_TIME */
	public static final String EVENT_END_TIME = "EVENT_END_TIME";

	/* PKT_WATER */
	public static final String PKT_WATER = "PKT_WATER";

	/* PKT_ALL */
	public static final String PKT_ALL = "PKT_ALL";

	/* PKT_NOT_LOST */
	public static final String PKT_NOT_LOST = "PKT_NOT_LOST";

	/* AppVersionName */
	public static final String APP_VERSIONNAME = "APP_VERSIONNAME";


}
