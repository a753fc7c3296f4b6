/*
 * Reads and writes rows in FuHaoTable through a ContentResolver; each row links a contact
 * (contact_id, photo_id, contact_name, contact_number) to a calling_id and that id's fu_hao_name
 * and fu_hao_number. Reads come back in three forms: lists of FuHaoBean built from every row,
 * HashMaps that fold rows into one string of calling ids per number or contact, or Cursors for
 * search screens, some trimmed to one row per contact through a MatrixCursor. Contact numbers go
 * through ContactUtil.getNumber both when stored and in most lookups and deletes, so equality
 * matches compare values in the same form. The resolver and context set by the constructor are the
 * only shared state, and insert uses the context to fetch vice numbers from ViceNumberProvider.
 */
package com.cmic.numberportable.resolver;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.text.TextUtils;

import com.cmic.numberportable.bean.FuHaoBean;
import com.cmic.numberportable.bean.ViceNumberInfo;
import com.cmic.numberportable.db.DBTableDescribe.FuHaoTable;
import com.cmic.numberportable.log.Log;
import com.cmic.numberportable.provider.ViceNumberProvider;
import com.cmic.numberportable.utils.ContactUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 副号功能数据库操作类
 */
public class FuHaoDBContentResolver {
	
	public static final String FALSE = "0";
	private static final String TAG = FuHaoDBContentResolver.class.getSimpleName();
	public static final String TRUE = "1";
	/**
	 * Obtained once in the constructor from the given context and used by every query, insert,
	 * update and delete below.
	 */
	private ContentResolver resolver;
	/**
	 * Kept only so insert can pass it to ViceNumberProvider.getViceNumbers.
	 */
	Context context;

	public FuHaoDBContentResolver(Context context){
		this.context = context;
		resolver= context.getContentResolver();
	}
	
	/**
	 * 查找所有
	 */
	public List<FuHaoBean> queryAllFuHao(){
		
		List<FuHaoBean> fuhaoBeans = new ArrayList<FuHaoBean>();
		
		// With no selection and a null sort order, every row is returned in whatever order the
		// provider gives.
		Cursor cursor = resolver.query(FuHaoTable.CONTENT_URI, new String[]{
				"contact_id",
				"photo_id",
				"contact_name",
				"contact_number",
				"calling_id",
				"fu_hao_name",
				"fu_hao_number"
		}, null, null, null);
		
		if(cursor!=null){
			
			// An empty cursor makes moveToFirst false, so the list stays empty. Column indexes are
			// looked up once, before the loop, and reused for each row.
			if(cursor.moveToFirst()){
				
				int contact_id = cursor.getColumnIndex("contact_id");
				int photo_id = cursor.getColumnIndex("photo_id");
				int contact_name = cursor.getColumnIndex("contact_name");
				int contact_number = cursor.getColumnIndex("contact_number");
				int calling_id = cursor.getColumnIndex("calling_id");
				int fu_hao_name = cursor.getColumnIndex("fu_hao_name");
				int fu_hao_number = cursor.getColumnIndex("fu_hao_number");
				
				do{
					String contactId = cursor.getString(contact_id);
					String photoId = cursor.getString(photo_id);
					String name = cursor.getString(contact_name);
					String number = cursor.getString(contact_number);
					String callingId = cursor.getString(calling_id);
					String fuHaoName = cursor.getString(fu_hao_name);
					String fuHaoNumber = cursor.getString(fu_hao_number);

					FuHaoBean fuHaoBean = new FuHaoBean();

					fuHaoBean.setContactId(contactId);
					fuHaoBean.setPhotoId(photoId);
					fuHaoBean.setContactName(name);
					fuHaoBean.setContactNumber(number);
					fuHaoBean.setCallingId(callingId);
					fuHaoBean.setFuHaoName(fuHaoName);
					fuHaoBean.setFuHaoNumber(fuHaoNumber);
					
					fuhaoBeans.add(fuHaoBean);
					
				}while(cursor.moveToNext());
				
			}
			// The cursor is closed only when the query returned one; a null cursor yields an empty
			// list.
			cursor.close();
		}
		
		return fuhaoBeans;
	}
	
	/**
	 * 删除多个联系人
	 * @param ids
	 */
	public int deleteFuHaoByContactIds(String ids){
		// The ids string goes into the selection as it is, so the caller must pass a parenthesised
		// list such as "(12,15)", giving "contact_id IN (12,15)". No selection args are used.
		// Returns the number of deleted rows.
		return resolver.delete(FuHaoTable.CONTENT_URI, "contact_id"+" IN "+ ids, null);
	}
	
