/*
 * Reads and writes app data through greenDAO sessions: a version lookup on the SysConf table, a
 * SQL script runner, and message and message-type queries on the local database. The script text
 * is split into statements and run in one transaction. The public runner ends that transaction in
 * its finally block, so a failure rolls everything back. The message center pairs each MsgType
 * with an unread count from raw SQL on t_message and its newest Message from a greenDAO query.
 * Status updates and push inserts lock the shared MessageDao instance, so those paths run one at a
 * time.
 */
package com.valvalio.ech.woxin.utils;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.valvalio.ech.woxin.db.DBController;
import com.valvalio.ech.woxin.db.dao.SysConf;
import com.valvalio.ech.woxin.db.dao.SysConfDao;
import com.valvalio.ech.woxin.db.dao.localdb.LocalDBController;
import com.valvalio.ech.woxin.db.dao.localdb.Message;
import com.valvalio.ech.woxin.db.dao.localdb.MessageDao;
import com.valvalio.ech.woxin.db.dao.localdb.MsgType;
import com.valvalio.ech.woxin.db.dao.localdb.MsgTypeDao;
import com.valvalio.ech.woxin.model.UiMsgTypeModel;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({ "unused", "unchecked", "static-access" })
public class DbLogic {

	// Platform value that marks the SysConf row holding the version; it is compared as a string.
	private static final String VERSION_FILED_VALUE = "1";

	// Returns the version of the first SysConf row whose platform is "1" in the session chosen by
	// index, or null when there is no such row. Each qs.list() call runs the query again.
	public static String getVersionValueFromeDbTable(String index) {
		Query qs = DBController.getDaoSession(index).getSysConfDao().queryBuilder()
				.where(SysConfDao.Properties.Platform.eq(VERSION_FILED_VALUE))
				.limit(1).build();

		if (qs != null && qs.list() != null && qs.list().size() == 1) {
			SysConf conf = (SysConf) qs.list().get(0);
			return conf.getVersion().toString();
		}

		return null;
	}

	// Runs all ';'-separated statements inside a transaction; the caller ends the transaction.
	private synchronized static void executeSQL(SQLiteDatabase db,
			InputStreamReader reader) throws IOException {
		BufferedReader buffreader = new BufferedReader(reader);
		String line = "", allSQL = "";

		// Lines are joined with a line break and empty lines are dropped, so a statement may wrap
		// across lines and a "--" comment ends at the end of its line.
		while ((line = buffreader.readLine()) != null) {
			if (!TextUtils.isEmpty(line))
				allSQL += line + "\n";
		}

		// Splitting happens on every ';', so the script may not hold ';' inside a literal. A blank
		// piece after the last ';' is skipped below.
		String[] allSQLArray = allSQL.split(";");

		// The transaction starts only after the whole file has been read, so a read error leaves
		// no statement run.
		db.beginTransaction();

		if (allSQLArray != null && allSQLArray.length > 0) {
			for (int i = 0; i < allSQLArray.length; i++) {
				if (!TextUtils.isEmpty(allSQLArray[i].trim()))
					db.execSQL(allSQLArray[i]);
			}
		}

		// Success is marked only when every statement has run. An execSQL exception skips this
		// line, and the caller's endTransaction then rolls all statements back.
		db.setTransactionSuccessful();
	}

	// Runs the UTF-8 SQL script at fileName against the default session's database. Returns 0 when
	// every statement ran and -1 when the file is missing or reading or SQL failed; those failures
	// are swallowed, not rethrown.
	public synchronized static int exectueSQLScript(String fileName) {
		File file = null;
		InputStreamReader reader = null;
		int result = -1;
		SQLiteDatabase db = null;
		FileInputStream inputStream = null;
		boolean executed = false;
		try {
			file = new File(fileName);
			if (!file.exists()) {
				return -1;
			}

			inputStream = new FileInputStream(file);

			db = DBController.getDaoSession().getDatabase();

			reader = new InputStreamReader(
					new FileInputStream(file.getPath()), "UTF-8");

			executeSQL(db, reader);
			executed = true;

		} catch (IOException e) {

		} catch (SQLException e) {

		} finally {
			try {
				if (reader != null)
					reader.close();

				if (inputStream != null)
					inputStream.close();

				// result becomes 0 only after executeSQL has returned; a close error thrown before
				// this line leaves -1 even though the script ran.
				if (executed)
					result = 0;

			} catch (IOException e) {
				e.printStackTrace();
			}

			// Ending the transaction commits if it was marked successful and rolls back otherwise.
			if (db != null && db.isOpen()) {
				db.endTransaction();
			}
		}

		return result;
	}

