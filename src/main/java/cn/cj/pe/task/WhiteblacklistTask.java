/*
 * Queries, adds to or deletes from an account's white/black list on the mail web API, and mirrors
 * the result into the local WhiteblackListUtils store for that account. doWork loads the account
 * and its password, logs in through the shared CommonAuthHttp instance, then posts an XML body
 * chosen by mTaskType to a URL built with the returned sid. The code in the JSON reply decides the
 * local update and which message goes to the handler. Success sends what 1, failure what 0, and an
 * address that already exists what 2, each with arg1 set to the task type.
 */
package cn.cj.pe.task;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.Preferences;
import cn.cj.pe.attachment.CommonAuthHttp;

import com.melteza.account.synchroOldVersion.util.ProtocolHandler;
import com.melteza.account.util.AccountManager;
import com.melteza.whiteblacklist.WhiteblackListUtils;

import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

import java.util.List;

import org.json.JSONObject;

public class WhiteblacklistTask extends SyncTask {
    private final String TAG = "WhiteblacklistTask";

    private Context mContext;
    /**
     * One of TYPE_QUERY, TYPE_ADD or TYPE_DELETE. It selects the URL function, the body, the reply
     * handling and the arg1 of every reported message.
     */
    private int mTaskType;
    /**
     * Addresses to add or delete. It is not read for queries and must be non-null for the other
     * types.
     */
    private List<String> mUpdateList;
    /**
     * Receives the outcome message; when null, no result is reported.
     */
    private ProtocolHandler mHandler;

    public static final int TYPE_QUERY = 0;
    public static final int TYPE_ADD = 1;
    public static final int TYPE_DELETE = 2;

    private String mAccountUuid;

    private static final String WhiteblacklistURL = "https://webapi.example/RmWeb/mail";
    private String mSessionStrings;

    public WhiteblacklistTask(Context context, String accountUuid, int type,
            List<String> updateList, ProtocolHandler handler) {
        mContext = context;
        mAccountUuid = accountUuid;
        mTaskType = type;
        mUpdateList = updateList;
        mHandler = handler;
    }

    /**
     * A query maps to getWhiteBlackList, and add and delete both map to setWhiteBlackList. For
     * example, a query with sid abc gives ...mail?func=user:getWhiteBlackList&sid=abc.
     */
    private String buildUrl(String sid) {
        StringBuilder sb = new StringBuilder();
        sb.append(WhiteblacklistURL);

        sb.append("?func=user:");
        switch (mTaskType) {
            case TYPE_QUERY:
                sb.append("getWhiteBlackList");
                break;
            case TYPE_ADD:
            case TYPE_DELETE:
                sb.append("setWhiteBlackList");
                break;
        }
        sb.append("&sid=").append(sid);
        return sb.toString();
    }

