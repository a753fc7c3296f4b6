/*
 * Queries a user's order status and returns the service name the server reports. The constructor
 * fixes the endpoint, the number and the password. requestOrder builds a ServiceReq XML with a
 * time-based transaction id, a hashed verify code and an encrypted password, sends it
 * synchronously through CommonAuthHttp, and parses RespCode and ServiceName from the reply. Every
 * failure comes back as null rather than an exception; the only exception thrown is for a call
 * made on the main thread.
 */
package com.melteza.account.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Xml;

import cn.cj.pe.attachment.CommonAuthHttp;

import com.melteza.utils.Base64;
import com.melteza.utils.Encrypt;

import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.utils.ThreadUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class OrderManager {
    /**
     * Fixed for the object's lifetime. The number gets the "86" prefix each time the query is
     * built.
     */
    private String url;
    private String number;
    private String password;

    /**
     * Callback with a service name on success. requestOrder returns its result directly and does
     * not call this interface.
     */
    public interface OrderListener {
        public void onSuccess(String serviceName);
        public void onFail();
    }

    public OrderManager(String url, String number, String password) {
        this.url = url;
        this.number = number;
        this.password = password;
    }

    /**
     * Blocking call that throws before doing any work when run on the main thread. Otherwise it
     * returns ServiceName when RespCode is "0". It returns null for an empty reply, a non-zero
     * code, or any network or parse exception.
     */
    public String requestOrder() throws Exception{
        if (ThreadUtil.isMainThread()) {
            throw new Exception("Cannot call on main thread");
        }
        String queryXml = getQueryXml("86" + number, password);
        String orderInfo = null;
        try {
            String  msg = CommonAuthHttp.getInstantance().requestOrder(url ,queryXml);
            if (!TextUtils.isEmpty(msg)) {
                // The reply string is turned back into bytes so the same stream-based pull parser
                // can read it.
                ByteArrayInputStream bis = new ByteArrayInputStream(msg.getBytes());
                orderInfo = getOrderInfo(bis);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderInfo;
    }

    /**
     * 解析ISTREAM文档
     */
    private String getOrderInfo(InputStream inputStream) {
        XmlPullParser parser = Xml.newPullParser();
        // Both start as empty strings. A reply without RespCode therefore yields null, and
        // RespCode "0" without ServiceName yields "".
        String respCode = "";
        String serviceName = "";
        try {
            parser.setInput(inputStream, "UTF-8");  
            int eventType = parser.getEventType();  
            // Only START_TAG events are examined; a repeated tag overwrites the value read
            // earlier.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {  
                case XmlPullParser.START_TAG:  
                    if ("RespCode".equals(parser.getName())) {  
                        respCode = parser.nextText();
                    }else if ("ServiceName".equals(parser.getName())) {  
                        serviceName = parser.nextText();
                    }
                    break;  
                default:
                    break;  
                }
                eventType = parser.next();
            } 
        }catch (Exception e) {
            e.printStackTrace();
            // Malformed XML returns null even if RespCode "0" was already read.
            return null;
        }
        if (respCode.equals("0")) {
            return serviceName;
        }
        return null;
    }
    
    /**
     * 生成订购查询的xml
     */
    private String getQueryXml(String userNumber, @NonNull String passWd) {
        // Transaction id: a random value in 1..999999 is added as a number to the yyyyMMddHHmmss
        // time. For example, a random value of 7 gives the 14-digit time value plus 7.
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
        // VerifyCode hashes the prefixed number, a fixed literal and this OperTime, which ties it
        // to the timestamp sent in the same XML.
        String verifySource = userNumber + "YOUR_VERIFY_SALT" + operTime;
        String verifyCode = AndroidUtil.MD5_32Bit(verifySource);
        
        // The password bytes go through Encrypt.desENC with a literal key and then Base64 before
        // being written as PassWd.
        String endString = new String(Base64.encode(Encrypt.desENC(passWd.getBytes(), "YOUR_DES_KEY")));
        
        XmlSerializer serializer = Xml.newSerializer();
        ByteArrayOutputStream outputStrem;
        try {
            outputStrem = new ByteArrayOutputStream();
            serializer.setOutput(outputStrem, "utf-8");
            serializer.startDocument("utf-8", null);  
            // Elements under ServiceReq follow a fixed order, and ExParaInfo is always written
            // empty.
            serializer.startTag(null, "ServiceReq");  
            serializer.startTag(null, "OperTime");  
            serializer.text(operTime);
            serializer.endTag(null, "OperTime");  
            serializer.startTag(null, "Transido");  
            serializer.text(transido);  
            serializer.endTag(null, "Transido");
            serializer.startTag(null, "UserNumber");  
            serializer.text(userNumber); 
            serializer.endTag(null, "UserNumber");
            serializer.startTag(null, "PassWd");  
            serializer.text(endString);
            serializer.endTag(null, "PassWd");
            serializer.startTag(null, "VerifyCode");  
            serializer.text(verifyCode);  
            serializer.endTag(null, "VerifyCode");
            serializer.startTag(null, "ExParaInfo");  
            serializer.text(""); 
            serializer.endTag(null, "ExParaInfo");
            serializer.endDocument();  
            outputStrem.close();  
            String xmlStr = outputStrem.toString();  
            return xmlStr;
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Null only when serialization throws; requestOrder then sends null as the query.
        return null;
    }
    
    /**
     * 调用成功的回掉方法
     */
    private void callOrderListenerSuccess(String serviceName, OrderListener orderListener) {
        // A null listener is skipped without any error.
        if (orderListener != null) {
            orderListener.onSuccess(serviceName);
        }
    }
    
    /**
     * 调用失败的回掉方法
     */
    private void callOrderListenerFail(OrderListener orderListener) {
        if (orderListener != null) {
            orderListener.onFail();
        }
    }
}
