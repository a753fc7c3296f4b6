/*
 * Runs the table SQL for DatabaseHelper on the database it is given. onCreateTable creates
 * viceinfo and haoxie. onCreanteTableByViceInfo rebuilds viceinfo in four steps: rename, create,
 * copy and drop. DatabaseHelper calls these from onCreate and onUpgrade, which SQLiteOpenHelper
 * runs inside a transaction, so a thrown SQL error rolls the whole step back.
 */
package com.cmic.numberportable.db;

import android.database.sqlite.SQLiteDatabase;

import com.cmic.numberportable.bean.ViceNumberInfo.ViceNumberInofColumns;

/**
 * 分享号码相关：表格内容  viceinfo
 */
public class HDHDbTable {

	/**
	 * This class neither opens nor closes the database; DatabaseHelper owns it.
	 */
	private SQLiteDatabase db;

	public HDHDbTable(SQLiteDatabase db) {
		this.db = db;
	}
	
	/**
	 * Rows inserted without bussinessStatus get 1 from the DEFAULT clause.
	 */
	public void onCreateTable() {
		// 创建viceinfo副号表
		db.execSQL("create table " + DatabaseHelper.TABLE_VICE_INFO + " ( "
				+ ViceNumberInofColumns.CALLINGID + " TEXT,"
				+ ViceNumberInofColumns.NUMBER + " TEXT,"
				+ ViceNumberInofColumns.TIMING1 + " TEXT,"
				+ ViceNumberInofColumns.TIMING2 + " TEXT,"
				+ ViceNumberInofColumns.NICKNAME + " TEXT,"
				+ ViceNumberInofColumns.STATUS + " INT,"
				+ ViceNumberInofColumns.CALLINGPFX + " TEXT,"
				+ ViceNumberInofColumns.TIME + " LONG,"
				+ ViceNumberInofColumns.BUSSNESSSTATUS + " INT DEFAULT 1,"
				+ ViceNumberInofColumns.VLRChanged + " INT,"
				+ ViceNumberInofColumns.PROFILEID + " INT); ");
		// 创建haoxie副号联系人表（DBContentProvider 读写此表）
		db.execSQL("create table " + DBTableDescribe.FU_HAO_TABLE + " ( "
				+ DBTableDescribe.FuHaoTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ DBTableDescribe.FuHaoTable.CONTACT_ID + " TEXT,"
				+ DBTableDescribe.FuHaoTable.PHOTO_ID + " TEXT,"
				+ DBTableDescribe.FuHaoTable.CONTACT_NAME + " TEXT,"
				+ DBTableDescribe.FuHaoTable.CONTACT_NUMBER + " TEXT,"
				+ DBTableDescribe.FuHaoTable.CALLING_ID + " TEXT,"
				+ DBTableDescribe.FuHaoTable.FU_HAO_NAME + " TEXT,"
				+ DBTableDescribe.FuHaoTable.FU_HAO_NUMBER + " TEXT); ");
	}
	//当增加一列时，删一个表。先修改表名，再创建一个新纪录，最后删除该表
	public void onCreanteTableByViceInfo() {
		// The old table is renamed first so the new one can take the name viceinfo, and the old
		// rows stay readable in __temp__viceinfo.
		db.execSQL("ALTER TABLE " + DatabaseHelper.TABLE_VICE_INFO
				+ " RENAME TO __temp__" + DatabaseHelper.TABLE_VICE_INFO +";");
		// This column list must stay identical to the one in onCreateTable, or installs and
		// upgrades end up with different schemas.
		db.execSQL("create table " + DatabaseHelper.TABLE_VICE_INFO + " ( "
				+ ViceNumberInofColumns.CALLINGID + " TEXT,"
				+ ViceNumberInofColumns.NUMBER + " TEXT,"
				+ ViceNumberInofColumns.TIMING1 + " TEXT,"
				+ ViceNumberInofColumns.TIMING2 + " TEXT,"
				+ ViceNumberInofColumns.NICKNAME + " TEXT,"
				+ ViceNumberInofColumns.STATUS + " INT,"
				+ ViceNumberInofColumns.CALLINGPFX + " TEXT,"
				+ ViceNumberInofColumns.TIME + " LONG,"
				+ ViceNumberInofColumns.BUSSNESSSTATUS + " INT DEFAULT 1,"
				+ ViceNumberInofColumns.VLRChanged + " INT,"
				+ ViceNumberInofColumns.PROFILEID + " INT); ");
		try {
			// INSERT ... SELECT maps columns by position, so this list must follow the create
			// order. The statement throws if the old table lacks any listed column, such as
			// Timing1.
			db.execSQL("INSERT INTO "+DatabaseHelper.TABLE_VICE_INFO+" SELECT "+
				ViceNumberInofColumns.CALLINGID +","+
				ViceNumberInofColumns.NUMBER + "," +
				ViceNumberInofColumns.TIMING1 + "," +
				ViceNumberInofColumns.TIMING2 + "," +
				ViceNumberInofColumns.NICKNAME + "," +
				ViceNumberInofColumns.STATUS + "," +
				ViceNumberInofColumns.CALLINGPFX + "," +
				ViceNumberInofColumns.TIME + "," +
				ViceNumberInofColumns.BUSSNESSSTATUS + "," +
				ViceNumberInofColumns.VLRChanged + ","+
				ViceNumberInofColumns.PROFILEID +
				" FROM __temp__"+DatabaseHelper.TABLE_VICE_INFO+";");
		} catch (Exception e) {
			// Fallback that puts constants in the Timing1, Timing2 and VLRChanged positions
			// instead of reading them. If this statement also fails, the exception propagates.
			db.execSQL("INSERT INTO "+DatabaseHelper.TABLE_VICE_INFO+" SELECT "+
				ViceNumberInofColumns.CALLINGID +","+
				ViceNumberInofColumns.NUMBER + "," +
				"\"\" TEXT," +"\"\" TEXT,"+
				ViceNumberInofColumns.NICKNAME + "," +
				ViceNumberInofColumns.STATUS + "," +
				ViceNumberInofColumns.CALLINGPFX + "," +
				ViceNumberInofColumns.TIME + "," +
				ViceNumberInofColumns.BUSSNESSSTATUS + "," +
				"\"\","+
				ViceNumberInofColumns.PROFILEID +
				" FROM __temp__"+DatabaseHelper.TABLE_VICE_INFO+";");
		}
		// The temporary table is dropped only after one of the copies succeeds.
		db.execSQL(" DROP TABLE __temp__"+DatabaseHelper.TABLE_VICE_INFO+";");
	}
}
