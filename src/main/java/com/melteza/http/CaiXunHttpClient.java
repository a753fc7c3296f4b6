/*
 * Converts between a message's IMAP id and its mid through two mail-server functions. Each lookup
 * wraps the id in a small XML object, posts it with the RMKEY cookie via postXml, and returns the
 * raw response text. The Action variants then parse that text as JSON with Gson into MidResult or
 * ImapidResult. Network failures surface as an empty response and parse failures as a result coded
 * "-1000".
 */
package com.melteza.http;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melteza.account.engine.ImapidResult;
import com.melteza.account.engine.MidResult;

import ralrivia.mail139.common.common.OkHttpUtils;
import ralrivia.utils.LogicLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 彩讯邮箱 HTTP接口说明：
 * <p/>
 * 所有请求通过POST 请求发送到 RmWeb/mail?func=xxxxx&sid=xxx
 */
public class CaiXunHttpClient {


    /**
     * Returns an empty string instead of throwing when building or posting the request fails, so
     * callers only need an emptiness check.
     */
    @NonNull
    public static String getMidByImapId(String imapId, String sid, String rmKey) {
        String baseUrl = "http://appmail.mailhost.example/RmWeb/mail?func=mbox:getMidByImapId";
        String url = baseUrl + "&sid=" + sid;
        String response = "";
        try {
            String requestXml = "<object>";
            // The id is escaped before being spliced in, so characters such as < or & cannot break
            // the XML body.
            requestXml = requestXml + "\n <string name=\"imapId\">" + escapeXml(imapId) + " </string> ";
            requestXml += "\n </object>\n";
            LogicLog.i("FMessage_Detail", "获取Mid拼装 url=" + baseUrl, " 报文：" + requestXml);

            response = postXml(url, requestXml, rmKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Returns null when the response is empty; if Gson rejects the text, returns a result coded
     * "-1000" whose summary carries the exception message.
     */
    public static MidResult getMidByImapidAction(String imapId, String sid, String rmKey) {
        MidResult result = null;
        String responseStr = getMidByImapId( imapId, sid, rmKey);
        LogicLog.i("FMessage_Detail", "获取Mid返回报文", responseStr);
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                result = convertMidReultToObject(responseStr);
            } catch (Exception e) {
                result = new MidResult();
                result.setCode("-1000");
                result.setSummary(e.getMessage());
            }
        }
        return result;
    }

    public static MidResult convertMidReultToObject(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, MidResult.class);
    }

    @NonNull
    public static String getImapIdByMid(String mid, String sid, String rmKey) {
        String url = "http://appmail.mailhost.example/RmWeb/mail?func=mbox:getImapIdByMid&sid="+sid;
        String response = "";
        try {
            String requestXml = "<object>";
            requestXml = requestXml + "\n <string name=\"mid\"> " + escapeXml(mid) + " </string> ";
            requestXml += "\n </object>\n";

            response = postXml(url, requestXml, rmKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public static ImapidResult getImapIdByMidAction(String mid,String sid, String rmKey) {
        ImapidResult result = null;
        String responseStr = getImapIdByMid(mid, sid, rmKey);
        if (!TextUtils.isEmpty( responseStr)) {
            try{
                result = convertImapIdReultToObject(responseStr);
            } catch (Exception e) {
                // Unlike the mid lookup, the failure result here carries only the code, not the
                // exception message.
                result = new ImapidResult();
                result.setCode("-1000");
            }
        }
        return result;
    }

    private static ImapidResult convertImapIdReultToObject(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, ImapidResult.class);
    }

    /**
     * 拼入 XML 报文的文本需转义
     */
    private static String escapeXml(String text) {
        // A null id stays null, and string concatenation then writes the word null into the body.
        return text == null ? null : TextUtils.htmlEncode(text);
    }


    /**
     * Does not catch anything itself; the lookup methods wrap it and turn exceptions into an empty
     * response.
     */
    public static String postXml(String url, String xmlData, String rmKey) {
        List<OkHttpUtils.Param> headParam = new ArrayList<>();
        headParam.add(new OkHttpUtils.Param("Cookie", "RMKEY=" + rmKey));

        return OkHttpUtils.post(url, xmlData, headParam).toString();
    }
}
