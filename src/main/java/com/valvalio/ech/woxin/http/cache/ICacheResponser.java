/*
 * Replays cached content and decides which response bodies are worth caching.
 */
package com.valvalio.ech.woxin.http.cache;

public interface ICacheResponser {
	public boolean onCache();
	public boolean isCacheResponse(String strRspContent);
}