	/**
	 * 通过副号id查找关联的联系人
	 * @param callingIds
	 */
	public List<FuHaoBean> queryFuHaoByCallingIds(String callingIds){
		
		List<FuHaoBean> fuhaoBeans = new ArrayList<FuHaoBean>();
		
		// Same list form as the delete by contact ids: "(1,2)" gives "calling_id IN (1,2)". Rows
		// are mapped to beans exactly as in queryAllFuHao.
		Cursor cursor = resolver.query(FuHaoTable.CONTENT_URI, new String[]{
				"contact_id",
				"photo_id",
				"contact_name",
				"contact_number",
				"calling_id",
				"fu_hao_name",
				"fu_hao_number"
		}, "calling_id"+" IN "+ callingIds, null, null);
		
		if(cursor!=null){
			
			if(cursor.moveToFirst()){
				
				int contact_id = cursor.getColumnIndex("contact_id");
				int photo_id = cursor.getColumnIndex("photo_id");
				int contact_name = cursor.getColumnIndex("contact_name");
				int contact_number = cursor.getColumnIndex("contact_number");
				int calling_id = cursor.getColumnIndex("calling_id");
				int fu_hao_name = cursor.getColumnIndex("fu_hao_name");
				int fu_hao_number = cursor.getColumnIndex("fu_hao_number");
				
				do{
					String contactId = cursor.getString(contact_id);
					String photoId = cursor.getString(photo_id);
					String name = cursor.getString(contact_name);
					String number = cursor.getString(contact_number);
					String callingId = cursor.getString(calling_id);
					String fuHaoName = cursor.getString(fu_hao_name);
					String fuHaoNumber = cursor.getString(fu_hao_number);

					FuHaoBean fuHaoBean = new FuHaoBean();

					fuHaoBean.setContactId(contactId);
					fuHaoBean.setPhotoId(photoId);
					fuHaoBean.setContactName(name);
					fuHaoBean.setContactNumber(number);
					fuHaoBean.setCallingId(callingId);
					fuHaoBean.setFuHaoName(fuHaoName);
					fuHaoBean.setFuHaoNumber(fuHaoNumber);
					
					fuhaoBeans.add(fuHaoBean);
					
				}while(cursor.moveToNext());
				
			}
			cursor.close();
		}
		
		return fuhaoBeans;
	}
	/**
	 * Returns an open cursor the caller must close, ordered by contact_name, and skips rows whose
	 * contact_number or contact_id is empty. A callingId of "-3" matches calling ids 0, 1, 2 and
	 * 3; any other value must match exactly. A non-empty tiaojian adds a substring filter on name
	 * or number: tiaojian "138" becomes "%138%" for both LIKE arguments. callingId must not be
	 * null, because equals is called on it.
	 */
	public Cursor queryFuHaoByCallingIdOfContartAndStrangers(String callingId, String tiaojian) {

		List<FuHaoBean> fuhaoBeans = new ArrayList<FuHaoBean>();
		Cursor cursor = null;
		if (TextUtils.isEmpty(tiaojian)) {    //如果输入的条件为空
			if (callingId.equals("-3")) {   //全部号码
				cursor = resolver.query(FuHaoTable.CONTENT_URI, new String[]{
						"_id",
						"contact_id",
						"photo_id",
						"contact_name",
						"contact_number",
						"calling_id",
						"fu_hao_name",
						"fu_hao_number"
				}, "calling_id in (?,?,?,?) and contact_number != ''" + " and contact_id != ''", new String[]{"0", "1", "2", "3"}, "contact_name");
			} else {
				cursor = resolver.query(FuHaoTable.CONTENT_URI, new String[]{
						"_id",
						"contact_id",
						"photo_id",
						"contact_name",
						"contact_number",
						"calling_id",
						"fu_hao_name",
						"fu_hao_number"
				}, "calling_id" + "=?" + " and contact_number != ''" + " and contact_id != ''", new String[]{callingId}, "contact_name");
			}
		}else {  //如果输入的条件不为空

			if (callingId.equals("-3")) {
				// The four fixed calling ids fill the first four placeholders and the two LIKE
				// patterns fill the last two, in the order the placeholders appear.
				cursor = resolver.query(FuHaoTable.CONTENT_URI, new String[]{
						"_id",
						"contact_id",
						"photo_id",
						"contact_name",
						"contact_number",
						"calling_id",
						"fu_hao_name",
						"fu_hao_number"
				}, "calling_id in (?,?,?,?) and contact_number != ''" +
						" and contact_id != ''" + " and (" +
						"contact_name" + " like ? or " +
						"contact_number" + " like ?" + ")", new String[]{"0", "1", "2", "3","%" + tiaojian + "%", "%" + tiaojian + "%",}, "contact_name");
			} else {
				// Placeholder order is callingId, then the name pattern, then the number pattern.
				cursor = resolver.query(FuHaoTable.CONTENT_URI, new String[]{
						"_id",
						"contact_id",
						"photo_id",
						"contact_name",
						"contact_number",
						"calling_id",
						"fu_hao_name",
						"fu_hao_number"
				}, "calling_id" + "=?" + " and contact_number != ''" +
						" and contact_id != ''" + " and (" +
						"contact_name" + " like ? or " +
						"contact_number" + " like ?" + ")", new String[]{callingId, "%" + tiaojian + "%", "%" + tiaojian + "%",}, "contact_name");
			}
		}
		return cursor;
	}
	/**
	 * 清除所有
	 */
	public int clearFuHao(){
		// Deletes every row in the table and returns how many were removed.
		return resolver.delete(FuHaoTable.CONTENT_URI, null, null);
	}
	
