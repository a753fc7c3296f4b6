/*
 * Wraps an AsyncHttpResponseHandler so that responses for a request id are read from and written
 * to a local ReqCache table. onCache and getCacheForce load the stored row into mReqCache, decide
 * whether it counts as cached, and replay its content through onSuccess. onSuccess stores a live
 * response only when mCachedStatus is false and isCacheResponse accepts it, then always forwards
 * to the wrapped handler. mCachedStatus is shared state that onSuccess reads to tell a replay from
 * a network result, so it must be set before each replay.
 */
package com.valvalio.ech.woxin.http.cache;

import android.text.TextUtils;

import com.valvalio.ech.woxin.db.dao.localdb.LocalDBController;
import com.valvalio.ech.woxin.db.dao.localdb.ReqCache;
import com.valvalio.ech.woxin.db.dao.localdb.ReqCacheDao;
import com.valvalio.ech.woxin.utils.JsonUtils;
import com.valvalio.ech.woxin.utils.MyLog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpCacheResponseHandler extends AsyncHttpResponseHandler implements ICacheResponser {

	protected ReqCache mReqCache;
	protected boolean mIsPollFresh;
	protected AsyncHttpResponseHandler mRealTextHandler;
	/**
	 * When true, onSuccess neither stores the body nor refreshes reqTime, and logs the cached row
	 * instead of the request URI.
	 */
	protected boolean mCachedStatus;

	/**
	 * Set only when the wrapped handler implements ICacheHandler; it is given the cache row and
	 * status before each delivery.
	 */
	private ICacheHandler mCacheHandler;

	public HttpCacheResponseHandler(AsyncHttpResponseHandler mRealTextHandler,
			ReqCache mReqCache, boolean mIsPollFresh) {
		this(mRealTextHandler, mReqCache, mIsPollFresh, "UTF-8");
	}

	public HttpCacheResponseHandler(AsyncHttpResponseHandler mRealTextHandler, ReqCache mReqCache, boolean mIsPollFresh, String charset) {
		setCharset(charset);
		this.mRealTextHandler = mRealTextHandler;
		this.mReqCache = mReqCache;
		this.mIsPollFresh = mIsPollFresh;
		if (this.mRealTextHandler != null) {
			if (this.mRealTextHandler instanceof ICacheHandler) {
				mCacheHandler = (ICacheHandler) this.mRealTextHandler;
			}
		}
	}



    public boolean isCachedStatus() {
        return mCachedStatus;
    }

    public void setCachedStatus(boolean cachedStatus) {
        mCachedStatus = cachedStatus;
    }

    public ReqCache getReqCache() {
        return mReqCache;
    }

    public void setReqCache(ReqCache reqCache) {
        mReqCache = reqCache;
    }

    public AsyncHttpResponseHandler getRealTextHandler(){
		return this.mRealTextHandler;
	}
	
	public void setmRealTextHandler(TextHttpResponseHandler mRealTextHandler) {
		this.mRealTextHandler = mRealTextHandler;
	}

	/**
	 * Matches on mReqCache's reqId, or an empty id when mReqCache is null; returns null when no
	 * row matches.
	 */
	private ReqCache queryReqCacheFromDB() {
		QueryBuilder<ReqCache> queryBuilder = LocalDBController
				.getDaoSession().getReqCacheDao().queryBuilder();
		queryBuilder.where(ReqCacheDao.Properties.ReqId.eq((this.mReqCache == null ? ""
				: this.mReqCache.getReqId())));
		return queryBuilder.unique();
	}

	/**
	 * The stored content and reqTime are copied into mReqCache even when stale, so onCache can
	 * still replay them. For example, reqTime 1000 and timeout 500 stay fresh until the clock
	 * reaches 1500 ms inclusive.
	 */
	public void cachedStatus() {
		ReqCache originReqCache = queryReqCacheFromDB();
		if (originReqCache == null) {
			this.mCachedStatus = false;
		} else {
			if (originReqCache.getReqTime() == null
					|| originReqCache.getTimeout() == null) {
				this.mCachedStatus = false;
			}
			if (this.mReqCache != null) {
				this.mReqCache.setReqTime(originReqCache.getReqTime());
				this.mReqCache.setRspContent(originReqCache.getRspContent());
			}
			if (this.mIsPollFresh || originReqCache.getReqTime() == null
					|| originReqCache.getTimeout() == null) {
				this.mCachedStatus = false;
			} else {
				Long timeout = originReqCache.getReqTime()
						+ originReqCache.getTimeout();
                this.mCachedStatus = System.currentTimeMillis() <= timeout;
			}
		}
	}
	

	@Override
	public boolean isCacheResponse(String rspContent) {
		if (rspContent == null || rspContent.length() <= 0) {
			return false;
		}
		JSONObject rspJson = null;
		try {
			rspJson = new JSONObject(rspContent);
			String key = null;
			@SuppressWarnings("unchecked")
			Iterator<String> keys = rspJson.keys();
			if (keys.hasNext()) {
				key = keys.next();
			}
            if (TextUtils.isEmpty(key)) {
                return false;
            }
			JSONObject contentJson = JsonUtils.getJSONObject(rspJson, key);
			String resultCode = JsonUtils.getString(contentJson, "resultCode");
            if (TextUtils.isEmpty(resultCode)) {
                return false;
            }
			if ("1".equals(resultCode)) {
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * true表示从缓存中获取数据，不走网络
	 */
	@Override
	public boolean onCache() {
        // Stored content is replayed whenever it is non-blank and mIsPollFresh is false, even if
        // it has expired; the return value tells the caller whether the network can be skipped.
        cachedStatus();
		if (this.mRealTextHandler != null) {
			if (this.mReqCache != null) {
	            String strRspContent = this.mReqCache.getRspContent();
	            if (!this.mIsPollFresh && strRspContent != null && !"".equals(strRspContent.trim())) {
	            	if (null != mCacheHandler) {
	            		mCacheHandler.setReqCache(mReqCache);
	            		mCacheHandler.setCacheStatus(mCachedStatus);
	            	}
					// Forcing true keeps onSuccess from re-storing the replayed body; the finally
					// block restores the freshness result, which is what gets returned.
					boolean cachedStatus = this.mCachedStatus;
					this.mCachedStatus = true;
					try {
						this.onSuccess(HttpStatus.SC_OK, null, strRspContent.getBytes(getCharset()));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} finally {
						this.mCachedStatus = cachedStatus;
					}
	            }
	        }
		}

		return this.mCachedStatus;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		if (this.mRealTextHandler != null) {
			this.mRealTextHandler.onFailure(statusCode, headers, responseBody, error);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// A 204 response is dropped entirely and the wrapped handler is not called.
		if (statusCode != 204 && this.mRealTextHandler != null) {
			String strRspContent = TextHttpResponseHandler.getResponseString(responseBody, getCharset());
			// reqTime is reset to now on each store, so the entry's timeout restarts from this
			// response.
			if (!this.mCachedStatus && this.mReqCache != null && isCacheResponse(strRspContent)) {
				this.mReqCache.setReqTime(System.currentTimeMillis());
				this.mReqCache.setRspContent(strRspContent);
				LocalDBController.getDaoSession().getReqCacheDao().insertOrReplace(this.mReqCache);
				if (null != mCacheHandler) {
					mCacheHandler.setReqCache(mReqCache);
					mCacheHandler.setCacheStatus(false);
				}
			}
			this.mRealTextHandler.onSuccess(statusCode, headers, responseBody);
			if (this.mCachedStatus) {
				MyLog.i("HttpCacheResponseHandler", ("cache=====:" + this.mReqCache.getReqId() + "-" + this.mReqCache.getUrl() + "-" + this.mReqCache.getParam() + "-" + this.mReqCache.getReqTime() + "-" + this.mReqCache.getTimeout() + "-" + this.mReqCache.getRspContent()));
			} else {
				MyLog.i("HttpCacheResponseHandler", ("http=====:" + getRequestURI() + "-" + strRspContent));
			}
		}
	}


	/**
	 * Like onCache, but expiry is ignored: any stored row counts as cached unless mIsPollFresh is
	 * set. mCachedStatus is not toggled around the replay, so onSuccess sees true and does not
	 * re-store the content.
	 */
	public boolean getCacheForce() {
		ReqCache originReqCache = queryReqCacheFromDB();
		if (originReqCache == null) {
			this.mCachedStatus = false;
		} else {
			if (originReqCache.getReqTime() == null
					|| originReqCache.getTimeout() == null) {
				this.mCachedStatus = false;
			}
			if (this.mReqCache != null) {
				this.mReqCache.setReqTime(originReqCache.getReqTime());
				this.mReqCache.setRspContent(originReqCache.getRspContent());
			}
			// Overrides the check above, so missing timestamps do not matter here.
			this.mCachedStatus = !mIsPollFresh;
		}
		if (this.mRealTextHandler != null) {
			if (this.mReqCache != null) {
	            String strRspContent = this.mReqCache.getRspContent();
	            if (!this.mIsPollFresh && strRspContent != null && !"".equals(strRspContent.trim())) {
	            	if (null != mCacheHandler) {
	            		mCacheHandler.setReqCache(mReqCache);
	            		mCacheHandler.setCacheStatus(mCachedStatus);
	            	}
					try {
						this.onSuccess(HttpStatus.SC_OK, null, strRspContent.getBytes(getCharset()));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
	            }
	        }
		}
		return this.mCachedStatus;
	}
}
