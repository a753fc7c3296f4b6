/*
 * Fetches a pair of session ids (realSid, mailSid) for the first 139 account through a chain of
 * background steps, and reports them through a ComeBack callback. getSSoid(callback) starts a
 * dedicated thread. That thread's run creates the step watcher and calls the private getSSoid,
 * which requests an ssoid using the account's stored phone number and password. The JSON reply
 * goes to parseSSOID, which passes the ssoid to getRealSid. getRealSid runs an HTTP GET on
 * CommonThreadPool and parses the XML reply in parseGetRealSid. The watcher and callback fields
 * are shared by these threads, and reported outcomes go through comeBackSuccess or comeBackFail.
 */
package com.melteza.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Xml;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.task.AccountApiV3;

import com.melteza.account.synchroOldVersion.util.ExtProtocolModel;
import com.melteza.account.util.AccountManager;
import com.melteza.http.HttpRequest;

import ralrivia.afinal.http.AjaxCallBack;
import ralrivia.common.CommonThreadPool;
import ralrivia.common.PointStepWatcher;
import ralrivia.utils.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SsoidUtil extends Thread {

    /**
     * Receiver of the final result; it is checked for null before each call, so a result reported
     * while it is unset is only logged.
     */
    private ComeBack mComeBack;

    /**
     * Timer shared by the thread, the request callback and the pool task; steps "a" to "d" mark
     * thread start, ssoid request, ssoid parsed and sids parsed, and both comeBack methods log its
     * total time.
     */
    private PointStepWatcher wather;

    /**
     * @param callback 异步处理
     */
    public static void getSSoid(ComeBack callback) {
        // Each call uses a fresh instance, so separate calls keep their own watcher and callback.
        SsoidUtil helper = new SsoidUtil();
        helper.setName("T_SsoidUtil");
        helper.start();
        helper.setComeBack(callback);
    }

    @Override
    public void run() {

        // Created first because every later step and both comeBack methods read it.
        wather = PointStepWatcher.newWatcher();
        wather.addStep("a");
        getSSoid();
    }

    /**
     * 获取ssoid
     */
    private void getSSoid() {

        // With no 139 account the chain ends here without calling either callback method.
        Account uqAcc = AccountManager.getInstance().getFirst139Account();
        if (uqAcc == null)
            return;

        // Only an account with a stored dynamic password goes on; otherwise the method ends with
        // no callback.
        if (MigAccountInfoUtil.getInstance().isHasDyPsd(uqAcc.getEmail())) {


            // The ext settings supply the cell phone and password passed to the ssoid request.
            ExtProtocolModel.ExtSetting ext = MigAccountInfoUtil.getInstance().getExtSetting(uqAcc.getEmail());
            wather.addStep("b");
            AccountApiV3.getSSOid(ext.mCellPhone, ext.mPwd, new AjaxCallBack<String>() {

                @Override
                public void onSuccess(String jsonText) {
                    super.onSuccess(jsonText);
                    // An empty body counts as failure; any non-empty text goes to the JSON parser.
                    if (!TextUtils.isEmpty(jsonText)) {
                        parseSSOID(jsonText);
                    } else {
                        comeBackFail("getSSoid is null");
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    comeBackFail("request SSoid fail!!!");
                }
            });


        }
    }

    /**
     * 4G登陆====>解析出ssoid
     * <p>
     * {"ssoid":"&lt;ssoid&gt;","result":0,"msg":""}
     */
    private void parseSSOID(String jsonText) {
        try {
            JSONObject jsonObj = new JSONObject(jsonText);

            // Missing keys fall back to "" or 0, so a reply without "ssoid" lands in the failure
            // branch below.
            String ssoid = jsonObj.has("ssoid") ? jsonObj.getString("ssoid") : "";
            int result = jsonObj.has("result") ? jsonObj.getInt("result") : 0;
            String msg = jsonObj.has("msg") ? jsonObj.getString("msg") : "";

            // The literal text "null" is treated like a missing value, e.g.
            // {"ssoid":"null","result":0} reports "parseSSOID ssoid is null".
            if (TextUtils.isEmpty(ssoid) || ssoid.equals("null")) {

                comeBackFail("parseSSOID ssoid is null");

                return;
            }

            wather.addStep("c");
            // 获取真实的 realSid ,mailSid
            getRealSid(ssoid);

        } catch (JSONException e) {
            // A malformed JSON reply is only printed; the callback is not told.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            comeBackFail("parseSSOID Error:" + e.getMessage());
        }
    }

    /**
     * 异常返回
     */
    private void comeBackFail(String msg) {
        LogUtil.e("WLY", "exception info：" + msg);
        if (mComeBack != null)
            mComeBack.Fail(msg);

        LogUtil.i("WLY", "总时间：" + wather.getTotalCostTime() + "   " + wather.toString());
    }

    /**
     * 成功返回 realSid, mailSid
     */
    private void comeBackSuccess(String realSid, String mailSid) {

        LogUtil.e("WLY", "realsid and mailSid received");
        if (mComeBack != null)
            mComeBack.Success(realSid, mailSid);

        LogUtil.i("WLY", "总时间：" + wather.getTotalCostTime() + "   " + wather.toString());
    }

    private void getRealSid(final String ssoid) {
        // The second request does blocking HTTP I/O on the shared pool rather than on the
        // callback's thread; the second argument names the task.
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                String str = "http://ssointerface.mail.example:8080/ssointerface/UserLoginAuth?Mobile_No=%s&SSOID=%s";
                // The query uses the god account's phone number, not the ext cell phone, with the
                // ssoid filled into the second slot.
                String url = String.format(str, AccountManager.getInstance().getGodAccountPhoneNumber(AppInfo.getApp()), ssoid);
                HttpRequest request;
                try {
                    request = HttpRequest.get(url);
                    // body() reads the whole response as a String; an empty one is reported as
                    // failure.
                    String xmlString = request.body();
                    if (!TextUtils.isEmpty(xmlString)) {

                        parseGetRealSid(xmlString);

                    } else {
                        comeBackFail("getRealSid result is null");
                    }

                } catch (Exception e) {

                    e.printStackTrace();

                    comeBackFail("request getRealSid fail:" + e.getMessage());
                }
            }
        }, "T_getRealSid_LOGIN_SSOID");
    }

    /**
     * 解析4G登陆结果
     *
     * @param xml 登录接口返回的xml，包含 account、returncode、partId、realSid、mailSid 等节点
     */
    private void parseGetRealSid(@NonNull String xml) {
        XmlPullParser parser = Xml.newPullParser();
        InputStream is = null;
        try {
            is = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            parser.setInput(is, "UTF-8");
            int type;
            String account = null;
            String partId = null;
            String returncode = null;
            String realSid = null;
            String mailSid = null;

            // getEventType is re-read on each pass because nextText, nextTag and next below all
            // move the parser.
            while ((type = parser.getEventType()) != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG) {
                    if ("account".equals(parser.getName())) {
                        // nextText leaves the parser on the closing tag and nextTag moves to the
                        // next tag, so the following checks see the sibling element; e.g.
                        // <account>a</account><returncode>000</returncode> fills both in one pass.
                        account = parser.nextText();
                        parser.nextTag();
                        LogUtil.d("WLY", "account=" + account);
                    }
                    if ("returncode".equals(parser.getName())) {
                        returncode = parser.nextText();
                        parser.nextTag();
                        LogUtil.d("WLY", "returncode=" + returncode);
                    }
                    if ("partId".equals(parser.getName())) {
                        partId = parser.nextText();
                        parser.nextTag();
                        LogUtil.d("WLY", "partId" + partId);
                    }
                    if ("realSid".equals(parser.getName())) {
                        realSid = parser.nextText();
                        parser.nextTag();
                        LogUtil.d("WLY", "realSid received");
                    }
                    if ("mailSid".equals(parser.getName())) {
                        mailSid = parser.nextText();
                        parser.nextTag();
                        LogUtil.d("WLY", "mailSid received");
                    }

                    // Success needs all five fields non-empty; the check runs on each start tag,
                    // so it passes as soon as the last of them has been read.
                    if (!TextUtils.isEmpty(account)
                            && !TextUtils.isEmpty(returncode)
                            && !TextUtils.isEmpty(realSid)
                            && !TextUtils.isEmpty(mailSid) && !TextUtils.isEmpty(partId)) {
                        wather.addStep("d");
                        comeBackSuccess(realSid, mailSid);
                    } else {
                        // A returncode lacking "000", e.g. "201", is reported as failure; one such
                        // as "000" keeps scanning for the remaining fields.
                        if (returncode != null && !returncode.contains("000")) {
                            comeBackFail("parseGetRealSid returncode is :" + returncode);
                        }
                    }
                }
                parser.next();
            }

        } catch (UnsupportedEncodingException e) {
            // Encoding and XML parser errors are only printed, with no callback.
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            comeBackFail("parseGetRealSid error:" + e.getMessage());
        } finally {
            // closeQuietly accepts a null stream and swallows close errors.
            IOUtils.closeQuietly(is);
        }
    }

    /**
     * 描述：回调
     */
    public interface ComeBack {
        /**
         * ssoid获取成功后回调
         *
         * @param realSid
         * @param mailSid
         */
        void Success(String realSid, String mailSid);

        /**
         * ssoid获取失败后回调
         */
        void Fail(String errMsg);
    }

    /**
     * getSSoid calls this right after start(), while the thread may already be running.
     */
    public void setComeBack(ComeBack c) {
        mComeBack = c;
    }


}