	// Builds one UiMsgTypeModel per stored MsgType with its unread count and newest message. With
	// an empty mobile only rows whose mobile is '' count; otherwise rows for that mobile or with
	// '' count.
	public static List<UiMsgTypeModel> getMsgCenterFromMsgDb(String mobile){
		List<UiMsgTypeModel> mPublicMsgs = new ArrayList<UiMsgTypeModel>();
		MsgTypeDao msgTypeDao=LocalDBController.getDaoSession().getMsgTypeDao();
		List<MsgType> mMsgs = msgTypeDao.queryBuilder().list();
		for(MsgType msgType:mMsgs){
			UiMsgTypeModel mPublicMsg = new UiMsgTypeModel();
			mPublicMsg.setOrder(msgType.getOrder());
			mPublicMsg.setName(msgType.getName());
			mPublicMsg.setTypeId(msgType.getTypeId());

			Cursor cur = null;
			String condition="";
			String[] selectionArgs = null;
			if(TextUtils.isEmpty(mobile)){
				condition=" mobile ='' ";
			}else{
				condition=" (mobile=? or mobile='') ";
				selectionArgs = new String[]{mobile};
			}
			// Unread means status '0'. The type id is put into the SQL text, while the mobile goes
			// in as a bound argument.
			String SQL = " select * from "
					+ " t_message where "
					+ "status='0' and msg_type ='"
					+ msgType.getTypeId() + "' and "
					+ condition;
			// 重新查询前清空列表
			List<Object> mUiMsgModels = new ArrayList<Object>();
			mUiMsgModels.clear();
			try {
				cur = LocalDBController.getDaoSession().getDatabase().rawQuery(SQL, selectionArgs);

				// getCount is the full row count, so each pass sets the same value. With no rows
				// the loop never runs and the model keeps its default count.
				while (cur != null && cur.moveToNext()) {
					int unReadMsgNum = cur.getCount();
					mPublicMsg.setUnReadMsgNumByType(unReadMsgNum);
				}
				// The newest message comes from a greenDAO query that, unlike the count above,
				// also accepts a null mobile.
				Message message=getMsgWithMobileAndType(mobile,msgType.getTypeId());
				mPublicMsg.setMsg(message);
				mPublicMsgs.add(mPublicMsg);
			} finally {
				if (cur != null) {
					cur.close();
				}
			}
		}
		return mPublicMsgs;
	}

	// An empty mobile picks the newest message of the type for any mobile; otherwise only rows for
	// that mobile or with a null or empty mobile qualify.
	private static Message getMsgWithMobileAndType(String mobile,String msgType){
		if(TextUtils.isEmpty(mobile)){
			return getMsgByMobile(msgType);
		}
		return getMsgByMobile(mobile,msgType);
	}

	// Returns the newest message of msgType by descending receiveTime, whatever its mobile, or
	// null for an empty type or no match.
	private static Message getMsgByMobile(String msgType){
		if(TextUtils.isEmpty(msgType)){
			return null;
		}
		QueryBuilder<Message> mQueryBuilder=LocalDBController.getDaoSession().getMessageDao().queryBuilder();
		if(mQueryBuilder!=null){
			QueryBuilder<Message> where=mQueryBuilder.where(
					MessageDao.Properties.MsgType.eq(msgType))
					.orderDesc(MessageDao.Properties.ReceiveTime);

			if(where!=null && where.list()!=null && where.list().size()>0){
				return where.list().get(0);
			}
		}
		return null;
	}

