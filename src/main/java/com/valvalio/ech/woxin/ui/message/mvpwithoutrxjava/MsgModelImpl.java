package com.valvalio.ech.woxin.ui.message.mvpwithoutrxjava;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.db.dao.localdb.LocalDBController;
import com.valvalio.ech.woxin.db.dao.localdb.MessageDao;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.model.msgcenter.MsgInfoData;
import com.valvalio.ech.woxin.ui.message.MsgCenterActivityNew;
import com.valvalio.ech.woxin.ui.parse.MsgCenterActResolver;
import com.valvalio.ech.woxin.ui.parse.MsgCenterMessageResolver;
import com.valvalio.ech.woxin.ui.parse.MsgCenterNoticeResolver;
import com.valvalio.ech.woxin.utils.DbLogic;

import de.greenrobot.dao.query.QueryBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Loads message type 1, 2 or 3 from the server. New items are written to the local DB on the
 * single "db" HandlerThread, then read back and handed to the listener on the UI thread. Type 1
 * uses MsgCenterNoticeResolver, type 2 MsgCenterActResolver and type 3 MsgCenterMessageResolver.
 */
public class MsgModelImpl {
    private final int READ_DB = 100;
    private final int WRITE_DB = 101;
    private final int UPDATE_DB = 102;
    // 接收网络请求结果（主线程）
    private Handler respHandler;
    // 数据库操作线程
    private HandlerThread dbThread;
    private Handler dbHandler;
    private MsgModelListener listener;
    private WeakReference<MsgCenterActivityNew> mActivity;
    // 0--工作中，1--空闲，2--请求退出
    private volatile int threadState = 1;

    private Map<String, MsgInfoData> msgMap;

