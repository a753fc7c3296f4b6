/*
 * Keeps one shared list of default search suggestions and shows one entry at a time in up to two
 * registered TextViews, one for the discover page and one for the listen page. parseSearchData
 * takes a JSON string, for example the cache file read by getSearchDataCache. It rebuilds the
 * list, sets the guide flag, resets the index and posts to a main-looper Handler. That Handler
 * calls showSearchData, which moves the index forward in a loop and writes the trimmed title to
 * the views. updateSearchData only sends the server request and passes the result to the caller's
 * listener. clear drops the views, the list, pending messages and the singleton, so the next
 * getInstance builds a new object.
 */
package com.obletec.sdk.web.websearch;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.base.config.MgSdkAppInfo;
import com.obletec.sdk.web.config.BUrlUtil;
import com.obletec.sdk.web.websearch.model.WebSearchDefaultData;
import com.obletec.sdk.web.websearch.presenter.GetDeafultSearchDataPresenter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理默认搜索词的文字显示
 * */
public class WebSearchManager {
	private static final String DEFAULT_SEARCH_DATA_URL_BASE = BUrlUtil.GET_DEFAULT_SEARCH_DATA;
	
	private ArrayList<WebSearchDefaultData> mWebSearchDataList = null;
	
	/**
	 * Stays -1 until parseSearchData runs; after that it is 1 when there is no usable data and 2
	 * when the list has at least one entry.
	 */
	private int mWebSearchGuide = -1;	//是否有搜索提示的标识
	
	/**
	 * Starts at -1 because showSearchData increments before reading, so its first call shows entry
	 * 0.
	 */
	private int mSearchIndex = -1;		//当前所用数据的index
	
	private int mWebSearchDataCount = -1;	//缓存数据总个数
	
	public WebSearchDefaultData mCurrentData;
	private TextView mRecommendSearchTextView = null;		//发现页中显示搜索词的TextView
	private TextView mListenSearchTextView = null;			//听书页中显示搜索词的TextView
	private Handler mSearchHandler;
	private String PHONE_CACHE_BODY = "/data/data/com.ophone.reader.ui/Reader/Online/BookstoreSearch/";		//缓冲文件存放目录		
	private String mCacheFileName = "searchCacheFile";  									//缓存文件名
	
	public static WebSearchManager mInstance;	//单例实现
	
	/**
	 * Creates the instance lazily under the class lock; because clear() sets mInstance to null, a
	 * later call returns a new manager with empty state.
	 */
	public static WebSearchManager getInstance(){
		synchronized (WebSearchManager.class) {
			if(mInstance == null){
				mInstance = new WebSearchManager();
			}
		}
		return mInstance;
	}
	
	/**
	 * 调用服务器接口获取默认搜索项
	 * */
	public void updateSearchData(final RequestResultListener listener){
		// With no listener, no request is sent, because only the listener would receive the
		// result.
		if(listener != null){			
			String url = DEFAULT_SEARCH_DATA_URL_BASE;
			url = MgSdkAppInfo.addTokenInfo2Url(url);
			url = url + "&cm=" + MgSdkAppInfo.getChannel();
			
			GetDeafultSearchDataPresenter presenter = new GetDeafultSearchDataPresenter(500, listener, null);
			Bundle param = new Bundle();
			url = url.trim();
			param.putString("url", url);			
			presenter.sendRequest(param);
		}
	}
	
	/**
	 * 处理服务器接口获取的默认搜索项
	 * @param searchData 服务器获取的搜索内容
	 * */
	public void parseSearchData(String searchData){
		//如果此时没有从服务器获取到数据，则用默认搜索	
		if(searchData == null || "".equals(searchData)){
			// On null or empty input, the list, index and views are left as they are, so the views
			// keep their last text; only the flag and the cache file change.
			mWebSearchGuide = 1;
			deleteCacheFile(PHONE_CACHE_BODY + mCacheFileName);
			return;
		}
		
		//每次重新获取数据都要重新置List
		if(mWebSearchDataList != null){
			mWebSearchDataList.clear();
		}else{
			mWebSearchDataList  = new ArrayList<WebSearchDefaultData>();
		}
		
		NLog.i("WebSearchManager", "data is = " + searchData);
		//处理服务器返回的数据
		JSONArray jsonArray = null;
		// Any parse error is swallowed. Entries added before the failure stay, so if the third
		// array element is not an object, two entries remain. A missing "searchParams" leaves the
		// list empty.
		try{
			JSONObject searchJsonData = new JSONObject(searchData);
			jsonArray = searchJsonData.getJSONArray("searchParams");
			int jsonLen = jsonArray.length();
			NLog.i("WebSearchManager", "json array size = " + jsonLen);			
			for(int i = 0; i < jsonLen; i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				WebSearchDefaultData defaultData = new WebSearchDefaultData();
				// Absent or JSON-null fields skip the setter, so the object keeps whatever default
				// that field has.
				if(!jsonObject.isNull("searchType")){
					String type = jsonObject.getString("searchType");
					defaultData.setSearchType(type);					
				}
				if(!jsonObject.isNull("searchTitle")){
					String title = jsonObject.getString("searchTitle");
					defaultData.setSearchTitle(title);
				}
				if(!jsonObject.isNull("searchUrl")){
					String surl = jsonObject.getString("searchUrl");
					defaultData.setSearchUrl(surl);
				}
				mWebSearchDataList.add(defaultData);
			}
		} catch (Exception e) {
			
		}
		
		//是否服务器返回的数据有效（经过JSon处理后）
		if(mWebSearchDataList != null && mWebSearchDataList.size() > 0){
			//有数据则从第一条开始显示
			mWebSearchGuide = 2;			
			// showSearchData uses this count to decide when to wrap back to the first entry.
			mWebSearchDataCount = mWebSearchDataList.size();
			mSearchIndex = -1;
			if(mSearchHandler == null){
				createSearcHandler();
			}
			// Goes through the main-looper Handler so the TextViews are updated on the UI thread
			// even when parsing runs on another thread.
			mSearchHandler.sendEmptyMessage(0);
			
		}else{
			//无数据
			mWebSearchGuide = 1;											//将指引标志置成默认数据
		}
	}
	