    /**
     * Add and delete bodies differ only in opType, and type is always 0.
     */
    private String buildPostData() {
        StringBuilder sb = new StringBuilder();
        switch (mTaskType) {
            case TYPE_QUERY:
                sb.append("<object>");
                sb.append("<string name='type'>").append(String.valueOf(0)).append("</string>");
                sb.append("</object>");
                break;
            case TYPE_ADD:
            case TYPE_DELETE:
                sb.append("<object>");
                sb.append("<string name='opType'>")
                        .append((mTaskType == TYPE_ADD ? "add" : "delete"))
                        .append("</string>");
                sb.append("<string name='type'>").append(String.valueOf(0)).append("</string>");
                sb.append("<string name='member'>");
                // Members are joined with commas and the trailing comma is removed, so [a, b]
                // gives "a,b". An empty list gives an empty member element.
                for (int i = 0; i < mUpdateList.size(); i++) {
                    sb.append(mUpdateList.get(i)).append(",");
                }
                if (mUpdateList.size() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                sb.append("</string>");
                sb.append("</object>");
                break;
        }

        return sb.toString();
    }

    @Override
    public void doWork() {
        try {
            Account account = Preferences.getPreferences(mContext).getAccount(mAccountUuid);
            String accountPassword = AccountManager.getInstance().getAccountPassword(mContext,
                    account);
            // A failed login reports failure without sending the list request.
            if (CommonAuthHttp.getInstantance().login(account, accountPassword)) {
                String postUrl = buildUrl(CommonAuthHttp.getInstantance().getmSid());
                // The body is filtered through CommonAuthHttp's checkXmlChar before it is sent.
                String postData = CommonAuthHttp.getInstantance()
                        .checkXmlChar(buildPostData());
                LogicLog.i("FSetting_Page", "拼装请求黑名单报文 " + postData + " postUrl=" + postUrl);
                String loginResult = CommonAuthHttp.getInstantance().requestWhiteblacklist(postUrl,
                        postData);
                LogicLog.i("FSetting_Page", "请求黑名单返回报文 ", loginResult);
                // An empty reply counts as a failure.
                if (!TextUtils.isEmpty(loginResult)) {
                    JSONObject jsData = new JSONObject(loginResult);
                    // get throws when code is missing, which ends in reportFailure through the
                    // catch.
                    Object rescode = jsData.get("code");
                    String code = rescode.toString();
                    switch (mTaskType) {
                        case TYPE_QUERY:
                            if (code.equals("S_OK")) {
                                String strVar = jsData.getString("var");
                                // var is read as text. A value of three characters or fewer, such
                                // as the empty array "[]", leaves the local list untouched but
                                // still reports success.
                                if (strVar.length() > 3) {
                                    WhiteblackListUtils.getInstance(mAccountUuid).clear();
                                    // Quotes are removed and the outer brackets cut, so ["a","b"]
                                    // becomes a,b, which then replaces the cleared local list.
                                    strVar = strVar.replace("\"", "");
                                    strVar = strVar.substring(1, strVar.length() - 1);
                                    WhiteblackListUtils.getInstance(mAccountUuid).addList(strVar);
                                }
                                reportSuccess();
                            } else {
                                reportFailure();
                            }
                            break;
                        case TYPE_ADD:
                        case TYPE_DELETE:
                            if (code.equals("S_OK")) {
                                // The local copy changes only after the server returns S_OK.
                                // Success is reported whatever updateDb returns.
                                updateDb();
                                reportSuccess();
                            } else if (code.equals("FA_SP_EXISTING_USER"))// SP上已经存在该地址
                            {
                                // what 2 lets the caller tell a duplicate address apart from other
                                // failures.
                                reportFailureForReduplicate();
                            } else {
                                reportFailure();
                            }
                            break;
                    }
                } else {
                    reportFailure();
                }
            } else {
                reportFailure();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "http exp: " + e);
            LogicLog.i("FSetting_Page", "请求黑名单返回报文抛异常 ", e);
            reportFailure();
        }
    }


    /**
     * Applies mUpdateList to the local store for add or delete. For a query it changes nothing and
     * returns true.
     */
    private boolean updateDb() {
        boolean result = true;
        switch (mTaskType) {
            case TYPE_ADD:
                result = WhiteblackListUtils.getInstance(mAccountUuid)
                        .addNewList(mUpdateList);
                break;
            case TYPE_DELETE:
                result = WhiteblackListUtils.getInstance(mAccountUuid)
                        .deleteList(mUpdateList);
                break;
        }

        return result;
    }

    /**
     * Each report builds a new Message carrying only what and arg1; reportFailure and
     * reportFailureForReduplicate follow the same pattern with what 0 and 2.
     */
    private void reportSuccess() {
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = mTaskType;
            mHandler.sendMessage(msg);
        }
    }

    private void reportFailure() {
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = 0;
            msg.arg1 = mTaskType;
            mHandler.sendMessage(msg);
        }
    }

    private void reportFailureForReduplicate() {
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = 2;
            msg.arg1 = mTaskType;
            mHandler.sendMessage(msg);
        }
    }

}
