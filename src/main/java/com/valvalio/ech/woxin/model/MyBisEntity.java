/*
 * Holds one offering record as plain strings, with a getter and setter per field and no checks.
 * Every field is null until it is set, and any value, including an empty one, is stored unchanged.
 */
package com.valvalio.ech.woxin.model;

public class MyBisEntity {
	private String bossCode; // BOSS编码
	private String prodprcName; // 套餐名称
    private String offerDesc;// 套餐描述
    private String offerCode;// 套餐code
    private String prodprcId; // 套餐ID
    private String accessId; // 接口ID
    /**
     * Stored as text; no format is parsed or checked here.
     */
    private String useTime;
	public String getBossCode() {
		return bossCode;
	}
	public void setBossCode(String bossCode) {
		this.bossCode = bossCode;
	}
	public String getProdprcName() {
		return prodprcName;
	}
	public void setProdprcName(String prodprcName) {
		this.prodprcName = prodprcName;
	}
	public String getOfferDesc() {
		return offerDesc;
	}
	public void setOfferDesc(String offerDesc) {
		this.offerDesc = offerDesc;
	}
	public String getProdprcId() {
		return prodprcId;
	}
	public void setProdprcId(String prodprcId) {
		this.prodprcId = prodprcId;
	}
	public String getAccessId() {
		return accessId;
	}
	public void setAccessId(String accessId) {
		this.accessId = accessId;
	}
	public String getOfferCode() {
		return offerCode;
	}
	public void setOfferCode(String offerCode) {
		this.offerCode = offerCode;
	}
	public String getUseTime() {
		return useTime;
	}
	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}

    
    
    
}
