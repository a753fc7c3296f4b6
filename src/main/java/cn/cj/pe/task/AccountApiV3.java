/*
 * Wraps the HTTP calls the client makes to a push and contact server and to one mail settings
 * endpoint, and parses the XML replies. Each request method builds a MigHttpClient from the two
 * credential strings it is given. It then either returns the body synchronously or hands it to an
 * AjaxCallBack, and the matching parse methods (parseDirectAccountListData, parseCheckPsw,
 * getContactSynResult) take that body afterwards. The parsers record the reply length in
 * NetFlowLogUtil, update the Account or a ContactSynResult, and report through listener callbacks
 * instead of throwing. No state is kept between calls: every method is static and builds its own
 * client or parser.
 */
package cn.cj.pe.task;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Xml;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.M9;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;

import com.melteza.account.synchroOldVersion.util.ExtProtocolModel;
import com.melteza.account.synchroOldVersion.util.ExtProtocolUtil;
import com.melteza.account.util.AccountManager;
import com.melteza.contacts.migInterface.MigAccountListenerBase;
import com.melteza.utils.AccountUtils;
import com.melteza.utils.MigHttpClient;
import com.melteza.utils.NetFlowLogUtil;

import ralrivia.afinal.FinalHttp;
import ralrivia.afinal.http.AjaxCallBack;
import ralrivia.contactlib.contacts.apimodel.ContactSynResult;
import ralrivia.contactlib.contacts.model.ContactInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 向和飞信初始化服务器提交和拉取数据
 * 
 */
public class AccountApiV3 {

    /**
     * Blocking GET of the direct-mailbox list; the body it returns is what
     * parseDirectAccountListData expects, and any network error propagates to the caller.
     */
    public static String getBindAccountInfoFromMig(String m, String p) throws Exception {
        String uri = "http://push.example:8090/p/extmail/direct/list?ver=3.0";
        MigHttpClient http = new MigHttpClient(m, p);
        return http.httpGetSync(uri);
    }

    /**
     * 删除在移动服务器中的数据
     */
    public static void removeAccountFromMig(Context context,
    		String phone, String msisdn, String mailAddress, AjaxCallBack<String> callBack) throws Exception {
    	
        String uri = "http://push.example:8090/p/extmail/direct/remove?ver=3.0";
        MigHttpClient http = new MigHttpClient(phone, msisdn);
        Map<String, String> params = new HashMap<String, String>();
        // The only form field sent is the mail address of the entry to remove.
        params.put("address", mailAddress);

        // parserMap turns the map into the request body; the outcome arrives only through
        // callBack.
        http.httpPost(uri, MigHttpClient.parserMap(params), callBack);
    }

    /**
     * 移动服务器：保存邮箱账号信息
     *
     */
    public static void uploadAccountInfoToMig(Context context,
    		String phone, String pwdSure, Account account, AjaxCallBack<String> callBack) throws Exception {

        String uri = "http://push.example:8090/p/extmail/direct/save?ver=3.0";
        // Every form field comes from AccountUtils.buildAccountRequestData, so what is saved for
        // the account is decided there.
        Map<String, String> params = AccountUtils.buildAccountRequestData(context, account);
        MigHttpClient http = new MigHttpClient(phone, pwdSure);
        http.httpPost(uri, MigHttpClient.parserMap(params), callBack);
    }
    
    /**
     * Blocking twin of uploadAccountInfoToMig: same URL and same fields, but it returns the
     * response body from httpPostSyn instead of using a callback.
     */
    public static String uploadAccountInfoToMigSyn(Context context,
    		String phone, String pwdSure, Account account) throws Exception {

        String uri = "http://push.example:8090/p/extmail/direct/save?ver=3.0";
        Map<String, String> params = AccountUtils.buildAccountRequestData(context, account);
        MigHttpClient http = new MigHttpClient(phone, pwdSure);
        return http.httpPostSyn(uri, MigHttpClient.parserMap(params));
    }
    
