package cn.cj.pe;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import cn.cj.pe.mail.Address;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.Store;
import cn.cj.pe.mail.store.LocalStore;
import ralrivia.mail139.common.notfication.NotificationSetting;

/**
 * A mail account. Its values are kept in the SharedPreferences of {@link Preferences}, each under
 * "uuid.key". The store and transport URIs are the incoming and outgoing server settings that the
 * mail engine decodes and connects to.
 */
public class Account implements BaseAccount {

    public static final String READ = "未读邮件";
    public static final String FLAG = "红旗邮件";
    public static final String ALARM = "提醒邮件";
    public static final String VIP = "VIP邮件";
    public static final String Sub = "订阅邮件";
    public static final String Bills = "账单邮件";
    public static final String Receipt = "回执邮件";
    public static final String Chaozhou = "城市邮件";
    public static final String Enterprise = "服务号";

    public static final String OUTBOX = "K9MAIL_INTERNAL_OUTBOX";
    public static final String INBOX = "INBOX";

    /** 139邮箱账号的类型 */
    public static final int TYPE_139 = 1;

    public enum FolderMode {
        NONE, ALL, FIRST_CLASS, FIRST_AND_SECOND_CLASS, NOT_SECOND_CLASS
    }

    public enum SortType {
        SORT_DATE(R.string.pe_sdk_sort_earliest_first, R.string.pe_sdk_sort_latest_first, false),
        SORT_ARRIVAL(R.string.pe_sdk_sort_earliest_first, R.string.pe_sdk_sort_latest_first, false),
        SORT_SUBJECT(R.string.pe_sdk_sort_subject_alpha, R.string.pe_sdk_sort_subject_re_alpha, true),
        SORT_SENDER(R.string.pe_sdk_sort_sender_alpha, R.string.pe_sdk_sort_sender_re_alpha, true),
        SORT_UNREAD(R.string.pe_sdk_sort_unread_first, R.string.pe_sdk_sort_unread_last, true),
        SORT_FLAGGED(R.string.pe_sdk_sort_flagged_first, R.string.pe_sdk_sort_flagged_last, true),
        SORT_ATTACHMENT(R.string.pe_sdk_sort_attach_first, R.string.pe_sdk_sort_unattached_first, true);

        private final int ascendingToast;
        private final int descendingToast;
        private final boolean defaultAscending;

        SortType(int ascending, int descending, boolean defaultAscending) {
            this.ascendingToast = ascending;
            this.descendingToast = descending;
            this.defaultAscending = defaultAscending;
        }

        /** 排序后提示的文字 */
        public int getToast(boolean ascending) {
            return ascending ? ascendingToast : descendingToast;
        }

        public boolean isDefaultAscending() {
            return defaultAscending;
        }
    }

    public enum QuoteStyle {
        PREFIX, HEADER
    }

    private final Preferences mPreferences;
    private final String mUuid;
    private String mEmail;
    private String mName;
    private String mDescription;
    private String mStoreUri;
    private String mTransportUri;
    private int mAccountNumber = -1;
    private int mAccountType;
    private String mPhoneNum;
    private String mAlias;
    private String mPassPort;
    private String mNiceNum;
    private String mUserName;
    private String mAccountNameFromWeb;
    private int mSendEmailNameType = 1;
    private boolean mSMLogin;
    private boolean mSmsCodeLogin;
    private String mTmpPassword;
    private long mExpiredTime;
    private boolean mOpenSearch;
    private boolean mNotifyNewMail;
    private boolean mShowOngoing;
    private boolean mRingNotified;
    private boolean mSign;
    private int mAutomaticCheckIntervalMinutes;
    private int mDeletePolicy;
    private FolderMode mFolderPushMode = FolderMode.NONE;
    private FolderMode mFolderDisplayMode = FolderMode.NOT_SECOND_CLASS;
    private SortType mSortType = SortType.SORT_DATE;
    private final boolean[] mSortAscending = new boolean[SortType.values().length];
    private String mInboxFolderName = INBOX;
    private String mDraftsFolderName;
    private String mSentFolderName;
    private String mTrashFolderName;
    private String mSpamFolderName;
    private String mArchiveFolderName;
    private String mLastSelectedFolderName = INBOX;
    private String mPhotoUrl;
    private String mOrder;
    private String mContactAccountId;
    private final NetworkFlags mCompression = new NetworkFlags();
    private final NotificationSetting mNotificationSetting = new NotificationSetting();

