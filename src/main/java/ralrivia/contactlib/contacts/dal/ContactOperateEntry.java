/*
 * Static entry points over the contact SQLite DAL classes. Each call builds fresh DAL objects from
 * the given Context and forwards to them, so the class keeps no state beyond its log tag. Contact
 * storage has four linked layers: groups, group–contact relations, raw contacts and contact data
 * rows. The account and orphan cleanup helpers run all or part of one cascade in that order: drop
 * groups, then relations whose group is gone, then raw rows with no relation, then data rows with
 * no raw. The read helpers pass account and group-type filters straight through, and leave out
 * type "3" when isAll is false.
 */
package ralrivia.contactlib.contacts.dal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import ralrivia.common.PointStepWatcher;
import ralrivia.contactlib.contacts.apimodel.version2.Item;
import ralrivia.contactlib.contacts.dal.sqlite.ContactDataDal;
import ralrivia.contactlib.contacts.dal.sqlite.ContactEmailMappingDal;
import ralrivia.contactlib.contacts.dal.sqlite.ContactGroupInfoDal;
import ralrivia.contactlib.contacts.dal.sqlite.ContactGroupRelativeDal;
import ralrivia.contactlib.contacts.dal.sqlite.ContactRawDal;
import ralrivia.contactlib.contacts.dal.sqlite.ContactStateDal;
import ralrivia.contactlib.contacts.dbmodel.ContactConst;
import ralrivia.contactlib.contacts.dbmodel.ContactsData;
import ralrivia.contactlib.contacts.dbmodel.ContactsEmailMapping;
import ralrivia.contactlib.contacts.dbmodel.ContactsGroup;
import ralrivia.contactlib.contacts.dbmodel.ContactsGroupRelative;
import ralrivia.contactlib.contacts.dbmodel.ContactsRaw;
import ralrivia.contactlib.contacts.dbmodel.ContactsRawExt;
import ralrivia.contactlib.contacts.dbmodel.ContactsState;
import ralrivia.contactlib.contacts.model.ContactInfoDetail;
import ralrivia.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供一些高级的联系人操作,隐藏dal实现细节
 */
public class ContactOperateEntry
{
    /**
     * Log tag, used by deleteRawAndData and updateContactDataKey.
     */
    private static final String TAG = "ContactOperateEntry";

    /**
     * 删除所有网络通讯录rawcontact
     * @param context
     */
    public static void deleteWebContactRaw(Context context)
    {
        ContactRawDal dal = new ContactRawDal(context);
        // Removes only raw rows in group GROUP_PHONE_139; relations and data rows that pointed at
        // them stay until an orphan cleanup such as cleanNotRelativeData runs.
        dal.deleteByGroupId(ContactConst.GROUP_PHONE_139);
    }

    /**
     * 删除所有手机通讯录rawcontact
     * @param context
     */
    public static void deleteSystemContactRaw(Context context)
    {
        ContactRawDal dal = new ContactRawDal(context);
        // Same as deleteWebContactRaw, but for group GROUP_PHONE.
        dal.deleteByGroupId(ContactConst.GROUP_PHONE);
    }

