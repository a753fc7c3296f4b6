/*
 * Gathers the constants shared by the request and download code: request and response keys, enums
 * for message types and download states, and a nested download class with sizes, network defaults
 * and string command and status codes. Nothing here has behavior; the private constructor stops
 * the class from being instantiated.
 */
package com.obletec.sdk.migureader.productcharge;

/************************************************************************
 * 描 述：请求信息工具，提供各种请求的常量信息
 ************************************************************************/
public class RequestInfoUtil{
	public static final String REQUEST_URL = "";

	// 请求标识
	public static final String REQ_ID = "req_id";

	// ====================请求消息类型 start ==============================//

	public static enum REQUEST_MSG_TYPE{
		/**
		 * Each constant's ordinal follows its place in this list, so inserting a constant anywhere
		 * but the end changes the ordinals of every constant after it.
		 */
		GENERALIZATION_HTTP, // http通信
		DOWNLOAD_START, // 网络图书下载开始
		DOWNLOAD_PAUSE, // 网络图书下载暂停
		DOWNLOAD_ALL_PAUSE, // 网络图书下载全部暂停
		DOWNLOAD_DELETE, // 网络图书下载删除
		DOWNLOAD_ALL_DELETE, // 网络图书下载全部删除
		DOWNLOAD_IMAGE_HTTP, // 不用下载管理的下载http通信
		DOWNLOAD_FILE_HTTP, // 不用下载管理换皮文件http下载通信
		DOWNLOAD_UPDATE, // 客户端升级
		DOWNLOAD_PART_CONTENT, // 图书分卷
		DOWNLOAD_PART_LISTENBOOK, // 听书分卷
		DOWNLOAD_START_FASCICLE, //连载单次下载
		DOWNLOAD_START_NEWSPAPER, //报刊下载
		DOWNLOAD_START_SERIAL, //精品连载
		DOWNLOAD_PLUGIN, // 插件下载
		DOWNLOAD_PLUGIN_PAUSE, //插件下载暂停
		DOWNLOAD_PLUGIN_ALL_PAUSE, //插件下载全部暂停
		DOWNLOAD_PLUGIN_DELETE, //插件下载删除
		DOWNLOAD_APK, // Apk
		DOWNLOAD_APK_PAUSE, // Apk暂停
		DOWNLOAD_APK_ALL_PAUSE, // Apk全部暂停
		DOWNLOAD_APK_DELETE, // Apk删除
		DOWNLOAD_APK_UPDATE, // Apk升级
		DOWNLOAD_MIGU_APK_WIFI, // wifi自动下载apk客户端，与普通apk下载隔离开
		DOWNLOAD_MIGU_APK, // 下载Apk客户端
		DOWNLOAD_MIGU_APK_PAUSE, // 下载Apk客户端暂停
		DOWNLOAD_MIGU_APK_DELETE, // 下载Apk客户端删除
		DOWNLOAD_LRC,	//在线听书歌词文件下载	
		DOWNLOAD_PAUSE_FASCICLE,//连载分期下载暂停		
		DOWNLOAD_RESUME_FASCICLE,//连载分期下载恢复		
		DOWNLOAD_START_FASCICLE_BATCH,//连载批量下载开始
		DOWNLOAD_START_BATCH_CHAPTERS,//全本下载（一本续多续）
		DOWNLOAD_DELETE_CHAPTERS_OF_BOOK,//删除同一本书下的章节
		DOWNLOAD_DELETE_BATCH_CHAPTERS //批量删除下载
	}

	// ====================请求消息类型@ end ==============================//

	// ==================== 请求key@ start ====================== //
	/**
	 * 图片URI
	 */
	public static final String REQ_DOWNLOAD_IMG_URI = "image_uri";

	/**
	 * 图片路径
	 */
	public static final String REQ_DOWNLOAD_IMG_PATH = "image_path";

	/**
	 * 下载地址
	 */
	public static final String REQ_DOWNLOAD_URL = "url";

	/**
	 * 下载的id
	 */
	public static final String REQ_DOWNLOAD_ID = "download_id";

	// ===================== 请求key@ end ======================= //

	// ================== 返回参数中的key@start === ============= //
	public static final String RSP_DOWNLOAD_BYTES = "bytes";
	
	/**
	 * Matches the name of the standard HTTP Range header used when resuming a partial download.
	 */
	public static final String RSP_DOWNLOAD_RANGE = "Range";
	
