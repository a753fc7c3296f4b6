/*
 * Holds a consume type, a bill value and a contract-consumption fee, all as strings, so any
 * arithmetic on the amounts must parse them first.
 */
package com.valvalio.ech.woxin.model;

public class BillTypeEntity {

	private String consumeType;
	
	private String bill;
	
	private String beforeAdiscntFee;//合约消费
	
	public void setConsumeType(String consumeType) {
		this.consumeType = consumeType;
	}
	
	public String getConsumeType() {
		return consumeType;
	}
	
	public void setBill(String bill) {
		this.bill = bill;
	}
	
	public String getBill() {
		return bill;
	}

	public String getBeforeAdiscntFee() {
		return beforeAdiscntFee;
	}

	public void setBeforeAdiscntFee(String beforeAdiscntFee) {
		this.beforeAdiscntFee = beforeAdiscntFee;
	}
	
	
}
