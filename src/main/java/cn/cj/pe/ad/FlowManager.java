/*
 * Finds mail by platform send ids and makes the related network calls. requestConfig fetches the
 * send-id configuration and caches it as raw text in the common preferences, and getSendIdConfig
 * reads it back as a list. requestServiceMessage authenticates, posts an XML search built by
 * generateRequestData for those ids, parses the JSON reply and returns the first match's imapId.
 * actionToMessageView then opens that id, asking for a download first when it is not stored
 * locally. requestIsShowDialog and requestFlow return raw HTTP replies, and the shared state is
 * the lazily created singleton plus the account field set by requestIsShowDialog.
 */
package cn.cj.pe.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.activity.MessageReference;
import cn.cj.pe.activity.MessageViewActivity;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.enterprise.modle.EmailEntity;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;

import com.google.gson.Gson;
import com.melteza.account.util.AccountManager;

import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.common.OkHttpUtils;
import ralrivia.mail139.common.event.OpenMessageEvent;
import ralrivia.mail139.common.http.AuthHttpClient;
import ralrivia.mail139.common.http.AuthResult;
import ralrivia.mail139.common.http.constant.NetURL;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;
import ralrivia.utils.LogicLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowManager {
    private static FlowManager instance;
    private static final String SEARH_URL = "https://appmail.mail.example/RmWeb/mail?func=mbox:searchMessages&comefrom=4&peFlag=1&sid=";
    // 请求消息弹窗
    private static final String SHOW_URL = NetURL.APPACTIVITY_DOMAIN_HTTPS + "/activity-action-client/outside/superUrl";
    // 请求sendId配置
    private static final String CONFIG_URL = NetURL.APPACTIVITY_DOMAIN_HTTPS + "/activity-action-client/outside/sendUrl";

    /**
     * Set only by requestIsShowDialog and replaced on every call to it.
     */
    private Account mAccount;

    public FlowManager() {
    }

    public static FlowManager getInstance() {
        // Locking on the class means concurrent first calls create a single instance, but the
        // public constructor still allows separate instances.
        synchronized (FlowManager.class) {
            if (null == instance) {
                instance = new FlowManager();
            }
        }
        return instance;
    }

    // 返回消息详情内容请求消息 POST
    public String requestServiceMessage(Account account, List<String> uidList) {
        // 仅对139账号才请求消息
        if (!account.is139Account()) {
            return "";
        }
        String userName = account.getPhoneNum();
        String passwd = AccountManager.getInstance().getAccountPassword(BaseApp.app, account);
        AuthHttpClient httpClient = new AuthHttpClient();
        // The phone number and stored password are exchanged for a sid and rmkey, and both are
        // needed for the search request below.
        AuthResult result = httpClient.authentication(userName, passwd);
        LogicLog.i("FMessage_Super", "根据SendId 获取UID 开始鉴权");
        if (null != result && result.isSuccess()) {
            LogicLog.i("FMessage_Super", "根据SendId 获取UID鉴权成功");
            String sid = result.getVar().getSid();
            String rmkey = result.getVar().getRmkey();
            String url = SEARH_URL + sid + "&cguid=" + AndroidUtil.getRandomCguid();
            List<OkHttpUtils.Param> headers = new ArrayList<>();
            // The rmkey travels as the RMKEY cookie while the sid goes in the query string.
            headers.add(new OkHttpUtils.Param("Cookie", "RMKEY=" + rmkey));
            String msg = (String) OkHttpUtils.post(url, generateRequestData(uidList), headers);
            LogicLog.i("FMessage_Super", "根据SendId 获取UID返回报文", msg);
            List<EmailEntity> entities = converJsonToBean(msg);
            // Only the first entity is used, and the request asks for receiveDate order with desc
            // set to 1.
            if (entities.size() > 0) {
                return String.valueOf(entities.get(0).getImapId());
            }
        }
        return "";
    }

    /**
     * Never returns null: it returns an empty list when code is not "S_OK", when "var" is missing,
     * or on any parse error.
     */
    private List<EmailEntity> converJsonToBean(String msg) {
        List<EmailEntity> entities = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String code = jsonObject.getString("code");
            if (code.equals("S_OK")) {
                JSONArray array = jsonObject.getJSONArray("var");
                entities = jsonToList(array.toString(), EmailEntity[].class);
                return entities;
            }
        } catch (Exception e) {
            LogicLog.i("FMessage_Super", "解析sendId 返回数据异常", e);
            e.printStackTrace();
        }
        return entities;
    }

    /**
     * 跳转到详情页弹出
     */
    public void actionToMessageView(@NonNull Context context, Account account, String imapId, String folderServerId) {
        // A MessagingException from the local lookup or the download request skips navigation
        // entirely and is only logged.
        try {
            //查看本地是否存在，存在直接显示，否则下载
            if (account.getLocalStore().isExitMessageByLarId(imapId) < 0) {
                //下载
                MessagingController.getInstance(AppInfo.getApp())
                        .downMessageByUid(account, folderServerId, null, 8, imapId);
                LogicLog.i("FMessage_Super", "下载web端邮件");
                // Both branches build the same reference, and the view opens right after the
                // download is requested rather than after it finishes.
                MessageReference reference = new MessageReference();
                reference.accountUuid = account.getUuid();
                reference.uid = imapId;
                reference.folderName = folderServerId;
                MessageViewActivity.actionDisplay(context, reference);
            } else {
                LogicLog.i("FMessage_Super", "本地存在有 直接显示");
                MessageReference reference = new MessageReference();
                reference.accountUuid = account.getUuid();
                reference.uid = imapId;
                reference.folderName = folderServerId;
                MessageViewActivity.actionDisplay(context, reference);
            }
        } catch (MessagingException e) {
            e.printStackTrace();
            LogicLog.i("FMessage_Super", "跳转到邮件详情抛异常", e);

        }
    }

    /**
     * json转为bean list
     */
    private static <T> List<T> jsonToList(String json, Class<T[]> cls) {
        Gson gson = new Gson();
        T[] list = gson.fromJson(json, cls);
        // The list is backed by the array and has a fixed size, so add or remove on it throws
        // UnsupportedOperationException.
        return Arrays.asList(list);
    }

    // 转义XML特殊字符，null 原样返回
    private static String escapeXml(String value) {
        // TextUtils.htmlEncode escapes ampersand, angle brackets and quotes, so a send id cannot
        // break the XML structure.
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    private String generateRequestData(List<String> sendIds) {
        StringBuilder builder = new StringBuilder();
        // The search parameters from here to the exceptFids array are fixed and sent verbatim for
        // every request.
        builder.append("<object>");
        builder.append("<int name=\"fid\">1</int>");
        builder.append("<int name=\"ignoreCase\">0</int>");
        builder.append("<int name=\"isSearch\">1</int>");
        builder.append("<int name=\"isFullSearch\">0</int>");
        builder.append("<int name=\"start\">1</int>");
        builder.append(" <int name=\"total\">").append("200").append("</int>");
        builder.append("<int name=\"limit\">1000</int>");
        builder.append("<string name=\"order\">receiveDate</string>");
        builder.append("<string name=\"desc\">1</string>");
        builder.append("<string name=\"filterFields\">mid,imapId,sendId,receiveDate,from,to,subject,summary,logoType,billFlag</string>");
        builder.append("<int name=\"sessionEnable\">0</int> ");
        // Carries the number of send ids, which matches the number of sendId conditions added
        // below.
        builder.append("<int name=\"addSendIdFlag\">" + sendIds.size() + "</int> ");
        builder.append("<array name=\"exceptFids\">");
        builder.append("<int>4</int>");
        builder.append("</array>");
        builder.append("<array name=\"condictions\">");// 条件

        if (sendIds.size() > 0) {
            for (int i = 0; i < sendIds.size(); i++) {
                // Field names are numbered from the second id onward; for ids ["a","b","c"] the
                // conditions use fields sendId, sendId1 and sendId2, each with operator "=".
                if (i == 0) {
                    builder.append("<object>");
                    builder.append("<string name=\"field\">sendId</string>");
                    builder.append("<string name=\"operator\">=</string>");
                    builder.append("<string name=\"value\">" + escapeXml(sendIds.get(0)) + "</string>");
                    builder.append("</object>");
                } else {
                    builder.append("<object>");
                    builder.append("<string name=\"field\">"
                            + "sendId" + i + "</string>");
                    builder.append("<string name=\"operator\">=</string>");
                    builder.append("<string name=\"value\">" + escapeXml(sendIds.get(i)) + "</string>");
                    builder.append("</object>");

                }
            }
        }
        // This receiveDate GE 0 condition is always appended, so the conditions array is never
        // empty, even for an empty id list.
        builder.append("<object><string name=\"field\">receiveDate</string><string name=\"operator\">GE</string>");
        builder.append("<string name=\"value\">0</string>");
        builder.append("</object>"
                + "</array><string name=\"from\">left</string><int name=\"statType\">1</int></object>");

        LogicLog.i("FMessage_Super", "拼装sendId请求报文 ", builder.toString());
        return builder.toString();

    }

    // 请求是否弹窗
    public String requestIsShowDialog(OpenMessageEvent event) {
        // Uses the default account, not one passed by the caller, and stores it in mAccount.
        mAccount = AccountManager.getInstance().getDefaultAccount(BaseApp.app);
        if (!mAccount.is139Account()) {
            return "";
        }
        String phone = mAccount.getPhoneNum();
        JSONObject array = new JSONObject();
        try {
            array.put("mobile", phone);
            array.put("sendId", event.getSendid());
            array.put("version", "Android_" + AndroidUtil.getVerName(BaseApp.app));
            array.put("sender", event.getSender());
            array.put("uid", event.getUid());
            array.put("folder", event.getFolder());
            array.put("account", event.getAccount());
            array.put("fromAd", event.getFromAd());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogicLog.i("FMessage_Super", "请求是否弹窗请求报文 ",
                array.toString() + " url=" + SHOW_URL);
        // Returns whatever OkHttpUtils.postJSON gives back, cast to String, with no parsing here.
        return (String) OkHttpUtils.postJSON(SHOW_URL, array.toString());

    }

    public void showFlowDialog(final Context context, final Account account, View anchor, @NonNull final Message message) {
    }

    // 请求流量预占
    public String requestFlow(String url) {
        LogicLog.i("FMessage_Super", "请求流量预占接口" + url);
        // The url is used exactly as given, with no account check.
        return (String) OkHttpUtils.get(url);

    }

    // 请求sendId配置
    public void requestConfig() {
        String configResult = (String) OkHttpUtils.get(CONFIG_URL);
        LogicLog.i("FMessage_Super", "请求平台SendId 配置返回报文", configResult);
        // The raw reply is cached unvalidated, and getSendIdConfig handles bad content when it
        // parses it.
        saveConfig(configResult);
    }

    public void saveConfig(String result) {
        SharedPreferences pref = SharedPreferencesUtil.getCommonPreference(BaseApp.app);
        // commit() writes synchronously, so a getSendIdConfig call made afterwards sees the new
        // value.
        pref.edit().putString("sendIdConfig", result).commit();
    }

    /**
     * Returns an empty list when nothing is cached, when the JSON does not parse, or when success
     * is false.
     */
    public List<String> getSendIdConfig() {
        List<String> sendIds = new ArrayList<>();
        SharedPreferences pref = SharedPreferencesUtil.getCommonPreference(BaseApp.app);
        String result = pref.getString("sendIdConfig", "");
        LogicLog.i("FMessage_Super", "获取本地缓存配置 ", result);
        if (TextUtils.isEmpty(result)) {
            return sendIds;
        }
        try {
            Gson gson = new Gson();
            SendIdConfigBean sendIdConfigBean = gson.fromJson(result, SendIdConfigBean.class);
            boolean isSuccess = sendIdConfigBean.isSuccess();
            if (isSuccess) {
                sendIds = sendIdConfigBean.getData();
            }

        } catch (Exception e) {
            LogicLog.i("FMessage_Super", "解析数据异常", e);
        }

        return sendIds;
    }

    /**
     * Gson fills this from the cached reply, which is expected to hold a boolean "success" and a
     * string array "data".
     */
    public class SendIdConfigBean {
        private boolean success;
        private List<String> data;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public List<String> getData() {
            return data;
        }

        public void setData(List<String> data) {
            this.data = data;
        }
    }

}
