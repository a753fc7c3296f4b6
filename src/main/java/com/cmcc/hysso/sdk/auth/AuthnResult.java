/*
 * Builds the JSON objects handed back to the SDK caller. Each static method makes a new
 * JSONObject, always puts "resultCode" first, and then copies the fields for one kind of reply
 * from a Bundle or from its arguments. The token and app-secret replies always report 102000,
 * whatever the Bundle holds. A JSONException is logged and swallowed, so the caller still gets the
 * partly filled object and never an exception.
 */
package com.cmcc.hysso.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.hysso.sdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 给调用方返回的数据格式化类
 */
public class AuthnResult {
    /**
     * 根据resultCode封装返回结果，已知的错误码附带描述
     */
    public static JSONObject getResult(int resultCode) {
        // Codes outside the four cases keep this empty text, so the overload below leaves out
        // "resultString". For example, 102204 gives {"resultCode":102204,"resultString":"get token
        // is running"}, while 999 gives only {"resultCode":999}.
        String resultString = "";
        switch (resultCode) {
            case 102202:
                resultString = "app sign check failed";
                break;
            case 102203:
                resultString = "input param is null";
                break;
            case 102204:
                resultString = "get token is running";
                break;
            case 102001:
                resultString = "ssoservice bind failed.";
                break;
            default:
                break;
        }
        return getResult(resultCode, resultString);
    }

    /**
     * Shared builder for plain status replies: the code is always present, and the description is
     * added only when it is neither null nor empty.
     */
    public static JSONObject getResult(int resultCode, String resultString) {
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("resultCode", resultCode);
            if (!TextUtils.isEmpty(resultString)) {
                jsonobj.put("resultString", resultString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.info("JSONException : " + e.getMessage());
        }
        return jsonobj;
    }

    /**
     * 取用户列表的返回值封装
     */
    public static JSONObject getUserList(Bundle values) {
        JSONObject jsonobj = new JSONObject();
        try {
            // Both values are copied as raw Objects. org.json's put drops the key when the value
            // is null, so a Bundle without "userlist" gives a reply without that field.
            jsonobj.put("resultCode", values.get("resultCode"));
            jsonobj.put("userlist", values.get("userlist"));
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.info("JSONException : " + e.getMessage());
        }
        return jsonobj;
    }

    public static JSONObject getResultForAppSecret(Bundle values) {
        JSONObject jsonobj = new JSONObject();
        try {
            // The success code is fixed here rather than read from the Bundle, so callers must
            // only use this method on the success path.
            jsonobj.put("resultCode", 102000);
            jsonobj.put("username", values.getString("username"));
            jsonobj.put("appsecret", values.getString("appsecret"));
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.info("JSONException : " + e.getMessage());
        }
        return jsonobj;
    }

    /**
     * 返回json到调用者<br></br>
     * appsecret passid token
     */
    public static JSONObject getResultForToken(Bundle values) {
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("resultCode", 102000);
            jsonobj.put("appsecret", values.getString("appsecret"));
            jsonobj.put("passid", values.getString("passid"));
            jsonobj.put("token", values.getString("token"));
            // The credentials are a pair: "username" is written only when a non-empty password is
            // present, and token-only replies carry neither.
            String password = values.getString("password");
            if (!TextUtils.isEmpty(password)) {
                jsonobj.put("username", values.getString("username"));
                jsonobj.put("password", password);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.info("JSONException : " + e.getMessage());
        }

        return jsonobj;
    }

    /**
     * 检查更新时返回客户端的封装
     */
    public static JSONObject callbackForUri(int resultCode, String uri) {
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("resultCode", resultCode);
            // "apkUrl" is the same key that HttpUtil.parseResponse reads from the update server,
            // so the update check passes the address on under one name.
            jsonobj.put("apkUrl", uri);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.info("JSONException : " + e.getMessage());
        }
        return jsonobj;
    }

    /**
     * 获取随机数时返回客户端的封装
     */
    public static JSONObject callbackForRandom(int resultCode, String validCode) {
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("resultCode", resultCode);
            jsonobj.put("cert", validCode);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.info("JSONException : " + e.getMessage());
        }
        return jsonobj;
    }
}
