/*
 * Sends a notify-service query and hands the text the server returns for it to a listener.
 * getNotifyEmailSms builds the request XML on the caller's thread, with a time-based transaction
 * id, a hashed verify code and an encrypted password. sendXml then posts it from a
 * CommonThreadPool task, and getNotifyEmailType reads RespCode and ActionMsg from the reply. One
 * shared instance holds the retry counter, the stop flag and the last parsed values, so every
 * request made through getInstance shares them. Listener methods are called only from inside the
 * submitted task.
 */
package com.melteza.account.util;

import android.support.annotation.NonNull;
import android.util.Xml;

import com.melteza.http.HttpRequest;
import com.melteza.utils.Base64;
import com.melteza.utils.Encrypt;

import ralrivia.common.CommonThreadPool;
import ralrivia.mail139.common.utils.AndroidUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 获取移动邮箱能够发送通知短信和邮件的通讯方式
 */
public class GetNotifyEmailSmsManager {
    private static final String NOTIFY_EMAIL_SMS_PATH = "https://notify-service.example:9443/scanWeb/MailnotifyInterface";
    private static final String KEY_CODE = "YOUR_DES_KEY";
    
    /**
     * Read only when a submitted task starts running. While it is true, tasks already queued and
     * tasks submitted later return without calling either listener method.
     */
    private boolean isRuning;  // 为true时不再发送请求
    private XmlSerializer mSerializer;
    /**
     * These are instance fields, not locals, so a reply that lacks one of these tags leaves the
     * value from an earlier reply in place.
     */
    private String mRespCode;   // 解析xml时返回的参数
    private String mActionMsg;  // 解析xml时返回的参数
    /**
     * Reset to 0 by getInstance through init, not once per request. sendXml compares it against 3
     * before it resubmits a request.
     */
    protected int mCount;       // 标量 若请求失败 访问3次接口
    protected HttpRequest mHttpRequest;
    
    /**
     * onSuccess receives ActionMsg when RespCode is "0". onFail covers a non-zero code, a parse or
     * network exception, and running out of retries.
     */
    public interface NotifyEmailSmsListener {
        public void onSuccess(String actionMssge);
        public void onFail();
    }
    
    private static GetNotifyEmailSmsManager instance;
    /**
     * Creates the single instance lazily with double-checked locking, then calls init on every
     * call. Fetching the instance again therefore restarts the retry count, even for a request
     * that is still in flight.
     */
    public static GetNotifyEmailSmsManager getInstance() {
        if (instance == null) {
            synchronized (GetNotifyEmailSmsManager.class) {
                if (instance == null) {
                    instance = new GetNotifyEmailSmsManager();
                }
            }
        }
        
        instance.init();
        return instance;
    }
    
    private void init() {
        mCount = 0;
    }
    
    private GetNotifyEmailSmsManager() {
        
    }
    
    /**
     * 获取能够接受通知短信和邮件的通讯方式
     * @param phone 会自动添加"86"前缀
     * @param listener 结果回调
     */
    public void getNotifyEmailSms(String phone, @NonNull String password, String actionId, String actionMsg, NotifyEmailSmsListener listener) {
        // The XML, including its timestamp and transaction id, is built here on the caller's
        // thread; only the network round trip is deferred. Retries resend this same string, so
        // they keep the original OperTime and VerifyCode.
        sendXml(NOTIFY_EMAIL_SMS_PATH, getQueryXml("86" + phone, password, actionId, actionMsg), listener);
    }
    
    /**
     * 调用成功的回掉方法
     */
    private void callNotifyEmailSmsListenerSuccess(String actionMsg, NotifyEmailSmsListener notifyEmailSmsListener) {
        if (notifyEmailSmsListener != null) {
            notifyEmailSmsListener.onSuccess(actionMsg);
        }
    }
    
    /**
     * 调用失败的回掉方法
     */
    private void callNotifyEmailSmsListenerFail(NotifyEmailSmsListener notifyEmailSmsListener) {
        if (notifyEmailSmsListener != null) {
            notifyEmailSmsListener.onFail();
        }
    }
    
