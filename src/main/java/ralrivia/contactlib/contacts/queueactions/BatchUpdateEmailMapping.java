/*
 * Rebuilds the stored email-to-contact mapping after a batch of server contact changes for one
 * account. update() first deletes mapping rows for batch entries with modify type "3". It then
 * gathers every email the batch contacts had before (from ContactsCache) and have now (from the
 * batch) and loads the stored beans for those emails in chunks. Beans owned by batch contacts are
 * stripped and one fresh bean is added per email item of each entry. The result is written back by
 * deleting rows per email and reinserting them, and the same map refreshes the cache when email
 * contacts are shown.
 */
package ralrivia.contactlib.contacts.queueactions;

import android.support.annotation.NonNull;
import android.text.TextUtils;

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
import ralrivia.contactlib.contacts.model.EmailContactBean;
import ralrivia.mail139.common.application.BaseApp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 通讯录批量更新联系人Email记录
 */
public class BatchUpdateEmailMapping {

    /**
     * Changed contacts from the server; each entry's sid is the contact id matched against cached
     * contacts and stored beans.
     */
    private List<? extends AddInfoV2> mContactList;
    private String mAccountUuid;

    public BatchUpdateEmailMapping(List<? extends AddInfoV2> contactList, String accountUuid) {
        mContactList = contactList;
        mAccountUuid = accountUuid;
    }

    /**
     * Does nothing for a null or empty batch or an empty account uuid, so the helpers below can
     * assume a non-empty list.
     */
    public void update() {
        if (mContactList == null || mContactList.isEmpty() || TextUtils.isEmpty(mAccountUuid)) {
            return;
        }
        //1. 删除已删除条目
        ArrayList<String> deleteIds = getDeleteContactList();
        ContactEmailMappingDal dal = new ContactEmailMappingDal(BaseApp.app);
        dal.deleteByContactIds(deleteIds);
        //2. 更新已删除、修改条目
        HashMap<String, List<EmailContactBean>> emailContactBeanMap = queryMappingByEmails(union(getOldEmails(), getNewEmails()));
        // The key set is copied now because updateEmailContactBeanMap removes keys whose lists
        // become empty, and a live view would lose them.
        HashSet<String> queriedEmails = new HashSet<>(emailContactBeanMap.keySet());
        updateEmailContactBeanMap(emailContactBeanMap);
        // Emails that no longer have any contact keep an empty list so their stored rows are cleared.
        for (String email : queriedEmails) {
            if (!emailContactBeanMap.containsKey(email)) {
                emailContactBeanMap.put(email, new ArrayList<EmailContactBean>());
            }
        }
        // 存库
        updateDatabase(emailContactBeanMap);
        // The database is always written, but the cache is only refreshed when email contacts are
        // shown; false defers listener notification.
        if (ContactPreferencesUtil.getInstance().isShowEmailContacts()) {
            // 更新缓存，不立即通知
            ContactsCache.getInstance().updateMapping(emailContactBeanMap, false);
        }
    }

    @NonNull
    private ArrayList<String> getDeleteContactList() {
        ArrayList<String> deleteIds = new ArrayList<>();
        for (AddInfoV2 info : mContactList) {
            // The sids collected here are the ones update() passes to deleteByContactIds.
            if ("3".equals(info.getModifyType())) {
                deleteIds.add(info.getSid());
            }
        }
        return deleteIds;
    }

    /**
     * Builds one "email" row per bean, then deletes the rows of every key before inserting, so a
     * key mapped to an empty list only clears rows; reversing the two calls would wipe the new
     * rows.
     */
    private static void updateDatabase(@NonNull HashMap<String, List<EmailContactBean>> emailContactBeanMap) {
        List<ContactsEmailMapping> mappingList = new ArrayList<>(3);
        Collection<List<EmailContactBean>> beanCollection = emailContactBeanMap.values();
        for (List<EmailContactBean> beans : beanCollection) {
            for (EmailContactBean bean : beans) {
                ContactsEmailMapping mapping = new ContactsEmailMapping();
                mapping.setContacts_raw_id(bean.getSys_contact_id());
                mapping.setDisplay_name(bean.getUserName());
                mapping.setData(bean.getEmail());
                mapping.setGroup_id(bean.getGroup_id());
                mapping.setData_type("email");
                mappingList.add(mapping);
            }
        }
        ContactEmailMappingDal dal = new ContactEmailMappingDal(BaseApp.app);
        dal.deleteByEmails(emailContactBeanMap.keySet());
        dal.insert(mappingList);
    }

    /**
     * Emails the batch contacts held before this update: keeps cached ContactInfo objects whose
     * contact id is a batch sid and collects their emails into a set, so an address found in
     * several groups counts once; empty when the account has no cached groups.
     */
    private Collection<String> getOldEmails() {
        final int size = mContactList.size();
        // 取出旧Email列表
        Collection<String> emails = new HashSet<>(size);
        List<ContactsGroupObject> groups = ContactsCache.getInstance().getGroupListByAccount(mAccountUuid, true, false);
        if (groups != null && !groups.isEmpty()) {
            HashSet<String> idSset = new HashSet<>();
            for (AddInfoV2 item : mContactList) {
                idSset.add(item.getSid());
            }
            List<ContactInfo> contactInfos = new ArrayList<>(size);
            for (ContactsGroupObject group : groups) {
                List<ContactInfo> contactInfoList = group.getContactInfoList();
                if (contactInfoList == null) {
                    continue;
                }
                for (ContactInfo contactInfo : contactInfoList) {
                    if (idSset.contains(contactInfo.getContact_id())) {
                        contactInfos.add(contactInfo);
                    }
                }
            }
            for (ContactInfo contactInfo : contactInfos) {
                if (contactInfo.getEmails() != null) {
                    emails.addAll(contactInfo.getEmails());
                }
            }
        }
        return emails;
    }

