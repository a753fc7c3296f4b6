/*
 * Caches one integer-keyed string map per account, stored through CacheUtils under the "BillCache"
 * key and mirrored in an in-memory map.
 */
package com.melteza.account.modle;

import android.support.annotation.NonNull;

import cn.cj.pe.mail.store.CacheUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

@Deprecated
public class BillCache {
	private static BillCache instance;
	@NonNull
	private HashMap<String, LinkedHashMap<Integer, String>> account_uidMap = new HashMap<String, LinkedHashMap<Integer, String>>();

	/**
	 * Creates the single instance lazily under the class lock, so concurrent first calls share one
	 * object.
	 */
	public static BillCache getInstance() {
		synchronized (BillCache.class) {
			if (instance == null) {
				instance = new BillCache();
			}
		}
		return instance;
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	@SuppressWarnings("unchecked")
    public LinkedHashMap<Integer, String> getUidMap(String account) {
		// On a memory miss the map is read from CacheUtils and kept even when it is null, so later
		// calls return that null without reading again.
		if (account_uidMap.containsKey(account)) {
			return account_uidMap.get(account);
		} else {
			LinkedHashMap<Integer, String> uidMap = (LinkedHashMap<Integer, String>)CacheUtils.getCache(account, "BillCache");
			account_uidMap.put(account, uidMap);
			return uidMap;
		}
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public void setUidMap(LinkedHashMap<Integer, String> uidMap, String account) {
		// The map is written to CacheUtils before the in-memory copy is replaced.
		CacheUtils.saveCache(uidMap, account, "BillCache");
		account_uidMap.put(account, uidMap);
	}
}
