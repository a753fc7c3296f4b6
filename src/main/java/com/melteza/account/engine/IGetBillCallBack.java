/*
 * Callback receiving whether a bill fetch succeeded, plus an int lastYear.
 */
package com.melteza.account.engine;

public interface IGetBillCallBack {
	 //用来监控账单结果，isSucess:true获取账单成功，否则失败
	void getBillComplete(boolean isSucess,int lastYear);
}
