/*
 * Keeps one shared manager for service-number mails, their cards, mobile bills and receipt
 * addresses, and works out whether a mail uid belongs to one of these groups. Queries pass through
 * four operate objects keyed by the account uuid. Update paths first sync mail entities from the
 * server using the account's phone number and stored password, then download missing card details
 * in batches, then refresh the thread aggregate table. UpdateTask runs that pipeline on the shared
 * pool and registers itself in the public map so each account has at most one running task. The
 * operates are built in init, which the private constructor runs before getInstance hands the
 * instance out.
 */
package cn.cj.pe.enterprise;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Xml;

import cn.cj.pe.Account;
import cn.cj.pe.AppConfig;
import cn.cj.pe.AppInfo;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.enterprise.modle.BaseCardBean;
import cn.cj.pe.enterprise.modle.EmailEntity;
import cn.cj.pe.enterprise.modle.MessageCardDetail;
import cn.cj.pe.enterprise.modle.ServiceNumber;
import cn.cj.pe.enterprise.modle.ServiceNumberDetail;
import cn.cj.pe.enterprise.operator.IGetDataCallback;
import cn.cj.pe.enterprise.operator.IUpdateDataCallback;
import cn.cj.pe.enterprise.operator.QueryParams;
import cn.cj.pe.enterprise.operator.ReceiptEmailOperate;
import cn.cj.pe.enterprise.operator.ServiceNumberDetailOperate;
import cn.cj.pe.enterprise.operator.ServiceNumberOperate;
import cn.cj.pe.enterprise.operator.SmartEmailInfoOperate;
import cn.cj.pe.helper.Utility;
import cn.cj.pe.mail.Address;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.tools.ctc.LoadController;

import com.melteza.account.modle.BillCache;
import com.melteza.account.util.AccountManager;
import com.melteza.managers.SettingManager;
import com.melteza.menu.MenuManager;

import ralrivia.common.CommonThreadPool;
import ralrivia.common.PointStepWatcher;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.xmlpull.v1.XmlPullParser;

/**
 * 企业邮箱数据的管理类 <br/>
 * 服务号、服务号卡片、移动账单及财务邮箱数据的缓存与更新
 */
public class EnterpriseManager {

    /**
     * Public, non-final tag used for every LogicLog call in this class.
     */
    public static String LOAG_TAG = "FSmart_Mail";

    /**
     * The four operates are built in init and nearly every method delegates to one of them;
     * calling init again replaces them with fresh instances.
     */
    private ServiceNumberOperate mServiceNumberOperate;
    private ServiceNumberDetailOperate mServiceNumberDetailOperate;
    private SmartEmailInfoOperate mSmartEmailInfoOperate;
    private ReceiptEmailOperate mReceiptEmailOperate;

    /**
     * Only the application context is kept, so this long-lived singleton does not hold on to the
     * Context it was given.
     */
    private Context mContext;
    /**
     * Reverses natural String order, which is lexicographic, not numeric: "9" sorts before "10"
     * because "10" < "9" as strings. Used for the UpdateTask TreeSet and for sorting uid lists
     * before card downloads.
     */
    private Comparator<String> cmpLargeToMin = new Comparator<String>() {
        @Override
        public int compare(String o1, String o2) {
            return -o1.compareTo(o2);
        }
    };
    /**
     * The sendId that getBillServiceNumber looks up; public and non-final, so any caller can
     * reassign it.
     */
    public static String SENDID_BILL = "1000006";

    /**
     * Uses the app-wide context from AppInfo, so getInstance callers never have to supply one.
     */
    private EnterpriseManager() {
        init(AppInfo.getApp());
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        mServiceNumberOperate = new ServiceNumberOperate(mContext);
        mServiceNumberOperate.init();
        mServiceNumberDetailOperate = new ServiceNumberDetailOperate(mContext);
        mServiceNumberDetailOperate.init();
        mReceiptEmailOperate = new ReceiptEmailOperate(mContext);
        mReceiptEmailOperate.init();
        mSmartEmailInfoOperate = new SmartEmailInfoOperate(mContext);
    }

    /**
     * Created lazily by getInstance and never reset.
     */
    private static EnterpriseManager instance;

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each building a manager.
     */
    public static EnterpriseManager getInstance() {
        if (null == instance) {
            synchronized (EnterpriseManager.class) {
                if (instance == null) {
                    instance = new EnterpriseManager();
                }
            }
        }
        return instance;
    }

    /**
     * 重新加载企业邮箱缓存
     */
    public void reloadCache() {
        // The cast passes a null array, not an array holding one null account, so reloadCache
        // takes its no-accounts form.
        mSmartEmailInfoOperate.reloadCache((Account[]) null);
        // Detail data is re-initialised after the smart-email cache reload, so both caches are
        // rebuilt together.
        mServiceNumberDetailOperate.init();
    }

    /**
     * Unlike the two-argument overload, this one has no 139-account check and asks the operate
     * directly, using the given sendId.
     */
    public boolean isSmartEmail(Account account, String uid, String sendId) {
        return mSmartEmailInfoOperate.isSmartEmail(account.getUuid(), uid, sendId);
    }

