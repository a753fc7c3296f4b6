/*
 * Reads and writes PhoneInfo records through the session held by a DaoManager: queries filtered on
 * Type, Phone or Userphone, plus single and batched insert, update and delete. The constructor has
 * to run first, because it calls manager.init(context) before any getDaoSession() call. Batch
 * writes go through runInTx, so a whole list is written or removed in one transaction. Every write
 * method except insertPhoneInfo prints the stack trace of any exception and returns false instead.
 * The two UpdateAll methods combine these steps: they delete every record of one Type, then insert
 * the given list.
 */
package com.evrovan.harasssdk.util;

import android.content.Context;
import android.util.Log;

import com.evrovan.harasssdk.dao.DaoManager;
import com.evrovan.harasssdk.dao.PhoneInfo;
import com.evrovan.harasssdk.dao.PhoneInfoDao;

import java.util.List;

public class PhoneInfoDbUtils {

    private String TAG = PhoneInfoDbUtils.class.getSimpleName();
    /**
     * Set during field initialization, before the constructor body runs, so it is already assigned
     * when init is called below.
     */
    private DaoManager manager = DaoManager.getInstance();

    public PhoneInfoDbUtils(Context context) {
        if (manager == null) {
            Log.i("PhoneInfoDbUtils", "manager==null");
        }
        // Must come before any getDaoSession() call in this class, since every query and write
        // goes through the initialized manager.
        manager.init(context);

    }
    /**
     * 初始化数据
     */
    public void initDb() {
        // Called only for the side effect of building the master; the returned object is
        // discarded.
        manager.getDaoMaster();
    }

    /**
     * 插入单条数据
     *
     * @param phoneInfo
     * @return
     */
    public boolean insertPhoneInfo(PhoneInfo phoneInfo) {
        //返回列数据逐渐，插入失败为-1
        return -1 != manager.getDaoSession().insertOrReplace(phoneInfo);
    }

