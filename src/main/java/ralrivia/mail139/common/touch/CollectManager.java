/*
 * Collects usage statistics and sends them on for upload. Touch events are timestamped and put
 * into a batching queue. The queue's executor stores each batch through ITouchData and then hands
 * it to TouchManager for reporting. Email-operation stats, ad exposure reports and the upload
 * trigger run on a shared two-thread pool. A single lazily created instance, bound to the
 * application context, owns the queue, the pool and the CollectData4MIG helper. That helper is
 * initialised at construction and again after every email stat is written. Error reports are built
 * and uploaded directly on the calling thread.
 */
package ralrivia.mail139.common.touch;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import ralrivia.afinal.utils.FieldUtils;
import ralrivia.common.PEAccount;
import ralrivia.common.WorkThreadFactory;
import ralrivia.concurrent.lazytask.ConcurrentTaskQueue;
import ralrivia.concurrent.lazytask.IDataExecutor;
import ralrivia.mail139.common.acount.AccountCommon;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.touch.collect.CollectData4MIG;
import ralrivia.mail139.common.touch.collect.CollectFile;
import ralrivia.mail139.common.touch.collect.datatype.ActionTypePE;
import ralrivia.mail139.common.touch.collect.datatype.StatsEmailTypeMIG;
import ralrivia.mail139.common.touch.collect.db.CollectDaoImplMIG;
import ralrivia.mail139.common.touch.collect.db.touchdata.ITouchData;
import ralrivia.mail139.common.touch.collect.db.touchdata.TouchDataImp;
import ralrivia.mail139.common.touch.vvip.collect.CommonLog;
import ralrivia.utils.ThreadUtil;

import java.net.Socket;
import java.net.SocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 消息获取，触点数据和日志上传
 */
public class CollectManager
{
    /**
     * Null until the first getInstance call, then created once from BaseApp.app rather than from
     * any caller's context.
     */
    @Nullable
    private static CollectManager instance;
    /**
     * Receives TouchStat entries from setTouchStatData and releases them in lists to the inner
     * Executor.
     */
    private ConcurrentTaskQueue<TouchStat> queue;
    //没启动一次app，重新new一次
    private volatile int isFirst = 1;
    private CollectData4MIG mMIGData;
    private Context mContext;
    /**
     * Two worker threads are shared by uploadData, setMailListExposure and onAction, so at most
     * two of those tasks run at once and later ones wait.
     */
    private ExecutorService fixedThreadPool;
    @NonNull
    private ITouchData touchDataImp;


    private CollectManager(Context context){
        touchDataImp = new TouchDataImp(BaseApp.app);
        initThreadPooll();
        CollectFile.getInstance().write("创建次数" + isFirst);
        isFirst++;
        mContext = context;
        queue = new ConcurrentTaskQueue<TouchStat>(null, new Executor(), 5);
        mMIGData = CollectData4MIG.getInstance(context);
        // init runs once here and again after every email stat written by onEmailType.
        mMIGData.init();
    }

    private void initThreadPooll()
    {
        fixedThreadPool = Executors.newFixedThreadPool(2, new WorkThreadFactory("CollectManager", ThreadUtil.getLastMethodInfo()));
    }

    @Nullable
    public static CollectManager getInstance()
    {
        // The unlocked check lets later calls skip the lock; the check inside the lock stops two
        // threads that both saw null from each building an instance.
        if(instance == null)
        {
            synchronized (CollectManager.class)
            {
                if(instance == null)
                {
                    instance = new CollectManager(BaseApp.app);
                }
            }
        }

        return instance;
    }

    public void uploadData(){
        // Runs the upload plan on a pool thread so the caller returns at once.
        fixedThreadPool.execute(new Runnable()
        {
            @Override
            public void run()
            {
                TouchManager.getInstance(BaseApp.app).planUploadData();
            }
        });
    }

    public void setTouchStatData(String actionId, String thingId)
    {
        if (TextUtils.isEmpty(actionId))
            return;
        // The timestamp is taken at call time, not when the queued batch is later saved.
        String eventTime = FieldUtils.SDF.format(new Date(System.currentTimeMillis()));
        TouchStat touchStat = new TouchStat();
        touchStat.setActionId(actionId);
        // APP events fold the caller's thing ID into the action ID and record THING_1 instead, so
        // actionId 110295 with thingId 7 is stored as 110295&7 with thingId 1.
        if(actionId.equals(TouchConstant.APP))
        {
            touchStat.setActionId(actionId+"&"+thingId);
            thingId = THINGID.THING_1;
        }
        touchStat.setThingId(thingId);
        touchStat.setEventTime(eventTime);
        queue.putObjectEntry(touchStat);
    }

