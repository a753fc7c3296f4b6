/*
 * Runs downloads as an Android service: start intents are parsed into commands and posted to one
 * background handler thread, which owns the waiting and running task maps and updates the task
 * database. HttpDownload callbacks are packed into small DownloadInfo or ErrorInfo messages and
 * posted to the same handler, so task bookkeeping happens one message at a time. A task starts at
 * once when the total and per-type limits allow it; otherwise it waits until a finished or failed
 * task frees a slot. After each handled message the handler checks whether no counted messages
 * remain and no task is running or waiting, and then stops the service.
 */
package com.zendarel.utils.download;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zendarel.utils.CatchLog;
import com.zendarel.utils.Logger;
import com.zendarel.utils.download.business.impl.DownloadManager;
import com.zendarel.utils.download.business.impl.DownloadPostprocessor;
import com.zendarel.utils.download.download.DownloadBroadcast;
import com.zendarel.utils.download.download.DownloadInfo;
import com.zendarel.utils.download.download.DownloadTaskDatabase;
import com.zendarel.utils.download.http.impl.HttpDownloadImpl;
import com.zendarel.utils.download.http.interfaces.HttpDownload;
import com.zendarel.utils.download.http.listener.OnHttpDownloadListener;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class DownloadService extends Service implements
		OnHttpDownloadListener {
	final static String TAG = "DownloadService";

	/**
	 * Codes 1 to 4 carry HttpDownload callbacks back to the handler thread; the others carry
	 * commands built from start intents or handled by the handler.
	 */
	private final static int MSG_DOWNLOAD_START = 1;
	private final static int MSG_DOWNLOAD_ERROR = 2;
	private final static int MSG_DOWNLOAD_FINISH = 3;
	private final static int MSG_DOWNLOAD_PROGRESS = 4;
	private final static int MSG_ADD_TASK = 11;
	private final static int MSG_UPDATE_TASKS = 22;
	private final static int MSG_RESTART_TASK = 15;
	private final static int MSG_RESUME_TASK = 16;
	private final static int MSG_STOP_TASK = 17;

	private DownloadTaskDatabase mDownloadDB;
	/**
	 * Tasks held back by the limits, keyed by database id; startDownload moves a task from here
	 * into the running map, so a task sits in at most one of the two maps.
	 */
	private HashMap<Long, DownloadInfo> mWaitingDownloadTasks;
	/**
	 * Tasks with a live HttpDownload, keyed by database id; the size of this map is what
	 * checkCanStartDownload compares against the limits.
	 */
	private HashMap<Long, DownloadItem> mRunningDownloadTasks;

	private DownloadPostprocessor mPostprocessor;
	private DownloadBroadcast mDownloadBroadcast;
	private DownloadManager mDownloadManager;

	private HandlerThread mDownloadHandlerThread;
	private DownloadHandler mDownloadHandler;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is refused, so clients control the service only through start intents.
		throw new UnsupportedOperationException("Cannot bind to Download Service");
	}

	@Override
	public void onCreate() {
		super.onCreate();

		mPostprocessor = new DownloadPostprocessor(this);

		// The second argument is the thread priority; this thread runs every message handled by
		// DownloadHandler.
		mDownloadHandlerThread = new HandlerThread("Download Handler Thread",
				11);
		if (mDownloadHandlerThread != null) {
			// start() has to run before getLooper(), which waits for the thread's looper to be
			// ready.
			mDownloadHandlerThread.start();
		}
		mDownloadHandler = new DownloadHandler(this,
				mDownloadHandlerThread.getLooper());

		// Reuses the shared DownloadManager when one exists, so the service and the manager share
		// the same task database.
		mDownloadManager = DownloadManager.getInstance();
		if (mDownloadManager == null) {
			mDownloadManager = DownloadManager.newInstance(this, false);
		}
		if (mDownloadManager != null) {
			mDownloadDB = mDownloadManager.getDownloadTaskDatabase();
		}
		mDownloadBroadcast = new DownloadBroadcast(this);

		mWaitingDownloadTasks = new HashMap<Long, DownloadInfo>();
		mRunningDownloadTasks = new HashMap<Long, DownloadItem>();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		// With no intent there is no command to run, so the service only checks whether it can
		// stop.
		if (intent == null) {
			checkServiceCanStop();
		} else {
			parseDownloadInfoFromIntent(intent);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		stopAllDownload();

		// quit() drops queued messages and ends the looper; after it, sendDownloadMessage returns
		// false, so late download callbacks are discarded.
		mDownloadHandler.quit();
	}

	/**
	 * The "com.zendarel.download.action" extra selects the command: 1 builds a new task from the
	 * extras, 1001 updates all stored tasks, 4 and 2 both lead to restartDownload for the "id"
	 * extra, and any other value is ignored. The work is only posted here and runs later on the
	 * handler thread.
	 */
	private void parseDownloadInfoFromIntent(Intent intent) {
		int action = intent.getIntExtra("com.zendarel.download.action", 0);
		long id = intent.getLongExtra("id", -1L);
		switch (action) {
		case 1: {
			DownloadInfo downloadInfo = new DownloadInfo();
			// get url
			String url = intent.getStringExtra("url");
			String specifiedPath = intent.getStringExtra("file_path");
			// set visibility
			boolean visibility = intent.getBooleanExtra("visibility", true);
			// set type
			int type = intent.getIntExtra("type", 0);
			boolean range = intent.getBooleanExtra("range", true);
			String title = intent.getStringExtra("title");
			boolean cover = intent.getBooleanExtra("cover", false);
			boolean deleteDB = intent.getBooleanExtra("delete_db", true);
			boolean foreground = intent.getBooleanExtra("foreground", false);
			int retryCnt = intent.getIntExtra("retry_cnt", 3);
			// The "additional_info" extra is stored as the redirect URL.
			String redirectUrl = intent.getStringExtra("additional_info");
			byte[] postData = intent.getByteArrayExtra("post_data");

			downloadInfo.setUrl(url);
			downloadInfo.setVisibility(visibility);
			downloadInfo.setSpecifiedPath(specifiedPath);
			downloadInfo.setType(type);
			downloadInfo.setRange(range);
			downloadInfo.setTitle(title);
			downloadInfo.setCover(cover);
			downloadInfo.setDeleteDB(deleteDB);
			downloadInfo.setForeground(foreground);
			downloadInfo.setRetryCnt(retryCnt);
			downloadInfo.setRedirectUrl(redirectUrl);
			downloadInfo.setPostData(postData);
			// The "fsname" query parameter of the URL is kept so checkDownloading can match stored
			// tasks by it.
			String fsName = getFsName(url);
			downloadInfo.setFSName(fsName);

			Message message = mDownloadHandler.obtainMessage(MSG_ADD_TASK,
					downloadInfo);
			mDownloadHandler.sendDownloadMessage(message);

			break;
		}
		case 1001: {
			Message message = mDownloadHandler.obtainMessage(MSG_UPDATE_TASKS,
					Long.valueOf(id));
			mDownloadHandler.sendDownloadMessage(message);

			break;
		}
		case 4: {
			Message message = mDownloadHandler.obtainMessage(MSG_RESTART_TASK,
					Long.valueOf(id));
			mDownloadHandler.sendDownloadMessage(message);

			break;
		}
		case 2: {
			Message message = mDownloadHandler.obtainMessage(MSG_RESUME_TASK,
					Long.valueOf(id));
			mDownloadHandler.sendDownloadMessage(message);

			break;
		}
		default:
			break;
		}
	}

	/**
	 * Validates the task, asks the manager to check the URL and path, inserts a row to get an id
	 * and then starts it. Each failure sets status 5 with an error code and sends an error
	 * broadcast without touching either map; a nonzero result from checkDownload, say 7, becomes
	 * the error code itself.
	 */
	private void insertDownload(DownloadInfo downloadInfo) {
		if (downloadInfo == null || TextUtils.isEmpty(downloadInfo.getUrl())) {
			downloadInfo.setStatus(5);
			downloadInfo.setErrorCode(801701);
			mDownloadBroadcast.sendErrorBroadcast(downloadInfo);

			return;
		}

		int ret = mDownloadManager.checkDownload(downloadInfo.getUrl(), downloadInfo.getSpecifiedPath());
		if (ret != 0) {
			downloadInfo.setStatus(5);
			downloadInfo.setErrorCode(ret);
			mDownloadBroadcast.sendErrorBroadcast(downloadInfo);

			return;
		}

		long id = mDownloadDB.insert(downloadInfo);
		// A negative id from insert means the row was not stored, reported as error code 905.
		if (id < 0) {
			downloadInfo.setStatus(5);
			downloadInfo.setErrorCode(905);
			mDownloadBroadcast.sendErrorBroadcast(downloadInfo);

			return;
		}
		// The id has to be set before startDownload, because both maps and the HttpDownload are
		// keyed by it.
		downloadInfo.setId(id);
		startDownload(downloadInfo);
	}

	/**
	 * Starts the task or queues it. A task already running is rejected with error code 801704. A
	 * task that is already waiting and still cannot start is left in the queue with no broadcast
	 * and no database write.
	 */
	private void startDownload(DownloadInfo downloadInfo) {
		boolean bWaiting = false;
		DownloadItem downloadItem = mRunningDownloadTasks.get(downloadInfo
				.getId());
		if (downloadItem != null) {
			downloadInfo.setStatus(5);
			downloadInfo.setErrorCode(801704);
			mDownloadBroadcast.sendErrorBroadcast(downloadInfo);

			return;
		}

		if (mWaitingDownloadTasks.get(downloadInfo.getId()) != null) {
			bWaiting = true;
		}

		if (checkCanStartDownload(downloadInfo)) {
			HttpDownload httpDownload = new HttpDownloadImpl(
					downloadInfo.getId(), downloadInfo.getType(), this);
			httpDownload.setOnHttpDownloadListener(this);

			// A GET download gets the stored file path and ETag so it can continue earlier data; a
			// POST gets neither.
			if (downloadInfo.getPostData() == null) {
				httpDownload.start(downloadInfo.getUrl(),
						downloadInfo.getFilePath(),
						downloadInfo.getSpecifiedPath(),
						downloadInfo.isCover(), downloadInfo.getETag());
			} else {
				httpDownload.post(downloadInfo.getUrl(),
						downloadInfo.getPostData(),
						downloadInfo.getSpecifiedPath(), downloadInfo.isCover());
			}

			// The item is registered after start returns; callbacks only post messages, which this
			// thread handles after the current message, so they find the item in the map.
			downloadItem = new DownloadItem();
			downloadItem.mDownloadInfo = downloadInfo;
			downloadItem.mDownloadTask = httpDownload;

			downloadInfo.setStatus(1);
			mRunningDownloadTasks.put(downloadInfo.getId(), downloadItem);

			mDownloadDB.update(downloadInfo);

			if (bWaiting) {
				mWaitingDownloadTasks.remove(downloadInfo.getId());
			}

			mDownloadBroadcast.sendPenddingBroadcast(downloadInfo);

			if (downloadInfo.isVisibility()) {
				mPostprocessor.updateNotification(downloadInfo);
			}
		} else if (!bWaiting) {
			downloadInfo.setStatus(0);
			mWaitingDownloadTasks.put(downloadInfo.getId(), downloadInfo);

			mDownloadDB.update(downloadInfo);

			mDownloadBroadcast.sendWaitingBroadcast(downloadInfo);

			if (downloadInfo.isVisibility()) {
				mPostprocessor.updateNotification(downloadInfo);
			}
		}
	}

	/**
	 * The total cap is checked first. If the running count is already below the type cap, the
	 * count of that type must be too, so the loop is skipped. Example: total cap 5, type cap 2,
	 * three running with one of this type gives 3 < 5, then 2 > 3 fails, then 1 < 2 returns true.
	 */
	private boolean checkCanStartDownload(DownloadInfo downloadInfo) {
		int maxTotalTask = mDownloadManager.getMaxTotalTaskNumber();
		int maxTypeTask = mDownloadManager.getMaxTaskNumber(downloadInfo
				.getType());

		int size = mRunningDownloadTasks.size();

		if (size >= maxTotalTask) {
			return false;
		}

		if (maxTypeTask > size) {
			return true;
		}

		int typeSize = 0;
		for (DownloadItem item : mRunningDownloadTasks.values()) {
			if (item.mDownloadInfo.getType() == downloadInfo.getType()) {
				typeSize++;
			}
		}
		if (maxTypeTask > typeSize) {
			return true;
		}
		return false;
	}

	/**
	 * Checks whether a stored task has the same fsname or url.
	 */
	public boolean checkDownloading(DownloadInfo downloadInfo) {
		// Returns true when any stored row has the same fsname or the same URL. A stored row with
		// an empty URL ends the scan with false, so rows after it are not compared.
		if (TextUtils.isEmpty(downloadInfo.getUrl())) {
			return false;
		}

		List<DownloadInfo> downloads = mDownloadDB.queryAll();

		if (downloads == null || downloads.size() <= 0) {
			return false;
		}
		for (DownloadInfo down : downloads) {
			if (TextUtils.isEmpty(down.getUrl())) {
				return false;
			}
			if (!TextUtils.isEmpty(downloadInfo.getFSName())
					&& !TextUtils.isEmpty(downloadInfo.getFSName())
					&& downloadInfo.getFSName().equals(down.getFSName())) {
				return true;
			}
			if (downloadInfo.getUrl().equals(down.getUrl())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets status 4, the value stopDownload also uses, on every stored task except those in status
	 * 5 or 3; only the database changes, and running downloads and both maps are left as they are.
	 */
	private void updateAllDownloadTask() {
		List<DownloadInfo> downloads = mDownloadDB.queryAll();
		if (downloads != null && downloads.size() > 0) {
			for (DownloadInfo downloadInfo : downloads) {
				if (downloadInfo != null) {
					int status = downloadInfo.getStatus();
					if (status == 5 || status == 3) {
						continue;
					}
					downloadInfo.setStatus(4);
					mDownloadDB.update(downloadInfo);
				}
			}
		}
	}

	/**
	 * Cancels any running download and drops the task from both maps, reloads the stored row, then
	 * clears the error, ETag, byte counts and partial file and resets the retry count to 3, so
	 * startDownload fetches the whole file again.
	 */
	private void restartDownload(long id) {
		DownloadItem downloadItem = mRunningDownloadTasks.get(id);
		if (downloadItem != null) {
			downloadItem.mDownloadTask.cancel();
			mRunningDownloadTasks.remove(id);
		} else {
			mWaitingDownloadTasks.remove(id);
		}

		// The row is read from the database, so in-memory progress on the dropped item is not
		// carried over.
		DownloadInfo downloadInfo = mDownloadDB.queryById(id);
		if (downloadInfo == null) {
			return;
		}

		downloadInfo.setErrorCode(0);
		downloadInfo.setETag(null);
		downloadInfo.setCurrentBytes(0);
		downloadInfo.setTotleBytes(0);
		downloadInfo.setRetryCnt(3);

		deleteTempFile(downloadInfo.getFilePath());

		startDownload(downloadInfo);
	}

	/**
	 * Cancels the task if it runs, stores status 4, removes it from both maps and broadcasts the
	 * stop, whether or not the task was known.
	 */
	private void stopDownload(long id) {
		DownloadItem downloadItem = mRunningDownloadTasks.get(id);
		if (downloadItem != null) {
			downloadItem.mDownloadTask.cancel();
		}
		DownloadInfo downloadInfo = mDownloadDB.queryById(id);
		if (downloadInfo != null) {
			downloadInfo.setStatus(4);
			mDownloadDB.update(downloadInfo);
		}
		mRunningDownloadTasks.remove(id);
		mWaitingDownloadTasks.remove(id);
		mDownloadBroadcast.sendStoppedBroadcast(4, id);
	}

	/**
	 * Tasks that support ranges keep their row with status 4 so they can continue later; the
	 * others lose their row and partial file. Waiting tasks leave the map but keep their rows.
	 */
	private void stopAllDownload() {
		if (mRunningDownloadTasks.size() <= 0) {
			return;
		}
		for (DownloadItem downloadItem : mRunningDownloadTasks.values()) {
			downloadItem.mDownloadTask.cancel();
			DownloadInfo resumeDownload = downloadItem.mDownloadInfo;
			resumeDownload.setStatus(4);
			if (resumeDownload.isRange()) {
				mDownloadDB.update(resumeDownload);
			} else {
				mDownloadDB.delete(resumeDownload.getId());
				deleteTempFile(resumeDownload.getFilePath());
			}
		}

		mRunningDownloadTasks.clear();
		mWaitingDownloadTasks.clear();

		mDownloadBroadcast.sendAllStoppedBroadcast();
	}

	/**
	 * Records the failure on the running task and frees its slot. Error callbacks for ids that are
	 * no longer running are ignored.
	 */
	private void downloadError(int errorCode, String errorDetail, long id) {
		DownloadItem downloadItem = mRunningDownloadTasks.get(id);
		if (downloadItem == null) {
			return;
		}
		DownloadInfo downloadInfo = downloadItem.mDownloadInfo;
		int remainCnt = downloadInfo.getRetryCnt();
		// The retry count is decremented, for example from 3 to 2, and stored only for tasks that
		// support ranges; this method starts no retry itself.
		remainCnt--;
		downloadInfo.setRetryCnt(remainCnt);
		downloadInfo.setStatus(5);
		downloadInfo.setErrorCode(errorCode);

		if (downloadInfo.isRange()) {
			mDownloadDB.update(downloadInfo);
		} else {
			mDownloadDB.delete(id);
			deleteTempFile(downloadInfo.getFilePath());
		}

		if (downloadInfo.isVisibility()) {
			mPostprocessor.updateNotification(downloadInfo);
		}

		mDownloadBroadcast.sendErrorBroadcast(downloadInfo);
		mRunningDownloadTasks.remove(id);

		checkWaitingTask();
	}

	/**
	 * Progress is kept in memory, shown and broadcast, but not written to the database.
	 */
	private void downloadProgress(long currentBytes, int percent, long id) {
		DownloadItem downloadItem = mRunningDownloadTasks.get(id);
		if (downloadItem == null) {
			return;
		}
		DownloadInfo downloadInfo = downloadItem.mDownloadInfo;
		downloadInfo.setStatus(2);
		downloadInfo.setCurrentBytes(currentBytes);
		downloadInfo.setPercent(percent);
		if (downloadInfo.isVisibility()) {
			mPostprocessor.updateNotification(downloadInfo);
		}
		mDownloadBroadcast.sendRunningBroadcast(downloadInfo);
	}

	private void downloadFinish(String filePath, long id) {
		DownloadItem downloadItem = mRunningDownloadTasks.get(id);
		if (downloadItem == null) {
			return;
		}

		DownloadInfo downloadInfo = downloadItem.mDownloadInfo;
		// The path from the callback replaces the one stored at start.
		downloadInfo.setFilePath(filePath);
		downloadInfo.setStatus(3);
		Logger.e_dev("Ad_Android_SDK","下载完成");
		mDownloadDB.update(downloadInfo);

		if (downloadInfo.isVisibility()) {
			mPostprocessor.updateNotification(downloadInfo);
		}

		mDownloadBroadcast.sendFinishedBroadcast(downloadInfo);

		mRunningDownloadTasks.remove(id);

		// Waiting tasks are started before the permission and install steps below.
		checkWaitingTask();

		// chmod every path component below the app files dir
		String baseDir = getFilesDir().getAbsolutePath();
		// With files dir B and filePath B + "/apk/a.apk", splitting "/apk/a.apk" gives "", "apk"
		// and "a.apk"; starting at index 1, the loop runs chmod 755 on B/apk and then on
		// B/apk/a.apk.
		if (filePath.startsWith(baseDir)) {
			String app = filePath.substring(baseDir.length());
			String[] dirs = app.split(File.separator);
			try {
				String dir = "";
				for (int i = 1, iLen = dirs.length; i < iLen; i++) {
					dir += File.separator + dirs[i];
					String[] cmd = { "chmod", "755", baseDir + dir };
					ProcessBuilder processBuilder = new ProcessBuilder(cmd);
					// Each process is started without waiting for it to finish or checking its
					// result.
					processBuilder.start();
				}
			} catch (IOException e) {
				e.printStackTrace();
				CatchLog.sendLog(1, TAG + e.getMessage(), null);
			}
		}
		// The postprocessor install step runs whether or not the path is under the files dir.
		mPostprocessor.install(downloadInfo);
	}

	/**
	 * Stores size, MIME type, path and ETag, so a later start can pass the file path and ETag back
	 * to HttpDownload.start.
	 */
	private void downloadStart(long totalBytes, String mimeType,
			String filePath, String eTag, long id) {
		DownloadItem downloadItem = mRunningDownloadTasks.get(id);
		if (downloadItem == null) {
			return;
		}

		DownloadInfo downloadInfo = downloadItem.mDownloadInfo;
		downloadInfo.setStatus(2);
		downloadInfo.setTotleBytes(totalBytes);
		downloadInfo.setMimeType(mimeType);
		downloadInfo.setFilePath(filePath);
		downloadInfo.setETag(eTag);

		mDownloadDB.update(downloadInfo);

		if (downloadInfo.isVisibility()) {
			mPostprocessor.updateNotification(downloadInfo);
		}

		mDownloadBroadcast.sendStartedBroadcast(downloadInfo);
	}

	private void checkWaitingTask() {
		// copy, since startDownload removes started tasks from the waiting map
		Collection<DownloadInfo> waitingInfos = new ArrayList<DownloadInfo>(
				mWaitingDownloadTasks.values());
		// Stops at the first task that cannot start, so tasks after it wait even if their own type
		// has a free slot; HashMap order decides which tasks come first.
		for (DownloadInfo info : waitingInfos) {
			if (checkCanStartDownload(info)) {
				startDownload(info);
			} else {
				break;
			}
		}
	}

	/**
	 * Stops the service only when no counted message is queued and both maps are empty, then
	 * closes the task database.
	 */
	private void checkServiceCanStop() {
		if (mDownloadHandler.hasMessage()) {
			return;
		}
		if (!mRunningDownloadTasks.isEmpty() || !mWaitingDownloadTasks.isEmpty()) {
			return;
		}

		stopSelf();
		if (mDownloadDB != null) {
			mDownloadDB.close();
		}
	}

	private void deleteTempFile(String fileName) {
		if (!TextUtils.isEmpty(fileName)) {
			File file = new File(fileName);
			// The delete result is ignored.
			file.delete();
		}
	}

	/**
	 * Pairs a task's state with the HttpDownload that carries it out.
	 */
	static class DownloadItem {
		DownloadInfo mDownloadInfo;
		HttpDownload mDownloadTask;
	}

	/**
	 * Error callback data passed to the handler thread; the handler reads only the code, detail
	 * and id.
	 */
	static class ErrorInfo {
		int mErrorCode;
		String mErrorDetail;
		long mId;
		int mType;
	}

	/**
	 * Counts messages sent through its own send methods and lowers the count after each dispatch;
	 * the service reads this count to decide whether it is idle. The weak reference means a queued
	 * message does not keep the service alive.
	 */
	static class DownloadHandler extends Handler {
		WeakReference<DownloadService> mService;
		private int mMsgCount = 0;
		private volatile boolean mQuit = false;

		public DownloadHandler(DownloadService service, Looper looper) {
			super(looper);
			mService = new WeakReference<DownloadService>(service);
		}

		public boolean hasMessage() {
			return getMsgCount() > 0;
		}

		public void quit() {
			removeAllMessage();
			Looper looper = getLooper();
			if (looper != null) {
				looper.quit();
			}
			mQuit = true;
		}

		/**
		 * Messages must go through this method or sendDownloadEmptyMessage to be counted; each
		 * dispatch lowers the count, including for messages sent another way.
		 */
		public final boolean sendDownloadMessage(Message msg) {
			if (mQuit) {
				return false;
			}
			boolean ret = super.sendMessage(msg);
			if (ret) {
				changeMsgCount(true);
			}
			return ret;
		}

		public final boolean sendDownloadEmptyMessage(int what) {
			if (mQuit) {
				return false;
			}
			boolean ret = super.sendEmptyMessage(what);
			if (ret) {
				changeMsgCount(true);
			}
			return ret;
		}

		/**
		 * Resets the count together with the queue so that hasMessage agrees with what is really
		 * pending.
		 */
		public void removeAllMessage() {
			super.removeCallbacksAndMessages(null);
			resetMsgCount();
		}

		/**
		 * Synchronized because callbacks add to the count from their own threads while the handler
		 * thread lowers it.
		 */
		public synchronized int getMsgCount() {
			return mMsgCount;
		}

		private synchronized void changeMsgCount(boolean isIncrease) {
			if (isIncrease) {
				mMsgCount += 1;
			} else {
				mMsgCount -= 1;
			}

		}

		private synchronized void resetMsgCount() {
			mMsgCount = 0;
		}

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			changeMsgCount(false);
			DownloadService service = mService.get();
			if (service == null) {
				return;
			}
			service.checkServiceCanStop();
		}

		@Override
		public void handleMessage(Message msg) {
			DownloadService service = mService.get();
			if (service == null) {
				return;
			}
			switch (msg.what) {
			case MSG_DOWNLOAD_START: {
				DownloadInfo info = (DownloadInfo) msg.obj;
				if (info != null) {
					service.downloadStart(info.getTotleBytes(),
							info.getMimeType(), info.getFilePath(),
							info.getETag(), info.getId());
				}
				break;
			}
			case MSG_DOWNLOAD_ERROR: {
				ErrorInfo errorInfo = (ErrorInfo) msg.obj;
				service.downloadError(errorInfo.mErrorCode,
						errorInfo.mErrorDetail, errorInfo.mId);
				break;
			}
			case MSG_DOWNLOAD_FINISH: {
				DownloadInfo info = (DownloadInfo) msg.obj;
				if (info != null) {
					service.downloadFinish(info.getFilePath(), info.getId());
				}
				break;
			}
			case MSG_DOWNLOAD_PROGRESS: {
				DownloadInfo info = (DownloadInfo) msg.obj;
				if (info != null) {
					// The percent travels in arg1; the type in arg2 is not read here.
					service.downloadProgress(info.getCurrentBytes(), msg.arg1,
							info.getId());
				}
				break;
			}
			case MSG_ADD_TASK: {
				DownloadInfo downloadInfo = (DownloadInfo) msg.obj;
				service.insertDownload(downloadInfo);
				break;
			}
			case MSG_UPDATE_TASKS: {
				service.updateAllDownloadTask();
				break;
			}
			case MSG_RESTART_TASK: {
				// Do the same thing see also MSG_RESUME_TASK
				service.restartDownload((Long) msg.obj);
				break;
			}
			case MSG_RESUME_TASK: {
				service.restartDownload((Long) msg.obj);
				break;
			}
			case MSG_STOP_TASK: {
				service.stopDownload((Long) msg.obj);
				break;
			}
			default:
				break;
			}
		}
	}

	@Override
	public void onError(int errorCode, String errorDetail, HttpDownload download) {
		if (mDownloadHandler == null || download == null) {
			return;
		}
		ErrorInfo errorInfo = new ErrorInfo();
		errorInfo.mId = download.getId();
		errorInfo.mType = download.getType();
		errorInfo.mErrorCode = errorCode;
		errorInfo.mErrorDetail = errorDetail;

		Message message = mDownloadHandler.obtainMessage(MSG_DOWNLOAD_ERROR,
				errorInfo);
		mDownloadHandler.sendDownloadMessage(message);
	}

	@Override
	public void onFinish(String filePath, HttpDownload download) {
		if (mDownloadHandler == null || download == null) {
			return;
		}
		// Only the id and path are sent; downloadFinish takes the rest of the task from the
		// running map.
		DownloadInfo downloadInfo = new DownloadInfo();
		downloadInfo.setId(download.getId());
		downloadInfo.setFilePath(filePath);

		Message message = mDownloadHandler.obtainMessage(MSG_DOWNLOAD_FINISH,
				downloadInfo);
		mDownloadHandler.sendDownloadMessage(message);
	}

	@Override
	public void onProgress(long currentBytes, int percent, HttpDownload download) {
		if (mDownloadHandler == null || download == null) {
			return;
		}

		DownloadInfo downloadInfo = new DownloadInfo();
		downloadInfo.setId(download.getId());
		downloadInfo.setCurrentBytes(currentBytes);
		// Percent goes in arg1 and the download type in arg2.
		Message message = mDownloadHandler.obtainMessage(
				MSG_DOWNLOAD_PROGRESS, percent,
				download.getType(), downloadInfo);
		mDownloadHandler.sendDownloadMessage(message);
	}

	@Override
	public void onStart(long totalBytes, String mimeType, String filePath, String eTag,
			HttpDownload download) {
		if (mDownloadHandler == null || download == null) {
			return;
		}
		DownloadInfo downloadInfo = new DownloadInfo();
		downloadInfo.setId(download.getId());
		downloadInfo.setTotleBytes(totalBytes);
		downloadInfo.setMimeType(mimeType);
		downloadInfo.setFilePath(filePath);
		downloadInfo.setETag(eTag);

		Message message = mDownloadHandler.obtainMessage(MSG_DOWNLOAD_START,
				downloadInfo);
		mDownloadHandler.sendDownloadMessage(message);
	}

	/**
	 * Returns null when the URL has no fsname parameter, and an empty string when parsing or the
	 * query lookup throws.
	 */
	private String getFsName(String url) {
		try {
			Uri uri = Uri.parse(url);
			return uri.getQueryParameter("fsname");
		} catch (Exception e) {

		}
		return "";
	}
}
