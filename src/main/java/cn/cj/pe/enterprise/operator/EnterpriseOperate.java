/*
 * Base for enterprise operations that read message summaries from the account's local INBOX.
 * Callers pass either a service number, whose comma-separated senders become address terms, or a
 * set of uids. Both paths build an " AND (... or ...)" clause, ask the INBOX folder for a cursor
 * over getProjection's columns, and turn each row into a MessageCardDetail through getValues.
 * Errors are printed and give an empty list, and the cursor is handed to Utility.closeQuietly in
 * every case.
 */
package cn.cj.pe.enterprise.operator;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.attachment.CommonAuthHttp;
import cn.cj.pe.enterprise.EnterpriseManager;
import cn.cj.pe.enterprise.modle.MessageCardDetail;
import cn.cj.pe.enterprise.modle.ServiceNumber;
import cn.cj.pe.helper.Utility;
import cn.cj.pe.mail.store.LocalStore;

import com.melteza.account.util.AccountManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class EnterpriseOperate {

	protected Context mContext;

	public EnterpriseOperate(Context context){
		this.mContext = context;
	}

	/**
	 * Logs in with the account's stored password and returns the session id that CommonAuthHttp
	 * then holds; failure gives an empty string, not null.
	 */
	protected String login (Account account){
		String mPwd = AccountManager.getInstance().getAccountPassword(mContext, account);
		if (CommonAuthHttp.getInstantance().login(account, mPwd))
			return CommonAuthHttp.getInstantance().getmSid();
		else
			return "";
	}
	/**
	 * 获取邮件ID
	 */
	@NonNull
	public List<String> getMessageUids(@NonNull Account account , ServiceNumber serviceNumber){
		return EnterpriseManager.getInstance().getImapIds(account,serviceNumber.getSendId(),true);
	}

	/**
	 * 根据发送地址获取数据
	 * @return 当前卡片信息详情ListBean
	 */
	@NonNull
	public List<MessageCardDetail> getMessageCardDetails(@NonNull Account account ,@NonNull ServiceNumber serviceNumber){
		// A null service number or an empty senders string returns an empty list without a query;
		// otherwise "a@x,b@y" becomes two address terms.
		if(serviceNumber == null || TextUtils.isEmpty(serviceNumber.getSenders()))
			return new ArrayList<>();
		else
			return getMessageDetails(account,serviceNumber.getSenders().split(","));
	}

	@NonNull
	public List<MessageCardDetail> getMessageDetailsByUids(Account account,String... uids){
		List<MessageCardDetail> jsonArrays = new ArrayList<>();
		Cursor cursor = null;
		try {
			String[] projection = getProjection();
			String sqlWhere;
			StringBuilder  sb = new StringBuilder();
			// Builds one OR group in parentheses, so uids "7" and "9" give " AND ( uid = '7' or
			// uid = '9')"; with no uids the clause is an empty string.
			for(int i=0; i<uids.length; i++){
				if(i==0){
					sb.append(" AND (");
				}else{
					sb.append(" or ");
				}
				sb.append(" uid = '");
				// escape quotes so the value stays inside the SQL literal
				sb.append(String.valueOf(uids[i]).replace("'", "''"));
				sb.append("'");
				if(i==uids.length-1){
					sb.append(")");
				}
			}
			sqlWhere = sb.toString();
			LocalStore.LocalFolder localFolder = account.getLocalStore().getFolder("INBOX");
			cursor = localFolder.getMessagesCursor(projection,sqlWhere,null,null);
			jsonArrays = getValues(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			Utility.closeQuietly(cursor);
		}
		return jsonArrays;
	}

	/**
	 * Looks up each column by name, so every name read here must be in getProjection; a null
	 * cursor gives an empty list.
	 */
	private List<MessageCardDetail> getValues(Cursor cursor) throws Exception{
		List<MessageCardDetail> list = new ArrayList<>();

		if (cursor == null)
			return list;
		String uid, subject;
		long folder_id, date,internal_date;
		boolean read = true,flag = false;
		String senders;
		while (cursor.moveToNext()){
			uid = cursor.getString(cursor.getColumnIndex("uid"));
			subject = cursor.getString(cursor.getColumnIndex("subject"));
			folder_id = cursor.getLong(cursor.getColumnIndex("folder_id"));
			// A stored 1 maps to true, and any other value, including 0, maps to false.
			read = cursor.getInt(cursor.getColumnIndex("read"))==1;
			flag = cursor.getInt(cursor.getColumnIndex("flagged"))==1;
			date = cursor.getLong(cursor.getColumnIndex("internal_date"));
			internal_date = cursor.getLong(cursor.getColumnIndex("internal_date"));
			senders = cursor.getString(cursor.getColumnIndex("sender_list"));
			MessageCardDetail messageCardDetail = new MessageCardDetail();
			messageCardDetail.setUid(uid);
			messageCardDetail.setSubject(subject);
			messageCardDetail.setFolderId(folder_id);
			messageCardDetail.setRead(read);
			messageCardDetail.setFlag(flag);
			messageCardDetail.setDate(date);
			messageCardDetail.setInternal_date(internal_date);
			messageCardDetail.setSenders(senders);
			list.add(messageCardDetail);
		}
		return list;
	}
	/**
	 * 根据发送地址获取数据
	 * @return 当前卡片信息详情ListBean
	 */
	@NonNull
	private List<MessageCardDetail> getMessageDetails(Account account,String... addresss){
		List<MessageCardDetail> jsonArrays = new ArrayList<>();
		Cursor cursor = null;
		try {
			String[] projection = getProjection();
			String sqlWhere;
			StringBuilder  sb = new StringBuilder();
			// Same clause shape as for uids, but on the address column, for example " AND (address
			// = 'a@x' or address = 'b@y')".
			for(int i = 0; i<addresss.length;i++){
				if(i == 0){
					sb.append(" AND (");
				}else{
					sb.append(" or ");
				}
				sb.append("address = '");
				// escape quotes so the value stays inside the SQL literal
				sb.append(String.valueOf(addresss[i]).replace("'", "''"));
				sb.append("'");
				if(i == addresss.length -1){
					sb.append(")");
				}
			}
			sqlWhere = sb.toString();
			LocalStore.LocalFolder localFolder = account.getLocalStore().getFolder("INBOX");
			// A null folder leaves the cursor null, and getValues turns that into an empty list.
			if(localFolder !=null)
				cursor = localFolder.getMessagesCursor(projection,sqlWhere,null,null);
			jsonArrays = getValues(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			Utility.closeQuietly(cursor);
		}
		return jsonArrays;
	}
	private static String[] getProjection() {
        return new String[] {
                "uid","subject",
				"folder_id","read",
            "flagged","date", "internal_date","sender_list"
        };
    }
	/**
	 * Takes the text from the first "{'code':" to the last "}" and turns single quotes into double
	 * quotes so JSONObject can parse it. It returns the "var" object only when code is "S_OK"; a
	 * missing marker or a parse error gives null.
	 */
	private static JSONObject checkOkReturnObject(String result) {
		JSONObject object = null;
		try{
			int start = result.indexOf("{'code':");
			int end = result.lastIndexOf("}");
			String jsonStr = result.substring(start, end + 1);
			jsonStr = jsonStr.replace("'", "\"");
			object = new JSONObject(jsonStr);
			if (!"S_OK".equals(object.opt("code")))
				return null;
			else
				object = object.optJSONObject("var");
		}catch(Exception e){
			return null;
		}
		return object;
	}
	
}