    /**
     * 保存爬取手机通讯录的联系人数据rawcontact
     * @param context
     * @param raws
     */
    public static boolean saveRawList(Context context, List<ContactsRaw> raws)
    {
        ContactRawDal dal = new ContactRawDal(context);
        return dal.insert(raws);
    }
    /**
     * 保存网络通讯录的联系人数据contactdata
     * @param context
     * @param datas
     */
    public static boolean saveContactDataList(Context context, List<ContactsData> datas)
    {
        ContactDataDal dal = new ContactDataDal(context);
        return dal.insert(datas);
    }
    /**
     * 删除所有分组信息
     * @param context
     */
    public static boolean deleteAllGroup(Context context)
    {
        ContactGroupInfoDal groupInfoDal = new ContactGroupInfoDal(context);
        ContactGroupRelativeDal relativeDal = new ContactGroupRelativeDal(context);
        // && short-circuits: if deleting group info returns false, the relation table is not
        // touched and false is returned. The result is true only when both deletes report success.
        boolean isSuccess = groupInfoDal.deleteAll();
        isSuccess = isSuccess && relativeDal.deleteAll();
        return isSuccess;
    }
    /**
     * 将该用户的contact的version全部设为0
     * @param context
     * @return
     */
    public static boolean setAllContactVersionZero(Context context)
    {
        ContactStateDal dal = new ContactStateDal(context);
        return dal.setAllVersionZero();
    }
    /**
     * 删除chcm和webmail组,及其相对
     * @param context
     * @param account
     * @return
     */
    public static boolean deleteAccountWebContactsGroup(Context context,
                                                        String account)
    {
        // Results are OR-ed with |=, which does not short-circuit, so every step runs. The method
        // returns true if any single step reported success, not only when all did.
        boolean ix = false;
        IContactGroupInfoDal groupDal = new ContactGroupInfoDal(context);
        IContactGroupRelativeDal relativeDal = new ContactGroupRelativeDal(
                context);
        IContactRawDal rawDal = new ContactRawDal(context);
        IContactDataDal dataDal = new ContactDataDal(context);
        // Removes only this account's groups of types "1" and "2"; groups of other types, such as
        // "3", and their members survive the cascade.
        ix |= groupDal.delete(account, "1");
        ix |= groupDal.delete(account, "2");
        // Order matters: each deleteNotIn* removes rows whose parent is already gone. Relations
        // must go before raws, and raws before data, or orphans are left until the next cleanup.
        ix |= relativeDal.deleteNotInGroup();
        // Uses deleteNotInRelative, while deleteAccountContacts uses deleteNotInRelativeAll.
        ix |= rawDal.deleteNotInRelative();
        ix |= dataDal.deleteNotInRaw();
        return ix;
    }

    /**
     * 删除该用户的所有通讯录组及其相对
     * @param context
     * @param account
     * @return
     */
    public static boolean deleteAccountContacts(Context context,
                                                String account)
    {
        boolean ix = false;
        IContactGroupInfoDal groupDal = new ContactGroupInfoDal(context);
        IContactGroupRelativeDal relativeDal = new ContactGroupRelativeDal(
                context);
        IContactRawDal rawDal = new ContactRawDal(context);
        IContactDataDal dataDal = new ContactDataDal(context);
        // delete(account) drops every group of the account whatever its type, so the cascade below
        // clears all of that account's contacts.
        ix |= groupDal.delete(account);
        ix |= relativeDal.deleteNotInGroup();
        ix |= rawDal.deleteNotInRelativeAll();
        ix |= dataDal.deleteNotInRaw();
        return ix;
    }

    /**
     * 清除联系人和联系人信息
     * @param context
     * @param contactIds
     * @return
     */
    public static boolean deleteRawAndData(Context context, String... contactIds)
    {
        ContactRawDal rawDal = new ContactRawDal(context);
        ContactDataDal dataDal = new ContactDataDal(context);
        // Data rows are deleted only after the raw delete reports true, and the result is then the
        // data delete's result. On a failed raw delete the data rows are kept, a log line is
        // written and false is returned.
        if (rawDal.delete(contactIds)) return dataDal.deleteByContactIds(contactIds);
        LogUtil.i(TAG, "deleteRawAndData: 删除失败contactraw失败");
        return false;

    }

    /**
     * 清除webgroup以及其相应关系
     * @param context
     * @param account 用户账户
     * @param isAll true清除所有,false只清除web_exchange和cm组
     */
    public static boolean deleteWebGroupAndRelative(Context context, String account, boolean isAll)
    {
        IContactGroupInfoDal infoDal = new ContactGroupInfoDal(context);
        IContactGroupRelativeDal relativeDal = new ContactGroupRelativeDal(context);
        boolean ix = false;
        // Only group and relation rows are removed here. Raw and data rows left without a relation
        // stay until a cascade such as cleanNotRelativeData runs.
        if (isAll) ix |= infoDal.delete(account);
        else
        {
            ix |= infoDal.delete(account, "1");
            ix |= infoDal.delete(account, "2");
        }
        ix |= relativeDal.deleteNotInGroup();
        return ix;
    }

    /**
     * 保存群组列表
     * @param context
     * @param groups
     * @return
     */
    public static boolean saveGroupList(Context context, List<ContactsGroup> groups)
    {
        ContactGroupInfoDal infoDal = new ContactGroupInfoDal(context);
        return infoDal.insert(groups);
    }

    /**
     * 保存联系人和群组关系表
     * @param context
     * @param relatives size=0者别保存
     * @return
     */
    public static boolean saveGroupRelative(Context context, @NonNull List<ContactsGroupRelative> relatives)
    {
        ContactGroupRelativeDal dal = new ContactGroupRelativeDal(context);
        // The list is handed to the DAL without a size check, so the caller must leave out empty
        // lists.
        return dal.insert(relatives);
    }

