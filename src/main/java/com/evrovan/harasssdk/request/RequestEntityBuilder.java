/*
 * Turns a request into a UTF-8 JSON entity after stamping it in place with the app id, a new
 * sequence and a sign. The sign is SMSEncrypt of the lowercase MD5 of appid&seq&userphone, so it
 * changes with every request.
 */
package com.evrovan.harasssdk.request;

import com.evrovan.harasssdk.bean.BaseRequest;
import com.evrovan.harasssdk.http.RequestIdentity;
import com.evrovan.harasssdk.util.Md5Encrypt;
import com.evrovan.harasssdk.util.ShortCut;
import com.evrovan.jlog.JLog;
import com.google.gson.Gson;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class RequestEntityBuilder {
    private static final String TAG = RequestEntityBuilder.class.toString();

    public static HttpEntity buildEntity(String url, BaseRequest request) {
        RequestIdentity requestIdentity = new RequestIdentity();
        request.setAppid(requestIdentity.getAppId());
        request.setSeq(requestIdentity.generateSeq());
        // A null userphone is concatenated as the text null, so the sign is still computed.
        String sourceString = request.getAppid() + "&" + request.getSeq() + "&" + request.getUserphone();
        String md5str = Md5Encrypt.getMD5(sourceString).toLowerCase();
        String smsstr = ShortCut.SMSEncrypt(md5str).trim();
        request.setSign(smsstr);
        // Serialization comes after setSign so the sign is part of the JSON.
        Gson gson = new Gson();
        String requestString = gson.toJson(request);
        HttpEntity entity;
        String paraString = url.substring(url.lastIndexOf("/")+1, url.length());
        JLog.i(TAG,"* rqandrp *" + paraString + "参数：\n" + requestString);
        try {
            // On failure the method returns null instead of an entity.
            entity = new StringEntity(requestString, "UTF-8");
        }catch(Exception e){
            entity = null;
            e.printStackTrace();
        }
        return entity;
    }
}
