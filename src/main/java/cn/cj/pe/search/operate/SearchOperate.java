/*
 * Runs mail searches for one account and folder in three ways: a CursorLoader over the local
 * message database, a paged web UID search that downloads only mail not yet stored locally, and an
 * IMAP UID SEARCH sent through MessagingController. getSearchOperate caches one instance per
 * SearchType in a static map and refreshes the account, key and folder on each call. Subclasses
 * supply the LocalSearch conditions. The web path keeps paging state in fields between calls, so
 * repeating the same type, key and folder fetches the next page, while any change restarts at page
 * one. clearSearchOperate drops the cached instances and, with them, that state.
 */
package cn.cj.pe.search.operate;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.AppConst;
import cn.cj.pe.AppInfo;
import cn.cj.pe.activity.FolderInfoHolder;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.controller.MessagingListener;
import cn.cj.pe.controller.operate.MessageOperateSearch;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.store.FolderCacheManager;
import cn.cj.pe.mail.store.LocalStore;
import cn.cj.pe.provider.EmailProvider;
import cn.cj.pe.search.LocalSearch;
import cn.cj.pe.search.PageManager;
import cn.cj.pe.search.SearchHttpManager;
import cn.cj.pe.search.SqlQueryBuilder;

import com.melteza.utils.NetworkUtil;

import ralrivia.common.CommonThreadPool;
import ralrivia.contactlib.contacts.engine.ContactManager;
import ralrivia.mail139.common.utils.StringUtil;
import ralrivia.utils.LogicLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/*邮件搜索操作类*/

public abstract class SearchOperate {

	/**本地查询*/
	protected abstract LocalSearch getLocalSearch();
	protected Account mAccount;
	
	/**用户输入的关键字*/
	protected String searchKey;
	/**针对的文件夹*/
	protected FolderInfoHolder searchFolder;
	/**搜索类型*/
	protected SearchType searchType;

	/**前台展示的搜索选项类型*/
	@NonNull
	private static SearchType[] mShowSearchType = new SearchType[]{
			SearchType.SENDER,SearchType.FROM,SearchType.SUBJECT,
			SearchType.ALL,
	};
	/**
	 * Returns the shared static array itself, ordered SENDER, FROM, SUBJECT, ALL. Writing into the
	 * returned array changes what every later caller sees.
	 */
	@NonNull
	public static SearchType[] getShowSearchType(){
		return mShowSearchType;
	}

	/**
	 * Holds one cached instance per SearchType, so the paging fields survive between searches of
	 * the same type.
	 */
	@NonNull
	private static Map<SearchType,SearchOperate> optionsMap =new HashMap<>();

	/**
	 * The entry is removed and then put back, so the subclass instance and its paging fields are
	 * reused while account, key and folder are overwritten on every call. Only the five types in
	 * the switch are ever instantiated. The searchType field is not assigned here.
	 */
	public static SearchOperate getSearchOperate(Account mAccount,@NonNull SearchType searchType,String searchKey,FolderInfoHolder searchFolder){
		SearchOperate searchOperate=optionsMap.remove(searchType);
		if(searchOperate==null){
			switch (searchType){
				case PREVIEW:
					searchOperate=new SearchOperatePreview();break;
				case ALL:
					searchOperate=new SearchOperateAll();break;
				case SENDER:
					searchOperate=new SearchOperateSender();break;
				case FROM:
					searchOperate=new SearchOperateFrom();break;
				case SUBJECT:
					searchOperate=new SearchOperateSubject();break;
			}
		}
		searchOperate.setAccount(mAccount);
		searchOperate.setSearchKey(searchKey);
		searchOperate.setSearchFolder(searchFolder);
		optionsMap.put(searchType,searchOperate);
		return searchOperate;
	}

	/**本地查询*/
	@NonNull
	public CursorLoader getCursorLoader(@NonNull Context context,String[] view_projection) {
		LocalSearch localSearch=getLocalSearch();

		// Content URI scoped to this account's message table, built from the account's UUID.
		final Uri uri = EmailProvider.getAuthUri("account/"+mAccount.getUuid()+"/messages");//查询本地指定账户邮件数据库
		StringBuilder query = new StringBuilder();
		List<String> queryArgs = new ArrayList<String>();
		// The selection text and its argument list are built together from the subclass's
		// conditions, so they stay in matching order.
		SqlQueryBuilder.buildWhereClause(mAccount, localSearch.getConditions(), query, queryArgs);
		String selection = query.toString();
		String[] selectionArgs = queryArgs.toArray(new String[] {});

        // Sorted newest internal_date first, with id descending breaking ties between mails of the
        // same date.
        final CursorLoader cursorLoader = new CursorLoader(context, uri,
                view_projection, selection, selectionArgs,
                "internal_date DESC, id DESC");
        return cursorLoader;
	}

