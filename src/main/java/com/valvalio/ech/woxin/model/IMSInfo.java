/*
 * Five public String fields, accessed directly; there are no accessors.
 */
package com.valvalio.ech.woxin.model;

public class IMSInfo{
	public String imei_1;
	public String imei_2;
	public String imsi_1;
	public String imsi_2;
	
	public String chipName;
}