    /**
     * 解析直连账号列表数据并保存签名
     *
     */
    
    public static void parseDirectAccountListData(@NonNull Account account,@NonNull String response, ParseDirectAccountListListener listener){
        try {
            //流量统计操作
            NetFlowLogUtil.getInstance().update("http://push.example:8090/p/extmail/direct/list?ver=3.0",
                    response.length());
            ExtProtocolModel.ExtResponeDirectMailboxList result = ExtProtocolUtil.parseDirectAccountListData(response);
            // An mResult of 0 is the only value handled as success; any other code calls fail()
            // and leaves the account unsaved.
            if (result.mResult == 0) {
                if (result.mAccountList != null) {
                    // Walks the list from the end, so if the address appears twice the entry
                    // nearer the front is applied last and its signature wins; e.g. matches at
                    // index 1 and 3 leave index 1's signature as the description.
                    for (int i = result.mAccountList.length - 1; i >= 0; i--) {
                        String addr = result.mAccountList[i].mAddress;
                        if (account.getEmail().equals(addr)) {
                            String signature = result.mAccountList[i].mSignature;
                            // A signature is treated as unset and replaced by the app's default
                            // description resource if it is empty, is the literal text null,
                            // contains a fixed short link, or both begins and ends with the stock
                            // client text.
                            if (TextUtils.isEmpty(signature)
                                    || "null".equals(signature) || signature.contains("http://dwz.cn/9007001")
                                    || (signature.startsWith("本邮件发自139邮箱")
                                    && signature.endsWith("手机客户端"))) {
                                signature = AppInfo.getApp().getString(
                                        R.string.pe_sdk_account_description2);
                            }

                            account.setDescription(signature);
                        }
                    }

                } else {
                	// A missing list is handled as no server-side settings: the account name
                	// becomes its phone number and the description falls back to the default.
                	String sign = AppInfo.getApp().getString(
                            R.string.pe_sdk_account_description2);
                    account.setName(account.getPhoneNum());
                    
                    account.setDescription(sign);
                 
                }
                if(account != null){
                	// Looks up the per-account key isSetSign: plus the UUID, defaulting to true
                	// when it was never written; the statement after it then sets the flag to
                	// false in every case.
                	account.setSign(Preferences.getPreferences(AppInfo.getApp()).getPreferences().getBoolean(
                            "isSetSign:" + account.getUuid(), true));
                }
                //默认都不显示对勾
                account.setSign(false);
                // Saves the description, name and sign changes under the account's UUID; this runs
                // for any mResult of 0, whether or not a list was returned.
                account.save(Preferences.getPreferences(M9.app), account.getUuid());
                if (listener != null) {
                    listener.success();
                }
            } else {
                // error
                if (listener != null) {
                    listener.fail();
                }
            }
        } catch (Exception e) {
            // error
            if (listener != null) {
                // Errors from parsing, the string checks or saving are reported as fail() rather
                // than thrown to the caller.
                listener.fail();
            }
        }
    }
    
    /**
     * 直连账号列表解析结果回调
     */
    
    public interface ParseDirectAccountListListener{
    	/**
    	 * success() follows a saved account; fail() covers a non-zero result code or any exception
    	 * raised while handling the reply.
    	 */
    	void success();
    	void fail();
    }
    
    
    
    /**
     * 移动客户端请求远程云端服务器联系人列表
     */
    public static void requestContactList(String m,String p, AjaxCallBack<String> back) throws Exception {
        String url = "http://push.example:8090/e/contact/retrieve?ver=3.0";
        MigHttpClient http = new MigHttpClient(m, p);
        // Retrieve is posted with an empty body, so the client credentials are its only input;
        // that is why checkContactPassword reuses it.
        http.httpPost(url, "", back);
    }
    /**
     * Blocking overload that returns the reply body, in the form getContactSynResult parses.
     */
    public static String requestContactList(String m, String p) {
        String url = "http://push.example:8090/e/contact/retrieve?ver=3.0";
        MigHttpClient http = new MigHttpClient(m, p);
        return http.httpPost(url, "");
    }

