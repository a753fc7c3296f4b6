/*
 * Wraps the session-bound HTTP calls of a mail client. A login obtains a session id and an RMKEY
 * cookie value, and one shared singleton reuses them for every later request. Most requests build
 * a small XML object body, filter it through checkXmlChar, post it with the RMKEY cookie via
 * OkHttpRequest, then log and lightly parse the text reply. Saving an attachment runs in stages:
 * getAttachment locates it in a message, getAttachDownloadUrl turns that into a link,
 * getCloundDiskRootDirId supplies a target folder, and saveToCloudDisk submits the link. The
 * push-setting methods sign their query with an MD5 of metadata values and a timestamp, and the
 * getters store parsed results through DisturbSaveDataUtil.
 */
package cn.cj.pe.attachment;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.attachment.operate.CommAttachmentOperation;
import cn.cj.pe.enterprise.EnterpriseManager;
import cn.cj.pe.helper.StringFormat;
import cn.cj.pe.task.MigInterfaceHttps;

import com.melteza.utils.DisturbSaveDataUtil;

import ralrivia.mail139.common.common.OkHttpUtils;
import ralrivia.mail139.common.http.AuthHttpClient;
import ralrivia.mail139.common.http.AuthResult;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.MD5Format;
import ralrivia.mail139.common.utils.StringUtil;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class CommonAuthHttp {
	/**
	 * Lazily created by getInstantance, so one object holds the session for every caller.
	 */
	private static CommonAuthHttp instance = null;

	public String getmSid() {
		return mSid;
	}

	/**
	 * Session id from the last successful login, put into the sid query parameter of nearly every
	 * URL here; it stays null until login succeeds.
	 */
	private String mSid;

	public String getmRmkey() {
		return mRmkey;
	}

	/**
	 * Cookie value from the last successful login, sent as RMKEY on every OkHttpRequest and
	 * requestAccountName2 call.
	 */
	private String mRmkey;

	/**
	 * Used by login to check the phone number and password.
	 */
	AuthHttpClient authHttpClient = new AuthHttpClient();

	private CommonAuthHttp() {
	}

	/**
	 * Double-checked creation: the outer null test skips locking once the instance exists, and the
	 * inner test stops two threads that both passed the first check from building two objects. The
	 * lock object is the MigInterfaceHttps class.
	 */
	public static CommonAuthHttp getInstantance() {
		if (instance == null) {
			synchronized (MigInterfaceHttps.class) {
				if (instance == null) {
					instance = new CommonAuthHttp();
				}
			}
		}
		return instance;
	}
	/**
	 * Posts params to URL with the RMKEY cookie and returns the reply as text. A non-empty body is
	 * filtered by checkXmlChar first, while an empty or null body is passed on as it is.
	 */
	public String OkHttpRequest(String params,String URL){
		List<OkHttpUtils.Param> headers=new ArrayList<OkHttpUtils.Param>();
		headers.add(new OkHttpUtils.Param("Cookie", "RMKEY=" + mRmkey));
		return OkHttpUtils.post(URL,TextUtils.isEmpty(params)?params :checkXmlChar(params)  , headers).toString();
	}

	/**
	 * On success this replaces mSid and mRmkey for all later calls, and a failed attempt leaves
	 * the earlier values in place. An empty phone number returns false without sending any
	 * request.
	 */
	public boolean login(Account account, String password) {
		String username = account.getPhoneNum();
		if (TextUtils.isEmpty(username)) {
			return false;
		}
		AuthResult authResult = authHttpClient.authentication(username,
				password);
		if (authResult != null && authResult.isSuccess()) {
			mSid = authResult.getVar().getSid();
			mRmkey = authResult.getVar().getRmkey();
			LogicLog.i("FHeCaiyun","获取Sid RMKEY成功");
			return true;
		} else {
			// Logs the server code and summary, or the text null when no result came back.
			LogicLog.i("FHeCaiyun","鉴权登录失败",authResult != null ? authResult.getCode() + " " + authResult.getSummary() : "null");
			return false;
		}
	}


		/**
	 * 查询所有附件
	 * 
	 * @param mid  邮件id
	 * @param fileName 文件名
	 */
	public AttachmentInfoHolder getAttachment(String mid,@NonNull String fileName){
		// Returns the first attachment whose fileName equals the argument exactly. Returns null
		// when the request, parsing or matching fails, and swallows every exception.
		try {
			String refreshUrl="https://appmail.webmail.example/RmWeb/mail?func=attach:refresh&type=internal&sid="+mSid;
			StringBuilder midParam = new StringBuilder();
			midParam.append("<object><string name='mid'>").append(mid).append("</string></object>");

			String returnDate = OkHttpRequest(midParam.toString(), refreshUrl);
			LogicLog.i("cloud_upload","getAttachment()返回所有附件信息报文",returnDate);
			// checkOkReturnArray yields the var array only when the reply's code is S_OK, so null
			// here covers both transport and server failures.
			JSONArray resultObject = checkOkReturnArray(returnDate);

			if (null == resultObject) {
				LogicLog.i("cloud_upload","checkOkReturnArray == null");
				return null;
			}

			for (int i = 0; i < resultObject.length(); i++) {
				JSONObject attach_obj = resultObject.getJSONObject(i);
				String file_name = attach_obj.optString("fileName");
				String fileOffSet = attach_obj.optString("fileOffSet");
				String type = attach_obj.optString("type");
				String encoding = attach_obj.optString("encoding");
				int fileSize = attach_obj.optInt("fileSize");

				String messageId = attach_obj.optString("fileId");
				// Example: a fileId of 1234abcd_2 gives messageId 1234abcd, and a fileId without
				// an underscore is used whole.
				if (messageId.indexOf("_") >= 0) {// 取fileId中_之前的部分作为messageId
					messageId = messageId.substring(0,messageId.indexOf("_"));
				}
				if (fileName.equals(file_name)) {
					AttachmentInfoHolder attachmentInfoHolder = new AttachmentInfoHolder();
					attachmentInfoHolder.fileName = file_name;
					attachmentInfoHolder.fileOffSet = fileOffSet;
					attachmentInfoHolder.size = fileSize;
					attachmentInfoHolder.type = type;
					attachmentInfoHolder.encoding = encoding;
					attachmentInfoHolder.messageId = messageId;
					LogicLog.i("cloud_upload","找到要上传的附件信息：" + attach_obj.toString());
					return attachmentInfoHolder;
				}
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 附件下载地址
	 * 
	 * @return String
	 */
	public String getAttachDownloadUrl(@NonNull AttachmentInfoHolder attachmentInfoHolder) {
		// Builds the attach:download URL from the holder. Only the file name is URL-encoded, and
		// the other fields go in as they are. Returns null only if UTF-8 encoding throws.
		String retUrl = null;
		try {
			retUrl = "https://appmail.webmail.example/RmWeb/mail?func=attach:download&sid="
					+ mSid + "&mid=" + attachmentInfoHolder.messageId + "&offset=" + attachmentInfoHolder.fileOffSet
					+ "&size=" + attachmentInfoHolder.size + "&name="
					+URLEncoder.encode(attachmentInfoHolder.fileName, "UTF-8") + "&type=" + attachmentInfoHolder.type
					+ "&encoding=" + attachmentInfoHolder.encoding;

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return retUrl;
	}
	/**
	 * Posts an empty body to disk:init and pulls rootId out of the raw reply by text search rather
	 * than JSON parsing.
	 */
	public String getCloundDiskRootDirId() {
		try {
			String requstUrl="https://smsrebuild1.webmail.example/file/disk?func=disk:init&sid=" + mSid;
			String returnDate = OkHttpRequest("", requstUrl);
			LogicLog.i("cloud_upload","返回彩云网盘根目录报文",returnDate);
			String rootId = null;
			if (returnDate == null) {
				return null;
			}
			int startPoint = -1;
			int endPoint = -1;
			// Example: for a reply {"code":"S_OK","var":{"rootId":"00019","n":1}} the key is
			// found, startPoint moves past the 10 characters of "rootId":" to the value, and the
			// first ", after it ends the value, giving 00019. If the key is at index 0, the value
			// is unquoted, or no ", follows the value, the method returns null.
			startPoint = returnDate.indexOf("\"rootId\":");
			if (startPoint > 0) {
				// 跳过键名和值的起始引号
				startPoint += "\"rootId\":\"".length();
				String subResult = returnDate.substring(startPoint);
				endPoint = subResult.indexOf(",");
				endPoint = subResult.indexOf("\",");
				if (endPoint > 0) {
					rootId = subResult.substring(0, endPoint);
					return rootId;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return null;
	}
	/**
	 * 保存到彩云网盘
	 * 
	 * @param fileName
	 * @param fileSize
	 * @param downUrl
	 * @param rootDriId
	 * @return boolean
	 */
	public boolean saveToCloudDisk(String fileName, int fileSize,@NonNull  String downUrl, String rootDriId) {
		// Sends one netFiles entry asking the disk to fetch downUrl into directory rootDriId.
		// Returns true when the reply contains S_OK, and false for an empty reply, a reply without
		// it, or any exception.
		try {
			StringBuilder parmaBuffer = new StringBuilder();
			parmaBuffer.append("<object>");
			parmaBuffer.append("<array name=\"netFiles\">");
			parmaBuffer.append("<object>");
			// The download URL carries & between its query parameters, so it is HTML-encoded
			// before being placed inside the XML string element.
			parmaBuffer.append("<string name=\"url\">").append(StringFormat.encodeHtml(downUrl)).append("</string>");
			parmaBuffer.append("<string name=\"directoryId\">").append(rootDriId).append("</string>");
			parmaBuffer.append("<int name=\"dirType\">0</int>");
			parmaBuffer.append("<string name=\"fileName\">").append(AndroidUtil.encodeString(fileName))
					.append("</string>");// 文件名
			parmaBuffer.append("<int name=\"fileSize\">").append(fileSize).append("</int>");
			parmaBuffer.append("</object>");
			parmaBuffer.append("</array>");
			parmaBuffer.append("</object>");

			String downBaseURL = "https://smsrebuild1.webmail.example/file/disk?func=disk:attachUpload&sid=" + mSid;
			String returnDate = OkHttpRequest(parmaBuffer.toString(), downBaseURL);
			LogicLog.i("cloud_upload","云端转存彩云，请求url == " + downBaseURL);
			LogicLog.i("cloud_upload","云端转存彩云，拼装彩云网盘报文 \n" + parmaBuffer.toString());
			LogicLog.i("cloud_upload","云端转存彩云，返回报文：" + returnDate + "");
			boolean isSuccess = false;// 标示是否成功
			if (TextUtils.isEmpty(returnDate)) {
				isSuccess &= false;
			} else if (returnDate.indexOf("S_OK") > 0) {
				isSuccess = true;
			}
			return isSuccess;
		} catch (Exception e) {
			e.printStackTrace();
			LogicLog.i("cloud_upload","云端转存彩云抛异常",e);
			return false;
		}
	}

	/**
	 * 超大附件保存到彩云网盘
	 *
	 * @param largeAttachmentInfoHolder 超大附件
	 * @param catalogCode 彩云目录id
	 * @param xtramailType 文件类型
	 * @return boolean
	 */
	public boolean saveLargeAttToCloudDisk(LargeAttachment largeAttachmentInfoHolder, String catalogCode, int xtramailType) {
		try {
			// A large attachment without a send id is looked up first. The id is stored back only
			// when the lookup returns a non-empty value; otherwise the request still goes ahead
			// with the empty value.
			if (TextUtils.isEmpty(largeAttachmentInfoHolder.getSendId())) {
				String id = CommAttachmentOperation.getWebLargeSendId(largeAttachmentInfoHolder);
				if (!TextUtils.isEmpty(id)) {
					largeAttachmentInfoHolder.setSendId(id);
					CommAttachmentOperation.updateLargeAttachment(largeAttachmentInfoHolder);
				}
			}
			StringBuilder parmaBuffer = new StringBuilder();
			parmaBuffer.append("<object>");
			parmaBuffer.append("<string name=\"groupId\">").append(largeAttachmentInfoHolder.getGroupId()).append("</string>");
			parmaBuffer.append("<string name=\"dirId\">").append(catalogCode).append("</string>");
			parmaBuffer.append("<string name=\"sendIds\">").append(largeAttachmentInfoHolder.getSendId()).append("</string>");
			parmaBuffer.append("<string name=\"type\">").append(xtramailType).append("</string>");
			parmaBuffer.append("</object>");

			// MessageFormat puts mSid in place of {0}, and every other query value is fixed in the
			// pattern.
			String downBaseURL = MessageFormat.format("https://smsrebuild1.webmail.example/file/disk?func=file:toDiskForCenter&sid={0}&comefrom=54&cguid=1035121494971", mSid);
			String returnDate = OkHttpRequest(parmaBuffer.toString(), downBaseURL);
			LogicLog.i("cloud_upload","超大附件云端转存彩云，拼装彩云网盘报文", parmaBuffer.toString());
			LogicLog.i("cloud_upload","超大附件云端转存彩云，返回报文：" + returnDate + "");
			boolean isSuccess = false;// 标示是否成功
			if (TextUtils.isEmpty(returnDate)) {
				isSuccess &= false;
			} else if (returnDate.indexOf("S_OK") > 0) {
				isSuccess = true;
			}
			return isSuccess;
		} catch (Exception e) {
			e.printStackTrace();
			LogicLog.i("cloud_upload","超大附件云端转存彩云抛异常 ", e.getMessage());
			return false;
		}
	}

	public String getAttachPreviewUrl(@NonNull AttachmentInfoHolder attachmentInfoHolder) {
		// Starts from the raw name, so the URL is still built, unencoded, if UTF-8 encoding
		// throws.
		String encodedName = attachmentInfoHolder.fileName;
		try {
			encodedName = URLEncoder.encode(attachmentInfoHolder.fileName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Uses the same parameters as getAttachDownloadUrl but calls mbox:viewZipAttach, with sid
		// placed first.
		return "https://appmail.webmail.example/RmWeb/mail?sid="
				+ mSid + "&func=mbox:viewZipAttach&mid=" + attachmentInfoHolder.messageId
		         + "&offset=" + attachmentInfoHolder.fileOffSet + "&size=" + attachmentInfoHolder.size + "&name="
				+ encodedName + "&type=" + attachmentInfoHolder.type+"&encoding="+ attachmentInfoHolder.encoding;

	}

	public String getPreviewResponse(AttachmentInfoHolder attachmentInfoHolder) {
		// Fetches the preview URL with an empty body, so OkHttpRequest skips checkXmlChar.
		return OkHttpRequest("", getAttachPreviewUrl(attachmentInfoHolder));
	}

	/**
	 * Posts data to a URL the caller supplies, with the session cookie. requestOrder,
	 * requestAccountName and requestAccountAlias do the same.
	 */
	public String requestWhiteblacklist(String defaultConfigURL, String data) {
		return OkHttpRequest(data, defaultConfigURL);
	}

	public String getComposeid() {
		// Returns var when the JSON reply's code is S_OK. Returns an empty string when the reply
		// is empty, the code is not S_OK, the reply can't be parsed, or code or var is missing.
		String result = "";
		try {
			String URL="https://appmail.webmail.example/RmWeb/mail?func=mbox:getComposeId&sid="+mSid;
			String realResultXML = OkHttpRequest("", URL);
			if(!TextUtils.isEmpty(realResultXML)) {
				JSONObject obj = new JSONObject(realResultXML);
				String code = obj.getString("code");

				if ("S_OK".equals(code)) {
					result = obj.getString("var");
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public String getInnerAttInfo(String id) {
		// Makes the same attach:refresh call as getAttachment, with returnImage set to 1, and
		// returns the raw reply unparsed.
		StringBuilder param = new StringBuilder();

		param.append("<object><string name='mid'>").append(id).append("</string><int name='returnImage'>1</int></object>");
		String URL="https://appmail.webmail.example/RmWeb/mail?func=attach:refresh&type=internal&sid="+mSid;
		return OkHttpRequest(param.toString(), URL);
	}

	public String doCompose(String parmans) {
		// Posts the compose body exactly as the caller built it to mbox:compose and returns the
		// raw reply.
		String URL="https://appmail.webmail.example/RmWeb/mail?func=mbox:compose&sid="+mSid;
		return OkHttpRequest(parmans, URL);

	}

	/**
	 * 获取服务号订单数据
	 *
	 * @param mid 邮件id
	 */
	public String requestMailOders(String sid, String mid) {
		// Uses the sid argument rather than mSid, with a fresh random cguid on every call. Returns
		// null if building the URL or the request throws.
		long start = System.currentTimeMillis();
		StringBuilder buffer = new StringBuilder();
		buffer.append("<object>");
		buffer.append("<string name=\"mid\">").append(mid).append("</string>");
		buffer.append("</object>");

		String result = null;
		try {
			String URL = MessageFormat.format("https://smsrebuild1.webmail.example/bmail/s?func=mail:queryMailCardFormingInfo&cguid={0}&sid={1}&comefrom=54", AndroidUtil.getRandomCguid(), sid);
			result = OkHttpRequest(buffer.toString(), URL);
			long cost = System.currentTimeMillis() - start;
			LogicLog.i(EnterpriseManager.LOAG_TAG,"卡片数据请求链接"+URL+"\n卡片数据请求报文:" + buffer.toString());
			LogicLog.i(EnterpriseManager.LOAG_TAG,"卡片数据返回报文",result);
			// Logs the start time in milliseconds together with the elapsed cost.
			LogicLog.i(EnterpriseManager.LOAG_TAG,"卡片数据",String.format("stat=%s\n耗时=%s", start, cost));

		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeServiceNumber("获取服务号订单信息失败");
			LogicLog.i(EnterpriseManager.LOAG_TAG,"卡片数据请求异常",e);
		}
		return result;
	}

	public String markNonAdMail(String mid) {
		// Builds one global:sequential batch that holds two mbox:updateMessagesStatus calls for
		// the same mid, with types logoType and send2Id and time 0, so both status changes go out
		// in a single request. The indentation spaces survive checkXmlChar, which keeps every
		// character from 0x20 up to 0xD7FF.
		StringBuilder buffer = new StringBuilder();
		buffer.append("<object>");
		buffer.append("  <array name=\"items\">");
		buffer.append("    <object>");
		buffer.append("      <string name=\"func\">mbox:updateMessagesStatus</string>");
		buffer.append("      <object name=\"var\">");
		buffer.append("        <array name=\"ids\">");
		buffer.append("          <string>").append(mid).append("</string>");
		buffer.append("        </array>");
		buffer.append("        <string name=\"type\">logoType</string>");
		buffer.append("        <int name=\"time\">0</int>");
		buffer.append("      </object>");
		buffer.append("    </object>");

		buffer.append("    <object>");
		buffer.append("      <string name=\"func\">mbox:updateMessagesStatus</string>");
		buffer.append("      <object name=\"var\">");
		buffer.append("        <array name=\"ids\">");
		buffer.append("          <string>").append(mid).append("</string>");
		buffer.append("        </array>");
		buffer.append("        <string name=\"type\">send2Id</string>");
		buffer.append("        <int name=\"time\">0</int>");
		buffer.append("      </object>");
		buffer.append("    </object>");
		buffer.append("  </array>");
		buffer.append("</object>");


		String URL="https://appmail.webmail.example/RmWeb/mail?func=global:sequential&comefrom=54&cguid=" + AndroidUtil.getRandomCguid() + "&sid="
						+ mSid;

		return OkHttpRequest(buffer.toString(), URL);
	}

	/**
	 * 添加到黑白名单
	 */
	public boolean addToWhiteBlackList(String email) {
		// Adds the address with opType add and type 1. An S_EXISTS reply also counts as success,
		// so adding an address already on the list returns true. A null reply returns false.
		StringBuilder buffer = new StringBuilder();
		buffer.append("<object>");
		buffer.append("<string name=\"opType\">add</string>");
		buffer.append("<int name=\"type\">1</int>");
		buffer.append("<string name=\"member\">").append(email).append("</string>");
		buffer.append("</object>");
		String URL="https://appmail.webmail.example/s?func=user:setWhiteBlackList&comefrom=54&cguid=" + AndroidUtil.getRandomCguid()
				+ "&sid=" + mSid;
		String result = OkHttpRequest(buffer.toString(), URL);
		boolean success = false;
		if (result != null && result.contains("S_OK")) {
			success = true;
		} else if (result != null && result.contains("S_EXISTS")) {
			success = true;
		}
		return success;
	}

	/**
	 * 免打扰设置
	 * 
	 * @param number uid(号码)
	 * @return String
	 */
	public String setDisturbConfig(String number,int type) {
		// One timestamp feeds both the sign and the t parameter, so both come from a single
		// reading of the clock. The sign is MD5 over pnsid, timestamp and pnskey, joined in that
		// order.
		long timeStamp = System.currentTimeMillis();
		// 第三方应用id
		String pnsid = AndroidUtil.getMetaData("pnsid");
		// 用pnsid、timestamp、pnskey拼接后做MD5，生成sign
		String sign = MD5Format.encript(pnsid + timeStamp
				+ AndroidUtil.getMetaData("pnskey"));

		// configId 10 carries the do-not-disturb status. Only type 2 sends the window
		// dndTime=22:00-08:00, and any other type sends an empty configValue.
		String data ="<object><string name=\"uid\">"+ number +"</string>"
				   +"<string name=\"configId\">10</string><string name=\"status\">"+type+"</string>"
		           +"<string name=\"configValue\">"+((type==2 )?"dndTime=22:00-08:00":"")+"</string><string name=\"platform\">Android</string></object>";
		String url = "http://pnsmsg-svr.webmail.example:7700/rsv/setUserConfig?v=3&appId=" + pnsid + "&sign="+ sign + "&t=" + timeStamp;
		LogicLog.i("FDisturbConfig","拼装免打扰设置报文",data + "\n URL=" + url);
		return OkHttpRequest(data, url);
	}
	/**
	 * 获取免打扰设置
	 * @param number uid(号码)
	 * @return String
	 */
	public String getDisturbConfig(String number) {
		// Reads configId 10 back. The raw reply is returned whatever parseXML does, and parse
		// errors are only printed.
		long timeStamp = System.currentTimeMillis();
		// 第三方应用id
		String pnsid = AndroidUtil.getMetaData("pnsid");
		// 用pnsid、timestamp、pnskey拼接后做MD5，生成sign
		String sign = MD5Format.encript(pnsid + timeStamp
				+ AndroidUtil.getMetaData("pnskey"));

		String data ="<object><string name=\"uid\">"+ number +"</string>"
				+"\n<string name=\"configId\">10</string><string name=\"platform\">Android</string></object>";
		String url = "http://pnsmsg-svr.webmail.example:7700/rsv/getUserConfig?v=3&appId=" + pnsid + "&sign="+ sign + "&t=" + timeStamp;
		LogicLog.i("FDisturbConfig","拼装免打扰配置报文",data + "\n URL=" + url);
		String returnDate = OkHttpRequest(data, url);

		try {
			parseXML(returnDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return returnDate;
	}
	/**
	 * Runs only when the reply contains S_OK. Each status element's text is parsed as an int and
	 * saved at once, so with several status elements the last one saved wins. Non-numeric text
	 * throws NumberFormatException to the caller.
	 */
	private void parseXML(String result) throws Exception {
		LogicLog.i("FDisturbConfig","获取免打扰设置返回报文",result);
		if (TextUtils.isEmpty(result)) {
			return;
		}
		if (result != null && result.contains("S_OK")) {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(new StringReader(result));
			//返回信息中的状态码
			int status = -1;
			// 得到当前的事件类型
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// getName returns null for events that are not tags, and the equals test below
				// accepts that.
				String name = parser.getName();
				switch (eventType) {
					case XmlPullParser.END_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						// 判断当前元素是否为status元素
						if ("status".equals(name)) {
							status = Integer.parseInt(parser.nextText());
							LogicLog.i("FDisturbConfig","获取免打扰状态码: "+status);
							DisturbSaveDataUtil.saveDisturbConfig(status);
						}
						break;
					case XmlPullParser.END_TAG:

						break;
				}
				// 进入下一个事件
				eventType = parser.next();
			}
		}
	}

	/**
	 * 设置文件夹推送配置
	 */
	public String setFolderDisturbConfig(String number, int type, String  folder) {

		// Signed the same way as setDisturbConfig, but the body uses configId 11.
		long timeStamp = System.currentTimeMillis();
		// 第三方应用id
		String pnsid = AndroidUtil.getMetaData("pnsid");
		// 用pnsid、timestamp、pnskey拼接后做MD5，生成sign
		String sign = MD5Format.encript(pnsid + timeStamp
				+ AndroidUtil.getMetaData("pnskey"));

		// The folder is sent as mailFolder=<folder> only when type is 1 and folder is non-empty.
		// For example, type 1 with folder 1,5 gives mailFolder=1,5, and type 0 gives an empty
		// configValue.
		String data ="<object><string name=\"uid\">"+ number +"</string>"
				+"<string name=\"configId\">11</string><string name=\"status\">"+type+"</string>"
				+"<string name=\"configValue\">"+((type == 1 && !TextUtils.isEmpty(folder))?"mailFolder="+folder:"")+"</string>"
				+"<string name=\"platform\">Android</string></object>";
		String url = "http://pnsmsg-svr.webmail.example:7700/rsv/setUserConfig?v=3&appId=" + pnsid + "&sign="+ sign + "&t=" + timeStamp;
		LogicLog.i("FDisturbConfig","拼装文件夹推送设置报文",data + "\n URL=" + url);
		return OkHttpRequest(data, url);
	}
	/**
	 * 获取文件夹推送配置
	 */
	public String getFolderDisturbConfig(String number) {
		// Reads configId 11 back. The raw reply is returned even if parseFolderXML throws.
		long timeStamp = System.currentTimeMillis();
		// 第三方应用id
		String pnsid = AndroidUtil.getMetaData("pnsid");
		// 用pnsid、timestamp、pnskey拼接后做MD5，生成sign
		String sign = MD5Format.encript(pnsid + timeStamp
				+ AndroidUtil.getMetaData("pnskey"));

		String data ="<object><string name=\"uid\">"+ number +"</string>"
				+"\n<string name=\"configId\">11</string><string name=\"platform\">Android</string></object>";
		String url = "http://pnsmsg-svr.webmail.example:7700/rsv/getUserConfig?v=3&appId=" + pnsid + "&sign="+ sign + "&t=" + timeStamp;
		LogicLog.i("FDisturbConfig","拼装文件夹推送配置报文",data + "\n URL=" + url);
		String returnDate = OkHttpRequest(data, url);

		try {
			parseFolderXML(returnDate);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return returnDate;
	}
	/**
	 * Keeps the last status and configValue texts seen, then maps them to one saved value after
	 * the loop finishes.
	 */
	private void parseFolderXML(String result) throws Exception {
		LogicLog.i("FDisturbConfig","获取文件夹推送设置返回报文",result);
		if (TextUtils.isEmpty(result)) {
			return;
		}
		if (result != null && result.contains("S_OK")) {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(new StringReader(result));

			int status = -1;
			String docIds = "";
			// 得到当前的事件类型
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				switch (eventType) {
					case XmlPullParser.END_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						// 判断当前元素是否为status或configValue元素
						if ("status".equals(name)) {
							status = Integer.parseInt(parser.nextText());
							LogicLog.i("FDisturbConfig","获取文件夹推送状态码: "+status);
						}
						if ("configValue".equals(name)) {
							docIds = parser.nextText();
							LogicLog.i("FDisturbConfig","获取文件夹推送文件夹配置项: "+docIds);
						}
						break;
					case XmlPullParser.END_TAG:

						break;
				}
				// 进入下一个事件
				eventType = parser.next();
			}

			// Mapping: status 0 saves allClose. Status 1 with configValue mailFolder=1,5 saves
			// 1,5, and status 1 with an empty configValue saves allOpen. A missing status, or any
			// other number, saves nothing.
			if(status != -1 ) {
				if(status == 0){
					DisturbSaveDataUtil.saveFolderConfig("allClose");
				}else if(status == 1){
					if(!TextUtils.isEmpty(docIds)){
						DisturbSaveDataUtil.saveFolderConfig(docIds.replace("mailFolder=",""));
					}else{
						DisturbSaveDataUtil.saveFolderConfig("allOpen");
					}
				}
			}
		}
	}

	public String requestOrder(String url, @NonNull String data) throws Exception {
		return OkHttpRequest(data, url);
	}

	public String requestAccountName(String url,
			@NonNull String data) throws Exception {
		return OkHttpRequest(data, url);

	}

	public String requestAccountName2(String url,
									 @NonNull String data) throws Exception {
		// Sends through MigInterfaceHttps instead of OkHttpRequest, with explicit headers: an
		// empty Authorization, an Accept of text/javascript, an XML content type and the RMKEY
		// cookie. The body is sent as UTF-8 text and is not filtered by checkXmlChar.
		String result ;
		Map<String, String> mHeaders = new HashMap<String, String>();
		mHeaders.put("Authorization", "");
		mHeaders.put("Accept", "text/javascript");
		mHeaders.put("Content-Type", "application/xml; charset=utf-8");
		mHeaders.put("Cookie", "RMKEY=" + mRmkey);

		StringEntity postPartEntity = new StringEntity(data, "UTF-8");
		result = MigInterfaceHttps.getInstantance().methodPost(url, mHeaders, postPartEntity);
		return result;
	}

	public String requestAccountAlias(String action, String xml) {
		return OkHttpRequest(xml, action);
	}


	/**
	 * 针对附件中心请求返回的JSON格式做特殊处理
	 */
	public JSONArray checkOkReturnArray(String response) {
		// Cuts the reply from the first {'code': to the last }, turns single quotes into double
		// quotes and parses the result as JSON. Example:
		// prefix{'code':'S_OK','var':[{'fileName':'a.txt'}]} yields the one-element var array. A
		// missing marker, null input, parse error or any code other than S_OK returns null.
		try {
			String sTempResult = response.substring(
					response.indexOf("{'code':"),
					response.lastIndexOf("}") + 1);
			String result = sTempResult.replace("'", "\"");
			JSONObject jsonObject = new JSONObject(result);
			Object code = jsonObject.opt("code");
			// opt returns an Object, so calling equals on the literal treats a missing code, which
			// comes back as null, as a failure.
			if (!"S_OK".equals(code)) {
				LogicLog.i("cloud_upload","转发小附件到彩云网盘,checkOkReturnArray error = ",jsonObject.toString());
				return null;
			}
			return jsonObject.optJSONArray("var");
		} catch (Exception e) {
			return null;
		}
	}
	public String checkXmlChar(@NonNull  String result) {
		StringBuffer out = new StringBuffer(""); // Used to hold the output.
		if (StringUtil.isNotBlank(result)){
			out = new StringBuffer(result.length());
			for (int i = 0; i < result.length(); i++) {
				char current = result.charAt(i);
				if ((current == 0x9) || (current == 0xA) || (current == 0xD)
						|| ((current >= 0x20) && (current <= 0xD7FF))
						|| ((current >= 0xE000) && (current <= 0xFFFD))
						|| ((current >= 0x10000) && (current <= 0x10FFFF))) {
					out.append(current);
				}
			}
		}

		return out.toString().replaceAll("]]>", "");
	}
	/**
	 * Inner non-static class, so creating one needs a CommonAuthHttp instance. getAttachment fills
	 * it from one attach:refresh entry, and the URL builders read it back.
	 */
	public class AttachmentInfoHolder {
		public String fileName;
		/**
		 * Offset text from the server, passed unchanged into the offset URL parameter.
		 */
		public String fileOffSet;
		public String type;
		public String encoding;
		public int size;
		/**
		 * The fileId up to its first underscore, used as the mid URL parameter.
		 */
		public String messageId;
	}
}
