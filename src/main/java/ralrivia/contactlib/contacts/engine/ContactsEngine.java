/*
 * Reads and writes a local contact store through ContactsProvider URIs, and keeps list views of it
 * ordered for display. Contacts go into a raw table with one row per contact and a data table of
 * typed rows (group, vip, email, phone) tied to the raw row by contacts_raw_id. System contact
 * versions go into a state table, and groups into a group table. add inserts the raw row first and
 * reads its id back before it writes data rows, while addContactsList batches every row through
 * ContactDao and then calls ContactOperateEntry.updateContactDataKey. Cached contact lists live in
 * the ContactManager singleton and are read or edited in place by getGroupContacts, updateVip,
 * delect and editContactInfoFromCache; sort orders contacts with CmpPinYinNew, and sortFlag
 * expects that order when it inserts letter header entries.
 */
package ralrivia.contactlib.contacts.engine;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import ralrivia.common.PointStepWatcher;
import ralrivia.contactlib.contacts.dal.ContactOperateEntry;
import ralrivia.contactlib.contacts.dal.sqlite.ContactStateDal;
import ralrivia.contactlib.contacts.dbhelper.ContactDao;
import ralrivia.contactlib.contacts.dbmodel.ContactConst;
import ralrivia.contactlib.contacts.dbmodel.ContactsGroup;
import ralrivia.contactlib.contacts.dbmodel.ContactsGroupObject;
import ralrivia.contactlib.contacts.indexListView.util.PinYin;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.contactlib.contacts.provider.ContactsProvider;
import ralrivia.contactlib.contacts.queueactions.UpdateVipAction;
import ralrivia.contactlib.contacts.syn.ContactSynMgr;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.utils.LogUtil;
import ralrivia.utils.ThreadUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * 通讯录 数据引擎
 *
 */
public class ContactsEngine {

    /**
     * Log tag used by getGroupContacts; the other methods log under fixed literal tags.
     */
    private static final String TAG= "ContactsEngine";


    /**
     * Each accessor returns one fixed ContactsProvider URI, and every content resolver call in
     * this class names its table through them.
     */
    private static Uri getRawUri() {
        return ContactsProvider.RAW_CONTENT_URI;
    }

    private static Uri getDataUri() {
        return ContactsProvider.DATA_CONTENT_URI;
    }

    private static Uri getStateUri() {
        return ContactsProvider.STATE_CONTENT_URI;
    }

    private static Uri getGroupUri() {
        return ContactsProvider.GROUP_CONTENT_URI;
    }

    /**
     * 按拼音排序
     *
     * @param resultContacts
     * @return
     */
    public static ArrayList<ContactInfo> sort(List<ContactInfo> resultContacts) {
        // A null input yields null rather than an empty list.
        if (resultContacts == null)
            return null;
        // A TreeSet keeps one element per group the comparator rates equal, so contacts that
        // CmpPinYinNew ranks as equal collapse to the first one added. For example, two contacts
        // with null sort keys compare as 0 and only one survives, as do two with the same sort key
        // and the same name.
        Set<ContactInfo> treeSet = new TreeSet<ContactInfo>(new CmpPinYinNew());
        for (ContactInfo rp : resultContacts) {
            treeSet.add(rp);
        }
        return new ArrayList<ContactInfo>(treeSet);
    }