    /**
     * Stores each flushed batch through touchDataImp before reporting it, so the batch is saved
     * locally first.
     */
    class Executor implements IDataExecutor<TouchStat> {

        @Override
        public void execute(String type, List<TouchStat> items) {
            saveDataList(items);
            TouchManager.getInstance(BaseApp.app).reportTouchData(items);
        }

    }

    private void saveDataList(List<TouchStat> dataList){
        touchDataImp.addList(dataList);
    }

    public void setMailListExposure(final int exposureCount, final List<String> urlList){
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Each round queues one code-103 report per non-empty URL and then starts
                // reporting. With exposureCount 2 and three URLs, one of them empty, this gives
                // four reports over two startReport calls; a count of zero or less sends nothing.
                for (Integer i = 0; i < exposureCount; i++) {
                    for (String url : urlList){
                        if(TextUtils.isEmpty(url))
                            continue;
                        AdCodeReport report = new AdCodeReport(103, url);
                        ADCodeStaticManager.getInstance().addToReport(report);
                    }
                    ADCodeStaticManager.getInstance().startReport();
                }
            }
        };
        fixedThreadPool.execute(task);
    }

    /**
     * 统计邮件列表操作
     */
    public void onAction(@NonNull final ActionTypePE.ActionCode opType, final String mailAccount, final String mailID
            , final String mailAddress, final String mailSize, final String attachSize, final String action)
    {
        Runnable task = new Runnable()
        {
            @Override
            public void run()
            {
                // An empty account falls back to the default account's email, or to an empty
                // string, which onEmailType then drops.
                String account = mailAccount;
                if(mailAccount.isEmpty()) {
                    PEAccount defaultAccount = AccountCommon.getInstance().getDefaultAccount(BaseApp.app);
                    if (defaultAccount != null)
                        account = defaultAccount.getEmail();
                    else
                        account = "";
                }
                onEmailType(opType, account, mailID, mailAddress, mailSize, attachSize, action);
            }
        };
        fixedThreadPool.execute(task);
    }

    /**
     * 统计邮箱操作
     */
    private void onEmailType(@NonNull ActionTypePE.ActionCode opType, String mailAccount, String mailID, String mailAddress, String mailSize, String attachSize, String action)
    {

        if(TextUtils.isEmpty(mailAccount))
            return;
        String statTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        StatsEmailTypeMIG data = new StatsEmailTypeMIG();
        // Only COLLECT_MAIL and COLLECT_LAUNCH_APP set an action, and COLLECT_MAIL defaults to A
        // when none is given. Any code not listed leaves the flag unset, but the stat is still
        // stored.
        switch (opType)
        {
            case COLLECT_MAIL:
                data.setFlag("R");
                data.setAction(TextUtils.isEmpty(action) ? "A" : action);
                break;
            case COLLECT_DOWNLOAD_ATTACHMENT:
                data.setFlag("attachment");
                break;
            case COLLECT_SEND_MAIL:
                data.setFlag("S");
                break;
            case COLLECT_READ_MAIL:
                data.setFlag("Read");
                break;
            case COLLECT_LAUNCH_APP:
                data.setFlag("Launch");
                data.setAction(action);
                break;
        }
        data.setUser_id(mailAccount);
        data.setUid(mailID);
        data.setSender(mailAddress);
        data.setDate(statTime);
        data.setSize(mailSize);
        new CollectDaoImplMIG(mContext).add(data);
        if(mMIGData != null)
        {
            mMIGData.init();
        }
    }

    /**
     * A socket with a missing local or remote address suppresses the whole report, while a null
     * socket reports empty socket info. Otherwise the info reads local-remote, with each part in
     * SocketAddress.toString form.
     */
    public void reportErrorData(String account, int errorId, String errorCode, String errorMsg, Socket socket)
    {
        String socketInfo = "";
        if(socket != null)
        {
            SocketAddress localSocketAddress = socket.getLocalSocketAddress();
            SocketAddress remoteSocketAddress = socket.getRemoteSocketAddress();
            if(localSocketAddress == null || remoteSocketAddress == null)
                return;
            socketInfo = localSocketAddress.toString() + "-" + remoteSocketAddress.toString();
        }
        CommonLog errorReport = new CommonLog(BaseApp.app, account, "上报错误");
        errorReport.setErrorCode(errorCode);
        errorReport.setErrMsg("errorId = " + errorId + ", ==> errorMsg=" + errorMsg + " ==> socket=" + socketInfo);
        errorReport.upload(true);
    }
}
