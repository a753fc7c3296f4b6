package com.lorbemex.huilife.util;

/**
 * 生活缴费的种类: 招行代收与重庆本地的水、电、气、有线电视.
 */
public class LifeCostType {

	public static final String WATER_COMMBANK = "WATER_COMMBANK";
	public static final String ELEC_COMMBANK = "ELEC_COMMBANK";
	public static final String GAS_COMMBANK = "GAS_COMMBANK";
	public static final String CATV_COMMBANK = "CATV_COMMBANK";
	public static final String WATER_CQ = "WATER_CQ";
	public static final String ELEC_CQ = "ELEC_CQ";
	public static final String GAS_CQ = "GAS_CQ";
	public static final String CATV_CQ = "CATV_CQ";
}