	/**
	 * 批量章节下载
	 */
	public static final String FLAG_BATCH_DELETE_CHAPTERS_FINISH = "BATCH_DELETE_CHAPTERS_FINISH";
	/**
	 * These flag values are plain strings, so a sender and a receiver must use the same constant
	 * for a match.
	 */
	public static final String FLAG_START_BATCH_CHAPTERS_DOWNLOAD_FINISH = "START_BATCH_CHAPTERS_DOWNLOAD_FINISH";
	public static final String FLAG_DELETE_BATCH_CHAPTERS = "DELETE_BATCH_CHAPTERS";
	public static final String FLAG_CLEAR_ALL_BOOK_CHAPTERS_FINISH = "FLAG_CLEAR_ALL_BOOK_CHAPTERS_FINISH";
	// ================== 返回参数中的key@end===================== //

	public static enum REQUEST_DOWNLOAD_STATUS{
		DOWNLOAD_STARTING, // 下载开始
		DOWNLOAD_PAUSE, // 暂停
		DOWNLOAD_WAIT, // 下载等待中
		DOWNLOAD_FINISH, // 下载完成
		DOWNLOAD_FAIL, // 下载失败
		/**
		 * Phone storage and SD card are reported as two separate failure states, so a handler can
		 * tell the user which store is out of space.
		 */
		DOWNLOAD_ERROR_PHONTSTORAGE_FULL, // 手机存储空间不足
		DOWNLOAD_ERROR_SDCARD_FULL, // SD卡存储空间不足
		/**
		 * Unlike the other states, this one is meant for downloads whose progress is not reflected
		 * in the UI.
		 */
		DOWNLOAD_PROCESSING // 处理中：适用于不更新UI界面的下载管理
	}

	/**
	 * This key is paired with one of the two values below, REQUEST_DOWNLOAD or
	 * REQUEST_DOWNLOAD_UPDATE_UI.
	 */
	public static final String REQUEST_DOWNLOAD_TYPE = "download_type";

	public static final String REQUEST_DOWNLOAD = "download";// download_type的值

	public static final String REQUEST_DOWNLOAD_UPDATE_UI = "update_ui";// download_type的值


	// 下载操作
	public static final class download{

		/** 缓存大小 */
		public static final int DOWNLOAD_BUFFER_SIZE = 8 * 1024;
		/**
		 * Key under which downloaded data is passed along, separate from the keys defined at the
		 * top of the class.
		 */
		public static final String DOWNLOAD_DATA = "download_data";

		/** 下载量 */
		public static final int DOWNLOAD_PERTIME = 100 * 1024;
		/**
		 * 800 * 1024 = 819200 bytes, which equals eight chunks of DOWNLOAD_PERTIME (102400 bytes
		 * each); DOWNLOAD_BUFFER_SIZE is 8192 bytes.
		 */
		public static final int MAX_DOWNLOAD_SIZE = 800 * 1024;

		/** Wap网关的IP */
		public static final String WAP_GATE_IP = "10.0.0.172";

		/** 默认http端口 */
		public static final int DEFAULT_HTTP_PORT = 80;

		/** 需保留的空闲空间 */
		public static final int DOWNLOAD_KEEP_FREE_SIZE = 1 * 1024 * 1024;

		// 下载控制指令(String)
		/** 开始 */
		public static final String DOWNLOAD_START = "1001";
		/** 暂停 */
		public static final String DOWNLOAD_PAUSE = "1002";
		/** 全部暂停 */
		public static final String DOWNLOAD_ALL_PAUSE = "1003";
		/** 删除 */
		public static final String DOWNLOAD_DELETE = "1004";
		/** 全部删除 */
		public static final String DOWNLOAD_ALL_DELETE = "1005";

		// 下载消息类型(String)
		/** 下载消息类型 */
		public static final String DOWNLOAD_MESSAGE_TYPE = "download_message_type";

		// 下载状态 (String)
		/** 正在下载 */
		public static final String DOWNLOAD_STATUS_DOWNLOADING = "2001";
		/** 暂停 */
		public static final String DOWNLOAD_STATUS_PAUSE = "2002";
		/** 等待 */
		public static final String DOWNLOAD_STATUS_WAIT = "2003";
		/** 下载完成 */
		public static final String DOWNLOAD_STATUS_FINISH = "2004";
		/** 失败 */
		public static final String DOWNLOAD_STATUS_FAIL = "2005";
	}

	/**
	 * A private constructor, so the class is used only through its static members.
	 */
	private RequestInfoUtil(){
	}
}
