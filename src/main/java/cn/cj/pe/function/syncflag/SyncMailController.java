/*
 * Runs background mail synchronization for one account folder at a time on the shared email task
 * queue. backSyncEntry or backSync queues a single SyncMailTask and records its session id under
 * an account-uuid plus folder key; the session listener removes that key when the session finishes
 * or is cancelled. Each task picks a sync rule and works through it in order: it requests UIDs,
 * deletes local messages the rule reports as gone, syncs offline data, fetches missing headers,
 * optionally downloads bodies, then syncs flags page by page. Between steps it calls check(),
 * which aborts the task on cancellation or loss of network. A static flag and a static time-out
 * cache decide whether a whole-folder run starts fresh or reuses a cached rule.
 */
package cn.cj.pe.function.syncflag;

import android.support.annotation.IntRange;

import cn.cj.pe.Account;
import cn.cj.pe.AppConfig;
import cn.cj.pe.AppInfo;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.controller.MessagingListener;
import cn.cj.pe.controller.sync.ImapSynchronize;
import cn.cj.pe.function.syncflag.role.AccessAllUidInFolderRule;
import cn.cj.pe.function.syncflag.role.AccessUidInLocalFolderRangeRule;
import cn.cj.pe.function.syncflag.role.AccessUidInShowRule;
import cn.cj.pe.mail.Folder;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.store.LocalStore;

import com.lannovo.MailSdkEntry;

import ralrivia.common.PointStepWatcher;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.ArrayUtil;
import ralrivia.mail139.common.utils.DateUtil;
import ralrivia.mail139.common.utils.StringUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.queue.AbstractTask;
import ralrivia.queue.ITask;
import ralrivia.queue.TaskQueueManager;
import ralrivia.utils.LogicLog;
import ralrivia.utils.TimeOutCache;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 同步标识管理类 ,后向同步
 */

public class SyncMailController {

    /**
     * Created lazily by getInstance with double-checked locking on the class object.
     */
    private static SyncMailController instance;

    /**
     * These three values choose the rule class in actionTask: 100 builds AccessUidInShowRule, 300
     * builds AccessUidInLocalFolderRangeRule, and 200 builds AccessAllUidInFolderRule the first
     * time only.
     */
    public static final int S_TYPE_LOCAL_INSHOW = 100; //取现显示的
    public static final int S_TYPE_LOCAL_ALL = 200;//取本地整个文件夹
    public static final int S_TYPE_LOCAL_RANGE = 300;//取本地有的，区间

    /**
     * Entries expire after 1000*60*60*12 ms, which is 43,200,000 ms or 12 hours. The whole-folder
     * rule is stored here when it starts, and the cache is replaced with a new instance once that
     * rule's task completes.
     */
    private static TimeOutCache<IRequestSyncRule> timeOutCache = new TimeOutCache<>(1000 * 60 * 60 * 12);


    /**
     * This flag is static, so it is shared by every account. It becomes true the first time the
     * whole-folder branch runs, and from then on backSyncEntry routes INBOX type 8 requests to the
     * range type.
     */
    private static boolean isLoadFolderAll = false;

    private SyncMailController() {

    }

    public static SyncMailController getInstance() {
        if (instance == null) {
            synchronized (SyncMailController.class) {
                if (instance == null) {
                    instance = new SyncMailController();
                }
            }
        }
        return instance;
    }

    /**
     * All SyncMailTask sessions go through this one email queue, and each session is cancelled
     * through it by its id in cancelAllTask.
     */
    private TaskQueueManager taskQueueManager = TaskQueueManager.Builder.me().getEmailQueue();
    /**
     * 执行的任务集合
     */
    private volatile Map<String/*folder+account uuid*/, Long/*任务id*/> mFolderTaskRuning = new HashMap<>(3);


    /**
     * Maps an external sync type onto the three internal types. Type 2 is ignored. Only INBOX with
     * type 8, before any whole-folder load, gets S_TYPE_LOCAL_ALL; everything else gets
     * S_TYPE_LOCAL_RANGE. For example, ("INBOX", 8) the first time gives 200, the same call later
     * gives 300, and ("Sent", 8) always gives 300.
     */
    public void backSyncEntry(Account account, String folderName, @IntRange(from = 0, to = 10) int syncType) {
        if (syncType == 2) {
            return;
        }
        int act = S_TYPE_LOCAL_RANGE;

        if (("INBOX".equals(folderName) && syncType == 8) && !isLoadFolderAll) {
            act = S_TYPE_LOCAL_ALL;
        }else{
            act = S_TYPE_LOCAL_RANGE;
        }
        backSync(account, folderName, act);
    }