    /**
     * Emails carried by the batch now; entries without email items add nothing.
     */
    private Collection<String> getNewEmails() {
        HashSet<String> set = new HashSet<>();
        for (AddInfoV2 info : mContactList) {
            if (info.getEmailItems() == null) {
                continue;
            }
            for (Item item : info.getEmailItems()) {
                set.add(item.getItemValue());
            }
        }
        return set;
    }

    /**
     * Groups the stored beans by email; an email with no stored bean gets no key at all, which is
     * why update() snapshots keys only from this result.
     */
    @NonNull
    private static HashMap<String, List<EmailContactBean>> queryMappingByEmails(@NonNull Collection<String> emails) {
        List<EmailContactBean> beanList = getEmailContactByEmailsByEmails(emails.toArray(new String[0]));
        HashMap<String, List<EmailContactBean>> emailContactBeanMap = new HashMap<>();
        for (EmailContactBean bean : beanList) {
            List<EmailContactBean> beans = emailContactBeanMap.get(bean.getEmail());
            if (beans == null) {
                beans = new ArrayList<>();
                emailContactBeanMap.put(bean.getEmail(), beans);
            }
            beans.add(bean);
        }
        return emailContactBeanMap;
    }

    /**
     * Queries in chunks of 800; for 1700 emails the ranges are 0-799, 800-1599 and 1600-1699, with
     * the reused array serving full chunks and a new 100-slot array the last. An empty input gives
     * a zero-length array and no query.
     */
    private static List<EmailContactBean> getEmailContactByEmailsByEmails(String[] emails) {
        // 分批获取，防止查询参数太多
        List<EmailContactBean> beans = new ArrayList<>(emails.length);
        final int step = 800;   // 减少每次查询的参数量
        String[] array = new String[Math.min(step, emails.length)];
        ContactDao contactDao = new ContactDao(BaseApp.app);
        for (int i = 0; i < emails.length; i += step) {
            int end = Math.min(i + step, emails.length);
            int len = end - i;
            String[] keys = len == array.length ? array : new String[len];
            System.arraycopy(emails, i, keys, 0, len);
            List<EmailContactBean> res = contactDao.getEmailContactByEmails(keys);
            beans.addAll(res);
        }
        return beans;
    }

    /**
     * Drops every bean whose sys contact id belongs to the batch, whatever its email; the backward
     * index loop keeps removals from skipping items, and iterator.remove deletes emptied entries
     * without a ConcurrentModificationException.
     */
    private void removeOldBeanFromMap(HashMap<String, List<EmailContactBean>> emailContactBeanMap) {
        HashSet<String> contactIdSet = new HashSet<>();
        for (AddInfoV2 item : mContactList) {
            contactIdSet.add(item.getSid());
        }
        Iterator<Map.Entry<String, List<EmailContactBean>>> iterator = emailContactBeanMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<EmailContactBean>> entry = iterator.next();
            List<EmailContactBean> list = entry.getValue();
            for (int i = list.size() - 1; i >= 0 ; i--) {
                if (contactIdSet.contains(list.get(i).getSys_contact_id())) {
                    list.remove(i);
                }
            }
            if (list.isEmpty()) {
                iterator.remove();
            }
        }
    }

    /**
     * After stripping old beans, appends a fresh bean for each email item of each entry, creating
     * a list for addresses not seen before, then sorts each list by EmailContactBean's natural
     * ordering.
     */
    private void updateEmailContactBeanMap(HashMap<String, List<EmailContactBean>> emailContactBeanMap) {
        removeOldBeanFromMap(emailContactBeanMap);
        for (AddInfoV2 info : mContactList) {
            List<Item> emailItems = info.getEmailItems();
            if (emailItems == null) {
                continue;
            }
            for (Item email : emailItems) {
                String key = email.getItemValue();
                List<EmailContactBean> beans = emailContactBeanMap.get(key);
                if (beans == null) {
                    beans = new ArrayList<>();
                    emailContactBeanMap.put(key, beans);
                }
                beans.add(newEmailContact(key, info));
            }
        }
        // 排序
        for (List<EmailContactBean> beans : emailContactBeanMap.values()) {
            Collections.sort(beans);
        }
    }


    @NonNull
    private static EmailContactBean newEmailContact(String email, @NonNull AddInfoV2 info) {
        EmailContactBean emailContactBean = new EmailContactBean();
        emailContactBean.setSys_contact_id(info.getSid());
        emailContactBean.setEmail(email);
        emailContactBean.setUserName(info.getName());
        emailContactBean.setGroup_id(ContactConst.GROUP_PHONE_139);
        emailContactBean.setPingyinName(PinYin.getSortPingYin(info.getName()));
        emailContactBean.setPingyinShortName(PinYin.getSimplePinYin(info.getName()));
        return emailContactBean;
    }

    @NonNull
    private static Collection<String> union(@NonNull Collection<String> list1, @NonNull Collection<String> list2) {
        HashSet<String> set = new HashSet<>(list1.size() + list2.size());
        set.addAll(list1);
        set.addAll(list2);
        return set;
    }

    @NonNull
    private static Collection<String> except(@NonNull List<String> list, @NonNull List<String> that) {
        ArrayList<String> temp = new ArrayList<>(list);
        temp.removeAll(that);
        return temp;
    }


}
