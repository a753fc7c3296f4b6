/*
 * Builds a request describing each locally registered client app and the device, encrypts and
 * gzips it, posts it to a push server, and turns the reply into broadcasts to those apps. Call
 * setRequestBody first: it fills zipString and isHaveCustomApk, and sendAndHandleRespone posts
 * only when both are set. A map of pending content ids, keyed by channel and then phone number, is
 * serialized in SharedPreferences and links the two phases. Ids from received messages are added
 * to that map, sent back in the next request's "messages" array, and removed once the server
 * confirms them, while a separate preference counts failed replies modulo 3.
 */
package com.service.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.service.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestServer {
	private static final String TAG = "PushRequestServer";
	/**
	 * Replaced with a fresh list for each result bean whose resultcode is "0000", so it holds only
	 * the models broadcast from the last such bean.
	 */
	private ArrayList<PushMessageModel> pushMessageList = null;
	
	/**
	 * Output of setRequestBody and input to sendAndHandleRespone; it stays null until
	 * setRequestBody has run.
	 */
	private byte[] zipString;
	private Context context;
	/**
	 * Set by setRequestBody to true only when table_myapp has rows; sendAndHandleRespone sends
	 * nothing while it is false.
	 */
	private boolean isHaveCustomApk = false; //判断是否有自定义应用
	/**
	 * Preference file and key that hold the failure counter updated in resolveRespose.
	 */
	public static final String REQUEST_FAIL_RECORD = "request_fail_record";
	public static final String REQUEST_FAIL_NUM = "request_fail_num";
	/** 推送服务器地址 */
	public static String sServerUrl = "http://203.0.113.10:8080/pushMessage";
	
	/**
	 * Preference file and key under which the serialized pending content-id map is stored.
	 */
	public final String PUSH_CONTENT_IDS = "push_content_ids";
	public final String CONTENT_IDS_KEY = "content_ids";
	private SharedPreferences mContentIdSP;
	private SharedPreferences.Editor mContentIdEditor;
	
	/**
	 * The editor is created once here and reused by every later call to saveContentIdsMapToSP.
	 */
	public RequestServer(Context context) {
		this.context = context;
		mContentIdSP = this.context.getSharedPreferences(PUSH_CONTENT_IDS, Context.MODE_PRIVATE);
		mContentIdEditor = mContentIdSP.edit();
	}
	
	/**
	 * Builds a JSON object with "head" (device data plus a sign), "body" (one entry per registered
	 * app row) and "messages" (pending content ids per channel and phone number). It then encrypts
	 * the object with DES and gzips the result into zipString.
	 */
	public void setRequestBody() {
		JSONObject requestPlameObject = new JSONObject();
		StringBuilder signSB = new StringBuilder();
		JSONObject heardPlameObject = null;
		String screen = "";
		JSONArray requestBodyArray = new JSONArray();
		JSONArray messagesArray = new JSONArray();

		// Reads every row of table_myapp, one row per client app that registered with this
		// service.
		Cursor cursor = new DBHelper(context).query("table_myapp", null, null, null, null);
		Logger.d(TAG, "cursor =" + cursor + "; cursor.size = " +cursor.getCount());

		// Map shape is channel to (phone number to id list), where each id in the list is followed
		// by "%".
		HashMap<String, Object> savedIds = getContendIdsMapFromSP();
		if(savedIds == null) savedIds = new HashMap<String, Object>();
		if(cursor != null && cursor.getCount() > 0) {
			isHaveCustomApk = true;
			cursor.moveToFirst();
			for(int i = 0; i < cursor.getCount(); i++){
				String telnumber = cursor.getString(cursor.getColumnIndex("userPhoneNumber"));
				// Overwritten on every row, so the header carries the screen size of the last row
				// read.
				screen = cursor.getString(cursor.getColumnIndex("screnSize"));
				String appkey = cursor.getString(cursor.getColumnIndex("appKey"));
				String channel = cursor.getString(cursor.getColumnIndex("channel"));
				String packageName = cursor.getString(cursor.getColumnIndex("packageName"));
				try {
					JSONObject requestBodyTempObject = new JSONObject();
					requestBodyTempObject.put("telnumber", telnumber);
					requestBodyTempObject.put("package", packageName);
					requestBodyTempObject.put("channel", channel);
					requestBodyTempObject.put("version", PhoneMessage.getPhoneVersion());
					requestBodyTempObject.put("appKey", appkey);
					requestBodyArray.put(requestBodyTempObject);
					// The sign input concatenates channel, package and appKey per row in cursor
					// order, e.g. rows (c1,p1,k1) and (c2,p2,k2) give "c1p1k1c2p2k2".
					signSB.append(channel);
					signSB.append(packageName);
					signSB.append(appkey);
					
					// Every phone number saved under this row's channel is reported, so two rows
					// with the same channel report the same entries twice.
					if (savedIds.containsKey(channel)){
						HashMap<String, String> map = (HashMap<String, String>) savedIds.get(channel);
						Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
						while(iterator.hasNext()){
							JSONObject messagesTempObject = new JSONObject();
							Map.Entry<String, String> entry = iterator.next();
							String key = entry.getKey();
							String value = entry.getValue();
							// Empty lists are skipped; lastIndexOf drops the trailing "%", so
							// "12%7%" is sent as "12%7".
							if(!value.equals("")){
								messagesTempObject.put("contentIds", value.substring(0, value.lastIndexOf("%")));
								messagesTempObject.put("channel", channel);
								messagesTempObject.put("telnumber", key);
								messagesArray.put(messagesTempObject);
							}
						}
					}
				} catch (JSONException e) {
					// A JSON error affects only the current row; the loop still advances the
					// cursor.
					Logger.d(TAG, "request body exception ： " + e.getMessage());
				}
				cursor.moveToNext();
			}
		}else{
			isHaveCustomApk = false;
		}
		
		Logger.d(TAG, "isHaveCustomApk = " + isHaveCustomApk);
		cursor.close();
		
		try {
			heardPlameObject = new JSONObject();
			String cstamp = PhoneMessage.getCstamp();
			heardPlameObject.put("platform", PhoneMessage.getPlatform());
			heardPlameObject.put("cstamp", cstamp);
			heardPlameObject.put("internet", PhoneMessage.getNetworkInfo(context));
			heardPlameObject.put("sysVersion", PhoneMessage.getPhoneVersion());
			heardPlameObject.put("screen", screen);
			heardPlameObject.put("model", PhoneMessage.getPhoneModel());
			heardPlameObject.put("imsi", PhoneMessage.getIMSI(context));
			heardPlameObject.put("imei", PhoneMessage.getIMEI(context));
			// Today's local date as yyyyMMdd is combined with cstamp and the sign content to
			// compute the sign.
			String data = new SimpleDateFormat("yyyyMMdd").format(new Date());
			
			Logger.d(TAG, "signContent = " + signSB.toString());
			String sign = PhoneMessage.getSign(signSB.toString(), data, cstamp);
			heardPlameObject.put("sign", sign);
		} catch (JSONException e) {
			Logger.d(TAG, "request head exception ： " + e.getMessage());
		}
		
		try {
			requestPlameObject.put("head", heardPlameObject);
			requestPlameObject.put("body", requestBodyArray);
			requestPlameObject.put("messages", messagesArray);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		Logger.d(TAG, "requestParmeObject.toString() ： " + requestPlameObject.toString());
		
		String requestParme = null;
		try {
			// If encryption throws, requestParme stays null and that null is what gets compressed.
			requestParme = DESUtil.encryptDES(requestPlameObject.toString(), 
					"YOUR_DES_KEY", "UTF-8");
			Logger.d(TAG, "requestParme =  " + requestParme);
		} catch (Exception e) {
			Logger.d(TAG, "encryptDES exception " + e.getMessage());
		}

		zipString = GzipUtil.compressToByte(requestParme, "UTF-8");
		
	}
	
	/**
	 * Reverses setRequestBody's steps on the reply: post, gunzip, DES-decrypt, then parse in
	 * resolveRespose. sendPost returns null for a non-200 status. Every exception, including a
	 * timeout, is logged and swallowed, so nothing is retried here.
	 */
	public void sendAndHandleRespone() {
		try {
			Logger.d(TAG, "zipString = " + zipString);

			if(zipString != null && isHaveCustomApk){

				byte[] responseData = sendPost(sServerUrl, zipString);

				Logger.d(TAG, "responseData = " + responseData);
				String uString = GzipUtil.uncompressToString(responseData, "UTF-8");
				Logger.d(TAG, "uString = " + uString);

				String result2 = DESUtil.decryptDES(uString, "YOUR_DES_KEY", "UTF-8");
				Logger.d(TAG, "result2 = " + result2);

				resolveRespose(result2);
		}
		}catch (SocketTimeoutException e){
			Logger.d(TAG, "sendAndHandleRespone --> catch SocketTimeoutException : " + e.getMessage());
			e.printStackTrace();
		}catch (Exception e) {
			Logger.d(TAG, "sendAndHandleRespone --> catch exception : " + e.getMessage());
		}
	}
	/**
	 * Parses the decrypted reply. On errorcode "0000" it clears the failure count, removes
	 * confirmed ids from the pending map, and broadcasts each delivered message to its target
	 * package while recording the message's id as pending. Any other code advances the failure
	 * count instead.
	 */
	private void resolveRespose(String result2){
		
		SharedPreferences sp = context.getApplicationContext()
				.getSharedPreferences(REQUEST_FAIL_RECORD, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		
		HashMap<String, Object> savedMap = getContendIdsMapFromSP();
		if(savedMap == null) savedMap = new HashMap<String, Object>();
		
		JSONObject jsonObjectResultBeans = null;
		JSONObject jsonObjectMessage = null;
		try {
			jsonObjectResultBeans = new JSONObject(result2);
			String errorCode = jsonObjectResultBeans.getString("errorcode");
			Logger.d(TAG, "errorcode = " + errorCode);

			// The reset is committed before any parsing below, so a later JSON error does not undo
			// it.
			if (errorCode != null && "0000".equals(errorCode)) {
				// 发送成功后清除失败次数
				editor.putInt(REQUEST_FAIL_NUM, 0);
				editor.commit();
				
				// Confirmations only affect channels already in the map; the map is saved once
				// after all entries are applied.
				if(jsonObjectResultBeans.has("messages")) {
					JSONArray receivedContentIdArray = jsonObjectResultBeans.getJSONArray("messages");
					Logger.d(TAG, "receivedContentIdArray : " + receivedContentIdArray.toString());
					
					for(int i = 0; i < receivedContentIdArray.length(); i++) {
						jsonObjectMessage = receivedContentIdArray.getJSONObject(i);
						String contentIds = jsonObjectMessage.getString("contentIds");
						String channel = jsonObjectMessage.getString("channel");
						String telnumber = jsonObjectMessage.getString("telnumber");
						if(savedMap.containsKey(channel)) {
							HashMap<String, String> temp = (HashMap<String, String>) savedMap.get(channel);
							String oldValue = temp.get(telnumber);
							String newValue = deleteHaveConfirmedId(contentIds, oldValue);
							temp.put(telnumber, newValue);
							savedMap.put(channel, temp);
						}
					}
					Logger.d(TAG, "delete savedContentIdsMap : " + savedMap.toString());
					saveContentIdsMapToSP(savedMap);
				}
				
				JSONArray resultBeans = null;
				if(jsonObjectResultBeans.has("resultBeans")) {
					resultBeans = jsonObjectResultBeans.getJSONArray("resultBeans");
				}

				Logger.d(TAG, "resultBeansArray.toString() = " + resultBeans);

				// Covers a missing array and an array holding a single JSON null.
				if (resultBeans == null || "[null]".equals(resultBeans.toString())) {
					return;
				}

				for (int i = 0; i < resultBeans.length(); i++) {
					JSONObject resultBeansObject = resultBeans.getJSONObject(i);
					if(resultBeansObject == null){
						return;
					}
					String resultcode = resultBeansObject.getString("resultcode");
					Logger.d(TAG, "resultcode = " + resultcode);
					String resultmsg = resultBeansObject.getString("resultmsg");
					Logger.d(TAG, "resultmsg = " + resultmsg);

					// Only beans with resultcode "0000" are unpacked; the others are logged and
					// skipped.
					if (resultcode != null && "0000".equals(resultcode)) {
						JSONArray pushmessageArray = resultBeansObject.getJSONArray("pushmessages");
						int pushMessageSize = pushmessageArray.length();
						pushMessageList = new ArrayList<>();
						Logger.d(TAG, "pushMessageSize = " + pushMessageSize);
						for (int j = 0; j < pushMessageSize; j++) {
							PushMessageModel pushMessageModel = new PushMessageModel();
							jsonObjectMessage = pushmessageArray.getJSONObject(j);
							Log.d(TAG, "messageJSONObject =" + jsonObjectMessage);
							String telnumber = jsonObjectMessage.getString("telnumber");
							pushMessageModel.setTelnumber(telnumber);
							String channel = jsonObjectMessage.getString("channel");
							pushMessageModel.setChannel(channel);
							String contentId = jsonObjectMessage.getString("contentId");
							// The new id is put in front of the saved list, e.g. new "12" with
							// saved "7%" becomes "12%7%", so the newest id comes first and every
							// id keeps its trailing "%".
							StringBuilder sb_add = new StringBuilder();
							sb_add.append(contentId).append("%");
							
							HashMap<String, String> temp;
							if(savedMap.containsKey(channel)) {
								temp = (HashMap<String, String>) savedMap.get(channel);
								if(temp.containsKey(telnumber)){
									sb_add.append(temp.get(telnumber));
								}
							} else {
								temp = new HashMap<String, String>();
							}
							temp.put(telnumber, sb_add.toString());
							savedMap.put(channel, temp);

							pushMessageModel.setContentId(contentId);
							pushMessageModel.setContenttitle(jsonObjectMessage.getString("contenttitle"));
							pushMessageModel.setContentlink(jsonObjectMessage.getString("contentlink"));
							pushMessageModel.setJumpClientClass(jsonObjectMessage.getString("jumpClientClass"));
							String appPackage = jsonObjectMessage.getString("appPackage");
							pushMessageModel.setPackageName(appPackage);
							pushMessageModel.setContent(jsonObjectMessage.getString("content"));
							pushMessageModel.setGettimes(jsonObjectMessage.getString("gettimes"));
							pushMessageModel.setEffectivetimes(jsonObjectMessage.getString("effectivetimes"));
							pushMessageModel.setProducttype(jsonObjectMessage.getString("producttype"));
							// msgCategory is optional, while the fields read with getString above
							// are required; a missing one throws and ends all further processing.
							if (jsonObjectMessage.has("msgCategory")) {
								pushMessageModel.setMsgCategory(jsonObjectMessage.getString("msgCategory"));
							}

							if (jsonObjectMessage.has("proseed")) {
								JSONObject proseedObject = jsonObjectMessage.optJSONObject("proseed");
								Logger.d(TAG, "proseed : " + proseedObject);
								// A proseed that is absent, not an object, or JSON null gives
								// hasProseed 0; otherwise all six proseed fields must be present.
								if(proseedObject == null || proseedObject.toString().equals("null")){
									pushMessageModel.setHasProseed(0);
								}else{
									pushMessageModel.setHasProseed(1);

									pushMessageModel.setWebCode(proseedObject.getString("webCode"));
									pushMessageModel.setUrl(proseedObject.getString("url"));
									pushMessageModel.setMarketingSource(proseedObject.getString("marketingSource"));
									pushMessageModel.setMarketingType(proseedObject.getString("marketingType"));
									pushMessageModel.setActCode(proseedObject.getString("actCode"));
									pushMessageModel.setId(proseedObject.getString("id"));
								}
							} else {
								pushMessageModel.setHasProseed(0);
							}
							// Stamped with the local receipt time in milliseconds, not a time sent
							// by the server.
							pushMessageModel.setTime(String.valueOf(System.currentTimeMillis()));
							Logger.d(TAG, "pushMessageModel = " + pushMessageModel.toString());
							
							Intent sendIntent = new Intent();
							// Restricting the intent to appPackage delivers it only to the app the
							// message names, under the fixed action below.
							sendIntent.setPackage(appPackage);
							sendIntent.setAction("com.service.pushservice.messages");
							sendIntent.putExtra("messages", pushMessageModel);
							context.sendBroadcast(sendIntent);
							
							pushMessageList.add(pushMessageModel);
						}
						Logger.d(TAG, "save savedContentIdsMap : " + savedMap.toString());
						// Saved once per successful bean, after all of its messages have been
						// added to the map.
						saveContentIdsMapToSP(savedMap);
					}
				}
			} else {
				Logger.d(TAG, "fail");
				// The counter cycles 0, 1, 2, 0; e.g. a stored 2 becomes (2+1)%3 = 0.
				int failNum = sp.getInt(REQUEST_FAIL_NUM, 0);
				failNum = (failNum + 1) % 3;
				editor.putInt(REQUEST_FAIL_NUM, failNum);
				editor.commit();
				Logger.d(TAG, "failNum = " + failNum);
			}
		} catch (JSONException e) {
			// A JSON error stops the remaining work, but preference changes already committed stay
			// in place.
			Logger.d(TAG, "JSONException e : " + e.getMessage());
		}
	}

	/**
	 * 判断app包名，获取应用icon
	 * */
	private Bitmap getAPPList(String packageName) {
		// Scans the installed packages for an exact package-name match and returns that app's icon
		// bitmap; if none matches, it falls back to this app's ic_launcher drawable.
		PackageManager packmanage = context.getPackageManager();
		List<PackageInfo> packages = packmanage.getInstalledPackages(0);
		Logger.d(TAG, "packages.size = " + packages.size());
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo pack = packages.get(i);
			if (packageName.equals(pack.packageName)) {
				BitmapDrawable bd = (BitmapDrawable) pack.applicationInfo
						.loadIcon(context.getPackageManager());

				Bitmap bm = bd.getBitmap();
				Logger.d(TAG, "bm.getWidth() = " + bm.getWidth() + "; bm.getHeight() = " + bm.getHeight());
				return bm;
			}
		}
		Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		return icon;
	}

	/**
	 * Posts the raw bytes with 20-second connect and read timeouts and returns the whole response
	 * body, read in 1024-byte chunks. It returns null on any status other than 200. Streams and
	 * the connection are closed in finally, and exceptions such as SocketTimeoutException
	 * propagate to the caller.
	 */
	public byte[] sendPost(String urlStr, byte[] body) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		InputStream inputStream = null;
		HttpURLConnection httpUrlConnection = null;
		byte[] urlBody = null;
		try {
			URL url = new URL(urlStr);
			httpUrlConnection = (HttpURLConnection) url.openConnection();
			httpUrlConnection.setRequestMethod("POST");
			httpUrlConnection.setDoOutput(true);
			httpUrlConnection.setUseCaches(false);
			httpUrlConnection.setConnectTimeout(20000);
			httpUrlConnection.setReadTimeout(20000);
			httpUrlConnection.setInstanceFollowRedirects(true);
			httpUrlConnection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// Asks the server to close the connection after this single exchange instead of
			// keeping it alive.
			httpUrlConnection.setRequestProperty("Connection", "Close");
			//连接服务器
			httpUrlConnection.connect();
			DataOutputStream dataOut = new DataOutputStream(
					httpUrlConnection.getOutputStream());
			dataOut.write(body);
			dataOut.flush();
			dataOut.close();
			
			int responseCode = httpUrlConnection.getResponseCode();
			Logger.d(TAG, "responseCode = " + responseCode);
			if (responseCode != 200){
				return null;
			}
			byte[] buffer = new byte[1024];
			
			inputStream = httpUrlConnection.getInputStream();
			int len;
			if (inputStream != null) {
				while ((len = inputStream.read(buffer, 0, 1024)) != -1) {
					bos.write(buffer, 0, len);
				}
			}
			urlBody = bos.toByteArray();
		} finally {
			try {
				bos.close();
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (httpUrlConnection != null) {
				httpUrlConnection.disconnect();
			}
		}
		return urlBody;

	}
	
	/**
	 * 将string分隔为字符串数组
	 * @param contentIds  以%分隔的字符串
	 */
	private  String[] splitContentIds(String contentIds) {
		// String.split drops trailing empty strings, so "12%7%" yields ["12","7"].
		String ids[] = contentIds.split("%");
		return ids;
	}
	
	
	/**
	 * 返回删除已经正服务确认的id后的字符串
	 */
	private  String deleteHaveConfirmedId(String receivedContentIds, String savedContentIds) {
		// Removes each received id from the saved list by exact match. For example, saved
		// "12%7%5%" and received "7": "%12%7%5%".replace("%7%","%") gives "%12%5%", and
		// substring(1) gives "12%5%". The leading "%" lets the first id match as well. If either
		// side has no ids, the saved string is returned unchanged.
		String deleteHaveConfirmedId = savedContentIds;
		String[] sids = null;
		String[] rids = null;
		// A null, empty or literal "null" confirmation leaves rids null, so nothing is removed.
		if(receivedContentIds != null && !receivedContentIds.equals("null") && !receivedContentIds.equals("")){
			rids = splitContentIds(receivedContentIds);
		}
		if(!savedContentIds.equals("")){
			sids = splitContentIds(savedContentIds);
		}
		
		if(rids != null && sids != null) {
			int rid_size = rids.length;
			int sid_size = sids.length;
			for (int i = 0; i < rid_size; i++) {
				String rid = rids[i];
				for (int j = 0; j < sid_size; j++) {
					String sid = sids[j];
					if(rid.equals(sid)){
						StringBuilder sb_delete = new StringBuilder();
						sb_delete.append("%").append(sid).append("%");
						deleteHaveConfirmedId = ("%" + deleteHaveConfirmedId).replace(sb_delete.toString(), "%").substring(1);
					}
				}
			}
		}
		return deleteHaveConfirmedId;
	}
	
	/**
	 * 从SharedPreferences中获取保存的HashMap<String, Object>格式的map数据
	 * @return savedContentIdsMap
	 */
	private HashMap<String, Object> getContendIdsMapFromSP() {
		HashMap<String, Object> savedContentIdsMap;
		// An empty stored string or a failed deserialization both yield null, which callers
		// replace with an empty map.
		String savedContentIds = mContentIdSP.getString(CONTENT_IDS_KEY,"");
		try {
			if(!savedContentIds.equals("")) {
				ObjectInputStream ois = Utils.readObjectFromShared(savedContentIds);
				savedContentIdsMap = (HashMap<String, Object>) ois.readObject();
				return savedContentIdsMap;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private void saveContentIdsMapToSP(HashMap<String, Object> map) {
		// Serializes the whole map and replaces the previously stored value; commit writes it
		// synchronously.
		String toJson = Utils.saveObjectToShared(map);
		mContentIdEditor.putString(CONTENT_IDS_KEY, toJson);
		mContentIdEditor.commit();
	}
}