    /**
     * 通过xml实体进行普通的post请求(不带命令行参数)
     * @param url  http地址
     * @param xml  xml实体
     * @param notifyEmailSmsListener  结果回调
     */
    private void sendXml(@NonNull final String url, @NonNull final String xml, final NotifyEmailSmsListener notifyEmailSmsListener) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            
            @Override
            public void run() {
                // The stop flag is checked here, when the task runs, not when it is submitted, so
                // stopThread(true) also silences tasks already waiting in the pool.
                if (!isRuning) {
                    try {
                        // Connect and read timeouts are both 15000 ms, and the XML string is the
                        // whole request body.
                        mHttpRequest = HttpRequest.post(url).connectTimeout(15000).readTimeout(15000).send(xml);
                        if (mHttpRequest.ok()) {
                            InputStream inputStream = mHttpRequest.stream();
                                // Null here means parsing failed or RespCode was not "0"; both
                                // cases report onFail.
                                String actionMsg = getNotifyEmailType(inputStream);
                                if (actionMsg != null) {
                                    callNotifyEmailSmsListenerSuccess(actionMsg, notifyEmailSmsListener);
                                } else {
                                    callNotifyEmailSmsListenerFail(notifyEmailSmsListener);
                                }
                            } else if (mCount < 3){
                                sendXml(url, xml, notifyEmailSmsListener);
                                mCount ++;
                            } else {
                                callNotifyEmailSmsListenerFail(notifyEmailSmsListener);
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                            callNotifyEmailSmsListenerFail(notifyEmailSmsListener);
                        }
                }
            }
            
        }, "T_GgetNotifyEmailSms");
    }
    
    private String getQueryXml(String userNumber, @NonNull String passWd, String actionId, String actionMsg) {
        // Transaction id: a random value in 1..999999 is formatted to six digits and added as a
        // number to the yyyyMMddHHmmss time. For a random value of 42, the formatted "000042"
        // parses back to 42, so Transido is the 14-digit time value plus 42, not the two strings
        // joined together.
        Random random = new Random();
        int randomInt = random.nextInt(999999) + 1;
        DecimalFormat format = new DecimalFormat("000000");
        String randomString = format.format(randomInt);
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String operTime = simpleFormat.format(new Date());
        long randomNum = Long.parseLong(randomString);
        long timeNum = Long.parseLong(operTime);
        long transidoLong = randomNum + timeNum;
        String transido = transidoLong + "";
        // The verify code hashes the full number (with its prefix), a fixed literal and the same
        // OperTime written into the request, so all three must come from this one call.
        String verifySource = userNumber + "YOUR_VERIFY_SALT" + operTime;
        String verifyCode = AndroidUtil.MD5_32Bit(verifySource);
        
        // The password bytes, taken in the platform default charset, are passed through
        // Encrypt.desENC with KEY_CODE and then Base64-encoded before being written as the PassWd
        // text.
        String endString = new String(Base64.encode(Encrypt.desENC(passWd.getBytes(), KEY_CODE)));
        
        // 生成xml  
        mSerializer = Xml.newSerializer();
        // Elements go under MailnotifyReq in a fixed order, and every tag is written without a
        // namespace.
        ByteArrayOutputStream outputStrem;
        try {
            outputStrem = new ByteArrayOutputStream();
            mSerializer.setOutput(outputStrem, "utf-8");
            mSerializer.startDocument("utf-8", null);  
            mSerializer.startTag(null, "MailnotifyReq");  
            mSerializer.startTag(null, "OperTime");  
            mSerializer.text(operTime);
            mSerializer.endTag(null, "OperTime");  
            mSerializer.startTag(null, "Transido");  
            mSerializer.text(transido);  
            mSerializer.endTag(null, "Transido");
            mSerializer.startTag(null, "ActionID");  
            mSerializer.text(actionId);  
            mSerializer.endTag(null, "ActionID");
            mSerializer.startTag(null, "ActionCode");  
            mSerializer.text("1"); 
            mSerializer.endTag(null, "ActionCode");
            mSerializer.startTag(null, "ActionCode");  
            mSerializer.text("1");  
            mSerializer.endTag(null, "ActionCode");
            mSerializer.startTag(null, "ActionMsg");  
            mSerializer.text(actionMsg); 
            mSerializer.endTag(null, "ActionMsg");
            mSerializer.startTag(null, "UserNumber");  
            mSerializer.text(userNumber); 
            mSerializer.endTag(null, "UserNumber");
            mSerializer.startTag(null, "PassWd");  
            mSerializer.text(endString);
            mSerializer.endTag(null, "PassWd");
            mSerializer.startTag(null, "VerifyCode");  
            mSerializer.text(verifyCode);  
            mSerializer.endTag(null, "VerifyCode");
            mSerializer.startTag(null, "ExParaInfo");  
            mSerializer.text(""); 
            mSerializer.endTag(null, "ExParaInfo");
            // endDocument closes any open tags and flushes output into the buffer, so the buffer
            // must not be read before this call.
            mSerializer.endDocument();  
            outputStrem.close();  
            String xmlStr = outputStrem.toString();  
            return xmlStr;
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when serialization throws; the caller then passes null on to sendXml as the
        // XML.
        return null;
    }
    
    /**
     * 解析INPUTSTREAM文件
     */
    private String getNotifyEmailType(InputStream inputStream) {
        // Walks the reply as pull-parser events. Only START_TAG events are examined, and nextText
        // consumes that element's text.
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(inputStream, "UTF-8");  
            int eventType = parser.getEventType();  
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {  
                case XmlPullParser.START_TAG:  
                    // If a tag repeats, the value from its last occurrence wins.
                    if ("RespCode".equals(parser.getName())) {  
                        mRespCode = parser.nextText();
                    } else if ("ActionMsg".equals(parser.getName())) {  
                        mActionMsg = parser.nextText();
                    }
                    break;  
                default:
                    break;  
                }
                eventType = parser.next();  
            } 
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Success means RespCode is exactly "0"; the ActionMsg value held at that point is then
        // returned.
        if (mRespCode.equals("0")) {
            return mActionMsg;
        }
        return null;
    }
    
    /**
     * 停止线程的方法
     */
    public void stopThread(boolean isRuning) {
        // Sets the flag checked at the start of each task. Passing false lets later tasks run
        // again.
        this.isRuning = isRuning;
    }
}
