/*
 * Keeps per-account caches of service-number card details, each keyed by the mail's IMAP uid, and
 * fills them from three tiers: memory, the local database through ServiceNumberDetailDao, and the
 * server through RemoteApi. Lookups such as getMailDetailData first check the in-memory
 * AccountDetailCache for the account uuid. If any uid is missing, they reload every stored card
 * from disk, then queue DownCardData tasks for the cards still absent and block until the queue
 * ends. downLoadCardData fetches one card and writes it to the database and then to memory. The
 * shared cache map is guarded by the instance lock, and init starts a background load of all
 * stored cards.
 */
package cn.cj.pe.enterprise.operator;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.enterprise.EnterpriseManager;
import cn.cj.pe.enterprise.db.dao.ServiceNumberDetailDao;
import cn.cj.pe.enterprise.modle.BaseResponse;
import cn.cj.pe.enterprise.modle.MessageCardDetail;
import cn.cj.pe.enterprise.modle.ServiceNumber;
import cn.cj.pe.enterprise.modle.ServiceNumberDetail;
import cn.cj.pe.enterprise.remote.RemoteApi;
import cn.cj.pe.tools.ctc.LoadController;

import ralrivia.common.CommonThreadPool;
import ralrivia.queue.ITask;
import ralrivia.queue.TaskQueueManager;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 获取卡片信息
 */
public class ServiceNumberDetailOperate extends EnterpriseOperate {
    /**
     * 是否正在将数据读入到内存中
     */
    private AtomicBoolean loadingDisk = new AtomicBoolean(false);
    /**
     * 内存缓存
     * 以账户作为隔离
     */
    private HashMap<String, AccountDetailCache> cache = new HashMap<>();

    public ServiceNumberDetailOperate(Context context) {
        super(context);
    }

    /**
     * Starts the asynchronous disk load; until it completes, memory-only lookups such as
     * getMailDetailFromCache find nothing for accounts not yet loaded.
     */
    public void init() {
        loadFromDisk();
    }

    /**
     * 将卡片信息从磁盘上重新加载到内存中
     */
    private void loadFromDisk() {
        // The flag is set here and cleared in initMemory's finally block, so a second call while a
        // load is queued or running returns without submitting another task.
        if (loadingDisk.get()) {
            return;
        }
        loadingDisk.set(true);
        Runnable run = new Runnable() {
            @Override
            public void run() {
                initMemory();
            }
        };
        // Runs on the shared pool; initMemory takes the instance lock, so callers of
        // getAccountCache and memoryCache wait while the reload runs.
        CommonThreadPool.getInstance().submit(run);
    }

    /**
     * 获取账户对应的缓存
     *
     * @param uuid
     * @return
     */
    private synchronized AccountDetailCache getAccountCache(String uuid) {
        // An unknown uuid gets a new empty cache registered under it, so this never returns null
        // and later lookups reuse that object until initMemory replaces the map contents.
        AccountDetailCache accountCache = cache.get(uuid);
        if (accountCache == null) {
            accountCache = new AccountDetailCache(uuid, new HashMap<String, ServiceNumberDetail>());
            cache.put(uuid, accountCache);
        }
        return accountCache;
    }

    /**
     * 判断当前邮件是否为服务号邮件
     *
     * @param account
     * @param uid
     * @param number
     * @return
     */
    public boolean isServiceNumberDetail(@NonNull Account account, String uid, @NonNull ServiceNumber number, boolean reload) {
        // Answers from memory first: with an empty uid, true when any cached card carries the
        // number's sendId; otherwise true when a card is cached under that uid.
        AccountDetailCache accountCache = getAccountCache(account.getUuid());
        boolean bl = false;
        if (accountCache != null) {
            if (TextUtils.isEmpty(uid)) {
                bl = !accountCache.getBySendId(number.getSendId()).isEmpty();
            } else {
                bl = null != accountCache.getByImapId(uid);
            }
        }
        // A hit, or reload false, ends here without touching disk or network; the list overload of
        // getMessageCardDetails relies on this to filter from memory alone.
        if (!reload || bl) {
            return bl;
        }

        // With an empty uid the fallback runs the full getMailDetailData path, which may reload
        // from disk and block on downloads; with a uid it repeats the memory lookup through
        // getMailDetailDataToUid.
        if (TextUtils.isEmpty(uid)) {
            bl = !getMailDetailData(account, uid, number).isEmpty();
        } else {
            bl = null != getMailDetailDataToUid(account, uid);
        }
        return bl;
    }

