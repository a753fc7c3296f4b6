/*
 * Holds one message-list row as plain fields read from a Cursor, together with the ad data and the
 * bill and enterprise status derived for it. readData either builds a model or refills an existing
 * one through setData. setData reads each listed column by name with the tolerant getCursor*Value
 * helpers, takes the ad fields when the cursor is an AdCursor, and then runs actionSendId to
 * classify the sender id. The list adapter passes each row view's existing model back in, so one
 * object is overwritten on every bind.
 */
package cn.cj.pe.view.messagelistitem;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.enterprise.EnterpriseManager;
import cn.cj.pe.enterprise.modle.ServiceNumber;
import cn.cj.pe.fragment.MessageListDataManager;
import cn.cj.pe.function.smartemail.SmartEmailLoader;

import com.melteza.utils.MessageUtil;

import ralrivia.common.MessageListAd;
import ralrivia.utils.LogicLog;

import java.text.MessageFormat;

public class MessageDataModel {
	
	/**
	 * The cursor last passed to setData, kept as a reference rather than a snapshot, so its
	 * position may no longer match the row the fields below came from.
	 */
	private Cursor cursor;
	
	private String fromList;        //发件人
	private String uid;             //邮件唯一id
	private String folder;          //文件夹
	private int attachmentCount;    //附件数量
	private long id;
	private String preview;
	/**
	 * Raw value of the flagged column; -1 when the column is missing.
	 */
	private int flag;
	private String toList;
	private String ccList;
	private String subject;
	/**
	 * True only when the read column is exactly 1; a missing column reads as -1 and so counts as
	 * unread.
	 */
	private boolean isRead;
	private long emailTime; //用户显示邮件日期
	private int grandId;
	private String message_id;
	private String sendId;
	private ServiceNumber    serviceNumber;
	private boolean isServiceNumberEmail;
	private boolean isBillEmail;
	
	private MessageListAd messageListAd;
	private int adCount;
	
	private boolean isCheckBoxVisibie;
	private long uniqueId;
	
	public MessageDataModel(Account account, @NonNull Cursor cursor) {
		setData(account, cursor);
	}
	
	/**
	 * The column names below must match the cursor's columns; a missing column gives "" for
	 * strings and -1 for numbers instead of an exception.
	 */
	protected void setData(@NonNull Account account, @NonNull Cursor cursor){
		setCursor(cursor);
		if (cursor instanceof MessageListDataManager.AdCursor) {
			uniqueId = ((MessageListDataManager.AdCursor) cursor).getUniqueId();
		}
		setFromList(getCursorStringValue(cursor, "sender_list"));
		setUid(getCursorStringValue(cursor, "uid"));
		setFolder(getCursorStringValue(cursor, "name"));
		setAttachmentCount(getCursorIntValue(cursor, "rel_attachment_count"));
		setId(getCursorLongValue(cursor, "id"));
		setPreview(getCursorStringValue(cursor, "preview"));
		setFlag(getCursorIntValue(cursor, "flagged"));
		setToList(getCursorStringValue(cursor, "to_list"));
		setCcList(ccList = getCursorStringValue(cursor, "cc_list"));
		setSubject(subject = getCursorStringValue(cursor, "subject"));
		setRead(getCursorIntValue(cursor, "read") == 1);
		setEmailTime(getCursorLongValue(cursor, "internal_date"));
		setGrandId(getCursorIntValue(cursor, "grand"));
		setMessageId(getCursorStringValue(cursor, "message_id"));
		setSendId(getCursorStringValue(cursor, "sendId"));
		
		// uniqueId, the ad and the ad count are only assigned from an AdCursor; a plain message
		// cursor does not touch them.
		if (cursor instanceof MessageListDataManager.AdCursor) {
			MessageListDataManager.AdCursor adCursor = (MessageListDataManager.AdCursor) cursor;
			setMessageListAd(adCursor.getMessageListAd());
			setAdCount(adCursor.getAdCount());
		}
		
		// Must run after setSendId and setUid, because it classifies the row from those two
		// fields.
		actionSendId(account);
	}
	
