/*
 * Synchronizes one mail folder of an account from an IMAP server into the local store, then
 * downloads headers and bodies of the messages it finds missing. sync() numbers the run and calls
 * sync2, which registers the run with SyncTaskManager, takes the per-account-and-folder reentrant
 * lock, reads local UID bounds, and logs in to open the remote folder. It then chooses the server
 * range to fetch from the load type and filters it against local UIDs. actionDownloadEmail pages
 * the chosen messages into header tasks on a per-account header queue; EmailSyncBuffer returns
 * finished headers in batches, which are saved and queued as DownloadBodyTask jobs on a body
 * queue. Listeners hear start, progress, finish or failure, and the finally block releases every
 * hold on the lock.
 */
package cn.cj.pe.controller.sync;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.AppConfig;
import cn.cj.pe.AppConst;
import cn.cj.pe.AppInfo;
import cn.cj.pe.Preferences;
import cn.cj.pe.activity.FoldInfoUtil;
import cn.cj.pe.activity.FolderInfoHolder;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.controller.MessagingControllerExt;
import cn.cj.pe.controller.MessagingListener;
import cn.cj.pe.controller.SyncTaskManager;
import cn.cj.pe.enterprise.EnterpriseManager;
import cn.cj.pe.function.syncflag.SyncMailController;
import cn.cj.pe.mail.AuthenticationFailedException;
import cn.cj.pe.mail.Flag;
import cn.cj.pe.mail.Folder;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.Store;
import cn.cj.pe.mail.store.ImapStore;
import cn.cj.pe.mail.store.LocalStore;
import cn.cj.pe.mail.store.local.FolderLogicValue;
import cn.cj.pe.mail.store.local.FolderUidObject;

import com.melteza.account.util.AccountManager;
import com.melteza.folder.ExtraFolderStore;
import com.melteza.offline.OfflineManager;
import com.lannovo.MailSdkEntry;

import ralrivia.common.CacheCallable;
import ralrivia.common.CommonThreadPool;
import ralrivia.common.PointStepWatcher;
import ralrivia.common.WorkThreadFactory;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.config.remoteconfig.ConfigSp;
import ralrivia.mail139.common.touch.CollectManager;
import ralrivia.mail139.common.touch.collect.datatype.ActionTypePE;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.ArrayUtil;
import ralrivia.mail139.common.utils.DateUtil;
import ralrivia.mail139.common.utils.ICall;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;
import ralrivia.mail139.common.utils.StringUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.queue.AbstractTask;
import ralrivia.queue.ITask;
import ralrivia.queue.TaskQueueManager;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each instance serves one run for one account, folder and load type. Its fields carry state
 * between sync2, the anonymous callables and the header-task callbacks, so an instance is not
 * meant to run sync() twice.
 */
public class ImapSynchronize extends AbsMailSynchronize {
    /**
     * Messages passed to showToast: the first before the UID fetch is retried for the inbox, the
     * second when login or the UID fetch times out or fails.
     */
    private static final String TIP_LOADMAIL = "正在努力为您加载邮件...";
    private static final String TIP_IMAP_TIMEOUT = "获取邮件失败，请稍候再试或切换网络";

    /**
     * Shared counter bumped by every sync() call; each instance copies its value into mCurrCount,
     * which the debug toast shows once all bodies finish.
     */
    public static volatile int SyncTime;

    /**
     * Empty arrays serve as type arguments to toArray and as the default remote message array when
     * nothing is selected.
     */
    private static final String[] EMPTY_STRING_ARRAY = new String[0];
    private static final Message[] EMPTY_MESSAGE_ARRAY = new Message[0];
    private static final Folder[] EMPTY_FOLDER_ARRAY = new Folder[0];

    static CommonThreadPool commonThreadPoolForDownload = CommonThreadPool.newInstance();

    private MessagingController mc;

    private Account mAccount;
    private String mFolder;
    private MessagingListener listener;
    /**
     * Set from the login result in sync2; the header phase uses it as the first connection in its
     * container, and the catch blocks close it.
     */
    private Folder remoteFolder = null;
    /**
     * Read only in the authentication-failure path, where the remote folder is closed only when
     * this is null.
     */
    private Folder mProvidedRemoteFolder;
    private boolean mSyncFlag;
    /**
     * Chooses the fetch strategy in sync2: 2 pages backwards from the local minimum UID, 1, 7 and
     * 8 fetch upward from a known UID, and other values select nothing unless the fallback retry
     * runs.
     */
    private int mLoadType;

    /**
     * Holds the local normal UIDs while the load-type-2 deletion list is built, then is replaced
     * by all local UIDs before remote messages are filtered.
     */
    List<Integer> localMessageIds;
    SyncTaskManager.SyncTaskInfo syncTaskInfo;
    /**
     * Becomes true once listeners have received a finished or failed callback; the finally block
     * sends a generic failure when it is still false.
     */
    boolean isCallbackFinish = false;
    /**
     * Smallest normal UID stored locally; a value of zero or less means the folder has nothing
     * downloaded yet. The backward paging for load type 2 moves it downward as pages match.
     */
    int locatMinUid = -1;

    /**
     * Only stores its arguments; no network or database work happens until sync().
     */
    public ImapSynchronize(MessagingController mc, @NonNull Account account, @NonNull String folder, MessagingListener listener, Folder providedRemoteFolder, boolean syncFlag, boolean b, int loadType) {
        this.mc = mc;
        this.mAccount = account;
        this.mFolder = folder;
        this.listener = listener;
        this.mProvidedRemoteFolder = providedRemoteFolder;
        this.mSyncFlag = syncFlag;
        this.mLoadType = loadType;
    }

    /**
     * Static map shared by all instances, keyed by account UUID plus "#header" or "#body", so
     * every sync of one account feeds the same two queues.
     */
    static Map<String, TaskQueueManager> mQueue ;
    TaskQueueManager mTaskQueueManagerForHeader = null;
    TaskQueueManager mTaskQueueManagerForBody = null;
    private String mRealFolderName;

    /**
     * Lazily creates the map and, for this account, each missing queue. Both queues use
     * TIMEOUT_FETCH and a thread count from ConfigSp; only the header queue gets a comparator.
     */
    private void checkAndCreateQueue(){
        if (mQueue==null)
            mQueue= new HashMap<>(2);

        mTaskQueueManagerForHeader = mQueue.get(mAccount.getUuid()+"#header");
        if (mTaskQueueManagerForHeader==null){
            mTaskQueueManagerForHeader = TaskQueueManager.newTimeoutQueuetInstance(ConfigSp.getDownloadEmailHeaderThreadCount(), TIMEOUT_FETCH);
            mTaskQueueManagerForHeader.setThreadFactory(new WorkThreadFactory("t_download_emailheader"));
            mTaskQueueManagerForHeader.setComparator(new Comparator<ITask>() {
                @Override
                public int compare(ITask iTask, ITask t1) {
                    // Puts the larger order number first. Header tasks carry the first UID of
                    // their page, so a page starting at UID 500 runs before one starting at UID
                    // 480 and newer mail arrives first.
                    return iTask.getOrderNumber() > t1.getOrderNumber() ? -1 : 1;
                }
            });
            mQueue.put(mAccount.getUuid()+"#header", mTaskQueueManagerForHeader);
        }

        mTaskQueueManagerForBody = mQueue.get(mAccount.getUuid()+"#body");
        if (mTaskQueueManagerForBody==null){
            mTaskQueueManagerForBody = TaskQueueManager.newTimeoutQueuetInstance(ConfigSp.getDownloadEmailBodyThreadCount(), TIMEOUT_FETCH);
            mTaskQueueManagerForBody.setThreadFactory(new WorkThreadFactory("t_download_emailbody") );
            mQueue.put(mAccount.getUuid()+"#body", mTaskQueueManagerForBody);
        }
    }

    /**
     * Both accessors call checkAndCreateQueue first, so callers never see a null queue.
     */
    private TaskQueueManager getHeaderQueue(){
        checkAndCreateQueue();
        return mTaskQueueManagerForHeader;
    }

    private TaskQueueManager getBodyQueue(){
        checkAndCreateQueue();
        return mTaskQueueManagerForBody;
    }

    /**
     * All timeouts are in milliseconds. The login values bound the pooled login and UID steps for
     * the inbox; TIMEOUT_DOWNLOAD is multiplied by the number of unfinished headers to bound the
     * final wait.
     */
    public static final int TIMEOUT_LOGIN1 = 8 * 1000;
    public static final int TIMEOUT_LOGIN2 = 8 * 1000;
    public static final int TIMEOUT_FETCH = 8 * 1000;
    public static final int TIMEOUT_DOWNLOAD = 8 * 1000;

    /**
     * Logs the run prefix, this instance's hash and the current thread's state and name, so log
     * lines can be tied to the pool threads that ran each step.
     */
    private void printThread(){
        int hashCode = hashCode();
        LogicLog.i("PrintSyncThread", startStr + "  "+", hashCode: " + hashCode + "\t" + Thread.currentThread().getState().toString() + " , " + Thread.currentThread().getName());
    }

