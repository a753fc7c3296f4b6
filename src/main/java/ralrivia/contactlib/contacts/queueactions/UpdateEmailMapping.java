/*
 * Keeps the per-address contact mapping table and the contacts cache in step when a contact is
 * edited or deleted, or when contacts without a group are added. Each path loads the existing rows
 * for the affected addresses into a map from address to beans. It then removes or appends the
 * current contact's bean, sorts each list, and rewrites all rows for every address in the map by
 * deleting them and inserting the rebuilt set. Instances come only from the two factories, which
 * fix the action type that execute dispatches on. The static temporary-contact path refreshes the
 * cache only when email contacts are hidden.
 */
package ralrivia.contactlib.contacts.queueactions;

import android.support.annotation.NonNull;

import ralrivia.common.IDataAction;
import ralrivia.contactlib.contacts.apimodel.version2.Item;
import ralrivia.contactlib.contacts.apimodel.version2.response.AddInfoV2;
import ralrivia.contactlib.contacts.dal.sqlite.ContactEmailMappingDal;
import ralrivia.contactlib.contacts.dbhelper.ContactDao;
import ralrivia.contactlib.contacts.dbmodel.ContactConst;
import ralrivia.contactlib.contacts.dbmodel.ContactsEmailMapping;
import ralrivia.contactlib.contacts.dbmodel.ContactsGroupObject;
import ralrivia.contactlib.contacts.engine.ContactPreferencesUtil;
import ralrivia.contactlib.contacts.engine.cache.ContactsCache;
import ralrivia.contactlib.contacts.indexListView.util.PinYin;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.contactlib.contacts.model.ContactInfoDetail;
import ralrivia.contactlib.contacts.model.EmailContactBean;
import ralrivia.mail139.common.application.BaseApp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class UpdateEmailMapping implements IDataAction {
    //updateEmailMapping,删除联系人，编辑联系人的map
    private static final int TYPE_ACTION_UPDATE = 0;
    private static final int TYPE_ACTION_DELETE = 1;
    private AddInfoV2 mInfoV2;
    private ContactInfo mInfo;
    /**
     * Both constructors set this to 0 or 1, and it decides which of mInfoV2 (update) or mInfo
     * (delete) is filled.
     */
    private int Type = -1;
    private String mAccountUuid;
    /**
     * Identifies this contact's own bean in each address list: the sid on update, the contact id
     * on delete.
     */
    private String mSysContactId;

    private UpdateEmailMapping(@NonNull AddInfoV2 infoV2, String accountUuid) {
        mAccountUuid = accountUuid;
        mInfoV2 = infoV2;
        mSysContactId = infoV2.getSid();
        Type = TYPE_ACTION_UPDATE;
    }

    private UpdateEmailMapping(ContactInfo info, String accountUuid) {
        mAccountUuid = accountUuid;
        mInfo = info;
        mSysContactId = info.getContact_id();
        Type = TYPE_ACTION_DELETE;
    }

    @NonNull
    public static UpdateEmailMapping updateEmailMapping(@NonNull final AddInfoV2 infoV2, String accountUuid) {
        return new UpdateEmailMapping(infoV2, accountUuid);
    }

    @NonNull
    public static UpdateEmailMapping deleteEmailMapping(ContactInfo info, String accountUuid) {
        return new UpdateEmailMapping(info, accountUuid);
    }


    /**
     * 对于没有分组的联系人，需要更新数据库
     */
    public static void updateEmailMappingForTmpContact(@NonNull List<ContactInfoDetail> detailList, String accountUuid) {
        final HashMap<String, AddInfoV2> v2map = new HashMap<>();
        for (ContactInfoDetail detail : detailList) {
            // Only the first email item of each detail is mapped, so each detail needs at least
            // one item. If two details share an address, the later one replaces the earlier in
            // v2map.
            final String emailAddress = detail.getEmailItems().get(0).getItemValue();
            v2map.put(emailAddress, detail);
        }

        //在已有映射的基础上追加临时联系人的映射
        final HashMap<String, List<EmailContactBean>> old = queryMappingByEmails(v2map.keySet());
        // Appends to whatever rows already exist. For example, if "a@x" maps to [A] and temp
        // contact T has that address, the list becomes [A, T].
        for (String email : v2map.keySet()) {
            List<EmailContactBean> list = old.get(email);
            if (list == null) {
                list = new ArrayList<>(3);
                old.put(email, list);
            }
            list.add(newEmailContact(email, v2map.get(email)));
        }
        resort(old);
        final boolean showEmailContacts = ContactPreferencesUtil.getInstance().isShowEmailContacts();
        // updateDatabase deletes every row for these addresses before inserting, so the map must
        // hold the existing rows too, which queryMappingByEmails supplied.
        updateDatabase(old);
        if (!showEmailContacts) {
            updateCache(old);
        }

    }

    private static void updateCache(@NonNull HashMap<String, List<EmailContactBean>> old) {
        ContactsCache.getInstance().updateMapping(old, false);
    }

    private static void resort(@NonNull HashMap<String, List<EmailContactBean>> old) {
        for (List<EmailContactBean> list : old.values()) {
            // Relies on EmailContactBean's natural ordering, so it must be Comparable.
            Collections.sort(list);
        }
    }

    @NonNull
    private static EmailContactBean newEmailContact(String email, @NonNull AddInfoV2 info) {
        EmailContactBean bean = new EmailContactBean();
        bean.setSys_contact_id(info.getSid());
        bean.setEmail(email);
        bean.setUserName(info.getName());
        bean.setGroup_id(ContactConst.GROUP_PHONE_139);
        // The name is stored twice in pinyin form, full for sorting and short for initials lookup.
        bean.setPingyinName(PinYin.getSortPingYin(info.getName()));
        bean.setPingyinShortName(PinYin.getSimplePinYin(info.getName()));
        return bean;
    }

    @NonNull
    private static ContactsEmailMapping newMapping(@NonNull EmailContactBean bean) {
        ContactsEmailMapping mapping = new ContactsEmailMapping();
        mapping.setContacts_raw_id(bean.getSys_contact_id());
        mapping.setDisplay_name(bean.getUserName());
        mapping.setData(bean.getEmail());
        mapping.setGroup_id(bean.getGroup_id());
        mapping.setData_type("email");
        return mapping;
    }

    @NonNull
    private static HashMap<String, List<EmailContactBean>> queryMappingByEmails(@NonNull Collection<String> emails) {
        final ContactDao dao = new ContactDao(BaseApp.app);
        // Groups the returned beans by address. Addresses with no stored rows are absent from the
        // map, so callers must create their lists themselves.
        final List<EmailContactBean> list = dao.getEmailContactByEmails(emails.toArray(new String[0]));
        final HashMap<String, List<EmailContactBean>> map = new HashMap<>();
        for (EmailContactBean contact : list) {
            List<EmailContactBean> value = map.get(contact.getEmail());
            if (value == null) {
                value = new ArrayList<>();
                map.put(contact.getEmail(), value);
            }
            value.add(contact);
        }

        return map;
    }

    private static int deleteMappingByEmail(@NonNull Collection<String> emails) {
        new ContactEmailMappingDal(BaseApp.app).deleteByEmails(emails);
        // Returns 0 whatever the delete did.
        return 0;
    }


    private static int insert(List<ContactsEmailMapping> list) {
        new ContactEmailMappingDal(BaseApp.app).insert(list);
        return 0;
    }


    /**
     * If an address's list has been emptied, its rows are still deleted and nothing is inserted
     * for it. This is how a removed address disappears from the table.
     */
    private static void updateDatabase(@NonNull HashMap<String, List<EmailContactBean>> oldEmailMap) {
        ArrayList<ContactsEmailMapping> list = new ArrayList<>(3);
        for (List<EmailContactBean> contacts : oldEmailMap.values()) {
            for (EmailContactBean contact : contacts) {
                list.add(newMapping(contact));
            }
        }
        deleteMappingByEmail(oldEmailMap.keySet());
        insert(list);
    }


    @NonNull
    private static Collection<String> union(@NonNull List<String> oldEmailList, @NonNull List<String> newEmailList) {
        // The set drops addresses present in both lists. Its iteration order is not the input
        // order.
        HashSet<String> set = new HashSet<>(oldEmailList.size() + newEmailList.size());
        set.addAll(oldEmailList);
        set.addAll(newEmailList);
        return set;
    }

    @NonNull
    private static Collection<String> except(@NonNull List<String> oldEmailList, @NonNull List<String> newEmailList) {
        // Keeps entries of the first list that are absent from the second, duplicates included.
        // For old [a,b] and new [b,c], except(old,new) gives [a] and except(new,old) gives [c].
        ArrayList<String> list = new ArrayList<>(oldEmailList);
        list.removeAll(newEmailList);
        return list;
    }

    /**
     * Trace for old [a,b] and new [b,c]: the union is {a,b,c}. The contact's bean is removed from
     * a and a new bean is added to c. The name is refreshed on its beans under b and c, then rows
     * for a, b and c are rewritten. Other contacts sharing these addresses keep their rows.
     */
    private void updateEmailMapping(List<String> newEmailList, List<String> oldEmailList) {
        //考虑移除邮箱，增加邮箱，或者改变邮箱的场景
        Collection<String> infoEmails = union(oldEmailList, newEmailList);
        //获得所有邮箱对应的联系人
        final HashMap<String, List<EmailContactBean>> old = queryMappingByEmails(infoEmails);
        //只删除原联系人对应的mapping，其他联系人的mapping不删除
        for (String email : except(oldEmailList, newEmailList)) {
            final EmailContactBean bean = getMappingByEmailAndCId(old, email, mSysContactId);
            if (bean != null) {
                // The list cannot be null here, because a bean was found in it.
                old.get(email).remove(bean);
            }
        }
        //新加的地址追加当前联系人的mapping
        for (String email : except(newEmailList, oldEmailList)) {
            List<EmailContactBean> list = old.get(email);
            if (list == null) {
                list = new ArrayList<>(3);
                old.put(email, list);
            }
            list.add(newEmailContact(email, mInfoV2));
        }

        // Updates the name on beans the contact keeps. Beans removed above are no longer found,
        // and beans added above already carry the new name.
        for (String mEmail : infoEmails) {
            EmailContactBean bean = getMappingByEmailAndCId(old, mEmail, mInfoV2.getSid());
            if (bean != null) {
                bean.setUserName(mInfoV2.getName());
            }
        }
        resort(old);
        updateDatabase(old);
        updateCache(old);
    }


    private void updateEmailMapping() {
        //首先获得本地旧地址
        final List<String> oldEmailList = getOldEmailList(mInfoV2.getSid());
        //获得新地址
        final List<String> newEmailList = getNewEmailList();
        updateEmailMapping(newEmailList, oldEmailList);
    }


    private void deleteEmailMapping() {
        final List<String> emails = mInfo.getEmails();
        final HashMap<String, List<EmailContactBean>> mapping = queryMappingByEmails(emails);
        for (String email : emails) {
            final EmailContactBean bean = getMappingByEmailAndCId(mapping, email, mSysContactId);
            if (bean != null) {
                mapping.get(email).remove(bean);
            }
        }
        resort(mapping);
        updateDatabase(mapping);
        updateCache(mapping);
    }

    private EmailContactBean getMappingByEmailAndCId(@NonNull HashMap<String, List<EmailContactBean>> old, String email, @NonNull String cId) {
        final List<EmailContactBean> old1 = old.get(email);
        if (old1 == null) return null;

        // Scans from the end, so when a contact has several beans for one address, the last one is
        // returned and only that one is removed.
        for (int i = old1.size() - 1; i >= 0; i--) {
            EmailContactBean bean = old1.get(i);
            if (cId.equals(bean.getSys_contact_id())) {
                return bean;
            }
        }
        return null;
    }


    @NonNull
    private List<String> getOldEmailList(@NonNull String contactId) {
        boolean isFind = false;
        ContactInfo oldInfo = null;
        final List<ContactsGroupObject> groups = ContactsCache.getInstance().getGroupListByAccount(mAccountUuid, true, false);
        if (groups != null) {
            for (ContactsGroupObject group : groups) {
                final List<ContactInfo> contacts = group.getContactInfoList();
                if (contacts == null) continue;
                // The flag is checked only between groups. The current group's loop runs to its
                // end, and a later match in it overwrites oldInfo.
                if (isFind) break;
                for (ContactInfo contact : contacts) {
                    if (contactId.equals(contact.getContact_id())) {
                        oldInfo = contact;
                        isFind = true;
                    }
                }
            }
        }
        // A contact that was not found, or one with null emails, yields an empty list rather than
        // null.
        if (oldInfo == null || oldInfo.getEmails() == null) {
            return new ArrayList<>();
        }
        return oldInfo.getEmails();
    }


    @NonNull
    private List<String> getNewEmailList() {
        final ArrayList<String> list = new ArrayList<>(3);
        final List<Item> itemList = mInfoV2.getEmailItems();
        if (itemList != null) {
            for (Item item : itemList) {
                list.add(item.getItemValue());
            }
        }
        return list;
    }

    @Override
    public Object execute(Object data, int arg) {
        // Any other Type value does nothing, and the result is always null.
        if (Type == TYPE_ACTION_UPDATE) {
            updateEmailMapping();
        } else if (Type == TYPE_ACTION_DELETE) {
            deleteEmailMapping();
        }
        return null;
    }


}
