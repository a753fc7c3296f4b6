/*
 * Serializable record of a flight route from an order, with departure and arrival city codes and
 * an insertion time, all behind native accessors and a native toString.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.io.Serializable;

/**
 * 机票订单中的线路
 * 
 */
public class UsedLine implements Serializable {

	private static final long serialVersionUID = 8642785992001109663L;

	/**
	 * 城市简码
	 */
	private String fromCity;

	/**
	 * 城市简码
	 */
	private String toCity;

	/**
	 * 插入时间
	 */
	private String insertTime;

	static {
		fixHelper.fixfunc(new int[]{12779, 12780, 12781, 12782, 12783, 12784, 12785, 12786});
	}

	/**
	 * Fields stay null until the setters fill them.
	 */
	public UsedLine() {

	}

    native public String getFromCity();

    native public void setFromCity(String fromCity);

    native public String getToCity();

    native public void setToCity(String toCity);

    native public String getInsertTime();

    native public void setInsertTime(String insertTime);

    @Override
    native public String toString();
	
}