    private void printThread(String msg){
        int hashCode = hashCode();
        LogicLog.i("PrintSyncThread", startStr + "  "+", hashCode: " + hashCode + "\t" + Thread.currentThread().getState().toString() + " , " + Thread.currentThread().getName() + "\t" + msg);
    }

    @Override
    public void sync() {
        mCurrCount = ++SyncTime;
        syncPoint.addStep("syncStart");
        sync2();
    }

    /**
     * The step is recorded on stepWatcher, which sync2 creates on its first line, so a call with a
     * step id must not happen before sync2 starts.
     */
    private void log2(String drawPointId,String msg){
        LogicLog.i("FDownLoad_Mail",msg);
        if (drawPointId!=null){
            stepWatcher.addStep(drawPointId);
        }
    }

    private void log(String s , Exception e){
        LogicLog.i("FDownLoad_Mail",s,e);
    }

    /**
     * Per-run step recorder, created in sync2 and printed in its finally block.
     */
    PointStepWatcher stepWatcher = null;


    /**
     * Static and shared by every instance, so its coarse phase marks from concurrent syncs
     * interleave.
     */
    public static PointStepWatcher syncPoint = PointStepWatcher.newWatcher();

    /**
     * Log prefix built in sync2 from the session id, email, folder, sync flag and load type; empty
     * before that.
     */
    private String startStr="";

    /**
     * Construction time; it seeds sessionId and is the start point of the elapsed time shown when
     * all bodies finish.
     */
    private long now = System.currentTimeMillis();
    //this is the session id in the email fetching process
    private String sessionId = DateUtil.formatTime(now, "yyyyMMdd_HHmmss_SSS");
    /**
     * Set when the header download begins and used by the debug toast on header-queue completion;
     * the body start time is set only by the first header batch because of its zero check.
     */
    private long mStartDownloadTime = 0L;
    private long mStartDownloadBodyTime = 0L;
    /**
     * Resolves and caches the server-side folder name. A virtual folder maps to the real name of
     * INBOX, any other to its own real name; later calls reuse the cached value and skip the
     * lookup once it is non-empty.
     */
    private String getSyncFolderName(){
        if (TextUtils.isEmpty(mRealFolderName)){
            mRealFolderName = FoldInfoUtil.isVirtualFolder(mFolder)?FoldInfoUtil.getRealFoldName(mAccount, "INBOX"):FoldInfoUtil.getRealFoldName(mAccount, mFolder) ;
        }
        return mRealFolderName;
    }
    private int mCurrCount = 0;
    /**
     * Built from email, real folder name and load type; SyncTaskManager uses it to tell whether
     * this run may continue, and it is checked before each network step and in every queued task.
     */
    String taskKey;

