/*
 * Top-level home data: a WaveFlowBean for traffic, a WaveFeeBean for fees, an int flowOnline, the
 * bottom buttons, and product usage entries. It only nests the other Wave beans and BtnValue
 * lists, and nothing is computed here.
 */
package com.valvalio.ech.woxin.model;

import java.util.List;

public class WaveHomeBean {
	private WaveFlowBean heightFlow;
	private WaveFeeBean feeUseInfo;
	/**
	 * The only primitive field. It reads 0 when never set, whereas the nested beans and lists read
	 * null.
	 */
	private int flowOnline;
	/**
	 * Null, not empty, until setButsList runs.
	 */
	private List<BtnValue> butsList;//底部按钮
	private List<BtnValue> productUseInfo;
	
	public WaveFlowBean getHeightFlow() {
		return heightFlow;
	}
	public void setHeightFlow(WaveFlowBean heightFlow) {
		this.heightFlow = heightFlow;
	}
	public WaveFeeBean getFeeUseInfo() {
		return feeUseInfo;
	}
	public void setFeeUseInfo(WaveFeeBean feeUseInfo) {
		this.feeUseInfo = feeUseInfo;
	}
	public int getFlowOnline() {
		return flowOnline;
	}
	public void setFlowOnline(int flowOnline) {
		this.flowOnline = flowOnline;
	}
	public List<BtnValue> getButsList() {
		return butsList;
	}
	public void setButsList(List<BtnValue> butsList) {
		this.butsList = butsList;
	}
	public List<BtnValue> getProductUseInfo() {
		return productUseInfo;
	}
	public void setProductUseInfo(List<BtnValue> productUseInfo) {
		this.productUseInfo = productUseInfo;
	}
}
