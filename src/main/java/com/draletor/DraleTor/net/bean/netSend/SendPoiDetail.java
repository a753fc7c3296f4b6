/*
 * Holds the request for one POI's details: a token, the building id and an int POI id, tagged
 * @Order 4 to 6 and exposed through plain getters and setters with no checks.
 */
package com.draletor.DraleTor.net.bean.netSend;

import com.draletor.DraleTor.net.anno.Order;
import com.draletor.DraleTor.net.bean.SocketHeader;

/**
 * POI详情的发送实体类
 *
 */
public class SendPoiDetail extends SocketHeader{
	@Order(4)
	private String token;
	@Order(5)
	private String buildingId;
	@Order(6)
	private int poiId;
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getBuildingId() {
		return buildingId;
	}
	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}
	public int getPoiId() {
		return poiId;
	}
	public void setPoiId(int poiId) {
		this.poiId = poiId;
	}


}