    /**
     * The key is uuid + "__" + folder, so different accounts with the same folder name run
     * independently, while a second request for the same key is logged and dropped. The first
     * locked block checks and reserves the key atomically, so two concurrent calls cannot both
     * pass.
     */
    public void backSync(Account account, String folderName, @IntRange(from = S_TYPE_LOCAL_INSHOW, to = S_TYPE_LOCAL_RANGE) int syncType) {
        String accountFolderName = account.getUuid() + "__" + folderName;
        synchronized (this) {
            if (mFolderTaskRuning.containsKey(accountFolderName)) {
                log(accountFolderName + " 该文件夹正在任务进行中，不要重复执行, sessionId:" + mFolderTaskRuning.get(accountFolderName));
                return;
            }
            // -1 holds the slot while the task is built outside the lock; it is overwritten with
            // the real session id below.
            mFolderTaskRuning.put(accountFolderName, -1L);
        }
        SyncMailTask task = new SyncMailTask(syncType, account, folderName);
        List<ITask> tasks = new ArrayList<>();
        tasks.add(task);
        long sessionId;
        synchronized (this) {
            // Queuing and recording the id happen under the same lock that cleanTask takes. A
            // finish or cancel callback from another thread therefore cannot look up the session
            // before its id is stored.
            sessionId = taskQueueManager.addSessionTask(tasks, false, true, sessionTaskListener);

            mFolderTaskRuning.put(accountFolderName, sessionId);
        }
        log("backSync: 开始: " + accountFolderName + ", sessionId: " + sessionId);
    }

    /**
     * onFinish and onCancel both free the folder key through cleanTask so the folder can be synced
     * again. Progress reports are ignored.
     */
    TaskQueueManager.ISessionTaskListener sessionTaskListener = new TaskQueueManager.ISessionTaskListener() {
        @Override
        public void onCancel(long sessionId, int sessionResultCode, int successTask, int totalTask) {
            cleanTask(sessionId);
            log("backSync: onCancelStart: , sessionId: " + sessionId);
        }

        @Override
        public void onProgress(long sessionId, String result, int code, int position, boolean isCanceled) {

        }

        @Override
        public void onFinish(long sessionId) {
            cleanTask(sessionId);
            log("backSync: onFinish: , sessionId: " + sessionId);
        }
    };

    /**
     * Scans the map for the entry whose value equals this session id and removes the first match.
     * It returns early when the id is absent, for example after cancelAllTask has swapped in an
     * empty map.
     */
    private void cleanTask(long sessionId) {
        synchronized (this) {
            if (!mFolderTaskRuning.containsValue(sessionId)) return;

            StringBuilder sb = new StringBuilder();
            Set<Map.Entry<String, Long>> set = mFolderTaskRuning.entrySet();
            for (Map.Entry<String, Long> entry : set) {
                if (entry.getValue().longValue() == sessionId) {
                    sb.append(entry.getKey());
                    break;
                }
            }
            if (sb.length() > 0) {
                mFolderTaskRuning.remove(sb.toString());
            }
        }
    }

    /**
     * Swaps in a fresh map under the lock and cancels the old sessions outside it, so new backSync
     * calls for the same folders are accepted right away. Callbacks from the cancelled sessions
     * then find nothing to clean in the new map.
     */
    public void cancelAllTask() {
        if (mFolderTaskRuning != null && !mFolderTaskRuning.isEmpty()) {

            Iterator<Map.Entry<String, Long>> iterator;
            synchronized (this) {
                iterator = mFolderTaskRuning.entrySet().iterator();

                mFolderTaskRuning = new HashMap<>();
            }
            Map.Entry<String, Long> map;
            while (iterator.hasNext()) {
                map = iterator.next();
                taskQueueManager.cancelSessionTask(map.getValue());
            }
            log("中断所有任务");
        }
    }


    /**
     * 多账号的时候 需要不同账号同文件夹互不干扰
     */
    static class SyncMailTask extends AbstractTask implements ITask {