	/**
	 * 通过联系人号码查找副号
	 * @param contactNumber
	 */
	public List<FuHaoBean> queryFuHaoByContactNumber(String contactNumber){

		// The number is put through ContactUtil.getNumber, as insert does when storing it, so the
		// equality match compares the same form.
		contactNumber = ContactUtil.getNumber(contactNumber);

		List<FuHaoBean> fuhaoBeans = new ArrayList<FuHaoBean>();
		
		Cursor cursor = resolver.query(FuHaoTable.CONTENT_URI, new String[]{
				"contact_id",
				"photo_id",
				"contact_name",
				"contact_number",
				"calling_id",
				"fu_hao_name",
				"fu_hao_number"
		}, "contact_number=?", new String[]{contactNumber}, null);
		
		if(cursor!=null){
			
			// The outer while moves onto the first row, and the inner do-while consumes every
			// remaining row. When that ends the cursor is past the last row, so the outer
			// moveToNext returns false and the body runs once. On an empty cursor it never runs.
			while(cursor.moveToNext()){
				
				int contact_id = cursor.getColumnIndex("contact_id");
				int photo_id = cursor.getColumnIndex("photo_id");
				int contact_name = cursor.getColumnIndex("contact_name");
				int contact_number = cursor.getColumnIndex("contact_number");
				int calling_id = cursor.getColumnIndex("calling_id");
				int fu_hao_name = cursor.getColumnIndex("fu_hao_name");
				int fu_hao_number = cursor.getColumnIndex("fu_hao_number");
				
				do{
					String contactId = cursor.getString(contact_id);
					String photoId = cursor.getString(photo_id);
					String name = cursor.getString(contact_name);
					String number = cursor.getString(contact_number);
					String callingId = cursor.getString(calling_id);
					String fuHaoName = cursor.getString(fu_hao_name);
					String fuHaoNumber = cursor.getString(fu_hao_number);

					FuHaoBean fuHaoBean = new FuHaoBean();

					fuHaoBean.setContactId(contactId);
					fuHaoBean.setPhotoId(photoId);
					fuHaoBean.setContactName(name);
					fuHaoBean.setContactNumber(number);
					fuHaoBean.setCallingId(callingId);
					fuHaoBean.setFuHaoName(fuHaoName);
					fuHaoBean.setFuHaoNumber(fuHaoNumber);

					// Logs each built bean under this class's tag.
					Log.d(TAG, fuHaoBean.toString());
					
					fuhaoBeans.add(fuHaoBean);
					
				}while(cursor.moveToNext());
			}
			cursor.close();
		}
		
		return fuhaoBeans;
	}
	/**
	 * Maps contact_number to calling_id. When one number has several rows, each put overwrites the
	 * last, so only the calling id of the last row read survives, and which row that is depends on
	 * the provider's order. Any exception is printed, and whatever the map holds at that point is
	 * returned.
	 */
	public HashMap<String, String> getNumberDefaultData() {
		HashMap<String, String> numberMaps = new HashMap<String, String>();
		Cursor cursor = null;
		try {
			cursor = resolver.query(FuHaoTable.CONTENT_URI, new String[]{
					"contact_number",
                      "calling_id"
					}, null, null, null);

			// Returning here still runs the finally block, which skips the close because the
			// cursor is null.
			if(cursor==null){
				return numberMaps;
			}

			while(cursor.moveToNext()){
				String key = cursor.getString(0);
				String vale = cursor.getString(1);
				numberMaps.put(key, vale);
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			if(cursor!=null){
				cursor.close();
			}

		}

		return numberMaps;
	}
	/**
	 * 获取联系人ID与CallingID的map
	 */
	public HashMap<String, String> getContactViewMap(){
		HashMap<String, String> numberMaps = new HashMap<String, String>();
		Cursor cursor = null;
		try {
			cursor = resolver.query(FuHaoTable.CONTENT_URI, new String[]{
					"contact_id",
                      "calling_id"
					}, null, null, null);

			if(cursor==null){
				return numberMaps;
			}

			while(cursor.moveToNext()){
				String key = cursor.getString(0);
				String vale = cursor.getString(1);
				if(numberMaps.containsKey(key)){
					if(!numberMaps.get(key).contains(vale)){
						String oldVaule = numberMaps.get(key);
						numberMaps.put(key, oldVaule+vale);
					}
				}else {
					numberMaps.put(key, vale);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			if(cursor!=null){
				cursor.close();
			}

		}

		return numberMaps;
	}

	/**
	 * Works like getContactViewMap but keyed by contact_number, and it only takes rows whose
	 * contact_id is null or empty. Rows tied to a contact id are ignored entirely.
	 */
	public HashMap<String, String> getMMContactViceMap(){
		HashMap<String, String> numberMaps = new HashMap<String, String>();
		Cursor cursor = null;
		try {
			cursor = resolver.query(FuHaoTable.CONTENT_URI, new String[]{
					"contact_number",
					"calling_id",
					"contact_id"
			}, null, null, null);

			if(cursor==null){
				return numberMaps;
			}

			while(cursor.moveToNext()){
				String key = cursor.getString(0);
				String vale = cursor.getString(1);
				// TextUtils.isEmpty is true for both null and "", so both count as a row with no
				// contact.
				if(TextUtils.isEmpty(cursor.getString(2))){
					if(numberMaps.containsKey(key)){
						if(!numberMaps.get(key).contains(vale)){
							String oldVaule = numberMaps.get(key);
							numberMaps.put(key, oldVaule+vale);
						}
					}else {
						numberMaps.put(key, vale);
					}
				}

			}
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			if(cursor!=null){
				cursor.close();
			}

		}

		return numberMaps;
	}

	/**
	 * 获取号码与CallingID的map，同一号码的CallingID拼接在一起
	 */
	public HashMap<String, String> getNumberDefaultDataForSync() {
		HashMap<String, String> numberMaps = new HashMap<String, String>();
		Cursor cursor = null;
		try {
			cursor = resolver.query(FuHaoTable.CONTENT_URI, new String[]{
					"contact_number",
                      "calling_id"
					}, null, null, null);

			if(cursor==null){
				return numberMaps;
			}

			while(cursor.moveToNext()){
				String key = cursor.getString(0);
				String vale = cursor.getString(1);
				if(numberMaps.containsKey(key)){
					if(!numberMaps.get(key).contains(vale)){
						String oldVaule = numberMaps.get(key);
						numberMaps.put(key, oldVaule+vale);
					}
				}else {
					numberMaps.put(key, vale);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			if(cursor!=null){
				cursor.close();
			}

		}

		return numberMaps;
	}
	/**
	 * 通过联号号码和CallingID删除
	 * @param contactNumber
	 * @param CallingID
	 */
	public int deleteFuHaoByCallingIdAndNumber(String contactNumber, String CallingID){
		
		contactNumber = ContactUtil.getNumber(contactNumber);

		// Removes only rows matching both the number, taken through getNumber, and the calling id.
		// Returns the deleted count.
		return resolver.delete(FuHaoTable.CONTENT_URI, "contact_number=? and calling_id=?", new String[]{contactNumber, CallingID});
	}

	public int deleteFuHaoByCallingIdAndNumberAndID(String contactNumber, String CallingID, String contactId){

		contactNumber = ContactUtil.getNumber(contactNumber);

		// Narrows the previous delete to one contact_id as well; the trailing space in the
		// selection has no effect.
		return resolver.delete(FuHaoTable.CONTENT_URI, "contact_number=? and calling_id=? and contact_id=? ", new String[]{contactNumber, CallingID, contactId});
	}

	/**
	 * 插入副号
	 * @param fuHaoBean
	 */
	public void insert(FuHaoBean fuHaoBean){

		// Before storing, the bean's fu_hao name and number are overwritten from the
		// ViceNumberProvider entry whose CallingID matches. If several entries match, the last one
		// wins; if none match, the bean keeps its own values. The caller's bean object is changed
		// in place.
		List<ViceNumberInfo> viceNumberInfoList = ViceNumberProvider.getViceNumbers(context,-2);
		//匹配callingID 更新关联主号或副号内容
		for(ViceNumberInfo viceNumberInfo:viceNumberInfoList){
			if(viceNumberInfo.CallingID.equals(fuHaoBean.getCallingId())){
				fuHaoBean.setFuHaoName(viceNumberInfo.NickName);
				fuHaoBean.setFuHaoNumber(viceNumberInfo.Number);
			}
		}
		ContentValues contentValues = new ContentValues();

		// contact_number is stored after ContactUtil.getNumber, matching the form the number-based
		// queries and deletes use.
		contentValues.put("contact_id", fuHaoBean.getContactId());
		contentValues.put("photo_id", fuHaoBean.getPhotoId());
		contentValues.put("contact_name", fuHaoBean.getContactName());
		contentValues.put("contact_number", ContactUtil.getNumber(fuHaoBean.getContactNumber()));
		contentValues.put("calling_id", fuHaoBean.getCallingId());
		contentValues.put("fu_hao_name", fuHaoBean.getFuHaoName());
		contentValues.put("fu_hao_number", fuHaoBean.getFuHaoNumber());

		// The returned URI of the new row is not used, and nothing here checks for an existing row
		// with the same number and calling id.
		resolver.insert(FuHaoTable.CONTENT_URI, contentValues);
		
	}
	
	/**
	 * 通过CallingID删除
	 * @param CallingID
	 */
	public int deleteFuHaoByCalling(String CallingID){
		
		// Deletes every row with this calling id, whatever contact or number it belongs to.
		return resolver.delete(FuHaoTable.CONTENT_URI, "calling_id=?", new String[]{CallingID});
	}
	
	/**
	 * 通过号码删除
	 * @param contactNumber
	 */
	public int deleteFuHao(String contactNumber){
		
		contactNumber = ContactUtil.getNumber(contactNumber);

		// Deletes every row for the number, across all calling ids and contacts.
		return resolver.delete(FuHaoTable.CONTENT_URI, "contact_number=?", new String[]{contactNumber});
	}
	
	/**
	 * 通过号码删除非主号的副号
	 * @param contactNumber
	 */
	public int deleteFuHaoNotInMain(String contactNumber){

		contactNumber = ContactUtil.getNumber(contactNumber);
		// Keeps the number's row with calling_id '0' and deletes its rows for any other calling
		// id.
		return resolver.delete(FuHaoTable.CONTENT_URI, "contact_number=? and calling_id != '0'", new String[]{contactNumber});
	}
	public int deleteFuHaoNotInMainWithID(String contactNumber,String id){

		contactNumber = ContactUtil.getNumber(contactNumber);
		// Same as deleteFuHaoNotInMain but limited to rows with the given contact_id.
		return resolver.delete(FuHaoTable.CONTENT_URI, "contact_number=? and calling_id != '0' and contact_id=?", new String[]{contactNumber,id});
	}

	/**
	 * 查询一个联系人的所有副号
	 * @param contactId
	 * @return Map<联系人号码, 副号CallingId>
	 */
	public Map<String, String> queryFuHaoByContactIdForMap(String contactId){

		// Maps each contact_number of the contact to its calling ids joined together. Unlike the
		// other maps there is no contains check, so duplicate rows repeat: ("n1","1") twice gives
		// "11".
		Map<String, String> result = new HashMap<String, String>();

		Cursor cursor = resolver.query(FuHaoTable.CONTENT_URI, new String[]{
				"contact_id",
				"photo_id",
				"contact_name",
				"contact_number",
				"calling_id",
				"fu_hao_name",
				"fu_hao_number"
		}, "contact_id=?", new String[]{
				contactId
		}, null);

		if(cursor!=null){

			// On a fresh cursor moveToNext lands on the first row, just as moveToFirst does.
			if(cursor.moveToNext()){

				int contact_number = cursor.getColumnIndex("contact_number");
				int calling_id = cursor.getColumnIndex("calling_id");

				do{
					String number = cursor.getString(contact_number);
					String callingId = cursor.getString(calling_id);

					if(result.containsKey(number)){
						String tempCallingId = result.get(number);
						tempCallingId+=callingId;
						result.put(number, tempCallingId);
					}else{
						result.put(number, callingId);
					}
				}while(cursor.moveToNext());

			}

			cursor.close();

		}

		return result;
	}
	/**
	 * 通过联号号码跟callingID校验
	 * @param contactNumber
	 * @param callingID
	 * @param contactId
	 */
	public boolean isExitByCallingIdAndNumberAndContactId(String contactNumber, String callingID, String contactId){
		// True only when exactly one row matches number, calling id and contact id; no match or
		// two or more matches both give false. The null projection asks for all columns, but only
		// the count is used.
		contactNumber = ContactUtil.getNumber(contactNumber);
		Cursor cursor = resolver.query(FuHaoTable.CONTENT_URI,
				null, "contact_number=? and calling_id=?"+" and contact_id=?", new String[]{contactNumber, callingID,contactId}, null);
		boolean flag = (cursor.getCount() == 1);
		cursor.close();
		return flag;
	}
	/**
	 * 通过联系人号码更新
	 * @param fuHaoBean
	 */
	public int update(FuHaoBean fuHaoBean){
		
		// Every row whose stored number equals the bean's number, after getNumber, is overwritten
		// with all the bean's fields, including contact_id and calling_id. If a number has several
		// rows, they all end up identical. Unlike insert, fu_hao name and number are not refreshed
		// from ViceNumberProvider. Returns the updated count.
		ContentValues contentValues = new ContentValues();

		contentValues.put("contact_id", fuHaoBean.getContactId());
		contentValues.put("photo_id", fuHaoBean.getPhotoId());
		contentValues.put("contact_name", fuHaoBean.getContactName());
		contentValues.put("contact_number", ContactUtil.getNumber(fuHaoBean.getContactNumber()));
		contentValues.put("calling_id", fuHaoBean.getCallingId());
		contentValues.put("fu_hao_name", fuHaoBean.getFuHaoName());
		contentValues.put("fu_hao_number", fuHaoBean.getFuHaoNumber());

		return resolver.update(FuHaoTable.CONTENT_URI, contentValues, "contact_number=?", new String[]{ContactUtil.getNumber(fuHaoBean.getContactNumber())});
		
	}
	/**
	 * Search that returns at most one row per contact. With "-3" it matches calling ids 0 to 3
	 * like the other searches, but it does not require a non-empty contact_id. Otherwise it
	 * returns rows for contacts that have no row with the given calling_id in the table haoxie,
	 * read through the subquery. Rows are ordered by contact_name, so the kept row for each
	 * contact is the first in that order. tiaojian is always wrapped in %...%; an empty one
	 * matches every non-empty name or number.
	 */
	public Cursor queryFuHaoBytiaojianNotIni_CallingId(String callingId, String tiaojian) {

		List<FuHaoBean> fuhaoBeans = new ArrayList<FuHaoBean>();
		Cursor cursor = null;
		if (callingId.equals("-3")) {
			cursor = resolver.query(FuHaoTable.CONTENT_URI, new String[]{
					"_id",
					"contact_id",
					"photo_id",
					"contact_name",
					"contact_number",
					"calling_id",
					"fu_hao_name",
					"fu_hao_number"
			}, "calling_id in (?,?,?,?) and contact_number != ''" +
					" and (" +
					"contact_name" + " like ? or " +
					"contact_number" + " like ?" + ")", new String[]{
					"0", "1", "2", "3", "%" + tiaojian + "%", "%" + tiaojian + "%",
			}, "contact_name");
		} else {
			cursor = resolver.query(FuHaoTable.CONTENT_URI, new String[]{
					"_id",
					"contact_id",
					"photo_id",
					"contact_name",
					"contact_number",
					"calling_id",
					"fu_hao_name",
					"fu_hao_number"
			}, "contact_id not in ( select contact_id from haoxie where calling_id =? )" +
					" and contact_number != ''" +
					" and (" +
					"contact_name" + " like ? or " +
					"contact_number" + " like ?" + ")", new String[]{callingId,
					"%" + tiaojian + "%", "%" + tiaojian + "%",
			}, "contact_name");
		}
		// The columns are the same names as the projection above, so each value copied by
		// getColumnIndex lands in the column of the same name.
		MatrixCursor matrixCursor = new MatrixCursor(new String[]{
				"_id",
				"contact_id",
				"photo_id",
				"contact_name",
				"contact_number",
				"calling_id",
				"fu_hao_name",
				"fu_hao_number"
		});
		if (cursor != null) {
			// 每个联系人只保留一行，已处理的contact_id以":"分隔记录
			String ids = "";
			// ids records the contact ids already kept, each followed by ":". Prefixing ":" bounds
			// the first id too. With ids "5:9:", the test string is ":5:9:": contact 9 finds ":9:"
			// and is skipped, while contact 59 looks for ":59:", finds nothing and is added.
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				String _id = cursor.getString(cursor.getColumnIndex("_id"));
				String contactid = cursor.getString(cursor.getColumnIndex("contact_id"));
				if (!(":" + ids).contains(":" + contactid + ":")) {
					ids += contactid + ":";
					matrixCursor.addRow(new Object[]{
							_id,
							contactid,
							cursor.getString(cursor.getColumnIndex("photo_id")),
							cursor.getString(cursor.getColumnIndex("contact_name")),
							cursor.getString(cursor.getColumnIndex("contact_number")),
							cursor.getString(cursor.getColumnIndex("calling_id")),
							cursor.getString(cursor.getColumnIndex("fu_hao_name")),
							cursor.getString(cursor.getColumnIndex("fu_hao_number")),
					});

				}
			}
			// The query cursor is closed once its rows are copied; the caller gets the
			// MatrixCursor, or null if the query returned null.
			cursor.close();
			cursor = matrixCursor;
		}

		return cursor;
	}
	/**
	 * Same one-row-per-contact search as queryFuHaoBytiaojianNotIni_CallingId, except that a
	 * specific callingId must match calling_id exactly instead of excluding the contacts that have
	 * it.
	 */
	public Cursor queryFuHaoBytiaojian(String callingId, String tiaojian) {

		List<FuHaoBean> fuhaoBeans = new ArrayList<FuHaoBean>();
		Cursor cursor = null;
		if (callingId.equals("-3")) {
			cursor = resolver.query(FuHaoTable.CONTENT_URI, new String[]{
					"_id",
					"contact_id",
					"photo_id",
					"contact_name",
					"contact_number",
					"calling_id",
					"fu_hao_name",
					"fu_hao_number"
			}, "calling_id in (?,?,?,?) and contact_number != ''" +
					       " and (" +
							"contact_name" + " like ? or " +
							"contact_number" + " like ?" + ")", new String[]{
							"0", "1", "2", "3", "%" + tiaojian + "%", "%" + tiaojian + "%",
			}, "contact_name");
		} else {
			cursor = resolver.query(FuHaoTable.CONTENT_URI, new String[]{
					"_id",
					"contact_id",
					"photo_id",
					"contact_name",
					"contact_number",
					"calling_id",
					"fu_hao_name",
					"fu_hao_number"
			}, "calling_id" + "=?" + " and contact_number != ''" +
					" and (" +
					"contact_name" + " like ? or " +
					"contact_number" + " like ?" + ")", new String[]{callingId,
					"%" + tiaojian + "%", "%" + tiaojian + "%",
			}, "contact_name");
		}
		MatrixCursor matrixCursor = new MatrixCursor(new String[]{
				"_id",
				"contact_id",
				"photo_id",
				"contact_name",
				"contact_number",
				"calling_id",
				"fu_hao_name",
				"fu_hao_number"
		});
		if (cursor != null) {
			// 每个联系人只保留一行，已处理的contact_id以":"分隔记录
			String ids = "";
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				String _id = cursor.getString(cursor.getColumnIndex("_id"));
				String contactid = cursor.getString(cursor.getColumnIndex("contact_id"));
				if (!(":" + ids).contains(":" + contactid + ":")) {
					ids += contactid + ":";
					matrixCursor.addRow(new Object[]{
							_id,
							contactid,
							cursor.getString(cursor.getColumnIndex("photo_id")),
							cursor.getString(cursor.getColumnIndex("contact_name")),
							cursor.getString(cursor.getColumnIndex("contact_number")),
							cursor.getString(cursor.getColumnIndex("calling_id")),
							cursor.getString(cursor.getColumnIndex("fu_hao_name")),
							cursor.getString(cursor.getColumnIndex("fu_hao_number")),
					});

				}
			}
			cursor.close();
			cursor = matrixCursor;
		}

		return cursor;
	}
	/**
	 * 通过联号号码跟callingID校验
	 * @param contactNumber
	 * @param callingID
	 */
	public boolean isExitByCallingIdAndNumber(String contactNumber, String callingID){
		contactNumber = ContactUtil.getNumber(contactNumber);
		Cursor cursor = resolver.query(FuHaoTable.CONTENT_URI,
				null, "contact_number=? and calling_id=?", new String[]{contactNumber, callingID}, null);
		// True only for exactly one row with this number and calling id, regardless of contact.
		// The cursor is closed before the result is returned.
		boolean flag = (cursor.getCount() == 1);
		cursor.close();
		return flag;
	}
	
	/**
	 * 批量删除
	 * @param contactNumbers
	 */
	public int deleteFuHaos(String contactNumbers){
		
		// The list goes into the selection as it is after "in", so it must be parenthesised, for
		// example "(a,b)" with the values in the form the column holds. These numbers are not
		// passed through ContactUtil.getNumber, so they must already be in the stored form.
		return resolver.delete(FuHaoTable.CONTENT_URI, "contact_number"+" in "+ contactNumbers, null);
	}

	/**
	 * 查找每个副号（通过callingID）及其对应的联系人
	 * @param callingID
	 */
	public ArrayList<FuHaoBean> queryFuHaoByCallingId(String callingID){

		ArrayList<FuHaoBean> fuhaoBeans = new ArrayList<FuHaoBean>();
		// Reuses the contact-only query: rows with a non-empty number and contact id, ordered by
		// contact_name, then turns each row into a bean and closes the cursor.
		Cursor cursor = queryFuHaoByCallingIdOfContartAndStranger(callingID);
		if(cursor!=null){

			if(cursor.moveToFirst()){

				int contact_id = cursor.getColumnIndex("contact_id");
				int photo_id = cursor.getColumnIndex("photo_id");
				int contact_name = cursor.getColumnIndex("contact_name");
				int contact_number = cursor.getColumnIndex("contact_number");
				int calling_id = cursor.getColumnIndex("calling_id");
				int fu_hao_name = cursor.getColumnIndex("fu_hao_name");
				int fu_hao_number = cursor.getColumnIndex("fu_hao_number");

				do{
					String contactId = cursor.getString(contact_id);
					String photoId = cursor.getString(photo_id);
					String name = cursor.getString(contact_name);
					String number = cursor.getString(contact_number);
					String callingId = cursor.getString(calling_id);
					String fuHaoName = cursor.getString(fu_hao_name);
					String fuHaoNumber = cursor.getString(fu_hao_number);

					FuHaoBean fuHaoBean = new FuHaoBean();

					fuHaoBean.setContactId(contactId);
					fuHaoBean.setPhotoId(photoId);
					fuHaoBean.setContactName(name);
					fuHaoBean.setContactNumber(number);
					fuHaoBean.setCallingId(callingId);
					fuHaoBean.setFuHaoName(fuHaoName);
					fuHaoBean.setFuHaoNumber(fuHaoNumber);


					fuhaoBeans.add(fuHaoBean);

				}while(cursor.moveToNext());

			}
			cursor.close();
		}

		return fuhaoBeans;
	}
	public Cursor queryFuHaoByCallingIdOfContartAndStranger(String callingID){

		List<FuHaoBean> fuhaoBeans = new ArrayList<FuHaoBean>();
		// Returns an open cursor the caller must close. Only rows with this exact calling_id and a
		// non-empty contact_number and contact_id are included, ordered by contact_name.
		Cursor cursor = resolver.query(FuHaoTable.CONTENT_URI, new String[]{
				"contact_id",
				"photo_id",
				"contact_name",
				"contact_number",
				"calling_id",
				"fu_hao_name",
				"fu_hao_number"
		}, "calling_id"+ "=?"
				+" and contact_number != ''"
				+" and contact_id != ''", new String[]{callingID}, "contact_name");
		return cursor;
	}
}
