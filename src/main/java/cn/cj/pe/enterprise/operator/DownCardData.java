/*
 * Queue task that asks EnterpriseManager to download card data for one message of an account,
 * trying again once when the call returns null. Its id joins the account uuid and IMAP id with
 * "||", which parseImapId splits apart again. The nested comparator puts tasks for a chosen send
 * id first and orders the rest by order number.
 */
package cn.cj.pe.enterprise.operator;

import cn.cj.pe.enterprise.EnterpriseManager;

import ralrivia.queue.AbstractTask;
import ralrivia.queue.ITask;

import java.util.Comparator;

public class DownCardData extends AbstractTask{
	
	private String mSid;
	private String mAccountUuid;
	private String mImapId;
	private String mSendId = "";
	
	private static final short RETRY_COUNT = 1;
	
	public DownCardData(String mAccountUuid,String mSid, String imapId, String mSendId,long order) {
		this.mSid = mSid;
		this.mImapId = imapId;
		this.mSendId = mSendId==null?"":mSendId;
		this.mAccountUuid = mAccountUuid;
		// parseImapId splits on this "||" and takes index 1, so "downloadcard_a1||42" gives "42".
		setId("downloadcard_" + this.mAccountUuid + "||" + this.mImapId);
		setOrderNumber(order);
	}
	
	public String getSendId() {
		return mSendId;
	}

	@Override
	public void run() {
		// With RETRY_COUNT 1 the loop runs for i = 0 and i = 1, so there are at most two attempts,
		// and a non-null result ends it early.
		int i = 0;
		while(i <= RETRY_COUNT){
			i++;
			if(EnterpriseManager.getInstance().downLoadCardData(mAccountUuid, mSid, mImapId,mSendId) != null){
				return;
			}
		}
	}
	
	/**
	 * 获取ID
	 * @param id
	 * @return
	 */
	public static String parseImapId(String id){
		return id.split("\\|\\|")[1];
	}
	
	
	public static class DownloadCardComparator implements Comparator<ITask>{

		private int mSortValue;
		
		private String mSendId;

		public DownloadCardComparator(String sendId,boolean type){
			this.mSortValue = type?1:-1;
			this.mSendId = sendId;
		}
		
		@Override
		public int compare(ITask lhs, ITask rhs) {

			// A task that is not a DownCardData counts as having an empty send id.
			String cardDataLhsSendId = "";
			String cardDataRhsSendId = "";
			
			if(lhs instanceof DownCardData){
				cardDataLhsSendId = ((DownCardData)lhs).getSendId();
			}
			
			if(rhs instanceof DownCardData){
				cardDataRhsSendId = ((DownCardData)rhs).getSendId();
			}
			
			// When neither task has the chosen send id, or both have the same one, they are
			// ordered by number, with the order reversed when type was false; otherwise the task
			// that matches the chosen send id sorts first.
			if(!cardDataLhsSendId.equals(mSendId) && !cardDataRhsSendId.equals(mSendId)){
				return compare(lhs.getOrderNumber(), rhs.getOrderNumber()) * mSortValue;
			}else if(cardDataLhsSendId.equals(cardDataRhsSendId)){
				return compare(lhs.getOrderNumber(), rhs.getOrderNumber()) * mSortValue;
			}else{
				return cardDataLhsSendId.equals(mSendId) ? -1 : 1;
			}
		}
		
		private int compare(long lhs, long rhs){
			long temp = lhs - rhs;
			return temp == 0 ? 0 : (temp < 0 ? -1 : 1);
		}

	}
	

}
