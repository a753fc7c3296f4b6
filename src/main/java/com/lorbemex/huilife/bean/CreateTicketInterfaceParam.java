/*
 * Serializable parameter holder for a car brand model, model description, car number, numeric car
 * model and ticket type. It has no parsing method, so it is filled through the native setters. Its
 * native toString is the only text form it defines.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.io.Serializable;

public class CreateTicketInterfaceParam implements Serializable {
	static {
		fixHelper.fixfunc(new int[]{2127, 2128, 2129, 2130, 2131, 2132, 2133, 2134, 2135, 2136, 2137, 2138});
	}

	public CreateTicketInterfaceParam() {
	}
	private static final long serialVersionUID = 8963719041553370082L;
	private String carBrandModel;	//车型
	private String carModelDescription;	//车型描述
	private String carNo;	//汽车编码
	private int carModel;	//汽车型号
	private int ticketType;	//长期卡ID 
	
	public native String getCarBrandModel();
	public native void setCarBrandModel(String carBrandModel);
	public native String getCarModelDescription();
	public native void setCarModelDescription(String carModelDescription);
	public native String getCarNo();
	public native void setCarNo(String carNo);
	public native int getCarModel();
	public native void setCarModel(int carModel);
	public native int getTicketType();
	public native void setTicketType(int ticketType);
	@Override
	public native String toString();
	
	
	
}