    /** 新账号（Preferences.newAccount）：取新的uuid，保存后才出现在账号列表中 */
    protected Account(Preferences preferences) {
        mPreferences = preferences;
        mUuid = UUID.randomUUID().toString();
        for (SortType type : SortType.values()) {
            mSortAscending[type.ordinal()] = type.isDefaultAscending();
        }
    }

    /** 从Preferences中读出已保存的账号 */
    protected Account(Preferences preferences, String uuid) {
        mPreferences = preferences;
        mUuid = uuid;
        loadAccount(preferences);
    }

    private static String key(String uuid, String name) {
        return uuid + "." + name;
    }

    private synchronized void loadAccount(Preferences preferences) {
        SharedPreferences prefs = preferences.getPreferences();
        mEmail = prefs.getString(key(mUuid, "email"), null);
        mName = prefs.getString(key(mUuid, "name"), null);
        mDescription = prefs.getString(key(mUuid, "description"), null);
        mStoreUri = prefs.getString(key(mUuid, "storeUri"), null);
        mTransportUri = prefs.getString(key(mUuid, "transportUri"), null);
        mAccountNumber = prefs.getInt(key(mUuid, "accountNumber"), 0);
        mAccountType = prefs.getInt(key(mUuid, "accountType"), 0);
        mPhoneNum = prefs.getString(key(mUuid, "phoneNum"), null);
        mAlias = prefs.getString(key(mUuid, "alias"), null);
        mPassPort = prefs.getString(key(mUuid, "passPort"), null);
        mNiceNum = prefs.getString(key(mUuid, "niceNum"), null);
        mUserName = prefs.getString(key(mUuid, "userName"), null);
        mAccountNameFromWeb = prefs.getString(key(mUuid, "accountNameFromWeb"), null);
        mSendEmailNameType = prefs.getInt(key(mUuid, "sendEmailNameType"), 1);
        mSMLogin = prefs.getBoolean(key(mUuid, "smLogin"), false);
        mSmsCodeLogin = prefs.getBoolean(key(mUuid, "smsCodeLogin"), false);
        mTmpPassword = prefs.getString(key(mUuid, "tmpPassword"), null);
        mExpiredTime = prefs.getLong(key(mUuid, "expiredTime"), 0L);
        mOpenSearch = prefs.getBoolean(key(mUuid, "openSearch"), false);
        mNotifyNewMail = prefs.getBoolean(key(mUuid, "notifyNewMail"), false);
        mShowOngoing = prefs.getBoolean(key(mUuid, "notifyMailCheck"), false);
        mRingNotified = prefs.getBoolean(key(mUuid, "ringNotified"), false);
        mSign = prefs.getBoolean(key(mUuid, "sign"), false);
        mAutomaticCheckIntervalMinutes = prefs.getInt(key(mUuid, "automaticCheckIntervalMinutes"), -1);
        mDeletePolicy = prefs.getInt(key(mUuid, "deletePolicy"), 0);
        mFolderPushMode = FolderMode.valueOf(prefs.getString(key(mUuid, "folderPushMode"), FolderMode.NONE.name()));
        mFolderDisplayMode = FolderMode.valueOf(prefs.getString(key(mUuid, "folderDisplayMode"),
                FolderMode.NOT_SECOND_CLASS.name()));
        mSortType = SortType.valueOf(prefs.getString(key(mUuid, "sortTypeEnum"), SortType.SORT_DATE.name()));
        for (SortType type : SortType.values()) {
            mSortAscending[type.ordinal()] = prefs.getBoolean(key(mUuid, "sortAscending." + type.name()),
                    type.isDefaultAscending());
        }
        mInboxFolderName = prefs.getString(key(mUuid, "inboxFolderName"), INBOX);
        mDraftsFolderName = prefs.getString(key(mUuid, "draftsFolderName"), null);
        mSentFolderName = prefs.getString(key(mUuid, "sentFolderName"), null);
        mTrashFolderName = prefs.getString(key(mUuid, "trashFolderName"), null);
        mSpamFolderName = prefs.getString(key(mUuid, "spamFolderName"), null);
        mArchiveFolderName = prefs.getString(key(mUuid, "archiveFolderName"), null);
        mLastSelectedFolderName = prefs.getString(key(mUuid, "lastSelectedFolderName"), INBOX);
        mPhotoUrl = prefs.getString(key(mUuid, "photoUrl"), null);
        mOrder = prefs.getString(key(mUuid, "order"), null);
        mContactAccountId = prefs.getString(key(mUuid, "contactAccountId"), null);
        for (String network : NetworkFlags.NETWORKS) {
            mCompression.put(network, prefs.getBoolean(key(mUuid, "useCompression." + network), true));
        }
    }

