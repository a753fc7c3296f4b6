/*
 * Incrementally pulls web contacts for 139 accounts and writes them into the local contact
 * database. start() checks the network and notifies the listener, then runs sysAccount for each
 * account in turn. sysAccount authenticates and fetches the changes since that account's stored
 * sync time. On success it rewrites raw and data rows, groups and group relations, stores the new
 * sync time and reloads that account's contact cache. checkLogout runs between these steps, and
 * its exception aborts the account. The shared hasSuccess flag decides the final onComplete
 * result.
 */
package ralrivia.contactlib.contacts.syn;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import ralrivia.common.PEAccount;
import ralrivia.common.PointStepWatcher;
import ralrivia.contactlib.contacts.apimodel.version2.Item;
import ralrivia.contactlib.contacts.apimodel.version2.response.AddInfoV2;
import ralrivia.contactlib.contacts.apimodel.version2.response.ContactSynResultV2;
import ralrivia.contactlib.contacts.apimodel.version2.response.GroupContactRelative;
import ralrivia.contactlib.contacts.apimodel.version2.response.GroupInfoV2;
import ralrivia.contactlib.contacts.biz.ContactBiz;
import ralrivia.contactlib.contacts.dal.ContactOperateEntry;
import ralrivia.contactlib.contacts.dal.sqlite.ContactGroupRelativeDal;
import ralrivia.contactlib.contacts.dbmodel.ContactConst;
import ralrivia.contactlib.contacts.dbmodel.ContactsData;
import ralrivia.contactlib.contacts.dbmodel.ContactsGroup;
import ralrivia.contactlib.contacts.dbmodel.ContactsGroupRelative;
import ralrivia.contactlib.contacts.dbmodel.ContactsRaw;
import ralrivia.contactlib.contacts.engine.ContactManager;
import ralrivia.contactlib.contacts.engine.ContactPreferencesUtil;
import ralrivia.contactlib.contacts.indexListView.util.PinYin;
import ralrivia.contactlib.contacts.peinterface.PE;
import ralrivia.contactlib.contacts.queueactions.BatchUpdateEmailMapping;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.http.AuthHttpClient;
import ralrivia.mail139.common.http.AuthResult;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class WebContactSynIncrement extends ContactSynBase {
    private static final String TAG = "WebContactSynIncrement";
    private static final String MSG_CONTACT_SYN_COMPLETE = "同步网络联系人完成!";
    private static final String MSG_NETWORK_ERROR = "请检查网络是否连接!";
    private static final String MSG_CONTACT_SYN_FAIL = "同步联系人失败!";
    private Context mContext;
    private List<PEAccount> accountList;
    /**
     * Set to true once any single account's result has been saved, so onComplete reports success
     * even when other accounts in the list failed.
     */
    private boolean hasSuccess = false;


    /**
     * 同步该手机下所有的139账户
     *
     * @param context
     */
    public WebContactSynIncrement(Context context) {
        this.mContext = context;
        final PEAccount[] _139Accounts = PE.getInstance().getAll139Accounts();
        // A null account array becomes an empty list, so start() then only fires onStart and
        // onComplete with no success.
        this.accountList = _139Accounts != null ? Arrays.asList(_139Accounts) : new ArrayList<PEAccount>();
    }

    /**
     * 同步指定的账户,该账户必须是139邮箱的账户
     *
     * @param account
     */
    public WebContactSynIncrement(Context context, @NonNull PEAccount account) {
        this.mContext = context;
        // Only 139 accounts are accepted; any other account throws before accountList is assigned.
        if (account.is139Account()) {
            this.accountList = Arrays.asList(account);
        } else {
            throw new IllegalArgumentException("必须传入域内账户");
        }
    }

    /**
     * 只返回139账户上次的同步时间
     *
     * @param accountid
     * @return
     */
    private static String getLastSynTime(String accountid) {
        // An empty stored value means the account has never completed a web sync; sysAccount
        // relies on this to reset the account's web groups before the first save.
        return ContactPreferencesUtil.getInstance().getWebLoadTimeStr(accountid);
    }

    /**
     * 获取联系人同步结果
     *
     * @param account
     * @param pwd
     * @param loadTime webmail联系人同步时间
     * @return
     */
    private static ContactSynResultV2 getSynResult(String account, String pwd, String loadTime) {
        // Authenticates with the given credentials on every call. A failed login, a null var
        // entity, or any exception thrown while fetching all yield null, which callers treat as a
        // failed sync.
        AuthResult authResult = new AuthHttpClient().authentication(account, pwd);
        ContactSynResultV2 result = null;
        if (authResult.isSuccess()) {
            try {
                AuthResult.VarEntity varEntity = authResult.getVar();
                if (varEntity != null) {
                    ContactBiz biz = new ContactBiz(varEntity.getSid(), varEntity.getRmkey(), varEntity.getUserNumber());
                    result = biz.getIncrement(loadTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogicLog.i("通讯录", "getSynResult鉴权失败 " + "账号=" + account);
        }
        return result;
    }

    @Override
    public void start() {
        // With no network the listener gets onComplete(false) with the network message; onStart is
        // never fired and no saved times are touched.
        if (!AndroidUtil.isNetworkConnected(mContext)) {
            if (mSynListener != null)
                getSynListener().onComplete(this, false, MSG_NETWORK_ERROR);
            return;
        }
        if (mSynListener != null) {
            mSynListener.onStart(this);
        }

        // Accounts are synced one after another on the calling thread; sysAccount contains each
        // account's failures, so one bad account does not stop the rest.
        for (final PEAccount account : accountList) {
            sysAccount(account);
        }

        // The message is empty when no account succeeded.
        if (mSynListener != null)
            mSynListener.onComplete(this, hasSuccess,
                    (hasSuccess ? MSG_CONTACT_SYN_COMPLETE : ""));

        // The global web load time and flag are written after the loop whatever the outcome,
        // including when every account failed.
        ContactPreferencesUtil.getInstance().saveWebLoadTime(System.currentTimeMillis());
        ContactPreferencesUtil.getInstance().saveLoadWebContactsFlag(false);
    }

    @Override
    public void stop() {
        //不支持暂停
    }

    private void sysAccount(@NonNull PEAccount account) {
        try {
            // Throws IllegalStateException if the account is no longer present. The catch below
            // swallows it, so the account is skipped without any onStatusChanged call.
            checkLogout(account);
            LogUtil.i(TAG, "开始同步账号:" + account.getEmail());
            PointStepWatcher pointStepWatcher = PointStepWatcher.newWatcher();
            ContactSynResultV2 result = getSynResult(account.getPhoneNum(), account
                            .getPassword(),
                    getLastSynTime(account.getUuid()));
            if (result != null && result.isResultSucc()) {
                checkLogout(account);
                pointStepWatcher.addStep("获取成功");
                logResult(result);

                // 没有上次同步时间时，先删除通讯录里当前账号的网络联系人分组
                if (TextUtils.isEmpty(getLastSynTime(account.getUuid()))) {
                    ContactOperateEntry.deleteAccountWebContactsGroup(mContext, account.getUuid());
                }
                saveToDB(result, account.getUuid());
                // The sync time advances only after saveToDB returns. If saving throws, the old
                // time stays and the next run requests the same changes again.
                ContactPreferencesUtil.getInstance().
                        saveWebLoadTimeStr(result.getSyncTime(), account.getUuid());
                // If the account logged out during the save, the data is already written, but
                // hasSuccess stays unchanged and the cache is not reloaded.
                checkLogout(account);
                hasSuccess = true;
                pointStepWatcher.addStep("保存");

                //更新该账户的联系人缓存
                ContactManager.getInstance().loadAccountContact(account.isMainAccount(), account.getUuid());
                pointStepWatcher.addStep("缓存");
                pointStepWatcher.printLog();
            } else {
                if (mSynListener != null) {
                    // Uses the server's description when there is one, otherwise the generic
                    // failure text.
                    String msg =
                            (result != null && !TextUtils.isEmpty(result.getResultdesc()))
                                    ? result.getResultdesc() : MSG_CONTACT_SYN_FAIL;
                    // A null result (failed login or fetch exception) reports an empty result
                    // code.
                    String resultCode = (result != null) ? result.getResultcode() : "";
                    mSynListener.onStatusChanged(this, false, resultCode, msg,
                            account.getEmail());
                }
                pointStepWatcher.addStep("失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logResult(ContactSynResultV2 result) {
        List<AddInfoV2> addInfoV2List = result.getAddInfoV2List();
        List<GroupInfoV2> groupInfoV2List = result.getGroupInfoV2List();
        // Each count prints as "null" when the list is missing, so an absent list can be told
        // apart from an empty one.
        LogicLog.i("通讯录", String.format("增量同步请求结果：联系人个数=%s  联系人分组根叔=%s"
                , addInfoV2List == null ? "null" : "" + addInfoV2List.size()
                , groupInfoV2List == null ? "null" : "" + groupInfoV2List.size()));
    }

    /**
     * 检查该账户是否已经退出，已退出则抛出异常
     *
     * @param account
     */
    private void checkLogout(@NonNull PEAccount account) {
        // Matches by uuid against all accounts on the device, not just 139 accounts.
        PEAccount[] allAccounts = PE.getInstance().getAllAccounts(BaseApp.app);
        for (PEAccount acc : allAccounts) {
            if (acc.getUuid().equals(account.getUuid())) {
                return;
            }
        }
        throw new IllegalStateException("该账户已经退出");
    }

    /**
     * 将同步结果保存到本地数据库
     *
     * @param result
     * @param account
     */
    private void saveToDB(@NonNull ContactSynResultV2 result, String account) {
        // 获取vip联系人
        List<GroupInfoV2> vipContacts = result.getGroupInfoWithContact();
        // Holds the contact ids listed by VIP groups. For example, a VIP group with ids "a,b"
        // gives {a, b}, and getContactRaw then marks those contacts VIP.
        HashSet<String> vipContactIds = new HashSet<String>();
        for (GroupInfoV2 info : vipContacts) {
            if (info.isVip()) {
                GroupContactRelative groupContactRelative = info.getGroupContactRelative();
                //防止info为vip但是联系人关联关系为空
                if (groupContactRelative != null
                        && !TextUtils.isEmpty(groupContactRelative.getContactIds())) {
                    String[] ids = groupContactRelative.getContactIds().split(",");
                    vipContactIds.addAll(Arrays.asList(ids));
                }
            }
        }

        // Contacts are written before groups, and the email mapping update comes last, after both.
        updateContactRawAndData(result, vipContactIds);
        updateGroupAndRelative(result, mContext, account);
        /**
         * 增量更新
         */
        new BatchUpdateEmailMapping(result.getAddInfoV2List(), account).update();
    }

    /**
     * 更新组和联系人分组关系
     *
     * @param result
     * @param account
     */
    public void updateGroupAndRelative(ContactSynResultV2 result, Context context, String account) {
        // Builds the full set of contact sids for the account: the sids in existing web group
        // relations plus every non-deleted sid in the increment. Sids listed by a returned group
        // are then taken out, and whatever is left goes into the unknown group. Example: existing
        // {a, b}, increment adds c (type "1") and deletes b (type "3"), giving {a, c}. A group
        // listing "a" leaves c for the unknown group.
        ContactGroupRelativeDal groupRelativeDal = new ContactGroupRelativeDal(context);

        //联系人分组关系数据 联系人exsids
        List<ContactsGroupRelative> groupRelatives =
                groupRelativeDal.queryWebByAccount(account);
        final HashSet<String> exsids = new HashSet<String>(groupRelatives.size());
        for (ContactsGroupRelative g : groupRelatives) {
            exsids.add(g.getSys_contact_id());
        }

        ArrayList<String> removeDeletes = new ArrayList<String>();
        for (AddInfoV2 info : result.getAddInfoV2List() != null
                ? result.getAddInfoV2List() : new ArrayList<AddInfoV2>()) {
            if ("3".equals(info.getModifyType())) {
                //操作类型3为删除
                removeDeletes.add(info.getSid());
            } else {
                exsids.add(info.getSid());
            }
        }
        // Deletions are removed after the loop, so a delete wins even if the same sid also
        // appeared as an add.
        exsids.removeAll(removeDeletes);

        ArrayList<ContactsGroup> groupsList = new ArrayList<ContactsGroup>();
        ArrayList<ContactsGroupRelative> relativeList = new ArrayList<ContactsGroupRelative>();
        for (GroupInfoV2 info : result.getGroupInfoWithContact()) {
            groupsList.add(getContactGroup(info, account));
            GroupContactRelative groupContactRelative = info.getGroupContactRelative();
            if (groupContactRelative == null) {
                continue;
            }
            // Each listed sid gets a relation to this group; a sid listed by several groups gets
            // several relations.
            String[] concationIds = groupContactRelative.getContactIds().split(",");
            for (String sid : concationIds) {
                relativeList.add(new ContactsGroupRelative(sid, groupContactRelative.getGroupId()));
                exsids.remove(sid);//除去分了组的，剩下未分组的
            }
        }
        //把未分组的数据存储 增加一个未分组
        ContactsGroup nullGroup = newUnknownGroup(account);
        groupsList.add(nullGroup);
        // The unknown group's id is the account id plus "_UNKNOWN", for example "u1_UNKNOWN".
        String groupId = nullGroup.getGroupid();
        for (String sid : exsids) {
            relativeList.add(new ContactsGroupRelative(sid, groupId));
        }
        LogicLog.i("通讯录", "未分组size=" + exsids.size());
        exsids.clear();

        // All existing web groups and relations for the account are removed and replaced by the
        // lists built above, so the groups in the result stand as the full set.
        ContactOperateEntry.deleteWebGroupAndRelative(context, account, false);
        ContactOperateEntry.saveGroupList(context, groupsList);
        groupsList.clear();
        ContactOperateEntry.saveGroupRelative(mContext, relativeList);
        relativeList.clear();
        System.gc();
    }

    /**
     * Type "2" marks this local catch-all group, as opposed to type "1" for groups returned by the
     * server.
     */
    private ContactsGroup newUnknownGroup(String account) {
        ContactsGroup unknownGroup = new ContactsGroup();
        unknownGroup.setGroup_type("2");
        unknownGroup.setGroupid(account + "_UNKNOWN");
        unknownGroup.setName("未分组");
        unknownGroup.setAccount_uid(account);
        return unknownGroup;
    }

    public void updateContactRawAndData(@NonNull ContactSynResultV2 result,
                                        HashSet<String> vipContactIds){
        ArrayList<ContactsRaw> list4Raw = new ArrayList<ContactsRaw>();
        ArrayList<ContactsData> datas = new ArrayList<ContactsData>();
        ArrayList<String> needDeleteSids = new ArrayList<>();
        // A missing contact list returns before anything is deleted, leaving existing rows
        // untouched.
        if (result.getAddInfoV2List() == null) {
            return;
        }

        for (AddInfoV2 info : result.getAddInfoV2List()) {
            // Every sid in the increment is deleted first, including deletions. Types "1", "2" and
            // null are then inserted again, so an update is a delete followed by an insert, and
            // type "3" stays deleted.
            needDeleteSids.add(info.getSid());
            if ("1".equals(info.getModifyType()) || "2".equals(info.getModifyType())
                    || info.getModifyType() == null) {
                ContactsRaw contactsRaw = getContactRaw(info, vipContactIds.contains(info.getSid()));
                list4Raw.add(contactsRaw);
                datas.addAll(getContactDataList(info, info.getEmailItems(), "email"));
                datas.addAll(getContactDataList(info, info.getPhoneItems(), "phone"));
            }
        }

        //根据id先删除旧的raw和data
        ContactOperateEntry.deleteRawAndData(mContext, needDeleteSids.toArray(new String[0]));

        //raw表批量更新
        ContactOperateEntry.saveRawList(mContext, list4Raw);

        ContactOperateEntry.saveContactDataList(mContext, datas);
        // The delete count is the total minus the re-inserted rows. For example, 5 entries with 2
        // of type "3" log delete=2, newAndUpdate=3; entries of any other type also count as
        // deletes.
        LogicLog.i("通讯录", String.format("联系人row表更新 delete=%s,newAndUpdate=%s",
                needDeleteSids.size() - list4Raw.size(), list4Raw.size()));


        // Runs after both saves, so it sees the rows that were just inserted.
        ContactOperateEntry.updateContactDataKey(mContext);
        System.gc();
    }

    private List<ContactsData> getContactDataList(@NonNull AddInfoV2 result,
                                                  List<Item> list, String dataType) {
        List<ContactsData> contactDateList = new ArrayList<ContactsData>();
        if (list != null && list.size() > 0) {
            for (Item item : list) {
                ContactsData contactsData = new ContactsData();
                contactsData.setType(dataType);
                String email = item.getItemValue() + "";
                contactsData.setData(email.toLowerCase());
                // The raw id is left empty; the row is tied to its contact through sys_contact_id.
                contactsData.setContacts_raw_id("");
                contactsData.setLogic_type(item.getLogicType());
                contactsData.setField_id(item.getId());
                contactsData.setSys_contact_id(result.getSid());
                contactDateList.add(contactsData);
            }
        }
        return contactDateList;
    }

    private ContactsGroup getContactGroup(GroupInfoV2 groupInfo, String account) {
        // 通讯录联系人分组
        ContactsGroup contactsGroup = new ContactsGroup();
        contactsGroup.setGroupid(groupInfo.getGroupId());
        contactsGroup.setAccount_uid(account);
        // Type "1" marks groups that come from the server.
        contactsGroup.setGroup_type("1");
        contactsGroup.setName(groupInfo.getGroupName());
        // 该分组下对应的联系人id
        contactsGroup.setSids("");
        if (groupInfo.getGroupContactRelative() != null) {
            contactsGroup.setSids(groupInfo.getGroupContactRelative().getContactIds());
        }
        // 特殊处理vip分组
        if (groupInfo.isVip()) {
            // A VIP group always gets this fixed name and the vip flag, whatever name the server
            // sent.
            contactsGroup.setName("vip-vip-vip-联系人");
            contactsGroup.setVip(true);
        }
        return contactsGroup;
    }

    private ContactsRaw getContactRaw(AddInfoV2 info, boolean isVip) {
        // 保存联系人
        ContactsRaw contactsRaw = new ContactsRaw();
        // The VIP flag is stored as the string "1" or "0".
        contactsRaw.setVip(isVip ? "1" : "0");
        contactsRaw.setSys_contact_photo(info.getImageUrl());
        // Every web contact is placed under the GROUP_PHONE_139 group id, separate from the web
        // groups stored in the relation table.
        contactsRaw.setGroup_id(ContactConst.GROUP_PHONE_139);
        contactsRaw.setLasttime(info.getModifytime());
        // Both sort keys and the stored name come from the trimmed name, so leading or trailing
        // spaces do not affect sorting.
        contactsRaw.setSort_key(PinYin.getSortPingYin(info.getName().trim()));
        contactsRaw.setSimple_sort_key(PinYin.getSimplePinYin(info.getName().trim()));
        contactsRaw.setName(info.getName().trim());
        contactsRaw.setSys_contact_id(info.getSid());
        // "1" marks the row as a web-synced contact.
        contactsRaw.setWeb_contact("1");
        contactsRaw.setTemp_mail("");
        return contactsRaw;
    }
}