    /**
     * 是否是智能邮件（企业邮件 | 移动账单）
     *
     * @param account
     * @param uid
     * @return
     */
    public boolean isSmartEmail(@NonNull Account account, String uid) {
        // Only 139 accounts can have smart mails. The enterprise check runs first, with no cache
        // update and no remote query; the bill check runs only when that one fails.
        if (!account.is139Account()) {
            return false;
        } else if (isEnterpriseEmail(account, uid, false, false)) {
            return true;
        } else if (isBillEmail(account, uid)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否是移动账单
     *
     * @param account
     * @param uid
     * @return
     */
    public boolean isBillEmail(@NonNull Account account, String uid) {
        // Same non-remote form that isEnterpriseEmail builds when remote lookup is off (false, no
        // phone, no password). setQueryDataBase(false) also switches off the database flag for
        // this lookup.
        QueryParams queryParams = new QueryParams(false, null, null);
        queryParams.setQueryDataBase(false);
        return mSmartEmailInfoOperate.isBillEmail(account.getUuid(), uid, queryParams);
    }

    /**
     * 是否是企业邮件
     *
     * @param account
     * @param uid
     * @param bUpdateCach
     * @param supportRemoteQuery
     * @return
     */
    public boolean isEnterpriseEmail(@NonNull Account account, String uid,
                                     boolean bUpdateCach, boolean supportRemoteQuery) {
        // Stays false unless every step below succeeds; the non-139 case returns early.
        boolean isEnd = false;
        if (!account.is139Account()) {
            return false;
        }

        // Records named steps so the final log line shows how long each lookup took.
        PointStepWatcher sw = PointStepWatcher.newWatcher();
        QueryParams queryParams = null;
        // A remote lookup needs the phone number and stored password. Without it, null params are
        // passed and only local data is consulted.
        if (supportRemoteQuery) {
            String phoneNumber = account.getPhoneNum();
            String pcode = AccountManager.getInstance().getAccountPassword(mContext, account);
            queryParams = new QueryParams(true, phoneNumber, pcode);
            sw.addStep("a");
        }
        EmailEntity entity = mSmartEmailInfoOperate.getEmailEntityByImapId(account.getUuid(), uid, queryParams);
        sw.addStep("b");

        // 1.判断是否属于企业邮件接口，并取出对应的sendId
        if (entity != null && !TextUtils.isEmpty(entity.getSendId())) {
            if (mSmartEmailInfoOperate.isEnterpriseEntity(entity)) {

                sw.addStep("c");
                ServiceNumber serviceNumber = mServiceNumberOperate.getServiceNumberBySendId(entity.getSendId());

                sw.addStep("d");
                ServiceNumberDetail detail = mServiceNumberDetailOperate.getMailDetailDataToUid(account, uid);

                sw.addStep("e");

                boolean bExistServiceNumber = (serviceNumber != null);

                boolean bExistDetail = (detail != null);
                isEnd = bExistServiceNumber && bExistDetail;
            }
        }

        // Logged on every path that gets past the 139 check, including negative results.
        LogUtil.i("isEnterpriseEmail", sw.toLogString());

        return isEnd;
    }

    /**
     * 重新加载账号的企业邮箱数据
     *
     * @param uuids
     */
    public void reloadSmartInfo(String... uuids) {
        // Each uuid is resolved through AccountManager and reloaded one at a time; an empty
        // argument list does nothing.
        for (String uuid : uuids) {
            Account account = AccountManager.getInstance().getAccount(mContext, uuid);
            mSmartEmailInfoOperate.reloadCache(account);
        }
    }

    /**
     * 从缓存中移除uid对应的企业邮箱数据
     *
     * @param uids
     */
    public void removeSmartInfoCache(String... uids) {
        mSmartEmailInfoOperate.removeCache(uids);
    }

    /**
     * 统一构建 列表查询的sql
     *
     * @param account Account
     * @param selection  StringBuilder 需要构建的sql
     * @param selectionArgs 参数列表 List
     * @param type 类型 string
     * @return true 代表需要进行后续的限定查询
     */
    public boolean buildSqlData(@NonNull Account account, @NonNull StringBuilder selection, List<String> selectionArgs, String type) {
        // The length before appending decides the return value: true only when some clause was
        // appended.
        int lengthBeforeAppend = selection.length();
        // Starts empty, so an unknown type, or the Enterprise branch, which writes uid clauses
        // itself, adds no address clauses below.
        List<String> mQuerySeleccen = new ArrayList<String>();

        if (Account.Chaozhou.equals(type)) {
            // 潮州专递的查询
            mQuerySeleccen = getCityEmailMap(Account.Chaozhou);

        } else if (Account.Receipt.equals(type)) {
            // 读取邮件及业务办理邮件
            mQuerySeleccen = mReceiptEmailOperate.getCacheReceiptEmailList();

        } else if (Account.Enterprise.equals(type)) {
            // 读取企业邮箱的数据
            List<String> imapIds = getAllEnterpiseImapIds(account.getUuid(), true);
            // Turns the enterprise uids into one grouped OR clause joined with AND. Example:
            // selection "folder_id = ?" and ids "12","15" become "folder_id = ? AND (uid = ? or
            // uid = ?) ", and args gain "12","15" in that order. An empty id list appends nothing.
            for (int i = 0; i < imapIds.size(); i++) {
                // Arguments are collected only when a list is given; the SQL text is built either
                // way.
                if (selectionArgs != null) {
                    selectionArgs.add(imapIds.get(i));
                }

                if (i == 0) {
                    String sSelection = selection.toString();
                    // AND is added only when there is earlier text that does not already end in
                    // AND or and, so the result never starts with AND or repeats it.
                    if (!TextUtils.isEmpty(sSelection)
                            && !sSelection.trim().endsWith("AND")
                            && !sSelection.trim().endsWith("and")) {
                        selection.append(" AND");
                    }
                    selection.append(" (");
                } else {
                    selection.append(" or ");
                }

                selection.append("uid");
                selection.append(" = ?");

                // The closing parenthesis goes on the last element, so a one-element list gives "
                // (uid = ?) ".
                if (i == imapIds.size() - 1) {
                    selection.append(") ");
                }
            }
        }
        // 以下的监控邮箱数据的加载方式
        int resetCount = mQuerySeleccen.size();
        for (int i = 0; i < resetCount; i++) {
            if (selectionArgs != null) {
                selectionArgs.add(mQuerySeleccen.get(i));
            }
            // ( sender = ? or sender = ? ) 处理成(sender = ? )
            if (i == 0) {
                String sSelection = selection.toString();
                if (!TextUtils.isEmpty(sSelection)
                        && !sSelection.trim().endsWith("AND")
                        && !sSelection.trim().endsWith("and")) {
                    selection.append(" AND");
                }
                selection.append(" (");
            } else {
                selection.append(" or ");
            }
            selection.append("address");
            selection.append(" = ?");

            if (i == mQuerySeleccen.size() - 1) {
                selection.append(") ");
            }
        }

        // Compares lengths instead of checking the lists, so any appended clause counts as work to
        // filter on.
        if (lengthBeforeAppend < selection.length()) {
            // 说明有数据处理
            return true;
        } else {
            return false;
        }
    }

    /**
     * Maps a city name to its list of address values. It stays null until initCityEmail has parsed
     * the asset.
     */
    private Map<String, List<String>> cityEmailMap;

    /**
     * Returns an empty list while the map is unbuilt; after that it returns HashMap.get, which is
     * null for a type with no city entry.
     */
    public List<String> getCityEmailMap(String type) {
        if (cityEmailMap == null) {
            return new ArrayList<String>();
        }
        return cityEmailMap.get(type);
    }

    /**
     * Pull-parses the CityEmail.xml asset. Each city start tag opens a new list named by its name
     * attribute, each item adds its text, and the city end tag stores the list. Example: a city
     * named X holding items v1 and v2 becomes {"X": ["v1", "v2"]}.
     */
    private void initCityEmail() {
        cityEmailMap = new HashMap<String, List<String>>();
        InputStream is = null;
        try {
            is = AppInfo.getApp().getAssets().open("CityEmail.xml");
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(is, "utf-8");
            int eventType = xmlPullParser.getEventType();
            String value = "", type = "";
            List<String> valueList = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("city".equals(xmlPullParser.getName())) {
                            valueList = new ArrayList<>();
                            type = xmlPullParser.getAttributeValue(null, "name");
                        } else if ("item".equals(xmlPullParser.getName())) {
                            // nextText leaves the parser on the item's end tag, and the next() at
                            // the bottom moves past it, so only city end tags reach the END_TAG
                            // case.
                            value = xmlPullParser.nextText();
                            valueList.add(value);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("city".equals(xmlPullParser.getName())) {
                            cityEmailMap.put(type, valueList);
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The asset stream is closed whether parsing succeeded or not.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 是否是财务邮箱
     *
     * @param account
     * @param address
     * @param displayname
     * @param type
     * @return 是=true 不是=false
     */
    public boolean isReceiptEmail(Account account, String address, String displayname, boolean type) {
        // Pure delegation; the meaning of the boolean flag is decided by the receipt operate.
        return mReceiptEmailOperate.isReceiptEmail(account, address, displayname, type);
    }

    /**
     * 获取服务号邮件详情
     * 
     * @param tag
     * @param account
     * @param sendId
     * @param uid
     * @param callback
     */
    public void getMailDetailDataToUid(Object tag, @NonNull Account account, @NonNull String sendId, String uid,
            IGetDataCallback<ServiceNumberDetail> callback) {
        // Resolves the ServiceNumber through the account-aware lookup, then hands both it and the
        // raw sendId to the detail operate, which reports through the callback.
        ServiceNumber serviceNumber = getServiceNumber(account, sendId);
        mServiceNumberDetailOperate.getMailDetailDataToUid(tag, account, uid, serviceNumber, sendId, callback);
    }

    /**
     * 获取所有的企业邮件的uid
     * 
     * @param username 账号uuid
     * @param withCardDetail 过滤没有卡片的邮件
     * @return list
     */
    public List<String> getAllEnterpiseImapIds(String username, boolean withCardDetail) {
        // With withCardDetail, an entity is kept only when a cached card detail exists for its
        // imapId. Output order follows the operate's list.
        List<EmailEntity> list = mSmartEmailInfoOperate.getEnterpriseInfoList(username);
        List<String> imapIdList = new ArrayList<>();
        for (EmailEntity emailEntity : list) {
            if (withCardDetail) {
                ServiceNumberDetail mailDetailData = mServiceNumberDetailOperate.getMailDetailDataToUid(username,
                        Long.toString(emailEntity.getImapId()));
                if (mailDetailData == null) {
                    // 这封邮件没有卡片不加入到集合
                    continue;
                }
            }
            imapIdList.add(Long.toString(emailEntity.getImapId()));
        }

        return imapIdList;
    }

    /**
     * @param account
     * @param serviceNumber 服务号 或 账单
     * @param withCardDetail 过滤没有 卡片的邮件
     * @return
     */
    public List<String> getImapIds(Account account, String serviceNumber, boolean withCardDetail) {
        // Non-139 accounts get an empty list. Bill sendIds go to the sorted bill path; any other
        // sendId lists its local uids.
        if (!account.is139Account()) {
            return new ArrayList<>(0);
        }
        if (SmartEmailType.isBill(serviceNumber)) {
            return getSmartBillUidSorted(account, withCardDetail);
        }
        List<String> imapIds = mSmartEmailInfoOperate.getImapIdsBySendId(account.getUuid(), serviceNumber, null);

        if (withCardDetail) {
            // 如果有卡片，就需要进行判断了
            for (int i = imapIds.size() - 1; i >= 0; i--) {
                if (mServiceNumberDetailOperate.getMailDetailDataToUid(account, imapIds.get(i)) == null) {
                    // 这封邮件没有卡片不加入到集合
                    imapIds.remove(i);
                }
            }
        }

        return imapIds;
    }

    /**
     * 
     * @param imapId
     * @param account
     * @param isRemoteQuery 是否需要远端查询
     * @return haveSendId
     */
    public String getSendIdByImapId(String imapId, Account account, boolean isRemoteQuery) {
        // Same remote-lookup setup as isEnterpriseEmail: credentials only when asked, otherwise
        // null params for a local-only lookup.
        QueryParams queryParams = null;
        if (isRemoteQuery) {
            String phoneNumber = account.getPhoneNum();
            String pcode = AccountManager.getInstance().getAccountPassword(mContext, account);
            queryParams = new QueryParams(true, phoneNumber, pcode);
        }
        return mSmartEmailInfoOperate.getSendIdByImapId(account.getUuid(), imapId, queryParams);
    }

    /**
     * 根据sendid获取对应的服务号Detail邮件数据
     *
     * @param sendId 服务号sendId，为null获取全部
     * @return ArrayList
     */
    @NonNull
    public List<ServiceNumberDetail> getDetailListBySendId(@NonNull Account account, String sendId) {
        // A null sendId means every detail of the account, copied out of the map's values into a
        // new list.
        if (sendId != null) {
            return mServiceNumberDetailOperate.getMailDetailFromCache(account, sendId);
        } else {
            return new ArrayList<>(getAllMailDetails(account).values());
        }
    }

    /**
     * Bills give an empty list, and an unknown sendId gives null. Otherwise card summaries are
     * gathered, optionally reduced to unread ones, sorted newest first, joined to their details by
     * uid and parsed into cards. progressCallback receives each mail's cards as soon as they are
     * parsed.
     */
    public List<BaseCardBean> getCardBySendId(Account account, String sendId, boolean notRead, GetCardCallBack progressCallback) {
        ArrayList<BaseCardBean> cards = new ArrayList<>();

        if (SmartEmailType.isBill(sendId)) {
            return cards;
        }

        ServiceNumber serverNumber = null;
        List<MessageCardDetail> messageCardDetails;
        if (sendId != null) {
            serverNumber = getServiceNumberBySendId(sendId);
            if (serverNumber == null) {
                LogicLog.i(LOAG_TAG, "错误的sendId");
                return null;
            }

            messageCardDetails = mServiceNumberDetailOperate.getMessageCardDetails(null, account, serverNumber);
        } else {
            // Without a sendId, summaries are fetched for every smart-mail uid of the account.
            List<String> imapIds = getSmartInfoList(account);
            messageCardDetails = mServiceNumberDetailOperate.getMessageCardDetails(null, account, imapIds);
            LogicLog.i(LOAG_TAG, "数据为空，获取所有服务号的 size=" + messageCardDetails.size());
        }
        if (notRead) {
            // Backward removal keeps indexes valid while read cards are dropped.
            for (int i = messageCardDetails.size() - 1; i >= 0; i--) {
                if (messageCardDetails.get(i).isRead()) {
                    messageCardDetails.remove(i);
                }
            }
        }
        // Newer internal_date comes first; equal dates fall back to reversed string order of uid.
        // Example: dates 200 and 100 put 200 first; equal dates with uids "30" and "4" put "4"
        // first.
        Collections.sort(messageCardDetails, new Comparator<MessageCardDetail>() {
            @Override
            public int compare(MessageCardDetail lhs, MessageCardDetail rhs) {
                if (lhs.getInternal_date() > rhs.getInternal_date()) {
                    return -1;
                } else if (lhs.getInternal_date() < rhs.getInternal_date()) {
                    return 1;
                } else {
                    return -lhs.getUid().compareTo(rhs.getUid());
                }
            }
        });
        // Details for the same sendId, or for all when sendId is null, indexed by uid for the join
        // below; a duplicate uid keeps the last detail.
        List<ServiceNumberDetail> detailList = getDetailListBySendId(account, sendId);
        Map<String, ServiceNumberDetail> detailMap = new HashMap<>(detailList.size());
        for (ServiceNumberDetail detail : detailList) {
            detailMap.put(detail.getUid(), detail);
        }

        for (MessageCardDetail messageCardDetail : messageCardDetails) {
            ServiceNumberDetail detail = detailMap.get(messageCardDetail.getUid());
            // Summaries with no matching detail are logged and produce no cards.
            if (detail == null) {
                LogicLog.i(LOAG_TAG, "卡片没下来或者有中文问题" + messageCardDetail.getUid());
                continue;
            }
            // Details whose order content holds both literal markers are logged and skipped.
            if (detail.getOrderConten().contains("称呼") && detail.getOrderConten().contains("币种")) {
                LogicLog.i(LOAG_TAG, "卡片没下来或者有中文问题" + detail.getData() + " " + detail.getOrderConten());
                continue;
            }
            // Only the first address among the packed senders is used as the card sender.
            String sender = Address.unpack(messageCardDetail.getSenders())[0].getAddress();
            // Reuses the ServiceNumber while consecutive details share a sendId and refetches it
            // when the sendId changes; in the null-sendId path it starts unset.
            if (null == serverNumber || !serverNumber.getSendId().equals(detail.getSendId())) {
                serverNumber = getServiceNumberBySendId(detail.getSendId());
            }
            // Copies the parsed cards so the callback receives this mail's cards as their own
            // list, separate from the accumulated result.
            List<BaseCardBean> _cards = new ArrayList<BaseCardBean>(BaseCardBean.parseCardList(sender, messageCardDetail, detail, serverNumber));
            cards.addAll(_cards);
            if (progressCallback != null) {
                progressCallback.onGetProgress(_cards);
            }
        }
        return cards;
    }

    public interface GetCardCallBack {
        void onGetProgress(List<? extends BaseCardBean> cards);
    }

    /**
     * 获取本地数据库所有移动账单信息
     *
     * @return list
     */
    public List<EmailEntity> getSmartBillInfoList(Account account, boolean isGetRead, boolean isFilteNotDetail) {
        // With isFilteNotDetail, only bill entities that have a card summary survive, and when
        // isGetRead is also true, read summaries do not count, so read bills are dropped too.
        List<EmailEntity> entityList = mSmartEmailInfoOperate.getBillInfoList(account.getUuid());
        List<String> uids = new ArrayList<>();
        for (EmailEntity emailEntity : entityList) {
            // Uids are the imapId numbers turned into strings by concatenation.
            uids.add(emailEntity.getImapId() + "");
        }
        if (isFilteNotDetail) {
            Set<String> uidsWithDetail = new HashSet<>();
            List<MessageCardDetail> messageCardDetails = mServiceNumberDetailOperate.getMessageDetailsByUids(account, uids.toArray(new String[0]));
            for (MessageCardDetail detail : messageCardDetails) {
                if (isGetRead && detail.isRead()) {
                    continue;
                }
                uidsWithDetail.add(detail.getUid());
            }
            List<String> notLoaded = new ArrayList<>();
            // Runs backwards so removing entries keeps later indexes valid; every entity is
            // logged, kept or not.
            for (int i = entityList.size() - 1; i >= 0; i--) {
                EmailEntity entity = entityList.get(i);
                String uid = entity.getImapId() + "";// 所有的都是从emailEntity中获取的，所以这里可以保证肯定有
                if (!uidsWithDetail.contains(uid)) {
                    // Each dropped bill is recorded as "uid_subject", for example "42_" followed
                    // by the subject, for one summary log line.
                    notLoaded.add(String.format("%s_%s", uid, entity.getSubject()));
                    entityList.remove(i);
                }
                LogicLog.i(LOAG_TAG, "账单-------》:" + entity.toString());
            }
            if (notLoaded.size() > 0) {
                LogicLog.i(LOAG_TAG, "移动账单未下载邮件:" + notLoaded.toString());
            }
        }
        return entityList;
    }

    /**
     * 获取本地数据库所有服务号信息
     *
     * @return list
     */
    public List<String> getSmartInfoList(Account account) {
        // Converts every smart-info entity of the account to its imapId string, keeping the
        // operate's order.
        List<EmailEntity> entityList = mSmartEmailInfoOperate.getSmartInfoList(account.getUuid());
        List<String> uids = new ArrayList<>(entityList.size());
        for (EmailEntity emailEntity : entityList) {
            uids.add(emailEntity.getImapId() + "");
        }
        return uids;
    }

    /**
     * 返回排序好的移动账单的uid
     * 按照uid字符串逆序排序
     *
     * @return 移动账单的uid
     */
    public List<String> getSmartBillUidSorted(Account account, boolean withDetail) {
        // isGetRead is false, so read bills stay in; withDetail decides whether bills without card
        // summaries are dropped.
        List<EmailEntity> entityList = getSmartBillInfoList(account, false, withDetail);
        List<String> uids = new ArrayList<>(entityList.size());
        for (EmailEntity emailEntity : entityList) {
            uids.add(emailEntity.getImapId() + "");
        }
        // Same reversed string order as cmpLargeToMin: "100", "25", "9" sort to "9", "25", "100".
        Collections.sort(uids, new Comparator<String>() {
            @Override
            public int compare(String left, String right) {
                return -left.compareTo(right);// 按照字母逆序来排序
            }
        });
        return uids;
    }

    /**
     * 获取所有的服务号信息
     *
     * @param tag
     * @param callback
     */
    public void getServiceNumbers(final Object tag, final IGetDataCallback<List<ServiceNumber>> callback) {
        mServiceNumberOperate.getServiceNumberList(tag, callback);
    }

    /**
     * 根据uid获取和该封邮件所属于同一类型的邮件 （服务号/移动账单）
     *
     * @param account
     * @param uid
     * @param sendId
     * @return imapIds (如果需要卡片，只返回服务号有卡片的imapIds 账单全部返回)
     */
    public List<String> getImapIdWithSameService(Account account, String uid, String sendId) {
        // Returns null, not an empty list, for non-139 accounts and non-smart mails. Bills ask for
        // no card filter, so every bill is returned; service numbers return only uids that have
        // cards.
        if (!account.is139Account()) {
            return null;
        }
        if (!isSmartEmail(account, uid, sendId)) {
            return null;
        }

        return getImapIds(account, sendId, !SmartEmailType.isBill(sendId));
    }

    /**
     * 从服务器同步企业邮箱的EmailEntity
     *
     * @param account
     * @param callback
     */
    public void updateSmartEmailInfo(Account account, IUpdateDataCallback<List<EmailEntity>> callback) {
        // Null and non-139 accounts return silently without calling the callback.
        if (account == null || !account.is139Account()) {
            return;
        }

        String phoneNumber = account.getPhoneNum();
        String pcode = AccountManager.getInstance().getAccountPassword(mContext, account);
        mSmartEmailInfoOperate.synSmartEmailEntity(null, mContext, phoneNumber, pcode, callback);
    }

    /**
     * 根据服务号sendId获取ServiceNumber
     *
     * @param sendId
     * @return
     */
    public ServiceNumber getServiceNumberBySendId(String sendId) {
        return mServiceNumberOperate.getServiceNumberBySendId(sendId);
    }

    public ServiceNumber getBillServiceNumber() {
        // Looks up the service number for SENDID_BILL, so it follows whatever value that field
        // holds.
        return getServiceNumberBySendId(SENDID_BILL);
    }

    /**
     * 
     * @param account
     * @param minUidLocal
     * @param localUids
     */
    public void checkAndUpdateThread(Account account, int minUidLocal, final List<Message> localUids) {
        // Extracts the uid of each local message. A minUidLocal of 0 means "not given": minUid
        // stays null and UpdateTask skips its range step. Example: 500 becomes "500".
        List<String> uids = new ArrayList<>();
        for (Message localUid : localUids) {
            uids.add(localUid.getUid());
        }
        UpdateParam createUidsParam = new UpdateParam();
        createUidsParam.uids = uids;
        if (minUidLocal != 0) {
            createUidsParam.minUid = minUidLocal + "";
        }

        UpdateTask task = new UpdateTask(account);
        // Runs on the shared fixed pool instead of AsyncTask's default serial executor, so tasks
        // for different accounts can overlap.
        task.executeOnExecutor(CommonThreadPool.getInstance().getFixedThreadPool(), createUidsParam);
    }

    /**
     * Carries uids and minUid into UpdateTask; doInBackground reads only the first one.
     */
    private class UpdateParam {
        public String minUid;
        public List<String> uids;
    }

    /**
     * doInBackground syncs entities, upgrades bills, checks service numbers, then downloads
     * missing cards in batches. It returns -1 when skipped, -2 when another task for the account
     * is running, -3 on an exception, and 0 on success.
     */
    private class UpdateTask extends AsyncTask<UpdateParam, Integer, Integer> {
        private Account mAccount;

        /**
         * Filled by the sync callback with imapIds of bill entities and read in onPostExecute to
         * decide whether bill messages need refreshing.
         */
        private List<String> newImapIds = new ArrayList<>();

        private UpdateTask(Account account) {
            this.mAccount = account;
        }

        /**
         * 获取imapId大于minUid的企业邮件imapId
         * 
         * @param account
         * @param minUid
         * @return
         */
        private List<String> getNeedLoadImapId(Account account, String minUid) {
            // parseLong throws NumberFormatException on a non-numeric minUid; inside
            // doInBackground that becomes the -3 result.
            long min = Long.parseLong(minUid);
            List<EmailEntity> emailEntities = mSmartEmailInfoOperate.getEnterpriseInfoList(account.getUuid());
            List<String> needs = new ArrayList<>(emailEntities.size());
            for (EmailEntity emailEntity : emailEntities) {
                // Strictly greater: with min 500, imapIds 499, 500 and 501 yield only "501".
                if (min < emailEntity.getImapId()) {
                    // 大于本地的最大的才是需要从远端加载的uid
                    needs.add(emailEntity.getImapId() + "");
                }
            }
            return needs;
        }

        @Override
        protected Integer doInBackground(UpdateParam... params) {
            // 1. 判断数据和拉取状态
            if (mAccount == null || !mAccount.is139Account() || LoadController.getInstance().isLimitNumber()) {
                return -1;
            }

            // Checking and inserting under the map's lock makes registration atomic, so a second
            // task for the same uuid returns -2 straight away. That return comes before the try,
            // so it does not remove the running task's entry.
            synchronized (map) {
                if (map.containsKey(mAccount.getUuid())) {
                    return -2;
                } else {
                    map.put(mAccount.getUuid(), this);
                }
            }
            UpdateParam param = params[0];

            // 这里是真正的更新的代码
            try {

                // 2. 拉取最新的企业邮箱数据
                String phoneNumber = mAccount.getPhoneNum();
                String pcode = AccountManager.getInstance().getAccountPassword(mContext, mAccount);
                // The callback collects only bill entities into newImapIds; failures are ignored
                // and the pipeline continues.
                mSmartEmailInfoOperate.synSmartEmailEntity(null, mContext, phoneNumber, pcode,
                        new IUpdateDataCallback<List<EmailEntity>>() {
                            @Override
                            public void onUpdateDataSuccess(Object tag, List<EmailEntity> resultData) {
                                for (EmailEntity entity : resultData) {
                                    if (mSmartEmailInfoOperate.isBillEntity(entity)) {
                                        newImapIds.add(String.valueOf(entity.getImapId()));
                                    }
                                }
                            }

                            @Override
                            public void onUpdateDataFailed(Object tag, String errorCode) {

                            }
                        });
                // 3. 开始更新移动账单
                upgrade(Collections.singletonList(mAccount));

                // 4. 检查并更新服务号
                checkAndUpdateServiceNumber(mAccount, null);

                // 4.拉取本地有效的uid并进行排序，优先加载
                TreeSet<String> needUids = new TreeSet<>(cmpLargeToMin);

                if (param.uids != null && !param.uids.isEmpty()) {
                    // 4.1 说明需要更新某些uids的卡片数据
                    for (String serverUid : param.uids) {
                        // Only passed uids that map to a local enterprise entity are added. The
                        // TreeSet drops any duplicates.
                        EmailEntity emailEntity = mSmartEmailInfoOperate.getEmailEntityByImapId(mAccount.getUuid(), serverUid, null);
                        if (emailEntity == null) {
                            // 本地还没有相关uid的smartemail数据
                        } else if (mSmartEmailInfoOperate.isEnterpriseEntity(emailEntity)) {
                            // 本地已经存在了相关的
                            needUids.add(serverUid);
                        }
                    }
                }
                // Adds every local enterprise imapId above minUid, on top of the passed uids.
                if (!TextUtils.isEmpty(param.minUid)) {
                    needUids.addAll(getNeedLoadImapId(mAccount, param.minUid));
                }

                // 4.2 根据uids下载详情
                List<String> imapIds = mServiceNumberDetailOperate.filterByCache(mAccount.getUuid(), needUids);

                // Batch size comes from the unfiltered set size: up to 50 gives 10; above that it
                // is min(20, n/5), so 60 gives 12 and 200 gives 20.
                int eachBatch = needUids.size() <= 50 ? 10 : Math.min(20, needUids.size() / 5);
                // 将needUids 切成各个list来进行下载
                for (int offset = 0; offset < imapIds.size(); ) {
                    int left = Math.min(eachBatch, imapIds.size() - offset);// 实能拿到的个数
                    int fromIndex = offset;
                    offset += left; // 从offset 到 end的位置缩影
                    // subList is a view of imapIds, which is not changed while the loop runs.
                    List<String> downLoadUids = imapIds.subList(fromIndex, offset);
                    // 5.1 从uid中下载卡片信息
                    LogUtil.writeServiceNumber(String.format("开始下载卡片信息，index从%d到%d,总数是%d", fromIndex, offset, imapIds.size()));
                    LogUtil.writeServiceNumber("uid=" + downLoadUids.toString());
                    // Passing a null callback makes the method return the downloaded details
                    // instead of reporting them.
                    List<ServiceNumberDetail> deatailList = checkAndUpdateCardDetailSyn(mAccount, downLoadUids, null);

                    // 6.每次更新之后都去更新一次本地的数据库
                    publishProgress(left, deatailList.size());
                }

            } catch (Exception e) {
                e.printStackTrace();
                return -3;
            } finally {
                // Removal in finally frees the account for later tasks even after an exception.
                synchronized (map) {
                    map.remove(mAccount.getUuid());
                }
            }

            return 0;
        }

        /**
         * values[0] is the batch size asked for and values[1] the details received. The thread
         * table is refreshed only when at least one card arrived.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            LogUtil.writeServiceNumber(String.format("总共请求%d条，成功了%d条", values[0], values[1]));
            LogicLog.i(LOAG_TAG, String.format("总共请求%d条，成功了%d条", values[0], values[1]));
            if (values[1] > 0) {
                // 有成功的数量
                LogUtil.writeServiceNumber("卡片有下载，开始更新聚合表");
                LogicLog.i(LOAG_TAG, "卡片有下载，开始更新聚合表");
                updateThreadAsyn();
            }
        }

        @Override
        protected void onPostExecute(Integer state) {
            super.onPostExecute(state);
            if (newImapIds.size() > 0) {
                // 先获取本地所有得到移动账单
                List<String> bills = EnterpriseManager.getInstance().getSmartBillUidSorted(mAccount, false);
                MessagingController.getInstance(AppInfo.getApp()).updateBillMessage(mAccount, bills);
                MessagingController.getInstance(AppInfo.getApp()).updateBillToGroup(mAccount);
                LogUtil.writeServiceNumber("有新的移动账单，跟新聚合表...");
                LogicLog.i(LOAG_TAG, "有新的移动账单，更新聚合表...");
            }

            if (state == 0) {
                LogUtil.writeServiceNumber("本轮更新卡片结束...");
                LogicLog.i(LOAG_TAG, "本轮更新卡片结束...");
            } else {
                LogUtil.writeServiceNumber("非正常结束..." + state);
                LogicLog.i(LOAG_TAG, "非正常结束..." + state);
            }
        }

        /**
         * Moves the thread-table update off the main thread, where onProgressUpdate calls this,
         * onto the shared pool.
         */
        private void updateThreadAsyn() {
            CommonThreadPool.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    // 更新聚合表
                    updateMessageThread(mAccount);
                }
            });
        }
    }

    /**
     * 从服务器获取相关的数据
     *
     * @param account
     * @param limitItemCount 控制更新的数量，如为负数或0 则不限制
     * @param callback
     */
    public void checkAndUpdateNewSmartInfo(final Account account, final int limitItemCount, final IUpdateDataCallback<List<String>> callback) {
        // Non-139 or null accounts return without calling the callback. The sync, filtering and
        // download run on the pool, while the service-number check below runs right away on the
        // calling thread, so it can finish before the sync does.
        if (account == null || !account.is139Account()) {
            return;
        }
        String phoneNumber = account.getPhoneNum();
        final String pcode = AccountManager.getInstance().getAccountPassword(mContext, account);
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                mSmartEmailInfoOperate.synSmartEmailEntity(null, mContext, phoneNumber, pcode, null);
                List<EmailEntity> newEmailList = mSmartEmailInfoOperate.getEnterpriseInfoList(account.getUuid());
                List<String> imapIds = new ArrayList<>(newEmailList.size());
                for (EmailEntity emailEntity : newEmailList) {
                    imapIds.add(emailEntity.getImapId() + "");
                }
                // 根据detailcache， 来决定是否需要更新卡片
                List<String> notCacheUids = mServiceNumberDetailOperate.filterByCache(account.getUuid(), imapIds);
                if (limitItemCount > 0) {
                    // The cap comes before sorting: it keeps the first limitItemCount uids in
                    // filterByCache's order, then sorts only those.
                    notCacheUids = notCacheUids.subList(0, Math.min(limitItemCount, notCacheUids.size()));
                }
                Collections.sort(notCacheUids, cmpLargeToMin);
                LogUtil.writeServiceNumber("run: 开始下载卡片信息");
                checkAndUpdateCardDetailSyn(account, notCacheUids, callback);
            }
        });

        checkAndUpdateServiceNumber(account, null);

    }

