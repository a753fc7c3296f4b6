/*
 * Tracks one sync run over a fixed UID list. Header start and finish times are kept per UID in
 * mProcessMap, body completion in DownloadBodyTask, and progress goes to a listener. Each
 * setHeaderFinish runs check() at once and schedules another check after mTimeOut, so headers that
 * arrive late or never still get flushed. check() walks the pending UIDs in list order, collects
 * finished or timed-out messages, removes them from the pending list and delivers them as one
 * batch. In wait-order mode it stops at the first UID that is neither finished nor timed out, so
 * batches follow the list order. lock1 guards collecting and lock2 guards delivery.
 */
package cn.cj.pe.controller.sync;

import cn.cj.pe.mail.Message;

import ralrivia.common.CacheDelayThreadPool;
import ralrivia.common.PointStepWatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/***
 * 用于对同步邮件的相关中间数据， 例如记录同步进度等。
 *
 */
public class EmailSyncBuffer {

  private volatile CacheDelayThreadPool mCacheDelayThreadPool = CacheDelayThreadPool.newInstance();
  private Object lock1 = new Object();
  private Object lock2 = new Object();
  /**
   * 控制处理顺序的UID
   */
  private volatile List<String> mUidList;

  /**
   * 按完成顺序记录的邮件uid列表
   */
  private volatile List<String> mFinishUidOrder;

  /**
   * 防止重复计算的队列uid
   */
  private volatile List<String> mCalculateList;

  /**
   * 超时毫秒
   */
  private int mTimeOut;

  /**
   * 邮件体下载对象
   */
  private volatile DownloadBodyTask mDownloadBodyTask;

  /***
   * 是否按照邮件列表顺序更新邮件数据
   */
  private volatile boolean mIsWaitEmailOrder;
  private IOnDownloadEmailBodyListener mListener;
  private volatile Map<String, MsgProcess> mProcessMap;


  public EmailSyncBuffer(List<String> uidList, boolean isWaitEmailOrder,  int timeout, IOnDownloadEmailBodyListener listener) {
    if(uidList == null || uidList.isEmpty()) {
      throw new RuntimeException("can not empty or null for EmailSyncBuffer");
    }
    mUidList = uidList;
    // Half of the given timeout serves both as the per-message timeout and as the delay of the
    // scheduled check. For example, 10000 becomes 5000 ms.
    mTimeOut = timeout / 2;
    mDownloadBodyTask = new DownloadBodyTask(uidList);
    // A copy, because check() removes delivered UIDs from it. mUidList and DownloadBodyTask keep
    // the caller's list itself.
    mCalculateList = new ArrayList<>(uidList);
    mIsWaitEmailOrder = isWaitEmailOrder;
    mFinishUidOrder = new ArrayList<>();
    mListener = listener;
    mProcessMap = new ConcurrentHashMap<>();
  }



  /**
   * 开始处理
   * @param uid
   */
  public void setHeaderStart(String uid) {
    // Calling this again for the same UID replaces the record and restarts its clock.
    MsgProcess pro = new MsgProcess(uid, System.currentTimeMillis());
    mProcessMap.put(uid, pro);
  }

  /**
   * 信头获取完成，可以传入多条或单条
   * @param messages
   */
  public void setHeaderFinish(Message...messages) {
    // An empty call still runs check() and schedules the delayed check.
    if(messages.length > 0) {
      for (Message message : messages) {
        mFinishUidOrder.add(message.getUid());
        MsgProcess pro = mProcessMap.get(message.getUid());
        // A UID finished without a prior start gets start and end both set to now, so it counts as
        // finished.
        if(pro == null) {
          pro = new MsgProcess(message.getUid(), System.currentTimeMillis());
          mProcessMap.put(message.getUid(), pro);
        }
        pro.endTime = System.currentTimeMillis();
        pro.message = message;
      }
    }
    check();
    mCacheDelayThreadPool.delayRun(delayCheck, "syncEmailBuffer",  mTimeOut);
  }

  /**
   * 检查
   */
  private Runnable delayCheck = new Runnable() {
    @Override
    public void run() {
      check();
    }
  };

  /**
   * 设置邮件体完成
   * @param uid
   */
  public void setBodyFinish(String uid) {
    mDownloadBodyTask.setFinish(uid);
    if(mListener != null) {
      // Reports the number of distinct UIDs with finished bodies against the full list size.
      mListener.onEmailBodyProgress(uid, mDownloadBodyTask.getFinishUids().size(), mDownloadBodyTask.uids.size());
    }
  }

  /**
   * 所有邮件体是否下载完成
   * @return
   */
  public boolean isAllBodyFinish() {
    return mDownloadBodyTask.isAllCompleted();
  }

  /***
   * 所有信头是否下载完成
   * @return
   */
  public boolean isAllHeaderFinish() {
    // Requires a record for every UID, and counts timed-out records as finished.
    boolean result = mProcessMap.size() == mUidList.size();
    if(!result) return result;
    return getHeaderFinishCount() == mUidList.size();
  }

  public int getHeaderFinishCount() {
    return getHeaderFinishCount(true);
  }