    /**
     * Drives one synchronization: duplicate check, locking, local state, login, UID selection,
     * header and body download, and the listener callbacks. Login and UID fetch run on a pool with
     * timeouts only for the literal INBOX; other folders run them inline.
     */
    public void sync2() {
        stepWatcher = PointStepWatcher.newWatcher("同步邮件"+"("+sessionId+")");
        final Account account = mAccount;
        printThread();
        // True only when the folder name is exactly INBOX; a virtual folder maps to INBOX for the
        // server but still takes the inline path.
        boolean inbox = "INBOX".equals(mFolder);
        startStr = MessageFormat.format(" 同步邮件 {0} acc: {1} , folder: {2} , SyncFlag: {3} , loadType: {4} ",""+sessionId, account.getEmail(), mFolder, mSyncFlag,mLoadType)+" ";
        boolean virtualFolder = FoldInfoUtil.isVirtualFolder(mFolder);
        taskKey = SyncTaskManager.createKey(account.getEmail(), getSyncFolderName(), mLoadType);
        // If the task info reports it was not newly created and the folder lock is already held,
        // another run with the same key is taken to be active, so this call returns before
        // starting, locking or notifying anyone.
        syncTaskInfo = SyncTaskManager.getInstance().createTask(taskKey,mLoadType);
        MessagingController.MyReentrantLock lock = (MessagingController.MyReentrantLock) mc.getSyncLock(account.getUuid(), getSyncFolderName(), "同步Imap邮件("+sessionId+")");
        if (!syncTaskInfo.isCreated() && lock.isLocked()) {
            log2(null, "任务重复"+startStr);
            return;
        }
        SyncTaskManager.getInstance().onStart(taskKey);

        //暂停队列
        getBodyQueue().setPause();
        log2("s1", startStr.replace("同步邮件", "同步邮件 开始") + "Step 1 同步文件夹邮件 ");
        // Listeners are told the run started before the lock is taken, so they hear it even while
        // this thread waits on the lock.
        for (MessagingListener l : getListeners(listener)) {
            l.synchronizeMailboxStarted(account, mFolder,mLoadType);
        }
        log2("s3", startStr + "Step 3 获取锁 前 " + LogicLog.getLockString(lock));
        // 锁处于锁定状态但当前线程并未持有时，丢弃旧锁重新获取
        if ( lock.isLocked() && lock.getHoldCount()==0){
            final String key = MessagingController.createSyncLockKey(account.getUuid(), getSyncFolderName());
            mc.removeSynLock(key);
            lock = (MessagingController.MyReentrantLock) mc.getSyncLock(account.getUuid(), getSyncFolderName(), "同步Imap邮件("+sessionId+")--重获取锁");
            log2("s1", startStr + " 不明原因导致同步锁被锁了，要重新获取锁");
            LogicLog.i("unknow_error", "不明原因导致同步锁被锁了，要重新获取锁:"+key+", "+LogicLog.getLockString(lock));
        }
        // Taken outside the try, so every return and exception inside the try passes through
        // finally, which unlocks.
        lock.lock(sessionId);
        log2("lock", startStr + "Step 4 获取锁 后 " + LogicLog.getLockString(lock));
        // Filled by the UID-selection callable; declared here so actionDownloadEmail and the
        // enterprise check can read it after the callable returns.
        final List<Message> remoteMessages = new ArrayList<>();
        LocalStore.LocalFolder localFolder = null;

        try {
            //是否是人工创建的目录
            final boolean isCustomFolder = FolderInfoHolder.isCustomFolder2(account, getSyncFolderName());
            log2("s5", startStr + "Step 5 判断自定文件夹: " + isCustomFolder);

            localFolder = account.getLocalStore().getFolder(getSyncFolderName());
            log2("s6", startStr  + "Step 6 获取Folder对象,是否虚拟文件夹: " + virtualFolder);
            // The local folder is opened before its info and UID lists are queried.
            localFolder.open(0);
            stepWatcher.addStep("ls.open");
            log2("localOpen",startStr  + "Step 7 LocalFolder.open() ");
            // folderLogicValue supplies the message count and the normal minimum and maximum UIDs;
            // folderUidObject supplies the normal, all and search UID lists that later filtering
            // relies on.
            final FolderLogicValue folderLogicValue = localFolder.queryFolderInfo();
            log2("info",startStr  +"Step 8 获取数据库中最新的UID到内存 ");
            final FolderUidObject folderUidObject = localFolder.queryFolderUids();
            locatMinUid = folderLogicValue.folderNormalMinUid;
            localMessageIds = folderUidObject.normalUidList;
            log2("s9", startStr + "Step 9 本地邮件数 " + folderUidObject.normalUidList.size()+" ,最小Uid: "+folderLogicValue.folderNormalMinUid+" ,最大Uid:"+folderLogicValue.folderNormalMaxUid+" ,showMinUid:"+folderLogicValue.showMinUid+" ,showMaxUid:"+folderLogicValue.showMaxUid );
            stepWatcher.addStep("getFolder");

            // A run cancelled here returns with isCallbackFinish still false, so finally reports a
            // generic failure to listeners.
            if (!SyncTaskManager.getInstance().isCanAction(taskKey)) {
                log2("return", startStr + "同步任务被取消 1");
                return;
            }
            syncPoint.addStep("syncLocal");
            RemoteData remoteData = null;
            // 登录并打开远程文件夹
            Callable<RemoteData> callable = new Callable<RemoteData>() {
                @Override
                public RemoteData call() throws Exception {
                    printThread();
                    RemoteData remoteData = new RemoteData();
                    Store remoteStore  =  account.getRemoteStore();
                    Folder remoteFolder ;
                    // The config flag chooses between the store's cached folder object and a new,
                    // uncached one.
                    if (ConfigSp.isImapSyncUseCacheFolder()){
                        remoteFolder = remoteStore.getFolder(getSyncFolderName());
                    }else{
                        remoteFolder = remoteStore.getFolderNoCache(getSyncFolderName());
                    }
                    log2("s10", startStr + "Step 10 getRemoteFolder() : " + remoteFolder.getName());
                    remoteData.startTime = System.currentTimeMillis();
                    try {
                        // When the special folder cannot be verified or created, the callback flag
                        // is set so finally sends no extra failure, and sync2 returns through
                        // isNeedReturn.
                        if (!mc.verifyOrCreateRemoteSpecialFolder(account, getSyncFolderName(), remoteFolder, listener,mLoadType)) {
                            isCallbackFinish = true;
                            log2("s10-a1", startStr + "Step 10 A1 verifyOrCreateRemoteSpecialFolder() return ");
                            remoteData.isNeedReturn = true;
                            return remoteData;
                        }
                        log2("s11", startStr + "Step 11 验证密码");
                        // Opening the folder is where the server checks the credentials; an
                        // authentication failure thrown here is stored and rethrown below into its
                        // own catch.
                        remoteFolder.open(0);
                        remoteData.isCompleted = true;
                        remoteData.endTime = System.currentTimeMillis();
                        log2("loginOpen", startStr + "Step Imap登录完成,邮件总数:" + remoteFolder.getMessageCount() + " , 用时: " + remoteData.getTotleTime()+"\n");

                    } catch (Exception e) {
                        remoteData.exception = e;
                        log(startStr + " Imap登录有异常 1", e);
                        if (remoteStore instanceof ImapStore) {
                            ((ImapStore) remoteStore).cleanFolder(getSyncFolderName());
                        }
                    }
                    remoteData.store = remoteStore;
                    remoteData.remoteFolder = remoteFolder;
                    return remoteData;
                }

            };
            // For the inbox each pooled attempt waits at most TIMEOUT_LOGIN1 or TIMEOUT_LOGIN2, 8
            // s each, and a null result is treated as a timeout, so login can take about 16 s
            // before failing.
            if (inbox) {
                remoteData = CommonThreadPool.getInstance().submit(callable, TIMEOUT_LOGIN1, "imap_login1",true);
                if (remoteData==null){
                    showToast("网络较慢,请稍候...");
                    log2(null,startStr +"  网络较慢,请稍候... Imap登录超时 1 次");
                    remoteData = CommonThreadPool.getInstance().submit(callable, TIMEOUT_LOGIN2, "imap_login2",true);
                }
            } else {
                remoteData = callable.call();
            }

            // Reaching here with null means both pooled attempts timed out; the thrown exception
            // lands in the generic catch, which reports failure.
            if (remoteData == null) {
                showToast(TIP_IMAP_TIMEOUT);
                log2(null, startStr + " Imap登录超时 2 次 ,直接手动创建异常抛出");
                throw new Exception("Imap登录超时 2 次");
            }

            // Rethrowing the stored exception lets an AuthenticationFailedException reach its
            // dedicated catch rather than the generic one.
            if (remoteData.exception != null) {
                showToast(TIP_IMAP_TIMEOUT);
                log(startStr + " Imap登录有异常 2", remoteData.exception);
                throw remoteData.exception;
            }
            if (remoteData.isNeedReturn) {
                log2(null, startStr + " Imap登录直接return");
                return;
            }
            // Stored in the field so header tasks, the connection container and the catch blocks
            // use the folder this login opened.
            remoteFolder = remoteData.remoteFolder;
            syncPoint.addStep("syncLogin");

            // A final copy so the next anonymous callable can use the local folder.
            final LocalStore.LocalFolder currentLocalFolder = localFolder;
            // 获取服务器邮件列表，算出需要下载的邮件
            callable = new Callable<RemoteData>() {
                @Override
                public RemoteData call() {
                    printThread();
                    RemoteData remoteData = new RemoteData();
                    remoteData.startTime = System.currentTimeMillis();
                    try {
                        // Only for load type 8 on a user-created folder the server lacks: the
                        // folder list is refreshed, then selection continues.
                        if (mLoadType == 8 && isCustomFolder && !account.getRemoteStore().exists(getSyncFolderName())) {
                            log2(null, startStr + "Step 00 - 1 服务端不存在目录: " + mFolder);
                            getFolderList(account, listener);
                            log2("i", startStr + "Step 00 - 2 更新账号目录到本地: " + mFolder);
                        }

                        if ("EXPUNGE_ON_POLL".equals(account.getExpungePolicy())) {
                            remoteFolder.expunge();
                        }

                        int remoteMessageCount = remoteFolder.getMessageCount();
                        remoteData.remoteMessageCount = remoteMessageCount;
                        int msgCount = folderLogicValue.folderMessageCount;
                        log2("s12", startStr + "Step 12 远程邮件数: " + remoteData.remoteMessageCount+", 已下载:"+msgCount);

                        Message[] remoteMessageArray = EMPTY_MESSAGE_ARRAY;
                        if (remoteMessageCount > 0) {
                            // Listeners are told the folder is not fully loaded when the server
                            // holds more messages than there are local normal UIDs.
                            boolean isRemoteLargeThanLocal = remoteMessageCount > folderUidObject.normalUidList.size();
                            if (isRemoteLargeThanLocal) {
                                for (MessagingListener l : getListeners(listener)) {
                                    l.isLoadAllMail(account, false, getSyncFolderName());
                                }
                            }
                            log2("s13", startStr + "Step 13 isLoadAllMail 完成, isRemoteLargeThanLocal: " + isRemoteLargeThanLocal);

                            // Filled only on the load-type-2 path when the server reports no
                            // messages from the local minimum UID; the deletion happens after
                            // selection.
                            List<? extends Message> localMassages2Destroy = new ArrayList<>();

                            int folderNormalMaxUid = folderLogicValue.folderNormalMaxUid;
                            // With nothing stored locally, only the newest DEFAULT_VISIBLE_LIMIT
                            // messages are requested, counting back from the remote count. If the
                            // limit were 50 and the server held 120, the range is 71 to 120; with
                            // 30 on the server it is 1 to 30.
                            if (locatMinUid <= 0) {
                                int startUid = 1;
                                if (remoteMessageCount > AppConst.DEFAULT_VISIBLE_LIMIT) {
                                    startUid = remoteMessageCount - AppConst.DEFAULT_VISIBLE_LIMIT + 1;
                                }

                                log2(null, startStr + "Step One 下载邮件开始 , startUid: " + startUid + " remoteCount: " + remoteMessageCount);
                                remoteMessageArray = remoteFolder.getMessages(startUid, remoteMessageCount, null, null);
                                log2("ss1", startStr + "Step One 下载邮件完成 , startUid: " + startUid + " remoteCount: " + remoteMessageCount);
                            } else if (mLoadType != 1 && mLoadType != 8 && mLoadType != 7) {
                                if (mLoadType == 2) {
                                    log2(null, startStr+"Step Three 1");
                                    long serchMessageCountFromMinUid = remoteFolder.serchMessageCountFromMinUid(""+locatMinUid,null);
                                    log2("ss3", startStr+"Step Three 2 serchMessageCountFromMinUid() : "+serchMessageCountFromMinUid);

                                    // A count of zero or less means the server has nothing from
                                    // the local minimum UID on, so every local normal message is
                                    // loaded for deletion.
                                    if (serchMessageCountFromMinUid <= 0) {
                                        int v = 0;
                                        int size = localMessageIds.size();
                                        String[] strings = new String[size];
                                        while(v<size){
                                            strings[v] = localMessageIds.get(v).toString();
                                            v++;
                                        }

                                        localMassages2Destroy = currentLocalFolder.getMessagesBatch(strings);
                                    }

                                    log2("ss3_1", startStr+"Step Three 3");

                                    // 按页向前查找，直到服务器区间与本地已下载的UID不一致为止
                                    int pageSize = AppConst.DEFAULT_VISIBLE_LIMIT;
                                    int pageCount = 0;
                                    boolean iContinue = true;
                                    // Each pass requests the page ending pageCount below the top.
                                    // With a count of 45 and a page size of 20, the passes request
                                    // 25 to 44, then 5 to 24; the third gives a start of -15, so 1
                                    // to 44 is requested and the loop ends.
                                    while(iContinue){
                                        int totalCount = (int)serchMessageCountFromMinUid;
                                        int startCount = totalCount - pageSize - pageCount;
                                        int endCount = totalCount-1 - pageCount;
                                        if (startCount<=0){
                                            // A count of exactly 1 means nothing is older than the
                                            // local minimum, so the folder is checked for
                                            // completeness, listeners get a finished callback with
                                            // zero downloads, and selection stops.
                                            if(serchMessageCountFromMinUid-1==0){
                                                log2(null, startStr+"Step Three 4");
                                                checkAllMail(account, remoteFolder, currentLocalFolder, listener);
                                                for (MessagingListener l : getListeners(listener)) {
                                                    l.synchronizeMailboxFinished(account, mFolder, remoteMessageCount, 0, false,mLoadType);
                                                }

                                                isCallbackFinish = true;
                                                log2("p1", startStr+"Step Three 5 return ");
                                                remoteData.isNeedReturn = true;
                                                return remoteData;
                                            }

                                            if (serchMessageCountFromMinUid!=-1){
                                                log2(null, startStr+"Step Three 6");
                                                remoteMessageArray = remoteFolder.getMessages(1, totalCount - 1, null,null);
                                                log2("p2", startStr+"Step Three 7");
                                            }
                                            break;
                                        }
                                        remoteMessageArray = remoteFolder.getMessages(startCount,endCount, null,null);
                                        log2("p3", startStr+"Step Three 8  remoteMessageArray: "+remoteMessageArray.length);
                                        if (remoteMessageArray.length!=0){
                                            List<String> remoteMessageUid = ArrayUtil.readObjectList(remoteMessageArray, new ICall<Message, String>(){
                                                @Override
                                                public String call(Message data) {
                                                    return data.getUid();
                                                }
                                            });

                                            List<String> localUidsList = currentLocalFolder.getLoacalDownloadMessagUids(locatMinUid);
                                            log2("p4", startStr+"Step Three 9  localUidsList: "+localUidsList.size());
                                            // When the page's UIDs match the local UIDs from
                                            // locatMinUid, the local minimum moves to the last
                                            // local UID and the next pass looks one page further
                                            // back; any difference or an empty page ends the loop.
                                            if (equalList(localUidsList, remoteMessageUid)){
                                                log2(null, startStr+"本地UID与服务器完全一致,执行循环");
                                                locatMinUid = Integer.parseInt(localUidsList.get(localUidsList.size()-1));
                                                pageCount+=pageSize;
                                            }else{
                                                iContinue = false;
                                            }
                                        }else{
                                            iContinue = false;
                                        }
                                    }
                                    stepWatcher.addStep("Q");
                                }
                            }else{
                                int startUid;
                                // Types 1, 7 and 8 start from the local maximum UID when it is
                                // known, so only newer mail comes back; otherwise they start from
                                // the local minimum.
                                if (folderNormalMaxUid!=-1 && (mLoadType == 7
                                        || mLoadType == 8
                                        || mLoadType == 1)){
                                    startUid = folderNormalMaxUid;
                                }else{
                                    startUid =  locatMinUid;
                                }
                                log2(null, startStr + "Step Two 下载邮件开始 FromMinUid, startUid: " + startUid + " remoteCount: " + remoteMessageCount);
                                remoteMessageArray = remoteFolder.getMessagesFromMinUid(""+startUid, null);
                                log2("ss2", startStr + "Step Two 下载邮件完成 FromMinUid, startUid: " + startUid + " remoteCount: " + remoteMessageCount);
                            }

                            String remoteMessageUids = convertUidString(remoteMessageArray);
                            log2(null,startStr+"Step 14 temp 同步后到到需要下载的UID,数量为 "+remoteMessageArray.length+" , "+remoteMessageUids);

                            // A cancelled run stops here through isNeedReturn, without a callback,
                            // so finally reports failure.
                            if (!SyncTaskManager.getInstance().isCanAction(taskKey)) {
                                log2("cancel1", startStr+"同步任务被取消 2");
                                remoteData.isNeedReturn = true;
                                return remoteData;
                            }
                            // When nothing was selected although the server holds mail, the newest
                            // message alone is requested first, then the whole folder from 1; the
                            // first non-empty result is kept, cut to DEFAULT_VISIBLE_LIMIT entries
                            // from the start of the array.
                            if (remoteMessageArray.length == 0 && remoteFolder.getMessageCount() > 0) {
                                String msg = startStr+"Step 14-1 这里不正常，远程文件夹邮件数:" + remoteFolder.getMessageCount() + " ,但remoteMessageArray数组为空，本地最大uid:" + folderNormalMaxUid;
                                LogicLog.i("unknow_error", msg);
                                log2(null, msg);
                                for (int startNumber : new int[]{remoteFolder.getMessageCount(), 1}) {
                                    remoteMessageArray = remoteFolder.getMessages(startNumber, remoteFolder.getMessageCount(), null, null);
                                    if (remoteMessageArray.length != 0){
                                        break;
                                    }else{
                                        log2("retry", startStr+"Step 14-2 这里不正常 2，重试获取了 remoteMessageArray："+remoteMessageArray.length+"，条件:"+1+" - "+startNumber);
                                    }
                                }
                                log2("retryEnd", startStr+"Step 14-3 这里不正常 3，重试获取了 remoteMessageArray："+remoteMessageArray.length+"uids: "+convertUidString(remoteMessageArray));
                                if (remoteMessageArray.length>AppConst.DEFAULT_VISIBLE_LIMIT){
                                    remoteMessageArray = Arrays.copyOf(remoteMessageArray, AppConst.DEFAULT_VISIBLE_LIMIT);
                                }

                            } else if (!localMassages2Destroy.isEmpty()) {
                                currentLocalFolder.destroyMessages(localMassages2Destroy.toArray(EMPTY_MESSAGE_ARRAY));
                                log2("r1", startStr+"Step C1 destroyMessages size: "+localMassages2Destroy.size());
                                //删除的email取出来
                                List<String> uids = new ArrayList<>();
                                for (Message message : localMassages2Destroy) {
                                    uids.add(message.getUid());
                                }
                                if (!uids.isEmpty()) {
                                    OfflineManager.getInstance(AppInfo.getApp()).clearCache(account, uids);
                                }
                                log2("r2", startStr+"Step C2 删除离线操作缓存是否完成: "+!uids.isEmpty());
                            } else {
                                log2("r3", startStr+"Step D1 nothing...");
                            }
                            // Switching to all local UIDs keeps messages stored outside the normal
                            // list from being downloaded again.
                            localMessageIds = folderUidObject.allUidList;
                            for (int i = 0, count = remoteMessageArray.length; i < count; i++) {
                                // The cap of DEFAULT_VISIBLE_LIMIT applies only when the local
                                // folder held no messages or the load type is 1 or 2; types 7 and
                                // 8 on a non-empty folder take every candidate.
                                boolean noMore = remoteMessages.size() == AppConst.DEFAULT_VISIBLE_LIMIT;
                                if (noMore && msgCount == 0 || noMore &&(mLoadType == 2 || mLoadType==1)) {
                                    break;
                                }
                                Message thisMess = remoteMessageArray[i];
                                int uid = Integer.parseInt(thisMess.getUid());
                                // Type 1 fetches only mail newer than the local maximum, so
                                // anything at or below it is skipped.
                                if (mLoadType==1 && uid <= folderNormalMaxUid) {
                                    continue;
                                }
                                if (!localMessageIds.contains(uid)) {
                                    // A missing UID is added only when it lies outside the local
                                    // normal range. With local UIDs 100 to 150, a missing 120 is
                                    // skipped while 90 and 160 are added.
                                    if (uid > folderNormalMaxUid || uid < locatMinUid) {
                                        remoteMessages.add(thisMess);
                                    }
                                } else {
                                    // A message already stored locally through search is updated
                                    // in place instead of downloaded again.
                                    if (!folderUidObject.searchUidList.isEmpty() && folderUidObject.searchUidList.contains(uid)) {
                                        currentLocalFolder.updateSearchMessage(thisMess.getUid(), 0, currentLocalFolder.getFolderId());
                                    }
                                }
                            }
                            log2("s",startStr+"Step 14 End 未结束 ");

                        } else if (remoteMessageCount <= 0) {
                            log2("s14-ex",startStr+"Step 14 Exception 远程邮件数为0 ,停止继续执行");
                            for (MessagingListener l : getListeners(listener)) {
                                l.isLoadAllMail(account, true, mFolder);
                            }
                            LogicLog.i("unknow_error", "文件夹邮件数量为0，未知原因");
                        }
                        // The UID at the first server position is the folder's oldest; header
                        // tasks compare each page's last message to it to detect that the whole
                        // folder has been loaded.
                        Message[] messages = remoteFolder.getMessages(1, 1, null, null);
                        if (messages != null && messages.length > 0) {
                            remoteData.folderMinUid = messages[0].getUid() ;
                        }
                        remoteData.remoteMessageArray = remoteMessageArray;
                        remoteData.isCompleted = true;
                        remoteData.endTime = System.currentTimeMillis();
                        log2(null,startStr+"Step Imap请求完成用时: "+remoteData.getTotleTime()+"\n");
                    } catch (Exception e) {
                        remoteData.exception = e;
                        log2(null,startStr+"Step Exception: "+remoteData.getTotleTime()+"\n");
                    }catch(Error e){
                        log2(null,startStr+"Step Error: "+remoteData.getTotleTime()+"\n");
                    }
                    return remoteData;
                }
            };
            // For the inbox a timeout or a stored exception triggers one more pooled attempt of
            // the same callable, with the loading tip shown first.
            if (inbox) {
                remoteData = CommonThreadPool.getInstance().submit(callable, TIMEOUT_LOGIN1, "", true);

                if (remoteData == null || remoteData.exception != null) {
                    showToast(TIP_LOADMAIL);
                    remoteData = CommonThreadPool.getInstance().submit(callable, TIMEOUT_LOGIN1, "", true);
                }
            } else {
                remoteData = callable.call();
            }
            // The same null, exception and early-return handling as after login, now for the UID
            // step.
            if (remoteData == null) {
                showToast(TIP_IMAP_TIMEOUT);
                log2(null, startStr+"  Imap获取UID 超时 ");
                throw new Exception("Imap请求超时2");
            }
            if (remoteData.exception != null) {
                showToast(TIP_IMAP_TIMEOUT);
                log(startStr + "  Imap获取UID 异常  ", remoteData.exception);
                throw remoteData.exception;
            }
            if (remoteData.isNeedReturn) {
                log2(null, startStr + "  Imap获取UID 直接return  ");
                return;
            }
            syncPoint.addStep("syncUid");
            Message[] remoteMessageArray = remoteData.remoteMessageArray;
            // Incremented once per header page whether or not it succeeded, and reported to
            // listeners as the downloaded count; with one message per page it equals the number of
            // messages attempted.
            AtomicInteger downloadCount = new AtomicInteger(0);
            log2(null, startStr+"Step 15  -----");
            // Runs once per process run: the static checkEnterPrise flag is set after the first
            // INBOX sync of an account for which is139Account() is true.
            if (getSyncFolderName().equals("INBOX") && account.is139Account() && !AppInfo.checkEnterPrise) {
                log2(null, startStr+"Step 15 A1 checkAndUpdateThread minUid: " + folderLogicValue.folderMinUid);
                EnterpriseManager.getInstance().checkAndUpdateThread(account, folderLogicValue.folderMinUid, remoteMessages);
                AppInfo.checkEnterPrise = true;
                stepWatcher.addStep("t");
                log2(null, startStr+"Step 15 A2 checkAndUpdateThread end ");
            }

            // Blocks until all headers finish, the time limit passes or the run is cancelled; body
            // downloads may still be running on the body queue afterwards.
            actionDownloadEmail(startStr,remoteMessages,localFolder,remoteData,downloadCount);
            log2("s17",startStr+"Step 17  完成下载邮件线程-----");

            // Sent to the controller's own listeners only, without the SDK listener that
            // getListeners adds.
            for (MessagingListener l : mc.getListeners()) {
                l.folderStatusChanged(account, getSyncFolderName(), -1);
            }

            log2("s18",startStr+"Step 18 回调synchronizeMailboxFinished() 开始");
            syncPoint.addStep("syncFinish1");
            for (MessagingListener l : getListeners(listener)) {
                log2(null, startStr+"Step 18 for 回调 class: "+l.getClass().getName());
                // Reports the remote count from the UID step and the number of header pages
                // processed.
                l.synchronizeMailboxFinished(account, mFolder, remoteData.remoteMessageCount, downloadCount.get(), false,mLoadType);
            }
            syncPoint.addStep("syncFinish2");
            isCallbackFinish = true;
            log2("s19",startStr+"Step 19 回调synchronizeMailboxFinished() 完成");
            // Only accounts for which is139Account() is false get the last-checked mark after a
            // successful run.
            if (!account.is139Account()) {
                localFolder.setChecked();
                log2("s20",startStr+"Step 20 setLastChecked()");
            }
            stepWatcher.addStep("try_end");
            syncPoint.addStep("syncEnd");
        } catch (AuthenticationFailedException e) {
            LogUtil.e("FDownLoad_Mail", "synchronizeMailboxSynchronous", e);
            if (mProvidedRemoteFolder == null) {
                closeFolder(remoteFolder);
            }
            String message = MessagingController.getRootCauseMessage(e);
            LogUtil.i("login2", "------同步异常弹密码框---" + account.getStoreUri() + message);
            if (localFolder != null) {
                try {
                    localFolder.setStatus(message);
                    LogUtil.i("FDownLoad_Mail", "异常1 设置了setLastChecked ：" + new Date(System.currentTimeMillis()) + account.getEmail() + e.getMessage());
                    localFolder.setLastChecked(System.currentTimeMillis());
                } catch (MessagingException me) {
                }
            }

            for (MessagingListener l : getListeners(listener)) {
                l.synchronizeMailboxFailed(account, mFolder, message, mLoadType);
            }
            isCallbackFinish = true;
            throw new RuntimeException("同步邮件异常:", e);
        } catch (Exception e) {
            Store.removeStoresCache();
            if (e.toString().contains("Cannot connect to hostfailed to connect to")) {
                closeFolder(remoteFolder);
            }
            String message = MessagingController.getRootCauseMessage(e);
            LogUtil.i("FDownLoad_Mail",startStr+"  synchronizeMailboxSynchronous 发生了异常 ："+account.getEmail() + new Date(System.currentTimeMillis()) + message);
            if (localFolder != null) {
                try {
                    localFolder.setStatus(message);
                    LogUtil.i("notify","异常2  设置了setLastChecked ："+ account.getEmail() + new Date(System.currentTimeMillis()) + e.getMessage());
                    localFolder.setLastChecked(System.currentTimeMillis());
                } catch (MessagingException me) {
                    LogUtil.e("139PE", "Could not set last checked on folder " + account.getDescription() + ":"
                            + localFolder.getName(), e);
                }
            }

            for (MessagingListener l : getListeners(listener)) {
                l.synchronizeMailboxFailed(account, mFolder, message, mLoadType);
            }
            isCallbackFinish = true;
        } catch (Error e) {
            stepWatcher.addStep("error");
            log2(null, "同步文件夹发生未知错误1" + startStr + (e != null ? e.getMessage() : ""));
            LogicLog.i("unknow_error", "同步文件夹发生未知错误1" + startStr + (e != null ? e.getMessage() : ""));
        } finally {
            syncPoint.addStep("syncFinal");
            stepWatcher.addStep("finally");
            // Unlocks repeatedly until this thread holds the reentrant lock no more, so nested
            // holds do not leave the folder locked after this sync.
            while(lock.getHoldCount() > 0){
                lock.unlock(""+sessionId);
                log2(null,startStr+"解锁: lock hashcode: "+lock.hashCode());
            }
            // Covers every exit without a callback, such as a cancellation or an early return from
            // the UID step, so listeners always learn the run ended.
            if (!isCallbackFinish) {
                LogicLog.i("unknow_error", "同步文件夹发生未知错误2");
                for (MessagingListener l : getListeners(listener)) {
                    l.synchronizeMailboxFailed(account, mFolder, "同步文件夹发生未知错误2", mLoadType);
                }
            }
            stepWatcher.addStep("end");
            stepWatcher.addStep("cloud");
            stepWatcher.printLog("synMail("+mLoadType+" | "+sessionId+")");
            log2(null,startStr.replace("同步邮件", "同步邮件 完成")+ "Step End finally  \n");
            syncPoint.addStep("syncFinalEnd");
        }
    }


