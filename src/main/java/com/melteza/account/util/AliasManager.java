/*
 * Builds signed XML requests to look up or change an account's mail alias, posts them through
 * CommonAuthHttp.requestAccountAlias, and parses the XML reply. queryAlias and setAlias hand the
 * request to sendXml, which runs the network call as a CommonThreadPool task and reports through
 * AliasListener on that pool thread. queryAliasSync runs the same lookup on the caller's thread.
 * The builders and parsers share the singleton's mSerializer, mRespCode and mUserAlisa fields, and
 * the parsed values stay in those fields until a later parse overwrites them.
 */
package com.melteza.account.util;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Xml;

import cn.cj.pe.attachment.CommonAuthHttp;

import com.melteza.http.HttpRequest;
import com.melteza.utils.Base64;
import com.melteza.utils.Encrypt;

import ralrivia.common.CommonThreadPool;
import ralrivia.mail139.common.utils.AndroidUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 获取139邮箱别名管理类
 */
public class AliasManager {

    private static AliasManager instance;

    /**
     * Lazily creates the single shared instance; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static AliasManager getInstance() {
        if (instance == null) {
            synchronized (AliasManager.class) {
                if (instance == null) {
                    instance = new AliasManager();
                }
            }
        }
        return instance;
    }

    private AliasManager() {
    }

    /**
     * 获取139邮箱别名回调接口
     */
    public interface AliasListener {
        /**
         * Receives the lookup result: the alias text, one of the codes getAlias passes through
         * unchanged, or null.
         */
        void getAlias(String alias);

        /**
         * Receives the RespCode text of a set reply, or null when parsing threw.
         */
        void setAlias(String result);

        /**
         * Called with a fixed text when the reply is empty, or with the exception message, which
         * may be null, when sending or parsing throws.
         */
        void httpError(String msg);
    }

    /**
     * HTTP请求对象
     */
    protected HttpRequest mHttpRequest;
    /**
     * Recreated at the start of every request build, so no output from an earlier request carries
     * into the next one.
     */
    private XmlSerializer mSerializer;

    /**
     * Last RespCode read by either parser; it is not reset between calls.
     */
    private String mRespCode;
    /**
     * Last UserAlias read by getAlias; it is not reset between calls.
     */
    private String mUserAlisa;

    /**
     * Blocks on the HTTP call, so it must run off the main thread. It returns what getAlias
     * returns, or an empty string when the reply is empty or the send throws.
     */
    @WorkerThread
    public String queryAliasSync(@NonNull String userPhone, String userEmail, @NonNull String password) {
        String url = "https://alias.service.example:9443/scanWeb/QueryAliasService";
        String requestXml = getQueryAliasXml(userPhone, userEmail, password);
        return sendXmlSync(url, requestXml);
    }

    /**
     * 获取用户邮箱别名
     *
     * @param userPhone     ：数据类型;NONE;允许为空;1定长(0／1 说明:0：表示查询邮箱别名;1：表示查询手机号别名);登陆邮箱的方式
     * @param userEmail     ：数据类型;NONE;允许为空;1-32位(“OpType”为1时填手机号，为0 时填邮箱地址完整字符串);用户名
     * @param password      ：用户登录手机邮客户端的密码
     * @param aliasListener ：获取别名的回调接口对象
     */
    public void queryAlias(@NonNull String userPhone, String userEmail, @NonNull String password, @NonNull final AliasListener aliasListener) {
        // userPhone is the OpType flag ("0" or "1"), not a phone number; the XML builder adds "86"
        // to userEmail only when it is "1".
        String url = "https://alias.service.example:9443/scanWeb/QueryAliasService";
        String requestXml = getQueryAliasXml(userPhone, userEmail, password);
        // true routes the reply to getAlias and the listener's getAlias callback.
        sendXml(url, requestXml, true, aliasListener);
    }

    /**
     * 设置用户邮箱别名
     *
     * @param userEmail     ：数据类型;NONE;非空;1-32位;主邮箱用户名
     * @param password      ：用户登录手机邮客户端的密码，发送前经desENC 加密、Base64 编码
     * @param newAlias      ：数据类型;数字、字母、下划线、点;非空;1-32位;别名，只可设置自己的别名。
     * @param aliasListener ：设置别名的回调接口对象
     */
    public void setAlias(String userEmail, @NonNull String password, String newAlias, @NonNull final AliasListener aliasListener) {
        String url = "https://alias.service.example:9443/scanWeb/SetAliasService";

        // Here "86" is always prefixed, whatever the input looks like, and the prefixed value is
        // also the one hashed into VerifyCode.
        String requestXml = getSetAliasXml(newAlias, "86" + userEmail, password);
        // false routes the reply to the set parser and the listener's setAlias callback.
        sendXml(url, requestXml, false, aliasListener);
    }