    /**
     * 移动客户端上传本地一条联系人到远程移动服务器
     */
    public static void uploadContactList(String m, String p, @NonNull ContactInfo contactInfo, AjaxCallBack<String> back) throws Exception {
        String url = "http://push.example:8090/e/contact/singleUpload?ver=3.0";
        // Builds a UTF-8 XML document with a standalone declaration; e.g. a contact named A with
        // id 7 yields
        // <addrinfos><addrinfo><name>A</name><sid>7</sid><contacttype>0</contacttype></addrinfo></addrinfos>
        // after the declaration.
        XmlSerializer serializer = Xml.newSerializer();
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        serializer.setOutput(os, "utf-8");
        serializer.startDocument("utf-8", true);

        serializer.startTag(null, "addrinfos");
        {
            serializer.startTag(null, "addrinfo");
            {
                serializer.startTag(null, "name");
                {
                    // XmlSerializer.text escapes markup characters such as < and & in the name.
                    serializer.text(contactInfo.getName());
                }
                serializer.endTag(null, "name");

                serializer.startTag(null, "sid");
                {
                    serializer.text(String.valueOf(contactInfo.getId()));
                }
                serializer.endTag(null, "sid");
                
                serializer.startTag(null, "contacttype");
                {
                	// contacttype is always sent as 0 for a single upload.
                	serializer.text("0");
                }
                serializer.endTag(null, "contacttype");

            }
            serializer.endTag(null, "addrinfo");
        }
        serializer.endTag(null, "addrinfos");
        serializer.endDocument();
        String xml = os.toString();
        // The whole document, declaration included, is percent-encoded as the POST body, so angle
        // brackets travel as %3C and %3E and spaces as +.
        xml = URLEncoder.encode(xml,"UTF-8");
        MigHttpClient http = new MigHttpClient(m, p);
        http.httpPost(url, xml, back);
    }
    
    /**
     * 删除服务器中通讯录里面的一个联系人
     */
    public static void requestContactDel(String m,String p, String contacterId, AjaxCallBack<String> back) throws Exception {
        String url = "http://push.example:8090" + "/e/contact/deleteContact?ver=3.0";
        Map<String, String> params = new HashMap<String, String>();
        // usernumber is taken from AccountManager's stored phone number rather than from the m
        // argument.
        params.put("usernumber", AccountManager.getInstance().getGodAccountPhoneNumber(AppInfo.getApp()));
        // ContactIDS carries contacterId exactly as passed in.
        params.put("ContactIDS", contacterId);

        MigHttpClient http = new MigHttpClient(m, p);
        http.httpPost(url, MigHttpClient.parserMap(params), back);
    }

    /**
     * 检查联系人密码
     */
    public static void checkContactPassword(String m,String p, AjaxCallBack<String> back) throws Exception {
    	requestContactList(m, p, back);
    }
    
    public static void parseCheckPsw(String response, MigAccountListenerBase listener){
    	// A null reply returns without calling the listener at all.
    	if(response == null) return;
    	 //流量统计操作
        NetFlowLogUtil.getInstance().update("http://push.example:8090/e/contact/retrieve?ver=3.0",
                response.length());
        String resultCode = null;
    	XmlPullParser xmlPullParser = Xml.newPullParser();
    	 // getBytes() uses the platform default charset while the parser is told UTF-8; on Android
    	 // the default is UTF-8, so the two agree.
    	 ByteArrayInputStream inputStream = new ByteArrayInputStream(
                 response.getBytes());
    	 try{
    		 xmlPullParser.setInput(inputStream,"utf-8");
    		 int eventType = xmlPullParser.getEventType();
    		 while(eventType != XmlPullParser.END_DOCUMENT){
    			 String nodeName = xmlPullParser.getName();
    			 
    			 if(eventType == XmlPullParser.START_TAG){
    				 // Every resultcode element is read, so when several appear the last one
    				 // decides the result.
    				 if("resultcode".equals(nodeName)){
    					 resultCode = xmlPullParser.nextText();
    				 }
    			 }
    			 eventType = xmlPullParser.next();
    		 }
    		 
    		 // Only the code 000 counts as a valid password; any other code, a reply without a
    		 // resultcode element, or a parse error all report false.
    		 if("000".equals(resultCode)){
    			 if(listener != null) listener.handleCheckPsw(true);
    		 }
    		 else {
    			 if(listener != null) listener.handleCheckPsw(false);
			 }
    	 }
    	 catch (Exception e) {
    		 if(listener != null) listener.handleCheckPsw(false);
		}
    }