    /**
     * 保存整个账号。新账号得到一个账号编号并加入账号列表；没有默认账号时它成为默认账号。
     */
    public synchronized void save(Preferences preferences, String uuid) {
        SharedPreferences prefs = preferences.getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        String accountUuids = prefs.getString(Preferences.KEY_ACCOUNT_UUIDS, "");
        if (!Preferences.splitUuids(accountUuids).contains(uuid)) {
            if (mAccountNumber < 0) {
                mAccountNumber = preferences.nextAccountNumber();
            }
            accountUuids = accountUuids.length() == 0 ? uuid : accountUuids + "," + uuid;
            editor.putString(Preferences.KEY_ACCOUNT_UUIDS, accountUuids);
        }
        if (prefs.getString(Preferences.KEY_DEFAULT_ACCOUNT, null) == null) {
            editor.putString(Preferences.KEY_DEFAULT_ACCOUNT, uuid);
        }
        writeAll(editor, uuid);
        editor.commit();
        preferences.refreshAccounts(true);
    }

    /** 把账号当前的设置写回Preferences */
    public synchronized void update(Preferences preferences, String uuid) {
        SharedPreferences.Editor editor = preferences.getPreferences().edit();
        writeAll(editor, uuid);
        editor.commit();
    }

    private void writeAll(SharedPreferences.Editor editor, String uuid) {
        editor.putString(key(uuid, "email"), mEmail);
        editor.putString(key(uuid, "name"), mName);
        editor.putString(key(uuid, "description"), mDescription);
        editor.putString(key(uuid, "storeUri"), mStoreUri);
        editor.putString(key(uuid, "transportUri"), mTransportUri);
        editor.putInt(key(uuid, "accountNumber"), mAccountNumber);
        editor.putInt(key(uuid, "accountType"), mAccountType);
        editor.putString(key(uuid, "phoneNum"), mPhoneNum);
        editor.putString(key(uuid, "alias"), mAlias);
        editor.putString(key(uuid, "passPort"), mPassPort);
        editor.putString(key(uuid, "niceNum"), mNiceNum);
        editor.putString(key(uuid, "userName"), mUserName);
        editor.putString(key(uuid, "accountNameFromWeb"), mAccountNameFromWeb);
        editor.putInt(key(uuid, "sendEmailNameType"), mSendEmailNameType);
        editor.putBoolean(key(uuid, "smLogin"), mSMLogin);
        editor.putBoolean(key(uuid, "smsCodeLogin"), mSmsCodeLogin);
        editor.putString(key(uuid, "tmpPassword"), mTmpPassword);
        editor.putLong(key(uuid, "expiredTime"), mExpiredTime);
        editor.putBoolean(key(uuid, "openSearch"), mOpenSearch);
        editor.putBoolean(key(uuid, "notifyNewMail"), mNotifyNewMail);
        editor.putBoolean(key(uuid, "notifyMailCheck"), mShowOngoing);
        editor.putBoolean(key(uuid, "ringNotified"), mRingNotified);
        editor.putBoolean(key(uuid, "sign"), mSign);
        editor.putInt(key(uuid, "automaticCheckIntervalMinutes"), mAutomaticCheckIntervalMinutes);
        editor.putInt(key(uuid, "deletePolicy"), mDeletePolicy);
        editor.putString(key(uuid, "folderPushMode"), mFolderPushMode.name());
        editor.putString(key(uuid, "folderDisplayMode"), mFolderDisplayMode.name());
        editor.putString(key(uuid, "sortTypeEnum"), mSortType.name());
        for (SortType type : SortType.values()) {
            editor.putBoolean(key(uuid, "sortAscending." + type.name()), mSortAscending[type.ordinal()]);
        }
        editor.putString(key(uuid, "inboxFolderName"), mInboxFolderName);
        editor.putString(key(uuid, "draftsFolderName"), mDraftsFolderName);
        editor.putString(key(uuid, "sentFolderName"), mSentFolderName);
        editor.putString(key(uuid, "trashFolderName"), mTrashFolderName);
        editor.putString(key(uuid, "spamFolderName"), mSpamFolderName);
        editor.putString(key(uuid, "archiveFolderName"), mArchiveFolderName);
        editor.putString(key(uuid, "lastSelectedFolderName"), mLastSelectedFolderName);
        editor.putString(key(uuid, "photoUrl"), mPhotoUrl);
        editor.putString(key(uuid, "order"), mOrder);
        editor.putString(key(uuid, "contactAccountId"), mContactAccountId);
        for (String network : NetworkFlags.NETWORKS) {
            editor.putBoolean(key(uuid, "useCompression." + network), mCompression.get(network));
        }
    }