    /**
     * 新建线程提交请求
     *
     * @param url       ：提交访问的链接
     * @param queryXml  ：访问所需的xml对象
     * @param isQuery   ：标记是查询还是设置
     * @param aliasLisener
     */
    private void sendXml(final String url, final @NonNull String queryXml, final boolean isQuery, final @NonNull AliasListener aliasLisener) {

        // Every callback below fires on the pool thread, not the main thread, so listeners that
        // update UI must switch threads themselves.
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                String alias;
                try {
                    String response = CommonAuthHttp.getInstantance().requestAccountAlias(url, queryXml);

                    // An empty or null reply ends here with httpError, and neither parser runs.
                    if(TextUtils.isEmpty(response)){
                        aliasLisener.httpError("requestAccountAlias empty");
                        return;
                    }

                    // getBytes uses the platform default charset, and the parsers read the stream
                    // as UTF-8; on Android the default is UTF-8, so the two agree.
                    InputStream inputStream = new ByteArrayInputStream(response.getBytes());

                    if (isQuery) {
                        alias = getAlias(inputStream);
                        // The value may be the alias, a pass-through code or null, and the
                        // listener has to tell these apart.
                        aliasLisener.getAlias(alias); // 回调返回结果
                    } else {
                        String result = setAlias(inputStream);
                        aliasLisener.setAlias(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    aliasLisener.httpError(e.getMessage());
                }
            }
        }, "T_requestAccountAlias");

    }

    private String sendXmlSync(final String url, final @NonNull String queryXml) {
        String alias = "";
        try {
            String response = CommonAuthHttp.getInstantance().requestAccountAlias(url, queryXml);

            // An empty reply returns "", which differs from the null that getAlias returns for a
            // parse failure or an unlisted code.
            if(TextUtils.isEmpty(response)){
                return "";
            }

            InputStream inputStream = new ByteArrayInputStream(response.getBytes());

            alias = getAlias(inputStream);
            return alias;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alias;
    }

    /**
     * 构造获取用户别名请求报文
     *
     * @return 返回XML报文对象
     */
    private String getQueryAliasXml(@NonNull String userPhone, String userEmail, @NonNull String password) {

        // nextInt(999999) + 1 gives 1..999999. DecimalFormat pads it to six digits and parseLong
        // removes the padding, so 42 becomes "000042" and then 42 again.
        int number = new Random().nextInt(999999) + 1;
        String numberText = new DecimalFormat("000000").format(number);//6位数字
        String date = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        // Transido is the 14-digit yyyyMMddHHmmss timestamp read as a long plus that random value,
        // so timestamp T with random 42 gives T + 42.
        String transido = "" + (Long.parseLong(numberText) + Long.parseLong(date));
        // For OpType "1" the number gets the "86" prefix before it is hashed and written, so
        // UserNumber and VerifyCode use the same prefixed value.
        if (userPhone.equals("1")) {
            userEmail = "86" + userEmail;
        }
        // VerifyCode is an MD5 of the number, a fixed salt and the same date string written in
        // OperTime, which ties the code to that request's timestamp.
        String userNameTocken = AndroidUtil.MD5_32Bit(userEmail + "VERIFY_SALT_PLACEHOLDER" + date);//MD5校验码
        byte[] bytes = Encrypt.desENC(password.getBytes(), "DES_KEY_PLACEHOLDER");
        String passwordBase64 = new String(Base64.encode(bytes));

        mSerializer = Xml.newSerializer();

        try {
            ByteArrayOutputStream writer = new ByteArrayOutputStream();
            // 将writer和序列化器绑定
            mSerializer.setOutput(writer, "utf-8");

            // The XML declaration is written as UTF-8. Element order is the wire order: OperTime,
            // Transido, OpType, UserNumber, VerifyCode, ExParaInfo.
            mSerializer.startDocument("utf-8", null);
            mSerializer.startTag(null, "AliasReq");
            mSerializer.startTag(null, "OperTime");
            mSerializer.text(date);
            mSerializer.endTag(null, "OperTime");
            mSerializer.startTag(null, "Transido");
            mSerializer.text(transido);
            mSerializer.endTag(null, "Transido");
            mSerializer.startTag(null, "OpType");
            mSerializer.text(userPhone);
            mSerializer.endTag(null, "OpType");
            mSerializer.startTag(null, "UserNumber");
            mSerializer.text(userEmail);
            mSerializer.endTag(null, "UserNumber");
            mSerializer.startTag(null, "VerifyCode");
            mSerializer.text(userNameTocken);//协议的VerifyCode
            mSerializer.endTag(null, "VerifyCode");
            mSerializer.startTag(null, "ExParaInfo");
            // ExParaInfo is always sent as an empty element.
            mSerializer.text("");
            mSerializer.endTag(null, "ExParaInfo");
            // endDocument closes the still-open AliasReq element and flushes into the writer,
            // which is why AliasReq has no explicit endTag.
            mSerializer.endDocument();
            writer.close();

            // ByteArrayOutputStream.toString decodes with the platform default charset, which
            // matches the UTF-8 bytes written on Android.
            String retStr = writer.toString();

            return retStr;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when serialization throws; the caller then gets null in place of the
        // request body.
        return null;
    }

    /**
     * 构造设置用户别名请求报文
     *
     * @return 返回XML报文对象
     */
    private String getSetAliasXml(String newAlias, String userEmail, @NonNull String password) {

        int number = new Random().nextInt(999999) + 1;
        String numberText = new DecimalFormat("000000").format(number);//6位数字
        String date = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String transido = "" + (Long.parseLong(numberText) + Long.parseLong(date));
        // The hashed number is the one setAlias already prefixed with "86".
        String userNameTocken = AndroidUtil.MD5_32Bit(userEmail + "VERIFY_SALT_PLACEHOLDER" + date);//协议userNameTocken

        // The password is DES-encrypted with a fixed key, Base64-encoded, and sent as PassWd.
        byte[] bytes = Encrypt.desENC(password.getBytes(), "DES_KEY_PLACEHOLDER");
        String passwordBase64 = new String(Base64.encode(bytes));

        mSerializer = Xml.newSerializer();

        try {
            ByteArrayOutputStream writer = new ByteArrayOutputStream();
            // 将writer和序列化器绑定
            mSerializer.setOutput(writer, "utf-8");

            mSerializer.startDocument("utf-8", null);
            mSerializer.startTag(null, "AliasReq");
            mSerializer.startTag(null, "OperTime");
            mSerializer.text(date);
            mSerializer.endTag(null, "OperTime");
            mSerializer.startTag(null, "Transido");
            mSerializer.text(transido);
            mSerializer.endTag(null, "Transido");
            // Wire order for a set request: OperTime, Transido, UserNumber, PassWd, NewAlias,
            // VerifyCode, ExParaInfo; unlike the lookup there is no OpType element.
            mSerializer.startTag(null, "UserNumber");
            mSerializer.text(userEmail);
            mSerializer.endTag(null, "UserNumber");
            mSerializer.startTag(null, "PassWd");
            mSerializer.text(passwordBase64);
            mSerializer.endTag(null, "PassWd");
            mSerializer.startTag(null, "NewAlias");
            mSerializer.text(newAlias);
            mSerializer.endTag(null, "NewAlias");
            mSerializer.startTag(null, "VerifyCode");
            mSerializer.text(userNameTocken);//协议的VerifyCode
            mSerializer.endTag(null, "VerifyCode");
            mSerializer.startTag(null, "ExParaInfo");
            mSerializer.text("");
            mSerializer.endTag(null, "ExParaInfo");
            mSerializer.endDocument();
            writer.close();

            return writer.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析获取用户别名返回的XML报文
     *
     * @param is 响应报文入参的流对象
     * @return 用户别名
     */
    private String getAlias(InputStream is) {
        // Pull-parses the whole reply and records the text of every RespCode and UserAlias start
        // tag, so when a tag repeats the last one wins.
        XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
        try {
            parser.setInput(is, "UTF-8");               //设置输入流 并指明编码方式
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        if ("RespCode".equals(parser.getName())) {
                            // nextText consumes the element's text and its end tag, so the
                            // following next() moves past this element.
                            mRespCode = parser.nextText(); // 报文信息
                        } else if ("UserAlias".equals(parser.getName())) {
                            mUserAlisa = parser.nextText();
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A malformed reply returns null at once, without looking at RespCode.
            return null;
        }

        // "0" returns the alias. The three listed codes are returned as the code itself, and any
        // other code yields null.
        if (mRespCode.equals("0")) {
            return mUserAlisa;
        } else if (mRespCode.equals("2994") || mRespCode.equals("3003") || mRespCode.equals("4002")) {// 没有别名
            return mRespCode;
        } else {
            return null;
        }
    }

    /**
     * 解析获取设置用户别名返回的XML报文
     *
     * @param is 响应报文入参的流对象
     * @return 反馈码
     */
    private String setAlias(InputStream is) {
        // Unlike getAlias, this returns the last RespCode text as it is and leaves it to the
        // listener to interpret; it returns null only when parsing throws.
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(is, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        if ("RespCode".equals(parser.getName())) {
                            mRespCode = parser.nextText(); // 报文信息
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return mRespCode;
    }


}