    /**
     * 删除单个联系人
     * @param context
     * @param contactId
     * @return
     */
    public static boolean deleteContaceRaw(Context context, String contactId)
    {
        ContactRawDal rawDal = new ContactRawDal(context);
        // Only raw and relation rows are removed; contact data rows for this id remain. The
        // relation delete runs only if the raw delete returned true.
        boolean ix = rawDal.deleteByRawId(contactId);

        ContactGroupRelativeDal relativeDal = new ContactGroupRelativeDal(context);
        ix = ix && relativeDal.deleteByContactId(contactId);
        return ix;
    }

    /**
     * 更新联系人信息
     * @param context
     * @param contactId
     * @param contactName
     * @param emails
     * @param phones
     * @return
     */
    @Deprecated
    public static boolean updateContact(Context context, String contactId, String contactName, List<String> emails,
                                        List<String> phones)
    {
        IContactRawDal rawDal = new ContactRawDal(context);
        // Nothing changes when no raw row matches contactId. Otherwise the name is updated and all
        // data rows for the id are replaced. Each new row is linked to the first matching raw's
        // id.
        List<ContactsRaw> list = rawDal.queryByContactId(contactId);
        if (list.size() > 0)
        {
            rawDal.updateName(contactId, contactName);
            IContactDataDal dataDal = new ContactDataDal(context);
            // Existing rows are cleared first, so the insert below is a full replace, not a merge.
            dataDal.deleteBySysContactId(contactId);
            List<ContactsData> datas = new ArrayList<>();
            if (emails != null)
                for (String email : emails)
                {
                    ContactsData data = new ContactsData();
                    // Concatenating with "" turns the raw id into the string form that
                    // setContacts_raw_id takes.
                    data.setContacts_raw_id(list.get(0).getId() + "");
                    data.setType("email");
                    data.setSys_contact_id(contactId);
                    data.setData(email);
                    datas.add(data);
                }
            if (phones != null)
                for (String phone : phones)
                {
                    ContactsData data = new ContactsData();
                    data.setContacts_raw_id(list.get(0).getId() + "");
                    data.setType("phone");
                    data.setSys_contact_id(contactId);
                    data.setData(phone);
                    datas.add(data);
                }
            // With emails ["a"] and phones ["p", "q"], three rows are inserted: one with type
            // "email" and two with type "phone". If both lists are null, insert is called with an
            // empty list.
            dataDal.insert(datas);
        }
        return false;
    }

    /**
     * 保存匹配的邮箱/uid对应信息
     * @param context
     * @param mappings
     * @return
     */
    public static boolean saveEmailMappingDisplayName(Context context, List<ContactsEmailMapping> mappings)
    {
        IContactEmailMappingDal dal = new ContactEmailMappingDal(context);
        // Replace-all: old mappings are deleted before the insert, so the table holds only this
        // batch. If the insert fails, the old rows are already gone.
        dal.deleteAll();
        return dal.insert(mappings);
    }

    /**
     * 更新联系人数据关联,并记录耗时
     */
    public static boolean updateContactDataKey(Context context)
    {
        // The watcher starts before the DAL call, so the logged total time covers the whole key
        // update, recorded as the single step "a".
        PointStepWatcher stepWatch = PointStepWatcher.newWatcher();
        IContactDataDal dal = new ContactDataDal(context);
        boolean updateSuccess = dal.updateContactDataKey();
        stepWatch.addStep("a");
        LogUtil.writeContactLog("LoadContactTag",TAG + ".updateContactDataKey() 用时:" + stepWatch.getTotalCostTime() + ", " +
                stepWatch
                .toString());
        return updateSuccess;
    }

    /**
     * Forwards the list to the state DAL and returns its insert result.
     */
    public static boolean insertContactStateList(Context context, List<ContactsState> contactsStateList)
    {
        IContactStateDal dal = new ContactStateDal(context);
        boolean ix = dal.insert(contactsStateList);
        return ix;
    }

