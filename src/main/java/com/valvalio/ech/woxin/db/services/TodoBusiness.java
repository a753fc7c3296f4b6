/*
 * Reads business records from the local database through the DAO session that DBController
 * provides, covering the business-type table, the business table (T_BIS) and the linked-business
 * table. Type rows are split by id range into a recommended list (1 to 999) and a group-purchase
 * list (1001 to 9999). The grouped getters return one inner list per type, in that type order, so
 * callers can index the type list and the business lists together. Some lookups use the greenDAO
 * query builder and others use raw SQL on T_BIS, with the cursor-to-Bis copy repeated in each
 * raw-query method. Several getters return null, not an empty list, when a table has no rows.
 */
package com.valvalio.ech.woxin.db.services;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvalio.ech.woxin.db.DBController;
import com.valvalio.ech.woxin.db.dao.Bis;
import com.valvalio.ech.woxin.db.dao.BisDao;
import com.valvalio.ech.woxin.db.dao.BisType;
import com.valvalio.ech.woxin.db.dao.BisTypeDao;
import com.valvalio.ech.woxin.db.dao.LinkedBis;
import com.valvalio.ech.woxin.db.dao.LinkedBisDao;
import com.valvalio.ech.woxin.model.QueryBusinessStateEntity;
import com.valvalio.ech.woxin.utils.MyLog;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no per-instance data. Each call runs a fresh query on the session from DBController, so
 * results follow the current table contents and nothing is cached between calls.
 */
public class TodoBusiness {
    /**
     * Created lazily by getIns; the private constructor makes this the only instance.
     */
    private static TodoBusiness ins = null;
    private static final String TAG = "TodoBusiness";

    private TodoBusiness() {

    }

    /**
     * Synchronized on the class so that two threads calling at the same moment cannot both see
     * null and build separate instances.
     */
    public synchronized static TodoBusiness getIns() {
        if (ins == null) {
            ins = new TodoBusiness();
        }
        return ins;
    }

    /**
     * 判断推荐业务类型表中是否有数据
     *
     * @return true 存在数据 false 不存在数据
     */
    public boolean isBisTypeNotEmpty() {
        // Counts every row of the type table, whatever its id range. It is therefore true even
        // when only group types (1001 to 9999) exist, and getBisType would then return an empty
        // list.
        return DBController.getDaoSession().getBisTypeDao().queryBuilder().count() > 0;
    }

    /**
     * 获取推荐业务类型
     */
    public List<BisType> getBisType() {
        // An empty table gives null here, while a table whose rows all fall outside the range
        // gives an empty list, so callers must handle both.
        if (!isBisTypeNotEmpty()) {
            return null;
        }
        // BETWEEN is inclusive, so ids 1 and 999 are returned. Id 1000 falls in neither this range
        // nor the group range, so neither getter returns it.
        return DBController.getDaoSession().getBisTypeDao()
                .queryBuilder()
                .where(BisTypeDao.Properties.Yid.between(1, 999))
                .orderAsc(BisTypeDao.Properties.YSort)
                .list();
    }

    /**
     * Returns the row whose B_ID equals the child's parent id. It returns null when child is null,
     * when reloading the child finds no row, or when no parent row exists.
     */
    public Bis getFatherBis(Bis child) {
        QueryBuilder<Bis> qb = DBController.getDaoSession().getBisDao().queryBuilder();
        if (child != null) {
            // 如果child 为顶层业务 先根据bid 重新查询
            if (child.getFbfid() == 0) {
                // The stored parent id replaces the one passed in. For example, a passed object
                // with fbfid 0 whose stored row has fbfid 12 leads to a lookup of B_ID 12. If the
                // stored row also has 0, B_ID 0 is looked up.
                child = getBis(child.getBid());
                if (child == null) {
                    return null;
                }
            }
            // Only the first match is taken and no ordering is applied, so B_ID is relied on to
            // pick out a single row.
            List<Bis> dbBisList = qb.where(BisDao.Properties.Bid.eq(child.getFbfid())).list();
            if (null != dbBisList && !dbBisList.isEmpty()) {
                return dbBisList.get(0);
            }
        }
        return null;
    }