        /**
         * Holds one of the S_TYPE_* values and is passed unchanged to actionTask.
         */
        private int mSyncType;
        private Account mAccount;
        private String mFolderName;
        /**
         * Page size used both for flag-sync batches and for missing-header batches.
         */
        private int mPageSize = 20;//每页数量

        /**
         * The id is built from System.nanoTime so that each task gets its own id. The order number
         * is the creation time in milliseconds.
         */
        public SyncMailTask(int syncType, Account account, String folderName) {
            mSyncType = syncType;
            mAccount = account;
            mFolderName = folderName;
            super.setId("sync_mail_" + System.nanoTime());
            super.setOrderNumber(System.currentTimeMillis());
        }

        @Override
        public void run() {
            actionTask(mAccount, mFolderName, mSyncType);
        }

        @Override
        public void setTaskCancel() {
            // Only marks the task cancelled; the work stops at the next check() call inside
            // actionTask or its helpers.
            super.setTaskCancel();
            log("任务补取消了");
        }

        /**
         * Checkpoint used between steps and inside the per-page and per-message loops. Throwing a
         * RuntimeException unwinds to the catch in actionTask, so the steps already done are kept
         * and the remaining ones are skipped.
         */
        private void check() {
            boolean hasNet = AndroidUtil.isNetworkConnected(BaseApp.app);
            if (isTaskCancel() || !hasNet) {
                log("经检查，任务被中断或无网络 , hasNet:" + hasNet + "\n");
                throw new RuntimeException("任务被中断或无网络");
            } else {
                log("检查任务状态可继续执行");
            }
        }


        /**
         * No-op listener handed to getMessagesFlags; the flag results are not observed here.
         */
        MessagingListener messagingListener = new MessagingListener() {
            @Override
            public void synchronizeMailboxHeadersProgress(Account account, String folder, String uid, int totalMessagesInMailbox, int numNewMessages) {
            }

            @Override
            public void synchronizeMailboxHeadersFinished(Account account, String folder, int totalMessagesInMailbox, int numNewMessages) {
            }
        };

        /**
         * Reports progress 1 of 1 to the SDK's listener when one is registered. It is called after
         * deletions and after missing headers are saved.
         */
        private void tickSdkCardViewRefresh() {
            MessagingListener listener = MailSdkEntry.getInstance().getMessagingListener();
            if(listener != null){
                listener.synchronizeMailboxProgress(mAccount, mFolderName,1,1);
            }
        }