    /**
     * 对联系人进行按首字分组字符排序
     *
     * @param resultList
     * @return
     */
    public static List<ContactInfo> sortFlag(List<ContactInfo> resultList) {
        // Returns a new list in which each run of contacts sharing an upper-case first sort-key
        // letter is preceded by a header ContactInfo with id -1 and that letter as its sort key.
        // The input must already be sorted, or a letter that reappears after another one gets a
        // second header. For sort keys "AN", "AO", "BAI", "1X" the result is [A header, AN, AO, B
        // header, BAI, # header, 1X].
        if (resultList == null)
            return null;
        List<ContactInfo> infoList = new ArrayList<ContactInfo>();
        List<ContactInfo> otherInfoList = new ArrayList<>();
        // '?' lies outside A–Z, so the first letter contact always starts a new header.
        Character lastPingYinFirstChar = '?';
        Character specialFlag = '#';
        for (int i = 0; i < resultList.size(); i++) {
            ContactInfo info = resultList.get(i);
            Character ch;
            try {
                // A null or empty sort key throws here and is routed to '#', as is any first
                // character outside upper-case A–Z, including lower-case letters and digits.
                ch = info.getSort_key().charAt(0);
                if (ch < 'A' || ch > 'Z')
                    ch = specialFlag;
            } catch (Exception ex) {
                ch = specialFlag;
            }

            // These == and != comparisons are on boxed Character objects. Values up to 127 come
            // from the boxing cache the language guarantees, and every ch here is either A–Z or
            // the specialFlag object itself, so they behave as value comparisons.
            if (ch == specialFlag) {
                otherInfoList.add(info);
            } else {
                if (lastPingYinFirstChar != ch) {
                    ContactInfo flagInfo = new ContactInfo();
                    flagInfo.setId(-1);
                    flagInfo.setSort_key(ch.toString());
                    infoList.add(flagInfo);

                    infoList.add(info);
                    lastPingYinFirstChar = ch;
                } else {
                    infoList.add(info);
                }
            }
        }
        // '#' contacts are appended after all letter groups in their input order, with one '#'
        // header before the first of them; with no such contacts no '#' header appears. Adding at
        // infoList.size() is a plain append.
        for (int i = 0; i < otherInfoList.size(); i++) {
            try {
                ContactInfo info = otherInfoList.get(i);
                if (i == 0) {
                    ContactInfo flagInfo = new ContactInfo();
                    flagInfo.setId(-1);
                    flagInfo.setSort_key("#");
                    infoList.add(infoList.size(), flagInfo);

                    infoList.add(infoList.size(), info);
                } else {
                    infoList.add(infoList.size(), info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        otherInfoList.clear();
        return infoList;
    }

    /**
     * 通讯录搜索 标记，显示哪个邮箱或者号码
     *
     * @param resultList
     * @param searchKey
     */
    public static void flagSearchInfo(@NonNull List<ContactInfo> resultList, String searchKey) {
        // For each contact, marks the first email and the first phone whose lower-cased text
        // contains the lower-cased key, and stores the match index. For example, key "13" against
        // phones ["010", "13800"] sets isShowPhone with index 1. Flags are only set to true here
        // and never cleared, and contacts without a match are left as they were.
        try {
            long fistTimeMills = System.currentTimeMillis();
            searchKey = searchKey.toLowerCase();
            // A null key, or a contact whose email or phone list is null, throws. The catch only
            // logs, so contacts after the failing one stay unmarked while earlier ones keep their
            // marks.
            for (ContactInfo searchInfo : resultList) {
                for (int i = 0; i < searchInfo.getEmails().size(); i++) {
                    String email = searchInfo.getEmails().get(i);
                    if (email.toLowerCase().contains(searchKey)) {
                        searchInfo.setIsShowEmail(true);
                        searchInfo.setEmailIndex(i);
                        break;
                    }
                }
                for (int i = 0; i < searchInfo.getPhones().size(); i++) {
                    String phone = searchInfo.getPhones().get(i);
                    if (phone.toLowerCase().contains(searchKey)) {
                        searchInfo.setIsShowPhone(true);
                        searchInfo.setPhoneIndex((short) i);
                        break;
                    }
                }
            }
            LogUtil.writeContactLog("LoadContactTag", "flagSearchInfo用时：" + (System.currentTimeMillis() - fistTimeMills));
        } catch (Exception e) {
            LogUtil.d("flagSearchInfo", "" + e.toString());
        }
    }

    /**
     * 返回 group 对应的 联系人的信息
     *
     * @param groupId
     * @return
     */
    public static List<ContactInfo> getGroupContacts(@NonNull String groupId, int openType) {
        // Without the all-contacts cache nothing can be filtered, so null is returned and the
        // calling method is logged.
        if (getCacheAllContacts() == null) {
            LogUtil.writeContactLog(TAG, "ContactEngine.getGroupContacts()中的getCacheAllContacts()为null,使用者:" + ThreadUtil.getLastMethodInfo());
            return null;
        }
        List<ContactInfo> contactInfoList = null;
        // openType 3 switches the source from the all-contacts cache to the email-contacts cache.
        // For the all group, the cache list is returned directly rather than copied, so changes
        // the caller makes reach the list ContactManager handed out.
        if (ContactConst.GROUP_ALL.equals(groupId)) {
            if (3 == openType) {
                LogUtil.writeContactLog(TAG, "ContactEngine.getGroupContacts()获取getCacheEmailContacts(),使用者:" + ThreadUtil.getLastMethodInfo());
                return getCacheEmailContacts();
            }
            LogUtil.writeContactLog(TAG, "ContactEngine.getGroupContacts().getCacheAllContacts(),使用者:" + ThreadUtil.getLastMethodInfo());
            return getCacheAllContacts();
        } else {
            contactInfoList = new ArrayList<ContactInfo>();
            List<ContactInfo> sourceList;
            if (3 == openType) {
                sourceList = getCacheEmailContacts();
            } else {
                sourceList = getCacheAllContacts();
            }
            // For a specific group a new list is built. In the VIP group a contact qualifies by
            // its vip flag; in any other group it qualifies by an exact match of its group string
            // with groupId.
            for (ContactInfo rawContact : sourceList) {
                if (ContactConst.GROUP_VIP.equals(groupId) && rawContact.getVip()) {
                    contactInfoList.add(rawContact);
                    // continue stops a VIP contact whose group string also equals the VIP id from
                    // being added a second time by the check below.
                    continue;
                }
                if (groupId.equals(rawContact.getGroup())) {
                    contactInfoList.add(rawContact);
                }
            }
            return contactInfoList;
        }
    }

    /**
     * Delegates to ContactOperateEntry for the stored groups; this method adds none of the
     * built-in groups that queryGroupName names.
     */
    public static List<ContactsGroup> queryGroup(Context mContext) {
        return ContactOperateEntry.getAllContactsGroup(mContext);
    }

    /**
     * 返回 groupId 对应的 分组名称
     *
     * @param groupId
     * @return
     */
    public static ContactsGroup queryGroupName(Context mContext, String groupId) {
        // Built-in group ids map to fixed names without touching storage, and their numeric ids
        // come from parsing the ContactConst strings, so those constants must be integer text.
        // Other ids are looked up, and a null lookup result falls back to the unclassified group,
        // so the method never returns null.
        ContactsGroup group = new ContactsGroup();
        if (ContactConst.GROUP_ALL.equals(groupId)) {
            group.setId(Integer.parseInt(ContactConst.GROUP_ALL));
            group.setName("全部联系人");
        } else if (ContactConst.GROUP_UN_CLASSIFY.equals(groupId)) {
            group.setId(Integer.parseInt(ContactConst.GROUP_UN_CLASSIFY));
            group.setName("未分组");
        } else if (ContactConst.GROUP_VIP.equals(groupId)) {
            group.setId(Integer.parseInt(ContactConst.GROUP_VIP));
            group.setName("VIP联系人");
        } else if (ContactConst.GROUP_PHONE.equals(groupId)) {
            group.setId(Integer.parseInt(ContactConst.GROUP_PHONE));
            group.setName("手机联系人");
        } else if (ContactConst.GROUP_PHONE_139.equals(groupId)) {
            group.setId(Integer.parseInt(ContactConst.GROUP_PHONE_139));
            group.setName("139邮箱通讯录");
        } else {
            group = ContactOperateEntry.getContactsGroupById(mContext, groupId);
        }
        if (group == null) {
            group = new ContactsGroup();
            group.setId(Integer.parseInt(ContactConst.GROUP_UN_CLASSIFY));
            group.setName("未分组");
        }
        return group;
    }

    /**
     * 获取最后一个联系人下标
     *
     * @return
     */
    public static int queryLastOneId(@NonNull Context context) throws Exception {
        // Reads only the id column of the raw table, with no selection or sort order, and takes
        // the last returned row; add relies on this being the row it just inserted. A null cursor
        // or an empty table gives 0.
        int result = 0;
        Cursor cursor = context.getContentResolver().query(getRawUri(), new String[]{"id"}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToLast()) {
                result = cursor.getInt(0);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * 通过 contactID 获取 ContactInfo
     *
     * @param mContext
     * @param contactID
     * @return
     */
    public static ContactInfo queryAppByContactID(Context mContext, String contactID) {
        return new ContactDao(mContext).queryAppByContactID(contactID);
    }


    /**
     * 通过系统 contactID 获取 多个系统的联系人的版本号
     *
     * @return
     */
    @NonNull
    public static Map<String, String> queryState(Context mContext) {
        // The Context argument is ignored. The state DAO is opened on BaseApp.app and its full map
        // is returned as is.
        Map<String, String> sysStateMaps = new ContactStateDal(BaseApp.app).queryAllMap();

        return sysStateMaps;
    }

    /**
     * Loads contacts through ContactDao.queryAll2 and orders them exactly as sort does, including
     * the dropping of duplicates the comparator rates equal. PointStepWatcher records the load,
     * the set build and the copy steps for the timing log. A null DAO result returns null before
     * any timing is written.
     */
    @Deprecated
    public static ArrayList<ContactInfo> queryAll(Context mContext) {
        PointStepWatcher pw = PointStepWatcher.newWatcher();
        List<ContactInfo> sourceContacts = new ContactDao(mContext).queryAll2(1);
        pw.addStep("a");
        if (sourceContacts == null)
            return null;
        //按拼音排序
        Set<ContactInfo> treeSet = new TreeSet<ContactInfo>(new CmpPinYinNew());
        for (ContactInfo rp : sourceContacts) {
            treeSet.add(rp);
        }
        pw.addStep("b");
        ArrayList<ContactInfo> list = new ArrayList<ContactInfo>(treeSet);
        pw.addStep("c");
        LogUtil.writeTestTimeLog(pw.toLogString());
        return list;
    }

    /**
     * 清空表中所有数据，但保留表结构
     */
    public static void deleteDatabase(Context mContext) {
        new ContactDao(mContext).delectDatabase();
    }

    /**
     * Reads VIP contacts from storage through ContactDao, not from the ContactManager VIP list
     * that updateVip edits.
     */
    public static List<ContactInfo> queryVip(Context mContext) {
        return new ContactDao(mContext).queryVip();
    }

    /**
     * 批量新增分组的信息，没有做事务处理
     *
     * @param groupList,分组信息，包含分组ID和分组名
     * @return
     */
    public static void addGroup(List<ContactsGroupObject> groupList) {
        // Each group is inserted through the application context's resolver, with the object's own
        // id in the groupid column and its serial ids in visible. No lookup of existing rows is
        // done here.
        if (groupList == null || groupList.size() < 1) {
            return;
        }
        for (ContactsGroupObject newGroup : groupList) {
            ContentValues values = new ContentValues();
            values.put("name", newGroup.getName());
            values.put("visible", newGroup.getSerialIds());
            values.put("groupid", newGroup.getId());
            BaseApp.app.getContentResolver().insert(getGroupUri(), values);
        }
    }

    /**
     * 批量新增或修改分组的信息
     *
     * @param groupList  分组信息，包含分组ID和分组名，分组信息的操作状态add/update
     * @return
     */
    public static void addGroup(@NonNull Context context, List<ContactsGroup> groupList) {
        if (groupList == null || groupList.size() < 1) {
            return;
        }
        for (ContactsGroup newGroup : groupList) {
            // An id of -1 marks a new group, which is inserted with name and sids so the provider
            // assigns its id. Otherwise sids decides: "0" deletes the row with that id, "1"
            // updates its name and visible column (which then stores "1"), and any other value
            // leaves the row untouched. For example, a group with id 5 and sids "0" deletes row
            // id=5.
            if (-1 == newGroup.getId()) {
                //新建分组
                ContentValues values = new ContentValues();
                values.put("name", newGroup.getName());
                values.put("visible", newGroup.getSids());
                context.getContentResolver().insert(getGroupUri(), values);
            } else if ("0".equals(newGroup.getSids())) {
                //直接删除本地的分组信息
                context.getContentResolver().delete(getGroupUri(), "id=?", new String[]{newGroup.getId() + ""});
            } else if ("1".equals(newGroup.getSids())) {
                //更新本地的分组信息
                ContentValues values = new ContentValues();
                values.put("name", newGroup.getName());
                values.put("visible", newGroup.getSids());
                context.getContentResolver().update(getGroupUri(), values, "id=?", new String[]{newGroup.getId() + ""});
            }
        }
    }

    /**
     * 手机联系人新增
     */
    public static void add(Context mContext, ContactInfo ci) {
        // The steps must run in this order: the raw row is inserted, queryLastOneId reads its id
        // back into ci, and only then can the group, vip, email and phone data rows carry that
        // contacts_raw_id. A null ci returns at once, and a null context falls back to
        // BaseApp.app.
        LogUtil.writeContactLog("LoadContactTag", "ContactsEngine.add(),使用者" + ThreadUtil.getLastMethodInfo());
        final long firstMills = System.currentTimeMillis();
        final long mills1 = System.currentTimeMillis();

        if (ci == null)
            return;
        if (mContext == null) {
            mContext = BaseApp.app;
        }
        if (mContext == null) {
            return;
        }
        StringBuilder timeBuilder = new StringBuilder();
        //插入 Raw表
        ContentValues values = new ContentValues();
        values.put("name", ci.getName());
        values.put("sort_key", PinYin.getSortPingYin(ci.getName()));
        values.put("simple_sort_key", PinYin.getSimplePinYin(ci.getName()));
        values.put("vip", ci.getVip() ? "1" : "0");
        values.put("group_id", ci.getGroup());
        values.put("sys_contact_photo", ci.getIsHasPhoto());
        // A state row holding the system version is written only when the contact has a non-empty
        // system contact id. Otherwise the raw row stores "0" as sys_contact_id and no state row
        // is added.
        if (ci.getContact_id() != null && !"".equals(ci.getContact_id())) {
            //设置系统联系人的版本号
            values.put("sys_contact_id", ci.getContact_id());
            ContentValues stateValues = new ContentValues();
            stateValues.put("sysContact_id", ci.getContact_id());
            stateValues.put("sysContact_verson", ci.getVersion());
            mContext.getContentResolver().insert(getStateUri(), stateValues);
        } else {
            values.put("sys_contact_id", "0");
        }
        mContext.getContentResolver().insert(getRawUri(), values);
        timeBuilder.append(MessageFormat.format("1:{0}, ", System.currentTimeMillis() - mills1));

        final long mills2 = System.currentTimeMillis();
        //根据raw表id更新data信息
        try {
            // The id is read through the application context, not mContext. If the read throws,
            // the method returns with the raw row, and any state row, already inserted but no data
            // rows.
            ci.setId(queryLastOneId(BaseApp.app.getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        //插入 group信息
        ContentValues groupValues = new ContentValues();
        groupValues.put("type", "group");
        groupValues.put("data", ci.getGroup());
        groupValues.put("contacts_raw_id", ci.getId());
        mContext.getContentResolver().insert(getDataUri(), groupValues);
        //插入 VIP信息
        ContentValues vipValues = new ContentValues();
        vipValues.put("type", "vip");
        vipValues.put("data", ci.getVip() ? "1" : "0");
        vipValues.put("contacts_raw_id", ci.getId());
        mContext.getContentResolver().insert(getDataUri(), vipValues);
        timeBuilder.append(MessageFormat.format("2:{0}, ", System.currentTimeMillis() - mills2));

        final long mills3 = System.currentTimeMillis();
        timeBuilder.append(MessageFormat.format("3:{0}, ", System.currentTimeMillis() - mills3));

        long mills4 = System.currentTimeMillis();
        //插入邮箱信息
        if (ci.getEmails() != null && ci.getEmails().size() > 0) {
            for (String email : ci.getEmails()) {
                // Empty strings are skipped, but a null entry passes this check and is inserted as
                // a null data value.
                if ("".equals(email)) {
                    continue;
                }
                ContentValues mailValues = new ContentValues();
                mailValues.put("type", "email");
                mailValues.put("data", email);
                mailValues.put("contacts_raw_id", ci.getId());
                mContext.getContentResolver().insert(getDataUri(), mailValues);
            }

            // Segments 5 and 6 are logged only when the email or phone list is non-empty. mills4
            // is reset after each of them, so segment 7 measures from the last logged point.
            timeBuilder.append(MessageFormat.format("5:{0}, ", System.currentTimeMillis() - mills4));
            mills4 = System.currentTimeMillis();
        }
        //插入手机号码
        if (ci.getPhones() != null && ci.getPhones().size() > 0) {
            for (String phone : ci.getPhones()) {
                if ("".equals(phone)) {
                    continue;
                }
                ContentValues phoneValues = new ContentValues();
                phoneValues.put("type", "phone");
                phoneValues.put("data", phone);
                phoneValues.put("contacts_raw_id", ci.getId());
                mContext.getContentResolver().insert(getDataUri(), phoneValues);
            }

            timeBuilder.append(MessageFormat.format("6:{0}, ", System.currentTimeMillis() - mills4));
            mills4 = System.currentTimeMillis();
        }
        timeBuilder.append(MessageFormat.format("7:{0}, ", System.currentTimeMillis() - mills4));
        // The total is prepended last, giving a line such as "total:12, -- 1:5, 2:4, 3:0, 5:2,
        // 6:1, 7:0, ".
        timeBuilder.insert(0, MessageFormat.format("total:{0}, -- ", System.currentTimeMillis() - firstMills));
        LogUtil.writeContactLog("LoadContactTag", "----导入:" + timeBuilder.toString() + "使用者：" + ThreadUtil.getLastMethodInfo());

    }

    /**
     * 添加联系人源，批量插入。
     * @param mContext
     * @param contactInfoList
     */
    public static void addContactsList(Context mContext, List<ContactInfo> contactInfoList) {
        // Unlike add, this writes no row per contact. ContentValues are collected per table name
        // in valuesMap, and ContactDao.insert stores them in one call and returns the count that
        // is logged. A null or empty list, or no usable context, returns before anything is built.
        LogUtil.writeContactLog("LoadContactTag", "ContactsEngine.addContactsList(),使用者" + ThreadUtil.getLastMethodInfo());
        if (mContext == null) {
            mContext = BaseApp.app;
        }
        if (mContext == null) {
            return;
        }
        if (contactInfoList == null || contactInfoList.size() <= 0) {
            return;
        }
        Map<String, List<ContentValues>> valuesMap = new HashMap<>();
        String contact_state = "contacts_state";
        valuesMap.put(contact_state, new ArrayList<ContentValues>());
        String contact_data = "contacts_data";
        valuesMap.put(contact_data, new ArrayList<ContentValues>());
        String contact_raw = "contacts_raw";
        valuesMap.put(contact_raw, new ArrayList<ContentValues>());
        String contact_group = "contacts_group";
        valuesMap.put(contact_group, new ArrayList<ContentValues>());
        //inset raw table
        for (ContactInfo ci : contactInfoList) {
            //插入 Raw表
            ContentValues values = new ContentValues();
            values.put("name", ci.getName());
            values.put("sort_key", PinYin.getSortPingYin(ci.getName()));
            values.put("simple_sort_key", PinYin.getSimplePinYin(ci.getName()));
            values.put("vip", ci.getVip() ? "1" : "0");
            values.put("group_id", ci.getGroup());
            values.put("sys_contact_photo", ci.getPhotoUrl());
            if (ci.getContact_id() != null && !"".equals(ci.getContact_id())) {
                //设置系统联系人的版本号
                values.put("sys_contact_id", ci.getContact_id());
                ContentValues stateValues = new ContentValues();
                stateValues.put("sysContact_id", ci.getContact_id());
                stateValues.put("sysContact_verson", ci.getVersion());
                valuesMap.get(contact_state).add(stateValues);
            } else {
                values.put("sys_contact_id", "0");
            }
            valuesMap.get(contact_raw).add(values);
            //id 暂置为 0
            try {
                ci.setId(0);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            //插入 group信息
            ContentValues groupValues = new ContentValues();
            groupValues.put("type", "group");
            groupValues.put("data", ci.getGroup());
            groupValues.put("contacts_raw_id", ci.getId());
            groupValues.put("sys_contact_id", ci.getContact_id());
            valuesMap.get(contact_data).add(groupValues);
            //插入 VIP信息
            ContentValues vipValues = new ContentValues();
            vipValues.put("type", "vip");
            vipValues.put("data", ci.getVip() ? "1" : "0");
            vipValues.put("contacts_raw_id", ci.getId());
            vipValues.put("sys_contact_id", ci.getContact_id());
            valuesMap.get(contact_data).add(vipValues);
            //插入邮箱信息
            if (ci.getEmails() != null && ci.getEmails().size() > 0) {
                for (String email : ci.getEmails()) {
                    if ("".equals(email)) {
                        continue;
                    }
                    ContentValues mailValues = new ContentValues();
                    mailValues.put("type", "email");
                    mailValues.put("data", email);
                    mailValues.put("contacts_raw_id", ci.getId());
                    mailValues.put("sys_contact_id", ci.getContact_id());
                    valuesMap.get(contact_data).add(mailValues);
                }
            }
            //插入手机号码
            if (ci.getPhones() != null && ci.getPhones().size() > 0) {
                for (String phone : ci.getPhones()) {
                    if ("".equals(phone)) {
                        continue;
                    }
                    ContentValues phoneValues = new ContentValues();
                    phoneValues.put("type", "phone");
                    phoneValues.put("data", phone);
                    phoneValues.put("contacts_raw_id", ci.getId());
                    phoneValues.put("sys_contact_id", ci.getContact_id());
                    valuesMap.get(contact_data).add(phoneValues);
                }
            }
        }
        long insertCount = new ContactDao(mContext).insert(valuesMap);
        ContactOperateEntry.updateContactDataKey(mContext);
        LogUtil.writeContactLog("LoadContactTag", MessageFormat.format("批量插入数据 {0} 条成功", insertCount));
        LogUtil.writeContactLog("LoadContactTag", "重新排序缓存完成!");
    }

    /**
     * 通讯录 修改
     *
     * @param ci
     * @return
     */
    public static int update(@NonNull Context context, @NonNull ContactInfo ci) {
        //更新 表raw信息
        ContentValues values = new ContentValues();
        // Matches the raw row by ci.getId(), so ci must carry the local raw id, not the system
        // contact id. Name, sort keys, vip and group are rewritten; the photo, sys_contact_id and
        // state rows are left untouched. The method always returns 0.
        values.put("name", ci.getName());
        values.put("sort_key", PinYin.getSortPingYin(ci.getName()));
        values.put("simple_sort_key", PinYin.getSimplePinYin(ci.getName()));
        values.put("vip", ci.getVip() ? "1" : "0");
        values.put("group_id", ci.getGroup());
        context.getContentResolver().update(getRawUri(), values, "id=?", new String[]{String.valueOf(ci.getId())});
        //更新 VIP信息
        ContentValues vipValues = new ContentValues();
        vipValues.put("type", "vip");
        vipValues.put("data", ci.getVip() ? "1" : "0");
        // vip and group data rows are updated in place, so a contact lacking such a row keeps
        // lacking it. Emails and phones are instead deleted and re-inserted.
        context.getContentResolver().update(getDataUri(), vipValues, "type=? AND contacts_raw_id=?", new String[]{"vip", ci.getId() + ""});
        //更新 group信息
        ContentValues groupValues = new ContentValues();
        groupValues.put("type", "group");
        groupValues.put("data", ci.getGroup());
        context.getContentResolver().update(getDataUri(), groupValues, "type=? AND contacts_raw_id=?", new String[]{"group", String.valueOf(ci.getId())});
        //更新邮箱信息previous
        context.getContentResolver().delete(getDataUri(), "type=? AND contacts_raw_id=? ", new String[]{"email", String.valueOf(ci.getId())});
        if (ci.getEmails() != null && ci.getEmails().size() > 0) {
            for (String email : ci.getEmails()) {
                if ("".equals(email)) {
                    continue;
                }
                ContentValues mailValues = new ContentValues();
                mailValues.put("type", "email");
                mailValues.put("data", email);
                mailValues.put("contacts_raw_id", ci.getId());
                context.getContentResolver().insert(getDataUri(), mailValues);
            }
        }
        //更新手机号码信息. previous
        context.getContentResolver().delete(getDataUri(), "type=? AND contacts_raw_id=? ", new String[]{"phone", String.valueOf(ci.getId())});
        if (ci.getPhones() != null && ci.getPhones().size() > 0) {
            for (String phone : ci.getPhones()) {
                if ("".equals(phone)) {
                    continue;
                }
                ContentValues phoneValues = new ContentValues();
                phoneValues.put("type", "phone");
                phoneValues.put("data", phone);
                phoneValues.put("contacts_raw_id", ci.getId());
                context.getContentResolver().insert(getDataUri(), phoneValues);
            }
        }
        return 0;
    }

    /**
     * 更新 vip
     *
     * @param ci
     */
    public static void updateVip(@NonNull Context context, @NonNull ContactInfo ci) {
        //更改缓存 vip 信息，修改：将要做同步动作的，也加入到同步队列，判断顺序
        List<ContactInfo> vipList = ContactManager.getInstance().getVipContacts();
        if (vipList != null) {
            boolean flag = false;
            for (ContactInfo vipInfo : vipList) {
                // Entries match by local id. A matched entry is removed when ci is no longer VIP;
                // otherwise the cached object is kept and not replaced by ci.
                if (vipInfo.getId() == ci.getId()) {
                    flag = true;
                    if (!ci.getVip()) {
                        vipList.remove(vipInfo);
                    }
                    // The break right after remove leaves the for-each before its iterator
                    // advances again, which avoids a ConcurrentModificationException.
                    break;
                }
            }
            if (!flag) {
                vipList.add(ci);
            }
        } else {
            vipList = new ArrayList<>();
            vipList.add(ci);
        }

        ContactSynMgr.getInstance().startOtherQueueAction(new UpdateVipAction(ci.getId(), ci.getVip(), context.getApplicationContext()));

    }

    /**
     * delete lcoal contact
     *
     * @param mContext
     * @param ci
     * @return
     */
    public static int delect(Context mContext, ContactInfo ci) {
        // Returns -1 for a null contact or when no context is available, and 0 otherwise. Raw rows
        // are deleted by system contact id while data rows go by local raw id, so both ids on ci
        // must belong to the same contact. A null system id becomes the text "null" for the raw
        // delete, and the state delete is then skipped.
        if (ci == null)
            return -1;
        if (mContext == null) {
            mContext = BaseApp.app;
        }
        if (mContext == null) {
            return -1;
        }
        //删除 表raw
        mContext.getContentResolver().delete(getRawUri(), "sys_contact_id=?", new String[]{ci.getContact_id() + ""});
        //删除 表data
        mContext.getContentResolver().delete(getDataUri(), "contacts_raw_id=?", new String[]{ci.getId() + ""});
        if(ci.getContact_id() != null) {
            mContext.getContentResolver().delete(getStateUri(), "sysContact_id=?", new String[]{ci.getContact_id()});
        }
        //同步删除缓存中联系人
        removeContactInfo(getCacheAllContacts(), ci);
        removeContactInfo(getCacheEmailContacts(), ci);
        return 0;
    }

    /**
     * A missing cache list is ignored.
     */
    private static void removeContactInfo(List<ContactInfo> resultContacts, ContactInfo ci) {
        if (resultContacts != null) {
            resultContacts.remove(ci);
        }
    }

    /**
     * 实现通讯录数据去重
     *
     * @param allContactsInfoList
     * @return
     */
    public static ArrayList<ContactInfo> getNoRepetitionContacts(@NonNull ArrayList<ContactInfo> allContactsInfoList) {
        // Only contacts in the phone group or the 139 group are kept, and every other group is
        // dropped from the result. A phone contact whose name equals a 139 contact's name has its
        // emails and phones merged into that 139 contact and is then removed. Phone contacts with
        // a null name are removed too. The remaining contacts are joined and ordered with sort,
        // and any exception returns null.
        PointStepWatcher pw = PointStepWatcher.newWatcher();
        try {
            ArrayList<ContactInfo> phoneContactList = new ArrayList<ContactInfo>();
            ArrayList<ContactInfo> emailContactList = new ArrayList<ContactInfo>();
            //将通讯录分成系统和139通讯录
            for (ContactInfo contact : allContactsInfoList) {
                if (ContactConst.GROUP_PHONE.equals(contact.getGroup())) {
                    phoneContactList.add(contact);
                }
                if (ContactConst.GROUP_PHONE_139.equals(contact.getGroup())) {
                    emailContactList.add(contact);
                }
            }
            pw.addStep("a");
            //通讯录去重
            ArrayList<ContactInfo> resultPhoneContactList = new ArrayList<ContactInfo>();
            ArrayList<ContactInfo> nullNamePhoneContactList = new ArrayList<ContactInfo>();
            // The null-name check sits inside the inner loop, so with no 139 contacts it never
            // runs and null-name phone contacts stay in the result. With several 139 contacts, the
            // same phone contact is listed repeatedly, which removeAll handles.
            for (ContactInfo phoneContact : phoneContactList) {
                for (ContactInfo eamilContact : emailContactList) {
                    if (phoneContact == null) {
                        continue;
                    }
                    if (phoneContact.getName() == null) {
                        nullNamePhoneContactList.add(phoneContact);
                        continue;
                    }
                    // A phone contact that matches several 139 contacts with the same name feeds
                    // its data into each of them.
                    if (phoneContact.getName().equals(eamilContact.getName())) {
                        resultPhoneContactList.add(phoneContact);
                        List<String> emailList_a = phoneContact.getEmails();
                        List<String> phoneList_a = phoneContact.getPhones();
                        List<String> emailList_b = eamilContact.getEmails();
                        List<String> phoneList_b = eamilContact.getPhones();
                        // When the 139 contact has no list, the phone contact's entries are copied
                        // as they are. Otherwise both lists are merged through a TreeSet, giving a
                        // sorted list without duplicates: 139 emails ["b@x", "a@x"] plus phone
                        // emails ["b@x"] become ["a@x", "b@x"].
                        if (emailList_b == null) {
                            emailList_b = new ArrayList<>();
                            if (emailList_a != null) {
                                emailList_b.addAll(emailList_a);
                            }
                            eamilContact.setEmails(emailList_b);
                        } else {
                            TreeSet<String> treeSet = new TreeSet<String>();
                            for (String email : emailList_b) {
                                treeSet.add(email);
                            }
                            if (emailList_a != null) {
                                for (String email : emailList_a) {
                                    treeSet.add(email);
                                }
                            }
                            emailList_b = new ArrayList<String>(treeSet);
                            eamilContact.setEmails(emailList_b);
                        }
                        if (phoneList_b == null) {
                            phoneList_b = new ArrayList<>();
                            if (phoneList_a != null) {
                                phoneList_b.addAll(phoneList_a);
                            }
                            eamilContact.setPhones(phoneList_b);
                        } else {
                            TreeSet<String> treeSet = new TreeSet<String>();
                            for (String phone : phoneList_b) {
                                treeSet.add(phone);
                            }
                            if (phoneList_a != null) {
                                for (String phone : phoneList_a) {
                                    treeSet.add(phone);
                                }
                            }
                            phoneList_b = new ArrayList<String>(treeSet);
                            eamilContact.setPhones(phoneList_b);
                        }
                    }
                }
            }
            pw.addStep("b");
            phoneContactList.removeAll(resultPhoneContactList);
            if (nullNamePhoneContactList.size() > 0) {
                phoneContactList.removeAll(nullNamePhoneContactList);
                nullNamePhoneContactList.clear();
            }
            pw.addStep("c");
            ArrayList<ContactInfo> synResultContacts = new ArrayList<>();
            synResultContacts.addAll(phoneContactList);
            synResultContacts.addAll(emailContactList);
            pw.addStep("d");
            //按拼音排序
            synResultContacts = sort(synResultContacts);
            pw.addStep("e");
            LogUtil.writeContactLog("LoadContactTag", "ContactsEngine.getNoRepetitionContacts()用时:" + pw.getTotalCostTime() + ", " + pw.toString());
            return synResultContacts;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 为了保证速度，才执行这个
     *
     * @return
     */
    @Deprecated
    public static List<ContactInfo> getCacheAllContacts() {
        // Returns the ContactManager all-contacts cache, which may be null. getGroupContacts
        // returns null in that case, and removeContactInfo skips it.
        return ContactManager.getInstance().getCacheAllContacts();
    }

    /**
     * 编辑联系人，原始数据不重新load，直接设置缓存值;
     * 消除原谅集合数据错误;
     *
     * @param info
     */
    @Deprecated
    public static void editContactInfoFromCache(@NonNull ContactInfo info) {
        // Finds the first cached contact whose non-empty system contact id equals info's, and
        // overwrites its name, phones and emails in place. No match, including a null id in info,
        // changes nothing. The sort key is not recomputed, so the cached list keeps its old order
        // after a rename.
        int index = -1;
        String contactId = info.getContact_id();
        List<ContactInfo> contactList = ContactManager.getInstance().getCacheAllContacts();
        for (int i = 0; i < contactList.size(); i++) {
            ContactInfo contactInfo = contactList.get(i);
            if (!TextUtils.isEmpty(contactInfo.getContact_id())) {
                if (contactInfo.getContact_id().equals(contactId)) {
                    index = i;
                    break;
                }
            }
        }
        // 缓存中没有该联系人时不修改
        if (index < 0) {
            return;
        }
        ContactInfo contact = contactList.get(index);
        contact.setName(info.getName());
        contact.setPhones(info.getPhones());
        contact.setEmails(info.getEmails());
    }



    /**
     * Email-contacts cache from ContactManager; it may be null, and removeContactInfo tolerates
     * that.
     */
    private static List<ContactInfo> getCacheEmailContacts() {
        return ContactManager.getInstance().getCacheEmailContacts();
    }


    /**
     * 拼音排序比较类
     *
     */
    public static class CmpPinYinNew implements Comparator<ContactInfo> {
        /**
         * Nulls and null sort keys sort first, and then both sort keys are walked in step. Where
         * both keys hold a ',' the upper-cased name characters at currRawIndex decide, and the
         * index advances; where only one side holds a ',' that side sorts first. A '\\' makes the
         * following character compare literally. If every compared character matches, the names
         * are checked once more at currRawIndex, and the length difference decides last.
         */
        @Override
        public int compare(ContactInfo leftValue, ContactInfo rightValue) {
            if (leftValue == null && rightValue == null)
                return 0;
            if (leftValue == null) {
                return -1;
            }
            if (rightValue == null) {
                return 1;
            }
            String pinyin = leftValue.getSort_key();
            String pinyin2 = rightValue.getSortKey();

            if (pinyin == null && pinyin2 == null)
                return 0;

            if (pinyin == null)
                return -1;

            if (pinyin2 == null) {
                return 1;
            }
            String rawString1 = leftValue.getName();
            String rawString2 = rightValue.getName();
            short currRawIndex = 0;// 原名的位置指针

            int len1 = pinyin.length();
            int len2 = pinyin2.length();
            int retVal = 0;// 返回比较出的大小结果
            int i = 0;// 拼音的位置指针
            int j = 0;
            // 遍历比较两个字符串的所有字符
            for (; i < len1 && j < len2; i++, j++) {
                char char1 = pinyin.charAt(i);
                char char2 = pinyin2.charAt(j);

                if (char1 == ',' && char2 == ',') {
                    // 如果当前比较字符都是同音字，则分别在原名中取得相应位置的字符，比较原名
                    retVal = Character.toUpperCase(rawString1.charAt(currRawIndex)) - Character.toUpperCase(rawString2.charAt(currRawIndex));
                    if (retVal != 0) {
                        return retVal;
                    } else {
                        // 当前字符一样，则继续比较接下来的字符，因此指针+1
                        currRawIndex++;
                    }
                } else {
                    // 如果其中有一个字符为同音字，则直接比较它们的位置
                    if (char1 == ',') {
                        return -1;
                    }
                    if (char2 == ',') {
                        return 1;
                    }
                    if (char1 == '\\') {
                        // 转义字符，取下一个字符比较
                        char1 = pinyin.charAt(++i);
                    }
                    if (char2 == '\\') {
                        // 转义字符，取下一个字符比较
                        char2 = pinyin2.charAt(++j);
                    }
                    // 非同音字，直接比较字符。
                    retVal = char1 - char2;
                    if (retVal != 0) {
                        return retVal;
                    }
                }
            }

            // The trailing name check applies only when the lengths are equal or the longer key
            // continues with ',' where the loop stopped. Otherwise len1 - len2 puts the shorter
            // key first, so "A" against "AB" returns -1.
            if ((len1 == len2) || (len1 > len2 && pinyin.charAt(i) == ',') || (len2 > len1 && pinyin2.charAt(i) == ',')) {
                if (i > 0) {
                    // 比较过的字符都一样时，再比较原名
                    retVal = Character.toUpperCase(rawString1.charAt(currRawIndex)) - Character.toUpperCase(rawString2.charAt(currRawIndex));
                    if (retVal != 0) {
                        return retVal;
                    }
                }
            }
            return len1 - len2;
        }
    }

    public static void clearAllData(Context mContext) {
    }
}
