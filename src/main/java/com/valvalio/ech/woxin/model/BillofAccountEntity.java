package com.valvalio.ech.woxin.model;

import java.util.List;

/**
 * All amounts are Strings holding whatever text the caller set. The lists start null and are kept
 * by reference.
 */
public class BillofAccountEntity {
	private String useBalance;//总费用
	private String accountBalance;//账户余额
	/**
	 * tip and tips are separate fields with separate accessors. Setting one does not affect the
	 * other.
	 */
	private String tip;
	private String adiscntFee;//优惠费用
	private String fee;//实际费用
	private String beforeAdiscntFee;//合约消费
	private String monthUsed;//月份已经余额
	private String remain;//包月费用
	private String setYm;//合并话费月份
	private String excluUser;//发生市县
	private String feeltime;//发生话费时间段
	private List<String> mListYm;//月份集合
	private List<BillTypeEntity> mBillTypeEntry;
	private List<List<BillTypeEntity>> mAllBillTypeEntry;
	private List<BillTypeEntity>composeList;
	private List<MonthBalanceEntity>monthBalanceEntityList;
	
	private String errorMsg;
	
	private String tips;//提示语
	private String tipsUrl;//提示语接口
	
	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getAdiscntFee() {
		return adiscntFee;
	}

	public void setAdiscntFee(String adiscntFee) {
		this.adiscntFee = adiscntFee;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getBeforeAdiscntFee() {
		return beforeAdiscntFee;
	}

	public void setBeforeAdiscntFee(String beforeAdiscntFee) {
		this.beforeAdiscntFee = beforeAdiscntFee;
	}

	public List<BillTypeEntity> getComposeList() {
		return composeList;
	}

	public void setComposeList(List<BillTypeEntity> composeList) {
		this.composeList = composeList;
	}

	/**
	 * 设置月份集合
	 * @param mListYm
	 */
	public void setMonthYm(List<String> mListYm) {
		this.mListYm = mListYm;
	}
	
	/**
	 * 获取月份集合
	 * @return
	 */
	public List<String> getMonthList() {
		return mListYm;
	}
	
	public void setMonthBalanceEntityList(List<MonthBalanceEntity> monthBalanceEntityList) {
		this.monthBalanceEntityList = monthBalanceEntityList;
	}
	
	public List<MonthBalanceEntity> getMonthBalanceEntityList() {
		return monthBalanceEntityList;
	}
	
	/**
	 * 设置月份已经使用
	 * @param monthUsed
	 */
	public void setMonthUsed(String monthUsed) {
		this.monthUsed = monthUsed;
	}
	
	/**
	 * 获取月份已经使用
	 * @return
	 */
	public String getMonthUsed() {
		return monthUsed;
	}
	
	/**
	 * 设置包月费用
	 * @param remain
	 */
	public void setRemain(String remain) {
		this.remain = remain;
	}
	
	/**
	 * 获取包月费用 
	 * @return
	 */
	public String getRemain() {
		return remain;
	}
	
	/**
	 * 设置查询月份
	 * @param setYm
	 */
	public void setSetYm(String setYm) {
		this.setYm = setYm;
	}
	
	/**
	 * 获取查询月份
	 * @return
	 */
	public String getSetYm() {
		return setYm;
	}
	
	/**
	 * 设置时间段
	 * @param feeltime
	 */
	public void setFeelTime(String feeltime) {
		this.feeltime = feeltime;
	}
	
	/**
	 * 获取时间段
	 * @return
	 */
	public String getFeeltime() {
		return feeltime;
	}
	
	/**
	 * 消费列表
	 * @param mBillTypeEntry
	 */
	public void setListBillEntry(List<BillTypeEntity>mBillTypeEntry) {
		this.mBillTypeEntry = mBillTypeEntry;
	}
	
	public String getAccountBalance() {
		return accountBalance;
	}

	public void setAccountBalance(String accountBalance) {
		this.accountBalance = accountBalance;
	}

	public String getUseBalance() {
		return useBalance;
	}

	public void setUseBalance(String useBalance) {
		this.useBalance = useBalance;
	}

	/**
	 * 获取归属地
	 * @return
	 */
	public String getExcluUser() {
		return excluUser;
	}
	
	/**
	 * 设置归属地
	 * @param excluUser
	 */
	public void setExcluUser(String excluUser) {
		this.excluUser = excluUser;
	}
	
	/**
	 * 设置时间段
	 * @param feeltime
	 */
	public void setFeeltime(String feeltime) {
		this.feeltime = feeltime;
	}
	
	
	/**
	 * 获取消费列表
	 * @return
	 */
	public List<BillTypeEntity> getListBillEntry() {
		// Returns null if setListBillEntry has not been called. The lock is released on return and
		// does not cover the caller's later use of the list.
		synchronized (this) {
			return mBillTypeEntry;
		}
	}
	
	public void setmAllBillTypeEntry(List<List<BillTypeEntity>> mAllBillTypeEntry) {
		this.mAllBillTypeEntry = mAllBillTypeEntry;
	}
	
	public List<List<BillTypeEntity>> getmAllBillTypeEntry() {
		// Returns null if setmAllBillTypeEntry has not been called.
		synchronized (this) {
			return mAllBillTypeEntry;
		}
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getTipsUrl() {
		return tipsUrl;
	}

	public void setTipsUrl(String tipsUrl) {
		this.tipsUrl = tipsUrl;
	}


	
	
}
