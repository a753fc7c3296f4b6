/*
 * Serves contact data from one shared instance wrapping an AllCache. Each mutating method forwards
 * to AllCache and then calls onContactEvent, which rebuilds derived data only when AllCache's
 * change code differs from the one last processed: it deduplicates and sorts all contacts, filters
 * those with email addresses, collects VIP contacts and their hashes, links ContactInfo objects
 * into the email-to-display-name map, and notifies registered listeners. That mapping is loaded
 * from the database by loadEmailDisplayNameMapping and patched by updateMapping.
 */
package ralrivia.contactlib.contacts.engine.cache;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import ralrivia.common.PEAccount;
import ralrivia.contactlib.contacts.dbhelper.ContactDao;
import ralrivia.contactlib.contacts.dbmodel.ContactsGroupObject;
import ralrivia.contactlib.contacts.engine.ContactPreferencesUtil;
import ralrivia.contactlib.contacts.engine.ContactsEngine;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.contactlib.contacts.model.EmailContactBean;
import ralrivia.contactlib.contacts.peinterface.PE;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class ContactsCache {
    /**
     * Only read through the deprecated getTempContacts.
     */
    private List<ContactInfo> mTempContacts = null;
    /**
     * 联系人列表中所有联系人对象 Includes all types of contacts, 包含电话联系人和各个账号下的联系人，包括139和非139
     */
    private List<ContactInfo> mAllContacts = null;
    /**
     * 邮箱联系人列表（用作撰写页的联系人选择列表的数据源）
     */
    private List<ContactInfo> mAllEmailContacts;
    /**
     * the VipContact map's key is the email's or the contact id's hashCode
     *
     * @see SparseBooleanArray
     * @see #initVipMap
     */
    @NonNull
    private SparseBooleanArray mVipContactMap;

    /**
     * Every contact list in this class is derived from this object inside onContactEvent.
     */
    @NonNull
    private AllCache mAllCache;
    /**
     * Change code of the AllCache state last rebuilt from. It starts at "-10" while AllCache
     * counts up from 0, so the first onContactEvent always rebuilds.
     */
    @NonNull
    private String mCacheCode = "-10";

    /**
     * Keyed by email address; replaced by loadEmailDisplayNameMapping and changed in place by
     * updateMapping and onContactEvent.
     */
    private Map<String, EmailContactModel> mAllEmailDisplayNameMap;
    private List<EmailContactModel> mContactsEmailMappingList;

    private List<ContactInfo> mVipContacts;

    /**
     * @see IContactCacheChanged
     */
    private List<IContactCacheChanged> changeEvents = new ArrayList<>();

    /**
     * The VIP map starts empty so isVip can be called before any rebuild.
     */
    private ContactsCache() {
        mVipContactMap = new SparseBooleanArray();

        mAllCache = new AllCache();
    }

    @NonNull
    public static ContactsCache getInstance() {
        return ourInstance;
    }

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    @NonNull
    private static ContactsCache ourInstance = new ContactsCache();

    public static PEAccount[] geAccountsForLoading() {
        return PE.getInstance().getAllAccounts(BaseApp.app);
    }

    @Deprecated
    public List<ContactInfo> getTempContacts() {
        return mTempContacts;
    }

    public List<ContactInfo> getAllContacts() {
        return mAllContacts;
    }

    /**
     * The next rebuild in onContactEvent overwrites whatever is set here.
     */
    public void setAllContacts(List<ContactInfo> mAllContacts) {
        this.mAllContacts = mAllContacts;
    }

    public List<ContactInfo> getAllEmailContacts() {
        return mAllEmailContacts;
    }

    public void setAllEmailContacts(ArrayList<ContactInfo> mAllEmailContacts) {
        this.mAllEmailContacts = mAllEmailContacts;
    }

    public synchronized void cleanEmailDisplayNameMapping() {
        mContactsEmailMappingList = new ArrayList<>();
        mAllEmailDisplayNameMap = new HashMap<>();
    }

    /**
     * 加载邮箱地址与联系人显示名的映射缓存
     */
    public synchronized void loadEmailDisplayNameMapping() {
        LogUtil.writeLog("ContactsCache", "loadEmailDisplayNameMapping()");

        //没有开启加载开关
        if (!ContactPreferencesUtil.getInstance().isShowLocalContanctName()) {
            // With the display-name option off, both mapping structures are emptied rather than
            // left stale.
            cleanEmailDisplayNameMapping();
            return;
        }

        //获得目前登录的账号列表，只显示目前账号的别名，不包括已经删除的账号。没有账号直接退出
        PEAccount[] accounts = ContactsCache.geAccountsForLoading();
        // Without an account array there is nothing to query, and the previous mapping stays as it
        // was.
        if (accounts == null) return;

        String[] accountUuid = new String[accounts.length];
        for (int i = 0; i < accountUuid.length; i++) {
            accountUuid[i] = accounts[i].getUuid();
        }

        //获得所有联系人及其EmailModel列表
        boolean showHomeContact = ContactPreferencesUtil.getInstance().getAllowPhoneContact();
        List<EmailContactModel> allResult = new ContactDao(BaseApp.app)
                .getAllEmailContactModel(accountUuid, showHomeContact);

        //contactModelMap: key=email对象
        Map<String, EmailContactModel> contactModelMap = EmailContactModel.toMap(allResult);

        //initEmailContactMappingContactInfo(Map，加入关联的ContactInfo对象
        initEmailContactMappingContactInfo(contactModelMap, mAllEmailContacts);

        // Both fields are assigned only after the map is complete and linked, so this method never
        // exposes a half-built mapping.
        mContactsEmailMappingList = allResult;
        mAllEmailDisplayNameMap = contactModelMap;
    }

    /**
     * @return contactModelMap
     */
    public Map<String, EmailContactModel> getAllEmailDisplayNameMap() {
        if (mAllEmailDisplayNameMap == null) {
            mAllEmailDisplayNameMap = new HashMap<>();
        }
        return mAllEmailDisplayNameMap;
    }

    /**
     * @return mContactsEmailMappingList
     */
    public List<EmailContactModel> getContactsEmailMappingList() {
        return mContactsEmailMappingList;
    }

    /**
     * Links each email model to the ContactInfo whose id it stores, looked up among the given
     * contacts; models with no match get null. When isShowEmailContacts is on, temp contacts whose
     * first email is not yet a key are first added as new models. Nothing happens if the map is
     * null or empty or the list is null, and the map is changed in place.
     */
    private void initEmailContactMappingContactInfo(Map<String, EmailContactModel> allEmailDisplayNameMap, List<ContactInfo> contactInfos) {
        //是否显示邮件联系人
        boolean enableShowPhoneContact = ContactPreferencesUtil.getInstance().isShowEmailContacts();
        if (allEmailDisplayNameMap != null
                && allEmailDisplayNameMap.size() > 0
                && contactInfos != null) {

            Map<String, ContactInfo> contactMap = new HashMap<>(contactInfos.size());

            for (ContactInfo contactInfo : contactInfos) {
                //填充ContactMap对象
                contactMap.put(contactInfo.getContact_id(), contactInfo);

                if (enableShowPhoneContact) {
                    if (contactInfo.isTmpContact() && !allEmailDisplayNameMap.containsKey(contactInfo.getFirstEmail())) { //临时联系人
                        EmailContactModel emailContactModel = new EmailContactModel(contactInfo.getName(), contactInfo.getFirstEmail(), contactInfo.getContact_id());
                        allEmailDisplayNameMap.put(contactInfo.getFirstEmail(), emailContactModel);
                    }
                }
            }
            // Runs after the temp contacts were added, so their new entries get their ContactInfo
            // set too.
            for (Map.Entry<String, EmailContactModel> entry : allEmailDisplayNameMap.entrySet()) {
                EmailContactModel emailModel = entry.getValue();

                if (emailModel == null) continue;

                //填充邮箱对象中的ContactInfo属性
                emailModel.setContactInfo(contactMap.get(emailModel.getContactId()));
            }
        }
    }

    public void addAccountContact(@NonNull AccountContact accountContact) {
        mAllCache.addAccountContact(accountContact);
        onContactEvent();
    }

    /**
     * All accounts are added before a single onContactEvent call, so listeners see one rebuild for
     * the whole list.
     */
    public void setAccountContactList(@NonNull List<AccountContact> accountList) {

        for (AccountContact accountContact : accountList) {
            mAllCache.addAccountContact(accountContact);
        }

        onContactEvent();
    }

    public void setPhoneContactCache(List<ContactInfo> contactInfoList) {
        mAllCache.setPhoneContactInfoList(contactInfoList);
        onContactEvent();
    }


    /**
     * 移除联系人缓存
     */
    public void removeContactCache(String accountUid) {
        mAllCache.removeByAccount(accountUid);
        onContactEvent();
    }

    /**
     * @param accountUid uid
     * @param contactId  id
     */
    public void removeContactCache(String accountUid, String contactId) {
        mAllCache.removeContact(accountUid, contactId);
        onContactEvent();
    }

    /**
     * @param isNotification b
     */
    public void removeOtherAccountContactCache(boolean isNotification) {
        //TODO 这里是清空缓存，这里应该为重置所有分组的流程处理
        mAllCache.removeOtherAccountContact();
        // Without notification the code bump stays pending and is handled by the next
        // onContactEvent from any method.
        if (isNotification) {
            onContactEvent();
        }
    }

    public void removeAllTempContact() {
        //TODO 移除临时联系人，这里有风险，移除所有账号的临时联系人
        mAllCache.removeGroupByGroupType("3");
        onContactEvent();
    }

    public void updateTempContact(List<AccountContact> tmpAccounts) {
        // Type "3" groups are replaced only for accounts already cached.
        mAllCache.update4GroupType(tmpAccounts, "3");
        onContactEvent();
    }

    public void notificationChange() {
        mAllCache.setChanged(true);
        onContactEvent();
    }

    public boolean hasContactCache(String accountUid) {
        return mAllCache.hasWebContactsCache(accountUid);
    }

    @NonNull
    public String getCacheCode() {
        return mCacheCode;
    }

    /**
     * Bumps the code without rebuilding; derived lists catch up at the next onContactEvent.
     */
    public void setChanged() {
        mAllCache.setChanged(true);
    }

    /**
     * The list and map are built locally and assigned at the end, so readers keep the old VIP data
     * until both are ready. Each account contributes only its first VIP group.
     */
    public void initVipContact() {
        List<ContactInfo> vipContacts = new ArrayList<>();

        SparseBooleanArray vipMap = new SparseBooleanArray();
        for (AccountContact account : mAllCache.getAccountContactList()) {
            List<ContactInfo> list = account.getVipContacts();
            vipContacts.addAll(list);
            initVipMap(vipMap, list);
        }

        mVipContacts = vipContacts;
        mVipContactMap = vipMap;
    }

    /**
     * use email check vip
     */
    private void initVipMap(@NonNull SparseBooleanArray vipMap, @NonNull List<ContactInfo> contactInfos) {
        // A contact with a null email list is skipped entirely, its id included; otherwise every
        // email and the contact id are hashed into the map.
        for (ContactInfo contactInfo : contactInfos) {
            List<String> emails = contactInfo.getEmails();
            if (emails != null) {
                for (String email : emails) {
                    vipMap.put(email.hashCode(), true);
                }

                vipMap.put(contactInfo.getContact_id().hashCode(), true);
            }
        }
    }

    /**
     * Keeps the first contact seen for each id. Contacts whose group is "temp" are set aside and
     * appended after the others, only when their first email is non-empty, unused by an earlier
     * temp contact and not an email of any normal contact. Example: normal A with email e1 and
     * temps T1 with e1, T2 and T3 with e2 give A, T2.
     */
    @NonNull
    private List<ContactInfo> removeDumplicate(@NonNull List<ContactInfo> contacts) {
        List<ContactInfo> normalContacts = new ArrayList<>(contacts.size());
        List<ContactInfo> tmpContacts = new ArrayList<>(100);
        HashSet<String> addresses = new HashSet<>(contacts.size());
        HashSet<String> contactsIdSet = new HashSet<>(100);
        for (ContactInfo contactInfo : contacts) {
            // 根据id去重
            if (contactsIdSet.contains(contactInfo.getContact_id())) {
                continue;
            }
            contactsIdSet.add(contactInfo.getContact_id());
            // 临时联系人
            if ("temp".equals(contactInfo.getGroup())) {
                tmpContacts.add(contactInfo);
                continue;
            }

            if (contactInfo.getEmails().size() > 0) {
                for (String email : contactInfo.getEmails()) {
                    addresses.add(email);
                }
            }
            normalContacts.add(contactInfo);
        }

        List<ContactInfo> result = new ArrayList<>(normalContacts.size() + tmpContacts.size());
        result.addAll(normalContacts);

        //去除重复的临时联系人：邮箱地址相同
        HashSet<String> tmpContactsEmailSet = new HashSet<>();
        for (ContactInfo contactInfo : tmpContacts) {
            if (TextUtils.isEmpty(contactInfo.getFirstEmail())) continue;
            if (tmpContactsEmailSet.contains(contactInfo.getFirstEmail())) continue;
            if (addresses.contains(contactInfo.getFirstEmail())) continue;
            tmpContactsEmailSet.add(contactInfo.getFirstEmail());
            result.add(contactInfo);
        }
        return result;
    }

    /**
     * 全局性的处理流程：只要是联系人有更新则必须重新加载全局性变量,
     * <p>
     * 1. mAllCache.getAllContactInfo(ContactPreferencesUtil.getInstance().isShowEmailContacts()) 重置mAllContacts指针
     * 2. initEmailContact();//根据新的联系人列表重新初始化有邮件地址的联系人列表
     * 3. initVipContact(); 初始化VIP联系人
     * <p>
     * 每次联系人有修改，都必须做以上的处理，否则无法保证全局性变量的一致性
     */
    private synchronized void onContactEvent() {
        // Returns early when nothing changed since the last rebuild, so repeated calls do no work.
        if (mCacheCode.equals(mAllCache.getCacheCode()))
            return;

        // Read before the rebuild and stored only after listeners run, so mCacheCode marks the
        // state this rebuild used.
        String newCode = mAllCache.getCacheCode();
        List<ContactInfo> contactInfos = removeDumplicate(mAllCache.getAllContactInfo(ContactPreferencesUtil.getInstance().isShowEmailContacts()));
        // 排序
        Collections.sort(contactInfos, new ContactsEngine.CmpPinYinNew());

        // mAllContacts is set first; the email list, VIP data and display-name links are then all
        // derived from the same sorted list before listeners are told.
        mAllContacts = contactInfos;
        // 重新初始化有电子邮件的联系人列表，与mAllContacts联系人列表对齐
        initEmailContact(contactInfos);
        // 初始化VIP联系人
        initVipContact();
        // email list
        initEmailContactMappingContactInfo(mAllEmailDisplayNameMap, contactInfos);

        if (changeEvents != null && changeEvents.size() > 0) {
            for (IContactCacheChanged changeEvent : changeEvents) {
                // Listeners get the new code and the full contact list; the group argument is
                // always null from here.
                changeEvent.onContactChanged(newCode, mAllContacts, null);
            }
        }

        mCacheCode = newCode;
    }


    /**
     * Keeps the previous email list when given null; otherwise takes contacts with at least one
     * email, in the given order.
     */
    private void initEmailContact(List<ContactInfo> contactInfos) {

        // initalize EmailContact List
        if (contactInfos != null) {
            List<ContactInfo> list = new ArrayList<>();
            for (ContactInfo contactInfo : contactInfos) {
                if (contactInfo.getEmails() != null && contactInfo.getEmails().size() > 0) {
                    list.add(contactInfo);
                }
            }
            mAllEmailContacts = list;
        }
    }

    /**
     * @return 是否是vip联系人
     */
    public boolean isVip(@NonNull String string) {
        // First checks the string's hash, which covers both emails and contact ids; on a miss,
        // looks the string up as an email in the display-name map and uses the linked contact's
        // VIP flag.
        boolean isVip = mVipContactMap.get(string.hashCode(), false);

        // 如果两条数据同时存在，一条VIP，一条没有被标VIP，那三层读取的数据会存在不确定性
        if (!isVip) {
            EmailContactModel model = getAllEmailDisplayNameMap().get(string);
            if (model != null
                    && model.getContactInfo() != null
                    && model.getContactInfo().getVip()) {
                isVip = true;
            }
        }
        return isVip;
    }

    /**
     * @param contactCacheChanged changeEvent
     */
    public void addContactCacheChangedListener(IContactCacheChanged contactCacheChanged) {
        // Adding the same listener twice has no effect.
        if (!changeEvents.contains(contactCacheChanged)) {
            changeEvents.add(contactCacheChanged);
        }

    }

    public void removeContactCacheChangedListener(IContactCacheChanged contactCacheChanged) {
        if (changeEvents.contains(contactCacheChanged)) {
            changeEvents.remove(contactCacheChanged);
        }
    }

    /**
     * clean Cache
     */
    public void clean() {
        // AllCache drops all accounts and phone contacts and bumps its code before onContactEvent
        // compares codes.
        mAllCache.cleanCache();
        onContactEvent();
    }

    /**
     * @return map
     */
    @NonNull
    public Map<String, List<ContactsGroupObject>> getAll139AccountGroup() {
        // Includes type "2" groups and leaves out type "3" groups of 139 accounts.
        return mAllCache.getAll139ContactGroup(true, false);
    }

    /**
     * @return contactsGroupObject
     */
    @NonNull
    public ContactsGroupObject getPhoneGroup() {
        return mAllCache.getPhoneGroup();
    }


    /**
     * @return list
     */
    public List<ContactInfo> queryVipContact() {
        return mVipContacts;
    }

    /**
     * @return true if there are VIP contacts
     */
    public boolean hasVipContact() {
        return mVipContacts != null && !mVipContacts.isEmpty();
    }

    public List<ContactsGroupObject> getGroupListByAccount(String accountUid, boolean pick2Group, boolean pick3Group) {
        return mAllCache.getGroupListByAccount(accountUid, pick2Group, pick3Group);
    }

    /**
     * For each email key the first bean in its list becomes the new model; a null or empty list
     * removes the key. New models carry no ContactInfo until a rebuild links them, which notifyNow
     * triggers at once by bumping the code first.
     */
    public void updateMapping(@NonNull HashMap<String, List<EmailContactBean>> writeBack, boolean notifyNow) {
        for (Map.Entry<String, List<EmailContactBean>> entry : writeBack.entrySet()) {
            String email = entry.getKey();
            List<EmailContactBean> emailModels = entry.getValue();
            if (emailModels != null && emailModels.size() > 0) {
                EmailContactBean model = emailModels.get(0);
                EmailContactModel emailContactModel = new EmailContactModel(model.getUserName(), model.getEmail(), model.getSys_contact_id());
                mAllEmailDisplayNameMap.put(email, emailContactModel);
            } else {
                mAllEmailDisplayNameMap.remove(email);
            }
        }
        if (notifyNow) {
            setChanged();
            onContactEvent();
        }
    }

    /**
     * Called from onContactEvent while that synchronized method holds the cache's lock.
     */
    public interface IContactCacheChanged {
        /**
         * @param groupObjects 如果有，则只会更新group中的内容
         */
        void onContactChanged(String code, List<ContactInfo> contactInfos, List<ContactsGroupObject> groupObjects);
    }
}
