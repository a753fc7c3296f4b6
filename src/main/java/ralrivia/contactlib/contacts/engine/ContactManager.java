/*
 * Coordinates contact loading for the app through a lazily created singleton plus static helpers.
 * It starts phone, web, template and per-account syncs through ContactSynMgr, and loads stored
 * groups, raw rows and data rows through ContactOperateEntry into AccountContact objects. Those
 * objects are then put into ContactsCache. It also builds the grouped list shown per account,
 * parses recipient strings into contacts to save, and broadcasts import completion. The flags
 * initFlag and isLoadOtherData decide whether a background load or web sync starts again, and
 * ContactPreferencesUtil settings gate most steps.
 */
package ralrivia.contactlib.contacts.engine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.cj.pe.R;

import ralrivia.afinal.core.Arrays;
import ralrivia.common.CommonThreadPool;
import ralrivia.common.PEAccount;
import ralrivia.common.PointStepWatcher;
import ralrivia.contactlib.contacts.dal.ContactOperateEntry;
import ralrivia.contactlib.contacts.dbhelper.ContactDao;
import ralrivia.contactlib.contacts.dbmodel.ContactConst;
import ralrivia.contactlib.contacts.dbmodel.ContactsData;
import ralrivia.contactlib.contacts.dbmodel.ContactsEmailMapping;
import ralrivia.contactlib.contacts.dbmodel.ContactsGroup;
import ralrivia.contactlib.contacts.dbmodel.ContactsGroupObject;
import ralrivia.contactlib.contacts.dbmodel.ContactsRaw;
import ralrivia.contactlib.contacts.dbmodel.ContactsRawExt;
import ralrivia.contactlib.contacts.engine.cache.AccountContact;
import ralrivia.contactlib.contacts.engine.cache.ContactsCache;
import ralrivia.contactlib.contacts.engine.cache.EmailContactModel;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.contactlib.contacts.model.EmailContactBean;
import ralrivia.contactlib.contacts.peinterface.PE;
import ralrivia.contactlib.contacts.service.LoadContactService;
import ralrivia.contactlib.contacts.syn.ContactSynMgr;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.permissions.PermissionHelper;
import ralrivia.mail139.common.permissions.SimplePermissionTask;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;
import ralrivia.utils.ThreadUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactManager {
    /**
     * Created on first getInstance call; setManager can replace it for every later caller.
     */
    private static ContactManager manager ;
    /**
     * Intent action set by both sendFinishbroadcast overloads.
     */
    public static final String import_action = "mail139_contacts_import_finish" ;
    public static final String vipName="vip-vip-vip-联系人";
    /**
     * True only while initContacts2 runs, and reset in its finally block; initContacts reads it to
     * avoid submitting another load.
     */
    private boolean initFlag=false ;
    private ContactManager(){

    }
    /**
     * The outer null check skips locking once the instance exists, and the inner check stops two
     * racing threads from each creating one.
     */
    public static ContactManager getInstance(){
        if(manager == null ){
            synchronized (ContactManager.class){
                if(manager == null ){
                    manager = new ContactManager() ;
                }
            }
        }
        return manager ;
    }

    /**
     * Splits emailName on commas and parses each entry as either "name <address>" or a bare
     * address, then hands the valid contacts to the template-contact sync. The LinkedHashSet keeps
     * input order and drops entries that ContactInfo.equals treats as the same.
     */
    public static void saveAssociateContacts(Context context,@NonNull String emailName, String source) {
        // The whole input string is checked against subscription addresses before any parsing, and
        // a match saves nothing.
        if (PE.getInstance().isSubscribelEmail(emailName)) {
            return;
        }
        LinkedHashSet<ContactInfo> infoLinkedSet = new LinkedHashSet<>();
        String[] emails = emailName.split(",");
        for (String str : emails) {

            if (!TextUtils.isEmpty(str)) {
                ContactInfo contactInfo = new ContactInfo();
                List<String> mailList = new ArrayList<>(2);
                // Groups 1 and 2 both capture the optional text before "<", and group 3 captures
                // the address inside the angle brackets.
                String regrex = "((.+))?.*?<(.*)>";
                Pattern pattern = Pattern.compile(regrex);
                Matcher matcher = pattern.matcher(str);
                if (matcher.find()) {
                    // 取出name，如果没有取出为空
                    String name = matcher.group(2);
                    // With no name part, the address is used as the name, so the equality test
                    // below turns it into the default name.
                    if (name == null) {
                        name = matcher.group(3).trim();
                    }
                    // 如果姓名和邮箱相同，则获取邮箱@前面的字符替换
                    if (name.replace("\"", "").replace("'","").equals(matcher.group(3).trim())) {
                        contactInfo.setName(AndroidUtil.getEmailDefaultName(matcher.group(3).trim()));
                    } else {
                        contactInfo.setName(name.replace("\"", "").replace("'",""));

                    }
                    // From here on, str is only the bracketed address, so the format check and the
                    // saved email use it and not the display part.
                    str = matcher.group(3).trim();


                } else {
                    // Without angle brackets, the whole entry is treated as the address.
                    contactInfo.setName(AndroidUtil.getEmailDefaultName(str));
                }

                // Entries whose address fails the format check are dropped, so a name-only
                // fragment never reaches the save.
                if (AndroidUtil.checkEmailFormate(str)) {
                    mailList.add(str);
                    contactInfo.setEmails(mailList);
                    infoLinkedSet.add(contactInfo);
                }
            }
        }

        ArrayList<ContactInfo> list = new ArrayList<>(infoLinkedSet);
        actionSaveContactsService(context, 2, list, source);//只保存结合邮件人

    }

    public static void startMonitorContactsChangeService(Context context){
    }

    /**
     * Type 2 passes the contacts and source string to the template sync. Type 4 starts a full web
     * sync and ignores the contacts. Any other type is only logged.
     */
    public static void actionSaveContactsService(Context context, int contactSaveType, ArrayList<ContactInfo> contacts, String saveEmailForClickList) {
        LogUtil.writeContactLog("LoadContactTag", "actionSaveContactsService()，type is "+contactSaveType+"infos.size: "+(contacts==null?-1:contacts.size())+" ,使用者:"+ ThreadUtil.getLastMethodInfo());
        if (2 == contactSaveType) {
            ContactSynMgr.getInstance().startSynTemplateContact(contacts, saveEmailForClickList);
        } else if (4 == contactSaveType){
            ContactSynMgr.getInstance().startSynWebContact(null);
        }
    }

    /**
     * Starts LoadContactService, with importType in the "type" extra, only when both reading phone
     * contacts and the load-system-contacts flag are enabled. Being static synchronized, it
     * serialises calls on the class lock.
     */
    private static synchronized void firstLoadSysContacts(@NonNull Context context, int importType){
        if (ContactPreferencesUtil.getInstance().getAllowPhoneContact() &&
                ContactPreferencesUtil.getInstance().getLoadSysContactsFlag()) {

            LogUtil.writeContactLog("LoadContactTag", "启动LoadContactService,在ContactManagerfirstLoadSysContacts(),使用者："+ThreadUtil.getLastMethodInfo());

            //加载通讯录联系人。
            Intent intent = new Intent(context, LoadContactService.class);
            intent.putExtra("type", importType);
            context.startService(intent);
        }
    }
    public static boolean loading=false;
    /**
     * 判断是不是VIP联系人
     * @param email 邮箱
     * @return
     */
    public static boolean isVip(@NonNull String email){
        if (!TextUtils.isEmpty(email)) {
            return ContactsCache.getInstance().isVip(email);
        }
        return false;
    }

    /**
     * Returns null when the cache has no VIP list. The TreeSet both removes duplicates and sorts:
     * VIPs with {b@x, a@x} and {a@x} give [a@x, b@x].
     */
    public static ArrayList<String> getVipEmails() {
        List<ContactInfo> vipList = getInstance().getVipContacts();
        if (vipList == null) {
            return null;
        }

        Set<String> emailSet = new TreeSet<>();
        for (ContactInfo contactInfo : vipList) {
            for (String email : contactInfo.getEmails()) {
                emailSet.add(email);
            }
        }

        return new ArrayList<>(emailSet);
    }
    /**
     * Matching is a case-sensitive substring test on the contact name, so an empty name matches
     * every named contact. Contacts with a null or empty name never match. The capacity of about
     * 1.1 times the contact count is only a sizing guess.
     */
    public static List<String> searchEmailByName(String name) {
        List<ContactInfo> contactInfoList = ContactsCache.getInstance().getAllEmailContacts();
        if (contactInfoList == null) {
            return new ArrayList<>(0) ;
        }
        List<String> emailList = new ArrayList<>(contactInfoList.size()+contactInfoList.size()/10);
        for (ContactInfo contact : contactInfoList) {
            String nameStr = contact.getName();
            if (!TextUtils.isEmpty(nameStr) && nameStr.contains(name)) {
                List<String> emails = contact.getEmails();
                if (emails != null && contact.getEmails().size() > 0) {
                    emailList.addAll(emails);
                }
            }
        }
        return removeDuplicate(emailList);
    }
    /**
     * Works in place: the passed list is cleared and refilled from a HashSet, so order becomes
     * hash order and the same list is returned. Empty input returns a new list instead.
     */
    public static List removeDuplicate(List list) {
        if (list.isEmpty()) {
            return new ArrayList<>();
        }
        HashSet h = new HashSet(list);
        list.clear();
        list.addAll(h);
        return list;
    }


    @NonNull
    public static List<ContactsGroupObject> getGroupListExp(Context context, int listType) {
        List<ContactsGroupObject> contactsGroups=new ArrayList<ContactsGroupObject>();
        contactsGroups.add(ContactsCache.getInstance().getPhoneGroup());//手机联系人
        Map<String,List<ContactsGroupObject>> finalContactsGroupMap=ContactsCache.getInstance().getAll139AccountGroup();
        ContactsEngine.CmpPinYinNew comparator=new ContactsEngine.CmpPinYinNew();
        finalContactsGroupMap = sortAccount(finalContactsGroupMap);
        Iterator<Map.Entry<String,List<ContactsGroupObject>>> iterator= finalContactsGroupMap.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<String,List<ContactsGroupObject>> entry=iterator.next();
            List<ContactsGroupObject> contactsGroupExpLists = entry.getValue();
            if (contactsGroupExpLists==null || contactsGroupExpLists.isEmpty()) {
                continue;
            }
            // The size counts every map entry, including accounts with empty group lists. Headers
            // are therefore added whenever more than one account has an entry at all.
            if (finalContactsGroupMap.size() > 1) {
                // 在左侧分组列表中添加虚拟分组
                ContactsGroupObject contactsGroupName = new ContactsGroupObject();
                contactsGroupName.setName(PE.getInstance().getAccount(BaseApp.app, entry.getKey()).getEmail());
                contactsGroupName.setTitle(PE.getInstance().getAccount(BaseApp.app, entry.getKey()).getSendEmailName());
                contactsGroupName.setId(null);   // 总组id都设置为空，用于区分总组和子组
                contactsGroups.add(contactsGroupName);
            }

            List<ContactsGroupObject> groupLists; // 普通分组
            // 复制分组，只保留有邮箱的联系人
            if (0 == listType) {
                groupLists = new ArrayList<>(contactsGroupExpLists.size());
                for (ContactsGroupObject group : contactsGroupExpLists) {
                    ContactsGroupObject depthClone = copy(group, true);
                    groupLists.add(depthClone);
                    contactsGroups.add(depthClone); // 添加到分组列表
                }
            } else {
                groupLists = contactsGroupExpLists;
                contactsGroups.addAll(contactsGroupExpLists); // 添加到分组列表
            }

            // 给每个分组下的联系人排序
            for (ContactsGroupObject group : groupLists) {
                // Sorting after copying also undoes the reversed order that copy produces.
                Collections.sort(group.getContactInfoList(), comparator);
            }
        }
        return contactsGroups;
    }

    @NonNull
    private static Map<String, List<ContactsGroupObject>> sortAccount(@NonNull Map<String, List<ContactsGroupObject>> map) {
        LinkedHashMap<String, List<ContactsGroupObject>> mapFinal = new LinkedHashMap<>();
        PEAccount[] accountList = PE.getInstance().getAll139Accounts();
        for (PEAccount account : accountList) {
            String uuid = account.getUuid();
            //添加
            if (map.containsKey(uuid)) {
                mapFinal.put(uuid, map.get(uuid));
            }
        }
        return mapFinal;
    }

    @NonNull
    private static ContactsGroupObject copy(@NonNull ContactsGroupObject group, boolean deep) {
        ContactsGroupObject copy = new ContactsGroupObject();
        copy.setIsClicked(group.isClicked());
        copy.setId(group.getId());
        copy.setGroupType(group.getGroupType());
        copy.setName(group.getName());
        copy.setTitle(group.getTitle());
        copy.setSerialIds(group.getSerialIds());

        List<ContactInfo> infos = group.getContactInfoList();
        if (deep) {
            ArrayList<ContactInfo> contactInfos = new ArrayList<>();
            for (int i = infos.size() - 1; i >= 0; i--) {
                ContactInfo info = infos.get(i);

                if (info.getEmails() != null && !info.getEmails().isEmpty()) {
                    contactInfos.add(info);
                }
            }
            infos = contactInfos;
        }

        copy.setContactInfoList(infos);
        return copy;
    }

    public static final Object lockObject = new Object();

    /**
     * 发送完成同步联系人广播
     */
    public void sendFinishbroadcast() {
        UUID sendUUID = UUID.randomUUID();
        Intent contactsImportFinish = new Intent();
        contactsImportFinish.setAction(import_action);
        contactsImportFinish.putExtra("uuid", sendUUID.toString());
        LogUtil.writeContactLog("LoadContactTag", sendUUID + ",发送加载联系人完毕的广播 " + "开始");
        BaseApp.app.sendBroadcast(contactsImportFinish);
        LogUtil.writeContactLog("LoadContactTag", sendUUID + ",发送加载联系人完毕的广播 " + "结束......"+ThreadUtil.getLastMethodInfo()+"，使用者:"+ThreadUtil.getLastMethodInfo());
    }

    /**
     * Same as the no-argument overload, with importType added as an extra so receivers can tell
     * which import finished.
     */
    public void sendFinishbroadcast(int importType) {
        UUID sendUUID = UUID.randomUUID();
        Intent contactsImportFinish = new Intent();
        contactsImportFinish.setAction(import_action);
        contactsImportFinish.putExtra("uuid", sendUUID.toString());
        contactsImportFinish.putExtra("importType",importType);
        LogUtil.writeContactLog("LoadContactTag", sendUUID + ",发送加载联系人完毕的广播 " + "开始");
        BaseApp.app.sendBroadcast(contactsImportFinish);
        LogUtil.writeContactLog("LoadContactTag", sendUUID + ",发送加载联系人完毕的广播 " + "结束......"+ThreadUtil.getLastMethodInfo()+"，使用者:"+ThreadUtil.getLastMethodInfo());
    }

    /**
     * 首次加载本地联系人
     */
    public void firstLoadSysContacts() {
        ContactSynMgr.getInstance().startSynPhoneContact() ;
    }

    /**
     * Throttles web reloads: with interval 3600000, last load 1000 and now 3601500, the gap is
     * 3600500, so a reload starts. The flag is saved as true first so that loadWebContacts passes
     * its preference check.
     */
    public void reLoadWebContacts(){
        long currentTimeMillis = System.currentTimeMillis();
        long lastLoadWebContactsTime = ContactPreferencesUtil.getInstance().getWebLoadTime();;
        long interval=PE.getInstance().getSynInterval();
        if(currentTimeMillis-lastLoadWebContactsTime>interval) {
            ContactPreferencesUtil.getInstance().saveLoadWebContactsFlag(true);
            loadWebContacts(false);
        }
    }

    /**
     * 加载全部联系人 flow:加载本地联系人>>加载网络联系人,分步骤加载,
     */
    public void loadAllContact()
    {
        synAllContact(null);
    }

    /**
     * Set by the first loadWebContacts1 call. Nothing in this class resets it, so that method
     * starts a web sync at most once per singleton.
     */
    boolean isLoadOtherData=false;

    /**
     * 同步全部联系人
     *
     * @param permissionHelper 有值时，可以申请通讯录权限
     */
    public void synAllContact(PermissionHelper permissionHelper) {
        if (PermissionHelper.hasPermissions(BaseApp.app, PermissionHelper.PERMISSON_CONTACTS)) {
            //首先加载本地联系人
            ContactSynMgr.getInstance().startSynPhoneContact();
            LogUtil.i("loadContactEmpty" ,"synAllContact: 加载手机联系人");
        }else if (permissionHelper != null && ContactPreferencesUtil.getInstance().getPermissionRequestTimes()<2){
            //延迟申请联系人权限，已申请次数少于2次时再次申请
            String permissionName = BaseApp.app.getResources().getString(R.string.pe_sdk_perm_hint_contacts);
            LogUtil.i("loadContactEmpty" ,"synAllContact: 请求权限");
            permissionHelper.requestAndExecute(new String[]{Manifest.permission.READ_CONTACTS}, new SimplePermissionTask(permissionName){
                @Override
                public void run() {
                    // Runs when the permission task executes after the request, so the phone sync
                    // starts without needing another synAllContact call.
                    ContactSynMgr.getInstance().startSynPhoneContact();
                    LogUtil.i("loadContactEmpty" ,"synAllContact: 加载手机联系人");
                }
            });
            // The counter grows when the request is made, whatever the user answers, so after two
            // requests this branch is never taken again.
            int requestTimes = ContactPreferencesUtil.getInstance().getPermissionRequestTimes();
            ContactPreferencesUtil.getInstance().setPermissionRequestTimes(requestTimes+1);//次数+1
        } else {
            LogicLog.i("通讯录", "联系人权限没有开启");
        }

        //加载网络联系人
        if (AndroidUtil.isNetworkConnected(BaseApp.app)) {
            loadWebContacts1();
        } else {
            LogUtil.writeContactLog("LoadContactTag", "无网络连接，网络联系人加载失败,调用ContactManager.loadAllContact使用者："+ThreadUtil.getLastMethodInfo());
        }
    }

    /**
     * 加载邮箱联系人
     */
    public void loadWebContacts1() {
        // Resetting the saved web-load flag to false means a later loadWebContacts call does
        // nothing until something such as reLoadWebContacts sets it again.
        if (!isLoadOtherData) {
            isLoadOtherData = true;
            ContactPreferencesUtil.getInstance().saveLoadWebContactsFlag(false);
            ContactSynMgr.getInstance().startSynWebContact(null);
        }
    }

    /**
     * 该方法判断是否加载其他通讯录，是的话调用loadWebContacts1()
     */
    public void loadWebContacts(boolean isCreateFolderFail) {
        LogUtil.writeContactLog("LoadContactTag", "调用ContactManager.loadWebContacts(),使用者："+ThreadUtil.getLastMethodInfo());

        //只有开启了允许导入网络通讯录才从服务器加载联系人。
        if (ContactPreferencesUtil.getInstance().getLoadWebContactsFlag())
            loadWebContacts1();
    }

    /**
     * 缓存中没有联系人且未在加载时，在后台线程加载联系人到缓存
     * @param context 上下文
     */
    public void initContacts(Context context) {
        if(getInstance().getCacheAllContacts() != null || initFlag ){
            return ;
        }
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                initContacts2();
            }
        }, "T_initContacts_ContactManager");
    }

    /**
     * Phone contacts load before account contacts. Passing true makes the account list replace the
     * cache's list in one step at the end. The finally block clears initFlag even if a load
     * throws, so later initContacts calls are not blocked.
     */
    public synchronized void initContacts2() {
        initFlag = true ;
        try{

        getInstance().loadPhoneContact(); //本地联系人加载
        getInstance().loadAllAccountContact(true);//数据库加载网络联系人
        }finally {
            initFlag = false ;
        }
    }

    public List<ContactInfo> getCacheAllContacts(){
        return ContactsCache.getInstance().getAllContacts();
    }

    public List<ContactInfo> getVipContacts() {

        return ContactsCache.getInstance().queryVipContact();
    }
    @Deprecated
    public void saveCacheAllContacts(List<ContactInfo> contacts){
        ContactsCache.getInstance().setAllContacts(contacts);
    }

    public List<ContactInfo> getCacheEmailContacts(){
        return ContactsCache.getInstance().getAllEmailContacts();
    }

    public ContactManager getManager() {
        return manager;
    }

    /**
     * Replaces the shared instance returned by getInstance for every later caller.
     */
    public void setManager(ContactManager manager) {
        ContactManager.manager = manager;
    }

    /**
     * 更新邮箱的的联系人名称 = 联系人名称
     */
    public void updateEmailDisplayName() {
        try {
            PointStepWatcher stepWatcher = PointStepWatcher.newWatcher("updLog_updateEmailDisplayName");
            List<EmailContactBean> bizEmailContacts = new ContactDao(BaseApp.app).getAllEmailContactInfo();
            stepWatcher.addStep("a1");

            // The initial capacity is only a sizing hint; the map grows as needed.
            Map<String , List<EmailContactBean>> beanMap = new HashMap<>(bizEmailContacts.size()/4) ;
            for(EmailContactBean bean: bizEmailContacts ){
                List<EmailContactBean> list = beanMap.get(bean.getEmail());
                if(list ==null){
                    list = new ArrayList<>(3);
                    beanMap.put(bean.getEmail() , list);
                }
                list.add(bean);
            }

            List<ContactsEmailMapping> emailMappingList = new ArrayList<>(beanMap.size()) ;

            for(Map.Entry<String ,List<EmailContactBean>> entry : beanMap.entrySet()){
                // The sort only fixes the order in which one address's entries reach
                // saveEmailMappingDisplayName.
                Collections.sort(entry.getValue());
                for(int i=0 ; i<entry.getValue().size();i++){
                        EmailContactBean bean = entry.getValue().get(i);
                        ContactsEmailMapping en = new ContactsEmailMapping();
                        en.setContacts_raw_id(bean.getSys_contact_id());
                        en.setDisplay_name(bean.getUserName());
                        en.setData(bean.getEmail());
                        en.setGroup_id(bean.getGroup_id());
                        en.setData_type("email");
                        emailMappingList.add(en);
                }
            }
            stepWatcher.addStep("b");
            // The save must come before the reload so that the cache reads the new names.
            ContactOperateEntry.saveEmailMappingDisplayName(BaseApp.app, emailMappingList);
            stepWatcher.addStep("c");
            ContactsCache.getInstance().loadEmailDisplayNameMapping() ;
            stepWatcher.addStep("d");
            stepWatcher.printLog();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @NonNull
    public String searchContactsEmailMappingListToSql(@NonNull String nameStr) {
        StringBuilder builder = new StringBuilder();

        int i = 0;
        List<EmailContactModel> list = ContactsCache.getInstance().getContactsEmailMappingList();
        if(list!=null) {
            for (EmailContactModel contact : list) {
                if (contact.getDisplay_name() != null && contact.getDisplay_name().contains(nameStr)) {
                    // The counter puts a comma before every match except the first.
                    if (++i > 1) builder.append(",");
                    // 单引号转义，防止拼接SQL出错
                    builder.append("'" + String.valueOf(contact.getEmail()).replace("'", "''") + "'");
                }
            }
        }
        return builder.toString();
    }

    /**
     * 加载已存数据库中的联系人到缓存
     * @param cacheAfreshAsLoad 是否by添加到缓存，或者替换所有网络联系人的数据
     */
    public void loadAllAccountContact(boolean cacheAfreshAsLoad) {
        Context context = BaseApp.app;
        List<AccountContact> accountContactList = new ArrayList<>();
        // The isShowEmailContacts preference is what flows into the database queries as their
        // show-other-accounts filter.
        boolean isShowOtherAccountContact=ContactPreferencesUtil.getInstance().isShowEmailContacts();
        PEAccount[] accountList = ContactsCache.geAccountsForLoading();
        if (accountList != null && accountList.length > 0) {
            for (PEAccount account : accountList) {
                String uuid=account.getUuid();
                AccountContact accountContact=convertToAccountContact(context,account.isMainAccount(),uuid,isShowOtherAccountContact);
                accountContactList.add(accountContact);
                //逐个添加到缓存
                if (!cacheAfreshAsLoad) {
                    ContactsCache.getInstance().addAccountContact(accountContact);
                }

                String sizeStr = (accountContact.mAllContactInfos == null ? "无联系人"
                        : "size=" + accountContact.mAllContactInfos.size());
                LogicLog.i("通讯录", account.getEmail() + "联系人数据库加载完成," + sizeStr);
            }
        }

        if(cacheAfreshAsLoad) {
            ContactsCache.getInstance().setAccountContactList(accountContactList);
        }
    }

    /**
     * Loads a single account from the database and adds it to the cache. The step watcher logs
     * timings for the conversion and the cache add.
     */
    public void loadAccountContact(boolean isMainAccount, String uuid){
        PointStepWatcher stepWatcher = PointStepWatcher.newWatcher("updLog_loadAccountContact");
        stepWatcher.addStep("a");
        Context context = BaseApp.app;
        boolean isShowOtherAccountContact=ContactPreferencesUtil.getInstance().isShowEmailContacts();
        AccountContact accountContact=convertToAccountContact(context,isMainAccount,uuid,isShowOtherAccountContact);
        stepWatcher.addStep("b-convertToAccountContact");
        ContactsCache.getInstance().addAccountContact(accountContact);
        stepWatcher.addStep("c");
        stepWatcher.printLog();
    }

    /**
     * 检查各账号联系人缓存：不显示其他账号联系人时移除其缓存；
     * 否则为缓存中缺失的账号从数据库加载，数据库中也没有时启动同步。
     * 随后按设置加载或移除临时邮箱联系人。
     */
    public synchronized void checkAndLoadOrRemoveContact() {

        if (!ContactPreferencesUtil.getInstance().isShowOtherAccountContact()) {
            //如果不是加载所有联系人(显示或搜索其他账号联系人),则需移除缓存中,不是主账号的联系人
            ContactsCache.getInstance().removeOtherAccountContactCache(true);
        } else {
            ContactsCache.getInstance().setChanged();
            PEAccount[] accountList = ContactsCache.geAccountsForLoading();
            if (accountList != null) {
                for (PEAccount account : accountList) {
                    String uuid = account.getUuid();
                    //根据账号id,判断缓存中,是否已存在此联系人缓存
                    if (!ContactsCache.getInstance().hasContactCache(uuid)) {
                        boolean hasContact;
                        // For 139 accounts, stored contacts are detected by the presence of a web
                        // contact group. For other accounts, any stored group counts.
                        if (account.is139Account()) {
                            hasContact = ContactOperateEntry.hasWebContactGroup(BaseApp.app, uuid);
                        } else {
                            hasContact = ContactOperateEntry.getContactsGroupByAccount(BaseApp.app, uuid, false).size()>0;
                        }
                        // With nothing stored, the account is synced from the network. Otherwise
                        // it is loaded from the database without a sync.
                        if (!hasContact){
                            ContactSynMgr.getInstance().startSynAccountContact(uuid);
                        } else {
                            loadAccountContact(account.isMainAccount(), uuid);
                        }
                    }
                }
            }
        }
        if (ContactPreferencesUtil.getInstance().isShowEmailContacts()){
            loadEmailContact();
        } else {
            ContactsCache.getInstance().removeAllTempContact();
        }
    }

    /**
     * 移除某账号的网络联系人，包括数据库中的
     *
     * @param uuid 将要移除的账号id
     */
    public void removeAccountContact(String uuid) {
        ContactsCache.getInstance().removeContactCache(uuid);
        ContactOperateEntry.deleteAccountContacts(BaseApp.app,uuid);
    }

    /**
     * A contact counts as empty only when it has no name, no phone and no email. The phone and
     * email lists are dereferenced directly.
     */
    private boolean phoneContactIsEmpty(ContactInfo contactInfo){
        boolean isEmptyContactInfo;
        String name = contactInfo.getName();
        List<String> emails = contactInfo.getEmails();
        List<String> phones = contactInfo.getPhones();
        isEmptyContactInfo=(TextUtils.isEmpty(name))&&phones.isEmpty()&&emails.isEmpty();
        return isEmptyContactInfo;
    }

    /**
     * When reading phone contacts is disabled, it returns without touching the cache, so any
     * earlier phone cache stays. A null or empty raw list sets an empty phone cache.
     */
    public void loadPhoneContact(){
        if (!ContactPreferencesUtil.getInstance().getAllowPhoneContact()){
            LogicLog.i("通讯录", "loadPhoneContact中断,用户关闭了\"允许读取手机联系人\"开关");
            return;
        }
        Context context=BaseApp.app;
        List<ContactsRaw> contactRawList = ContactOperateEntry.getPhoneContactRaw(context);
        List<ContactsData> contactDataList = ContactOperateEntry.getPhoneContactData(context);
        List<ContactInfo>  infos=new ArrayList<>();
        if (contactRawList!=null && contactRawList.size()>0) {
            // Data rows are grouped into a map once, so each raw row's lookup in convertToObject2
            // avoids rescanning the whole data list.
            Map<String,List<ContactsData>> dataMap=ContactDao.toContactDataMap(contactDataList);
            for (ContactsRaw contactRaw : contactRawList) {
                ContactInfo contactInfo = ContactDao.convertToObject2(contactRaw, dataMap);
                if (!phoneContactIsEmpty(contactInfo)) {
                    infos.add(contactInfo);
                }
            }
        }
        LogicLog.i("通讯录", "loadPhoneContact，加载数据库中手机联系人完成，size="+infos.size());
        ContactsCache.getInstance().setPhoneContactCache(infos);
    }

    /**
     * Loads temporary email contacts for each account by querying groups and raw rows of type "3"
     * plus temp data rows. The whole result is handed to the cache in one updateTempContact call.
     */
    public void loadEmailContact(){
        Context context=BaseApp.app;
        PEAccount[] accountList = ContactsCache.geAccountsForLoading();
        List<AccountContact> accountContactList = new ArrayList<>();
        if (accountList != null) {
            for (PEAccount account : accountList) {
                String uuid = account.getUuid();
                List<ContactsGroup> groupList = ContactOperateEntry.getContactGroupByType(context, uuid, "3");
                List<ContactsRawExt> rawExtList = ContactOperateEntry.getContactsRawExtByAccount(context, uuid,"3");
                List<ContactsData> contactDataList = ContactOperateEntry.getTempContactsData(context, uuid);
                AccountContact tem = convertAccountContactObj(account.isMainAccount(),account.getUuid(),     groupList, rawExtList, contactDataList);
                accountContactList.add(tem);
            }
        }
        ContactsCache.getInstance().updateTempContact(accountContactList);
    }

    @NonNull
    private AccountContact convertToAccountContact(Context context, boolean isMainAccount, String uuid, boolean isShowOtherAccountContact) {
        PointStepWatcher stepWatcher = PointStepWatcher.newWatcher("updLog_convertToAccountContact");
        List<ContactsGroup> groupList = ContactOperateEntry.getContactsGroupByAccount(context, uuid, isShowOtherAccountContact);
        stepWatcher.addStep("a");
        List<ContactsRawExt> rawExtList = ContactOperateEntry.getContactsRawExtByAccount(context, uuid, isShowOtherAccountContact);
        stepWatcher.addStep("b");
        List<ContactsData> contactDataList = ContactOperateEntry.getContactsDataByAccount(context,uuid,isShowOtherAccountContact);
        stepWatcher.addStep("c");
        AccountContact accountContact=convertAccountContactObj(isMainAccount,uuid,groupList,rawExtList,contactDataList);
        stepWatcher.addStep("d");
        stepWatcher.printLog();
        return accountContact;
    }

    @NonNull
    private AccountContact convertAccountContactObj(boolean isMainAccount, String uuid, List<ContactsGroup> groupList, List<ContactsRawExt> rawExtList, List<ContactsData> contactDataList) {
        AccountContact accountContact = new AccountContact(uuid);
        accountContact.isMainAccount=isMainAccount;
        Map<String, List<ContactInfo>> map = new HashMap<>();
        Map<String,List<ContactsData>> dataMap=ContactDao.toContactDataMap(contactDataList);
        if (rawExtList != null) {
            Map<String, ContactsRawExt> map2 = new HashMap<>();
            for (ContactsRawExt rawExt : rawExtList) {
                if (rawExt.getGroup_id().equals(ContactConst.GROUP_PHONE_139)){
                    accountContact.hasWebContact=true;
                }
                // A contact seen again reuses the first row object with its group id moved to the
                // current row's. Example: rows (7, g1) then (7, g2) put one ContactInfo in g1,
                // then convert the same object again into g2.
                if (map2.containsKey(rawExt.getSys_contact_id())){
                    ContactsRawExt temp2 = map2.get(rawExt.getSys_contact_id());
                    temp2.setContactGroupId(rawExt.getContactGroupId());
                    rawExt = temp2;
                } else {
                    map2.put(rawExt.getSys_contact_id(), rawExt);
                }
                ContactInfo contactInfo = ContactDao.convertToObject2(rawExt, dataMap);
                if (!map.containsKey(rawExt.getContactGroupId())) {
                    // Starts a mutable list with this first contact so later contacts for the
                    // group can be appended.
                    List<ContactInfo> temp = new ArrayList<>(Arrays.asList(contactInfo));
                    map.put(rawExt.getContactGroupId(), temp);
                } else {
                    List<ContactInfo> tempList = map.get(rawExt.getContactGroupId());
                    tempList.add(contactInfo);
                }
            }
        }
        List<ContactsGroupObject> contactsGroups = new ArrayList<>();
        if (groupList != null) {
            for (ContactsGroup contactsGroup : groupList) {
                ContactsGroupObject groupObject = new ContactsGroupObject();
                // The database id becomes the group's id string, while the separate groupid is
                // what contacts are matched on.
                groupObject.setId("" + contactsGroup.getId());
                groupObject.setGroupId(contactsGroup.getGroupid());
                groupObject.setName(contactsGroup.getName());
                groupObject.setVip(contactsGroup.isVip());
                groupObject.setGroupType(contactsGroup.getGroup_type());

                List<ContactInfo> contactInfos;
                if (map.containsKey(contactsGroup.getGroupid())) {
                    contactInfos = map.get(contactsGroup.getGroupid());
                } else {
                    contactInfos = new ArrayList<>();
                }
                // Only the main account's groups are sorted here, by ContactInfo's natural order.
                if (isMainAccount) {
                    Collections.sort(contactInfos);
                }
                groupObject.setContactInfoList(contactInfos);
                contactsGroups.add(groupObject);
                // A contact in several groups is added once per group, so mAllContactInfos can
                // hold more than one ContactInfo for it.
                accountContact.mAllContactInfos.addAll(groupObject.getContactInfoList());
            }
        }
        accountContact.mContactsGroups=contactsGroups;
        return accountContact;
    }

    /**
     * 清空缓存
     */
   public void cleanContactCache() {
        ContactsCache.getInstance().clean();
    }

    /**
     * Checks the cache first and returns true on the first non-temporary contact. If the cache is
     * null or holds only temporary contacts, it falls back to counting raw contacts in the
     * database.
     */
    public boolean hasContactExcludeTmp(Context context) {
        List<ContactInfo> contactInfos = ContactsCache.getInstance().getAllContacts();
        if (contactInfos != null) {
            for (ContactInfo contactInfo : contactInfos) {
                if (!contactInfo.isTmpContact()) {
                    return true;
                }
            }
        }
        return ContactOperateEntry.queryContactRawCounts(context, false) > 0;
    }
}