	// Returns the newest message of msgType whose mobile equals the given one, is null or is
	// empty. Returns null when either argument is empty or nothing matches.
	private static Message getMsgByMobile(String mobile,String msgType){
		if(TextUtils.isEmpty(mobile) || TextUtils.isEmpty(msgType)){
			return null;
		}
		QueryBuilder<Message> mQueryBuilder=LocalDBController.getDaoSession().getMessageDao().queryBuilder();
		if(mQueryBuilder!=null){
			mQueryBuilder=LocalDBController.getDaoSession().getMessageDao().queryBuilder();
			QueryBuilder<Message> where=mQueryBuilder.where(
			MessageDao.Properties.MsgType.eq(msgType),
			mQueryBuilder.or(
			MessageDao.Properties.Mobile.eq(mobile),
			MessageDao.Properties.Mobile.isNull(),
			MessageDao.Properties.Mobile.eq(""))
			).orderDesc(MessageDao.Properties.ReceiveTime);

			if(where!=null && where.list()!=null && where.list().size()>0){
				return where.list().get(0);
			}
		}
		return null;
	}

	// Returns the first MsgType with that type id, or null for an empty id or no match.
	public static MsgType isHaveMsgTypeByTypeId(String msgTypeId){
		if(TextUtils.isEmpty(msgTypeId)){
			return null;
		}
		MsgTypeDao mMsgTypeDao = LocalDBController.getDaoSession().getMsgTypeDao();
		if(mMsgTypeDao==null){
			return null;
		}
		Query mQuery=mMsgTypeDao.queryBuilder().where(MsgTypeDao.Properties.TypeId.eq(msgTypeId)).build();
		if(mQuery!=null && mQuery.list()!=null && mQuery.list().size()>0){
			return (MsgType) mQuery.list().get(0);
		}
		return null;
	}

	// Sets the status, and a readTime of the current millis as text, on the first message with
	// this mid and writes it back. Returns the row id from insertOrReplace, or -1 for a null mid
	// or no match.
	public static long updateMessageStatus(String mid,int status) {
		if(mid==null){
			return -1;
		}
		MessageDao mMessageDao = LocalDBController.getDaoSession().getMessageDao();
		// Locks the same MessageDao object as addPushMessageToDb, so a status change and a push
		// insert made through these methods run one at a time.
		synchronized (mMessageDao) {
			QueryBuilder mQueryBuilder=null;
			if(mMessageDao!=null){
				mQueryBuilder=mMessageDao.queryBuilder();
			}
			List list=mQueryBuilder.where(MessageDao.Properties.Mid.eq(mid)).list();
			if(list!=null && list.size()>0){
				Message mMessage=(Message) list.get(0);
				if(mMessage!=null){
					String readTime=String.valueOf(System.currentTimeMillis());
					mMessage.setStatus(status);
					mMessage.setReadTime(readTime);
					return mMessageDao.insertOrReplace(mMessage);
				}
			}
		}
		return -1;
	}

	// True when any message has id contentId, whatever its mobile.
	public static boolean queryContentIdIsExist(String phone,String contentId){
		if(TextUtils.isEmpty(contentId))
			return false;
		MessageDao mMessageDao = LocalDBController.getDaoSession().getMessageDao();
		if(mMessageDao==null)
			return false;
		QueryBuilder mQueryBuilder=mMessageDao.queryBuilder();

		if(mQueryBuilder==null)
			return false;

		List list=mQueryBuilder.where(MessageDao.Properties.Id.eq(contentId)).orderDesc(MessageDao.Properties.ReceiveTime).list();
		return list.size()!=0;
	}

	// True only when a message with id contentId is stored under exactly this phone. An empty
	// phone never matches, because empty and null mobiles are excluded.
	public static boolean queryContentIdMobileIsExist(String phone,String contentId){
		if(TextUtils.isEmpty(contentId)){
			return false;
		}
		MessageDao mMessageDao = LocalDBController.getDaoSession().getMessageDao();
		if(mMessageDao==null){
			return false;
		}
		QueryBuilder mQueryBuilder=mMessageDao.queryBuilder();
		if(mQueryBuilder==null){
			return false;
		}

		List list=mQueryBuilder.where(mQueryBuilder.and(MessageDao.Properties.Mobile.isNotNull(),
				MessageDao.Properties.Mobile.notEq(""),
				MessageDao.Properties.Mobile.eq(phone),
				MessageDao.Properties.Id.eq(contentId)))
				.orderDesc(MessageDao.Properties.ReceiveTime).list();
		return list.size()!=0;
	}