    /**
     * Downloads headers for the selected messages through the header queue and hands finished
     * batches on to the body queue, waiting for the headers before returning. msgCount receives
     * one increment per processed page.
     */
    private void actionDownloadEmail(String startStr,List<Message> remoteMessages,LocalStore.LocalFolder localFolder,RemoteData remoteData,AtomicInteger msgCount) throws MessagingException {
        if (remoteMessages.size() > 0) {
            mStartDownloadTime = System.currentTimeMillis();
            //清空所有下载任务
            SyncMailController.getInstance().cancelAllTask();
            SharedPreferencesUtil.getAccountEmailInit(AppInfo.getApp()).edit().clear().apply();

            log2(null, startStr+"Step 16 A1 开始远程下载了,  remoteMessages: "+remoteMessages.size());


            List<String> remoteUidList = new ArrayList<>();
            ArrayList<String>remoteMessageIdList = new ArrayList<>();

            // Collects every UID and every non-empty Message-ID; the two lists need not line up by
            // index.
            getMessageIdList(remoteMessages, remoteUidList,remoteMessageIdList);

            log2(null, "\n");
            log2(null, startStr+"Step 16 A2 开始下载邮件头："+ StringUtil.toSqlParam(remoteUidList.toArray(EMPTY_STRING_ARRAY)));

            //读取本地用于过滤是否存在相同的messagingId
            final Map messagingIdMap = localFolder.getMessagesByMessageIdList(true,remoteMessageIdList);
            log2("sd1", startStr+"Step 16 A3 读取本地是否存在相同的messagingId,  localSize: "+messagingIdMap.size());
            // Connections cached by earlier runs join this run's remote folder as header
            // connections; the body container starts empty and grows only as body tasks return
            // their connections.
            List<Folder> anothreFolders = MessagingControllerExt.getInstance().getCacheFolder(mAccount,getSyncFolderName());
            log2(null, "得到缓存Folder:"+(anothreFolders!=null?anothreFolders.size():0));

            final LinkedList<Folder> remoteFolderContainer = new LinkedList<>();
            final LinkedList<Folder> remoteFolderContainerForBody = new LinkedList<>();
            remoteFolderContainer.add(remoteFolder);
            if (anothreFolders!=null)
                remoteFolderContainer.addAll(anothreFolders);

            // The buffer holds the selected UIDs in remote order and tracks each one's header and
            // body state; whether it releases headers in order comes from ConfigSp.
            final EmailSyncBuffer syncBuffer = new EmailSyncBuffer(remoteUidList, ConfigSp.isEmailHeaderInOrder(), 6000, null);
            syncBuffer.setListener(new EmailSyncBuffer.IOnDownloadEmailBodyListener() {
                @Override
                public void onBatchHeaderByOrderProgress(List<Message> penddingHeaders, int index, int totalCount, int headerSize) {

                    if (mStartDownloadBodyTime == 0) {
                        mStartDownloadBodyTime = System.currentTimeMillis();
                    }
                    //设置多线程下载body
                    final String uids = ArrayUtil.createArraySplitString(penddingHeaders.toArray(EMPTY_MESSAGE_ARRAY), new ICall<Message, String>() {
                        @Override
                        public String call(Message data) {
                            return data.getUid();
                        }
                    });
                    log2(null, startStr+"Step 16 FinishHeader 1 批量触发下载正文： "+uids);
                    if (!SyncTaskManager.getInstance().isCanAction(taskKey)) {
                        log2(null, startStr+"Step 16 FinishHeader 2 同步任务被取消 ->当前信息 ids:"+uids);
                        getHeaderQueue().cleanAllTask();
                        getBodyQueue().cleanAllTask();
                        return;
                    }
                    PointStepWatcher watcher = PointStepWatcher.newWatcher("保存邮件头");
                    //批量保存邮件头
                    List<ITask> bodyTasks = new ArrayList<>(penddingHeaders.size());
                    long saveStartTime = System.currentTimeMillis();
                    try {
                        System.currentTimeMillis();
                        // A failed save is only logged; body tasks for the batch are still queued.
                        mc.saveEmailHeader2(mAccount, localFolder, penddingHeaders, messagingIdMap, sessionId);
                        watcher.addStep("saveMail");
                    } catch (MessagingException e) {
                        e.printStackTrace();
                        log2(null, startStr+" saveMail exception "+e.getMessage());
                    }
                    log2(null, startStr+"Step 16 FinishHeader end 保存邮件头完成： "+(System.currentTimeMillis() - saveStartTime)+"\t"+uids);

                    LogicLog.i("pns_push",  "imapSync,sendNotify,发送通知，currendThredId = "+Thread.currentThread().getId());
                    mc.sendNotify(mAccount);
                    watcher.addStep("notify");
                    for (Message message : penddingHeaders) {
                        log2(null, startStr+"Step 16 FinishHeader 3 按顺序下载邮件头UID: " +message.getUid()+" , 标题： "+message.getSubject());
                        // Every body task shares the same body connection container and buffer, so
                        // finished bodies are counted in one place.
                        bodyTasks.add(new DownloadBodyTask(mAccount, localFolder, remoteFolderContainerForBody,syncBuffer,taskKey,(ImapStore.ImapMessage)message,sessionId+"|"+message.getUid(),sessionId));
                        // A header with no From address is reported with an empty sender.
                        CollectManager.getInstance().onAction(ActionTypePE.ActionCode.COLLECT_MAIL, mAccount.getEmail(), message.getUid(),(message.getFrom() != null && message.getFrom().length > 0) ? message.getFrom()[0].getAddress() : "", message.getSize() + "", "", AppInfo.action);
                    }
                    getBodyQueue().addTask(bodyTasks,false,true);
                    log2( null  ,"\n");
                    watcher.addStep("end");
                    watcher.printLog("HeaderProcess");
                }

                @Override
                public void onEmailBodyProgress(String uid,int index,int totalSize) {
                    if (totalSize == index) {
                        long currentTime = System.currentTimeMillis();
                        ToastUtils.showForDebug(mFolder+" # "+mCurrCount+"  全部正文下载完成:"+(currentTime - now));
                        SyncTaskManager.getInstance().onFinish(syncTaskInfo);
                        //更新同步任务列表状态
                        SyncMailController.getInstance().backSyncEntry(mAccount,getSyncFolderName(),mLoadType);
                    }
                }
            });
            // Pages hold ConfigSp.getHeaderPagesize() messages for accounts where is139Account()
            // is true, otherwise one message each; every page becomes one header task.
            List<List<Message>> pages = ArrayUtil.createPages(remoteMessages, mAccount.is139Account() ? ConfigSp.getHeaderPagesize() : 1);
            List<ITask> tasks = new ArrayList<>();
            //头部下载提供元素处理优先级
            for (int index=0;index<pages.size();index++){
                final List<Message> onePageMessage = pages.get(index);
                final String uids = ArrayUtil.createArraySplitString(onePageMessage.toArray(new Message[]{}), new ICall<Message, String>() {
                    @Override
                    public String call(Message data) {
                        return data.getUid();
                    }
                });
                final int currentNum = index + 1;

                // A cancelled run stops adding pages; tasks already built are still submitted
                // below.
                if (!SyncTaskManager.getInstance().isCanAction(taskKey)) {
                    log2(null, startStr+"Step 16 break 同步任务被取消 3 ->当前信息  "+"当前准备下载第 "+currentNum+" 封邮件，uid:"+uids);
                    break;
                }
                final long tmpStart = System.currentTimeMillis();

                // Identity hashes of connections that threw during this page, so isValid rejects
                // them from then on.
                final HashSet<Integer> removeFolderHashcode = new HashSet<>();

                // The hooks below decide how header connections are created, checked, kept or
                // closed, drawing on remoteFolderContainer.
                CacheCallable<Boolean, Folder> callable = new CacheCallable<Boolean, Folder>(remoteFolderContainer, 30000L) {

                    @Override
                    protected Folder createParam() {
                        PointStepWatcher watcher = PointStepWatcher.newWatcher("下载邮件头创建RemoteFolder");
                        watcher.addStep("下载邮件头创建RemoteFolder");
                        Folder remoteFolder = null;
                        try {
                            // Returns null when getFolderNoCache throws, and an unopened folder
                            // when only open fails.
                            remoteFolder = mAccount.getRemoteStore().getFolderNoCache(getSyncFolderName());
                            remoteFolder.open(0);
                            log2(null, startStr+"Step 16 DownHeader 0 创建新的ImapFolder hashcode: "+System.identityHashCode(remoteFolder.hashCode()));
                        } catch (MessagingException e) {
                            LogicLog.i("unknow_error", startStr+" 创建新的ImapFolder 异常: ", e);
                            watcher.addStep("ex");
                            e.printStackTrace();
                        } finally {
                            LogicLog.i("FEmailCostTime", watcher.toLogString());
                        }
                        return remoteFolder;
                    }

                    @Override
                    protected boolean canAddToCache(Folder entity) {
                        // A connection is cached only if it is valid and is not the same object as
                        // remoteFolder.
                        return isValid(entity) && (System.identityHashCode(entity) != System.identityHashCode(remoteFolder));
                    }

                    @Override
                    protected boolean isValid(Folder entity) {
                        return entity != null && !removeFolderHashcode.contains(System.identityHashCode(entity)) && entity.isOpen();
                    }

                    @Override
                    protected void destroy(Folder entity) {
                        entity.close();
                    }

                    @Override
                    public Boolean call(Folder fd, boolean isTimeout) throws Exception {

                        for (Message message : onePageMessage) {
                            syncBuffer.setHeaderStart(message.getUid());
                        }
                        printThread("线程调度时间: " + DateUtil.getDifference(tmpStart));

                        boolean success = false;
                        Folder folder = fd;
                        String logContent = " "+currentNum+" 封邮件, uid: "+uids;
                        log2(null, startStr+"Step 16 DownHeader 1 下载第 "+logContent);
                        // 最多尝试两次，异常时换一个新建的连接重试
                        for (int j = 0; j < 2; j++) {
                            try {
                                // When the callable reports a timeout, the folder is reopened
                                // before the download.
                                if (isTimeout){
                                    System.currentTimeMillis();
                                    folder.open(0);
                                    stepWatcher.addStep("openRemoteFolder");
                                }
                                success = mc.downLoadImapMessageHeader(folder, onePageMessage) == 0;
                                if (success) {
                                    break;
                                }
                            } catch (Exception e) {
                                LogicLog.i("FDownLoad_Mail_FAIL", " 下载邮件头异常 "+logContent, e );
                                success = false;
                                removeFolderHashcode.add(System.identityHashCode(folder));
                                folder = this.createParam();
                                stepWatcher.addStep("异常:"+e.getMessage());
                                this.addToCache(folder);
                            }
                        }
                        msgCount.addAndGet(1);
                        // Headers are recorded as finished only on success with a network
                        // connection; otherwise the buffer never sees this page finish and the
                        // wait below ends only by its time limit or by cancellation.
                        if (success && AndroidUtil.isNetworkConnected(BaseApp.app)) {
                            stepWatcher.addStep("finish1");
                            syncBuffer.setHeaderFinish(onePageMessage.toArray(EMPTY_MESSAGE_ARRAY));
                            stepWatcher.addStep("finish2");
                            Message lastMessage = onePageMessage.get(onePageMessage.size() - 1);
                            if (8 != mLoadType
                                    && 7 != mLoadType
                                    && 1 != mLoadType ) {
                                // For load types other than 1, 7 and 8, when this page ends with
                                // the folder's oldest UID and every header is done, listeners
                                // learn the folder is fully loaded.
                                if (remoteData.folderMinUid.equals(lastMessage.getUid()) && syncBuffer.isAllHeaderFinish()) {
                                    for (MessagingListener l : getListeners(listener)) {
                                        l.isLoadAllMail(mAccount, true, localFolder.getName());
                                    }
                                    log2(null, startStr+"Step 16 DownHeader 4 文件夹最后一封邮件下载完成: 最后一封 uid:"+lastMessage.getUid()+",subject: "+lastMessage.getSubject()+"\n");
                                }
                                log2(null, startStr+"Step 16 DownHeader 5 所有下载任务完成:"+success+"最后一封 uid:"+lastMessage.getUid()+",subject: "+lastMessage.getSubject()+"\n");
                            }
                            for (MessagingListener l : getListeners(listener)) {
                                // Reports the page number and the number of messages in the page.
                                l.synchronizeMailboxProgress(mAccount, mFolder, currentNum, onePageMessage.size());
                            }
                            stepWatcher.addStep("end");
                        }
                        return success;
                    }
                };
                // The page's first UID becomes the task's order number, which the header
                // comparator uses to run newer pages first.
                tasks.add(new DownloadHedaerTask(callable,Long.parseLong(onePageMessage.get(0).getUid())));

            }

            TaskQueueManager queue = getHeaderQueue();
            // onFinish empties the header container into the controller's connection cache, keyed
            // by folder name, so later runs can reuse them; non-public builds also show a toast
            // with header count and elapsed time.
            queue.addSessionTask(tasks,true,true,new TaskQueueManager.ISessionTaskListener(){

                @Override
                public void onProgress(long taskId, String id, int step, int status, boolean isStart) {
                }

                @Override
                public void onFinish(long taskId) {
                    if(!AndroidUtil.isPublicVersion()){
                        int headerFinishCount = syncBuffer.getHeaderFinishCount(false);
                        String msg = (headerFinishCount==remoteMessages.size()?headerFinishCount+"":headerFinishCount+" / "+remoteMessages.size());
                        ToastUtils.showLong("下载完 "+msg+" 封邮件头用时 "+(System.currentTimeMillis()-mStartDownloadTime));
                    }
                    // 把用过的远程连接放回缓存
                    Folder f;
                    while(true){
                        f = remoteFolderContainer.pollFirst();
                        if (f!=null) {
                            MessagingControllerExt.getInstance().addCache(mAccount,f.getName(),f);
                            log2(null,"保存Folder缓存:"+System.identityHashCode(f));
                        }else{
                            break;
                        }
                    }
                }

                @Override
                public void onCancel(long taskId, int c, int continueCount, int taskCount) {
                }
            });

            // 等待邮件头下载完成，超时按未完成数量计算
            long st = System.currentTimeMillis();
            stepWatcher.addStep("waitStart");
            // The limit is recomputed on each 30 ms poll: with 10 messages and 4 headers done, up
            // to 48000 ms may pass since the start, and each finished header shortens it by 8000
            // ms.
            while(!syncBuffer.isAllHeaderFinish()
                    && System.currentTimeMillis()-st <= TIMEOUT_DOWNLOAD * (remoteMessages.size() - syncBuffer.getHeaderFinishCount())
                    && SyncTaskManager.getInstance().isCanAction(taskKey) ){
                SystemClock.sleep(30);
            }
            stepWatcher.addStep("下载完"+msgCount+"封邮件 false");
        } else {
            // With nothing to download, the back-sync entry is updated here; otherwise it happens
            // when the last body finishes.
            log2(null, startStr+"Step SyncEnd 没有邮件下载，准备同步标识");
            //没有邮件需要更新同步task
            SyncMailController.getInstance().backSyncEntry(mAccount,getSyncFolderName(),mLoadType);
        }
    }


