/*
 * Fetches smart emails from a webmail service and caches them in a local table through
 * SmartEmailDao. getAllSmartEmailSync reads the table first; when a page comes back short, it
 * pulls every remote page, stores them and reads again. Remote reads go through getSmartEmailSync,
 * which reuses a session id cached per cguid in SharedPreferencesUtil or logs in through
 * getSessionIdSync to get and store one. queryEmailSync then posts the XML search and turns the
 * JSON reply into EmailEntity objects with Gson. Every network call returns its response directly,
 * so each method here blocks its caller until the reply arrives.
 */
package cn.cj.pe.enterprise;

import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.enterprise.db.dao.SmartEmailDao;
import cn.cj.pe.enterprise.modle.EmailEntity;

import com.google.gson.Gson;
import com.melteza.account.util.AccountManager;

import ralrivia.mail139.common.common.OkHttpUtils;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 智能邮件数据调用接口方法
 */
public class SmartEmailLib {

    private static final String BASE_URL = "https://appmail.mail.example/RmWeb/mail";
    private static final String AUTH_URL = "https://mail.example/s";
    private static final String LAST_DATE = "last_date";// 最后的时间
    /**
     * Number of entries asked for per remote page; a page of exactly this size means another page
     * may follow.
     */
    private static final int TOTAL = 200;
    public static final int PAGE_SIZE = 20;
    /**
     * Logo type that the DAO bill query filters on.
     */
    private static final String LOGO_TYPE_BILL = "110";// 账单类型
    private static SmartEmailLib mInstance;

    private int page = 0;

    /**
     * Lazily created singleton; synchronized so concurrent first calls share one instance.
     */
    public static synchronized SmartEmailLib getInstance() {
        if (mInstance == null) {
            mInstance = new SmartEmailLib();
        }
        return mInstance;
    }

    public List<EmailEntity> queryDb4SmartEmail(String userAccount) {
        return SmartEmailDao.getInstance().queryByPhone(userAccount);
    }

    /**
     * 查询出所有智能邮件数据,直接加载
     *
     * @param firstReceived 账单消息初始时间
     * @param billFlag      账单查询标识(可为null)
     * @param size          每页展示数量
     * @param userAccount   登陆用户账号
     */
    public List<EmailEntity> getAllSmartEmailSync(final String firstReceived, final String billFlag, final int size,
                                                  final String userAccount, final String sid, final boolean isAllCount) {

        // Local read first; size is passed to the DAO as a string, and isAllCount is forwarded
        // unchanged.
        List<EmailEntity> volumns = SmartEmailDao.getInstance().queryByDSSForBill(firstReceived, billFlag, userAccount,
                LOGO_TYPE_BILL, "" + size, isAllCount);

        List<EmailEntity> allList = new ArrayList<>();
        // Remote sync happens only for a paged read (isAllCount false) that returned fewer rows
        // than asked, e.g. 12 rows for size 20; a full page or a count query returns the local
        // rows as they are.
        if (!isAllCount && volumns.size() < size) {
            List<EmailEntity> list = queryAllSmartEmailSync(firstReceived, userAccount, sid, allList, 0);

            // The table is read again only if something was fetched and the insert reported
            // success; otherwise the first, short result is returned.
            if (list.size() > 0 && saveSmartEmailAll(list, userAccount)) {
                volumns = SmartEmailDao.getInstance().queryByDSSForBill(firstReceived, billFlag, userAccount,
                        LOGO_TYPE_BILL, "" + size, isAllCount);
            }
        }
        return volumns;
    }

    /**
     * 同步循环递归
     */
    public List<EmailEntity> queryAllSmartEmailSync(final String cguid, final String sid, final String billFlag,
                                                    List<EmailEntity> allList, int page) {
        List<EmailEntity> list = getSmartEmailSync(cguid, sid, billFlag, page);
        allList.addAll(list);
        // Recursion stops at the first page holding fewer than 200 entries, so pages of 200, 200
        // and 37 give three requests and 437 entries in allList.
        if (list.size() == TOTAL) {
            return queryAllSmartEmailSync(cguid + "", sid, billFlag, allList, page + 1);
        }
        return allList;
    }

    /**
     * 获取邮件列表数据
     */
    public List<EmailEntity> getSmartEmailSync(final String cguid, final String sid) {
        return getSmartEmailSync(null, cguid, sid, 0);
    }

