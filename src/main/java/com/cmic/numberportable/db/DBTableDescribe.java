/*
 * Names the provider authority, the haoxie table and its columns. DBContentProvider and HDHDbTable
 * build their URIs and SQL from these constants.
 */
package com.cmic.numberportable.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 
 *         数据库设置
 */

public class DBTableDescribe {

	public static final String AUTHORITY = "com.cmic.numberportable.YNHESHENGHUOBContentProvider";
	public static final Uri AUTHORITY_URI = Uri.parse("content://"+AUTHORITY);
	/**
	 * 副号表
	 */
	protected interface FuHaoColumns {
		/** 联系人ID */
		public static final String CONTACT_ID = "contact_id";
		/** 联系人相片ID */
		public static final String PHOTO_ID = "photo_id";
		/** 联系人名称 */
		public static final String CONTACT_NAME = "contact_name";
		/** 联系人电话 */
		public static final String CONTACT_NUMBER = "contact_number";
		/** 副号ID */
		public static final String CALLING_ID = "calling_id";
		/** 副号名称 */
		public static final String FU_HAO_NAME = "fu_hao_name";
		/** 副号 */
		public static final String FU_HAO_NUMBER = "fu_hao_number";

	}

	public final static String FU_HAO_TABLE = "haoxie";

	/**
	 * Combines BaseColumns' _ID with the FuHaoColumns names so callers reach every column through
	 * one class.
	 */
	public static final class FuHaoTable implements BaseColumns,
			FuHaoColumns {
		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				AUTHORITY_URI, FU_HAO_TABLE);

	}

}