    /**
     * Tolerates a null folder, as when login never produced one.
     */
    private void closeFolder(Folder folder){
        if (folder!=null)
            folder.close();
    }


    //提取messageId
    public static void getMessageIdList(List<Message> messages, List<String>uid,List<String> messageId) {
        if (messages == null || messages.size()<=0)
            return ;

        List<String> messageIdArray = new ArrayList<>();
        List<String> uids  =new ArrayList<>();
        for(Message message : messages){
            if(message == null){
                continue;
            }
            try {
                if(!TextUtils.isEmpty(message.getMessageId())) {
                    messageIdArray.add(message.getMessageId());
                }
                uids.add(message.getUid());
            } catch (MessagingException e) {
                e.printStackTrace();
            }
        }

        uid.addAll(uids);
        messageId.addAll(messageIdArray);
    }

    /**
     * A null array gives an empty string and null elements appear as "-", so logging never fails
     * on partial arrays.
     */
    private static String convertUidString(Message[]messages){
        return messages!=null?ArrayUtil.createArraySplitString(messages, new ICall<Message, String>() {
            @Override
            public String call(Message data) {
                String uid = "-";
                if (data!=null)
                    uid = data.getUid();
                return uid;
            }
        }):"";
    }

    /**
     * 比较服务器第一封邮件与本地第一封邮件，通知监听者文件夹是否已全部加载
     */
    private void checkAllMail(Account account, @NonNull Folder remoteFolder, @NonNull LocalStore.LocalFolder localFolder, MessagingListener listener) {
        PointStepWatcher watch = PointStepWatcher.newWatcher("checkAllMail");
        boolean loadAll = false;
        try {
            Message message[] = remoteFolder.getMessages(1, 1, null, null);
            watch.addStep("a");
            if (message.length > 0) {
                String uid = "" + localFolder.getFirstUid(false);
                watch.addStep("b1");
                loadAll = uid.equals(message[0].getUid());
            } else {
                loadAll = remoteFolder.getMessageCount() == 0;
                watch.addStep("b2");
            }
        } catch (MessagingException e1) {
            e1.printStackTrace();
            LogUtil.writeLog("checkAllMail",e1.toString() );
            watch.addStep("ex");
        }
        watch.addStep("c");
        for (MessagingListener l : getListeners(listener)) {
            l.isLoadAllMail(account, loadAll, remoteFolder.getName());
        }
        watch.addStep("d");
        watch.printLog("checkAllMail");
    }