    /**
     * 获取团购业务类型
     */
    public List<BisType> getGroupBisType() {
        // Follows the same null-versus-empty rule as getBisType, and the emptiness check covers
        // all type ids, not just the group range.
        if (!isBisTypeNotEmpty()) {
            return null;
        }
        return DBController.getDaoSession().getBisTypeDao()
                .queryBuilder()
                .where(BisTypeDao.Properties.Yid.between(1001, 9999))
                .orderAsc(BisTypeDao.Properties.YSort)
                .list();
    }

    /**
     * 判断推荐业务table中是否有数据
     */

    public boolean isBisNotEmpty() {
        return DBController.getDaoSession().getBisDao().queryBuilder().count() > 0;
    }

    /**
     * 获取所有推荐业务
     */
    public List<List<Bis>> getBis() {
        // Built before the checks but returned only on the success path; both empty-table cases
        // return null instead.
        List<List<Bis>> list_bisData = new ArrayList<>();
        if (!isBisTypeNotEmpty()) {
            return null;
        } else if (!isBisNotEmpty()) {
            return null;
        } else {
            List<BisType> list_bisType = getBisType();
            // One inner list is added per recommended type, even when it is empty, so index i of
            // the result lines up with index i of getBisType.
            for (int i = 0; i < list_bisType.size(); i++) {
                QueryBuilder<Bis> qb = DBController.getDaoSession().getBisDao().queryBuilder();
                MyLog.d(TAG, "-----------list_bisType.get(i).getYid()="+list_bisType.get(i).getYid());
                // Compares B_TYPE to the type id as a whole value, so a row listing several types
                // in B_TYPE does not match here. The comma-wrapped LIKE in getBisListWithTitle and
                // getBisList does match such rows. Matching rows are sorted by B_SORT and include
                // child and unusable rows.
                List<Bis> bisData = qb.where(BisDao.Properties.BType.eq(list_bisType.get(i).getYid())).orderAsc(BisDao.Properties.BSort).list();

                MyLog.d(TAG, "----bisData.size()="+bisData.size());

                list_bisData.add(bisData);
            }
            return list_bisData;
        }
    }