    /**
     * Returns null when no raw row matches contactId. Otherwise it builds the detail from the
     * first raw row, then adds one Item per data row found by sys contact id, keyed by the row's
     * type.
     */
    public static ContactInfoDetail getContactDetail(Context context, String contactId)
    {
        IContactRawDal contactRawDal = new ContactRawDal(context);
        List<ContactsRaw> raws = contactRawDal.queryByContactId(contactId);
        if (raws != null && raws.size() > 0)
        {
            ContactsRaw raw = raws.get(0);
            ContactInfoDetail detail = new ContactInfoDetail();
            detail.setName(raw.getName());
            detail.setSid(raw.getSys_contact_id());
            detail.setGroup(raw.getGroup_id());
            detail.setImageUrl(raw.getSys_contact_photo());
            IContactDataDal dataDal = new ContactDataDal(context);
            List<ContactsData> datas = dataDal.queryBySysContactId(contactId);
            if (null != datas && datas.size() > 0)
            {
                for (ContactsData data : datas)
                {
                    Item item = new Item();
                    item.setId(data.getField_id());
                    item.setItemValue(data.getData());
                    // A blank logic type defaults to "1".
                    if (TextUtils.isEmpty(data.getLogic_type()))
                    {
                        item.setLogicType("1");
                    } else
                    {
                        item.setLogicType(data.getLogic_type());
                    }
                    detail.addItem(data.getType(), item);
                }
            }
            IContactGroupInfoDal groupInfoDal = new ContactGroupInfoDal(context);
            List<ContactsGroup> contactsGroupList = groupInfoDal.queryByContact(contactId);
            // The group list is declared non-null. If it is empty, setGroupids is never called. If
            // it has groups but none of type "1", the ids become "".
            if (!contactsGroupList.isEmpty())
            {
                StringBuilder sb = new StringBuilder();
                for (ContactsGroup contactsGroup : contactsGroupList)
                {
                    // Only type "1" groups are joined. For groups [type "1" id 10, type "3" id 11,
                    // type "1" id 12] the result is "10,12", with a comma added only when sb
                    // already has text.
                    if ("1".equals(contactsGroup.getGroup_type()))
                    {
                        if (sb.length() > 0)
                            sb.append(",");
                        sb.append(contactsGroup.getGroupid());
                    }
                }
                detail.setGroupids(sb.toString());
            }
            return detail;
        }
        return null;
    }

    /**
     * 获得全部联系人分组
     * @param context
     * @return
     */
    public static List<ContactsGroup> getAllContactsGroup(Context context)
    {
        IContactGroupInfoDal dal = new ContactGroupInfoDal(context);
        return dal.queryAll();
    }

    /**
     * 获得联系人分组信息
     * @param context
     * @param groupId
     * @return
     */
    public static ContactsGroup getContactsGroupById(Context context, String groupId)
    {
        IContactGroupInfoDal dal = new ContactGroupInfoDal(context);
        return dal.queryById(groupId);
    }

    /**
     * 根据联系人分组类型来获取分组列表
     * @param context
     * @param account
     * @param groupType
     * @return
     */
    public static @NonNull List<ContactsGroup> getContactGroupByType(Context context, String account,
                                                                     String groupType)
    {
        // The @NonNull return relies on the DAL's own @NonNull queryByGroupType.
        IContactGroupInfoDal dal = new ContactGroupInfoDal(context);
        return dal.queryByGroupType(account, groupType);
    }

    /**
     * 清除分组和联系人关系不对应的数据
     * @param context
     */
    public static void cleanNotRelativeData(Context context)
    {
        IContactRawDal rawDal = new ContactRawDal(context);
        IContactDataDal dataDal = new ContactDataDal(context);
        IContactGroupRelativeDal relativeDal = new ContactGroupRelativeDal(context);
        // Runs the cascade over all accounts: relations without a group, raws without a relation,
        // data without a raw. A final pass removes relations whose raw row is missing.
        relativeDal.deleteNotInGroup();
        rawDal.deleteNotInRelative();
        dataDal.deleteNotInRaw();
        relativeDal.deleteNotInRaw();
    }

    /**
     * 按账号获得contactdata
     * @param context
     * @param account
     * @param isAll true获得所有,false排除临时联系人组
     * @return
     */
    public static List<ContactsData> getContactsDataByAccount(Context context, String account, boolean isAll)
    {
        IContactDataDal dal = new ContactDataDal(context);
        // isAll false leaves out data in groups of type "3".
        return isAll ? dal.queryByAccount(account) : dal.queryByAccountExculdeGroupType(account, "3");
    }

    /**
     * 获得该账户下的临时联系人信息
     * @param context
     * @param account
     * @return
     */
    public static List<ContactsData> getTempContactsData(Context context, String account)
    {
        IContactDataDal dal = new ContactDataDal(context);
        // The reverse of the filter above: only data in groups of type "3".
        return dal.queryByAccountAndGroupType(account, "3");
    }