    /** 删除账号在Preferences中的所有值 */
    protected synchronized void delete(Preferences preferences) {
        SharedPreferences prefs = preferences.getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        String prefix = mUuid + ".";
        for (String k : prefs.getAll().keySet()) {
            if (k.startsWith(prefix)) {
                editor.remove(k);
            }
        }
        editor.commit();
    }

    private void updateString(String name, String value) {
        mPreferences.getPreferences().edit().putString(key(mUuid, name), value).commit();
    }

    public synchronized void updateStoreUri(Preferences preferences, String uuid) {
        preferences.getPreferences().edit().putString(key(uuid, "storeUri"), mStoreUri).commit();
    }

    public synchronized void updateTransportUri(Preferences preferences, String uuid) {
        preferences.getPreferences().edit().putString(key(uuid, "transportUri"), mTransportUri).commit();
    }

    /** 保存别名查询得到的手机号、别名、通行证和靓号 */
    public synchronized void updateAliasAndPassPort(Preferences preferences, String uuid) {
        preferences.getPreferences().edit()
                .putString(key(uuid, "phoneNum"), mPhoneNum)
                .putString(key(uuid, "alias"), mAlias)
                .putString(key(uuid, "passPort"), mPassPort)
                .putString(key(uuid, "niceNum"), mNiceNum)
                .commit();
    }

    public synchronized void updateAccountAlias(String alias) {
        mAlias = alias;
        updateString("alias", alias);
    }

    public synchronized void updateDescription(String description) {
        mDescription = description;
        updateString("description", description);
    }

    /** 服务器返回的签名 */
    public synchronized void updateAccountDescriptionFromWeb(String description) {
        updateDescription(description);
    }

    /** 服务器返回的发件人姓名 */
    public synchronized void updateSenderNameFromWeb(String name) {
        mAccountNameFromWeb = name;
        updateString("accountNameFromWeb", name);
    }

    public synchronized void updateSendEmailNameType(int type) {
        mSendEmailNameType = type;
        mPreferences.getPreferences().edit().putInt(key(mUuid, "sendEmailNameType"), type).commit();
    }

    public LocalStore getLocalStore() throws MessagingException {
        return Store.getLocalInstance(this, AppInfo.getApp());
    }