        private void actionTask(Account account, String folderName, int syncType) {
            // The same timestamp labels the log prefix and the watcher name, and is passed to the
            // download calls as a tag.
            String yyyymmdd = DateUtil.formatTime(System.currentTimeMillis(), "yyyyMMdd_HHmmss");

            String mssage = MessageFormat.format("time:{0} , acc:{1}, folder:{2} ", yyyymmdd, account.getEmail(), folderName);
            // Offline tasks end here without touching the rule, the cache or isLoadFolderAll.
            if (!AndroidUtil.isNetworkConnected(BaseApp.app)) {
                log(mssage + "没有网络，不执行");
                return;
            }


            // Each step records a labelled point on this watcher, and the finally block prints
            // them.
            PointStepWatcher watcher = PointStepWatcher.newWatcher("同步管理(" + yyyymmdd + ")");
            List<Integer> needDownloadMailBodyUids = null;
            try {
                List<Integer> uids = null;
                List<Integer> deletedIds = null;

                MessagingController controller = MessagingController.getInstance(AppInfo.getApp());
                IRequestSyncRule syncRule = null;

                // Only the three S_TYPE_* values set a rule.
                switch (syncType) {
                    case S_TYPE_LOCAL_INSHOW:
                        syncRule = new AccessUidInShowRule(account, folderName);
                        break;
                    case S_TYPE_LOCAL_RANGE:
                        syncRule = new AccessUidInLocalFolderRangeRule(account, folderName, 500);
                        break;
                    case S_TYPE_LOCAL_ALL:{
                        //查找整个文件夹的,只第一次
                        if(!isLoadFolderAll){
                            isLoadFolderAll = true;
                            syncRule = new AccessAllUidInFolderRule(account,folderName);
                            timeOutCache.setTarget(syncRule);
                            log(mssage + "补漏 1 ---- 开始同步整个文件夹的同步标识和补漏");
                        }else{
                            //从缓存中查找上次的
                            List<IRequestSyncRule> nonSyncRuleList = timeOutCache.getNotTimeout();
                            if(nonSyncRuleList.size() > 0){
                                for(IRequestSyncRule rule : nonSyncRuleList){
                                    if(rule instanceof AccessUidInShowRule){
                                        log(mssage + "补漏 2 ---- 从缓存里面继续上次的");
                                        syncRule = rule;
                                        break;
                                    }
                                }
                            }
                            if(syncRule == null){
                                ToastUtils.showForDebug("不同步");
                                return;
                            }
                        }
                        isLoadFolderAll = true;
                    }
                }

                log(mssage + "同步类: "+syncRule.getClass().getName());
                // A null UID list is replaced with an empty one so the size and logging calls
                // below still work.
                uids = syncRule.requestUids();

                if (uids == null) {
                    uids = new ArrayList<>(1);
                }
                watcher.addStep("request(" + uids.size() + ")");
                log(mssage + "step 1 请求UID完成 数量: " + uids.size() + " ==> " + StringUtil.toSqlParam(uids.toArray(new Integer[0])));

                check();

                //2.获取要删除的UID
                deletedIds = syncRule.getDeleteUids();

                if (deletedIds == null) {
                    deletedIds = new ArrayList<>(1);
                }
                watcher.addStep("getDel(" + deletedIds.size() + ")");
                log(mssage + "step 2 获取Del的UID 数量: " + deletedIds.size() + " ==> " + StringUtil.toSqlParam(deletedIds.toArray(new Integer[0])));

                check();

                // The local folder is opened once here and shared by the delete, header, body and
                // flag steps.
                LocalStore.LocalFolder localFolder = account.getLocalStore().getFolder(folderName);
                localFolder.open(0);
                //3.执行删除
                if (deletedIds != null && !deletedIds.isEmpty()) {
                    deleteMessage(account, folderName, deletedIds, localFolder);
                    tickSdkCardViewRefresh();
                    watcher.addStep("delMail(" + deletedIds.size() + ")");
                    log(mssage + "step 3 执行删除邮件( " + deletedIds.size() + " ): " + StringUtil.toSqlParam(deletedIds.toArray(new Integer[0])));
                }

                check();

                //3.1 同步完离线数据
                controller.backSyncOffline(account, folderName);
                watcher.addStep("synOffline");
                log(mssage + "step 4 同步完离线数据");


                check();


                //4.下载缺失的邮件头
                //4.1 找出本地缺失的UID, 批量下载
                downloadMissEmail2(account, folderName, mssage, controller, localFolder, syncRule.getSyncMailUids(), yyyymmdd);
                watcher.addStep("downMissMail");


                //可以下载的正文
                check();

                // Bodies are fetched only when body loading is enabled in AppConfig or Wi-Fi is
                // connected. Otherwise null is passed and downloadBodyContent does nothing.
                needDownloadMailBodyUids = (AppConfig.getLoadBodyEnabled() || AndroidUtil.isWifiConnected(BaseApp.app)) ?
                        syncRule.getNeedDownloadMailBodyUids() : null;

                downloadBodyContent(account, folderName, controller, localFolder, needDownloadMailBodyUids, yyyymmdd);

                watcher.addStep("downContent");

                check();
                //5-9.同步标识
                actionSyncFlag(account, folderName, mssage, watcher, controller, syncRule);


                check();

                // Replacing the cache drops the whole-folder rule once its run succeeds. If the
                // task stops earlier, the rule stays cached for up to 12 hours.
                if (syncRule instanceof AccessAllUidInFolderRule) {
                    timeOutCache = new TimeOutCache<>(1000 * 60 * 60 * 12);
                    log(mssage + "补漏 3 ---- 整个文件夹补漏完成");
                }

                log(mssage + "任务顺利完成\n");
                log("\n");
            } catch (Exception e) {
                // Catches check() aborts as well as store and network failures; they are only
                // logged and never rethrown to the queue.
                LogicLog.i("SyncFlagMgr", "后台同步异常", e);
            } finally {
                // Runs on every exit from the try block, including the early return after the
                // toast.
                watcher.printLog("SyncBack");
            }
        }