    /**
     * 插入多条数据
     *
     * @param phoneInfos
     * @return
     */
    public boolean insertMultPhoneInfo(final List<PhoneInfo> phoneInfos) {
        boolean isSuccess = false;
        try {
            // Inside runInTx, a failure on any element rolls back the whole batch and is rethrown,
            // so control reaches the catch and the method returns false. An empty list commits
            // nothing and returns true.
            manager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    // A null list throws NullPointerException here, which lands in the catch and
                    // yields false.
                    for (PhoneInfo phoneInfo : phoneInfos) {
                        // insertOrReplace overwrites a row with the same key, so if the list holds
                        // duplicates, the last one wins.
                        manager.getDaoSession().insertOrReplace(phoneInfo);
                    }
                }
            });
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 删除单条记录
     *
     * @param phoneInfo
     * @return
     */
    public boolean deletePhoneInfo(PhoneInfo phoneInfo) {
        boolean isSuccess = false;
        try {
            // Deletes the row matching the entity's key. Any exception, such as one for a null
            // key, becomes a false return.
            manager.getDaoSession().delete(phoneInfo);
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 删除多条记录
     * @param phoneInfos
     * @return
     */
    public boolean deleteMultPhoneInfo(final List<PhoneInfo> phoneInfos) {
        boolean isSuccess = false;
        try {
            manager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (PhoneInfo phoneInfo : phoneInfos) {
                        manager.getDaoSession().delete(phoneInfo);
                    }
                }
            });
            isSuccess = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 更新数据
     *
     * @param phoneInfo
     * @return
     */
    public boolean updatePhoneInfo(PhoneInfo phoneInfo) {
        boolean isSuccess = false;
        try {
            // Writes every column of the row with this entity's key. The entity must already carry
            // a key.
            manager.getDaoSession().update(phoneInfo);
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 查询所有记录
     *
     * @return
     */
    public List<PhoneInfo> queryAllPhoneInfo() {
        // Loads every PhoneInfo row with no filter or order, so it returns rows of both Type
        // values.
        return manager.getDaoSession().loadAll(PhoneInfo.class);
    }

    /**
     * 根据主键id查询记录
     *
     * @param key
     * @return
     */
    public PhoneInfo queryOnePhoneInfo(long key) {
        // Looks the record up by primary key. The result is null when no row has that key.
        return manager.getDaoSession().load(PhoneInfo.class, key);
    }

    /**
     * 查询所有白名单数据，按日期降序
     * @return
     */
    public List<PhoneInfo> QueryAllWhitePhoneInfo() {
        return manager.getDaoSession().queryBuilder(PhoneInfo.class)
                .where(PhoneInfoDao.Properties.Type.eq("2"))
                .orderDesc(PhoneInfoDao.Properties.Date)
                .list();
    }

    /**
     * Same query as the one above, but for Type "1". The newest Date comes first.
     */
    public List<PhoneInfo> QueryAllBlackPhoneInfo() {
        return manager.getDaoSession().queryBuilder(PhoneInfo.class)
                .where(PhoneInfoDao.Properties.Type.eq("1"))
                .orderDesc(PhoneInfoDao.Properties.Date)
                .list();
    }

    /**
     * Exact match on Phone, returning every record with that number across all types and users,
     * newest first.
     */
    public List<PhoneInfo> GetPhoneInfoByNumber(String number) {
        return manager.getDaoSession().queryBuilder(PhoneInfo.class)
                .where(PhoneInfoDao.Properties.Phone.eq(number))
                .orderDesc(PhoneInfoDao.Properties.Date)
                .list();
    }

    /**
     * 根据手机号删除数据
     * @param userphone
     * @return
     */
    public boolean DelPhoneInfoByNumber(String userphone) {
        List<PhoneInfo> list = manager.getDaoSession().queryBuilder(PhoneInfo.class)
                .where(PhoneInfoDao.Properties.Phone.eq(userphone))
                .orderDesc(PhoneInfoDao.Properties.Date)
                .list();
        // Returns true when no record matches, because deleteMultPhoneInfo commits an empty batch.
        return deleteMultPhoneInfo(list);
    }

    /**
     * 更新当前app下的所有黑名单数据
     * @param oldPhoneInfoList
     */
    public void UpdateAllBlackPhoneInfo(List<PhoneInfo> oldPhoneInfoList){
        //1.清空原有数据
        deleteAllBlcakPhoneInfo();
        //2.将就数据插入库中
        if(oldPhoneInfoList == null){
            // The old records of this type are already deleted at this point, so passing null just
            // clears the type.
            return;
        }
        // Neither the delete result nor the insert result reaches the caller. If the insert fails,
        // the table holds no records of this type.
        insertMultPhoneInfo(oldPhoneInfoList);
    }

    /**
     * 更新当前app下的所有白名单数据
     * @param oldPhoneInfoList
     */
    public void UpdateAllWhitePhoneInfo(List<PhoneInfo> oldPhoneInfoList) {
        //1.清空原有数据
        deleteAllWhitePhoneInfo();
        //2.将就数据插入库中
        if(oldPhoneInfoList == null){
            return;
        }
        insertMultPhoneInfo(oldPhoneInfoList);
    }

    /**
     * 删除当前app下的所有的白名单数据
     * @return
     */
    public boolean deleteAllWhitePhoneInfo(){
        boolean isSuccess = false;
        // The query runs outside the try, so an exception thrown while querying propagates to the
        // caller rather than becoming false.
        final List<PhoneInfo> list = manager.getDaoSession().queryBuilder(PhoneInfo.class)
                .where(PhoneInfoDao.Properties.Type.eq("2"))
                .list();
        try {
            manager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (PhoneInfo phoneInfo : list) {
                        manager.getDaoSession().delete(phoneInfo);
                    }
                }
            });
            isSuccess = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 删除当前app下的所有黑名单列表
     * @return
     */
    public boolean deleteAllBlcakPhoneInfo(){
        boolean isSuccess = false;
        // Type "1" here matches the filter in QueryAllBlackPhoneInfo, so this removes exactly the
        // rows that method lists.
        final List<PhoneInfo> list = manager.getDaoSession().queryBuilder(PhoneInfo.class)
                .where(PhoneInfoDao.Properties.Type.eq("1"))
                .list();
        try {
            manager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (PhoneInfo phoneInfo : list) {
                        manager.getDaoSession().delete(phoneInfo);
                    }
                }
            });
            isSuccess = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 根据当前客户手机删除所有数据
     * @param userphone
     */
    public boolean deleteAllPhoneInfobyUserNumber(String userphone){
        boolean isSuccess = false;
        // Filters on Userphone, not Phone, so this removes every record of any type stored under
        // that user number.
        final List<PhoneInfo> list = manager.getDaoSession().queryBuilder(PhoneInfo.class)
                .where(PhoneInfoDao.Properties.Userphone.eq(userphone))
                .list();
        try {
            manager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (PhoneInfo phoneInfo : list) {
                        manager.getDaoSession().delete(phoneInfo);
                    }
                }
            });
            isSuccess = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }
}
