/*
 * Holds smart-email entries in memory per account, each account's entries keyed by IMAP id, backed
 * by the local store reached through SmartEmailLib and by a remote sync. The first read through
 * getSmartList or getEmailEntityByImapId goes through loadWait, which loads every 139 account from
 * the database once and then sets isLoaded. Lookups by IMAP id or sendId fall back from memory to
 * the database and then to a network sync, as their QueryParams allow. A network sync writes its
 * results to the database and to memory. Type checks such as isBillEmail or isBankEmail resolve an
 * entry's sendId this way and then classify it through SmartEmailType.
 */
package cn.cj.pe.enterprise.operator;

import android.content.Context;
import android.util.Log;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.enterprise.SmartEmailLib;
import cn.cj.pe.enterprise.SmartEmailType;
import cn.cj.pe.enterprise.db.dao.SmartEmailDao;
import cn.cj.pe.enterprise.modle.EmailEntity;

import com.melteza.account.util.AccountManager;

import ralrivia.utils.LogicLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SmartEmailInfoOperate {
    private Context context;
    /**
     * Maps an account uuid to that account's cache; entries are created on demand by
     * getAccountCache and dropped only by removeCache.
     */
    private HashMap<String, AccountSmartInfoCache> cacheMapNew;
    /**
     * Set once the first load has finished, even if it failed; removeCache does not reset it, so
     * removed accounts are not reloaded automatically.
     */
    private AtomicBoolean isLoaded = new AtomicBoolean(false);
    public SmartEmailInfoOperate(Context context){
        this.context =  context.getApplicationContext();
        cacheMapNew = new HashMap<>();
    }

    private static class AccountSmartInfoCache extends AccountCache<EmailEntity>{

        protected AccountSmartInfoCache(String accountUuid, HashMap<String, EmailEntity> hashMap) {
            super(accountUuid, hashMap);
        }

        @Override
        protected String getId(EmailEntity entity) {
            // Entries are keyed by the decimal text of the IMAP id, so getById and deleteByImapId
            // match only when callers pass the same text, e.g. "42" but not "042".
            return String.valueOf(entity.getImapId());
        }

        @Override
        protected String getAccountId(EmailEntity entity) {
            // Every entry is treated as belonging to this cache's own uuid, whatever accountUuid
            // the entity carries.
            return mUuid;
        }


        public void deleteByImapId(String imapId){
            map.remove(imapId);
        }
    }


    /**
     * 根据参数更新信息
     * @param accounts  为空表示更新所有 139账号的信息
     */
    public void reloadCache(Account... accounts){
        // Only an explicit null array, as loadWait passes, means all 139 accounts. A call with no
        // arguments passes an empty array, loads nothing, and still marks the cache loaded through
        // initMemoryCache.
        if (accounts == null) {
            List<Account> account139List = AccountManager.getInstance().get139AccountList();
            accounts = account139List.toArray(new Account[account139List.size()]);
        }
       initMemoryCache(accounts);
    }

    /**
     * 根据accountUuids 删除信息
     */
    public void removeCache(String... accountUuids){
        // Only memory is cleared and database rows stay; a later read recreates an empty cache for
        // the uuid instead of reloading it.
        for (String accountUuid : accountUuids) {
            cacheMapNew.remove(accountUuid);
        }
    }

    /**
     * 获取账单的邮件列表
     */
    public List<EmailEntity> getBillInfoList(String uuid) {
        return getSmartList(uuid, true, false);
    }

    /**
     * 获取所有的智能邮件列表
     */
    public List<EmailEntity> getSmartInfoList(String uuid) {
        return getSmartList(uuid, false, false);
    }

    /**
     * 获取所有的运营邮件列表
     */
    public List<EmailEntity> getEnterpriseInfoList(String uuid) {
        return getSmartList(uuid, false, true);
    }

    private List<EmailEntity> getSmartList(String uuid, boolean onlyBill, boolean onlyEnterprise) {
        loadWait();
        AccountSmartInfoCache accountCache = getAccountCache(uuid);
        Collection<EmailEntity> entityCollection = accountCache.getAll();
        ArrayList<EmailEntity> entities = new ArrayList<>();
        for (EmailEntity entity : entityCollection) {
            boolean add = true;
            // The two filters combine with AND: (true,false) keeps bills, (false,true) keeps
            // enterprise entries, (false,false) keeps all, and (true,true) keeps only entries that
            // pass both.
            if (onlyBill) {
                if (!isBillEntity(entity)) {
                    add = false;
                }
            }
            if (onlyEnterprise) {
                if (!isEnterpriseEntity(entity)) {
                    add = false;
                }
            }

            if (add) {
                entities.add(entity);
            }
        }
        return entities;
    }

    public EmailEntity getEmailEntityByImapId(String uuid, String imapId, QueryParams queryParams) {
        // Lookup order is memory, then the local database and a network sync if QueryParams allow
        // them; a null QueryParams limits the search to memory.
        loadWait();
        AccountSmartInfoCache accountCache = getAccountCache(uuid);
        EmailEntity emailEntity = accountCache.getById(imapId);
        if (emailEntity != null) {
            return emailEntity;
        }
        if (queryParams == null) {
            return null;
        }
        if (queryParams.isQueryDataBase()) {
            //查询本地数据
            emailEntity = SmartEmailLib.getInstance().getSendIdByEmailEntity(imapId);
            if (emailEntity != null) {
                // A database hit is added to memory, so the next lookup of this IMAP id is served
                // from the cache.
                memoryCache(uuid, Collections.singletonList(emailEntity));
                return emailEntity;
            }
            if (queryParams.isQureyNet()) {
                //网络获取
                String phone = queryParams.getPhone();
                String pwd = queryParams.getPwd();
                // The sync stores results under the account found for the phone in QueryParams, so
                // the re-read below finds the entry only when that phone belongs to the account
                // with this uuid.
                synSmartEmailEntity(null, context, phone, pwd, null);
            }
            accountCache = getAccountCache(uuid);
            return accountCache.getById(imapId);
        }
        // The network step is reached only through the database branch; with isQueryDataBase false
        // this returns null even if network querying is enabled.
        return null;
    }

    public String getSendIdByImapId(String uuid, String imapId, QueryParams queryParams){
        EmailEntity emailEntity = getEmailEntityByImapId(uuid, imapId, queryParams);
        if (emailEntity != null) {
            return emailEntity.getSendId();
        }
        return null;
    }

    public List<EmailEntity> getEmailEntityBySendId(String uuid, String sendId, QueryParams queryParams) {
        List<EmailEntity> result = new ArrayList<>();
        AccountSmartInfoCache accountCache = getAccountCache(uuid);
        Collection<EmailEntity> all = accountCache.getAll();
        for (EmailEntity emailEntity : all) {
            if (emailEntity.getSendId().equals(sendId)) {
                result.add(emailEntity);
            }
        }

        if (!result.isEmpty()) {
            return result;
        }
        // A null QueryParams does not stop here but goes on to the database search, whereas in
        // getEmailEntityByImapId null means memory only.
        if (queryParams != null && !queryParams.isQueryDataBase()) {
            return result;
        }

        String accountPhone = getPhoneByUuid(uuid);
        // Database matches are returned without being added to memory.
        List<EmailEntity> entityList = SmartEmailLib.getInstance().quertDb4PhoneAndSendId(accountPhone, sendId);
        if (entityList != null) {
            result.addAll(entityList);
        }
        if (!result.isEmpty()) {
            return result;
        }
        if (queryParams!=null&&queryParams.isQureyNet()) {
            String phone = queryParams.getPhone();
            String pwd = queryParams.getPwd();
            //网络获取
            synSmartEmailEntity(null, context, phone, pwd, null);
        }

        // Reached only with an empty result, so this rescan after the optional sync is the only
        // source of entries.
        accountCache = getAccountCache(uuid);
        all = accountCache.getAll();
        for (EmailEntity emailEntity : all) {
            if (emailEntity.getSendId().equals(sendId)) {
                result.add(emailEntity);
            }
        }
        return result;
    }
    public List<String> getImapIdsBySendId(String uuid, String sendId, QueryParams queryParams) {
        boolean isBill = SmartEmailType.isBill(sendId);
        List<EmailEntity> entityList = getEmailEntityBySendId(uuid, sendId, queryParams);
        List<String> imapIdList = new ArrayList<>(entityList.size());
        for (EmailEntity emailEntity : entityList) {
            // For a bill sendId only entries that pass isBillEntity are kept, while other sendIds
            // keep every entry; IMAP ids are returned as decimal text, matching the cache keys.
            if (!isBill || isBillEntity(emailEntity)) {
                imapIdList.add("" + emailEntity.getImapId());
            }
        }
        return imapIdList;
    }

    public List<EmailEntity> synSmartEmailEntity(Object tag, Context context, String phone, String paw,
                                                  IUpdateDataCallback<List<EmailEntity>> callback){
        // Pulls changes since the date stored for this phone, writes them to the database and then
        // to the memory cache of the account that owns the phone, and only then reports them to
        // the callback.
        List<EmailEntity> emailEntityList = readRemote(phone, paw);
        Log.i("\u667a\u80fd\u90ae\u4ef6", "synSmartEmailEntity: \u540c\u6b65\u7ed3\u679c\u6761\u6570\uff1a\u2014\u2014"+ emailEntityList.size());
        saveSmartInfo(phone, emailEntityList);
        String accountUuid = getAccountUuidByPhone(phone);
        memoryCache(accountUuid, emailEntityList);
        if (callback!=null) {
            callback.onUpdateDataSuccess(tag, emailEntityList);
        }
        return emailEntityList;
    }
    public List<EmailEntity> reloadAccount(Account account) {
        final String accountPhone = account.getPhoneNum();
        final String accountUuid = account.getUuid();
        // Reads the database after repairing rows whose account uuid does not match, then merges
        // the rows into this account's memory cache.
        List<EmailEntity> emailEntityList = readLocalWithDataAdjust(accountPhone, accountUuid);

        memoryCache(accountUuid, emailEntityList);
        return emailEntityList;
    }

    /**
     * Never returns null: an unknown uuid gets a new empty cache, which is put into the map.
     */
    private synchronized AccountSmartInfoCache getAccountCache(String uuid) {
        AccountSmartInfoCache cache = cacheMapNew.get(uuid);
        if (cache == null) {
            cache = new AccountSmartInfoCache(uuid, new HashMap<String, EmailEntity>());
            cacheMapNew.put(uuid, cache);
        }
        return cache;
    }

    /**
     * Entries are saved into the existing cache one by one; this method removes nothing.
     */
    private void memoryCache(String accountUuid, List<EmailEntity> emailEntityList) {
        AccountSmartInfoCache cache = getAccountCache(accountUuid);
        for (EmailEntity emailEntity : emailEntityList) {
            cache.save(emailEntity);
        }
    }

    private synchronized void initMemoryCache(Account... account139s) {
        // The finally block sets isLoaded and wakes waiters even when a reload throws, so loadWait
        // will not retry the load; null and non-139 accounts are skipped.
        try{
            for (Account account139 : account139s) {
                if (account139 != null && account139.is139Account()) {
                    reloadAccount(account139);
                }
            }
        }finally {
            isLoaded.set(true);
            notifyAll();
        }
    }

    public void removeByImapId(String accountUuid, String imapId) {
        AccountSmartInfoCache cache = getAccountCache(accountUuid);
        // Removes the entry from memory and from the database rows of the account's phone number.
        cache.deleteByImapId(imapId);
        String accountPhone = getPhoneByUuid(accountUuid);
        SmartEmailDao.getInstance().deleteByImapId(accountPhone, imapId);
    }

    public List<EmailEntity> readRemote(String phone, String paw) {
        // The date stored for this phone is passed as text so the query is incremental; each
        // returned entry is stamped with the uuid of the account found for the phone.
        long time = SmartEmailDao.getInstance().findDateByPhone(phone);
        ArrayList<EmailEntity> deleteList = new ArrayList<>();
        List<EmailEntity> emailEntityList = SmartEmailLib.getInstance().queryAllSmartEmailSync("" + time, phone,paw, deleteList,0);

        Account account = AccountManager.getInstance().getAccountForPhone(AppInfo.getApp(), phone);
        for (EmailEntity emailEntity : emailEntityList) {
            emailEntity.setAccountUuid(account.getUuid());
        }
        return emailEntityList;
    }

    public List<EmailEntity> readLocalWithDataAdjust(String accountPhone, String accountUuid) {
        long start = System.currentTimeMillis();
        List<EmailEntity> emailEntityList;
        emailEntityList = readLocal(accountPhone);
        //修复账户uuid 未保持统一
        boolean changedUuid = false;
        // Only the first row is checked; if its account uuid differs, all rows for the phone are
        // rewritten with the current uuid and read again.
        if (!emailEntityList.isEmpty()) {
            EmailEntity emailEntity = emailEntityList.get(0);
            if (!accountUuid.equals(emailEntity.getAccountUuid())) {
                changedUuid = true;
            }
        }
        if (changedUuid) {
            updateAccountUuid(accountPhone, accountUuid);

            emailEntityList = readLocal(accountPhone);
        }
        LogicLog.i("SmartEmail", "readLocalWithDataAdjust:" + (System.currentTimeMillis() - start));
        return emailEntityList;
    }

    private List<EmailEntity> readLocal(String accountPhone) {
        return SmartEmailLib.getInstance().queryDb4SmartEmail(accountPhone);
    }

    public boolean saveSmartInfo(String accountPhone, List<EmailEntity> emailEntityList) {
        // Returns true whatever the save outcome.
        SmartEmailLib.getInstance().saveSmartEmailAll(emailEntityList, accountPhone);
        return true;
    }

    public boolean updateAccountUuid(String accountPhone, String accountUuid) {
        // After the database rewrite the rows are read back and cached under the new uuid; the
        // returned flag is the result of the database update.
        boolean result = SmartEmailLib.getInstance().updateAccountUuid(accountPhone, accountUuid);
        List<EmailEntity> entityList = readLocal(accountPhone);
        memoryCache(accountUuid, entityList);
        return result;
    }



    public boolean isSmartEmail(String uuid, String imapId, QueryParams queryParams) {
        final String sendId = getSendIdByImapId(uuid, imapId, queryParams);
        return isSmartEmail(uuid, imapId, sendId);
    }

    /**
     * 首先类型绝对正确，邮件更有可能存在于内存中，
     * 不存在的邮件也不太可能是有用的邮件。
     * 所以此方法可以避免网络查询。
     */
    public boolean isSmartEmail(String uuid, String imapId, String sendId) {
        // Bill mail needs entry fields, so it is looked up in memory only (null QueryParams) and a
        // missing entry counts as not smart; every other sendId is classified by type alone.
        if (SmartEmailType.isBill(sendId)) {
            //账单需要讨论一下，有点复杂
            EmailEntity emailEntity = getEmailEntityByImapId(uuid, imapId, null);
            return isBillEntity(emailEntity);
        } else {
            return SmartEmailType.isSmart(sendId);
        }
    }

    public boolean isBillEmail(String uuid, String imapId, QueryParams queryParams) {
        EmailEntity emailEntity = getEmailEntityByImapId(uuid, imapId, queryParams);
        return isBillEntity(emailEntity);
    }

    public boolean isEnterpriseEmail(String uuid, String imapId, QueryParams queryParams) {
        // The sendId is resolved through getEmailEntityByImapId, so this may query the database or
        // the network as QueryParams allow; a null sendId is passed to SmartEmailType unchanged.
        final String sendId = getSendIdByImapId(uuid, imapId, queryParams);
        return SmartEmailType.isEnterprise(sendId);
    }

    public boolean isBillEntity(EmailEntity showEmailEntity) {
        if (showEmailEntity == null){
            return false;
        }
        // An entry counts as a bill only when its sendId is a bill type, its logoType is "110" and
        // its billFlag is "1"; a null entry returns false.
        if (SmartEmailType.isBill(showEmailEntity.getSendId())) {
            String logoType = showEmailEntity.getLogoType();
            String billFlag = showEmailEntity.getBillFlag();
            if (logoType.equals("110") && billFlag.equals("1")) {
                return true;
            }
        }
        return false;
    }

    public boolean isEnterpriseEntity(EmailEntity dismisSmartEmailEntity) {
        return SmartEmailType.isEnterprise(dismisSmartEmailEntity.getSendId());
    }

    /**
     * 是否机票或者火车票
     */
    public boolean isTralEmail(String uuid, String imapId, QueryParams queryParams) {
        final String sendId = getSendIdByImapId(uuid, imapId, queryParams);
        return SmartEmailType.isTravel(sendId);
    }

    public boolean isBankEmail(String uuid, String imapId, QueryParams queryParams) {
        final String sendId = getSendIdByImapId(uuid, imapId, queryParams);
        return SmartEmailType.isBank(sendId);
    }

    private synchronized void loadWait() {
        // Locks this object, as initMemoryCache does, so concurrent first readers wait while one
        // of them loads all 139 accounts; after that the check is only a flag read.
        if (!isLoaded.get()) {
            reloadCache((Account[]) null);
        }
    }

    private String getAccountUuidByPhone(String phone) {
        Account account = AccountManager.getInstance().getAccountForPhone(AppInfo.getApp(), phone);
        return account.getUuid();
    }

    private String getPhoneByUuid(String uuid) {
        Account account = AccountManager.getInstance().getAccount(AppInfo.getApp(), uuid);
        return account.getPhoneNum();
    }
}