    /**
     * 移动客户端更新通讯录里面的一个联系人
     *
     * 
     * @throws Exception
     */
    public static void requestContactEdit(String m,String p, String contacterItemId,
                                   String name, @NonNull String[] emails, @NonNull String[] mobileNumbers, AjaxCallBack<String> back) throws Exception {
        String url = "http://push.example:8090/e/contact/modifyContact?ver=3.0";

        // Hand-builds the body with no XML declaration and no addrinfos wrapper, appending values
        // as given. E.g. name N, emails {a@x}, numbers {1} and id 9 give
        // <addrinfo><name>N</name><email>a@x</email><mobilenumber>1</mobilenumber><contactid>9</contactid></addrinfo>;
        // empty arrays simply omit those elements.
        StringBuilder builder = new StringBuilder();
        builder.append("<addrinfo>");
        builder.append("<name>");
        builder.append(name);
        builder.append("</name>");
        for (int i = 0; i < emails.length; i++) {
            builder.append("<email>");
            builder.append(emails[i]);
            builder.append("</email>");

        }
        for (int i = 0; i < mobileNumbers.length; i++) {
            builder.append("<mobilenumber>");
            builder.append(mobileNumbers[i]);
            builder.append("</mobilenumber>");

        }
        builder.append("<contactid>");
        builder.append(contacterItemId);
        builder.append("</contactid>");
        builder.append("</addrinfo>");
        
        // Percent-encoded the same way as uploadContactList before posting.
        String xml = URLEncoder.encode(builder.toString(), "UTF-8");

        MigHttpClient http = new MigHttpClient(m, p);
        http.httpPost(url, xml, back);
    }