        /**
         * 同步邮件标识
         */
        private void actionSyncFlag(Account account, String folderName, String mssage, PointStepWatcher watcher, MessagingController controller, IRequestSyncRule syncRule) {

            List<Integer> syncFlagUids;
            // Sorted in place, highest UID first, so the first page holds the highest UIDs.
            // SyncRecorder then filters this list by account and folder.
            syncFlagUids = syncRule.getSyncFlagUids();
            Collections.sort(syncFlagUids, Collections.reverseOrder());
            watcher.addStep("getSyncFlag(" + syncFlagUids.size() + ")");
            log(mssage + "step 5 获取同步标识的UID数量为:" + syncFlagUids.size()
                    + " || " + StringUtil.toSqlParam(syncFlagUids.toArray(new Integer[0])));

            //6. 过滤出可以同步标识的UID
            List<Integer> filterSyncFlagUids = SyncRecorder.getInstance().getCanSyncFlagUids(account.getUuid(), folderName, syncFlagUids);
            watcher.addStep("canSync(" + filterSyncFlagUids.size() + ")");

            log(mssage + "step 6 获取过滤标识的UID数量为:" + filterSyncFlagUids.size()
                    + " || " + StringUtil.toSqlParam(filterSyncFlagUids.toArray(new Integer[0])));

            //7. 所有UID分页
            List<List<Integer>> listListUids;

            //8. 挨页同步标识
            if (filterSyncFlagUids != null && !filterSyncFlagUids.isEmpty()) {
                // Each page is checked, fetched and marked on its own, so a cancellation between
                // pages keeps the pages already done.
                listListUids = ArrayUtil.createPages(filterSyncFlagUids, mPageSize);
                List<Integer> list;
                for (int i = 0; i < listListUids.size(); i++) {
                    check();
                    list = listListUids.get(i);
                    if (list != null) {
                        String[] uidArray = convertToStringArray(list.toArray(new Integer[0]));
                        log(mssage + "step 7 同步标识 1 : size(" + uidArray.length + ") || " + StringUtil.toSqlParam(uidArray));

                        // The page is marked finished on the rule only after getMessagesFlags
                        // returns. If that call throws, the page stays unmarked.
                        controller.getMessagesFlags(account, folderName, uidArray, messagingListener);

                        //8.2 标记为同步完成
                        syncRule.setSyncFlagFinished(list);

                        log(mssage + "step 8 同步标识 2 : size(" + uidArray.length + ") ");
                    }
                }
            }
        }

        /**
         * 下载正文
         */
        private void downloadBodyContent(Account account, String folderName, MessagingController controller, LocalStore.LocalFolder localFolder, List<Integer> needDownloadMailBodyUids, String yyyymmdd) throws MessagingException {
            //9. 补漏下载正文
            if (needDownloadMailBodyUids != null && !needDownloadMailBodyUids.isEmpty()) {
                // UIDs are sorted highest first and read from the local store in batches of 20.
                // Each batch is then reordered by resortMessage before download.
                Collections.sort(needDownloadMailBodyUids, Collections.reverseOrder());
                List<List<Integer>> listPageUids = ArrayUtil.createPages(needDownloadMailBodyUids, 20);
                for (List<Integer> swapUids : listPageUids) {
                    List<Message> swapMsgs = localFolder.getMessagesBatch(swapUids.toArray(new Integer[0]));
                    resortMessage(swapMsgs);
                    if (swapMsgs != null && !swapMsgs.isEmpty()) {
                        // A remote folder is opened for each batch and closed in the finally
                        // block, even when the failure limit throws.
                        Folder folder = getRemoteFoder(account, folderName);
                        // The counter restarts with every batch. The fifth failed body within one
                        // batch throws, which ends the whole task through actionTask's catch.
                        int failCount = 0;
                        try {
                            for (int i = 0; i < swapMsgs.size(); i++) {
                                check();
                                Message message = swapMsgs.get(i);
                                try {
                                    controller.downLoadMessageContentForExist(account, folder, localFolder, (LocalStore.LocalMessage) message, yyyymmdd + "#" + message.getUid());
                                } catch (Exception e) {
                                    LogicLog.i("SyncFlagMgr", " 下载邮件正文异常,uid:" + message.getUid(), e);
                                    failCount++;
                                    if (failCount >= 5) {
                                        throw new RuntimeException("1 异常次数过多，不太正常，不再下载其他邮件正文，uid:" + message.getUid(), e.getCause());
                                    }
                                }
                            }
                        } finally {
                            if (folder != null) {
                                folder.close();
                            }
                        }
                    }
                }
            }
        }