    public Store getRemoteStore() throws MessagingException {
        return Store.getRemoteInstance(this);
    }

    public String getUuid() {
        return mUuid;
    }

    public synchronized String getEmail() {
        return mEmail;
    }

    public synchronized void setEmail(String email) {
        mEmail = email;
    }

    public synchronized String getName() {
        return mName;
    }

    public synchronized void setName(String name) {
        mName = name;
    }

    public synchronized String getDescription() {
        return mDescription;
    }

    public synchronized void setDescription(String description) {
        mDescription = description;
    }

    public synchronized String getStoreUri() {
        return mStoreUri;
    }

    public synchronized void setStoreUri(String storeUri) {
        mStoreUri = storeUri;
    }

    public synchronized String getTransportUri() {
        return mTransportUri;
    }

    public synchronized void setTransportUri(String transportUri) {
        mTransportUri = transportUri;
    }

    public synchronized int getAccountNumber() {
        return mAccountNumber;
    }

    public synchronized void setAccountNumber(int accountNumber) {
        mAccountNumber = accountNumber;
    }

    public synchronized int getAccountType() {
        return mAccountType;
    }

    public synchronized void setAccountType(int accountType) {
        mAccountType = accountType;
    }

    public boolean is139Account() {
        return getAccountType() == TYPE_139;
    }

    /** 主账号：账号类型为1的第一个账号，没有时为第一个账号 */
    public boolean isMainAccount() {
        Account[] accounts = mPreferences.getAccounts();
        for (Account account : accounts) {
            if (account.is139Account()) {
                return equals(account);
            }
        }
        return accounts.length > 0 && equals(accounts[0]);
    }

    public synchronized String getPhoneNum() {
        return mPhoneNum;
    }

    public synchronized void setPhoneNum(String phoneNum) {
        mPhoneNum = phoneNum;
    }

    public synchronized String getAlias() {
        return mAlias;
    }

    public synchronized void setAlias(String alias) {
        mAlias = alias;
    }

    public synchronized String getPassPort() {
        return mPassPort;
    }

    public synchronized void setPassPort(String passPort) {
        mPassPort = passPort;
    }

    public synchronized String getNiceNum() {
        return mNiceNum;
    }

    public synchronized void setNiceNum(String niceNum) {
        mNiceNum = niceNum;
    }

    public synchronized String getUserName() {
        return mUserName;
    }

    public synchronized void setUserName(String userName) {
        mUserName = userName;
    }

    public synchronized String getLoginId() {
        return TextUtils.isEmpty(mPhoneNum) ? mEmail : mPhoneNum;
    }

    public synchronized String getAccountNameFromWeb() {
        return mAccountNameFromWeb;
    }

    public synchronized int getSendEmailNameType() {
        return mSendEmailNameType;
    }

    /** 发件地址：1 邮箱账号，2 别名账号，3 通行证账号 */
    public String getSendEmailName() {
        return getSendEmailName(true);
    }

    /**
     * @param fallback 所选的别名或通行证为空时是否用邮箱地址代替；为false时返回空串
     */
    public synchronized String getSendEmailName(boolean fallback) {
        String name = null;
        if (mSendEmailNameType == 2 && !TextUtils.isEmpty(mAlias)) {
            name = mAlias + "@139.com";
        } else if (mSendEmailNameType == 3 && !TextUtils.isEmpty(mPassPort)) {
            name = mPassPort + "@139.com";
        } else if (mSendEmailNameType == 1 || fallback) {
            name = mEmail;
        }
        return name == null ? "" : name;
    }

    public String getFilterEmailAccount() {
        return getEmail();
    }

    public String getFilterAccountEmail() {
        return getSendEmailName();
    }

    /** 发件人姓名：优先用服务器上的，没有时用账号名 */
    public synchronized String getFilterAccountSendName() {
        return TextUtils.isEmpty(mAccountNameFromWeb) ? mName : mAccountNameFromWeb;
    }

