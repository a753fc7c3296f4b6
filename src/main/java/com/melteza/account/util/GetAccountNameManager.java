/*
 * Fetches or uploads the account's sender display name through signed XML requests sent with
 * CommonAuthHttp.requestAccountName2 as CommonThreadPool tasks. queryAccountName and
 * setAccountName build the request, then sendXml posts it, parses the reply and reports through
 * AccountNameListener, with each callback deferred through AppInfo.post. An empty reply triggers a
 * resubmission counted by the shared mCount, and getInstance zeroes that count on every call.
 */
package com.melteza.account.util;

import android.text.TextUtils;
import android.util.Xml;

import cn.cj.pe.AppInfo;
import cn.cj.pe.attachment.CommonAuthHttp;

import com.melteza.http.HttpRequest;
import com.melteza.utils.Base64;
import com.melteza.utils.Encrypt;

import ralrivia.common.CommonThreadPool;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.utils.LogicLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 通过接口获取或设置发件人姓名
 */
@Deprecated
public class GetAccountNameManager {

    private static GetAccountNameManager instance;

    /**
     * Every call runs init, which zeroes the shared retry counter before the instance is returned.
     */
    public static GetAccountNameManager getInstance() {
        if (instance == null) {
            synchronized (GetAccountNameManager.class) {
                if (instance == null) {
                    instance = new GetAccountNameManager();
                }
            }
        }
        instance.init();
        return instance;
    }

    private GetAccountNameManager() {
    }

    private void init() {
        mCount = 0;
    }

    /**
     * 获取139邮箱发件人姓名回调接口
     */
    public interface AccountNameListener {
        /**
         * Receives the parsed name after a query, or a fixed success text after an upload.
         */
        public void onSuccess(String name);

        /**
         * Carries no reason. It is used for empty replies after the retries run out, for
         * non-success codes, and for exceptions.
         */
        public void onFail();
    }

    /**
     * HTTP请求对象
     */
    protected HttpRequest mHttpRequest;
    private XmlSerializer mSerializer;

    /**
     * resultcode from the last query reply; it is not cleared between calls.
     */
    private String mResultcode;
    private String mAcconutName;
    /**
     * resultcode from the last upload reply; it is not cleared between calls.
     */
    private String mSetResultcode;

    /**
     * Counts resubmissions after empty replies. Because the check is mCount < 3, a request is sent
     * at most four times (the first send plus three retries) before onFail.
     */
    protected int mCount;

    /**
     * 获取发件人姓名接口
     */
    public void queryAccountName(String userEmail, String password, final AccountNameListener accountNameListener) {
        String url = "https://api.service.example/addrlistService/peSingleService/PeSingleservice_sync_get";
        String secret = "APP_SECRET_PLACEHOLDER";
        // The "86" prefix is added here, and the prefixed number is what the sign code covers.
        String requestXml = getQueryXml("86" + userEmail, password, secret);
        sendXml(url, requestXml, true, accountNameListener);
    }

    /**
     * requestXml is the new display name, which is written as the name element; it is not itself
     * XML.
     */
    public void setAccountName(String userEmail, String password, String requestXml, final AccountNameListener accountNameListener) {
        String url = "https://api.service.example/addrlistService/peSingleService/PeSingleservice_sync_upload";
        String secret = "APP_SECRET_PLACEHOLDER";
        String setXml = getSetAccountNameXml("86" + userEmail, password, requestXml, secret);
        sendXml(url, setXml, false, accountNameListener);
    }

    /**
     * Defers the callback through AppInfo.post instead of calling it on the pool thread; a null
     * listener is skipped when the posted task runs.
     */
    private void callAccountNameListenerSuccess(final String name, final AccountNameListener accountNameListener) {
        AppInfo.post(new Runnable() {
            @Override
            public void run() {
                if (accountNameListener != null) {
                    accountNameListener.onSuccess(name);
                }
            }
        });
    }

    private void callAccountNameListenerFail(final AccountNameListener accountNameListener) {
        AppInfo.post(new Runnable() {
            @Override
            public void run() {
                if (accountNameListener != null) {
                    accountNameListener.onFail();
                }
            }
        });
    }