    public MsgModelImpl(MsgModelListener listener, Context context) {
        // The no-arg Handler binds to the looper of the thread running this constructor, so the
        // model must be built on the main thread.
        respHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 1003, 2003 and 1013 carry a List<MsgInfoData> for types 1, 2 and 3. 1004, 2004
                // and 1014 carry a String that is passed on as the result; the local DB is then
                // only read.
                switch (msg.what) {
                    case MsgCenterNoticeResolver.MSG_CENTER_NOTICE_OK:
                        listener.onSuccess(1, "");
                        List<MsgInfoData> list = (List<MsgInfoData>) msg.obj;
                        // Runs here on the main thread, before the write is queued. Local
                        // unexpired rows the server no longer returns are gone before the
                        // following read.
                        removeNoOverdueAndNoNet(queryMsgFromLocalDb("1"), list);
                        // If msg.obj is null, sendOperateDbMsg falls back to a plain read.
                        sendOperateDbMsg(1, msg);
                        break;
                    case MsgCenterNoticeResolver.MSG_CENTER_NOTICE_ERROR:
                        listener.onSuccess(1, (String) msg.obj);
                        sendOperateDbMsg(1, null);
                        break;
                    case MsgCenterMessageResolver.MSG_CENTER_MSG_OK:
                        listener.onSuccess(3, "");
                        List<MsgInfoData> list1 = (List<MsgInfoData>) msg.obj;
                        removeNoOverdueAndNoNet(queryMsgFromLocalDb("3"), list1);
                        sendOperateDbMsg(3, msg);
                        break;
                    case MsgCenterMessageResolver.MSG_CENTER_MSG_ERROR:
                        listener.onSuccess(3, (String) msg.obj);
                        sendOperateDbMsg(3, null);
                        break;
                    case MsgCenterActResolver.MSG_CENTER_ACT_OK:
                        listener.onSuccess(2, "");
                        List<MsgInfoData> list2 = (List<MsgInfoData>) msg.obj;
                        removeNoOverdueAndNoNet(queryMsgFromLocalDb("2"), list2);
                        sendOperateDbMsg(2, msg);
                        break;
                    case MsgCenterActResolver.MSG_CENTER_ACT_ERROR:
                        listener.onSuccess(2, (String) msg.obj);
                        sendOperateDbMsg(2, null);
                        break;
                    default:
                        break;
                }
            }
        };
        this.listener = listener;
        // The context must be a MsgCenterActivityNew, or this cast throws. The weak reference
        // keeps the model from holding the activity alive.
        mActivity = new WeakReference<>((MsgCenterActivityNew) context);
        dbThread = new HandlerThread("db");
        // The thread must be started before getLooper(), which waits until the looper exists.
        dbThread.start();
        dbHandler = new Handler(dbThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case READ_DB:
                        // arg1 is both the MsgType string and the type, e.g. 3 queries MsgType "3"
                        // and reports type 3.
                        queryMsgFromDb(msg.arg1 + "", msg.arg1);
                        break;
                    case WRITE_DB:
                        List<MsgInfoData> dataList = (List<MsgInfoData>) msg.obj;
                        writeMsgDb(dataList, msg.arg1);
                        break;
                    case UPDATE_DB:
                        List<com.valvalio.ech.woxin.db.dao.localdb.Message> messages = (List<com.valvalio.ech.woxin.db.dao.localdb.Message>) msg.obj;
                        if (messages != null) {
                            upDateMsgDb(messages, msg.arg1);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Marks the thread busy, stores the rows, then either honours a pending quit or goes idle and
     * queues a read of the same type.
     */
    private void upDateMsgDb(List<com.valvalio.ech.woxin.db.dao.localdb.Message> messages, int type) {
        threadState = 0;
        DbLogic.insertAndReplaceMsg(messages);
        // quitThread() came in while busy, so the thread stops here and the read is not queued.
        if (threadState == 2) { // 已请求退出
            dbThread.quit();
            return;
        }
        threadState = 1;
        Message getMessage = dbHandler.obtainMessage();
        getMessage.what = READ_DB;
        getMessage.arg1 = type;
        getMessage.sendToTarget();
    }

    private void writeMsgDb(List<MsgInfoData> dataList, int type) {
        threadState = 0;
        if (dataList != null && !dataList.isEmpty()) {
            List<com.valvalio.ech.woxin.db.dao.localdb.Message> messagesList = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                String mobile = null;
                if (MainApplication.getIns().isLogin()) {
                    mobile = MainApplication.getIns().getMainAppMobile();
                }
                // Dedupe key is mobile plus server id. Mobile is null when not logged in.
                boolean existed = DbLogic.queryContentIdMobileIsExist(mobile, dataList.get(i).getId() + "");
                if (!existed) { // 本地数据库不存在时才添加
                    com.valvalio.ech.woxin.db.dao.localdb.Message msg = new com.valvalio.ech.woxin.db.dao.localdb.Message();
                    msg.setMid(System.currentTimeMillis() + "");
                    msg.setCategory(dataList.get(i).getCategory());
                    msg.setContent(dataList.get(i).getContent());
                    msg.setId(dataList.get(i).getId());
                    msg.setJumpurl(dataList.get(i).getUrl());
                    if (MainApplication.getIns().isLogin()) {
                        msg.setMobile(MainApplication.getIns().getMainAppMobile());
                    } else {
                        msg.setMobile(null);
                    }
                    // Any item with an image is stored as type "2", whatever its server type, so
                    // it is listed under type 2.
                    if (TextUtils.isEmpty(dataList.get(i).getImage())) {
                        msg.setMsgType(dataList.get(i).getType());
                    } else {
                        msg.setMsgType("2");
                    }
                    msg.setImage(dataList.get(i).getImage());
                    if (!TextUtils.isEmpty(dataList.get(i).getTime())) {
                        String result;
                        String time = dataList.get(i).getTime();
                        // Expects at least 8 chars in yyyyMMdd form, e.g. "yyyyMMdd..." becomes
                        // "yyyy.MM.dd". Fewer chars throw StringIndexOutOfBoundsException.
                        result = time.substring(0, 4) + "." + time.substring(4, 6) + "." + time.substring(6, 8);
                        msg.setReceiveTime(result);
                    } else {
                        msg.setReceiveTime(System.currentTimeMillis() + "");
                    }
                    msg.setStatus(0); // 未读
                    msg.setTitle(dataList.get(i).getTitle());
                    // The end time goes into ReadTime, and isOverdue reads it as yyyyMMddHHmm.
                    msg.setReadTime(dataList.get(i).getEndTime()); // 截止时间
                    messagesList.add(msg);
                }
                // Called once per input item with the list built so far. Each UPDATE_DB runs after
                // this method returns and queues its own READ_DB.
                updateDb(type, messagesList);
            }
        }
        if (threadState == 2) { // 已请求退出
            dbThread.quit();
            return;
        }
        threadState = 1;
        // Always read back, so the UI gets a list even when nothing new was stored.
        Message getMessage = dbHandler.obtainMessage();
        getMessage.what = READ_DB;
        getMessage.arg1 = type;
        getMessage.sendToTarget();
    }

    /**
     * Queues an insert-or-replace on the db thread, followed by a read of the same type.
     */
    public void updateDb(int type, List<com.valvalio.ech.woxin.db.dao.localdb.Message> messages) {
        Message message = dbHandler.obtainMessage();
        message.what = UPDATE_DB;
        message.obj = messages;
        message.arg1 = type;
        message.sendToTarget();
    }

    /**
     * The only loader that reads sendToServer. When it is false, the local DB is read right away.
     */
    public void getActInfo(boolean sendToServer) {
        if (sendToServer) {
            if (HttpUtils.isNetOK()) {
                HttpRequestClient.postMyServer(mActivity.get(),
                        "jsonParam=[{\"dynamicURI\":\"/messageCenter\",\"dynamicParameter\":{\"method\":\"getActivityMessage\"},\"dynamicDataNodeName\":\"messageCenter_node\"}]",
                        900000L, true, new MsgCenterActResolver(respHandler));
            } else {
                // Offline: after 1 s the local DB is read. No onSuccess or onFail is sent, so the
                // spinner state is left to setData.
                respHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendOperateDbMsg(2, null);
                    }
                }, 1000);
            }
        } else {
            sendOperateDbMsg(2, null);
        }
    }

    /**
     * sendToServer is not consulted. The server is always asked when the network is up.
     */
    public void getGgInfo(boolean sendToServer) {
        if (HttpUtils.isNetOK()) {
            HttpRequestClient.postMyServer(mActivity.get(),
                    "jsonParam=[{\"dynamicURI\":\"/messageCenter\",\"dynamicParameter\":{\"method\":\"getPopInfoMessage\"},\"dynamicDataNodeName\":\"messageCenter_node\"}]",
                    900000L, true, new MsgCenterNoticeResolver(respHandler));
        } else {
            respHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendOperateDbMsg(1, null);
                }
            }, 1000);
        }
    }

    /**
     * sendToServer is not consulted. The server is always asked when the network is up.
     */
    public void getMsgInfo(boolean sendToServer) {
        if (HttpUtils.isNetOK()) {
            HttpRequestClient.postMyServer(mActivity.get(),
                    "jsonParam=[{\"dynamicURI\":\"/messageCenter\",\"dynamicParameter\":{\"method\":\"getMessage\"},\"dynamicDataNodeName\":\"messageCenter_node\"}]",
                    900000L, true, new MsgCenterMessageResolver(respHandler));
        } else {
            respHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendOperateDbMsg(3, null);
                }
            }, 1000);
        }
    }

    // 删除本地未过期但服务端已不再返回的消息
    public List<com.valvalio.ech.woxin.db.dao.localdb.Message> removeNoOverdueAndNoNet(List<com.valvalio.ech.woxin.db.dao.localdb.Message> messages, List<MsgInfoData> newDatas) {
        // Null messages, or a null or empty server list, delete nothing and return null.
        if (messages != null && newDatas != null && !newDatas.isEmpty()) {
            Iterator<com.valvalio.ech.woxin.db.dao.localdb.Message> it = messages.iterator();
            while (it.hasNext()) {
                com.valvalio.ech.woxin.db.dao.localdb.Message message = it.next();
                // Expired rows are kept even when the server no longer returns them.
                if (!isOverdue(message)) {
                    boolean isNull = true;
                    for (MsgInfoData data : newDatas) {
                        // Server items with an empty id never match a local row.
                        if (!TextUtils.isEmpty(data.getId())) {
                            if (data.getId().equals(message.getId())) {
                                isNull = false;
                                break;
                            }
                        }
                    }
                    if (isNull) {
                        message.setStatus(2); // 标记为已删除
                        it.remove();
                        // The row is removed from both the passed list and the DB, on the calling
                        // thread.
                        LocalDBController.getDaoSession().getMessageDao().delete(message);
                    }
                }
            }
            return messages;
        }
        return null;
    }

    // 截止时间已过返回 true，未设置截止时间返回 false
    private boolean isOverdue(com.valvalio.ech.woxin.db.dao.localdb.Message msg) {
        boolean isOverDue = false;
        if (TextUtils.isEmpty(msg.getReadTime())) {
            return isOverDue;
        }
        Calendar cal = Calendar.getInstance();
        cal.set(Integer.parseInt(msg.getReadTime().substring(0, 4)), Integer.parseInt(msg.getReadTime().substring(4, 6)) - 1,
                Integer.parseInt(msg.getReadTime().substring(6, 8)), Integer.parseInt(msg.getReadTime().substring(8, 10)),
                Integer.parseInt(msg.getReadTime().substring(10, 12)));
        // Both sides are rebuilt through the same Date(year, month, day, hour, minute)
        // constructor, which drops seconds. The comparison is therefore at minute precision, and
        // any year handling applies to both equally.
        Date overdue = new Date(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),
                cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
        Calendar calNow = Calendar.getInstance();
        Date now = new Date(calNow.get(Calendar.YEAR), calNow.get(Calendar.MONTH), calNow.get(Calendar.DAY_OF_MONTH),
                calNow.get(Calendar.HOUR_OF_DAY), calNow.get(Calendar.MINUTE));
        // Strictly after, so the deadline minute itself is not overdue.
        isOverDue = now.after(overdue);
        return isOverDue;
    }

    /**
     * 查询当前号码（或未绑定号码）下指定类型、未标记删除的消息，按接收时间倒序
     */
    private List<com.valvalio.ech.woxin.db.dao.localdb.Message> queryMsgFromLocalDb(String type) {
        String mobile = MainApplication.getIns().getMainAppMobile();
        QueryBuilder<com.valvalio.ech.woxin.db.dao.localdb.Message> queryBuilder = LocalDBController.getDaoSession().getMessageDao().queryBuilder();
        List<com.valvalio.ech.woxin.db.dao.localdb.Message> messages = queryBuilder.where(
                queryBuilder.and(MessageDao.Properties.MsgType.eq(type), MessageDao.Properties.Status.notEq(2)),
                queryBuilder.or(
                        MessageDao.Properties.Mobile.eq(mobile),
                        MessageDao.Properties.Mobile.isNull(),
                        MessageDao.Properties.Mobile.eq("")
                )
        ).orderDesc(MessageDao.Properties.ReceiveTime).list();

        return messages;
    }

    /**
     * msgType and type are the same value, passed by READ_DB.
     */
    private void queryMsgFromDb(String msgType, final int type) {
        String mobile = MainApplication.getIns().getMainAppMobile();
        QueryBuilder<com.valvalio.ech.woxin.db.dao.localdb.Message> queryBuilder = LocalDBController.getDaoSession().getMessageDao().queryBuilder();
        final List<com.valvalio.ech.woxin.db.dao.localdb.Message> messages = queryBuilder.where(
                queryBuilder.and(MessageDao.Properties.MsgType.eq(msgType), MessageDao.Properties.Status.notEq(2)),
                queryBuilder.or(
                        MessageDao.Properties.Mobile.eq(mobile),
                        MessageDao.Properties.Mobile.isNull(),
                        MessageDao.Properties.Mobile.eq("")
                )
        ).orderDesc(MessageDao.Properties.ReceiveTime).list();
        // Counts the Status 0 rows in the list already fetched, on the db thread.
        final int unReadNum = queryUnReadMsgNum(messages);
        if (mActivity.get() != null) {
            mActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.setData(messages, type, unReadNum);
                }
            });
        } else {
            // The activity is gone, so the thread stops and any queued messages are dropped.
            dbThread.quit();
        }
    }

    private int queryUnReadMsgNum(List<com.valvalio.ech.woxin.db.dao.localdb.Message> dataList) {
        int num = 0;
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getStatus() == 0) { // 未读
                    num++;
                }
            }
        }
        return num;
    }

    private int queryUnReadMsgNum(int msgType) {
        String mobile = MainApplication.getIns().getMainAppMobile();
        QueryBuilder queryBuilder = LocalDBController.getDaoSession().getMessageDao().queryBuilder();
        queryBuilder = queryBuilder.where(queryBuilder.and(MessageDao.Properties.MsgType.eq(msgType + ""),
                MessageDao.Properties.Status.eq(0)), queryBuilder.or(MessageDao.Properties.Mobile.eq(mobile),
                MessageDao.Properties.Mobile.isNull(),
                MessageDao.Properties.Mobile.eq("")));
        int num = 0;
        if (queryBuilder.list() != null) {
            num = queryBuilder.list().size();
        }
        return num;
    }


    // 有数据时写库，否则直接读库
    private void sendOperateDbMsg(int type, Message operateMsg) {
        Message msg = dbHandler.obtainMessage();
        // A missing list falls back to a read, so every path ends in setData.
        if (operateMsg == null || operateMsg.obj == null) {
            msg.what = READ_DB;
        } else {
            msg.obj = operateMsg.obj;
            msg.what = WRITE_DB;
        }
        msg.arg1 = type;
        msg.sendToTarget();
    }

    /**
     * Idle threads quit at once. Otherwise writeMsgDb or upDateMsgDb quits after its current work.
     * The state starts at 1, so a thread that has only read quits at once.
     */
    public void quitThread() {
        if (threadState == 1) { // 工作线程空闲时直接退出
            dbThread.quit();
        } else {
            threadState = 2;
        }
    }
}