    /**
     * 推送过来卡片消息卡片信息， 查询完 ， 还需要过滤，过滤数据应该以本地数据为准
     *
     * @param flag
     * @param account
     * @param pushUids
     * @return
     */
    public List<MessageCardDetail> getMessageCardDetails(Object flag, @NonNull Account account, List<String> pushUids) {
        // Fetches message details for the pushed uids, then reads every stored card of the account
        // from the database to decide which messages to keep.
        List<MessageCardDetail> messageDetailsByUids = getMessageDetailsByUids(account, pushUids.toArray(new String[0]));

        Map<String, ServiceNumberDetail> allMailDetails = getAllMailDetails(account);

        // Walks backwards so removing index i leaves the unvisited lower indices unchanged; a
        // message stays only when some stored card has the same uid, e.g. pushed uids 7 and 9 with
        // only card 9 stored leave one entry.
        for (int i = messageDetailsByUids.size() - 1; i >= 0; i--) {
            String uid = messageDetailsByUids.get(i).getUid();
            boolean bl = false;
            for (ServiceNumberDetail sn1 : allMailDetails.values()) {
                if (uid.equals(sn1.getUid())) {
                    bl = true;
                    break;
                }
            }
            if (!bl) {
                messageDetailsByUids.remove(i);
            }
        }
        return messageDetailsByUids;
    }

    /**
     * 获取服务号邮件列表
     */
    public List<MessageCardDetail> getMessageCardDetails(Object flag, @NonNull Account account, @NonNull ServiceNumber number) {
        // Keeps a message only when memory already holds a card for its uid, or for an empty uid
        // any card with the number's sendId; reload is false, so no disk or network read happens.
        List<MessageCardDetail> messageCardDetails = getMessageCardDetails(account, number);
        for (int i = messageCardDetails.size() - 1; i >= 0; i--) {
            if (!isServiceNumberDetail(account, messageCardDetails.get(i).getUid(), number, false))
                messageCardDetails.remove(i);
        }
        return messageCardDetails;
    }

