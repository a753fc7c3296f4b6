/*
 * Holds the request for a name search within one building: a token, the building id and the search
 * text, tagged @Order 4 to 6 and exposed through plain getters and setters with no checks.
 */
package com.draletor.DraleTor.net.bean.netSend;

import com.draletor.DraleTor.net.anno.Order;
import com.draletor.DraleTor.net.bean.SocketHeader;

/**
 * POI楼宇检索的发送实体类
 *
 */
public class SendPoiBuildingSearch extends SocketHeader {
	@Order(4)
	private String token;
	@Order(5)
	private String buildingId;
	@Order(6)
	private String searchName;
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
	public String getSearchName() {
		return searchName;
	}
	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}

}