    /**
     * Syncs on the calling thread with no callback; upgrade calls it from a pool task.
     */
    public void updateSmartEmailEntitySyn(Account account) {
        String phoneNumber = account.getPhoneNum();
        String pcode = AccountManager.getInstance().getAccountPassword(mContext, account);
        mSmartEmailInfoOperate.synSmartEmailEntity(null, mContext, phoneNumber, pcode, null);
    }

    /**
     * 过滤出未缓存卡片的imapId，并从服务器下载卡片详情
     *
     * @param account
     * @param callback 下载结果回调
     *
     * @return 下载到的卡片详情
     */
    public List<ServiceNumberDetail> checkAndUpdateCardDetailSyn(@NonNull Account account, List<String> imapIds, IUpdateDataCallback<List<String>> callback) {
        // 获取还没有缓存卡片的邮件
        List<String> filterImipleds = new ArrayList<>(imapIds);
        List<String> imapIdFilter = mServiceNumberDetailOperate.filterByCache(account.getUuid(), filterImipleds);
        // When everything is cached, it returns an empty list without calling the callback.
        if (imapIdFilter.isEmpty()) {
            return new ArrayList<>(0);
        }
        Collections.sort(imapIdFilter, cmpLargeToMin);

        // 准备好每个imapId对应的sendId
        List<String> sendIds = new ArrayList<>(imapIdFilter.size());
        for (String imapId : imapIdFilter) {
            // Uses local data only. A uid with no sendId throws and aborts the whole batch; in
            // UpdateTask that ends the pass with -3.
            String sendId = mSmartEmailInfoOperate.getSendIdByImapId(account.getUuid(), imapId, null);
            if (sendId == null) {
                throw new IllegalArgumentException("有不是服务号的uid");
            }
            sendIds.add(sendId);
        }


        // The returned map's keys are reported to the callback as the updated uids and its values
        // are returned.
        Map<String, ServiceNumberDetail> newDetailList = mServiceNumberDetailOperate.readRemoteMailDetailData(account, imapIdFilter, sendIds);
        LogUtil.writeServiceNumber("下载卡片完毕,共下载" + newDetailList.size());
        // Without a callback the details are just returned. With one, a non-empty map means
        // success and an empty map means failure.
        if (callback == null) {
            return new ArrayList<>(newDetailList.values());
        }
        if (!newDetailList.isEmpty()) {
            callback.onUpdateDataSuccess(null, new ArrayList<>(newDetailList.keySet()));
        } else {
            callback.onUpdateDataFailed(null, "获取失败");
        }
        return new ArrayList<>(newDetailList.values());
    }

