/*
 * Holds one remaining-package snapshot: a time string, a list of balance entries and a list of
 * detail lists. Each value is replaced whole through its setter; nothing is derived or merged.
 */
package com.valvalio.ech.woxin.model;

import java.util.ArrayList;
import java.util.List;

public class PkgRemainEntity {
	private String feelTime;
	/**
	 * Both lists start empty, not null, so the getters return a usable list until a setter
	 * replaces it. If a setter is passed null, the synchronized getters throw
	 * NullPointerException.
	 */
	private List<PkgBalanceEntity> mListPkgBalance = new ArrayList<PkgBalanceEntity>();
	private List<List<PkgBalanceDetailEntity>> mListPkgBalanceDetail = new ArrayList<List<PkgBalanceDetailEntity>>();
  
	public void setFeelTime(String feelTime) {
		this.feelTime = feelTime;
	}

	public String getFeelTime() {
		return feelTime;
	}

	public void setListPkgBalance(List<PkgBalanceEntity> mListPkgBalance) {
		this.mListPkgBalance = mListPkgBalance;
	}

	/**
	 * The lock covers only the field read. The returned list is the shared instance, not a copy,
	 * so later reads and writes on it are outside this lock.
	 */
	public List<PkgBalanceEntity> getmListPkgBalance() {
		synchronized (mListPkgBalance) {
			return mListPkgBalance;
		}
	}

	public void setListPkgBalanceDetail(List<List<PkgBalanceDetailEntity>> mListPkgBalanceDetail) {
		this.mListPkgBalanceDetail = mListPkgBalanceDetail;
	}

	public List<List<PkgBalanceDetailEntity>> getListPkgBalanceDetail() {
		synchronized (mListPkgBalanceDetail) {
			return mListPkgBalanceDetail;
		}
	}

	@Override
	public String toString() {
		return "PkgRemainEntity [feelTime=" + feelTime + ", mListPkgBalance=" + mListPkgBalance
				+ ", mListPkgBalanceDetail=" + mListPkgBalanceDetail + "]";
	}
}
