/*
 * Runs server-side mail searches and manages an account's full-text search flag over HTTP. Each
 * public call first authenticates through getAuthResult, then posts an XML body to a URL carrying
 * the returned sid, with the RMKEY value sent as a Cookie parameter; replies are JSON read with
 * Gson or org.json. searchFromWeb builds search conditions from the SearchType, filters the
 * returned rows and returns their imapIds, and stores a text summary in searchRequest.
 * setSearchAllState checks the local account flag, then asks the server through isOpenSearchAll,
 * and only then posts fts_flag 1. The success paths that find or set the flag save it on the
 * Account.
 */
package cn.cj.pe.search;

import android.text.Html;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.M9;
import cn.cj.pe.Preferences;
import cn.cj.pe.search.bean.SearchMailResultBean;
import cn.cj.pe.search.bean.SearchStateInfoBean;
import cn.cj.pe.search.operate.SearchType;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.melteza.account.util.AccountManager;

import ralrivia.mail139.common.common.OkHttpUtils;
import ralrivia.mail139.common.http.AuthHttpClient;
import ralrivia.mail139.common.http.AuthResult;
import ralrivia.mail139.common.touch.vvip.collect.SearchAllLog;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchHttpManager {
    public static final String SET_OPEN_SEARCHALL_URL = "https://appmail.mail.example/RmWeb/mail?func=user:setAttrs&&sid=";//设置用户开通全文搜索权限的url
    public static final String SEARCH_STAT_URL = "https://appmail.mail.example/RmWeb/mail?func=user:getAttrs&sid=";//查询是否开通全文搜索权限的url

    public static final String SEARCH_URL = "https://appmail.mail.example/bmail/s?func=mbox:searchMessages&comefrom=54&peFlag=1&sid=";//搜索的url
    /**
     * Text summary of the latest searchFromWeb call that passed authentication: keyword, contact
     * suffix, request XML, response body and result count. Each such call overwrites it, and a
     * failed authentication leaves it unchanged.
     */
    private String searchRequest;

    public String getSearchRequest() {
        return searchRequest;
    }

    public void setSearchRequest(String searchRequest) {
        this.searchRequest = searchRequest;
    }

    private static SearchHttpManager instance;

    /**
     * Creates the shared instance on first use; the second null check inside the class lock stops
     * a thread that waited on the lock from building another object.
     */
    public static SearchHttpManager getInstance() {
        if (instance == null) {
            synchronized (SearchHttpManager.class) {
                if (instance == null) {
                    instance = new SearchHttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns, as strings, the imapIds of messages the server finds for the keyword in folder fid,
     * starting at offset index. The list is empty when authentication fails, the body is empty,
     * the reply is not a success, or an exception is thrown before any row is added.
     */
    public List<String> searchFromWeb(Account account, long fid, int index, String targetKeyword, String foundFromAddress, SearchType type) {
        String suffix = foundFromAddress;
        List<String> resultList = new ArrayList<>();
        String cguid;
        AuthResult authResult = getAuthResult(account);
        if (authResult != null && authResult.isSuccess()) {
            String partyId = authResult.getVar().getSid();
            List<OkHttpUtils.Param> params = new ArrayList<>();
            params.add(new OkHttpUtils.Param("Cookie", "RMKEY=" + authResult.getVar().getRmkey()));
            StringBuilder sb = new StringBuilder();
            // The keyword is HTML-escaped because it goes inside the XML body. The local contains
            // checks also use this escaped form, so "a&b" is matched as "a&amp;b".
            String tempKey = Html.escapeHtml(targetKeyword);

            // Fixed request fields: recursive 0, ignoreCase 0, full search on, and ordering by
            // receiveDate descending. The condition objects are appended after the array opens,
            // and the array is closed further down.
            sb.append("<object>\n" +
                    "  <int name=\"fid\">" + fid + "</int>\n" +
                    "  <int name=\"recursive\">0</int>\n" +
                    "  <int name=\"ignoreCase\">0</int>\n" +
                    "  <int name=\"isSearch\">1</int>\n" +
                    "  <int name=\"isFullSearch\">1</int>\n" +
                    "  <int name=\"start\">" + index + "</int>\n" +
                    "  <int name=\"total\">200</int>\n" +
                    "  <int name=\"limit\">1000</int>\n" +
                    "  <string name=\"order\">receiveDate</string>\n" +
                    "  <string name=\"desc\">1</string>\n" +
                    "  <array name=\"condictions\">");

            // In the from and to conditions the value is the escaped keyword followed directly by
            // foundFromAddress, so keyword a with foundFromAddress ;bb sends a;bb.
            String search_from =

                    " <object>\n" +
                            "      <string name=\"field\">from</string>\n" +
                            "      <string name=\"operator\">contains</string>\n" +
                            "      <string name=\"value\">" + tempKey + foundFromAddress + "</string>\n" +
                            "    </object>";

            String search_subject =
                    " <object>\n" +
                            "      <string name=\"field\">subject</string>\n" +
                            "      <string name=\"operator\">contains</string>\n" +
                            "      <string name=\"value\">" + tempKey + "</string>\n" +
                            "    </object>";

            String search_to =
                    " <object>\n" +
                            "      <string name=\"field\">to</string>\n" +
                            "      <string name=\"operator\">contains</string>\n" +
                            "      <string name=\"value\">" + tempKey + foundFromAddress + "</string>\n" +
                            "    </object>";

            // Adds two conditions, one on content and one on attachName, each using the escaped
            // keyword alone.
            String search_content =
                    " <object>\n" +
                            "      <string name=\"field\">content</string>\n" +
                            "      <string name=\"operator\">contains</string>\n" +
                            "      <string name=\"value\">" + tempKey + "</string>\n" +
                            "    </object>\n" +
                            "    <object>\n" +
                            "      <string name=\"field\">attachName</string>\n" +
                            "      <string name=\"operator\">contains</string>\n" +
                            "      <string name=\"value\">" + tempKey + "</string>\n" +
                            "    </object>";
            // SENDER queries the from field, FROM queries the to field, SUBJECT queries subject,
            // and ALL adds all five conditions. A type not tested here leaves the array empty.
            if (type == SearchType.SENDER) {
                sb.append(search_from);
            }
            if (type == SearchType.FROM) {
                sb.append(search_to);
            }
            if (type == SearchType.SUBJECT) {
                sb.append(search_subject);
            }
            if (type == SearchType.ALL) {
                // 查询全部字段
                sb.append(search_from);
                sb.append(search_to);
                sb.append(search_subject);
                sb.append(search_content);
            }

            sb.append("</array>" +
                    "<int name=\"statType\">1</int>" +
                    "</object>");
            String queryString = sb.toString();
            LogUtil.i("jank", "searchFromWeb queryString=" + queryString);

            // Each search gets a new random cguid, which is appended to the URL after the sid.
            cguid = AndroidUtil.getRandomCguid();
            String searchUrl = SEARCH_URL + partyId + "&cguid=" + cguid;
            String body = OkHttpUtils.post(searchUrl, queryString, params).toString();
            LogUtil.i("jank", "searchFromWeb response=" + body);
            StringBuilder sbILog = new StringBuilder();
            sbILog.append("搜索账号" + " ");
            sbILog.append(account.getPhoneNum());
            LogicLog.i("FSearch_Mail", sbILog.toString());

            LogicLog.i("FSearch_Mail", "搜索条件" + "   " + tempKey);

            LogicLog.i("FSearch_Mail", "搜索报文" + "   ", queryString);

            LogicLog.i("FSearch_Mail", "返回报文" + "   ", body);

            // An empty body skips parsing and is reported through uploadErrLog with an empty
            // result field.
            if (!TextUtils.isEmpty(body)) {

                try {
                    SearchMailResultBean searchResultbean = converToSearchResultbean(body);
                    if (searchResultbean.isSuccess()) {
                        List<SearchMailResultBean.VarBean> searchResult = searchResultbean.getVar();
                        // suffixArr stays null when foundFromAddress is empty, so
                        // isContainAppendQuery returns false and only the keyword check applies.
                        String[] suffixArr = null;
                        if (!TextUtils.isEmpty(foundFromAddress)) {
                            // Drops the first character and splits the rest on semicolons: ;aa;bb
                            // becomes suffix aa;bb and parts [aa, bb]. The summary below shows
                            // this trimmed suffix, or the raw foundFromAddress when it is empty.
                            suffix = foundFromAddress.substring(1, foundFromAddress.length());
                            suffixArr = suffix.split(";");
                        }
                        for (int i = 0; i < searchResult.size(); i++) {
                            // SUBJECT and ALL keep every returned row. SENDER and FROM keep a row
                            // only if its from or to text contains the escaped keyword or any
                            // suffix part.
                            if (type == SearchType.SUBJECT || type == SearchType.ALL) {
                                String imapId = String.valueOf(searchResult.get(i).getImapId());
                                resultList.add(imapId);
                            } else if (type == SearchType.SENDER) {
                                String from = searchResult.get(i).getFrom();
                                if (from.contains(tempKey) || isContainAppendQuery(from, suffixArr)) {
                                    String imapId = String.valueOf(searchResult.get(i).getImapId());
                                    resultList.add(imapId);
                                }
                            } else if (type == SearchType.FROM) {
                                String to = searchResult.get(i).getTo();
                                if (to.contains(tempKey) || isContainAppendQuery(to, suffixArr)) {
                                    String imapId = String.valueOf(searchResult.get(i).getImapId());
                                    resultList.add(imapId);
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any exception ends the loop, including a Gson syntax error or a row whose
                    // from or to is null. Ids already added stay in the returned list.
                    e.printStackTrace();
                }
            } else {
                uploadErrLog(account.getPhoneNum(), tempKey, account.getEmail(), "", "搜索结果异常");
            }
            // The summary is built whenever authentication succeeded, including after an empty
            // body or a parse failure.
            String searchInfo = "搜索条件 " + tempKey + "\n" +
                    "联系人匹配 " + suffix + "\n" +
                    "搜索报文 " + queryString + "\n" +
                    "返回报文 " + body + "\n" +
                    "返回个数 " + resultList.size() + "\n";
            setSearchRequest(searchInfo);
            LogicLog.i("FSearch_Mail", "返回个数" + "   " + resultList.size() + "\n");
        } else {
            LogicLog.i("FSearch_Mail", "鉴权失败" + "   ");
        }
        return resultList;
    }

    /**
     * Returns true when query contains any element of suffixArr as a substring, and false for a
     * null array. An empty element, as from ;;aa giving [, aa], matches every string, since
     * contains with an empty string is true.
     */
    private boolean isContainAppendQuery(String query, String[] suffixArr) {
        if (suffixArr == null) {
            return false;
        }
        for (String suffix : suffixArr) {
            if (query.contains(suffix)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Builds a new Gson on every call. Malformed JSON throws a runtime JsonSyntaxException, which
     * the catch in searchFromWeb absorbs.
     */
    SearchMailResultBean converToSearchResultbean(String body) {
        Gson gson = new Gson();
        return gson.fromJson(body, SearchMailResultBean.class);
    }

    /**
     * 开通全文搜索
     *
     * @param account 需要开通的账号
     * @return true表示本地记录已开通或这次开通成功
     */
    public boolean setSearchAllState(Account account) {

        // Once the flag is true locally, the method returns without authenticating or calling the
        // server.
        boolean hasOpen = account.isOpenSearch();
        if (hasOpen) {
            LogicLog.i("FSearch_Mail", "本地记录该用户已开通了全文搜索");
            return true;
        }
        // One authentication result serves both the state query and the set request.
        AuthResult authResult = getAuthResult(account);
        // When the server already reports the flag, isOpenSearchAll has saved it on the account,
        // and the set request is not sent.
        boolean isOpen = isOpenSearchAll(account, authResult);
        if (!isOpen) {
            if (authResult != null && authResult.isSuccess()) {
                String partyId = authResult.getVar().getSid();
                List<OkHttpUtils.Param> params = new ArrayList<>();
                params.add(new OkHttpUtils.Param("Cookie", "RMKEY=" + authResult.getVar().getRmkey()));
                // Posts fts_flag 1 inside an attrs object; the flag is saved only when the JSON
                // code field equals S_OK.
                String body = OkHttpUtils.post(SET_OPEN_SEARCHALL_URL + partyId, "<object> <object name=\"attrs\"> <int name=\"fts_flag\">1</int> </object> </object>", params).toString();
                LogicLog.i("FSearch_Mail", "开通全文搜索 " + "返回报文", body);
                try {
                    JSONObject jo = new JSONObject(body);
                    // get throws JSONException when code is absent, and a body that is not JSON
                    // throws too. Both are caught, and the method returns false.
                    Object returnStatus = jo.get("code");
                    if (returnStatus.equals("S_OK")) {
                        account.setOpenSearch(true);
                        account.update(Preferences.getPreferences(AppInfo.getApp()), account.getUuid());
                        LogicLog.i("FSearch_Mail", "全文搜索开通成功");
                        return true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    /**
     * @return true表示已经开通了全文搜索
     */
    private boolean isOpenSearchAll(Account account, AuthResult authResult) {
        // Sends an empty attrIds array to getAttrs. The search counts as open when the parsed var
        // holds a non-null fts_flag, whatever its value, and that result is saved on the account.
        if (authResult != null && authResult.isSuccess()) {
            String partyId = authResult.getVar().getSid();
            List<OkHttpUtils.Param> params = new ArrayList<>();
            params.add(new OkHttpUtils.Param("Cookie", "RMKEY=" + authResult.getVar().getRmkey()));
            String body = OkHttpUtils.post(SEARCH_STAT_URL + partyId, "<object> <array name=\"attrIds\"> </array> </object>", params).toString();
            String searchInfo = "查询是否开通全文搜索 " + "返回报文";
            LogicLog.i("FSearch_Mail", searchInfo, body);
            if (!TextUtils.isEmpty(body)) {
                try {
                    SearchStateInfoBean bean = converToBean(body);
                    if (bean != null && bean.isSuccess()) {
                        if (bean.getVar() != null && bean.getVar().getFts_flag() != null) {
                            account.setOpenSearch(true);
                            account.update(Preferences.getPreferences(AppInfo.getApp()), account.getUuid());
                            LogicLog.i("FSearch_Mail", "该用户已开通了全文搜索 ，无需再开");
                            return true;
                        }
                    }
                } catch (JsonParseException e) {
                    // Gson's syntax errors extend JsonParseException, so a malformed body ends
                    // here and the method returns false.
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    SearchStateInfoBean converToBean(String body) {
        Gson gson = new Gson();
        return gson.fromJson(body, SearchStateInfoBean.class);
    }

    /**
     * Authenticates again on every call with the account's phone number and the password held by
     * AccountManager. Callers treat a null result, or isSuccess false, as failure and send no
     * request.
     */
    private AuthResult getAuthResult(Account account) {
        String authKey = AccountManager.getInstance().getAccountPassword(AppInfo.getApp(), account);
        String partyId = account.getPhoneNum();
        AuthHttpClient authHttpClient = new AuthHttpClient();
        return authHttpClient.authentication(partyId, authKey);
    }

    /**
     * Passes the fields to SearchAllLog unchanged. searchFromWeb supplies the phone number, the
     * escaped keyword, the email, an empty result and a reason text.
     */
    private void uploadErrLog(String partyID, String keyword, String mail, String result, String errReason) {
        // 上报出错日志
        new SearchAllLog(M9.app).collectData(partyID, keyword, mail, result, errReason);
    }
}