    /** 账号的所有地址：邮箱，手机号、别名、通行证、靓号的139地址 */
    public synchronized List<String> getAllEmailAddress() {
        List<String> addresses = new ArrayList<String>();
        if (!TextUtils.isEmpty(mEmail)) {
            addresses.add(mEmail);
        }
        for (String local : new String[]{mPhoneNum, mAlias, mPassPort, mNiceNum}) {
            if (!TextUtils.isEmpty(local) && !addresses.contains(local + "@139.com")) {
                addresses.add(local + "@139.com");
            }
        }
        return addresses;
    }

    public boolean isAnIdentity(Address[] addrs) {
        if (addrs == null) {
            return false;
        }
        List<String> own = getAllEmailAddress();
        for (Address addr : addrs) {
            for (String email : own) {
                if (email.equalsIgnoreCase(addr.getAddress())) {
                    return true;
                }
            }
        }
        return false;
    }

    public synchronized Identity getIdentity(int i) {
        Identity identity = new Identity();
        identity.setEmail(getSendEmailName());
        identity.setName(getFilterAccountSendName());
        identity.setSignatureUse(mSign);
        return identity;
    }

    public synchronized boolean isSMLogin() {
        return mSMLogin;
    }

    public synchronized void setSMLogin(boolean smLogin) {
        mSMLogin = smLogin;
    }

    public synchronized boolean isSmsCodeLogin() {
        return mSmsCodeLogin;
    }

    public synchronized void setSmsCodeLogin(boolean smsCodeLogin) {
        mSmsCodeLogin = smsCodeLogin;
    }

    public synchronized String getTmpPassword() {
        return mTmpPassword == null ? "" : mTmpPassword;
    }

    public synchronized void setTmpPassword(String tmpPassword) {
        mTmpPassword = tmpPassword;
    }

    public synchronized long getExpiredTime() {
        return mExpiredTime;
    }

    public synchronized void setExpiredTime(long expiredTime) {
        mExpiredTime = expiredTime;
    }

    /** 收信服务器设置里的密码 */
    public synchronized String getOrginalPassword() {
        try {
            return Store.decodeStoreUri(mStoreUri).password;
        } catch (Exception e) {
            return "";
        }
    }

    public synchronized boolean isOpenSearch() {
        return mOpenSearch;
    }

    public synchronized void setOpenSearch(boolean openSearch) {
        mOpenSearch = openSearch;
    }

    public boolean allowRemoteSearch() {
        return isOpenSearch();
    }

    public int getRemoteSearchNumResults() {
        return 0;
    }

    public synchronized boolean isNotifyNewMail() {
        return mNotifyNewMail;
    }

    public synchronized void setNotifyNewMail(boolean notifyNewMail) {
        mNotifyNewMail = notifyNewMail;
    }

    public synchronized void setShowOngoing(boolean showOngoing) {
        mShowOngoing = showOngoing;
    }

    public synchronized boolean isRingNotified() {
        return mRingNotified;
    }

    public synchronized void setRingNotified(boolean ringNotified) {
        mRingNotified = ringNotified;
    }

    public NotificationSetting getNotificationSetting() {
        return mNotificationSetting;
    }

    public synchronized boolean isSetSign() {
        return mSign;
    }

    public synchronized void setSign(boolean sign) {
        mSign = sign;
    }

    public boolean isSignatureBeforeQuotedText() {
        return false;
    }

    public boolean isReplyAfterQuote() {
        return false;
    }

    public synchronized int getAutomaticCheckIntervalMinutes() {
        return mAutomaticCheckIntervalMinutes;
    }

    public synchronized void setAutomaticCheckIntervalMinutes(int minutes) {
        mAutomaticCheckIntervalMinutes = minutes;
    }

    public synchronized void setDeletePolicy(int deletePolicy) {
        mDeletePolicy = deletePolicy;
    }

    public String getExpungePolicy() {
        return "EXPUNGE_IMMEDIATELY";
    }

    public synchronized void setCompression(String networkType, boolean useCompression) {
        mCompression.put(networkType, useCompression);
    }