    /**
     * 判断属于自己收藏的业务
     */
    public List<Bis> getFavoriteBis(List<LinkedBis> list_linkedBis) {
        List<Bis> bisData = null;
        SQLiteDatabase db = DBController.getDaoSession().getDatabase();
        // Only the business table is checked. An empty link list still yields an empty, non-null
        // result.
        if (!isBisNotEmpty()) {
            return null;
        } else {
            bisData = new ArrayList<Bis>();
            // The list must not be null, because it is iterated directly. Output order follows the
            // order of the links, and a link whose id has no T_BIS row adds nothing.
            for (int i = 0; i < list_linkedBis.size(); i++) {
                MyLog.d(TAG, "-----------list_linkedBis.get(i).getClbId()="+list_linkedBis.get(i).getClbId());
                // Each link's ClbId is matched against B_ID as a bound argument. If several rows
                // shared a B_ID, all of them would be added.
                Cursor cur = db.rawQuery("SELECT * FROM T_BIS where B_ID=?", new String[]{String.valueOf(list_linkedBis.get(i).getClbId())});

                MyLog.d(TAG, "---------cur.getCount()="+cur.getCount());

                // Each matched row is copied column by column into a new Bis. The same copy
                // appears in every raw-query method, so a new T_BIS column has to be added to each
                // one.
                if (cur != null && cur.getCount() > 0) {
                    while (cur.moveToNext()) {
                        Bis bis = new Bis();
                        bis.setBid(cur.getInt(cur.getColumnIndex("B_ID")));
                        bis.setSid(cur.getString(cur.getColumnIndex("S_ID")));
                        bis.setBName(cur.getString(cur.getColumnIndex("B_NAME")));
                        bis.setBImage(cur.getString(cur.getColumnIndex("B_IMAGE")));
                        bis.setBDes(cur.getString(cur.getColumnIndex("B_DES")));
                        bis.setBIntroduce(cur.getString(cur.getColumnIndex("B_INTRODUCE")));
                        bis.setBRate(cur.getString(cur.getColumnIndex("B_RATE")));
                        bis.setBEffect(cur.getString(cur.getColumnIndex("B_EFFECT")));
                        bis.setPtlName(cur.getString(cur.getColumnIndex("PTL_NAME")));
                        bis.setVName(cur.getString(cur.getColumnIndex("V_NAME")));
                        bis.setBType(cur.getString(cur.getColumnIndex("B_TYPE")));
                        bis.setBrand(cur.getString(cur.getColumnIndex("BRAND")));
                        bis.setCity(cur.getString(cur.getColumnIndex("CITY")));
                        bis.setFbfid(cur.getInt(cur.getColumnIndex("B_F_ID")));
                        bis.setBSort(cur.getInt(cur.getColumnIndex("B_SORT")));
                        bis.setBSort1(cur.getInt(cur.getColumnIndex("B_SORT1")));
                        bis.setBSort2(cur.getInt(cur.getColumnIndex("B_SORT2")));
                        bis.setBSort3(cur.getInt(cur.getColumnIndex("B_SORT3")));
                        bis.setVersion(cur.getInt(cur.getColumnIndex("VERSION")));
                        bis.setA_usable(cur.getInt(cur.getColumnIndex("A_USABLE")));
                        bisData.add(bis);
                    }
                }
                // Closed after each link, so that one cursor is released before the next query
                // opens.
                cur.close();

            }
            return bisData;
        }

    }

