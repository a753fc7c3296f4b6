/*
 * Builds Android cursors over the device SMS store, and over the call list through
 * CallRecordManager, filtering messages by a number selector and by the flag from
 * GuideProvider.getMainSmsState. Each SMS query is written as raw SQL text. On the XiaoMi path the
 * whole statement sits in one projection entry that ends with --. Elsewhere, a selection that
 * starts with ' 1>1)' adds a UNION branch. getSmsWhereByCallingId turns the selector into an
 * address clause, escapeSql and toIdList prepare the values pasted into the SQL, and the search
 * methods merge an address-match cursor with a body-match cursor. The SQL queries other than
 * getSmsCursorByThreadId use the static RESOLVER, which initContentResolver fills before each of
 * those queries.
 */
package com.cmic.numberportable.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;

import com.cmic.numberportable.log.Log;
import com.cmic.numberportable.provider.GuideProvider;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CursorUtils {

	/**
	 * Set from the first Context passed to initContentResolver and kept in this static field
	 * afterwards.
	 */
	private static ContentResolver RESOLVER;

	/**
	 * A comma-separated column list that is pasted into the hand-written XiaoMi SELECT text; it is
	 * never passed as a projection array on its own.
	 */
	private static String PROJECTS = "_ID,THREAD_ID,ADDRESS,BODY,DATE,TYPE";

	public static Cursor getCallCursor(Context mContext, String numberSelection) {
		// Creates the CallRecordManager singleton on first use so the getInstance() call below has
		// an instance to delegate to.
		if (CallRecordManager.getInstance() == null) {
			CallRecordManager.createInstance(mContext);
		}
		return CallRecordManager.getInstance().initCallListCursor(numberSelection);
	}

	/**
	 * 获取小米手机信息列表的cursor
	 */
	public static Cursor getSmsCursorByXiaoMi(Context mContext, String numberSelection) {
		String where = CursorUtils.getSmsWhereByCallingId(numberSelection);
		Cursor cs = null;
		try {
			String hedu = "";
			CursorUtils.initContentResolver(mContext);
			// When the flag is false, rows are kept only if they have type 3, or an address that
			// starts with 12583 and is longer than 8 characters (AND binds tighter than OR), or a
			// body with one of the two listed prefixes.
			if (!GuideProvider.getMainSmsState(mContext)) {
				hedu = " and ((type =3 or address like '12583%' and length(address)>8) or body like '[和多号%' or body like '[TO:%') ";
			}
			// The ' and (' opened here is closed by the ') ' that follows tempWhere in the
			// statement below, so ORs in the selector clause stay grouped.
			String tempWhere = " and (";
			tempWhere += where;
			// The single entry is the rest of a SELECT: it relies on the provider writing SELECT
			// in front of it, and the trailing -- turns whatever is appended after it into an SQL
			// comment. The inner query orders undeleted messages by date, the middle one makes one
			// row per thread and date with the addresses joined by '===' and counted (rows A and B
			// give A===B and 2), and the outer one keeps one row per positive thread_id, newest
			// first.
			String[] projection = new String[] {" * from (select " + PROJECTS + ",group_concat(address,'===') as addresses,count(*) as address_counts, READ  from (select * from sms where deleted = 0 " + hedu + " " + tempWhere + ") order by date) group by thread_id,date)  where thread_id > 0 group by thread_id order by date desc --"};

			// Selection, arguments and sort order are null because the whole statement is carried
			// in the projection.
			cs = RESOLVER.query(Uri.parse("content://sms/"), projection, null, null, null);
		} catch (Exception e) {
		}
		// Null if any step above threw, because the catch discards the exception.
		return cs;
	}
	/**
	 * 初始化ContentResolver
	 */
	public static ContentResolver initContentResolver(Context context) {

		// Only the first Context is used; later calls return the cached resolver whatever context
		// they pass.
		if (RESOLVER == null) {
			RESOLVER = context.getContentResolver();
		}
		return RESOLVER;
	}

	/**
	 * Maps the selector to a WHERE fragment. "-1" matches every address, "0" excludes addresses
	 * starting 125831, 125832 or 125833, and "-2" keeps only those three. Any other value is
	 * escaped and appended to 12583 as a prefix, so "3" gives address like '125833%'. A null
	 * selector throws at equals.
	 */
	public static String getSmsWhereByCallingId(String callingId) {
		String where = "";
		if (callingId.equals("-1")) {
			where += " address like '%'";
		} else if (callingId.equals("0")) {
			where += " address not like '125831%' "
					+ " and address not like '125832%' "
					+ " and address not like '125833%' ";
		} else if (callingId.equals("-2")) {
			where += " address like '125831%' or address like '125832%' or address like '125833%'";
		} else {
			where += " address like '12583" + escapeSql(callingId) + "%'";
		}
		return where;
	}

	/**
	 * 获取短信内容
	 */
	public static Cursor getSmsCursor(Context mContext, String numberSelection) {

		String where = CursorUtils.getSmsWhereByCallingId(numberSelection);
		Cursor cs = null;
		try {

			initContentResolver(mContext);
			String hedu = "";
			//应用内不显示聊天记录时，只取和多号相关的短信
			String tempWhere = " where ";
			// With the flag off, both the filter and the selector clause are ANDed into tempWhere;
			// with it on, only the selector clause is used.
			if (!GuideProvider.getMainSmsState(mContext)) {
				tempWhere = " where ((type =3 or address like '12583%' and length(address)>8) or body like '[和多号%' or body like '[TO:%') ";
				tempWhere += " and " + where;
			} else {
				tempWhere += where;
			}

			// There are nine entries, with READ listed twice, so this first SELECT has as many
			// columns as the UNION branch below: six fields, addresses, address_counts and READ.
			String[] projection = new String[] {"_ID", "THREAD_ID", "ADDRESS",
					"BODY", "DATE","TYPE", "READ", "STATUS", "READ"};

			// This relies on the provider enclosing the selection in parentheses. ' 1>1)' ends it
			// with a false condition, so the first SELECT yields no rows and the UNION branch
			// supplies them all, and the trailing 'group by (thread_id' is closed by the
			// provider's own ')'. hedu is reused here to hold the selection text.
			hedu = " 1>1) UNION SELECT * FROM (" + " SELECT _ID,THREAD_ID,ADDRESS,BODY,DATE,TYPE, "
					+ "group_concat(address,'===') as addresses,count(*) as address_counts, READ "
					+ " from (select * from sms " + tempWhere + " order by date) group by thread_id,date)  where thread_id > 0 "
					+ "group by (thread_id";

			// This sort order applies to the whole UNION result, so threads come newest first.
			String sortOrder = " DATE DESC";
			cs = RESOLVER.query(Uri.parse("content://sms/"), projection, hedu, null, sortOrder);
			// Reached only when query returned without throwing; this method never sets the flag
			// back to false.
			GlobalData.HaveSmsPermission = true;
			if (cs != null) {
				cs.getCount();
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
		return cs;
	}

	public static Cursor getSmsCursor(Context mContext, String numberSelection, boolean isXiaoMi) {
		// Builds inline the same clause that getSmsWhereByCallingId returns.
		String where = "";
		if (numberSelection.equals("-1")) {
			where += " address like '%'";
		} else if (numberSelection.equals("0")) {
			where += " address not like '125831%' "
					+ " and address not like '125832%' "
					+ " and address not like '125833%' ";
		} else if (numberSelection.equals("-2")) {
			where += " address like '125831%' or address like '125832%' or address like '125833%'";
		} else {
			where += " address like '12583" + escapeSql(numberSelection) + "%'";
		}
		Cursor cs = null;
		try {
			//应用内是否显示聊天记录
			String hedu = "";
			CursorUtils.initContentResolver(mContext);
			if (isXiaoMi) {
				if (!GuideProvider.getMainSmsState(mContext)) {
					hedu = " and ((type =3 or address like '12583%' and length(address)>8) or body like '[和多号%' or body like '[TO:%') ";
				}

				String tempWhere = " and (";
				tempWhere += where;
				// The same statement as in getSmsCursorByXiaoMi, except that READ is not selected.
				String[] projection = new String[] {" * from (select " + PROJECTS + ",group_concat(address,'===') as addresses,count(*) as address_counts  from (select * from sms where deleted = 0 " + hedu + " " + tempWhere + ") order by date) group by thread_id,date)  where thread_id > 0 group by thread_id order by date desc --"};

				cs = RESOLVER.query(Uri.parse("content://sms/"), projection, null, null, null);

			} else {

				String tempWhere = " where ";
				if (!GuideProvider.getMainSmsState(mContext)) {
					tempWhere = " where ((type =3 or address like '12583%' and length(address)>8) or body like '[和多号%' or body like '[TO:%') ";
					tempWhere += " and " + where;
				} else {
					tempWhere += where;
				}

				// Eight entries, to match the UNION branch's six fields plus addresses and
				// address_counts. Unlike the two-argument overload, neither side adds READ.
				String[] projection = new String[] {"_ID", "THREAD_ID", "ADDRESS",
						"BODY", "DATE","TYPE", "READ", "STATUS"};

				hedu = " 1>1) UNION SELECT * FROM (" + " SELECT _ID,THREAD_ID,ADDRESS,BODY,DATE,TYPE, "
						+ "group_concat(address,'===') as addresses,count(*) as address_counts"
						+ " from (select * from sms " + tempWhere + " order by date) group by thread_id,date)  where thread_id > 0 "
						+ "group by (thread_id";

				String sortOrder = " DATE DESC";
				cs = RESOLVER.query(Uri.parse("content://sms/"), projection, hedu, null, sortOrder);
			}
		} catch (Exception e) {

			e.printStackTrace();

		}
		return cs;
	}

/**
 * Searches SMS by text. One cursor holds messages whose address contains content and another holds
 * messages whose body contains it, both narrowed by the selector and the getMainSmsState filter.
 * The two are then joined in a MergeCursor. Unlike the other SMS queries there is no try/catch, so
 * a failing query throws to the caller.
 */
public static Cursor querySmsCursor(Context mContext, String numberSelection,String content,String searchId,boolean isXiaoMi){
	// content is escaped once here and then reused in every LIKE pattern below.
	content = escapeSql(content);
	Cursor cs = null;
	Cursor cs1 = null;
	String where = "";
	// Same mapping as getSmsWhereByCallingId, except that the "-2" clause is wrapped in
	// parentheses so its ORs stay grouped when it is ANDed with the other conditions.
	if (numberSelection.equals("-1")) {
		where += " address like '%'";
	} else if (numberSelection.equals("0")) {
		where += " address not like '125831%' "
				+ " and address not like '125832%' "
				+ " and address not like '125833%' ";
	} else if (numberSelection.equals("-2")) {
		where += "( address like '125831%' or address like '125832%' or address like '125833%' )";
	} else {
		where += " address like '12583" + escapeSql(numberSelection) + "%'";
	}
	
	String[] projection = new String[] {"_ID", "THREAD_ID", "ADDRESS", "BODY", "DATE","TYPE", "READ", "STATUS"};
	
	Cursor[] cursors = new Cursor[2];
	
	initContentResolver(mContext);
	
	String hedu = "";
	if (!GuideProvider.getMainSmsState(mContext)) {
		hedu = " and  ((type =3 or address like '12583%' and length(address)>8) or body like '[和多号%' or body like '[TO:%') ";
	}
	
	if (isXiaoMi) {
		// Address-match query in the XiaoMi form: the whole statement is in one projection entry,
		// and the sort order is left empty because the statement orders itself.
		String selection = " * from (select " + PROJECTS + ",group_concat(address,'===') as addresses,count(*) as address_counts  from sms where  deleted = 0 and address like '%"+content+"%' and "+where+" "+hedu+" group by thread_id,date) "
			+ "where thread_id > 0 "
			+ " group by thread_id order by date desc --";
		
		String[] projection1 = new String[] {selection};

		cs = RESOLVER.query(Uri.parse("content://sms/"), projection1, null, null, "");

	}else {		
		// Address-match query as a UNION added through the selection; the eight-entry projection
		// above lines up with its eight columns.
		String selection = " 1>1) union select * from (SELECT _ID,THREAD_ID,ADDRESS,BODY,DATE,TYPE"+ ", group_concat(address,'===') as addresses,count(*) as address_counts"
		+ " from sms where "
		+ " (address like '%"+content+"%' "+" and "+where+") "
		+ "  "+hedu+""
		+ " group by thread_id,date) "
		+ "where thread_id > 0 " 
		+ " group by (thread_id";
		
		String sortOrder = " date desc";

		cs = RESOLVER.query(Uri.parse("content://sms/"), projection, selection, null, sortOrder);
	}
	
	String bdy = "";
	// For text with no character in U+4E00–U+9FA5, the body query also excludes messages whose
	// address contains the text, so a message that matches both ways appears only in the first
	// cursor. For text with such a character, the exclusion is dropped.
	if (!isChineseChar(content)) {
		bdy = "and address not like '%"+content+"%'";
	} else {
		bdy = "";
	}

	// Same shape as the address query, but it matches body and adds the bdy exclusion.
	String bodySelection = " 1>1) union select * from (SELECT _ID,THREAD_ID,ADDRESS,BODY,DATE,TYPE"+ ", group_concat(address,'===') as addresses,count(*) as address_counts"
	+ " from sms where "
	+ " (body like '%"+content+"%'  "+bdy+" and "+where+") "
	+ "  "+hedu+""
	+ " group by thread_id,date) "
	+ "where thread_id > 0 " 
	+ " group by (thread_id";
	if (isXiaoMi) {
		String selection = " * from (select " + PROJECTS + ",group_concat(address,'===') as addresses,count(*) as address_counts  from sms where deleted = 0 and body like '%"+content+"%' "+bdy+" and "+where+" "+hedu+"  group by thread_id,date) "
			+ "where thread_id > 0 "
			+ "group by thread_id order by date desc --";

		String[] projection1 = new String[] {selection};

		cs1 = RESOLVER.query(Uri.parse("content://sms/"), projection1, null, null, "");
		
	}else {
		
		String sortOrder = " date desc";
		cs1 = RESOLVER.query(Uri.parse("content://sms/"), projection, bodySelection, null, sortOrder);

	}
	
	cursors[0] = cs;
	cursors[1] = cs1;
	
	// The merged cursor lists every address-match row before every body-match row. Each half keeps
	// its own date order, so the whole result is not sorted by date.
	MergeCursor mc = new MergeCursor(cursors);
	
	return mc;
}

/**
 * True if str contains at least one character in U+4E00–U+9FA5, anywhere in the string, because
 * find() scans it all: "ab你" gives true and "abc" gives false.
 */
public static boolean isChineseChar(String str){
	boolean temp = false;
	Pattern p=Pattern.compile("[\u4e00-\u9fa5]");
	Matcher m=p.matcher(str);
	if(m.find()){
	temp =  true;
	}
	return temp;
}

// 转义单引号，避免拼入SQL字符串时破坏语句
private static String escapeSql(String value){
	// For example, a'b becomes a''b; null is returned as null.
	return value == null ? null : value.replace("'", "''");
}

// 将短信_id列表整理为(21,22)形式
private static String toIdList(String ids){
	StringBuilder sb = new StringBuilder("(");
	if (ids != null) {
		// Each run of digits becomes one id and every other character is dropped: "21, 22;x3"
		// gives (21,22,3) and "-5" gives (5). Null, or text without digits, gives ().
		Matcher m = Pattern.compile("\\d+").matcher(ids);
		while (m.find()) {
			// A length above 1 means an id already follows the opening parenthesis, so commas go
			// only between ids.
			if (sb.length() > 1) {
				sb.append(',');
			}
			sb.append(m.group());
		}
	}
	return sb.append(')').toString();
}

/**
 * Returns the messages of one thread, oldest first, grouped by date and type. Each row carries the
 * '==='-joined _ids, addresses and types of its group plus the largest type. This method uses the
 * Context's resolver directly rather than RESOLVER, and returns null if the query throws.
 */
public static Cursor getSmsCursorByThreadId(Context mContext,long threadId){
	boolean isXiaoMi = GuideProvider.getIsXiaoMi(mContext);
	Cursor cs = null;
	
	try {
		String hedu = "";
		if (!GuideProvider.getMainSmsState(mContext)) {
			hedu = " and ((type =3 or address like '12583%' and length(address)>8) or body like '[和多号%' or body like '[TO:%') ";
		}
		String[] projection = null;
		if (isXiaoMi) {
			// XiaoMi form with the statement as the single projection entry; threadId is a long,
			// so it is appended without quotes.
			projection = new String[] {PROJECTS + ",group_concat(_id,'===') as sms_ids,group_concat(address,'===') as addresses,group_concat(type,'===') as types,max(type)"
					+ " as max_type "
					+ "from (select * from sms where deleted = 0 " + hedu + " order by date) "
					+ "where thread_id > 0 "
					+ " and thread_id="+threadId
					+ " group by date,type order by date asc--"};
					cs = mContext.getContentResolver().query(Uri.parse("content://sms/"), projection, null, null, "");

		} else {
			// The repeated person entries pad this SELECT to eleven columns to match the UNION
			// branch: seven fields plus sms_ids, addresses, types and max_type.
			projection = new String[] {"_ID", "THREAD_ID", "ADDRESS", "BODY", "DATE","TYPE", "STATUS","person","person","person","person"};
			// The right-hand side reads hedu as the filter before this assignment replaces it with
			// the selection text.
			hedu = " 1>1) union select * from (select _ID,THREAD_ID,ADDRESS,BODY,DATE,TYPE,STATUS,group_concat(_id,'===') as sms_ids,group_concat(address,'===') as addresses,group_concat(type,'===') as types,max(type)"
					+ " as max_type "
					+ "from (select * from sms where thread_id="+threadId+" "+ hedu + " order by date desc) "
					+ "where thread_id > 0 "
					+ " and thread_id="+threadId
					+ " group by date,type order by date asc ";

			cs = mContext.getContentResolver().query(Uri.parse("content://sms/"), projection, hedu, null, " date asc");
		}

	} catch (Exception e) {

		e.printStackTrace();

	}
	return cs;
}

/**
 * 按号码或内容搜索副号短信
 */
public static Cursor getSearchCursorFuHao(Context mContext, String content,String searchId) {

	// Same two-cursor search as getSearchCursor, except that every query is also limited to
	// addresses starting 125831, 125832 or 125833.
	content = escapeSql(content);
	String[] projection = new String[] { "_ID", "THREAD_ID", "ADDRESS","BODY", "DATE", "TYPE", "READ", "STATUS" };
 String numberSelection = toIdList(searchId);//短信_id列表条件,形如(21,22)
	Log.i("hdh", "CursorUtils  getSearchCursor numberSelection:"+numberSelection);
	Cursor[] cursors = new Cursor[2];
	Cursor cs = null;
	Cursor cs1 = null;
	boolean isXiaoMi = GuideProvider.getIsXiaoMi(mContext);
	initContentResolver(mContext);
	String hedu = "";
	if (!GuideProvider.getMainSmsState(mContext)) {
		hedu = " and  ((type =3 or address like '12583%' and length(address)>8) or body like '[和多号%' or body like '[TO:%') ";
	}
	
	if (isXiaoMi) {
		// Address cursor: a row matches when its address contains content or its _id is in the
		// searchId list.
		String selection = " * from (select " + PROJECTS + ",group_concat(address,'===') as addresses,count(*) as address_counts  from sms where  deleted = 0 and (address like '%"+content+"%' or _id in "+numberSelection+") "+hedu+" group by thread_id,date) "
			+ "where thread_id > 0 "
			+ "and (address like '125831%' or address like '125832%' or address like '125833%') "
			+ " group by thread_id order by date desc --";
		
		String[] projection1 = new String[] {selection};
		cs = RESOLVER.query(Uri.parse("content://sms/"), projection1, null, null, "");

	}
	
	else {		
		String selection = " 1>1) union select * from (SELECT _ID,THREAD_ID,ADDRESS,BODY,DATE,TYPE"+ ", group_concat(address,'===') as addresses,count(*) as address_counts"
		+ " from sms where "
		+ " (address like '%"+content+"%' "+" or _id in "+numberSelection+") "
		+ "  "+hedu+""
		+ " group by thread_id,date) "
		+ "where thread_id > 0 "
		+ "and (address like '125831%' or address like '125832%' or address like '125833%') "
		+ " group by (thread_id";
		
		String sortOrder = " date desc";
		cs = RESOLVER.query(Uri.parse("content://sms/"), projection, selection, null, sortOrder);
	}
	
	
	
	String bdy = "";
	// Set for every input, Chinese or not, unlike querySmsCursor.
	bdy = "and address not like '%"+content+"%'";
	

	// Body cursor: body contains content, address does not, and _id is not in the list, so rows
	// already taken by the address cursor are left out.
	String bodySelection = " 1>1) union select * from (SELECT _ID,THREAD_ID,ADDRESS,BODY,DATE,TYPE"+ ", group_concat(address,'===') as addresses,count(*) as address_counts"
	+ " from sms where "
	+ " (body like '%"+content+"%'  "+bdy+"  and _id not in "+numberSelection+") "
	+ "  "+hedu+""
	+ " group by thread_id,date) "
	+ "where thread_id > 0 " 
	+ "and (address like '125831%' or address like '125832%' or address like '125833%') "
	+ " group by (thread_id";
	if (isXiaoMi) {
		String selection = " * from (select " + PROJECTS + ",group_concat(address,'===') as addresses,count(*) as address_counts  from sms where deleted = 0 and body like '%"+content+"%' "+bdy+"  and _id not in "+numberSelection+" "+hedu+"  group by thread_id,date) "
			+ "where thread_id > 0 "
			+ "and (address like '125831%' or address like '125832%' or address like '125833%') "
			+ " group by thread_id order by date desc --";

		String[] projection1 = new String[] {selection};

		cs1 = RESOLVER.query(Uri.parse("content://sms/"), projection1, null, null, "");
		
	}else {
		
		String sortOrder = " date desc";
		cs1 = RESOLVER.query(Uri.parse("content://sms/"), projection, bodySelection, null, sortOrder);

	}
	
	cursors[0] = cs;
	cursors[1] = cs1;
	
	MergeCursor mc = new MergeCursor(cursors);
	return mc;
}

/**
 * 按号码或内容搜索短信
 */
public static Cursor getSearchCursor(Context mContext, String content,String searchId) {

	// Same as getSearchCursorFuHao without the address-prefix limit; only the digit runs of
	// searchId are used, as _id values.
	content = escapeSql(content);
	String[] projection = new String[] { "_ID", "THREAD_ID", "ADDRESS","BODY", "DATE", "TYPE", "READ", "STATUS" };
 String numberSelection = toIdList(searchId);//短信_id列表条件,形如(21,22)
	Cursor[] cursors = new Cursor[2];
	Cursor cs = null;
	Cursor cs1 = null;
	boolean isXiaoMi = GuideProvider.getIsXiaoMi(mContext);
	initContentResolver(mContext);
	String hedu = "";
	if (!GuideProvider.getMainSmsState(mContext)) {
		hedu = " and  ((type =3 or address like '12583%' and length(address)>8) or body like '[和多号%' or body like '[TO:%') ";
	}
	
	if (isXiaoMi) {
		// Address cursor, XiaoMi form: a row matches when its address contains content or its _id
		// is in the list.
		String selection = " * from (select " + PROJECTS + ",group_concat(address,'===') as addresses,count(*) as address_counts  from sms where  deleted = 0 and (address like '%"+content+"%' or _id in "+numberSelection+") "+hedu+" group by thread_id,date) "
			+ "where thread_id > 0 "
			+ " group by thread_id order by date desc --";
		
		String[] projection1 = new String[] {selection};
		cs = RESOLVER.query(Uri.parse("content://sms/"), projection1, null, null, "");

	}else {		
		String selection = " 1>1) union select * from (SELECT _ID,THREAD_ID,ADDRESS,BODY,DATE,TYPE"+ ", group_concat(address,'===') as addresses,count(*) as address_counts"
		+ " from sms where "
		+ " (address like '%"+content+"%' "+" or _id in "+numberSelection+") "
		+ "  "+hedu+""
		+ " group by thread_id,date) "
		+ "where thread_id > 0 "
		+ " group by (thread_id";
		
		String sortOrder = " date desc";
		cs = RESOLVER.query(Uri.parse("content://sms/"), projection, selection, null, sortOrder);
	}
	
	
	
	String bdy = "";
	bdy = "and address not like '%"+content+"%'";
	

	// Body cursor, with the same exclusions as the FuHao version so that its rows do not repeat
	// the address cursor's matches.
	String bodySelection = " 1>1) union select * from (SELECT _ID,THREAD_ID,ADDRESS,BODY,DATE,TYPE"+ ", group_concat(address,'===') as addresses,count(*) as address_counts"
	+ " from sms where "
	+ " (body like '%"+content+"%'  "+bdy+"  and _id not in "+numberSelection+") "
	+ "  "+hedu+""
	+ " group by thread_id,date) "
	+ "where thread_id > 0 " 
	+ " group by (thread_id";
	if (isXiaoMi) {
		String selection = " * from (select " + PROJECTS + ",group_concat(address,'===') as addresses,count(*) as address_counts  from sms where deleted = 0 and body like '%"+content+"%' "+bdy+" and _id not in "+numberSelection+" "+hedu+" group by thread_id,date) "
			+ "where thread_id > 0 "
			+ " group by thread_id order by date desc --";

		String[] projection1 = new String[] {selection};

		cs1 = RESOLVER.query(Uri.parse("content://sms/"), projection1, null, null, "");
		
	}else {
		
		String sortOrder = " date desc";
		cs1 = RESOLVER.query(Uri.parse("content://sms/"), projection, bodySelection, null, sortOrder);

	}
	
	cursors[0] = cs;
	cursors[1] = cs1;
	
	// Address matches come first, then body matches, each in its own date order.
	MergeCursor mc = new MergeCursor(cursors);
	return mc;
}
}
