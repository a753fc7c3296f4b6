/*
 * Base handler for plain-text responses that only routes failures. With no network it posts
 * NET_TIME_OUT; otherwise it calls onResponseFailed. Success handling and the meaning of the cache
 * fields are left to subclasses and ICacheHandler callers.
 */
package com.valvalio.ech.woxin.http.parser;

import android.os.Handler;

import com.valvalio.ech.woxin.db.dao.localdb.ReqCache;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.cache.ICacheHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 用于解析服务器返回的响应,返回的是字符串
 */
public abstract class HttpTextResolver extends TextHttpResponseHandler implements ICacheHandler{
	
	public static final int NET_ERR=88888;//网络故障
	public static final int NET_TIME_OUT=99999;//服务器故障
	protected Handler handler;
	private ReqCache mReqCache;
	private boolean mIsCacheStatus;
	public HttpTextResolver(Handler handlers){
		this.handler =  handlers;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		// The subclass hook is skipped entirely when HttpUtils reports the network down, so
		// subclasses only see failures that happened with a connection.
		if(!HttpUtils.isNetOK()){
			handler.sendMessage(handler.obtainMessage(NET_TIME_OUT));
		}else{
			onResponseFailed(statusCode, responseString, throwable);
		}
	}
	//子类实现，请求数据失败回调处理
	public abstract void onResponseFailed(int statusCode, String responseString, Throwable throwable);

	@Override
	public void setReqCache(ReqCache req) {
		this.mReqCache = req;
		
	}

	@Override
	public void setCacheStatus(boolean isCache) {
		this.mIsCacheStatus = isCache;
		
	}

	@Override
	public ReqCache reachReqCache() {
		return mReqCache;
	}

	@Override
	public boolean reachCacheStatus() {
		return mIsCacheStatus;
	}
}