    /**
     * Adds the SDK entry's listener, when one is registered, to the controller's listeners for
     * this call.
     */
    Set<MessagingListener> getListeners(MessagingListener listener) {
        Set<MessagingListener> listeners = mc.getListeners(listener);
        MessagingListener resultListener = MailSdkEntry.getInstance().getMessagingListener();
        if (resultListener != null) {
            listeners.add(resultListener);
        }
        return listeners;
    }
    /**
     * 对比列表中元素是否一致
     */
    public boolean equalList(List first, List second) {
        //单方面为0
        if (first.size() == 0 || second.size() == 0) {
            return false;
        }

        //列表长度不一致
        if (first.size() != second.size()) {
            return false;
        }

        for (Object t : first) {
            if (!second.contains(t)) {
                return false;
            }
        }
        return true;
    }
    /**
     * 从服务器获取文件夹列表，同步到本地并通知监听者
     */
    private void getFolderList(@NonNull Account account, MessagingListener listener) {
        try {
            List<Object> folderNameLists = account.getRemoteStore().getFolderNames(false);

            // Index 0 of the result holds the server folder names and index 1 the namespace names.
            List<String> serverFolderNames = (List<String>) folderNameLists.get(0);
            List<String> serverNamespaceNames = (List<String>) folderNameLists.get(1);
            LocalStore localStore = account.getLocalStore();
            HashSet<String> checkFolderNames = new HashSet<>();
            List<LocalStore.LocalFolder> createFolderList = new LinkedList<>();
            List<? extends Folder> localFolderName = localStore.getPersonalNamespaces(false);

            Set<String> localFolderNameSet = new HashSet<>();
            for (Folder folder : localFolderName) {
                localFolderNameSet.add(folder.getName());
            }

            HashMap<String, String> localHashMap = FoldInfoUtil.getFolderInfoMap(Preferences.getPreferences(AppInfo.getApp()).getDefaultAccount().getEmail());
            HashMap<String, String> accountHashMap = FoldInfoUtil.getFolderInfoMap(account.getEmail());
            // Presence is checked under the account's mapped name, but a missing folder is created
            // under the name mapped by the default account, falling back to the server name in
            // both cases.
            for (String folderName : serverFolderNames) {
                String smartFolderName = accountHashMap.get(folderName);
                if (smartFolderName == null) {
                    smartFolderName = folderName;
                }

                if (!localFolderNameSet.contains(smartFolderName)) {
                    String localFolderName2 = localHashMap.get(folderName);
                    if (localFolderName2 == null) {
                        localFolderName2 = folderName;
                    }
                    createFolderList.add(localStore.getFolder(localFolderName2));
                }
                checkFolderNames.add(folderName);
            }
            localStore.createFolders(createFolderList, AppConst.DEFAULT_VISIBLE_LIMIT);
            List<? extends Folder> localFolderList = localStore.getPersonalNamespaces(false);
            for (Folder localName : localFolderList) {
                String folderName = localName.getName();
                // Placeholder or empty names are deleted, as is any non-special folder whose real
                // name the server did not list.
                if ("-NONE-".equals(folderName) || TextUtils.isEmpty(folderName)) {
                    localName.delete(false);
                }
                if (!account.isSpecialFolder(folderName) && !checkFolderNames.contains(FoldInfoUtil.getRealFoldName(account, folderName))) {

                    localName.delete(false);
                }
            }

            List<? extends Folder> localFolders = localStore.getPersonalNamespaces(false);

            List<LocalStore.LocalFolder> tmpOutputList = new ArrayList<LocalStore.LocalFolder>();
            if (localFolders != null) {
                for (Folder folder : localFolders) {
                    tmpOutputList.add((LocalStore.LocalFolder) folder);
                }
                // The local list is copied and then cleared, and the namespace names are cleared
                // after use, so the caller's lists are emptied.
                localFolders.clear();
            }
            if (serverNamespaceNames != null) {
                for (String name : serverNamespaceNames) {
                    tmpOutputList.add(localStore.getFolder(name));
                }
                serverNamespaceNames.clear();
            }
            String[] localExraFolderNames = ExtraFolderStore.getInstance(AppInfo.getApp()).getLocalExraFolderNames(account);
            if (null != localExraFolderNames) {
                for (String name : localExraFolderNames) {
                    tmpOutputList.add(localStore.getFolder(name));
                }
            }

            // Listeners receive local folders first, then namespace folders, then extra folders,
            // in that order.
            final Folder[] sortedFolders = tmpOutputList.toArray(EMPTY_FOLDER_ARRAY);

            for (MessagingListener l : getListeners(listener)) {
                l.listFolders(false, account, sortedFolders);
            }

            for (MessagingListener l : getListeners(listener)) {
                l.listFoldersFinished(account);
            }
        } catch (MessagingException e) {

        }

    }

