/*
 * Holds the display names of the four message categories and, in MsgTypeId, the string id paired
 * with each one.
 */
package com.valvalio.ech.woxin.ui.message;

public class MsgTypeCons {
	public static final String NOTICE_NAME = "公告";
	public static final String SERVICE_NAME = "服务";
	public static final String ACTIVITY_NAME = "活动";
	public static final String SCHOOL_MSG_NAME = "校讯通";// 4
	
	public class MsgTypeId {
		public static final String NOTICE_ID = "1"; // 公告
		public static final String SERVICE_ID = "2"; // 服务
		public static final String ACTIVITY_ID = "3"; // 活动
		public static final String SCHOOL_MSG_ID = "4"; // 校讯通和老师通讯给的ID
	}
}