	/**
	 * Paging state shared by successive onSearchRemoteMessage calls and by the pool thread each
	 * one starts. start is the next 1-based web offset, and current_page is the page of uidList to
	 * load. isLoadFinish true means the next run fetches a fresh UID batch.
	 */
	boolean isLoadFinish=true;
	private SearchType lastSearchType;
	private String lastsearchKey="";
	private String lastFolderName="";
	private int start=1;
	private int current_page=0;
	private PageManager pageManager;
	private List<String> uidList;

	@NonNull
	private String encodeString(@NonNull String str) {
		// Backslashes are doubled before quotes are escaped; in the other order, the backslash
		// added before each quote would itself be doubled. Example: a"b\c becomes "a\"b\\c".
		str = str.replace("\\", "\\\\");
		str = str.replace("\"", "\\\"");
		return "\"" + str + "\"";
	}

	/**
	 * 搜索云端邮件
	 * */
	public void onSearchRemoteMessage(final MessagingListener mListener) {
		// Same type, key and folder as the previous call continues paging by moving on one page.
		// Any change resets the page and offset to 1 and forces a fresh web fetch.
		if(lastSearchType == searchType && lastsearchKey.equals(searchKey)&&searchFolder.name.equals(lastFolderName)){
			current_page++;
		}else{
			current_page=1;
			start=1;
			isLoadFinish=true;
		}

		// Type and folder are remembered even when the key is empty and the method returns below;
		// the key is remembered only when it is non-empty.
		lastSearchType=searchType;
		lastFolderName=searchFolder.name;

        if(TextUtils.isEmpty(searchKey)  )return;
		lastsearchKey=searchKey;

		// PREVIEW searches, and every search while offline, stop here without starting a web
		// request.
		if(searchType== SearchType.PREVIEW)return;

        if (!NetworkUtil.isNetworkAvailable(AppInfo.getApp())) return;
        CommonThreadPool.getInstance().submit(new Runnable() {
	        @Override
	        public void run() {
	        	String chinese_word="";
	        	// Contact addresses that match the key are each appended with a leading semicolon,
	        	// so two addresses a and b give ";a;b", which is sent alongside the key.
	        	List<String> addresses=ContactManager.searchEmailByName(searchKey);
	        	if(addresses.size()>0){
	        		for(int y=0;y<addresses.size();y++){
	        			chinese_word+=";"+addresses.get(y);
	        		}
	        	}
	        	// Fetches UID batches from start onward, and start grows by each batch size: 1
	        	// becomes 21 after a 20-UID batch. Batches whose mail is all stored locally are
	        	// skipped. The loop stops on an empty batch or on a batch with any mail missing
	        	// locally.
	        	if(isLoadFinish){
	        		current_page=1;
	        		long fId= FolderCacheManager.FolderNameIdCache.getFolderId(mAccount,searchFolder.name);
		        	LogicLog.i("FSearch_Mail", "搜索文件夹 folderName=" + searchFolder.name + " , fid=" + fId);
	        		while(true){//跳过邮件已全部在本地的UID批次
	        			uidList= SearchHttpManager.getInstance().searchFromWeb(mAccount, fId, start, searchKey, chinese_word, searchType);
	        			if(uidList.size()>0){
	        				start+=uidList.size();
	        				LogicLog.i("FSearch_Mail","下一次查询web端UID开始位置"+start);
	        			}
	        			if(!isExitLocal(uidList)){
							break;
	        			}
	        		}
	        		
	        		
	        	}

	        	List<String> currentPageList = null;
	        	// Pages through uidList. isLoadFinish records whether pages remain after this one,
	        	// and a page whose mail is all local is skipped by advancing current_page. With an
	        	// empty uidList, currentPageList stays null and is passed on as null.
	        	while(true){
	        		if(uidList.size()==0){
	        			LogicLog.i("FSearch_Mail","web端没有返回数据了");
	        			break;
	        		}
	        		pageManager = new PageManager(uidList, AppConst.DEFAULT_VISIBLE_LIMIT,current_page);
		        	LogicLog.i("FSearch_Mail", "当前页数"+current_page);
	        		if(!pageManager.isHasNextPage()){
	        			isLoadFinish=true;
	        			LogicLog.i("FSearch_Mail","已下载完本次查询到的所有邮件 ");
	        		}else {
	        			isLoadFinish=false;
	        			LogicLog.i("FSearch_Mail","还要继续下载...isLoadFinish="+isLoadFinish);
	        		}
		        	currentPageList = pageManager.getCurrentPageList(current_page);
	        		if(isExitLocal(currentPageList)){
	        			current_page++;
	        			LogicLog.i("FSearch_Mail", "继续分页下载...current_page=" + current_page);
	        		}else{
	        			break;
	        		}
	        	}

	        	// Downloads the chosen page's UIDs into the search folder, and
	        	// MessageOperateSearch reports to mListener. A MessagingException here is only
	        	// printed.
	        	try {
					MessageOperateSearch messageOperateSearch;
					messageOperateSearch = new MessageOperateSearch(mAccount.getUuid(), searchFolder.name,
							searchFolder.name, mListener);
					messageOperateSearch.setParameter(searchKey, null, null, currentPageList);
					messageOperateSearch.execute();
				} catch (MessagingException e) {
					e.printStackTrace();
				}
            }
        });
	}