  /***
   * 获取头同步完成了多少条数据
   * @return
   */
  public int getHeaderFinishCount(boolean timeout) {
    int result = 0;
    // Iterates over a snapshot array because the map can be written from other threads while
    // counting.
    for (MsgProcess pro : mProcessMap.values().toArray(new MsgProcess[0])) {
      if(pro.isFinish() || (timeout && pro.isTimeOut(mTimeOut))) result ++;
    }
    return result;
  }

  /**
   * 检查处理通知
   */
  private void check() {
    if(mListener == null) return;
    if(mCalculateList.isEmpty()) return;
    if(mProcessMap.isEmpty()) return;

    PointStepWatcher ww = PointStepWatcher.newWatcher("检查邮件同步");
    List<Message> result = null;
    synchronized (lock1) {
      // Re-checked under the lock because another thread may have emptied the list since the first
      // check.
      if(mCalculateList.isEmpty()) return;
      result = new ArrayList<>();
    /*处理获取批量*/
      for (String uid : mCalculateList) {
        MsgProcess process = mProcessMap.get(uid);
        // For pending [a,b,c] with a and c done and b still running: wait-order yields [a],
        // otherwise [a,c].
        if(process == null || (!process.isFinish() && !process.isTimeOut(mTimeOut))) {//没有完成，且没有超时
          if(mIsWaitEmailOrder) break;//跳出处理
          continue;//继续检查下一个看看
        }

        /**
         *  这里取一个消息， mCalculateList 数据生成顺序必须有序 ，否则回调的自己的过程不是连续的
         */
        if(process.message != null) {
          result.add(process.message);
          process.message = null;//不占内存
        }
      }
      for (Message msg : result) {//删除已经汇总了
        mCalculateList.remove(msg.getUid());
      }
      ww.addStep("remove(" + result.size() + ")");
    }

    synchronized (lock2) {
      if (result != null && !result.isEmpty()) {//存在可以回调的数据
        // Counts everything no longer pending. For example, with 10 UIDs and 4 still pending this
        // is 6. The header count excludes timeouts.
        int totalComplete = mUidList.size() - mCalculateList.size();//总共处理邮件数，算上单条提示
        int headerComplete = getHeaderFinishCount(false);//获取头处理完成
        ww.addStep("b");
        mListener.onBatchHeaderByOrderProgress(result, totalComplete, headerComplete, mUidList.size());
        ww.addStep("c");
      }
    }

    ww.printLog("CheckMailHeader");

  }

  public void setListener(IOnDownloadEmailBodyListener listener) {
    mListener = listener;
  }

  /***
   * 内部使用 处理信息 用于顺序同步
   */
  static class MsgProcess{
    public MsgProcess(String uid, long startTime) {
      this.uid = uid;
      this.startTime = startTime;
    }

    private String uid;
    private long startTime;
    private long endTime;
    private Message message;//这个用于去重了已处理过，就清空，减少内存消耗

    /**
     * 是否处理完成
     * @return
     */
    public boolean isFinish() {
      // Finished only once both timestamps are set, which is what setHeaderFinish does.
      return startTime > 0 && endTime > 0;
    }

    /**
     * 是否超时
     * @param timeout
     * @return
     */
    public boolean isTimeOut(long timeout) {
      // Measured from the start time only, so an old record counts as timed out even after it has
      // finished.
      return (System.currentTimeMillis() - startTime) > timeout;
    }
  }

  /**
   * 邮件体下载进程
   */
  static class DownloadBodyTask {
    private List<String> uids;
    /**
     * The keys are the UIDs whose bodies have finished. A repeated setFinish counts once, and
     * isAllCompleted compares the number of keys with the list size.
     */
    private Map<String, Boolean> taskStatus;

    public DownloadBodyTask(List<String> uids) {
      this.uids = uids;
      this.taskStatus = new HashMap<>(uids.size());
    }

    /**
     * 设置指定邮件的状态为已完成
     *
     * @param uid 邮件的uid
     */
    public void setFinish(String uid) {
      taskStatus.put(uid, true);
    }

    /**
     * 所有任务是否完成
     * @return
     */
    public boolean isAllCompleted() {
      return taskStatus.size() == uids.size();
    }

    /**
     * 已经完成的邮件uid集合
     * @return
     */
    public List<String> getFinishUids() {
      Set<String> keys = taskStatus.keySet();
      return new ArrayList<>(keys);
    }

    @Override
    public String toString() {
      String info = "-";
      if(uids != null && !uids.isEmpty()) {
        StringBuilder sb = new StringBuilder();
        for (String uid : uids) {
          sb.append(uid + ",");
        }
        info = "一共 " + uids.size() + "封,uid为: " + sb.toString();
      }
      return info;
    }
  }

  /**
   * 处理进度回调
   */
  public interface IOnDownloadEmailBodyListener {
    /***
     * 邮件体完成回调
     * @param uid
     * @param completeCount
     * @param finishTotalCount
     */
    void onEmailBodyProgress(String uid, int completeCount, int finishTotalCount);

    /**
     * 按信头顺序通知
     * @param messages
     * @param orderCount
     * @param headFinishComplete
     * @param finishTotalCount
     */
    void onBatchHeaderByOrderProgress(List<Message> messages, int orderCount, int headFinishComplete, int finishTotalCount);
  }
}