	// Writes the whole list in one transaction through insertOrReplaceInTx; rows with an existing
	// key are replaced.
	public static void insertAndReplaceMsg(final List<Message> msgList){
		MessageDao mMessageDao=LocalDBController.getDaoSession().getMessageDao();
		if(mMessageDao==null){
			return;
		}
		mMessageDao.insertOrReplaceInTx(msgList);
	}

	public static void insertOrReplaceMsg(final Message message){
		MessageDao mMessageDao=LocalDBController.getDaoSession().getMessageDao();
		if(mMessageDao==null){
			return;
		}
		mMessageDao.insertOrReplace(message);
	}

	// Stores a received push as a new Message and returns its row id. mid and receiveTime both
	// come from the clock in milliseconds, read in two separate calls, so they can differ by a
	// tick.
	public static long addPushMessageToDb(String id,String title,
			String content,String jumpurl,String category,int status,
			String mobile,String msgType,String imgUrl,String cmdType){
		MessageDao mMessageDao=LocalDBController.getDaoSession().getMessageDao();
		synchronized (mMessageDao) {
			Message message=new Message();
			String mid=String.valueOf(System.currentTimeMillis());
			message.setMid(mid);
			message.setCategory(category);
			message.setContent(content);
			message.setId(id);
			message.setJumpurl(jumpurl);
			message.setMobile(mobile);
			// Any message with an image is stored with type "2", whatever msgType was passed.
			if(TextUtils.isEmpty(imgUrl))
				message.setMsgType(msgType);
			else
				message.setMsgType("2");
			message.setImage(imgUrl);
			String receiveTime=String.valueOf(System.currentTimeMillis());
			message.setReceiveTime(receiveTime);
			message.setStatus(status);
			message.setTitle(title);
			// The readTime column carries cmdType here; updateMessageStatus later overwrites it
			// with the read time.
			message.setReadTime(cmdType);
			return mMessageDao.insertOrReplace(message);
		}
	}

	// Same as the longer overload, but without an image, and readTime is left unset.
	public static long addPushMessageToDb(String id,String title,
			String content,String jumpurl,String category,int status,
			String mobile,String msgType){
		MessageDao mMessageDao=LocalDBController.getDaoSession().getMessageDao();
		synchronized (mMessageDao) {
			Message message = new Message();
			String mid = String.valueOf(System.currentTimeMillis());
			message.setMid(mid);
			message.setCategory(category);
			message.setContent(content);
			message.setId(id);
			message.setJumpurl(jumpurl);
			message.setMobile(mobile);
			message.setMsgType(msgType);
			String receiveTime = String.valueOf(System.currentTimeMillis());
			message.setReceiveTime(receiveTime);
			message.setStatus(status);
			message.setTitle(title);
			return mMessageDao.insertOrReplace(message);
		}
	}

	// Counts unread (status '0') messages across all types, using the same mobile rule as the
	// message center. Returns 0 when there are none.
	public static int getUnReadMsg(String mobile){
		Cursor cur = null;
		String condition="";
		String[] selectionArgs = null;
		if(TextUtils.isEmpty(mobile)){
			condition=" mobile ='' ";
		}else{
			condition=" (mobile=? or mobile='') ";
			selectionArgs = new String[]{mobile};
		}
		String SQL = " select * from " + " t_message where "
				+ "status='0'  and  "
				+ condition;
		try {
			cur = LocalDBController.getDaoSession().getDatabase().rawQuery(SQL, selectionArgs);

			// Returns on the first row, since getCount already holds the total.
			while (cur!=null && cur.moveToNext()) {
				return cur.getCount();
			}
			return 0;
		} finally{
			if(cur!=null){
				cur.close();
			}
		}
	}

}
