/*
 * Maps ChildrenMenu objects to rows of the T_CHILDREN_MENU SQLite table for greenDAO, keyed by the
 * long ID column. The Properties ordinals, the column order in createTable, the bind indexes in
 * bindValues and the cursor offsets in both readEntity methods all follow one column order: column
 * n is bound at index n+1 and read at offset+n. DaoMaster calls createTable and dropTable when it
 * builds or rebuilds the schema. The AbstractDao base class drives the instance methods during
 * inserts, updates and queries.
 */
package com.valvalio.ech.woxin.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The entity type is ChildrenMenu with a Long key. The key comes from the primitive id column,
 * which the table declares NOT NULL, so every stored row has one.
 */
public class ChildrenMenuDao extends AbstractDao<ChildrenMenu, Long> {

	/**
	 * This name is quoted into the CREATE TABLE and DROP TABLE statements below.
	 */
	public static final String TABLENAME = "T_CHILDREN_MENU";

	/**
	 * Properties of entity ChildrenMenu.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Each Property's first argument is its column ordinal and must match the column's
		 * position in createTable. The fourth argument flags the primary key, and only Id sets it.
		 */
		public final static Property Id = new Property(0, long.class, "id", true, "ID");
		public final static Property Name = new Property(1, String.class,
				"name", false, "NAME");
		public final static Property MenuTitle = new Property(2, String.class,
				"menuTitle", false, "MENU_TITLE");
		public final static Property MenuType = new Property(3, Integer.class,
				"menuType", false, "MENU_TYPE");
		public final static Property MenuAction = new Property(4, String.class,
				"menuAction", false, "MENU_ACTION");
		public final static Property MenuIcon = new Property(5, String.class,
				"menuIcon", false, "MENU_ICON");
		public final static Property MenuSort = new Property(6, Integer.class,
				"menuSort", false, "MENU_SORT");
		/**
		 * This column is named in lower case, menu_version, and the CREATE TABLE statement below
		 * uses the same spelling.
		 */
		public final static Property MenuVersion = new Property(7,
				Integer.class, "menuVersion", false, "menu_version");
		public final static Property SysCfg = new Property(8, Integer.class,
				"sysCfg", false, "SYS_CFG");
		public final static Property UserCfg = new Property(9, Integer.class,
				"userCfg", false, "USER_CFG");
		public final static Property ApkDownUrl = new Property(10,
				String.class, "apkDownUrl", false, "APK_DOWN_URL");
		public final static Property ApkPackage = new Property(11,
				String.class, "apkPackage", false, "APK_PACKAGE");
		public final static Property ApkStartactivity = new Property(12,
				String.class, "apkStartactivity", false, "APK_STARTACTIVITY");
		public final static Property ApkVersion = new Property(13,
				Integer.class, "apkVersion", false, "APK_VERSION");
		public final static Property ApkSize = new Property(14, Integer.class,
				"apkSize", false, "APK_SIZE");
		public final static Property ApkUpdateinfo = new Property(15,
				String.class, "apkUpdateinfo", false, "APK_UPDATEINFO");
		public final static Property Version = new Property(16, Integer.class,
				"version", false, "VERSION");
		public final static Property A_usable = new Property(17, Integer.class,
				"a_usable", false, "A_USABLE");
		public final static Property NeedLogin = new Property(18, String.class,
			"needLogin", false, "NEED_LOGIN");
	};

	/**
	 * This form takes no session; DaoSession calls the two-argument form.
	 */
	public ChildrenMenuDao(DaoConfig config) {
		super(config);
	}

	public ChildrenMenuDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'T_CHILDREN_MENU'
		// (...), so calling it when the table already exists does nothing instead of raising an
		// SQL error.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// ID is declared INTEGER PRIMARY KEY, which in SQLite makes it an alias of the rowid.
		// Every other column allows NULL, which matches the nullable Integer and String fields.
		db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' ("
				+ "'ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
				"'NAME' TEXT," + // 1: name
				"'MENU_TITLE' TEXT," + // 2: menuTitle
				"'MENU_TYPE' INTEGER," + // 3: menuType
				"'MENU_ACTION' TEXT," + // 4: menuAction
				"'MENU_ICON' TEXT," + // 5: menuIcon
				"'MENU_SORT' INTEGER," + // 6: menuSort
				"'menu_version' INTEGER," + // 7: menuVersion
				"'SYS_CFG' INTEGER," + // 8: sysCfg
				"'USER_CFG' INTEGER," + // 9: userCfg
				"'APK_DOWN_URL' TEXT," + // 10: apkDownUrl
				"'APK_PACKAGE' TEXT," + // 11: apkPackage
				"'APK_STARTACTIVITY' TEXT," + // 12: apkStartactivity
				"'APK_VERSION' INTEGER," + // 13: apkVersion
				"'APK_SIZE' INTEGER," + // 14: apkSize
				"'APK_UPDATEINFO' TEXT," + // 15: apkUpdateinfo
				"'VERSION' INTEGER," + // 16: version
				"'A_USABLE' INTEGER," + // 17: a_usable
				"'NEED_LOGIN' TEXT);"); // 18: needLogin
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		// With ifExists false and no such table, execSQL throws instead of doing nothing.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'"
				+ TABLENAME + "'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, ChildrenMenu entity) {
		// The statement is reused across rows, so it is cleared first. Every field skipped below
		// because it is null then stays bound as NULL instead of keeping the previous entity's
		// value.
		stmt.clearBindings();
		// The id is bound at index 1 without a null check. SQLite bind indexes start at 1, so each
		// column's index is its Property ordinal plus one.
		stmt.bindLong(1, entity.getId());

		String name = entity.getName();
		if (name != null) {
			stmt.bindString(2, name);
		}

		String menuTitle = entity.getMenuTitle();
		if (menuTitle != null) {
			stmt.bindString(3, menuTitle);
		}

		Integer menuType = entity.getMenuType();
		if (menuType != null) {
			stmt.bindLong(4, menuType);
		}

		String menuAction = entity.getMenuAction();
		if (menuAction != null) {
			stmt.bindString(5, menuAction);
		}

		String menuIcon = entity.getMenuIcon();
		if (menuIcon != null) {
			stmt.bindString(6, menuIcon);
		}

		Integer menuSort = entity.getMenuSort();
		if (menuSort != null) {
			stmt.bindLong(7, menuSort);
		}

		// Example: menuVersion has ordinal 7, so it binds at index 8, and a null value leaves that
		// slot NULL.
		Integer menuVersion = entity.getMenuVersion();
		if (menuVersion != null) {
			stmt.bindLong(8, menuVersion);
		}

		Integer sysCfg = entity.getSysCfg();
		if (sysCfg != null) {
			stmt.bindLong(9, sysCfg);
		}

		Integer userCfg = entity.getUserCfg();
		if (userCfg != null) {
			stmt.bindLong(10, userCfg);
		}

		String apkDownUrl = entity.getApkDownUrl();
		if (apkDownUrl != null) {
			stmt.bindString(11, apkDownUrl);
		}

		String apkPackage = entity.getApkPackage();
		if (apkPackage != null) {
			stmt.bindString(12, apkPackage);
		}

		String apkStartactivity = entity.getApkStartactivity();
		if (apkStartactivity != null) {
			stmt.bindString(13, apkStartactivity);
		}

		Integer apkVersion = entity.getApkVersion();
		if (apkVersion != null) {
			stmt.bindLong(14, apkVersion);
		}

		Integer apkSize = entity.getApkSize();
		if (apkSize != null) {
			stmt.bindLong(15, apkSize);
		}

		String apkUpdateinfo = entity.getApkUpdateinfo();
		if (apkUpdateinfo != null) {
			stmt.bindString(16, apkUpdateinfo);
		}

		Integer version = entity.getVersion();
		if (version != null) {
			stmt.bindLong(17, version);
		}

		Integer a_usable = entity.getA_usable();
		if (a_usable != null) {
			stmt.bindLong(18, a_usable);
		}

		String needLogin = entity.getNeedLogin();
		if (needLogin != null) {
			stmt.bindString(19, needLogin);
		}
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		// The key is the first column of the row section that starts at offset. The offset lets
		// the caller read rows where this entity's columns begin later in the cursor.
		return cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public ChildrenMenu readEntity(Cursor cursor, int offset) {
		// Each nullable column is checked with isNull first because getInt returns 0 for a NULL
		// column; the check keeps null distinct from zero. id is read without a check because its
		// column is NOT NULL.
		ChildrenMenu entity = new ChildrenMenu( //
				cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // menuTitle
				cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // menuType
				cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // menuAction
				cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // menuIcon
				cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // menuSort
				cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // menuVersion
				cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // sysCfg
				cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // userCfg
				cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // apkDownUrl
				cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // apkPackage
				cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // apkStartactivity
				cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // apkVersion
				cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // apkSize
				cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // apkUpdateinfo
				cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // version
				cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // a_usable
				cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // needLogin
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, ChildrenMenu entity, int offset) {
		// This method refills an existing entity in the same column order as the constructor-based
		// readEntity above, so both must change together when a column is added.
		entity.setId(cursor.getLong(offset + 0));
		entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setMenuTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setMenuType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
		entity.setMenuAction(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setMenuIcon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setMenuSort(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
		entity.setMenuVersion(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
		entity.setSysCfg(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
		entity.setUserCfg(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
		entity.setApkDownUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
		entity.setApkPackage(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
		entity.setApkStartactivity(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
		entity.setApkVersion(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
		entity.setApkSize(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
		entity.setApkUpdateinfo(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
		entity.setVersion(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
		entity.setA_usable(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
		entity.setNeedLogin(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(ChildrenMenu entity, long rowId) {
		// Because ID aliases the rowid, the rowId that SQLite reports after an insert is the
		// stored ID. Example: inserting with id 42 gives rowId 42, and the entity keeps 42.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(ChildrenMenu entity) {
		// A null entity gives a null key rather than an exception.
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable() {
		// This reports to the greenDAO base class that entities of this table can be updated.
		return true;
	}

}