    /**
     * 按类型查询可用的顶层业务
     *
     * @param mType 业务类型，-1 时返回 null
     */
    public List<Bis> getBisListWithTitle(int mType) {
        SQLiteDatabase db = DBController.getDaoSession().getDatabase();
        // -1 is the only value that returns null. Any other type with no matching rows gives an
        // empty list.
        if (-1 == mType) {
            return null;
        } else {
            List<Bis> bisData = new ArrayList<Bis>();
            // B_TYPE holds comma-separated type ids, and wrapping it in commas makes LIKE match
            // whole ids only. For B_TYPE "3,12" the wrapped value ",3,12," matches '%,12,%' but
            // not '%,1,%', and ",112," would not match 12. Only top-level rows (B_F_ID 0) with
            // A_USABLE 0 are kept, sorted by B_SORT, and the int is written straight into the SQL,
            // so no arguments are bound.
            Cursor cur = db.rawQuery("select * from (select *," +
                    "(','||b_type||',') btype from t_bis) t where t.btype like '%," + mType +
                    ",%' and b_f_id=0 and a_usable=0 order by b_sort;", new String[]{});
            // An empty cursor skips the loop, and the method then returns an empty list.
            if (cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    Bis bis = new Bis();
                    bis.setBid(cur.getInt(cur.getColumnIndex("B_ID")));
                    bis.setSid(cur.getString(cur.getColumnIndex("S_ID")));
                    bis.setBName(cur.getString(cur.getColumnIndex("B_NAME")));
                    bis.setBImage(cur.getString(cur.getColumnIndex("B_IMAGE")));
                    bis.setBDes(cur.getString(cur.getColumnIndex("B_DES")));
                    bis.setBIntroduce(cur.getString(cur.getColumnIndex("B_INTRODUCE")));
                    bis.setBRate(cur.getString(cur.getColumnIndex("B_RATE")));
                    bis.setBEffect(cur.getString(cur.getColumnIndex("B_EFFECT")));
                    bis.setPtlName(cur.getString(cur.getColumnIndex("PTL_NAME")));
                    bis.setVName(cur.getString(cur.getColumnIndex("V_NAME")));
                    bis.setBType(cur.getString(cur.getColumnIndex("B_TYPE")));
                    bis.setBrand(cur.getString(cur.getColumnIndex("BRAND")));
                    bis.setCity(cur.getString(cur.getColumnIndex("CITY")));
                    bis.setFbfid(cur.getInt(cur.getColumnIndex("B_F_ID")));
                    bis.setBSort(cur.getInt(cur.getColumnIndex("B_SORT")));
                    bis.setBSort1(cur.getInt(cur.getColumnIndex("B_SORT1")));
                    bis.setBSort2(cur.getInt(cur.getColumnIndex("B_SORT2")));
                    bis.setBSort3(cur.getInt(cur.getColumnIndex("B_SORT3")));
                    bis.setVersion(cur.getInt(cur.getColumnIndex("VERSION")));
                    bis.setA_usable(cur.getInt(cur.getColumnIndex("A_USABLE")));
                    bisData.add(bis);
                }
            }
            // Closed on both the empty and the non-empty path before returning.
            cur.close();
            return bisData;
        }
    }

    /**
     * 按推荐业务类型分组查询可用的顶层业务
     */
    public List<List<Bis>> getBisList() {
        SQLiteDatabase db = DBController.getDaoSession().getDatabase();
        List<List<Bis>> list;
        if (!isBisTypeNotEmpty()) {
            return null;
        } else if (!isBisNotEmpty()) {
            return null;
        } else {
            list = new ArrayList<List<Bis>>();
            List<BisType> list_bisType = getBisType();
            // One inner list is added per recommended type, even when it is empty, so outer index
            // i matches getBisType index i. A business listing several types in B_TYPE appears in
            // each matching inner list.
            for (int i = 0; i < list_bisType.size(); i++) {
                List<Bis> bisData = new ArrayList<Bis>();
                // Uses the same comma-wrapped match and filters as getBisListWithTitle, with each
                // type's Yid in place of mType.
                Cursor cur = db.rawQuery("select * from (select *," +
                        "(','||b_type||',') btype from t_bis) t where t.btype like '%," + list_bisType.get(i).getYid() +
                        ",%' and b_f_id=0 and a_usable=0 order by b_sort;", new String[]{});
                if (cur.getCount() > 0) {
                    while (cur.moveToNext()) {
                        Bis bis = new Bis();
                        bis.setBid(cur.getInt(cur.getColumnIndex("B_ID")));
                        bis.setSid(cur.getString(cur.getColumnIndex("S_ID")));
                        bis.setBName(cur.getString(cur.getColumnIndex("B_NAME")));
                        bis.setBImage(cur.getString(cur.getColumnIndex("B_IMAGE")));
                        bis.setBDes(cur.getString(cur.getColumnIndex("B_DES")));
                        bis.setBIntroduce(cur.getString(cur.getColumnIndex("B_INTRODUCE")));
                        bis.setBRate(cur.getString(cur.getColumnIndex("B_RATE")));
                        bis.setBEffect(cur.getString(cur.getColumnIndex("B_EFFECT")));
                        bis.setPtlName(cur.getString(cur.getColumnIndex("PTL_NAME")));
                        bis.setVName(cur.getString(cur.getColumnIndex("V_NAME")));
                        bis.setBType(cur.getString(cur.getColumnIndex("B_TYPE")));
                        bis.setBrand(cur.getString(cur.getColumnIndex("BRAND")));
                        bis.setCity(cur.getString(cur.getColumnIndex("CITY")));
                        bis.setFbfid(cur.getInt(cur.getColumnIndex("B_F_ID")));
                        bis.setBSort(cur.getInt(cur.getColumnIndex("B_SORT")));
                        bis.setBSort1(cur.getInt(cur.getColumnIndex("B_SORT1")));
                        bis.setBSort2(cur.getInt(cur.getColumnIndex("B_SORT2")));
                        bis.setBSort3(cur.getInt(cur.getColumnIndex("B_SORT3")));
                        bis.setVersion(cur.getInt(cur.getColumnIndex("VERSION")));
                        bis.setA_usable(cur.getInt(cur.getColumnIndex("A_USABLE")));
                        bisData.add(bis);
                    }
                }
                cur.close();
                list.add(bisData);
            }
            return list;
        }

    }

    /**
     * 团购业务
     */
    public List<List<Bis>> getGroupBisList() {
        SQLiteDatabase db = DBController.getDaoSession().getDatabase();
        List<List<Bis>> list;
        if (!isBisTypeNotEmpty()) {
            return null;
        } else if (!isBisNotEmpty()) {
            return null;
        } else {
            list = new ArrayList<List<Bis>>();
            // Uses the group range (1001 to 9999). If the type table has rows but none in that
            // range, this loop runs zero times and an empty outer list is returned.
            List<BisType> list_bisType = getGroupBisType();
            for (int i = 0; i < list_bisType.size(); i++) {
                List<Bis> bisData = new ArrayList<Bis>();
                // Differs from getBisList by GROUP BY B_SORT, which keeps one row per distinct
                // B_SORT value within a type. For example, two matching rows that both have B_SORT
                // 5 produce a single entry, and SQLite does not specify which of the two rows
                // supplies the other columns.
                Cursor cur = db.rawQuery("select * from (select *," +
                        "(','||b_type||',') btype from t_bis) t where t.btype like '%," + list_bisType.get(i).getYid() +
                        ",%' and b_f_id=0 and a_usable=0 group by b_sort order by b_sort;", new String[]{});
                if (cur.getCount() > 0) {
                    while (cur.moveToNext()) {
                        Bis bis = new Bis();
                        bis.setBid(cur.getInt(cur.getColumnIndex("B_ID")));
                        bis.setSid(cur.getString(cur.getColumnIndex("S_ID")));
                        bis.setBName(cur.getString(cur.getColumnIndex("B_NAME")));
                        bis.setBImage(cur.getString(cur.getColumnIndex("B_IMAGE")));
                        bis.setBDes(cur.getString(cur.getColumnIndex("B_DES")));
                        bis.setBIntroduce(cur.getString(cur.getColumnIndex("B_INTRODUCE")));
                        bis.setBRate(cur.getString(cur.getColumnIndex("B_RATE")));
                        bis.setBEffect(cur.getString(cur.getColumnIndex("B_EFFECT")));
                        bis.setPtlName(cur.getString(cur.getColumnIndex("PTL_NAME")));
                        bis.setVName(cur.getString(cur.getColumnIndex("V_NAME")));
                        bis.setBType(cur.getString(cur.getColumnIndex("B_TYPE")));
                        bis.setBrand(cur.getString(cur.getColumnIndex("BRAND")));
                        bis.setCity(cur.getString(cur.getColumnIndex("CITY")));
                        bis.setFbfid(cur.getInt(cur.getColumnIndex("B_F_ID")));
                        bis.setBSort(cur.getInt(cur.getColumnIndex("B_SORT")));
                        bis.setBSort1(cur.getInt(cur.getColumnIndex("B_SORT1")));
                        bis.setBSort2(cur.getInt(cur.getColumnIndex("B_SORT2")));
                        bis.setBSort3(cur.getInt(cur.getColumnIndex("B_SORT3")));
                        bis.setVersion(cur.getInt(cur.getColumnIndex("VERSION")));
                        bis.setA_usable(cur.getInt(cur.getColumnIndex("A_USABLE")));
                        bisData.add(bis);
                    }
                }
                cur.close();
                list.add(bisData);
            }
            return list;
        }

    }

    /**
     * 查询未处于状态"2"的业务对应的本地业务数据
     *
     * @param qbsList
     * @param type    未使用
     */

    public List<Bis> getChildBisList(List<QueryBusinessStateEntity> qbsList, int type) {
        // Always returns a list, possibly empty. qbsList must not be null.
        List<Bis> bisData = new ArrayList<Bis>();
        SQLiteDatabase db = DBController.getDaoSession().getDatabase();
        for (int i = 0; i < qbsList.size(); i++) {
            // Entries whose trimmed open state equals "2" are skipped, so " 2 " is skipped as
            // well. Every entry's open state must be non-null, because trim is called on it
            // directly.
            if(!qbsList.get(i).getIsOpen().trim().equals("2")){
                MyLog.d(TAG, "-----respList.get(i).getBid()="+qbsList.get(i).getBid()
                        + "\n------respList.get(i).getSid()="+qbsList.get(i).getSid());
                // Both B_ID and S_ID must match, and both are bound as the entity's strings. A
                // pair with no local row contributes nothing, and result order follows qbsList.
                Cursor cur = db.rawQuery("SELECT * FROM T_BIS where B_ID=? and S_ID=?"
                        , new String[]{qbsList.get(i).getBid(), qbsList.get(i).getSid()});
                MyLog.d(TAG, "---------cur.getCount()="+cur.getCount());

                if (cur != null && cur.getCount() > 0) {
                    while (cur.moveToNext()) {
                        Bis bis = new Bis();
                        bis.setBid(cur.getInt(cur.getColumnIndex("B_ID")));
                        bis.setSid(cur.getString(cur.getColumnIndex("S_ID")));
                        bis.setBName(cur.getString(cur.getColumnIndex("B_NAME")));
                        bis.setBImage(cur.getString(cur.getColumnIndex("B_IMAGE")));
                        bis.setBDes(cur.getString(cur.getColumnIndex("B_DES")));
                        bis.setBIntroduce(cur.getString(cur.getColumnIndex("B_INTRODUCE")));
                        bis.setBRate(cur.getString(cur.getColumnIndex("B_RATE")));
                        bis.setBEffect(cur.getString(cur.getColumnIndex("B_EFFECT")));
                        bis.setPtlName(cur.getString(cur.getColumnIndex("PTL_NAME")));
                        bis.setVName(cur.getString(cur.getColumnIndex("V_NAME")));
                        bis.setBType(cur.getString(cur.getColumnIndex("B_TYPE")));
                        bis.setBrand(cur.getString(cur.getColumnIndex("BRAND")));
                        bis.setCity(cur.getString(cur.getColumnIndex("CITY")));
                        bis.setFbfid(cur.getInt(cur.getColumnIndex("B_F_ID")));
                        bis.setBSort(cur.getInt(cur.getColumnIndex("B_SORT")));
                        bis.setBSort1(cur.getInt(cur.getColumnIndex("B_SORT1")));
                        bis.setBSort2(cur.getInt(cur.getColumnIndex("B_SORT2")));
                        bis.setBSort3(cur.getInt(cur.getColumnIndex("B_SORT3")));
                        bis.setVersion(cur.getInt(cur.getColumnIndex("VERSION")));
                        bis.setA_usable(cur.getInt(cur.getColumnIndex("A_USABLE")));
                        bisData.add(bis);
                    }
                }
                cur.close();
            }
        }
        return bisData;
    }

    /**
     * 查询所有业务对应的本地业务数据
     *
     * @param respList
     * @param type     未使用
     */

    public List<Bis> getAllChildBis(List<QueryBusinessStateEntity> respList, int type) {
        List<Bis> bisData = new ArrayList<Bis>();
        SQLiteDatabase db = DBController.getDaoSession().getDatabase();
        // Works like getChildBisList without the open-state filter, so every entry in respList is
        // looked up.
        for (int i = 0; i < respList.size(); i++) {
            MyLog.d(TAG, "-----respList.get(i).getBid()="+respList.get(i).getBid()
                    + "\n------respList.get(i).getSid()="+respList.get(i).getSid());
            // Each entry's B_ID and S_ID pair is bound as given. Entries with no matching local
            // row are skipped without notice.
            Cursor cur = db.rawQuery("SELECT * FROM T_BIS where B_ID=? and S_ID=?"
                    , new String[]{respList.get(i).getBid(), respList.get(i).getSid()});
            MyLog.d(TAG, "---------cur.getCount()="+cur.getCount());

            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    Bis bis = new Bis();
                    bis.setBid(cur.getInt(cur.getColumnIndex("B_ID")));
                    bis.setSid(cur.getString(cur.getColumnIndex("S_ID")));
                    bis.setBName(cur.getString(cur.getColumnIndex("B_NAME")));
                    bis.setBImage(cur.getString(cur.getColumnIndex("B_IMAGE")));
                    bis.setBDes(cur.getString(cur.getColumnIndex("B_DES")));
                    bis.setBIntroduce(cur.getString(cur.getColumnIndex("B_INTRODUCE")));
                    bis.setBRate(cur.getString(cur.getColumnIndex("B_RATE")));
                    bis.setBEffect(cur.getString(cur.getColumnIndex("B_EFFECT")));
                    bis.setPtlName(cur.getString(cur.getColumnIndex("PTL_NAME")));
                    bis.setVName(cur.getString(cur.getColumnIndex("V_NAME")));
                    bis.setBType(cur.getString(cur.getColumnIndex("B_TYPE")));
                    bis.setBrand(cur.getString(cur.getColumnIndex("BRAND")));
                    bis.setCity(cur.getString(cur.getColumnIndex("CITY")));
                    bis.setFbfid(cur.getInt(cur.getColumnIndex("B_F_ID")));
                    bis.setBSort(cur.getInt(cur.getColumnIndex("B_SORT")));
                    bis.setBSort1(cur.getInt(cur.getColumnIndex("B_SORT1")));
                    bis.setBSort2(cur.getInt(cur.getColumnIndex("B_SORT2")));
                    bis.setBSort3(cur.getInt(cur.getColumnIndex("B_SORT3")));
                    bis.setVersion(cur.getInt(cur.getColumnIndex("VERSION")));
                    bis.setA_usable(cur.getInt(cur.getColumnIndex("A_USABLE")));
                    bisData.add(bis);
                }
            }
            cur.close();
        }
        return bisData;
    }

    /**
     * 根据S_ID查找TC
     *
     * @param sid
     */
    public Bis get4GTC(String sid) {
        // Returns the first row whose S_ID equals sid, or null when there is none. This gives the
        // same result as getBis(String).
        Bis bis = null;
        QueryBuilder<Bis> qb = DBController.getDaoSession().getBisDao().queryBuilder();
        if (null != qb) {
            // No ordering is applied, so if several rows share an S_ID, the database decides which
            // one comes first.
            List<Bis> list = qb.where(BisDao.Properties.Sid.eq(sid)).list();
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        }
        return bis;
    }

    /**
     * Returns every child row whose B_F_ID equals id, in B_ID order, or an empty list. Unlike
     * getSubBisList, it does not filter on A_USABLE, so unusable children are included.
     */
    public List<Bis> get4GMealBisList(int id) {
        List<Bis> list = new ArrayList<Bis>();

        SQLiteDatabase db = DBController.getDaoSession().getDatabase();
        // The id is bound as a string argument. An id with no children gives an empty cursor and
        // an empty list.
        Cursor cur = db.rawQuery("SELECT * FROM T_BIS where B_F_ID=? order by B_ID",
                new String[]{String.valueOf(id)});
        if (cur != null && cur.getCount() > 0) {
            while (cur.moveToNext()) {
                Bis bis = new Bis();
                bis.setBid(cur.getInt(cur.getColumnIndex("B_ID")));
                bis.setSid(cur.getString(cur.getColumnIndex("S_ID")));
                bis.setBName(cur.getString(cur.getColumnIndex("B_NAME")));
                bis.setBImage(cur.getString(cur.getColumnIndex("B_IMAGE")));
                bis.setBDes(cur.getString(cur.getColumnIndex("B_DES")));
                bis.setBIntroduce(cur.getString(cur.getColumnIndex("B_INTRODUCE")));
                bis.setBRate(cur.getString(cur.getColumnIndex("B_RATE")));
                bis.setBEffect(cur.getString(cur.getColumnIndex("B_EFFECT")));
                bis.setPtlName(cur.getString(cur.getColumnIndex("PTL_NAME")));
                bis.setVName(cur.getString(cur.getColumnIndex("V_NAME")));
                bis.setBType(cur.getString(cur.getColumnIndex("B_TYPE")));
                bis.setBrand(cur.getString(cur.getColumnIndex("BRAND")));
                bis.setCity(cur.getString(cur.getColumnIndex("CITY")));
                bis.setFbfid(cur.getInt(cur.getColumnIndex("B_F_ID")));
                bis.setBSort(cur.getInt(cur.getColumnIndex("B_SORT")));
                bis.setBSort1(cur.getInt(cur.getColumnIndex("B_SORT1")));
                bis.setBSort2(cur.getInt(cur.getColumnIndex("B_SORT2")));
                bis.setBSort3(cur.getInt(cur.getColumnIndex("B_SORT3")));
                bis.setVersion(cur.getInt(cur.getColumnIndex("VERSION")));
                bis.setA_usable(cur.getInt(cur.getColumnIndex("A_USABLE")));
                list.add(bis);
            }
        }
        cur.close();

        return list;
    }

    /**
     * Guards getLinkedBis and is true as soon as the link table has any row at all.
     */
    public boolean isLinkedBisNotEmpty() {
        return DBController.getDaoSession().getLinkedBisDao().queryBuilder().count() > 0;
    }

    /**
     * Returns null when the link table is empty. Otherwise it returns the links whose CbId equals
     * b_id, ordered by Cid, which may be an empty list. getFavoriteBis reads ClbId from each link
     * it is given.
     */
    public List<LinkedBis> getLinkedBis(Integer b_id) {
        MyLog.d(TAG, "-----------b_id="+b_id);
        if (!isLinkedBisNotEmpty()) {
            return null;
        }
        return DBController.getDaoSession().getLinkedBisDao()
                .queryBuilder()
                .where(LinkedBisDao.Properties.CbId.eq(b_id))
                .orderAsc(LinkedBisDao.Properties.Cid).list();
    }

    /**
     * Looks up by B_ID and returns the first match or null. getFatherBis calls it to reload a
     * child whose parent id is 0.
     */
    public Bis getBis(Integer b_id) {
        QueryBuilder<Bis> qb = DBController.getDaoSession().getBisDao().queryBuilder();
        if (null != qb) {
            List<Bis> is = qb.where(BisDao.Properties.Bid.eq(b_id)).list();
            if (is != null && is.size() > 0) {
                return is.get(0);
            }
        }
        return null;
    }

    /**
     * Looks up by S_ID. Both overloads take reference types, so a call with a bare null literal is
     * ambiguous and does not compile; a typed variable has to be passed.
     */
    public Bis getBis(String s_id) {
        QueryBuilder<Bis> qb = DBController.getDaoSession().getBisDao().queryBuilder();
        if (null != qb) {
            List<Bis> is = qb.where(BisDao.Properties.Sid.eq(s_id)).list();
            if (is != null && is.size() > 0) {
                return is.get(0);
            }
        }
        return null;
    }

    /**
     * 根据父级业务Id查询所有未废弃的子级业务
     *
     * @param f_b_id
     */
    public List<Bis> getSubBisList(Integer f_b_id) {

        // Returns the children of f_b_id that have A_USABLE 0, and both conditions must hold. No
        // sort order is set, so the database decides the row order.
        QueryBuilder<Bis> qb = DBController.getDaoSession().getBisDao().queryBuilder();
        if (null != qb) {
            List<Bis> is = qb.where(qb.and(BisDao.Properties.Fbfid.eq(f_b_id),
                    BisDao.Properties.A_usable.eq(0))).list();
            if (is != null) {
                return is;
            }
        }
        return null;


    }
}