    /**
     * 只更新服务号，不会更新聚合表
     * 
     * @param account
     * @param callback
     */
    public void checkAndUpdateServiceNumber(Account account, IUpdateDataCallback<List<ServiceNumber>> callback) {
        // 获取所有来自服务号的邮件
        List<EmailEntity> newEmailList = mSmartEmailInfoOperate.getEnterpriseInfoList(account.getUuid());
        List<String> sendIds = new ArrayList<>(newEmailList.size());
        for (EmailEntity emailEntity : newEmailList) {
            sendIds.add(emailEntity.getSendId());
        }

        checkAndUpdateServiceNumber(sendIds, callback);
    }

    /**
     * @param sendIds
     * @param callback
     * @return 是否已本地已经包含它们 的服务号了
     */
    public boolean checkAndUpdateServiceNumber(Collection<String> sendIds, IUpdateDataCallback<List<ServiceNumber>> callback) {
        // An empty collection returns true. A sendId that is not enterprise throws. The first
        // missing ServiceNumber schedules one full service-number update on the pool and returns
        // false without checking the rest.
        for (String sendId : sendIds) {
            if (!SmartEmailType.isEnterprise(sendId)) {
                throw new IllegalArgumentException("sendId中有不是服务号的");
            }
            ServiceNumber serviceNumber = mServiceNumberOperate.getServiceNumberBySendId(sendId);
            if (serviceNumber == null) {
                // 有一个没有，就要更新
                CommonThreadPool.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        mServiceNumberOperate.updateServiceNumber(null, callback);
                    }
                });
                return false;
            }
        }
        return true;
    }

    public List<ServiceNumber> getServiceNumbers() {
        return mServiceNumberOperate.getServiceNumberList();
    }

    /**
     * 获取服务号
     *
     * @param account
     * @param sendId
     * @return
     */
    public ServiceNumber getServiceNumber(Account account, @NonNull String sendId) {
        return mServiceNumberOperate.getServiceNumber(account, sendId);
    }

    public SmartEmailInfoOperate getmSmartEmailInfoOperate() {
        return mSmartEmailInfoOperate;
    }

    /**
     * 如果是智能邮件，删除imapId对应的智能邮件数据
     *
     * @param account
     * @param imapId
     */
    public void removeSmartInfo(Account account, String imapId) {
        // Goes through getInstance, the same singleton, and removes data only when the uid counts
        // as smart under the two-argument check.
        if (getInstance().isSmartEmail(account, imapId)) {
            getInstance().getmSmartEmailInfoOperate().removeByImapId(account.getUuid(), imapId);
        }
    }

    public void updateServiceNumber(List<Account> smartEmailAccount) {
        // Success records the update time and clears the first-update flag; failure sets that flag
        // back to true.
        updateServiceNumber(null, smartEmailAccount, new IUpdateDataCallback<List<ServiceNumber>>() {
            @Override
            public void onUpdateDataSuccess(Object tag, List<ServiceNumber> resultData) {
                LogUtil.writeServiceNumber("更新服务号成功");
                SettingManager.getInstance().setUpdateServiceNumberTime(System.currentTimeMillis());
                SettingManager.getInstance().saveFirstUpdateEnterprise(false);
            }

            @Override
            public void onUpdateDataFailed(Object tag, String errorCode) {
                LogUtil.writeServiceNumber("更新服务号失败：" + errorCode);
                SettingManager.getInstance().saveFirstUpdateEnterprise(true);
            }
        });
    }

    /**
     * 更新账号的聚合表
     *
     * @param accounts
     */
    public void updateMessageThread(Account... accounts) {
        // For each 139 account: refresh the city-folder display, set Enterprise as the default
        // selected folder, then rebuild threads only if the account has any mail detail. A
        // MessagingException from the folder refresh is printed and processing continues.
        for (Account account : accounts) {
            if (account.is139Account()) {
                try {
                    account.getLocalStore().updateShowCityFolder();
                } catch (MessagingException e) {
                    e.printStackTrace();
                }

                MenuManager.getInstance(AppInfo.getApp()).setDefaultSelectFolders(account, Account.Enterprise);
                // 判断用户是是否有服务号
                if (getAllMailDetails(account).isEmpty()) {
                    LogUtil.writeServiceNumber(account.getEmail() + "-不存在服务号邮件则不更新聚会表");
                } else {
                    LogUtil.writeServiceNumber(account.getEmail() + "-存在服务号邮件");
                    MessagingController.getInstance(AppInfo.getApp()).updateThread(account, AppConfig.getDialogueEmailEnabled());
                }
            }
        }
    }

    @NonNull
    private Map<String, ServiceNumberDetail> getAllMailDetails(@NonNull Account account) {
        return mServiceNumberDetailOperate.getAllMailDetails(account);
    }

    /**
     * 从服务器更新服务号列表
     * 
     * @param tag
     * @param smartEmailAccount
     * @param callback
     */
    public void updateServiceNumber(Object tag, List<Account> smartEmailAccount,
            final IUpdateDataCallback<List<ServiceNumber>> callback) {
        // Wraps the caller's callback. With a non-empty account list, success is delivered once
        // per account, using the caller's tag instead of resultTag. Otherwise it is delivered once
        // with resultTag. Example: two accounts lead to two success calls.
        mServiceNumberOperate.updateServiceNumber(tag, new IUpdateDataCallback<List<ServiceNumber>>() {
            @Override
            public void onUpdateDataSuccess(Object resultTag, List<ServiceNumber> resultData) {
                if (smartEmailAccount != null && smartEmailAccount.size() != 0) {
                    for (int i = 0; i < smartEmailAccount.size(); i++) {
                        callback.onUpdateDataSuccess(tag, resultData);
                    }
                } else {
                    if (callback != null) {
                        callback.onUpdateDataSuccess(resultTag, resultData);
                    }
                }
            }

            @Override
            public void onUpdateDataFailed(Object resultTag, String errorCode) {
                if (callback != null) {
                    callback.onUpdateDataFailed(resultTag, errorCode);
                }
            }
        });
    }

    /**
     * @param tag
     * @param account
     * @param serviceNumbers
     * @param callback
     * @deprecated 获取服务号邮件详情
     * @see #getMailDetailDataToUid
     */
    @Deprecated
    public void updateMailData(Object tag, @NonNull Account account, List<ServiceNumber> serviceNumbers,
            IUpdateDataCallback<Map<String, Map<String, ServiceNumberDetail>>> callback) {
        // Kept for older callers; getMailDetailDataToUid is the per-uid replacement.
        mServiceNumberDetailOperate.updateMailDetailData(tag, account, serviceNumbers, callback);
    }

    /**
     * 缓存服务号
     */
    public void cacheServiceNumber() {
        // Reloads service numbers first, then the smart-email and detail caches, so they are read
        // after the service-number reload.
        LogUtil.writeServiceNumber("本地读缓存服务号");
        mServiceNumberOperate.cacheServiceNumber();
        reloadCache();
    }

    /**
     * 获取本地缓存财务邮件列表
     * 
     * @return
     */
    public List<String> getReceiptEmailList() {
        return mReceiptEmailOperate.getCacheReceiptEmailList();
    }

    /**
     * 更新财务邮箱缓存
     */
    public void updateReceiptEmailList() {
        mReceiptEmailOperate.updateReceiptEmailList();
    }

    /**
     * 更新服务号和移动账单邮件在聚合表中的数据
     * 
     * @param account
     * @param db
     * @throws SQLException
     */
    public void updateThreadForFix(Account account, SQLiteDatabase db) throws SQLException {
        // Finds message rows that share a message_id with any service-number address or bill uid,
        // then detaches each one's thread row (root = own id, no parent) and writes a descending
        // timestamp into grand.
        PointStepWatcher sw = PointStepWatcher.newWatcher("服务号，移动账单更新脏数据");
        LogUtil.writeServiceNumber("更新脏数据开始");
        // The %s is replaced by the OR-joined conditions. emailName holds addresses first, then
        // bill uids, which is the same order as the placeholders.
        String SELECT_UIDS_FROM_TABLE_BY_EMAIL = "select m.id from messages m where m.message_id in (select message_id from messages where %s)";
        StringBuilder builder = new StringBuilder();
        List<String> emailName = new ArrayList<>();

        // 1. 服务号
        mServiceNumberOperate.cacheServiceNumber();
        List<String> serviceNumberList = mServiceNumberOperate.getServiceNumberEmailList(false);
        for (String emailUsername : serviceNumberList) {
            emailName.add(emailUsername);
            // Only the first clause goes without "or". Two addresses and one uid give " address =
            // ?  or address = ?  or uid = ? ".
            if (builder.length() == 0) {
                builder.append(" address = ? ");
            } else {
                builder.append(" or address = ? ");
            }
        }
        LogUtil.writeServiceNumber("服务号邮箱数量..." + serviceNumberList);

        // 2. mobileBill
        LinkedHashMap<Integer, String> billMap = BillCache.getInstance().getUidMap(account.getUuid());
        List<String> billImapIds = new ArrayList<>();
        if (billMap != null) {
            billImapIds.addAll(billMap.values());
        }
        for (String billImapId : billImapIds) {
            emailName.add(billImapId);
            if (builder.length() == 0) {
                builder.append("uid = ? ");
            } else {
                builder.append(" or uid = ? ");
            }
        }

        // With no service numbers and no bills there is nothing to match, so it returns before any
        // query.
        if (builder.length() == 0) {
            return;
        } else {
            LogUtil.writeServiceNumber("移动账单数量..." + billImapIds.size());
        }

        sw.addStep("a");
        List<Integer> messageIds = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(String.format(SELECT_UIDS_FROM_TABLE_BY_EMAIL, builder.toString()),
                    emailName.toArray(new String[0]));
            while (cursor.moveToNext()) {
                messageIds.add(cursor.getInt(0));
            }
        } finally {
            // Closes the cursor even when the query or reading fails.
            Utility.closeQuietly(cursor);
        }

        LogUtil.writeServiceNumber("邮件message_id数量..." + messageIds);
        sw.addStep("b");
        long timeNow = System.currentTimeMillis();
        // timeNow drops by one per row, so the first message gets the largest grand value and no
        // two rows share one.
        for (Integer messageId : messageIds) {
            db.execSQL("update threads set root = id, parent = null, grand= ? where message_id = ?"// 临时时间
                    , new Object[] { timeNow, messageId });
            timeNow--;
        }
        sw.addStep("c");
        LogUtil.writeServiceNumber("更新脏数据结束--" + sw.toLogString());
    }

    /**
     * 升级服务号和移动账单数据
     * 
     * @param smartEmailAccount
     */
    public void upgrade(final List<Account> smartEmailAccount) {
        // Null or empty input does nothing.
        if (smartEmailAccount == null || smartEmailAccount.isEmpty()) {
            return;
        }

        // Runs only while the flag reads false. The flag defaults to true when unset and is set
        // true after each account's pass, so later calls do nothing until setBillUpdateFlag(false)
        // is called.
        if (!getBillUpdateFlag()) {
            LogUtil.writeServiceNumber("update: 开始升级数据");
            // 1. 更新服务号列表
            CommonThreadPool.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    updateServiceNumber(smartEmailAccount);
                }
            });

            for (final Account account : smartEmailAccount) {
                CommonThreadPool.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Without network it returns before setting the flag, so a later
                            // upgrade call tries again.
                            if (!AndroidUtil.isNetworkConnected(mContext)) {
                                return;
                            }

                            // 2. mobileBill
                            // 2.1更新移动账单的邮件信息
                            updateSmartEmailEntitySyn(account);

                            // 3. 获取有卡片的移动账单
                            List<String> uuids = EnterpriseManager.getInstance().getSmartBillUidSorted(account, true);
                            if (!uuids.isEmpty()) {
                                // 有移动账单 --> 将所有的账单全部更新一遍
                                MessagingController instance = MessagingController.getInstance(AppInfo.getApp());
                                instance.updateBillMessage(account, uuids);
                                MessagingController.getInstance(AppInfo.getApp()).updateBillToGroup(account);
                                instance.updateThread(account, AppConfig.getDialogueEmailEnabled());

                                LogUtil.writeServiceNumber("移动账单uuid =" + uuids.toString() + "  size = " + uuids.size());
                            }

                            // Set after a completed pass even when no bills were found; an
                            // exception skips it, so the flag stays false.
                            setBillUpdateFlag(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        }
    }

    /**
     * @param isFlag
     */
    public void setBillUpdateFlag(boolean isFlag) {
        // Saved under "isBillUpdate" with apply, which writes in the background.
        SharedPreferencesUtil.getPreference(BaseApp.app).edit().putBoolean("isBillUpdate", isFlag).apply();
    }

    /**
     * @return
     */
    public boolean getBillUpdateFlag() {
        // Reads true when the key has never been written.
        return SharedPreferencesUtil.getPreference(BaseApp.app).getBoolean("isBillUpdate", true);
    }

    /**
     * 从服务器拉取卡片信息
     * 
     * @param username
     * @param sendId
     * @param verify
     * @param uid
     * @return 卡片详情
     */
    public ServiceNumberDetail downLoadCardData(String username, String sendId, String verify, String uid) {
        // Single-card download handed straight to the detail operate; its behaviour on failure is
        // decided there.
        return mServiceNumberDetailOperate.downLoadCardData(username, sendId, verify, uid);
    }

    public boolean isCityEmail(@NonNull String cityKey, String address) {
        return false;
    }

    /**
     * Running UpdateTasks keyed by account uuid. It also serves as the lock for registering them.
     */
    public final Map<String, UpdateTask> map = new HashMap<>();

}
