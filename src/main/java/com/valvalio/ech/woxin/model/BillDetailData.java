/*
 * Holds a bill-detail result as three lists: titles, rows as string-to-string maps, and collect
 * entries, all stored and returned by reference.
 */
package com.valvalio.ech.woxin.model;

import java.util.List;
import java.util.Map;

public class BillDetailData {
	private List<DetailBillTitle>listDetailBillTitles;
	private List<Map<String,String>> listDetailDatas;
	private List<DetailCollectEntity> listDetailCollectList;

	/**
	 * 详单标题集合
	 * 
	 * @param listDetailBillTitles
	 */
	public void setListDetailBillTitles(List<DetailBillTitle> listDetailBillTitles) {
		this.listDetailBillTitles = listDetailBillTitles;
	}

	public List<DetailBillTitle> getListDetailBillTitles() {
		return listDetailBillTitles;
	}

	/**
	 * 每项数据集合
	 * 
	 * @param listDetailDatas
	 */
	public void setDetailDatas(List<Map<String, String>> listDetailDatas) {
		// The accessors for this field are named setDetailDatas and getDetailDatas, not after
		// listDetailDatas, which matters to any tool that maps properties by accessor name.
		this.listDetailDatas = listDetailDatas;
	}

	public List<Map<String, String>> getDetailDatas() {
		return listDetailDatas;
	}

	public List<DetailCollectEntity> getListDetailCollectList() {
		return listDetailCollectList;
	}

	public void setListDetailCollectList(
			List<DetailCollectEntity> listDetailCollectList) {
		this.listDetailCollectList = listDetailCollectList;
	}
}
