/*
 * Stores, removes, changes and looks up offline records in the "offlines" table through one shared
 * instance. The single-record insert, delete and update wrap the record in a one-element list and
 * pass it to the list version. That version opens the database through the base class's
 * reference-counted getter, runs one statement per record, and uses a transaction only when more
 * than one record is given. Each method that opens the database pairs the open with closeDatabase
 * in a finally block, so the shared open counter is balanced whether the work succeeds or throws;
 * exceptions are printed and reported as false or as the rows read so far.
 */
package com.melteza.offline.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.melteza.offline.Offline;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线信息操作类
 */
public class OfflineDao extends IOfflineDao {

    /**
     * Created lazily by getInstance; the private constructor keeps this the only instance.
     */
    private static OfflineDao instance;

    private OfflineDao(Context context) {
        // The base constructor stores the helper in a static field that every subclass shares.
        super(context);
    }

    /**
     * 
     * @param context Context
     * @return OfflineDao OfflineDao
     */
    public static OfflineDao getInstance(Context context) {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // threads that both saw null from each creating one; only the first caller's context is
        // used, and later contexts are ignored.
        if (instance == null) {
            synchronized (OfflineDao.class) {
                if (instance == null) {
                    instance = new OfflineDao(context);
                }
            }
        }
        return instance;
    }

    @Override
    public boolean insert(Offline offline) {
        List<Offline> offlines = new ArrayList<Offline>();
        offlines.add(offline);
        // With one record the list version runs the insert without a transaction.
        return insert(offlines);
    }

    @Override
    public boolean insert(List<Offline> offlines) {
        // A null list returns false without opening the database; an empty list also falls through
        // to false below without opening it.
        if (offlines == null) {
            return false;
        }
        if (offlines != null && !offlines.isEmpty()) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                int size = offlines.size();
                // A transaction is begun only for two or more records, so a batch is
                // all-or-nothing, while a single insert stands on its own.
                if (size > 1) {
                    db.beginTransaction();
                }
                for (Offline offline : offlines) {
                    ContentValues contentValues = new ContentValues();
                    setContentValue(contentValues, offline);
                    db.insert("offlines", null, contentValues);
                }
                if (size > 1) {
                    db.setTransactionSuccessful();
                    db.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Ending the transaction without marking it successful rolls back the rows this
                // batch already inserted; the size check mirrors the condition used to begin it.
                if (offlines.size() > 1 && db.inTransaction()) {
                    db.endTransaction();
                }
                return false;
            } finally {
                // Runs on the false return as well, keeping the open counter in step with the open
                // above.
                closeDatabase();
            }
            // Reached only when no statement threw; the row ids returned by insert are not
            // examined.
            return true;
        }
        return false;
    }

    @Override
    public boolean delete(Offline offline) {
        List<Offline> offlines = new ArrayList<Offline>();
        offlines.add(offline);
        return delete(offlines);
    }

    @Override
    public boolean delete(List<Offline> offlines) {
        if (offlines == null) {
            return false;
        }
        // Unlike insert, an empty list still opens and closes the database, and the method returns
        // true.
        SQLiteDatabase db = getWritableDatabase();
        try {
            int size = offlines.size();
            if (size > 1) {
                db.beginTransaction();
            }
            for (Offline temp : offlines) {
                // A row is removed only when all six columns match; a stored record with the same
                // uuid but a different dest_uid is left in place.
                db.delete("offlines", "src_folder = ? and src_uid = ? and dest_folder = ? and dest_uid = ? and flag = ? and uuid = ?",
                          new String[]{temp.getSrcFolder(), temp.getSrcUid(), temp.getDestFolder(), temp.getDestUid(), temp.getFlag(), temp.getUuid()});
            }
            if (size > 1) {
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (offlines.size() > 1 && db.inTransaction()) {
                db.endTransaction();
            }
            return false;
        } finally {
            closeDatabase();
        }
        return true;
    }

    @Override
    public boolean update(Offline offline) {
        List<Offline> offlines = new ArrayList<Offline>();
        offlines.add(offline);
        return update(offlines);
    }

    @Override
    public boolean update(List<Offline> offlines) {
        if (offlines == null) {
            return false;
        }
        SQLiteDatabase db = getWritableDatabase();
        try {
            int size = offlines.size();
            if (size > 1) {
                db.beginTransaction();
            }
            for (Offline offline : offlines) {
                ContentValues contentValues = new ContentValues();
                setContentValue(contentValues, offline);
                // Rows are matched on four columns only, while all eight columns are written, so
                // an update can change dest_folder and dest_uid of the matched row.
                db.update("offlines", contentValues,
                          "src_folder = ? and src_uid = ? and flag = ? and uuid = ?", new String[]{offline.getSrcFolder(), offline.getSrcUid(),
                                offline.getFlag(), offline.getUuid()});
            }
            if (size > 1) {
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (offlines.size() > 1 && db.inTransaction()) {
                db.endTransaction();
            }
            return false;
        } finally {
            closeDatabase();
        }
        return true;
    }

    @NonNull
    @Override
    public List<Offline> queryAll(String offlineId) {
        List<Offline> offlines = new ArrayList<Offline>();
        // A null or empty id returns an empty list without opening the database.
        if (TextUtils.isEmpty(offlineId)) {
            return offlines;
        }
        SQLiteDatabase db = getReadableDatabase();
        try {
            // starts a query and reads the results into an internal data container.
            Cursor cursor = db.query("offlines", null, "uuid = ?", new String[]{offlineId}, null, null, null);
            // Each matching row is turned into an Offline by the base class's getOffline and then
            // the cursor is closed.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Offline offline = getOffline(cursor);
                    offlines.add(offline);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        // If reading fails partway, the records read before the exception are still returned.
        return offlines;
    }

    @Override
    public boolean isExist(Offline offline) {
        // A null record is reported as absent without opening the database.
        if (offline == null) {
            return false;
        }
        SQLiteDatabase db = getReadableDatabase();
        boolean isExist = false;
        try {
            // Uses the same four-column match as update, so true means an update with this record
            // would reach at least one row.
            Cursor cursor = db.query("offlines", null, "src_folder = ? and src_uid = ? and flag = ? and uuid = ?", new String[]{offline.getSrcFolder(), offline.getSrcUid(),
                    offline.getFlag(), offline.getUuid()}, null, null, null);
            if (cursor != null) {
                // Any count above zero counts as existing, so duplicate rows also give true.
                if (cursor.getCount() > 0) {
                    isExist = true;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return isExist;
    }
}