        /**
         * 下载缺的邮件
         */
        private void downloadMissEmail2(Account account, String folderName, String mssage, MessagingController controller, LocalStore.LocalFolder localFolder, List<Integer> needSyncMissUids, String yyyymmdd) throws MessagingException {
            // An empty list returns before any remote folder is opened.
            if (needSyncMissUids.isEmpty()) return;
            //下载全部缺少邮件
            Collections.sort(needSyncMissUids, Collections.reverseOrder());

            int len = needSyncMissUids.size();
            log(mssage + "需要补漏的邮件数:" + len + "  ==> " + StringUtil.toSqlParam(needSyncMissUids.toArray(new Integer[0])));

            // The folder stays open for all pages and is closed in the finally block. The header
            // fetch failure below propagates to actionTask after the close.
            Folder remoteFolder = getRemoteFoder(account, folderName);
            try {
                List<Integer> earliestUids = null;
                if (needSyncMissUids.size() > 200) {
                    earliestUids = needSyncMissUids.subList(0, 200);
                }
                // For each page, messages are built from UID strings on the remote folder and
                // their headers are fetched as one batch.
                List<List<Integer>> pageList = ArrayUtil.createPages(needSyncMissUids, mPageSize);
                for (int i = 0; i < pageList.size(); i++) {
                    List<Message> list = new ArrayList<>(pageList.size());
                    List<Integer> pageUids = pageList.get(i);
                    for (Integer uid : pageUids) {
                        list.add(remoteFolder.getMessage(uid + ""));
                    }
                    //一批
                    if (controller.downLoadImapMessageHeader(remoteFolder, list) == -1) {
                        throw new MessagingException("Header fetch failed");
                    }
                    ArrayList<String> existMessageIdArray = new ArrayList<>();
                    ArrayList<String> messageIdList = new ArrayList<>();
                    // Fills the two lists from the fetched headers. The message id list is then
                    // used to look up messages already stored locally.
                    ImapSynchronize.getMessageIdList(list, existMessageIdArray, messageIdList);

                    //这批数据可能之前已经下载过了，判断是否存在，存在则直接更新，不存在则下载
                    Map<String, LocalStore.LocalMessage> existList = localFolder.getMessagesByMessageIdList(true, messageIdList);

                    // The map of existing local messages is passed in so that messages already
                    // present are updated and the rest are saved as new.
                    controller.saveEmailHeader2(account, localFolder, list, existList,yyyymmdd);
                }
            } finally {
                if (remoteFolder != null) {
                    remoteFolder.close();
                }
            }
            // Reached only when every page saved without an exception.
            tickSdkCardViewRefresh();
        }


        /**
         * Downloads each missing message completely, one at a time. In the foreground only the
         * first page runs; in the background the loop stops before page index 5. For example, 130
         * UIDs make 7 pages of 20, and the background run handles pages 0 to 4, which is 100
         * messages.
         */
        private void downloadMissEmail(Account account, String folderName, String mssage, MessagingController controller, LocalStore.LocalFolder localFolder, List<Integer> needSyncMissUids, String yyyymmdd) {
            if (needSyncMissUids.isEmpty()) return;
            //下载全部缺少邮件
            Collections.sort(needSyncMissUids, Collections.reverseOrder());

            log(mssage + "需要补漏的邮件数:" + needSyncMissUids.size() + "  ==> " + StringUtil.toSqlParam(needSyncMissUids.toArray(new Integer[0])));
            List<List<Integer>> pageList = ArrayUtil.createPages(needSyncMissUids, mPageSize);
            int pageNum = 0;
            int orderNum = 0;
            // Unlike downloadBodyContent, this counter covers the whole call, so the fifth failure
            // across all pages throws.
            int failCount = 0;
            Folder remoteFolder = getRemoteFoder(account, folderName);
            for (int swapListIndex = 0; swapListIndex < pageList.size(); swapListIndex++) {
                if (swapListIndex > 0) {
                    if (AppInfo.isResume) {
                        log(mssage + " app在前台，只补20封");
                        return;
                    } else if (swapListIndex >= 5) {
                        log(mssage + " 后台补漏不能超过100封");
                        return;
                    }
                }
                List<Integer> swapUids = pageList.get(swapListIndex);
                pageNum++;
                log(mssage + "补漏第 " + pageNum + " 页,数量: " + swapUids.size() + "  ==> " + StringUtil.toSqlParam(swapUids.toArray(new Integer[0])));
                for (int i = 0; i < swapUids.size(); i++) {
                    check();
                    orderNum++;
                    int swapUid = swapUids.get(i);
                    String msg;
                    try {
                        msg = MessageFormat.format("step download page:{0},num:{1},totalOrder:{2}, uid:{3} ", pageNum, (i + 1), orderNum, "" + swapUid);

                        Message message = remoteFolder.getMessage(swapUid + "");
                        log(mssage + msg + "下载邮件 1 ");
                        LogicLog.i("pns_push", "SyncMailController downloadMissEmail");

                        boolean ret = controller.downLoadImapMessageComplete(account, remoteFolder, localFolder, message, null, null, true, false, yyyymmdd);

                        log(mssage + msg + "下载邮件 \tend :" + ret);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogicLog.i("SyncFlagMgr", mssage + " 下载邮件异常:", e);
                        failCount++;
                        if (failCount >= 5) {
                            throw new RuntimeException("2 异常次数过多，不太正常，不再补漏下载其他邮件 ，uid:" + swapUid, e.getCause());
                        }
                    }
                }
                log(mssage + "补漏结束");
            }
        }