    /**
     * 获取服务端的卡片信息，完成后回调
     *
     * @param flag
     * @param account
     * @param number
     * @param callback
     */
    @Deprecated
    public void getMailDetailData(Object flag, @NonNull final Account account, final ServiceNumber number, final IGetDataCallback<Map<String, ServiceNumberDetail>> callback) {
        // onGetDataStart is reported on the caller's thread before any check, so a null number
        // yields start followed by failure.
        if (null != callback) {
            callback.onGetDataStart(flag);
        }

        if (null == number) {
            if (null != callback) {
                callback.onGetDataFailed(flag, "服务号为空");
            }
            return;
        }

        // The lookup runs on a pool thread and may block there on disk reload and downloads;
        // success and failure callbacks fire on that thread, and the result is copied into a new
        // HashMap before handing it over.
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, ServiceNumberDetail> map = getMailDetailData(account, null, number);
                    if (null != callback) {
                        Map<String, ServiceNumberDetail> datas = new HashMap<>();
                        datas.putAll(map);
                        callback.onGetDataSuccess(flag, datas);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != callback) {
                        callback.onGetDataFailed(flag, e.getMessage());
                    }
                }
            }
        };

        CommonThreadPool.getInstance().submit(run);
    }

    @NonNull
    public List<ServiceNumberDetail> getMailDetails(@NonNull Account account, @NonNull ServiceNumber number) {
        List<ServiceNumberDetail> details = new ArrayList<>();

        // Keeps only non-null cards with non-empty order content; an exception is printed and the
        // list collected so far is returned, so callers get a possibly empty list rather than an
        // error.
        try {
            Map<String, ServiceNumberDetail> mailDetailData = getMailDetailData(account, null, number);

            for (ServiceNumberDetail detail : mailDetailData.values()) {
                if (detail != null && !TextUtils.isEmpty(detail.getOrderConten())) {
                    details.add(detail);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return details;
    }

    /**
     * 获取本地卡片信息
     *
     * @param account
     * @param sendId
     * @return
     */
    public List<ServiceNumberDetail> getMailDetailFromCache(Account account, String sendId) {
        // Reads memory only; it neither reloads from disk nor downloads, so cards not yet loaded
        // are missing from the list.
        return getAccountCache(account.getUuid()).getBySendId(sendId);
    }

    /**
     * 获取服务号邮件对应的card数据，如果没有，则通过网络获取
     *
     * @return
     */
    public Map<String, ServiceNumberDetail> getMailDetailData(@NonNull Account account, List<String> uids, String sendId) {
        String uuid = account.getUuid();

        // Returns an empty map for null or empty uids before any cache is created or read.
        if (uids == null || uids.isEmpty()) {
            return new HashMap<>();
        }

        AccountDetailCache accountCache = getAccountCache(uuid);

        // Any single uid missing from memory triggers a reload of every account's cards from disk,
        // not just this account's.
        boolean bl = false;
        for (String uid : uids) {
            ServiceNumberDetail sn = accountCache.getByImapId(uid);
            if (null == sn) {
                bl = true;
                break;
            }
        }

        if (bl) {
            // 内存中没有 从磁盘中加载
            initMemory();
        }

        // Fetched again because initMemory clears the shared map and fills it with new
        // AccountDetailCache objects, so the reference taken before the reload may be detached.
        accountCache = getAccountCache(uuid);

        for (String uid : uids) {
            ServiceNumberDetail sn = accountCache.getByImapId(uid);
            if (null == sn) {
                bl = true;
                break;
            }
        }

        // readRemoteMailDetailData skips uids already in memory, so only cards still absent are
        // requested; the call blocks until the download queue finishes or is cancelled.
        if (bl) {
            //  磁盘中没有 从服务器中获取
            readRemoteMailDetailData(account, uids, sendId);
        }

        // The result covers every cached card with this sendId, not only the requested uids.
        return accountCache.convertToMap(accountCache.getBySendId(sendId));
    }

    /**
     * 获取服务号邮件对应的card数据，如果没有，则通过网络获取
     *
     * @return
     */
    @NonNull
    public Map<String, ServiceNumberDetail> getMailDetailData(@NonNull Account account, String uid, @NonNull ServiceNumber number) {
        // The uid list comes from getMessageUids; a non-empty uid not in it is appended, so one
        // mail's card is fetched together with the number's other mails.
        String sendId = number.getSendId();
        List<String> uids = getMessageUids(account, number);
        if (!TextUtils.isEmpty(uid) && !uids.contains(uid)) {
            uids.add(uid);
        }
        return getMailDetailData(account, uids, sendId);
    }

    /**
     * 获取卡片信息
     *
     * @param account
     * @param uid
     * @param sendId
     */
    public void getMailDetailDataToUid(Object flag, @NonNull Account account, String uid, ServiceNumber number, String sendId, IGetDataCallback<ServiceNumberDetail> callback) {
        // Wraps the asynchronous whole-number lookup and picks one uid from its map, which only
        // holds cards whose sendId matches number, so a card stored under another sendId reports
        // failure.
        getMailDetailData(flag, account, number, new IGetDataCallback<Map<String, ServiceNumberDetail>>() {
            @Override
            public void onGetDataStart(Object flag) {
                if (null != callback) {
                    callback.onGetDataStart(flag);
                }
            }

            @Override
            public void onGetDataSuccess(Object flag, Map<String, ServiceNumberDetail> data) {
                if (null != callback) {
                    ServiceNumberDetail sn = null;
                    if (null != data) {
                        sn = data.get(uid);
                    }
                    if (sn != null) {
                        callback.onGetDataSuccess(flag, sn);
                    } else {
                        callback.onGetDataFailed(flag, "获取服务号失败");
                    }
                }
            }

            @Override
            public void onGetDataFailed(Object flag, String msg) {
                if (null != callback) {
                    callback.onGetDataFailed(flag, msg);
                }
            }
        });
    }

    public ServiceNumberDetail getMailDetailDataToUid(@NonNull final Account account, String uid) {
        // Memory-only lookup by uid; returns null when the card is not cached, without touching
        // disk or network.
        return getAccountCache(account.getUuid()).getByImapId(uid);
    }

    /**
     * 获取指定的 card 实体数据
     *
     * @param uuid
     * @return
     */
    public ServiceNumberDetail getMailDetailDataToUid(@NonNull final String uuid, String uid) {
        // Same memory-only lookup, keyed directly by the account uuid.
        return getAccountCache(uuid).getByImapId(uid);
    }

    /**
     * 从数据库中读取card数据
     * 不存在服务器返回的card
     *
     * @param uuid
     * @param imapIds
     * @return
     */
    @NonNull
    private Map<String, ServiceNumberDetail> readLocalMailDetailData(String uuid, List<String> imapIds) {
        // Keys each returned card by its uid and skips null rows; if two rows share a uid, the
        // later one wins. What a null imapIds list selects is decided by the DAO query.
        Map<String, ServiceNumberDetail> map = new HashMap<>();

        List<ServiceNumberDetail> details = ServiceNumberDetailDao.getInstance(mContext).query(uuid, imapIds);
        for (int i = 0, size = details.size(); i < size; i++) {
            ServiceNumberDetail detail = details.get(i);
            if (null != detail) {
                map.put(detail.getUid(), detail);
            }
        }

        return map;
    }

    /**
     * 通过缓存 过滤掉存在的数据
     *
     * @param uuid
     * @param ids
     * @return
     */
    public List<String> filterByCache(String uuid, Collection<String> ids) {
        // Returns the ids with no cached card, in the iteration order of ids and keeping
        // duplicates, e.g. ids 1, 2, 3 with card 2 cached give 1 and 3.
        List<String> results = new ArrayList<>();

        AccountDetailCache accountCache = getAccountCache(uuid);

        for (String id : ids) {
            ServiceNumberDetail detail = accountCache.getByImapId(id);
            if (null == detail) {
                results.add(id);
            }
        }

        return results;
    }

    /**
     * 请求未读中 请求服务号card
     *
     * @param account  账户
     * @param uids     执行下载的uid,
     * @param sendId   发件人ID
     * @return 服务号card
     */
    public Map<String, ServiceNumberDetail> readRemoteMailDetailData(@NonNull final Account account, @NonNull List<String> uids, String sendId) {
        // Repeats sendId once per uid so both lists have equal length and pass the size check of
        // the list-based overload.
        ArrayList<String> sendIds = new ArrayList<>(uids.size());
        for (int i = 0; i < uids.size(); i++) {
            sendIds.add(sendId);
        }

        return readRemoteMailDetailData(account, uids, sendIds);
    }

    /**
     * 下载card数据

     */
    public ServiceNumberDetail downLoadCardData(final String uuid, String token, String uid, String sendId) {
        // On success the card is written to the database first and then to memory; a null result
        // stores nothing and is returned as is.
        ServiceNumberDetail detail = requestByImapId(uuid, token, uid, sendId);
        if (detail != null) {
            saveCardDataToDB(Collections.singletonList(detail));
            memoryCache(uuid, Collections.singletonList(detail));

        }
        return detail;
    }

    /**
     * 从服务器加载 服务号邮件card信息
     * uids 和 senders 应该一一对应
     *
     * @param account 当前的账户
     * @param uids    邮件 uids
     * @param senders 邮件对应的发件人
     * @return
     */
    @NonNull
    public Map<String, ServiceNumberDetail> readRemoteMailDetailData(@NonNull final Account account, @NonNull List<String> uids, List<String> senders) {
        final Map<String, ServiceNumberDetail> map = new HashMap<>();

        // While LoadController reports loading, no download is attempted and an empty map is
        // returned.
        if (LoadController.getInstance().isLoad()) {
            return map;
        }

        // uids and senders are paired by index; a length mismatch throws before anything is
        // queued.
        if (uids.size() != senders.size()) {
            throw new IllegalArgumentException("两个集合长度不一致");
        }
        // LinkedHashMap keeps first-seen uid order and collapses duplicates with the later sender
        // winning, e.g. uids 5, 5 with senders a, b queue one task for 5 with sender b.
        Map<String, String> pairs = new LinkedHashMap<>(uids.size());

        for (int i = 0; i < uids.size(); i++) {
            pairs.put(uids.get(i), senders.get(i));
        }

        List<ITask> tasks = new ArrayList<>();

        final AccountDetailCache accountCache = getAccountCache(account.getUuid());
        String token = "";

        for (Map.Entry<String, String> entry : pairs.entrySet()) {
            String uid = entry.getKey();
            String sendId = entry.getValue();

            ServiceNumberDetail sn = accountCache.getByImapId(uid);
            if (null != sn) {
                continue;
            }

            // The token is fetched lazily by login on the first uid that needs a download and
            // reused for the rest; if login returns an empty string it is tried again on the next
            // uid.
            if (TextUtils.isEmpty(token)) {
                token = login(account);
            }

            // Long.parseLong needs numeric uids; a non-numeric uid throws NumberFormatException
            // out of this method before the queue is touched.
            DownCardData downCardData = new DownCardData(account.getUuid(), token, uid, sendId, Long.parseLong(uid));
            tasks.add(downCardData);
        }

        // Count one: the first onFinish or onCancel releases the waiting caller.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        TaskQueueManager.ISessionTaskListener listener = new TaskQueueManager.ISessionTaskListener() {
            @Override
            public void onProgress(long uid, String extra, int total, int current, boolean result) {
                // Each progress event maps its extra back to an IMAP id and copies the card, if
                // now cached, into the result; the cache object is the one taken before queuing,
                // and a reload by initMemory meanwhile replaces it with an object this lookup does
                // not see.
                String uid1 = DownCardData.parseImapId(extra);
                // 更新 未读中数据
                ServiceNumberDetail sn1 = accountCache.getByImapId(uid1);
                if (sn1 != null) {
                    map.put(sn1.getUid(), sn1);
                }
                LogUtil.writeServiceNumber("run: 下载卡片信息imapId = " + extra);
            }

            @Override
            public void onFinish(long uid) {
                countDownLatch.countDown();
            }

            @Override
            public void onCancel(long uid, int type, int total, int current) {
                countDownLatch.countDown();
            }
        };

        // Tasks are added to the shared queue, reordered with DownloadCardComparator and then
        // started; the flags passed here belong to TaskQueueManager.
        TaskQueueManager queueManager = TaskQueueManager.Builder.me().getSmartEmailQueue();
        queueManager.addSessionTask(tasks, true, false, listener);
        queueManager.resort(new DownCardData.DownloadCardComparator("", false), true);
        queueManager.actionTask();

        try {
            // Blocks the calling thread until the session finishes or is cancelled; on
            // interruption the map gathered so far is returned.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * 检测服务器服务号数据刷新
     */
    public void updateMailDetailData(Object flag, @NonNull final Account account, final List<ServiceNumber> numbers, IUpdateDataCallback<Map<String, Map<String, ServiceNumberDetail>>> callback) {
        // A null or empty list fails at once through the callback without any lookup.
        if (numbers == null || numbers.isEmpty()) {
            if (null != callback) {
                callback.onUpdateDataFailed(flag, "服务号为空");
            }
            return;
        }

        try {
            // Each number is resolved synchronously on the caller's thread, possibly blocking on
            // downloads; results are grouped by sendId, so two numbers sharing a sendId keep only
            // the later map.
            Map<String, Map<String, ServiceNumberDetail>> map = new HashMap<>();
            for (ServiceNumber number : numbers) {
                Map<String, ServiceNumberDetail> figures = getMailDetailData(account, null, number);
                Map<String, ServiceNumberDetail> figures1 = new HashMap<>();
                figures1.putAll(figures);
                map.put(number.getSendId(), figures1);
            }
            if (null != callback) {
                callback.onUpdateDataSuccess(flag, map);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception reports failure and discards the results already gathered for earlier
            // numbers.
            if (null != callback) {
                callback.onUpdateDataFailed(flag, e.getMessage());
            }
        }
    }

    public void deleteLocalDetail(@NonNull Account account, List<ServiceNumber> localNumbers) {
        if (localNumbers == null || localNumbers.isEmpty()) {
            return;
        }

        // Reads all of the account's stored cards from the database; with none stored, nothing is
        // deleted.
        Map<String, ServiceNumberDetail> allMailCards = readLocalMailDetailData(account.getUuid(), null);
        if (allMailCards == null || allMailCards.isEmpty()) {
            return;
        }

        try {
            List<ServiceNumberDetail> deleteCards = new ArrayList<>();

            // 服务号邮件
            for (int i = 0; i < localNumbers.size(); i++) {
                ServiceNumber number = localNumbers.get(i);
                List<String> localUids = getMessageUids(account, number);

                for (Map.Entry<String, ServiceNumberDetail> entry : allMailCards.entrySet()) {
                    String uid = entry.getKey();
                    ServiceNumberDetail cardDetail = entry.getValue();

                    // 本地邮件 不存在 该邮件
                    // sendId 相等
                    boolean bl1 = !localUids.contains(uid) && cardDetail.getSendId().equals(number.getSendId());
                    if (bl1) {
                        deleteCards.add(cardDetail);
                    }
                }
            }

            // Only database rows are removed; the memory cache keeps these cards until the next
            // initMemory reload.
            if (!deleteCards.isEmpty()) {
                // 从磁盘删除
                ServiceNumberDetailDao.getInstance(mContext).delete(deleteCards);
            }
        } catch (Exception e) {
            // An exception, such as a stored card with a null sendId, aborts the pass before the
            // delete, so nothing is removed.
            e.printStackTrace();
        }
    }

    @NonNull
    public Map<String, ServiceNumberDetail> getAllMailDetails(@NonNull Account account) {
        // Reads the database rather than memory on every call.
        return readLocalMailDetailData(account.getUuid(), null);
    }

    /**
     * 缓存所有的卡片信息
     */
    private synchronized void initMemory() {
        try {
            // Holds the instance lock for the whole disk read, so getAccountCache and memoryCache
            // wait; the flag is set here too, so loadFromDisk skips submitting while a synchronous
            // reload runs.
            loadingDisk.set(true);
            if (null == cache) {
                cache = new HashMap<>();
            }

            // The new map is built before the old one is cleared, so an exception from the read
            // leaves the previous cache intact; afterwards every account entry is a fresh
            // AccountDetailCache object.
            HashMap<String, AccountDetailCache> newCache = readLocal();
            cache.clear();
            cache.putAll(newCache);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            loadingDisk.set(false);
        }
    }

    private synchronized void memoryCache(String uuid, Collection<ServiceNumberDetail> details) {
        // Creates the account cache if absent, then saves each card under its uid, replacing any
        // card already stored with that uid.
        AccountDetailCache accountCache = cache.get(uuid);
        if (accountCache == null) {
            accountCache = new AccountDetailCache(uuid, new HashMap<String, ServiceNumberDetail>(details.size()));
            cache.put(uuid, accountCache);
        }

        accountCache.save(details);
    }

    private HashMap<String, AccountDetailCache> readLocal() {
        // Groups every stored card by its uuid into new account caches; passing a null map makes
        // the constructor create an empty one.
        List<ServiceNumberDetail> details = ServiceNumberDetailDao.getInstance(mContext).queryAll();
        HashMap<String, AccountDetailCache> _cache = new HashMap<>();
        AccountDetailCache accountCache;
        for (ServiceNumberDetail detail : details) {
            accountCache = _cache.get(detail.getUuid());
            if (accountCache == null) {
                accountCache = new AccountDetailCache(detail.getUuid(), null);
                _cache.put(detail.getUuid(), accountCache);
            }
            accountCache.cache(detail);

        }
        return _cache;
    }

    private synchronized static void saveCardDataToDB(@NonNull Collection<ServiceNumberDetail> details) {
        // Static synchronized, so inserts lock the class rather than an instance and are
        // serialized across instances; being static, it takes the application context from AppInfo
        // and hands the DAO a new list copy.
        ServiceNumberDetailDao.getInstance(AppInfo.getApp()).insert(new ArrayList<>(details));
    }

    /**
     * 从服务端获取 服务号卡片信息
     * 不保存到数据库中
     *
     * @param token    用户token
     * @param imapId 执行下载的uid,
     * @param sendId   发件人ID
     */
    private static ServiceNumberDetail requestByImapId(String userId, String token, String imapId, String sendId) {
        try {
            BaseResponse<ServiceNumberDetail> data = new RemoteApi().getCardInfoList(token, imapId);
            // A card is accepted only when the call succeeded, returned a body, and its order
            // content lacks the platform failure text; concatenating an empty string turns a null
            // order content into the text null, so contains cannot throw.
            if (data.isSuccess() && data.getVar() != null && !(data.getVar().getOrderConten() + "").contains("Data access from platform failed")) {
                ServiceNumberDetail serviceNumberDetail = data.getVar();
                // The response is stamped with the IMAP id, account uuid and sendId so that cache
                // lookups by uid and sendId work.
                serviceNumberDetail.setUid(imapId);
                serviceNumberDetail.setUuid(userId);
                serviceNumberDetail.setSendId(sendId);
                return serviceNumberDetail;
            } else {
                // Failures are logged to both logs with the server code and summary and yield
                // null, as do exceptions.
                LogUtil.i("ServiceNumber", "获取卡片信息失败 uid =" + imapId + ",code=" + data.getCode() + ",msg=" + data.getSummary());
                LogicLog.i(EnterpriseManager.LOAG_TAG, "获取卡片信息失败 uid =" + imapId + ",code=" + data.getCode() + ",msg=" + data.getSummary());
                return null;
            }
        } catch (Exception e) {
            LogicLog.i(EnterpriseManager.LOAG_TAG, "获取卡片信息异常 uid =" + imapId + " exception =" + e.toString());
            LogUtil.i("ServiceNumber", "获取卡片信息异常 uid =" + imapId + " exception =" + e.toString());
            return null;
        }
    }

    /**
     * 根据 uuid 隔离
     */
    private static class AccountDetailCache extends AccountCache<ServiceNumberDetail> {
        // imapId is key
        public HashMap<String, ServiceNumberDetail> map;
        private String uuid;

        private AccountDetailCache(String uuid, HashMap<String, ServiceNumberDetail> map) {
            // The caller's map, possibly null, goes to the base class, while this class always
            // keeps a non-null map of its own; the lookups here read only that own map.
            super(uuid, map);
            this.map = map != null ? map : new HashMap<String, ServiceNumberDetail>();
            this.uuid = uuid;
        }

        @Override
        public synchronized void cache(ServiceNumberDetail detail) {
            // Rejects and logs a card from another account; a null uuid field makes this call
            // throw NullPointerException.
            if (uuid.equals(detail.getUuid())) {
                map.put(detail.getUid(), detail);
            } else {
                Log.e("AccountDetailCache", "save: 不是该账户的卡片信息");
            }
        }

        @Override
        protected String getId(ServiceNumberDetail value) {
            return value.getUid();
        }

        @Override
        protected String getAccountId(ServiceNumberDetail value) {
            return value.getUuid();
        }

        public synchronized ServiceNumberDetail getByImapId(String uid) {
            return map.get(uid);
        }

        public synchronized List<ServiceNumberDetail> getBySendId(String sendId) {
            List<ServiceNumberDetail> details = new ArrayList<>();

            // A linear scan over all cards of the account; an empty or null sendId returns an
            // empty list rather than the cards that have no sendId.
            if (TextUtils.isEmpty(sendId)) {
                return details;
            }

            for (ServiceNumberDetail sn : map.values()) {
                if (sendId.equals(sn.getSendId())) {
                    details.add(sn);
                }
            }
            return details;
        }

        public synchronized void save(Collection<ServiceNumberDetail> details) {
            // Overwrites by uid without the uuid check that cache applies.
            for (ServiceNumberDetail detail : details) {
                map.put(detail.getUid(), detail);
            }
        }

    }


}