	private void createSearcHandler(){
		mSearchHandler = new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				showSearchData();
			}
		};
	}
	
	/**
	 * 用来获取当前搜索指引的Flag
	 * @return 提示哪种具体的索索词
	 * */
	public int getWebSearchGuide(){
		return mWebSearchGuide;
	}
	
	public void showSearchData(){
		if(mWebSearchDataList == null || mWebSearchDataList.size() <= 0){
			return;
		}
		// Wraps around: with 3 entries and index 2, the index is reset to -1, then incremented to
		// 0, so the first entry shows again.
		if(mSearchIndex >= mWebSearchDataCount - 1){
			mSearchIndex = -1;
		}
		
		mSearchIndex = mSearchIndex + 1;
		if(mWebSearchDataList != null && mWebSearchDataList.size() > 0){
			mCurrentData = mWebSearchDataList.get(mSearchIndex);
			String title = mCurrentData.getSearchTitle();
			if(mRecommendSearchTextView != null){
				title = title.trim();
				mRecommendSearchTextView.setText(title);
			}
			if(mListenSearchTextView != null){
				title = title.trim();
				mListenSearchTextView.setText(title);
			}
		}		
	}
	
	/**
	 * Reads the whole cache file into a buffer sized to the file length, decodes it with the
	 * platform default charset and parses it. If the file is missing or the read fails, the list
	 * is set to null, so showSearchData does nothing.
	 */
	public void getSearchDataCache(){
		File explorerFile = new File(PHONE_CACHE_BODY + mCacheFileName);
		if (explorerFile.exists()) {
			try{
				//读出缓冲文件
				byte[] buffer = new byte[(int) explorerFile.length()];
				FileInputStream inputStream = new FileInputStream(explorerFile);
				inputStream.read(buffer);
				inputStream.close();
				explorerFile.setLastModified(System.currentTimeMillis());
							
				String data = new String(buffer);
				parseSearchData(data);	
			} catch (Exception e) {
				e.printStackTrace();
				mWebSearchDataList = null;
			}
		}else{
			mWebSearchDataList = null;
		}
	}
	
	/**
	 * 将从服务器取回的数据写入缓冲文件
	 * @param data String
	 * */
	public void saveData(String data) {
		try {
			byte[] buffer = data.getBytes();
			File cacheFile = new File(PHONE_CACHE_BODY,mCacheFileName);
			//首先检查文件父级目录是否存在，不存在则新建
			if(!cacheFile.getParentFile().exists()){		
				cacheFile.getParentFile().mkdirs();
			}
			
			if (cacheFile.exists()) {
				cacheFile.delete();
			}
			cacheFile.createNewFile();
				
			FileOutputStream fos = new FileOutputStream(cacheFile);
			fos.write(buffer);
			fos.flush();
			fos.close();
			
			cacheFile.setLastModified(System.currentTimeMillis());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 将发现页面获取的关键词TextView保存
	 * @param messageTextView TextView
	 * */
	public void setRecommendSearchText(TextView messageTextView){
		mRecommendSearchTextView = messageTextView;
	}
	
	/**
	 * 将听书页面获取的关键词TextView保存
	 * @param messageTextView TextView
	 * */
	public void setListenSearchText(TextView messageTextView){
		mListenSearchTextView = messageTextView;
	}	
	
	/**
	 * 提供给外界一个获得搜索数据的方法
	 * @return 	WebSearchDefaultData data
	 * */
	public WebSearchDefaultData getCurrentSearchData(){
		return mCurrentData;
	}
	
	//删除缓上次存文件
	public void deleteCacheFile(String cacheName) {
		try{	
			File file = new File(cacheName);
			if (file.exists()) {
				file.delete();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void clearAllCache(){
		deleteCacheFile(PHONE_CACHE_BODY + mCacheFileName);
	}
	
	/**
	 * 清理搜索缓存
	 * */
	public void clear(){
		mRecommendSearchTextView = null;
		mListenSearchTextView = null;
		if(mWebSearchDataList != null){
			mWebSearchDataList.clear();
			mWebSearchDataList = null;
		}
		mInstance = null;
		
		if(mSearchHandler != null){
			// Removes a pending show message so it cannot update the views after the manager is
			// cleared.
			mSearchHandler.removeCallbacksAndMessages(null);
			mSearchHandler = null;
		}
	}
}