    /**
     * Opens six uncached INBOX connections for the default account and caches them ahead of the
     * first sync; the first exception stops the loop, keeping any already cached.
     */
    public static void previewLoadRemoteFolder() {
        Account defaultAccount = AccountManager.getInstance().getDefaultAccount(AppInfo.getApp());
        if (defaultAccount != null) {
            try {
                Store remoteStore = defaultAccount.getRemoteStore();
                // 预先打开若干收件箱连接放入缓存
                for (int i = 0; i < 6; i++) {
                    Folder folderNoCache = remoteStore.getFolderNoCache("INBOX");
                    folderNoCache.open(0);
                    MessagingControllerExt.getInstance().addCache(defaultAccount, "INBOX", folderNoCache);
                }
            } catch (MessagingException e) {
                e.printStackTrace();
            }
        }
    }

    private void showToast(String msg){
    }


    /**
     * Queue task wrapping one header-page callable; its order number is the page's first UID and
     * its id is "header:" plus that UID.
     */
    static class DownloadHedaerTask extends AbstractTask implements ITask {

        private Callable callable;

        public DownloadHedaerTask(Callable callable , long orderId){
            this.callable = callable;
            this.setId("header:"+orderId);
            this.setOrderNumber(orderId);
        }
        @Override
        public void setRuning(boolean isRuning) {
            super.setRuning(isRuning);
        }