    public synchronized void setFolderPushMode(FolderMode mode) {
        mFolderPushMode = mode;
    }

    public synchronized FolderMode getFolderDisplayMode() {
        return mFolderDisplayMode;
    }

    public synchronized SortType getSortType() {
        return mSortType;
    }

    public synchronized void setSortType(SortType sortType) {
        mSortType = sortType;
    }

    public synchronized boolean isSortAscending(SortType sortType) {
        return mSortAscending[sortType.ordinal()];
    }

    public synchronized void setSortAscending(SortType sortType, boolean sortAscending) {
        mSortAscending[sortType.ordinal()] = sortAscending;
    }

    /** 0 表示文件夹里还没有显示任何邮件 */
    public int getDisplayCount(String folderName) {
        try {
            return getLocalStore().getFolder(folderName).getMessageCount();
        } catch (Exception e) {
            return 0;
        }
    }

    public synchronized String getInboxFolderName() {
        return mInboxFolderName;
    }

    public String getOutboxFolderName() {
        return OUTBOX;
    }

    public String getUnReadFolderName() {
        return READ;
    }

    public synchronized String getAutoExpandFolderName() {
        return mInboxFolderName;
    }

    public synchronized String getDraftsFolderName() {
        return mDraftsFolderName;
    }

    public synchronized void setDraftsFolderName(String name) {
        mDraftsFolderName = name;
    }

    public synchronized String getSentFolderName() {
        return mSentFolderName;
    }

    public synchronized void setSentFolderName(String name) {
        mSentFolderName = name;
    }

    public synchronized String getTrashFolderName() {
        return mTrashFolderName;
    }

    public synchronized void setTrashFolderName(String name) {
        mTrashFolderName = name;
    }

    public synchronized String getSpamFolderName() {
        return mSpamFolderName;
    }

    public synchronized void setSpamFolderName(String name) {
        mSpamFolderName = name;
    }

    public synchronized boolean hasSpamFolder() {
        return !TextUtils.isEmpty(mSpamFolderName);
    }

    public synchronized String getArchiveFolderName() {
        return mArchiveFolderName;
    }

    public synchronized void setArchiveFolderName(String name) {
        mArchiveFolderName = name;
    }

    public synchronized boolean hasArchiveFolder() {
        return !TextUtils.isEmpty(mArchiveFolderName);
    }

    public synchronized String getLastSelectedFolderName() {
        return mLastSelectedFolderName;
    }

    public synchronized void setLastSelectedFolderName(String name) {
        mLastSelectedFolderName = name;
    }

    /** 收件箱、草稿箱、已发送、已删除、垃圾邮件、归档和发件箱 */
    public synchronized boolean isSpecialFolder(String folderName) {
        return folderName != null && (folderName.equalsIgnoreCase(mInboxFolderName)
                || folderName.equals(mDraftsFolderName) || folderName.equals(mSentFolderName)
                || folderName.equals(mTrashFolderName) || folderName.equals(mSpamFolderName)
                || folderName.equals(mArchiveFolderName) || folderName.equals(OUTBOX));
    }

    public synchronized String getPhotoUrl() {
        return mPhotoUrl;
    }

    public synchronized String getOrder() {
        return mOrder;
    }

    public synchronized String getContactAccountId() {
        return mContactAccountId;
    }

    /** 与另一个账号或一个uuid比较 */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Account) {
            return ((Account) o).mUuid.equals(mUuid);
        }
        if (o instanceof String) {
            return o.equals(mUuid);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return mUuid.hashCode();
    }

    @Override
    public synchronized String toString() {
        return mDescription != null ? mDescription : mEmail;
    }

    /** 每种网络（MOBILE、WIFI、OTHER）是否压缩 */
    private static class NetworkFlags extends java.util.HashMap<String, Boolean> {
        static final String[] NETWORKS = {"MOBILE", "WIFI", "OTHER"};

        boolean get(String network) {
            Boolean value = super.get(network);
            return value == null || value;
        }
    }
}