        /**
         * If getFolderNoCache throws, the result is null; if open throws, the unopened folder is
         * returned. Callers check for null before closing.
         */
        private Folder getRemoteFoder(Account account, String folderName) {
            Folder folder = null;
            try {
                folder = account.getRemoteStore().getFolderNoCache(folderName);
                folder.open(0);
            } catch (MessagingException e) {
                e.printStackTrace();
            }
            return folder;
        }

        /**
         * Opens the local folder again, loads the messages for the given UIDs and destroys them.
         * Any exception is swallowed, so actionTask goes on to the next step.
         */
        private void deleteMessage(Account account, String folderName, List<Integer> deletedIds, LocalStore.LocalFolder localFolder) {
            try {

                if (deletedIds != null && !deletedIds.isEmpty()) {
                    Integer[] data = deletedIds.toArray(new Integer[0]);
                    log("删除一批邮件: " + StringUtil.toSqlParam(data));
                    localFolder.open(0);
                    List<Message> messages = localFolder.getMessagesBatch(data);
                    Message[] array = messages.toArray(new Message[0]);
                    localFolder.destroyMessages(array);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Returns null for null input; otherwise each element's toString value, in the same order.
         */
        private static String[] convertToStringArray(Integer[] integers) {
            String[] strArray;
            if (integers != null) {
                strArray = new String[integers.length];
                for (int i = 0; i < integers.length; i++) {
                    strArray[i] = integers[i].toString();
                }
            } else {
                strArray = null;
            }
            return strArray;
        }
    }


    /**
     * Every message goes to LogicLog under the "SyncFlagMgr" tag, the same tag actionTask uses for
     * its exceptions.
     */
    private static void log(String txt) {
        LogicLog.i("SyncFlagMgr", txt);
    }

    /**
     * Sorts in place by a rank computed from each message's send id as a string. "0" ranks 0, ids
     * starting with "1000008" rank 10, other ids starting with "1010" or "1000" rank 1, and
     * everything else ranks 2. Collections.sort is stable, so messages of equal rank keep their
     * UID order. For example, "0", "1000123", "555" and "10000081" end up in that order.
     */
    public static void resortMessage(List<Message> swapMsgs) {
        if (swapMsgs != null) {
            Collections.sort(swapMsgs, new Comparator<Message>() {
                @Override
                public int compare(Message o1, Message o2) {
                    String a = "" + o1.getmSendId();
                    String b = "" + o2.getmSendId();

                    if (a.equals(b)) {
                        return 0;
                    }
                    return getOrder(a) - getOrder(b);
                }

                int getOrder(String value) {
                    if (value.equals("0"))
                        return 0;
                    // This test comes before the "1000" test, so these ids rank 10 rather than 1.
                    if (value.startsWith("1000008")) {
                        return 10;
                    }
                    if (value.startsWith("1010") || value.startsWith("1000")) {
                        return 1;
                    }
                    return 2;
                }
            });
        }
    }
}
