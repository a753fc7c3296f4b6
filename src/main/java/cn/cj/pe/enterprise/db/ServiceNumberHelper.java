/*
 * Creates and migrates the SQLite file that holds the tables of the DAOs in this package. onCreate
 * asks each DAO class for its CREATE TABLE statement and runs them in turn. onUpgrade applies
 * version steps based on the old version number. getInstance hands out one shared helper, and that
 * is what IEnterpriseDao opens and closes.
 */
package cn.cj.pe.enterprise.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.cj.pe.enterprise.db.dao.AppLinkDao;
import cn.cj.pe.enterprise.db.dao.ServiceNumberDao;
import cn.cj.pe.enterprise.db.dao.ServiceNumberDetailDao;
import cn.cj.pe.enterprise.db.dao.ServiceNumberMenuDao;
import cn.cj.pe.enterprise.db.dao.SmartEmailDao;

import com.melteza.menu.MenuFolderDao;

public class ServiceNumberHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "ServiceNumber.db";
    /**
     * Raising this number makes onUpgrade run on existing installs. Any new step must be guarded
     * by a matching oldVersion check.
     */
    private static final int DB_VERSION = 3;

    private static ServiceNumberHelper instance;

    /**
     * Lazy double-checked singleton. Only the Context from the first call is kept; later calls get
     * the same helper whatever context they pass.
     */
    public static ServiceNumberHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ServiceNumberHelper.class) {
                if (instance == null) {
                    instance = new ServiceNumberHelper(context);
                }
            }
        }
        return instance;
    }

    public ServiceNumberHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh install runs every create step directly, so none of the onUpgrade steps apply to
        // it.
        createNumberTable(db);
        createMenuTable(db);
        createOrderTable(db);
        createSmartEmailTable(db);
        createSmsLinkTable(db);
        createFolderTable(db);
    }

    private void createNumberTable(SQLiteDatabase db) {
        db.execSQL(ServiceNumberDao.getCreateSQL());
    }

    private void createMenuTable(SQLiteDatabase db) {
        db.execSQL(ServiceNumberMenuDao.getCreateSQL());
    }

    private void createOrderTable(SQLiteDatabase db) {
        db.execSQL(ServiceNumberDetailDao.getCreateSQL());
    }

    private void createSmartEmailTable(SQLiteDatabase db) {
        db.execSQL(SmartEmailDao.getCreateSQL());
    }

    private void createSmsLinkTable(SQLiteDatabase db) {
        db.execSQL(AppLinkDao.getCreateSQL());
    }

    private void createFolderTable(SQLiteDatabase db) {
        db.execSQL(MenuFolderDao.getCreateSQL());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a version-1 database takes this branch. It adds the data column to detail and wipes
        // its rows. It then creates the two tables that are absent from a version-1 database.
        if (oldVersion < 2) {
            db.execSQL("alter TABLE detail add column data varchar(250)");
            // Clearing detail means no row is left with an empty data value from before the column
            // existed.
            db.execSQL("delete from detail");
            createSmartEmailTable(db);
            createSmsLinkTable(db);
        }
        // Both versions 1 and 2 lack the folder table. For example, oldVersion 1 runs both blocks,
        // while oldVersion 2 runs only this one.
        if (oldVersion < DB_VERSION) {
            createFolderTable(db);
        }

    }
}
