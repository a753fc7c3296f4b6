/*
 * Keeps a local SQLite log of offline mail operations, such as MOVE and DELETED records, for each
 * account uuid, and rewrites it as server uids change. Every write goes through OfflineDao and
 * stamps changeTime, so callers can poll getChangeTime to notice that the log changed. update
 * merges each incoming record into the chain of earlier records, so its source points at the first
 * non-local origin. updateUid, updateToMove and the delete overloads build on queryAll and update.
 * The clearCache methods prune records by asking the remote server whether source uids still
 * exist.
 */
package com.melteza.offline;

import android.content.Context;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.activity.FoldInfoUtil;
import cn.cj.pe.mail.Flag;
import cn.cj.pe.mail.Folder;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.store.LocalStore;

import com.melteza.offline.dao.IOfflineDao;
import com.melteza.offline.dao.OfflineDao;

import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 离线数据管理器（单例），提供离线数据的增删改查操作。
 **/


public class OfflineManager {

    /**
     * Created lazily. The first caller's Context is kept for the life of the process, and later
     * contexts are ignored.
     */
    private static OfflineManager instance;
    private final Context context;

    private OfflineManager(Context context) {
        this.context = context;
    }

    public static OfflineManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OfflineManager.class) {
                if (instance == null) {
                    instance = new OfflineManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Reassigned from OfflineDao.getInstance at the start of each operation instead of being
     * cached once.
     */
    private IOfflineDao dao;

    /**
     * Stays 0 until the first write, or until the first query that returns nothing.
     */
    private long changeTime;

    private void updateChangeTime() {
        changeTime = System.currentTimeMillis();
    }

    public long getChangeTime() {
        return changeTime;
    }

    /**
     * 查询结果为空时，更新变更时间
     */
    private synchronized void setEmptySingle() {
        updateChangeTime();
    }

    /**
     * 初始化数据库
     */
    public synchronized void initDatabase() {
        // Only obtains the helper. SQLiteOpenHelper creates the table on the first database
        // access.
        OfflineSQLiteHelper.getInstance(context);
    }

    /**
     * 添加离线文件
     *
     * @param offlineList 离线文件列表
     * @return 是否添加成功
     */
    public synchronized boolean insert(List<Offline> offlineList) {
        // Always stamps changeTime, even when the insert fails.
        dao = OfflineDao.getInstance(context);
        boolean flag = dao.insert(offlineList);
        updateChangeTime();
        return flag;
    }

    /**
     * 更新离线文件
     *
     * @param offlineList 离线文件列表
     * @return 是否更新成功
     */
    public synchronized boolean update(List<Offline> offlineList) {

        // Null or empty input returns false and leaves changeTime untouched.
        if (offlineList == null || offlineList.isEmpty())
            return false;
        //mBefore是为了收集dao在update过程中做的操作，代替log使用
        String mBefore = "<p>update(前)：" + offlineList.toString();
        LogicLog.i("FDownLoad_Mail","update 前 "+mBefore);

        dao = OfflineDao.getInstance(context);

        List<Offline> insertList = new ArrayList<>();
        List<Offline> updateList = new ArrayList<>();

        // For each incoming record, the earlier records whose destination equals its source or its
        // destination are treated as the previous steps of the same message's chain.
        for (Offline offline : offlineList) {
            // A:在本地记录中查找目标与当前源或目标匹配的记录
            List<Offline> tempList = getSrcOffline(offline.getUuid(), offline.getSrcFolder(),
                    offline.getSrcUid(), offline.getDestFolder(), offline.getDestUid());

            String srcFolder = null;
            String srcUid = null;
            boolean isRemoveFlag = false;
            for (Offline temp : tempList) {

                // The first matching record whose source uid lacks the m9LOCAL: prefix supplies
                // the origin. Later matches are skipped once srcFolder is set.
                if (TextUtils.isEmpty(srcFolder) && TextUtils.isEmpty(srcUid) && !temp.getSrcUid().startsWith("m9LOCAL:")) {
                    // 取第一个非本地的offline的srcFolder和srcUid作为源值
                    srcFolder = temp.getSrcFolder();
                    srcUid = temp.getSrcUid();
                }
                // 记录匹配结果中是否存在DELETED flag的数据
                if (temp.getFlag().equals(Flag.DELETED.name())) {
                    isRemoveFlag = true;
                }
            }

            // With no server origin, the record is stored as it came, for example the first move
            // of a message that has no earlier chain.
            if (TextUtils.isEmpty(srcFolder) || TextUtils.isEmpty(srcUid)) {
                insertList.add(offline);
                continue;
            } else {
                // 传入数据和已有记录都为DELETED flag时，保留传入的源folder和源uid
                if (!(offline.getFlag().equals(Flag.DELETED.name()) && isRemoveFlag)){
                    offline.setSrcUid(srcUid);
                    offline.setSrcFolder(srcFolder);
                }
            }

            // B:数据库中已存在的记录
            if (dao.isExist(offline)) {

                // A MOVE whose rewritten source equals its destination means the message returned
                // to its origin. Non-MOVE records from that same origin are retargeted at the
                // origin and take the incoming sync state.
                if (offline.getFlag().equals(Flag.MOVE.name()) && offline.getSrcFolder().equals(offline.getDestFolder())) {

                    List<Offline> offlines = queryAll(offline.getUuid());

                    for (Offline offline2 : offlines) {

                        if (offline2.getFlag().equals(Flag.MOVE.name())) {
                            continue;
                        }

                        if (offline.getSrcFolder().equals(offline2.getSrcFolder()) && offline.getSrcUid().equals(offline2.getSrcUid())) {
                            offline2.setDestFolder(offline.getSrcFolder());
                            offline2.setDestUid(offline.getSrcUid());
                            offline2.setSyncState(offline.getSyncState());
                            updateList.add(offline2);
                        }
                    }
                }

                updateList.add(offline);

            } else {
                insertList.add(offline);
            }
        }


        // Each step counts as success when it has nothing to do, so the result is false only if a
        // performed insert or update fails. insert is also synchronized, and reentrant locking
        // lets it run inside this call.
        boolean flag1 = true;
        if (!insertList.isEmpty())
            flag1 = insert(insertList);

        boolean flag2 = true;
        if (!updateList.isEmpty())
            flag2 = dao.update(updateList);

        // The caller's list is replaced in place by what was written, inserts first, so callers
        // see the rewritten sources.
        offlineList.clear();
        offlineList.addAll(insertList);
        offlineList.addAll(updateList);

        boolean result = false;
        if (flag1 && flag2) {
            result = true;
        }

        mBefore += "<p>\nupdate(后)：" + insertList.toString() + updateList.toString() + "<p>";
        LogUtil.i("Offline", mBefore);
        LogicLog.i("FDownLoad_Mail","updata（）Step "+mBefore);

        updateChangeTime();
        return result;
    }


    /**
     * Walks backwards so removals do not shift entries not yet visited.
     */
    private List<Offline> getSrcOffline(String uuid, String sourceFolder, String sourceUid, String targetFolder, String targetUid) {
        // 1、查询uuid中的全部offlineList
        final List<Offline> offlineList = queryAll(uuid);

        // 2、只保留目标folder和uid与源或目标相匹配的项
        for (int i = offlineList.size() - 1; i >= 0; i--) {
            Offline offline = offlineList.get(i);

            if ((offline.getDestFolder().equals(sourceFolder) && offline.getDestUid().equals(sourceUid))
                    || (offline.getDestFolder().equals(targetFolder) && offline.getDestUid().equals(targetUid))) {
                // do nothing
            } else {
                offlineList.remove(offline);
            }
        }

        return offlineList;
    }

    /**
     * 更新离线文件
     *
     * @param srcFolder 源文件夹
     * @param srcUid    源uid
     * @param destUid   目标uid
     * @return 是否更新成功
     */
    public boolean update(String uuid, String srcFolder,
                          String srcUid,
                          String destFolder,
                          String destUid,
                          String flag,
                          int syncState) {
        Offline offline = new Offline(uuid, srcFolder, srcUid, destFolder, destUid, flag, syncState, 0);
        List<Offline> offlineList = new ArrayList<>();
        offlineList.add(offline);
        boolean flag1 = update(offlineList);
        updateChangeTime();
        return flag1;
    }

    /**
     * 更新已经的移动操作
     */
    public boolean updateToMove(String uuid, List<Offline> offlineList) {
        // Once the merge succeeds, each stored MOVE sharing an incoming record's source takes that
        // record's destination. The whole uuid list is then written back through update, which
        // merges it again.
        boolean result = update(offlineList);
        if (result) {
            List<Offline> allOfflineLiast = queryAll(uuid);
            for (Offline thatOffline : offlineList) {
                for (Offline thisOffline : allOfflineLiast) {
                    if (thisOffline.getFlag().equals(Flag.MOVE.name()) &&
                            thatOffline.getSrcFolder().equals(thisOffline.getSrcFolder()) && thatOffline.getSrcUid().equals(thisOffline.getSrcUid())) {
                        thisOffline.setDestUid(thatOffline.getDestUid());
                        thisOffline.setDestFolder(thatOffline.getDestFolder());
                    }
                }
            }
            result = update(allOfflineLiast);
        }
        updateChangeTime();
        return result;
    }

    /**
     * 更新Uid
     *
     * @param srcFolder  源文件夹
     * @param destFolder 目标文件夹
     * @param destUid    目标uid
     * @param newDestUid 新目标uid
     * @param srcUid     源uid
     * @param newSrcUid  新源uid
     * @return 是否更新成功
     */
    public boolean updateUid(String uuid, String srcFolder, String destFolder, String destUid, String newDestUid, String srcUid, String newSrcUid) {
        // Rewrites uids after the server assigns new ones. Matching rows are deleted, repeats are
        // dropped, the rows are patched and then written back through update.
        LogicLog.i("FDownLoad_Mail","开始执行updateUid（）");
        List<Offline> tempList = querySrcOrDestUid(uuid, srcFolder, srcUid, destFolder, destUid);

        String mBefore = "<p>updateUid(前)：" + tempList.toString();
        LogicLog.i("FDownLoad_Mail","查询完成querySrcOrDestUid（）Step A"+mBefore);

        // Deleting the old rows first means the rows that update writes carry only the new uids.
        delete(tempList);
        List<Offline> offlineList = new ArrayList<>();
        for (Offline offline : tempList) {
            // Repeats are judged by Offline.equals.
            if(offlineList.contains(offline)){
                continue;
            }else{
                offlineList.add(offline);
            }
        }
        for (Offline offline : offlineList) {
            // The source moves to destFolder and newSrcUid when it sits in srcFolder under either
            // old uid, or when a DELETED record's source and destination folders are the same.
            if ((offline.getSrcFolder().equals(srcFolder) && (offline.getSrcUid().equals(srcUid) || offline.getSrcUid().equals(destUid)))
                    || (offline.getSrcFolder().equals(offline.getDestFolder()) && offline.getFlag().equals(Flag.DELETED.name()))) {
                offline.setSrcFolder(destFolder);
                offline.setSrcUid(newSrcUid);
            }

            // A non-DELETED destination in destFolder under either old uid takes newDestUid.
            if (!offline.getFlag().equals(Flag.DELETED.name()) && offline.getDestFolder().equals(destFolder)
                    && (offline.getDestUid().equals(destUid) || offline.getDestUid().equals(srcUid))) {
                offline.setDestUid(newDestUid);
            }

            // 更新操作需要将sync_state字段置为0
            offline.setSyncState(0);
        }


        mBefore += "<p>\nupdateUid(后)：" + offlineList.toString() + "<p>";
        LogUtil.i("Offline", mBefore);
        LogicLog.i("FDownLoad_Mail","查询完成querySrcOrDestUid（）Step "+mBefore);



        updateChangeTime();
        // Returns false when nothing matched, because update rejects an empty list.
        return update(offlineList);
    }


    /**
     * 删除离线文件
     *
     * @param offlineList 离线文件列表
     * @return 是否删除成功
     */
    public boolean delete(List<Offline> offlineList) {
        LogUtil.i("Offline", "<p>\ndelete：" + offlineList.toString() + "<p>");
        // Null or empty input returns false without stamping changeTime.
        if (offlineList == null || offlineList.isEmpty())
            return false;
        dao = OfflineDao.getInstance(context);
        boolean result = dao.delete(offlineList);
        updateChangeTime();
        return result;
    }

    /**
     * 删除离线文件
     *
     * @param srcFolder 源文件夹
     * @param srcUid    源uid
     * @param destUid   目标uid
     * @return 是否删除成功
     */
    public boolean delete(String uuid,
                          String srcFolder,
                          String srcUid,
                          String destFolder,
                          String destUid,
                          String flag,
                          int syncState) {

        Offline offline = new Offline(uuid, srcFolder, srcUid, destFolder, destUid, flag, syncState, 0);
        List<Offline> offlineList = new ArrayList<>();
        offlineList.add(offline);
        boolean flag1 = delete(offlineList);
        updateChangeTime();
        return flag1;
    }

    /**
     * 删除与指定uid相关联的离线文件
     *
     * @param destUidList uid列表
     * @return 是否删除成功
     */
    public boolean delete(String uuid,
                          List<String> destUidList) {

        // Works in two passes. The first collects both uids of every record that touches a listed
        // uid, and the second keeps every record that touches any collected uid, so linked records
        // go too. For example, with the list {5}, record 3→5 adds 3 and 5, and record 3→7 then
        // matches through 3 and is deleted.
        List<Offline> allOffline = queryAll(uuid);

        LogUtil.i("Offline", "<p>\ndelete：" + allOffline.toString() + "\n" + destUidList.toString() + "<p>");

        Set<String> strings = new HashSet<>();

        for (Offline offline : allOffline) {
            if (destUidList.contains(offline.getSrcUid()) || destUidList.contains(offline.getDestUid())) {
                strings.add(offline.getSrcUid());
                strings.add(offline.getDestUid());
            }
        }

        for (int i = allOffline.size() - 1; i >= 0; i--) {
            Offline offline = allOffline.get(i);
            if (strings.contains(offline.getSrcUid()) || strings.contains(offline.getDestUid())) {

            } else {
                allOffline.remove(offline);
            }
        }

        boolean flag = delete(allOffline);
        updateChangeTime();
        return flag;

    }

    /**
     * 清理本地的冗余记录
     */
    public boolean clearCache(Account account) {
        // Removes local-only records whose m9LOCAL: source equals their destination, and records
        // whose source uid the remote folder no longer has. Each removed source uid is remembered,
        // so later records with that source are dropped without another remote lookup.
        boolean flag = false;
        List<Offline> allOffline = queryAll(account.getUuid());
        List<Offline> removeOffline = new ArrayList<>();
        List<String> srcList = new ArrayList<>();
        for (int i = 0; i < allOffline.size(); i++) {
            Offline offline = allOffline.get(i);
            String srcUid = offline.getSrcUid();
            String destUid = offline.getDestUid();

            if (srcList.contains(srcUid)) {
                removeOffline.add(offline);
                continue;
            }

            if (srcUid.startsWith("m9LOCAL:") && destUid.startsWith("m9LOCAL:") && srcUid.equals(destUid)) {
                removeOffline.add(offline);
                srcList.add(srcUid);
            } else if (!isExistToUid(account, offline.getSrcFolder(), srcUid)) {
                removeOffline.add(offline);
                srcList.add(srcUid);
            }
        }
        if (!removeOffline.isEmpty()) {
            flag = delete(removeOffline);
            updateChangeTime();
        }
        return flag;
    }

    /**
     * 清理指定uid相关的离线文件
     */
    public boolean clearCache(Account account, List<String> uids) {
        // Selects non-DELETED records that touch any given uid. Their local message copies are
        // destroyed first, then the rows are deleted.
        boolean flag = false;
        if (uids == null || uids.isEmpty()) {
            return flag;
        }
        List<Offline> allOffline = queryAll(account.getUuid());
        List<Offline> removeOffline = new ArrayList<>();

        for (int i = 0; i < allOffline.size(); i++) {
            Offline offline = allOffline.get(i);
            // 跳过DELETED记录
            if (offline.getFlag().equals(Flag.DELETED.name())) {
                continue;
            }

            String srcUid = offline.getSrcUid();
            String destUid = offline.getDestUid();

            if (uids.contains(srcUid) || uids.contains(destUid)) {
                removeOffline.add(offline);
            }
        }
        if (!removeOffline.isEmpty()) {
            deleteLocalMessage(account, removeOffline);
            flag = delete(removeOffline);
            updateChangeTime();
        }
        LogUtil.i("Offline", "clearCache：" + removeOffline.toString() + "<p>");
        return flag;
    }


    /**
     * 如果不存在，把本地的邮件删除了，数据交给调用者删除
     */
    private void deleteLocalMessage(Account account, List<Offline> removeOffline) {
        if (removeOffline == null || removeOffline.isEmpty()) {
            return;
        }
        try {
            LocalStore localStore = account.getLocalStore();
            for (Offline offline : removeOffline) {
                //如果远端存在，就不删除
                if (isExistToUid(account, offline.getSrcFolder(), offline.getSrcUid())) {
                    continue;
                }

                // The local copy is addressed by the record's destination folder and uid. The
                // first exception ends the loop and is only printed.
                LocalStore.LocalFolder localFolder = localStore.getFolder(offline.getDestFolder());
                localFolder.open(0);
                localFolder.getMessage(offline.getDestUid()).destroy();
                if (localFolder != null) {
                    localFolder.close();
                }
            }
        } catch (MessagingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // 处理其他异常情况
            e.printStackTrace();
        } finally {
            // changeTime is stamped whether or not any message was destroyed.
            updateChangeTime();
        }
    }


    /**
     * 检查远端文件夹中是否存在该uid
     */
    private boolean isExistToUid(Account account, String srcFolder, String srcUid) {
        boolean isExist = false;
        Folder remoteFolder = null;
        try {
            // The stored folder name is mapped to the server folder name, and a fresh folder
            // object is used instead of a cached one.
            remoteFolder = account.getRemoteStore().getFolderNoCache(FoldInfoUtil.getRealFoldName(account, srcFolder));
            remoteFolder.open(0);
            long remoteCount = remoteFolder.serchMessageCountFromMinUid(srcUid, null);
            // A count of -1 means the uid was not found.
            if (remoteCount != -1) {
                isExist = true;
            }
        } catch (MessagingException e) {
            e.printStackTrace();
            // Any error counts as existing, so a failed lookup never leads to a deletion.
            isExist = true;
        } catch (Exception e) {
            e.printStackTrace();
            isExist = true;
        } finally {
            // The remote folder is closed on every path once it has been obtained.
            if (remoteFolder != null) {
                remoteFolder.close();
            }
        }
        return isExist;
    }

    /**
     * 判断是否存在同步状态为1的对应移动记录
     *
     * @param uuid       uuid
     * @param destFolder 目标文件夹
     * @param destUid    目标uid
     */
    public boolean isSyncState(String uuid, String destFolder, String destUid) {
        // True when at least one MOVE to this folder and uid has sync state 1. The whole list is
        // scanned even after a match.
        boolean flag = false;
        List<Offline> offlineList = queryAll(uuid);
        for (Offline temp : offlineList) {
            if (temp.getFlag().equals(Flag.MOVE.name())
                    && temp.getDestFolder().equals(destFolder)
                    && temp.getDestUid().equals(destUid)
                    && temp.getSyncState() == 1) {
                flag = true;
            }
        }
        return flag;
    }


    /**
     * 根据uuid查询离线文件
     *
     * @param uuid uuid
     * @return 离线文件列表
     */
    public List<Offline> queryAll(String uuid) {

        dao = OfflineDao.getInstance(context);

        List<Offline> offlineList = dao.queryAll(uuid);

        // An empty result before any change stamps changeTime, so getChangeTime turns non-zero
        // even though nothing was written.
        if (getChangeTime() == 0L && offlineList.isEmpty()) {
            setEmptySingle();
        }

        return offlineList;
    }

    /**
     * 根据源folder和uid或目标folder和uid查询离线文件
     *
     * @param srcFolder  源文件夹
     * @param srcUid     源uid
     * @param destFolder 目标文件夹
     * @param destUid    目标uid
     * @return 离线文件列表
     */
    public List<Offline> querySrcOrDestUid(String uuid, String srcFolder, String srcUid, String destFolder, String destUid) {

        // Keeps records whose source is (srcFolder, srcUid), or whose destination is destFolder
        // under destUid or srcUid. Matching srcUid as a destination uid also catches records whose
        // uid is unchanged.
        final List<Offline> offlineList = queryAll(uuid);

        for (int i = offlineList.size() - 1; i >= 0; i--) {
            Offline offline = offlineList.get(i);
            if ((offline.getSrcFolder().equals(srcFolder) && offline.getSrcUid().equals(srcUid))
                    || (offline.getDestFolder().equals(destFolder) && (offline.getDestUid().equals(destUid) || offline.getDestUid().equals(srcUid)))) {
                // do nothing
            } else {
                offlineList.remove(offline);
            }
        }

        return offlineList;
    }

}