        /**
         * The callable's result is ignored and exceptions are only logged, so a failed page never
         * stops the queue.
         */
        @Override
        public void run() {
            try {
                callable.call();
            } catch (Exception e) {
                e.printStackTrace();
                LogicLog.i("FDownLoad_Mail_FAIL", "下载邮件头异常# ", e);
            }
        }

        @Override
        public void setTaskCancel() {
            super.setTaskCancel();
        }
    }


    /**
     * Queue task that downloads one message body with a connection borrowed from the shared
     * container and records completion in the sync buffer.
     */
    static class DownloadBodyTask extends AbstractTask implements ITask{
        private LocalStore.LocalFolder mLocalFolder;
        private Account mAccount;
        private LinkedList<Folder> mRemoteFolderContainer;
        private EmailSyncBuffer mEmailSyncBuffer;
        private String mTaskKey;
        private ImapStore.ImapMessage mImapMessage;
        private String key;
        private String mSessionId;

        public DownloadBodyTask(Account account , LocalStore.LocalFolder localFolder , LinkedList<Folder> remoteFolderContainer , EmailSyncBuffer syncBuffer, String taskKey,ImapStore.ImapMessage imapMessage,String imapMesParam,String sessionId){
            this.mAccount = account;
            this.mLocalFolder = localFolder;
            this.mRemoteFolderContainer = remoteFolderContainer;
            this.mEmailSyncBuffer  = syncBuffer;
            this.mTaskKey = taskKey;
            this.mImapMessage = imapMessage;
            this.mSessionId = sessionId;

            // The id combines account UUID and UID, so it is distinct for each message of an
            // account across runs, while key also carries the session id.
            this.setId("body:"+account.getUuid()+"#"+imapMessage.getUid());
            key = imapMesParam;
            setOrder();
        }


        /**
         * Derives the queue order number from the send id's text prefix; a null send id becomes
         * the text "null" and gets 0.
         */
        private void setOrder(){
            String sendId = ""+mImapMessage.getmSendId();
            int order = 0;
            if (sendId.startsWith("1000008"))order = 10;
            if (sendId.startsWith("1010") || sendId.startsWith("1000"))order = 2;
            this.setOrderNumber(order);
        }

        @Override
        public void setRuning(boolean isRuning) {
            super.setRuning(isRuning);
        }

        @Override
        public void run() {

            // When body loading is disabled and there is no Wi-Fi, the body is marked finished
            // without a download so the buffer's completion count still reaches its total.
            if (!AppConfig.getLoadBodyEnabled() && !AndroidUtil.isWifiConnected(BaseApp.app)){
                mEmailSyncBuffer.setBodyFinish(mImapMessage.getUid());
            } else {
                downloadBody();
            }
        }

        @Override
        public void setTaskCancel() {
            super.setTaskCancel();
        }

        /**
         * Opens the local folder, checks for cancellation, borrows or creates a remote connection,
         * fetches the message again by UID, copies send id, ad flag and flags onto it, downloads
         * its content and marks the body finished.
         */
        private void downloadBody(){
            Folder rmFolder = null;
            PointStepWatcher watcher = PointStepWatcher.newWatcher("下载完邮件，补正文("+mImapMessage.getUid()+")");
            String logKey = "key: "+mSessionId+" , acc: " + mAccount.getEmail()+" , now:"+  System.currentTimeMillis()+" ， " + "uid: "+mImapMessage.getUid()+" ";
            boolean failed = false;
            try {
                LogicLog.i("FDownLoad_Mail",logKey+" One 开始downloadBody");
                mLocalFolder.open(0);
                watcher.addStep("getMsgs");
                final boolean canAction = SyncTaskManager.getInstance().isCanAction(mTaskKey);
                if (!canAction) {
                    LogicLog.i("FDownLoad_Mail",logKey+ "同步任务被取消 4 ->当前信息 ," + "uid: " + mImapMessage.getUid());
                    watcher.addStep("break");
                    return;
                }
                watcher.addStep("dump");
                // Body tasks run on several queue threads and share this container, so taking and
                // returning connections is synchronized.
                synchronized (mRemoteFolderContainer) {
                    rmFolder = mRemoteFolderContainer.pollFirst();
                }
                if (rmFolder != null) {
                    rmFolder.open(0);
                } else {
                    rmFolder = mAccount.getRemoteStore().getFolderNoCache(mLocalFolder.getName());
                    rmFolder.open(0);
                }

                watcher.addStep("openFolder.hashcode:"+System.identityHashCode(rmFolder));
                ImapStore.ImapMessage new_message = (ImapStore.ImapMessage)rmFolder.getMessage(mImapMessage.getUid());
                new_message.setmSendId(mImapMessage.getmSendId());
                // A message from the ad send id gets its ad flag set before it is copied to the
                // fresh message.
                if (new_message.getmSendId().equals(AppConst.AD_SEND_ID)){
                    mImapMessage.setAdMailFlags(1);
                }
                new_message.setAdMailFlags(mImapMessage.getAdMailFlags());
                Flag[] flags = mImapMessage.getFlags();
                for(Flag f : flags){
                    new_message.setFlagInternal(f,true);
                }

                MessagingController c = MessagingController.getInstance(BaseApp.app);

                c.downLoadMessageContent(mAccount, rmFolder, mLocalFolder,new_message, c.isAutoDownLoadAttachment(), mSessionId);

                watcher.addStep("down("+mImapMessage.getUid()+")");

                mEmailSyncBuffer.setBodyFinish(mImapMessage.getUid());
            }catch(Exception e){
                failed = true;
                LogicLog.i("FDownLoad_Mail_FAIL",logKey + "同步正文 异常, \n" + e.getMessage()+"\n");
            }finally{
                watcher.printLog("SyncDownloadBody");
                // 下载失败的连接不再放回容器
                if (!failed)
                    synchronized (mRemoteFolderContainer) {
                        mRemoteFolderContainer.add(rmFolder);
                    }
            }
        }
    }

    /**
     * Carries one step's result out of a callable, whether it ran on a pool thread or inline:
     * timing, a stored exception, the early-return flag, the selected messages and the opened
     * store and folder.
     */
    static class RemoteData {
        public long startTime = System.currentTimeMillis();
        public Exception exception;
        public Message[] remoteMessageArray;
        public int remoteMessageCount;
        public boolean isCompleted;
        public long endTime;
        public boolean isNeedReturn;
        public String folderMinUid;

        public Store store;

        public Folder remoteFolder;

        public RemoteData() {
        }

        /**
         * endTime stays 0 unless the step completed, so only completed steps log a meaningful
         * duration.
         */
        public long getTotleTime() {
            return endTime - startTime;
        }
    }
}
