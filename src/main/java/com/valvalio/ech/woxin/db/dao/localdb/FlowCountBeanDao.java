package com.valvalio.ech.woxin.db.dao.localdb;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.WhereCondition;

/**
 * DAO for table t_flow_count.
*/
public class FlowCountBeanDao extends AbstractDao<FlowCountBean, Long> {

    public static final String TABLENAME = "t_flow_count";

    /**
     * Properties of entity FlowCountBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AppId = new Property(1, int.class, "appId", false, "app_id");
        public final static Property AppName = new Property(2, String.class, "appName", false, "app_name");
        public final static Property PackageName = new Property(3, String.class, "packageName", false, "package_name");
        public final static EscapeLikeProperty AppCountTime = new EscapeLikeProperty(4, String.class, "appCountTime", false, "app_count_time");
        public final static EscapeLikeProperty PackageNameCountTime = new EscapeLikeProperty(5, String.class, "packageNameCountTime", false, "package_name_count_time");
        public final static Property AppRxFlow = new Property(6, float.class, "appRxFlow", false, "app_rx_flow");
        public final static Property AppTxFlow = new Property(7, float.class, "appTxFlow", false, "app_tx_flow");
        public final static Property AppRxIncremMobileFlow = new Property(8, float.class, "appRxIncremMobileFlow", false, "app_rx_mobile_increm");
        public final static Property AppTxIncremMobileFlow = new Property(9, float.class, "appTxIncremMobileFlow", false, "app_tx_mobile_increm");
        public final static Property AppRxIncremWifiFlow = new Property(10, float.class, "appRxIncremWifiFlow", false, "app_rx_wifi_increm");
        public final static Property AppTxIncremWifiFlow = new Property(11, float.class, "appTxIncremWifiFlow", false, "app_tx_wif_increm");
    };

    /**
     * A column whose LIKE takes an escape character, e.g. like("%2015/_%", "/").
     */
    public static class EscapeLikeProperty extends Property {

        public EscapeLikeProperty(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
            super(ordinal, type, name, primaryKey, columnName);
        }

        public WhereCondition like(String value, String escape) {
            return new WhereCondition.StringCondition("T.'" + columnName + "' LIKE ? ESCAPE ?", value, escape);
        }
    }


    public FlowCountBeanDao(DaoConfig config) {
        super(config);
    }
    
    public FlowCountBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'t_flow_count' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "'app_id' INTEGER NOT NULL," + // 1: appId
                "'app_name' TEXT," + // 2: appName
                "'package_name' TEXT," + // 3: packageName
                "'app_count_time' TEXT," + // 4: appCountTime
                "'package_name_count_time' TEXT," + // 5: packageNameCountTime
                "'app_rx_flow' REAL NOT NULL," + // 6: appRxFlow
                "'app_tx_flow' REAL NOT NULL," + // 7: appTxFlow
                "'app_rx_mobile_increm' REAL NOT NULL," + // 8: appRxIncremMobileFlow
                "'app_tx_mobile_increm' REAL NOT NULL," + // 9: appTxIncremMobileFlow
                "'app_rx_wifi_increm' REAL NOT NULL," + // 10: appRxIncremWifiFlow
                "'app_tx_wif_increm' REAL NOT NULL);"); // 11: appTxIncremWifiFlow
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'t_flow_count'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FlowCountBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAppId());
 
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(3, appName);
        }
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(4, packageName);
        }
 
        String appCountTime = entity.getAppCountTime();
        if (appCountTime != null) {
            stmt.bindString(5, appCountTime);
        }
 
        String packageNameCountTime = entity.getPackageNameCountTime();
        if (packageNameCountTime != null) {
            stmt.bindString(6, packageNameCountTime);
        }
        stmt.bindDouble(7, entity.getAppRxFlow());
        stmt.bindDouble(8, entity.getAppTxFlow());
        stmt.bindDouble(9, entity.getAppRxIncremMobileFlow());
        stmt.bindDouble(10, entity.getAppTxIncremMobileFlow());
        stmt.bindDouble(11, entity.getAppRxIncremWifiFlow());
        stmt.bindDouble(12, entity.getAppTxIncremWifiFlow());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FlowCountBean readEntity(Cursor cursor, int offset) {
        FlowCountBean entity = new FlowCountBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // appId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // packageName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // appCountTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // packageNameCountTime
            cursor.getFloat(offset + 6), // appRxFlow
            cursor.getFloat(offset + 7), // appTxFlow
            cursor.getFloat(offset + 8), // appRxIncremMobileFlow
            cursor.getFloat(offset + 9), // appTxIncremMobileFlow
            cursor.getFloat(offset + 10), // appRxIncremWifiFlow
            cursor.getFloat(offset + 11) // appTxIncremWifiFlow
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FlowCountBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppId(cursor.getInt(offset + 1));
        entity.setAppName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPackageName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAppCountTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPackageNameCountTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAppRxFlow(cursor.getFloat(offset + 6));
        entity.setAppTxFlow(cursor.getFloat(offset + 7));
        entity.setAppRxIncremMobileFlow(cursor.getFloat(offset + 8));
        entity.setAppTxIncremMobileFlow(cursor.getFloat(offset + 9));
        entity.setAppRxIncremWifiFlow(cursor.getFloat(offset + 10));
        entity.setAppTxIncremWifiFlow(cursor.getFloat(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FlowCountBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FlowCountBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
