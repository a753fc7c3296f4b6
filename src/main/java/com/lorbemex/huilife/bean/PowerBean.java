/*
 * Carries one electricity account query result read from a flat JSON object. It holds the account
 * holder, balance, penalty and arrears, plus billing fields for account number, supply unit,
 * month, meter-reading date and amount due. fromJsonObject is the only path that fills the fields,
 * and it sets every scalar field in one pass. ownedDetails is filled only through its setter.
 * Missing keys never throw: numbers fall back to 0 and strings to empty text.
 */
package com.lorbemex.huilife.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//电网信息对象
public class PowerBean implements Serializable{
	
	private static final long serialVersionUID = 1L;

	private int overdueForMonth;			//超期的月份数字
	private float balance;					//余额
	private String userName;
	private String userAddress;
	private float penal;					//违约金
	private String funcCode;
	private String userCode;
	private String serialNo;
	private int arrearage;					//欠费金额
	private String payControl;
	private String returnCode;
	private String flag;					//标志
	
	/**
	 * fromJsonObject never fills this list, so it stays null unless setOwnedDetails is called.
	 */
	private List<Debt> ownedDetails;

	/**
	 * These five billing fields have getters but no setters, so within this class only
	 * fromJsonObject writes them.
	 */
	private String conNo;					//户号
	private String orgNo;					//供电单位
	private String lastYM;					//电费年月
	private String repDate;					//抄表日期
	private String amt;						//应缴金额

	public String getConNo() {
		return conNo;
	}

	public String getOrgNo() {
		return orgNo;
	}

	public String getLastYM() {
		return lastYM;
	}

	public String getRepDate() {
		return repDate;
	}

	public String getAmt() {
		return amt;
	}

	public int getOverdueForMonth() {
		return overdueForMonth;
	}

	public void setOverdueForMonth(int overdueForMonth) {
		this.overdueForMonth = overdueForMonth;
	}

	public float getBalance() {
		return balance;
	}

	public void setBalance(float balance) {
		this.balance = balance;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserAddress() {
		return userAddress;
	}

	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}

	public float getPenal() {
		return penal;
	}

	public void setPenal(float penal) {
		this.penal = penal;
	}

	public String getFuncCode() {
		return funcCode;
	}

	public void setFuncCode(String funcCode) {
		this.funcCode = funcCode;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public int getArrearage() {
		return arrearage;
	}

	public void setArrearage(int arrearage) {
		this.arrearage = arrearage;
	}

	public String getPayControl() {
		return payControl;
	}

	public void setPayControl(String payControl) {
		this.payControl = payControl;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public List<Debt> getOwnedDetails() {
		return ownedDetails;
	}

	public void setOwnedDetails(List<Debt> ownedDetails) {
		this.ownedDetails = ownedDetails;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public static PowerBean fromJsonObject(JSONObject jsonObj)
			throws JSONException {
		PowerBean customerInfo = new PowerBean();
		customerInfo.setOverdueForMonth(jsonObj.optInt("overdueForMonth"));
		// optDouble with default 0 returns a double that is narrowed to float, so a value such as
		// 12.345678901 keeps only about seven significant digits. A missing or non-numeric balance
		// becomes 0.
		customerInfo.setBalance((float) jsonObj.optDouble("balance", 0));
		customerInfo.setUserName(jsonObj.optString("userName"));
		customerInfo.setUserAddress(jsonObj.optString("userAddress"));
		customerInfo.setPenal((float) jsonObj.optDouble("penal", 0));
		customerInfo.setFuncCode(jsonObj.optString("funcCode"));
		
		customerInfo.setUserCode(jsonObj.optString("userCode"));		
		customerInfo.setSerialNo(jsonObj.optString("serialNo"));
		// optInt truncates a fractional arrearage, so 12.9 becomes 12, and a missing key gives 0.
		customerInfo.setArrearage(jsonObj.optInt("arrearage"));
		customerInfo.setPayControl(jsonObj.optString("payControl"));
		customerInfo.setReturnCode(jsonObj.optString("returnCode"));
		customerInfo.setFlag(jsonObj.optString("flag"));
		// The fields are written directly because they have no setters; optString returns empty
		// text for a missing key.
		customerInfo.conNo = jsonObj.optString("conNo");
		customerInfo.orgNo = jsonObj.optString("orgNo");
		customerInfo.lastYM = jsonObj.optString("lastYM");
		customerInfo.repDate = jsonObj.optString("repDate");
		customerInfo.amt = jsonObj.optString("amt");
		return customerInfo;
	}

}