    private void sendXml(final String url, final String Xml, final boolean isQuery, final AccountNameListener AccountNameLisener) {

        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                String name;
                try {
                    String response;
                    response = CommonAuthHttp.getInstantance().requestAccountName2(url, Xml);
                    // 请求报文含加密密码，不写入日志
                    LogicLog.i("FSetting_Page", "拼装获取发件人姓名报文url=" + url, "");
                    if (!TextUtils.isEmpty(response)) {
                        // Only the URL and the reply text are logged, never the request body.
                        LogicLog.i("FSetting_Page", "获取发件人姓名返回报文", response);
                        InputStream inputStream = new ByteArrayInputStream(response.getBytes());
                        if (isQuery) {
                            name = getAccountName(inputStream);
                            if (name != null) {
                                callAccountNameListenerSuccess(name, AccountNameLisener); // 回调返回结果
                            } else {
                                callAccountNameListenerFail(AccountNameLisener);
                            }
                        } else {
                            String setResult = setAccountName(inputStream);
                            // An upload counts as success only for resultcode "000", and the
                            // listener then gets a fixed message instead of the name.
                            if (setResult.equals("000")) {
                                callAccountNameListenerSuccess("设置成功", AccountNameLisener);
                            } else {
                                callAccountNameListenerFail(AccountNameLisener);
                            }
                        }
                    } else {
                        // An empty reply resubmits the same request as a new pool task rather than
                        // looping, and mCount is shared by all requests on this singleton.
                        if (mCount < 3) {
                            sendXml(url, Xml, isQuery, AccountNameLisener);
                            mCount++;
                        } else {
                            callAccountNameListenerFail(AccountNameLisener);
                        }
                    }

                } catch (Exception e) {
                    // Any exception thrown while sending, parsing or comparing the result ends in
                    // a single onFail.
                    e.printStackTrace();
                    LogicLog.i("FSetting_Page", "获取发件人姓名抛异常", e);
                    callAccountNameListenerFail(AccountNameLisener);
                }

            }
        }, "T_requestAccountName");

    }

    /**
     * 构造获取发件人姓名请求报文
     *
     * @return 返回报文对象
     */
    private String getQueryXml(String userNum, String password, String secret) {
        String request_method = "PeSingleservice_sync_get";
        // This timestamp uses dashes, a space and colons, and the same string is both signed and
        // sent.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String usernumber = userNum;
        byte[] bytes = Encrypt.desENC(password.getBytes(), "DES_KEY_PLACEHOLDER");
        String pval = new String(Base64.encode(bytes));//pval密码
        String appKey = "APP_KEY_PLACEHOLDER";
        String appSecret = secret;
        // sign_code is the upper-case MD5 of key-value pairs joined in alphabetical key order. The
        // secret is hashed in but never sent, so any change to a signed value must match the
        // element that is written.
        String sign_code = AndroidUtil.MD5_32Bit_Upper("app_key" + appKey + "app_secret" + appSecret
                + "pval" + pval + "request_method" + request_method + "timestamp" + timestamp + "usernumber" + usernumber);
        mSerializer = Xml.newSerializer();

        try {
            ByteArrayOutputStream writer = new ByteArrayOutputStream();
            mSerializer.setOutput(writer, "utf-8");

            mSerializer.startDocument("utf-8", null);
            // Elements are written flat under request, and endDocument closes the request element.
            mSerializer.startTag(null, "request");
            setTagValue(mSerializer, "request_method", request_method);
            setTagValue(mSerializer, "timestamp", timestamp);
            setTagValue(mSerializer, "app_key", appKey);
            setTagValue(mSerializer, "sign_code", sign_code);
            setTagValue(mSerializer, "usernumber", usernumber);
            setTagValue(mSerializer, "pval", pval);
            mSerializer.endDocument();
            writer.close();

            return writer.toString();


        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 构造设置发件人姓名请求报文
     *
     * @return 返回XML报文对象
     */
    private String getSetAccountNameXml(String userNum, String password, String name, String secret) {

        String requestMethod = "PeSingleservice_sync_upload";
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String usernumber = userNum;
        byte[] bytes = Encrypt.desENC(password.getBytes(), "DES_KEY_PLACEHOLDER");
        String pval = new String(Base64.encode(bytes));//pval密码
        String appkey = "APP_KEY_PLACEHOLDER";
        String appSecret = secret;
        // The name is not in the signed string; only the same six fields as the query, plus the
        // secret, are hashed.
        String signCode = AndroidUtil.MD5_32Bit_Upper("app_key" + appkey + "app_secret" + appSecret
                + "pval" + pval + "request_method" + requestMethod + "timestamp" + timestamp + "usernumber" + usernumber);
        mSerializer = Xml.newSerializer();
        try {
            ByteArrayOutputStream writer = new ByteArrayOutputStream();
            mSerializer.setOutput(writer, "utf-8");

            mSerializer.startDocument("utf-8", null);
            mSerializer.startTag(null, "request");
			setTagValue(mSerializer, "request_method", requestMethod);
			setTagValue(mSerializer, "timestamp", timestamp);
			setTagValue(mSerializer, "app_key", appkey);
			setTagValue(mSerializer, "sign_code", signCode);
			setTagValue(mSerializer, "usernumber", usernumber);
			setTagValue(mSerializer, "name", name);
			setTagValue(mSerializer, "pval", pval);
            mSerializer.endDocument();
            writer.close();

            return writer.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Writes one element with its text. A null serializer writes nothing, and a serializer
	 * exception is logged and swallowed so the remaining elements are still attempted.
	 */
	private void setTagValue(XmlSerializer serializer, String tag, String value) {
		try {
			if (serializer != null) {
				serializer.startTag(null, tag);
				serializer.text(value);
				serializer.endTag(null, tag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析获取发件人姓名返回的XML报文
	 *
	 * @param is
	 *      : 响应报文入参的流对象
	 * @return 发件人姓名
	 */
	private String getAccountName(InputStream is) {
		// Keeps the last resultcode and name texts seen, and returns the name only for "000"; any
		// other code or a parse exception gives null.
		XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
		try {
			parser.setInput(is, "UTF-8");               //设置输入流 并指明编码方式
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:

						break;
					case XmlPullParser.START_TAG:
						if ("resultcode".equals(parser.getName())) {
							mResultcode = parser.nextText(); // 返回结果代码
						} else if ("name".equals(parser.getName())) {
							mAcconutName = parser.nextText(); // 报文信息
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (mResultcode.equals("000")) {
            return mAcconutName;
        } else {
            return null;
        }
    }

    /**
     * 解析获取设置发件人姓名返回的XML报文
     *
     * @param is
     *          : 设置报文入参的流对象
     * @return 反馈结果码
     */
    private String setAccountName(InputStream is) {
        // Returns as soon as the first resultcode element is read, so later content is never
        // parsed. If none is found, it returns whatever an earlier upload left in mSetResultcode.
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(is, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        if ("resultcode".equals(parser.getName())) {
                            mSetResultcode = parser.nextText(); // 报文信息
                            return mSetResultcode;
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return mSetResultcode;
    }
}