    public List<EmailEntity> getSmartEmailSync(String lastDate, final String cguid, final String sid, int page) {
        // A cached session skips the login round trip; an empty or missing one forces a login
        // below.
        String sessionId = SharedPreferencesUtil.getSeesionId(cguid);
        List<EmailEntity> list = new ArrayList<EmailEntity>();
        if (!TextUtils.isEmpty(sessionId)) {

            // A null lastDate takes the cguid overload, which reads the last stored date from the
            // DAO and always asks for the first page.
            if (lastDate != null) {
                list = queryEmailSync(lastDate, cguid, sessionId, sid, page);
            } else {
                list = queryEmailSync(cguid, sessionId, sid);
            }
            return list;
        }

        String json = (String) getSessionIdSync(cguid, sid);
        try {
            // An empty login reply yields an empty list; any parse failure is caught below and
            // also yields an empty list.
            if ("".equals(json)) {
                return list;
            }
            JSONObject jsonObject = new JSONObject(json);
            String code = jsonObject.getString("code");
            // Only an S_OK reply is trusted: its var.sid is cached for later calls before the
            // search is made.
            if (code.equals("S_OK")) {
                String seesionId = jsonObject.getJSONObject("var").getString("sid");
                SharedPreferencesUtil.setSeesionId(cguid, seesionId);
                if (lastDate != null) {
                    list = queryEmailSync(lastDate, cguid, seesionId, sid, page);
                } else {
                    list = queryEmailSync(cguid, seesionId, sid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 通过cguid查询
     */
    public List<EmailEntity> queryEmailSync(final String cguid, final String sessionId, final String sid) {
        // The stored date for this cguid becomes the lower bound on receiveDate, so only mail
        // received at or after it is requested.
        return queryEmailSync("" + SmartEmailDao.getInstance().findDateByPhone(cguid), cguid, sessionId, sid, 0);
    }

    /**
     * 查询 数据
     */
    private List<EmailEntity> queryEmailSync(String lastDate, final String cguid, final String sessionId, final String sid, int page) {

        List<EmailEntity> list = new ArrayList<EmailEntity>();
        // Start is one-based: page 0 asks from entry 1 and page 2 from entry 401.
        final String json = (String) getSmartEmailSync(lastDate + "", sessionId, page * TOTAL + 1, cguid);
        try {
            JSONObject jsonObject = new JSONObject(json);
            String code = jsonObject.getString("code");
            if (code.equals("S_OK")) {
                // Any code other than S_OK or FA_INVALID_SESSION leaves the list empty. The list
                // from jsonToList is fixed-size, so callers can read it but not add to it.
                list = (List<EmailEntity>) jsonToList(jsonObject.getJSONArray("var").toString(), EmailEntity[].class);
            }
            // Clearing the cached session makes the nested call log in again and store a new
            // session. The list fetched by that call is returned here.
            if (code.equals("FA_INVALID_SESSION")) {
                SharedPreferencesUtil.setSeesionId(cguid, "");
                list = getSmartEmailSync(lastDate, cguid, sid, page);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 查询邮件sendId
     */
    public EmailEntity getSendIdByEmailEntity(String imapId) {
        // Returns the first matching entity, or null when the DAO gives null or no rows.
        List<EmailEntity> list = SmartEmailDao.getInstance().findSendIdByIMapId(imapId);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 保存数据
     */
    public boolean saveSmartEmailAll(List<EmailEntity> list, String userAccount) {

        // Each entity gets the UUID of the account found for userAccount before the batch insert,
        // whose result is returned.
        Account account = AccountManager.getInstance().getAccountForPhone(AppInfo.getApp(), userAccount);
        for (EmailEntity email : list) {
            email.setAccountUuid(account.getUuid());
        }
        return SmartEmailDao.getInstance().insert(userAccount, list);
    }

    /**
     * 智能邮件查询
     *
     * @param userAccount 登陆用户账号
     * @param sendId      邮件标识
     */
    public List<EmailEntity> quertDb4PhoneAndSendId(String userAccount, String sendId) {
        return SmartEmailDao.getInstance().queryByPhoneAndSendId(userAccount, sendId);
    }

    /**
     * 按imapId删除邮件
     */
    public void deleteByImapId(String userAccount, String imapId) {
        SmartEmailDao.getInstance().deleteByImapId(userAccount, imapId);
    }

    public List<EmailEntity> queryNoCarInfoEntitys(String userAccount) {
        return SmartEmailDao.getInstance().queryNoCarInfoEntity(userAccount);
    }

    public boolean updateAccountUuid(String userAccount, String uuid) {
        return SmartEmailDao.getInstance().updateUuidByPhone(userAccount, uuid);
    }

    public interface Listener {

        void getData(int code);
    }

    /**
     * Gson parses the JSON array into a typed array; Arrays.asList wraps it as a fixed-size list
     * backed by that array.
     */
    private static <T> List<T> jsonToList(String json, Class<T[]> clazz) {
        @SuppressWarnings("unchecked")
        T[] array = new Gson().fromJson(json, clazz);
        return Arrays.asList(array);
    }

    /**
     * Posts an XML login to the auth endpoint and returns the raw reply, which getSmartEmailSync
     * reads as a JSON string.
     */
    public Object getSessionIdSync(String cguid, String sid) {

        final String address = AUTH_URL + "?func=login:authLogin";
        String xml = generateRequestSeesionData(cguid, sid);
        return OkHttpUtils.post(address, xml);

    }

    private String generateRequestSeesionData(String cguid, String sid) {
        // cguid goes in as loginName and sid as loginPassword, both escaped so that characters
        // such as < or & cannot break the XML.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "<object><string name=\"clientId\">YOUR_CLIENT_ID</string>"
                + "<string name=\"timeToken\">20161126161500000</string>" + "<string name=\"version\">4</string>"
                + "<string name=\"loginName\">" + escapeXml(cguid) + "</string>" + "<string name=\"loginPassword\">" + escapeXml(sid) + "</string>"
                + "</object>";
        return xml;
    }

    // 转义登录信息中的XML特殊字符
    private static String escapeXml(String value) {
        // htmlEncode escapes XML-special characters; a null value stays null and is written into
        // the request as the text "null".
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * 智能邮件获取
     */
    public Object getSmartEmailSync(String lastDate, String sessionId, int start, String osid) {
        // The session id travels in the URL query, and the search itself travels in the POST body.
        String url = generateEmailUrl("mbox:searchMessages", sessionId);
        String data = generateRequestData(start, lastDate);
        LogUtil.i("jank", "请求接口：" + BASE_URL);
        return OkHttpUtils.post(url, data);
    }

    private String generateEmailUrl(String func, String sessionId) {
        final String url = BASE_URL + "?func=" + func + "&sid=" + sessionId + "&comefrom=4&peFlag=1&cguid="
                + AndroidUtil.getRandomCguid();
        return url;
    }

    /**
     * 请求数据
     */
    private String generateRequestData(int start, String lastDate) {
        // The search runs in one folder, newest first, paged by start and TOTAL. It keeps only
        // mail whose sendId lies between the TRAVEL and BANK bounds used in SmartEmailType, that
        // meets a fixed sendId1 condition, and whose receiveDate is at or after lastDate.
        String data = "<object><int name=\"fid\">1</int><int name=\"ignoreCase\">0</int><int name=\"isSearch\">1</int><int name=\"isFullSearch\">0</int><int name=\"start\">"
                + start + "</int> <int name=\"total\">" + TOTAL + "</int><int name=\"limit\">1000</int><string name=\"order\">receiveDate</string>"
                + "<string name=\"desc\">1</string><string name=\"filterFields\">mid,imapId,sendId,receiveDate,from,to,subject,summary,logoType,billFlag"
                + "</string><int name=\"sessionEnable\">0</int> <int name=\"addSendIdFlag\">1</int> <array name=\"exceptFids\"><int>4</int></array>"
                + "<array name=\"condictions\"><object><string name=\"field\">sendId</string><string name=\"operator\">GE</string>"
                + "<string name=\"value\">1010001</string></object>" + "<object><string name=\"field\">sendId</string><string name=\"operator\">LE"
                + "</string><string name=\"value\">1010200</string></object>" + "<object><string name=\"field\">sendId1</string>"
                + "<string name=\"operator\">=</string><string name=\"value\">1000006"
                + "</string></object><object><string name=\"field\">receiveDate</string>" + "<string name=\"operator\">GE</string><string name=\"value\">"
                + lastDate + "</string></object></array>" + "<string name=\"from\">left</string><int name=\"statType\">1</int></object>";

        return data;
    }
}