	/**
	 * True only when every UID in the list is already downloaded in the local folder. Empty input
	 * and a MessagingException both give false, which callers treat as needing a download.
	 */
	private boolean isExitLocal(List<String> uidList) {
		if (uidList==null || uidList.isEmpty()) {
			return false;
		}
		try{
			String str = "-";
			if (uidList != null) {
				str = StringUtil.toSqlParam(uidList.toArray(new String[] {}));
			}
        	LogicLog.i("FSearch_Mail", "step 1 传入判断是否需要下载的UID数: "+ uidList.size() + ", data:" + str);
        	LocalStore.LocalFolder localFolder = mAccount.getLocalStore().getFolder(searchFolder.name);
			localFolder.open(0);
			List<String> downLoadMessageUid = localFolder.getIsDownLoadMessageUid(uidList, localFolder.getName());
			String str_local = StringUtil.toSqlParam(downLoadMessageUid.toArray(new String[] {}));
        	LogicLog.i("FSearch_Mail", "step 2 本地已下载的UID数:"+ downLoadMessageUid.size()+ " , data: " + str_local);
			if(equalList(uidList, downLoadMessageUid)){
				LogicLog.i("FSearch_Mail", "step 3 这些UID的邮件已经在本地了");
				return true;
			}
		}catch(MessagingException e){
			e.printStackTrace();
		}
    	LogicLog.i("FSearch_Mail", "执行下载邮件..");
		return false;
	}

	/**
	 * Compares sizes and then checks containment in one direction only, so duplicates can make
	 * different lists match: [a, a] against [a, b] returns true. A null or empty list on either
	 * side returns false.
	 */
	private boolean equalList(List<String> webList,List<String> locaList){
		if (webList == null || locaList ==null) {
			return false;
		}else if(webList.size()==0 || locaList.size()==0){
			return false;
		}
		if(webList.size()!=locaList.size()){
			return false;
		}
		for(String s:webList){
			if(!locaList.contains(s)){
				return false;
			}
		}
		return true;
	}

	/**
	 * 搜索云端邮件
	 * */
	public Future<?> onSearchRemoteMessages(boolean useimap_EncodeString,final MessagingListener mListener){
		//远程搜索限制
        if(TextUtils.isEmpty(searchKey)  )return null;
        // ALL, PREVIEW, an empty key and an offline device never reach IMAP; in those cases the
        // caller gets null instead of a Future.
        if(searchType==SearchType.ALL||searchType==SearchType.PREVIEW)return null;
        if (!NetworkUtil.isNetworkAvailable(AppInfo.getApp())) return null;
        String searchStr=null;

    	final String password = encodeString(searchKey);
    	StringBuilder searchStrBuffer=new StringBuilder("UID SEARCH CHARSET UTF-8 ");
    	// SENDER maps to the IMAP FROM key and FROM maps to TO. For example, SUBJECT with key ab
    	// builds UID SEARCH CHARSET UTF-8 SUBJECT "ab".
    	switch (searchType) {
			case SENDER:
				searchStrBuffer.append("FROM ");
				searchStrBuffer.append(password);
				break;
			case FROM:
				searchStrBuffer.append("TO ");
				searchStrBuffer.append(password);
				break;
			case SUBJECT:
				searchStrBuffer.append("SUBJECT ");
				searchStrBuffer.append(password);
				break;
		}
		searchStr=searchStrBuffer.toString();
    	MessagingController controller=MessagingController.getInstance(AppInfo.getApp());
        // The flag only picks which controller method sends the same command string; the Future
        // either one returns goes back to the caller.
        return useimap_EncodeString
                ? controller.searchRemoteMessagesRepair(mAccount.getUuid(),searchFolder.name,searchStr,null,null,mListener)
                : controller.searchRemoteMessages(mAccount.getUuid(),searchFolder.name,searchStr,null,null,mListener);
    }

    public void setAccount(Account account){
		mAccount=account;
    }

	public Account getAccount() {
		return mAccount;
	}

	public void setSearchKey(String key){
		this.searchKey=key;
	}

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchFolder(FolderInfoHolder searchFolder) {this.searchFolder=searchFolder; }

	public FolderInfoHolder getSearchFolder() {
    return this.searchFolder;
	}

	public SearchType getSearchType() {
		return searchType;
	}

	/**
	 * Clearing forces the next getSearchOperate call to build fresh instances with reset paging
	 * state.
	 */
	public static void clearSearchOperate() {
		if(optionsMap!=null){
			optionsMap.clear();
		}
	}
}