    /**
     * 按账号获得contactraw
     * @param context
     * @param account
     * @return
     */
    public static List<ContactsRaw> getContactsRawByAccount(Context context, String account)
    {
        IContactRawDal dal = new ContactRawDal(context);
        return dal.queryByAccount(account);
    }

    /**
     * 按账号获得contactrawExt
     * @param context
     * @param account
     * @param isAll true获得所有,false排除临时联系人组
     * @return
     */
    public static List<ContactsRawExt> getContactsRawExtByAccount(Context context, String account, boolean isAll)
    {
        IContactRawDal dal = new ContactRawDal(context);
        // Same type "3" exclusion as getContactsDataByAccount, applied to the extended raw rows.
        return isAll ? dal.queryRawExtByAccount(account) : dal.queryRawExtExculdeGroupType(account,
                "3");
    }

    /**
     * 获得某一种群组的rawExt通讯录
     * @param context
     * @param account
     * @param groupType
     * @return
     */
    public static List<ContactsRawExt> getContactsRawExtByAccount(Context context, String account,
                                                                  String groupType)
    {
        IContactRawDal dal = new ContactRawDal(context);
        return dal.queryRawExtByAccount(account, groupType);
    }

    /**
     * 根据账号获取群组分组列表
     * @param context
     * @param account
     * @param isAll true获得所有组别,false排除临时联系人组
     * @return
     */
    public static List<ContactsGroup> getContactsGroupByAccount(Context context, String account,
                                                                boolean isAll)
    {
        IContactGroupInfoDal dal = new ContactGroupInfoDal(context);
        return isAll ? dal.queryByAccount(account) : dal.queryByAccountExculdeGroupType(account, "3");
    }

    /**
     * 是否拥有云端同步的通信录
     * @param context
     * @param account
     * @return
     */
    public static boolean hasWebContactGroup(Context context, String account)
    {
        // Scans only groups not of type "3" and returns true on the first of type "1" or "2". An
        // account with no such groups gives false.
        List<ContactsGroup> groups = getContactsGroupByAccount(context, account, false);
        for (ContactsGroup group : groups)
        {
            if (group.getGroup_type().equals("1") || group.getGroup_type().equals("2"))
            {
                return true;
            }
        }
        return false;
    }


    public static List<ContactsRaw> getPhoneContactRaw(Context context)
    {
        IContactRawDal dal = new ContactRawDal(context);
        // Raw rows whose group type is GROUP_PHONE.
        return dal.queryByGroupType(ContactConst.GROUP_PHONE);
    }

    public static List<ContactsData> getPhoneContactData(Context context)
    {
        IContactDataDal dal = new ContactDataDal(context);
        // Data rows selected by the type of their raw row, here GROUP_PHONE.
        return dal.queryByContactRawType(ContactConst.GROUP_PHONE);
    }

    public static List<ContactsGroupRelative> getAllGroupRelative(Context context)
    {
        IContactGroupRelativeDal dal = new ContactGroupRelativeDal(context);
        return dal.queryAll();
    }

    public static List<ContactsGroup> getContactGroup(Context context, String contact_id)
    {
        IContactGroupInfoDal dal = new ContactGroupInfoDal(context);
        return dal.queryByContact(contact_id);
    }

    public static boolean deleteTempContact(Context context, String account, String email)
    {
        IContactRawDal dal = new ContactRawDal(context);
        // Deletes this account's raw rows that match the email and have type "temp".
        return dal.delete(account, email, "temp");
    }

    public static List<ContactsRaw> getTempContact(Context context, String account, String email)
    {
        IContactRawDal dal = new ContactRawDal(context);
        return dal.queryByTempEmail(account, email);
    }

    public static boolean updateContactName(Context context, String contactId, String newName)
    {
        IContactRawDal dal = new ContactRawDal(context);
        return dal.updateName(contactId, newName);
    }

    public static boolean deleteAllTempCotnact(Context context)
    {
        IContactRawDal dal = new ContactRawDal(context);
        // Deletes raw rows whose email matches the keyword "mpost@139". No account is passed, so
        // the delete is not limited to one account.
        return dal.deleteLikeEmail("mpost@139");
    }

    public static int queryContactRawCounts(Context context, boolean isSystem)
    {
        IContactRawDal dal = new ContactRawDal(context);
        // isSystem true counts only system contacts; false counts only the others.
        return dal.queryRawCounts(isSystem);

    }
}
