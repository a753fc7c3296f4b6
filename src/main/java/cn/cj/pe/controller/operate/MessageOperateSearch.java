/*
 * Searches a remote folder for a given UID list and downloads the matches that are new.
 * setParameter must be called before execute, because onStarted rejects an empty query.
 * getRemoteMessages asks the remote folder for the listed UIDs, keeps what
 * localFolder.extractNewMessages returns, and sorts it by descending UID. loadMessages then
 * downloads each message through the base loader. The local store's search flag is raised at start
 * and lowered at close, and the listener receives started, query-complete, failed and finished
 * events.
 */
package cn.cj.pe.controller.operate;

import android.text.TextUtils;

import cn.cj.pe.controller.MessagingListener;
import cn.cj.pe.mail.Flag;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;

import ralrivia.mail139.common.utils.DevConfig;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageOperateSearch  extends MessageOperate{

	/**
	 * Points to the same list that getRemoteMessages extracted. If a subclass later replaces
	 * remoteMessages, this still refers to the unfiltered list, and onClose reports it.
	 */
	private List<Message> extraResults;
	private String query;
	private Flag[] requiredFlags;
	private Flag[] forbiddenFlags;
	private List<String> uidsList;
	/***
	 * 查询语句是通过开放参数设置的，必须在execute前调用
	 * @param query
	 * @param requiredFlags
	 * @param forbiddenFlags
	 * @param uidsList
	 */
	public void setParameter( String query, Flag[] requiredFlags, Flag[] forbiddenFlags,List<String> uidsList) {
		this.query=query;
		this.requiredFlags=requiredFlags;
		this.uidsList=uidsList;
		this.forbiddenFlags=forbiddenFlags;
	}
	public MessageOperateSearch(String accountName, String remoteFolderName,String localFolderName,MessagingListener listener){
		super(accountName, remoteFolderName,localFolderName, listener);
	}
	@Override
	protected void onStarted() throws MessagingException {
		// TextUtils.isEmpty is true for both null and "", so both abort execute before any message
		// is fetched.
		if(TextUtils.isEmpty(query)){
			throw new MessagingException("关键字不能为null,调用execute()前先设置参数setParameter()");
		}
		if(localStore!=null){
			localStore.setIsSearchRemoteMessages(true);
		}
		if (listener != null) {
			listener.remoteSearchStarted(mAccount, remoteFolderName);
		}
	}

	@Override
	protected void onFailed(Exception e) {
		if (listener != null) {
			listener.remoteSearchFailed(mAccount,null, e.getMessage());
		}

	}

	@Override
	protected void onClose() {
		if(localStore!=null){
			localStore.setIsSearchRemoteMessages(false);
		}
		  if (listener != null) {
		    // onClose also runs after a failure, so remoteSearchFinished follows
		    // remoteSearchFailed. extraResults is null if the failure came before
		    // getRemoteMessages.
		    listener.remoteSearchFinished(mAccount, remoteFolderName, 0, extraResults);
		  }

	}
	@Override
	protected void getRemoteMessages() throws MessagingException {
		List<Message> results = new ArrayList<Message>();

		Message[] result = remoteFolder.getBillMessages(uidsList, null);
		for (Message message : result) {
			results.add(message);
		}
		LogicLog.i("FSearch_Mail","step 1 本应下载邮件数: "+ results.size());
		if (DevConfig.DEBUG)
			LogUtil.i("Remote Search", "Remote search got " + results.size() + " results");
		LogicLog.i("FSearch_Mail","step 2 查询将要下载的邮件是否已经在本地了");
		// The list returned by extractNewMessages becomes both remoteMessages and extraResults, so
		// later sorting shows in both.
		remoteMessages = localFolder.extractNewMessages(results,remoteFolderName);
		extraResults=remoteMessages;
		LogicLog.i("FSearch_Mail","step 3 end 实际查询到需下载邮件数: "+remoteMessages.size());
		results.clear();

		// And now sort the list descending
		Collections.sort(remoteMessages, new UidReverseComparator());
	}

	@Override
	protected void filterRemoteMessages() throws MessagingException {

		if (listener != null) {
			// Nothing is removed at this step; it only reports how many messages will be loaded.
			listener.remoteSearchServerQueryComplete(mAccount, remoteFolderName, remoteMessages.size());
		}


	}
	@Override
	protected void loadMessages() throws MessagingException{
		loadSearchMessages();

	}

}