	private void actionSendId(@NonNull final Account account) {
		// The three derived fields are cleared first so a reused model never carries bill or
		// enterprise status over from its previous row; an empty sendId, including a missing
		// column that reads as "", ends with all three cleared.
		setServiceNumberEmail(false);
		setServiceNumber(null);
		setBillEmail(false);
		
		String sendIdStr = getSendId();
		if (!TextUtils.isEmpty(sendIdStr)) {
			boolean isLoadSmartData = false;
			
			//账单关联
			if (MessageUtil.isBillRange(sendIdStr)) {
				// Bill status is set only once the "KEY_INVOICE" data is loaded. Until then the
				// flag stays cleared and a smart data load is requested.
				if (SmartEmailLoader.getInstance().isLoaded("KEY_INVOICE")) {
					setBillEmail(MessageUtil.isBillMessage(sendIdStr));
					
				} else {
					isLoadSmartData = true;
				}
			}
			
			//企业邮箱关联
			if (SmartEmailLoader.getInstance().isLoaded("KEY_ENTERPRISE")) {
				// Enterprise status is checked for every non-empty sendId, not only bill-range
				// ones; the service number is looked up by sendId, while the enterprise flag is
				// decided from uid.
				final ServiceNumber number = EnterpriseManager.getInstance().getServiceNumberBySendId(sendIdStr);
				boolean isServiceNumberEmail = MessageUtil.isEnterpriseMessage(account, uid);
				
				setServiceNumberEmail(isServiceNumberEmail);
				setServiceNumber(number);
				
			} else {
				isLoadSmartData = true;
			}
			
			// Either category whose data isn't loaded yet leads to a single request here; e.g. a
			// bill-range sendId with invoices loaded but enterprise data missing still makes one
			// setUseSmartData call.
			if (isLoadSmartData){
				SmartEmailLoader.getInstance().setUseSmartData();
			}
		}
	}
	
	/**
	 * When itemData is given, that same object is refilled and returned. The checkbox flag is
	 * applied after the cursor read, so it always reflects isShow and never anything from the
	 * cursor.
	 */
	public static MessageDataModel readData(Account account, MessageDataModel itemData, @NonNull Cursor cursor, boolean isShow){
		if (itemData == null) {
			itemData = new MessageDataModel(account, cursor);
		}else {
			itemData.setData(account, cursor);
		}
		
		itemData.setCheckBoxVisibie(isShow);
		return itemData;
	}
	
	public void setCursor(Cursor cursor) {
		this.cursor = cursor;
	}
	
	public Cursor getCursor() {
		return cursor;
	}
	
	public void setFromList(String fromList) {
		this.fromList = fromList;
	}
	
	public String getFromList() {
		return fromList;
	}
	
	public void setUid(String uid) {
		this.uid = uid;
	}
	
	public String getUid() {
		return uid;
	}
	
	public void setFolder(String folder) {
		this.folder = folder;
	}
	
	public String getFolder() {
		return folder;
	}
	
	public void setAttachmentCount(int attachmentCount) {
		this.attachmentCount = attachmentCount;
	}
	
	public int getAttachmentCount() {
		return attachmentCount;
	}
	
	public void setId(long id) {
		this.id = id;
	}
	
	public long getId() {
		return id;
	}
	
	public void setPreview(String preview) {
		this.preview = preview;
	}
	
	public String getPreview() {
		return preview;
	}
	
	public void setFlag(int flag) {
		this.flag = flag;
	}
	
	public int getFlag() {
		return flag;
	}
	
	public void setToList(String toList) {
		this.toList = toList;
	}
	
	public String getToList() {
		return toList;
	}
	
	public void setCcList(String ccList) {
		this.ccList = ccList;
	}
	
	public String getCcList() {
		return ccList;
	}
	
	public void setSubject(String subject) {
		this.subject = subject;
	}
	
	public String getSubject() {
		return subject;
	}
	
	public void setRead(boolean read) {
		isRead = read;
	}
	
	public boolean isRead() {
		return isRead;
	}
	
	public void setEmailTime(long emailTime) {
		this.emailTime = emailTime;
	}
	
	public long getEmailTime() {
		return emailTime;
	}
	
	public void setGrandId(int grandId) {
		this.grandId = grandId;
	}
	
	public int getGrandId() {
		return grandId;
	}
	
	public void setMessageListAd(MessageListAd messageListAd) {
		this.messageListAd = messageListAd;
	}
	