    /**
     * 解析云端服务器返回xml
     */
    @NonNull
    public static ContactSynResult getContactSynResult(@NonNull String result) {
        ContactSynResult contactSynResult = new ContactSynResult();

        try {
            // currentName holds the container the parser is inside (addrinfo, GroupInfo or
            // GroupListInfo), or is empty at top level; the names compare case-sensitively.
            String currentName = "";
            XmlPullParser xmlPullParser = Xml.newPullParser();
            ByteArrayInputStream inputStream = new ByteArrayInputStream(
                    result.getBytes());
            xmlPullParser.setInput(inputStream, "utf-8");
            int eventType = xmlPullParser.getEventType();
            // Each container type has one holder that collects its child values; the holder is
            // replaced after being added, so every list entry is a separate object.
            ContactSynResult.AddrInfo addrInfo = new ContactSynResult.AddrInfo();
            ContactSynResult.GroupInfo groupInfo = new ContactSynResult.GroupInfo();
            ContactSynResult.GroupListInfo groupListInfo = new ContactSynResult.GroupListInfo();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = xmlPullParser.getName();
                if (eventType == XmlPullParser.START_TAG) {
                    // The five reply fields are matched by name before the container check, so a
                    // child with one of these names inside a container sets the top-level field
                    // and not the container's value.
                    if ("resultcode".equals(nodeName)) {// 返回字段
                        contactSynResult.setResultcode(xmlPullParser.nextText());
                    } else if ("resultdesc".equals(nodeName)) {
                        contactSynResult.setResultdesc(xmlPullParser.nextText());
                    } else if ("usernumber".equals(nodeName)) {
                        contactSynResult.setUsernumber(xmlPullParser.nextText());
                    } else if ("uin".equals(nodeName)) {
                        contactSynResult.setUin(xmlPullParser.nextText());
                    } else if ("subretcode".equals(nodeName)) {
                        contactSynResult.setSubretcode(xmlPullParser
                                .nextText());
                    } else if (currentName.contentEquals("addrinfo")) {
                        // Any other child of the current container passes its tag name and text to
                        // setValue; nextText leaves the parser on that child's end tag.
                        addrInfo.setValue(nodeName, xmlPullParser.nextText());
                    } else if (currentName.contentEquals("GroupInfo")) {
                        groupInfo.setValue(nodeName, xmlPullParser.nextText());
                    } else if (currentName.contentEquals("GroupListInfo")) {
                        groupListInfo.setValue(nodeName, xmlPullParser.nextText());
                    }

                    // While currentName is empty, a container's own start tag matches none of the
                    // branches above; only here does it switch the mode for its children.
                    if("addrinfo".equals(nodeName) ||
                       "GroupInfo".equals(nodeName) ||
                       "GroupListInfo".equals(nodeName)) {
                        currentName = nodeName;
                    }

                }
                if (eventType == XmlPullParser.END_TAG) {
                    // Closing a container stores the filled holder and returns to top level; e.g.
                    // two addrinfo elements yield two AddrInfo entries in document order.
                    if ("GroupListInfo".equals(nodeName)) {
                        contactSynResult.getGroupListInfos().add(groupListInfo);
                        groupListInfo = new ContactSynResult.GroupListInfo();
                        currentName = "";
                    } else if ("GroupInfo".equals(nodeName)) {
                        contactSynResult.getGroupInfos().add(groupInfo);
                        groupInfo = new ContactSynResult.GroupInfo();
                        currentName = "";
                    } else if ("addrinfo".equals(nodeName)) {
                        contactSynResult.getAddrInfos().add(addrInfo);
                        addrInfo = new ContactSynResult.AddrInfo();
                        currentName = "";
                    }

                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
        }

        // Parse errors are swallowed, so the result may be empty or hold only what was read before
        // the error, but it is never null.
        return contactSynResult;
    }

    /**
     * 获取ssoid
     */
    public static void getSSOid(final String phone, final String msisdn, final AjaxCallBack<String> callBack) {
        // doInBackground does nothing. The GET is issued from onPostExecute, so it starts on the
        // main thread once the empty background step completes, and its reply goes to callBack.
        android.os.AsyncTask<Void, Void, Void> asyncTask = new android.os.AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                String ssoid = "http://push.example:8090/e/cloud/ssoid?ver=3.0";
                MigHttpClient http = new MigHttpClient(phone, msisdn);
                http.httpGet(ssoid, callBack);
            }
        };

        asyncTask.execute();

    }

    /**
     * 请求云端token
     *
     */
    public static void requestCloudToken(String m,String p, AjaxCallBack<String> back) {
        // The token request is a plain GET authenticated only by the client credentials; its
        // result arrives in back.
        String requestCloudTokenUrl = "http://push.example:8090/e/cloud/get-token?ver=3.0";
        MigHttpClient http = new MigHttpClient(m, p);
        http.httpGet(requestCloudTokenUrl, back);
    }

    /**
     * 获取个人信息配置
     */
    @NonNull
    public static String getAccountConfigInfo(String sid, String emailCookie) {
        // sid goes into the query string as given, and the session value is sent as the cookie
        // RMKEY=emailCookie.
        String url = "http://mail.example/setting/s?func=info:getInfoSet&sid=" + sid;
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("Cookie", "RMKEY=" + emailCookie);
        // Blocks until the POST completes and casts its result to String.
        return (String) finalHttp.postSync(url);
    }
}