	public MessageListAd getMessageListAd() {
		return messageListAd;
	}
	
	public void setAdCount(int adCount) {
		this.adCount = adCount;
	}
	
	public int getAdCount() {
		return adCount;
	}
	
	public void setCheckBoxVisibie(boolean checkBoxVisibie) {
		isCheckBoxVisibie = checkBoxVisibie;
	}
	
	public boolean isCheckBoxVisibie() {
		return isCheckBoxVisibie;
	}
	
	public String getMessageId() {
		return message_id;
	}
	
	public void setMessageId(String message_id) {
		this.message_id = message_id;
	}
	
	public String getSendId() {
		return sendId;
	}
	
	public void setSendId(String sendId) {
		this.sendId = sendId;
	}
	
	/**
	 * A cursor that is closed, has no rows or has no columns is only logged and yields "".
	 * Otherwise a column the cursor lacks (getColumnIndex returns -1) also yields "". The value
	 * comes from the cursor's current row, so the caller must have positioned it.
	 */
	public static String getCursorStringValue(@NonNull Cursor mCursor, String columnName) {
		
		if (mCursor.isClosed() || mCursor.getCount() == 0 || mCursor.getColumnCount() == 0) {
			LogicLog.i("ItemDataModel", MessageFormat.format("getCursorStringValue 数据异常, isClose:{0},count:{1},column:{2}", mCursor.isClosed(), mCursor.getCount(), mCursor.getColumnNames()));

		} else if(mCursor != null){
			int column_index = 0;
			column_index = mCursor.getColumnIndex(columnName);
			if (column_index >= 0 && column_index < mCursor.getColumnCount()) {
				return mCursor.getString(column_index);
			}
		}
		return "";
	}
	
	/**
	 * Same checks as getCursorStringValue with -1 as the fallback, so a stored -1 can't be told
	 * apart from a missing value; e.g. asking for "grand" on a cursor without that column returns
	 * -1.
	 */
	public static int getCursorIntValue(@NonNull Cursor mCursor, String columnName) {
		
		if (mCursor.isClosed() || mCursor.getCount() == 0 || mCursor.getColumnCount() == 0) {
			LogicLog.i("ItemDataModel", MessageFormat.format("getCursorIntValue 数据异常, isClose:{0},count:{1},column:{2}", mCursor.isClosed(), mCursor.getCount(), mCursor.getColumnNames()));

		} else if(mCursor != null){
			int column_index = 0;
			column_index = mCursor.getColumnIndex(columnName);
			if (column_index >= 0 && column_index < mCursor.getColumnCount()) {
				return mCursor.getInt(column_index);
			}
		}
		return -1;
	}
	
	/**
	 * Same rules as getCursorIntValue but returns a long; setEmailTime receives -1 when
	 * internal_date is absent.
	 */
	public static long getCursorLongValue(@NonNull Cursor mCursor, String columnName) {
		
		if (mCursor.isClosed() || mCursor.getCount() == 0 || mCursor.getColumnCount() == 0) {
			LogicLog.i("ItemDataModel", MessageFormat.format("getCursorLongValue 数据异常, isClose:{0},count:{1},column:{2}", mCursor.isClosed(), mCursor.getCount(), mCursor.getColumnNames()));
			
		} else if(mCursor != null){
			int column_index = 0;
			column_index = mCursor.getColumnIndex(columnName);
			if (column_index >= 0 && column_index < mCursor.getColumnCount()) {
				return mCursor.getLong(column_index);
			}
		}
		return -1;
	}
	
	public ServiceNumber getServiceNumber() {
		return serviceNumber;
	}
	
	public void setServiceNumber(ServiceNumber serviceNumber) {
		this.serviceNumber = serviceNumber;
	}
	
	public void setServiceNumberEmail(boolean serviceNumberEmail) {
		isServiceNumberEmail = serviceNumberEmail;
	}
	
	public boolean isServiceNumberEmail() {
		return isServiceNumberEmail;
	}
	
	public boolean isBillEmail() {
		return isBillEmail;
	}
	
	public void setBillEmail(boolean billEmail) {
		isBillEmail = billEmail;
	}
	
	public long getUniqueId() {
		return uniqueId;
	}
}
