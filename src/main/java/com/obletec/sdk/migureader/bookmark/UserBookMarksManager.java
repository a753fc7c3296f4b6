/*
 * Keeps each user's bookmark files under a cache folder on external storage, one folder per user
 * id and one subfolder per book id, and hands out one BookMarksProcessor per book through a lazily
 * created singleton. Processors that are syncing to the server are kept in mUpdatingProcessors;
 * the shared observer removes them when they finish and keeps mCurrentCacheSize in step with their
 * writes and deletes. When a write pushes the total over 5 MB, files are deleted until it fits
 * again. A change of login user clears the processors, carries the visitor id's books over to the
 * new id, and then queues them for syncing.
 */
package com.obletec.sdk.migureader.bookmark;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.config.MgStorageConfig;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgsdk.network.base.NetState;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UserBookMarksManager {
	
	/**
	 * 书签所占空间大小上限
	 */
	private static final int MAX_CACHE_MEMORY = 5 * 1024 * 1024;
	
	private static final String CACHE_BODY_PATH = "/Reader/bookmarks/";
	
	private static UserBookMarksManager sInstance;
	
	/**
	 * 正在向服务器 更新书签的 processor
	 * */
	private List<BookMarksProcessor> mUpdatingProcessors =  new ArrayList<BookMarksProcessor>();
	
	/**
	 * 当前的processor
	 * */
	private BookMarksProcessor mCurProcessor = null;
	
	private boolean mToBeDestroyed = false;
	
	/**
	 * Every processor this class creates gets this callback, so all size changes and finished
	 * syncs come back through it.
	 */
	private BookMarksProcessor.UpdateServerObserver mUpdateServerObserver = new BookMarksProcessor.UpdateServerObserver() {

		@Override
		public void onSuccess(String bookId, BookMarksProcessor processor) {
			// The list becomes null after destroyInstance, either at once when nothing was pending
			// or here once the last pending processor finishes.
			if (mUpdatingProcessors != null) {
				mUpdatingProcessors.remove(processor);
				if (mToBeDestroyed) {
					if (processor == mCurProcessor) {
						mCurProcessor = null;
					}
					if (mUpdatingProcessors.size() == 0) {
						mUpdatingProcessors = null;
					}
				}
			}
		}

		@Override
		public void onWriteBookMark(String bookId, long size, BookMarksProcessor processor) {
			// Eviction runs in three stages that each stop once the total fits: other users'
			// folders, then this user's books from oldest to newest, then the current book's own
			// files. Example: 5,200,000 bytes plus a 100,000 write is 5,300,000, over the
			// 5,242,880 cap; other users free 30,000, leaving 5,270,000; the oldest book frees
			// 80,000, leaving 5,190,000, and eviction stops.
			mCurrentCacheSize += size;
			if (mCurrentCacheSize > MAX_CACHE_MEMORY) {
				mCurrentCacheSize -= clearAllExceptUser(mUserId);
				if (mCurrentCacheSize > MAX_CACHE_MEMORY) {
					// initBooks returns folder names sorted oldest first by lastModified, so the
					// least recently touched books go first; the open book is skipped so its
					// processor keeps its files.
					List<String> bookIds = initBooks();
					for (int i = 0; i < bookIds.size(); i++) {
						String bookId1 = bookIds.get(i);
						if (mCurProcessor != null && mCurProcessor.getBookId().equals(bookId1)) {
							continue;
						}
						mCurrentCacheSize -= deleteFile(new File(
								UserBookMarksManager.getCacheBodyPath() + mUserId + "/" + bookId1));
						if (mCurrentCacheSize <= MAX_CACHE_MEMORY) {
							break;
						}
					}
					if (mCurrentCacheSize > MAX_CACHE_MEMORY && mCurProcessor != null) {
						File file =  new File( UserBookMarksManager.getCacheBodyPath() + mUserId + "/" + mCurProcessor.getBookId());
						File[] files = file.listFiles();
						if (files == null) {
							files = new File[0];
						}
						// This pass moves the older file to slot i on each swap, so the array ends
						// up oldest first; for times [30,10,20] it gives [10,30,20] and then
						// [10,20,30].
						for (int i = 0; i < files.length; i++) {
							for (int j = i + 1; j <= files.length - 1; j++) {
								if(files[i].lastModified() > files[j].lastModified()){
									File temp = files[i];
									files[i] = files[j];
									files[j] = temp;
								}
							}
						}
						
						for (int i = 0; i < files.length; i++) {
							// Metadata files are never evicted, so the book folder keeps its
							// descriptive data while older bookmark files are dropped.
							if (BookMarksProcessor.isMetaData(files[i])) {
								continue;
							}
							mCurrentCacheSize -= deleteFile(files[i]);
							if (mCurrentCacheSize < MAX_CACHE_MEMORY) {
								break;
							}
						}
					}
				}
			}
		}

		@Override
		public void onDeleteBookMark(String bookId, long size, BookMarksProcessor processor) {
			mCurrentCacheSize -= size;
		}
		
	};
	
	/**
	 * 当前登陆的用户id
	 * */
	private String mUserId = LoginPreferences.getUserID();
	
	/**
	 * 当前存储目录已经占用的空间大小
	 * */
	private long mCurrentCacheSize = calculateFileLength(new File(getCacheBodyPath()));
	
	private UserBookMarksManager() {
	}
	
	public static UserBookMarksManager getInstance() {
		// The field initializers run here on first use: they read the login user id and measure
		// the whole cache folder, all users included, to seed mCurrentCacheSize.
		if (sInstance == null) {
			sInstance = new UserBookMarksManager();
		}
		return sInstance;
	}
	
	public BookMarksProcessor getBookMarksProcessor(String bookId) {
		if (bookId == null) {
			return null;
		}
		// A changed login is handled before the lookup, because onUserChanged drops every
		// processor that belongs to the previous user.
		if (mUserId != null && !mUserId.equals(LoginPreferences.getUserID())) {
			onUserChanged();
		}
		// The open book is tried first, then the processors still syncing, and only then is a new
		// processor made; each hit is stamped with the current time.
		if (mCurProcessor != null && bookId.equals(mCurProcessor.getBookId())) {
			mCurProcessor.setLastModified(System.currentTimeMillis());
			return mCurProcessor;
		}
		for (BookMarksProcessor processor : mUpdatingProcessors) {
			if (bookId.equals(processor.getBookId())) {
				mCurProcessor = processor;
				mCurProcessor.setLastModified(System.currentTimeMillis());
				return mCurProcessor;
			}
		}
		
		//Orther books
		mCurProcessor = new BookMarksProcessor(mUserId, bookId, mUpdateServerObserver);
		// A new processor is not added to mUpdatingProcessors; it only becomes pending through the
		// update methods.
		mCurProcessor.setLastModified(System.currentTimeMillis());
		return mCurProcessor;
	}
	
	
	private void updateToServer(BookMarksProcessor processor) {
		if (mUserId != null && !mUserId.equals(LoginPreferences.getUserID())) {
			onUserChanged();
		}
		// Nothing is queued while offline or logged out, so a processor stays untracked until a
		// later call finds both conditions met.
		if (!NetState.getInstance().isNetWorkConnected() || !MiguModuleServiceManager.isLogin()) {
			return;
		}
		if (processor == null) {
			return;
		}
		if (!processor.isUpdating()) {
			if (processor.needUpdate()) {
				processor.updateToServer();
			}
		}
		// The processor is tracked even when needUpdate was false and no sync started.
		if (!mUpdatingProcessors.contains(processor)) {
			mUpdatingProcessors.add(processor);
		}
	}
	
	
	private void updateAllToServer() {
		if (mUserId != null && !mUserId.equals(LoginPreferences.getUserID())) {
			onUserChanged();
		}
		if (!NetState.getInstance().isNetWorkConnected() || !MiguModuleServiceManager.isLogin()) {
			return;
		}
		// Book ids are read from disk and then trimmed, so that only books with no processor are
		// left for the final loop.
		List<String> bookIds = initBooks();
		if (bookIds == null) {
			return;
		}
		if (mCurProcessor != null) {
			if (!mCurProcessor.isUpdating()) {
				if (mCurProcessor.needUpdate()) {
					mCurProcessor.updateToServer();
					if (!mUpdatingProcessors.contains(mCurProcessor)) {
						mUpdatingProcessors.add(mCurProcessor);
					}
				}
			}
			// Removes by id string, so the open book is not given a second processor below.
			bookIds.remove(mCurProcessor.getBookId());
		}
		for (BookMarksProcessor processor : mUpdatingProcessors) {
			if (processor == mCurProcessor) {
				continue;
			}
			
			bookIds.remove(processor.getBookId());
			if (processor.isUpdating()) {
				continue;
			}
			
			if (!processor.needUpdate()) {
				continue;
			}
			
			processor.updateToServer();
		}
		
		// Example: disk holds A, B and C, A is open and B is pending; only C gets a new processor,
		// and only if needUpdate says so.
		if (bookIds.size() > 0) {
			for (String bookId : bookIds) {
				BookMarksProcessor processor = new BookMarksProcessor(mUserId, bookId, mUpdateServerObserver);
				if (processor.needUpdate()) {
					mUpdatingProcessors.add(processor);
					processor.start(false);
				}
			}
		}
	}
	
	/**
	 * 用户发生变化
	 * */
	public void onUserChanged() {
		String userId = LoginPreferences.getUserID();
		// A null current id also counts as a change, so the first login after an unknown user
		// still passes through here.
		if (mUserId == null || !mUserId.equals(userId)) {
			// Only bookmarks of the visitor id are carried over to the new account. Each copied
			// book is deleted, and the visitor folder goes once it is empty.
			boolean isVisitorSwitchAccount = isVisitorUser(mUserId);
			if (isVisitorSwitchAccount) {
				copyVisitorData(userId);
				new File(getCacheBodyPath() + mUserId).delete();
			}
			// Pending syncs are aborted before mUserId changes, so no old processor keeps writing
			// under the old id.
			clearOldUserData();
			mUserId = userId;
			if (isVisitorSwitchAccount) {
				// mUserId is already the new id here, so the folder scan includes the books that
				// were just copied.
				updateAllToServer();
			}
			NLog.i("", "zxc bookmark onUserChanged mUserId= " + mUserId);
		}
	}
	
	private boolean isVisitorUser(String targetUserId) {
		return "00001".equals(targetUserId);
	}
	
	/**
	 * 访客切换用户时才需要拷贝数据
	 * @param newUserId
	 * */
	private void copyVisitorData(String newUserId) {
		// mUserId still holds the visitor id at this point, because onUserChanged only switches it
		// afterwards.
		File file = new File(getCacheBodyPath() + mUserId);
		if (!file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null && files.length > 0) {
				for (File f : files) {
					if (!f.equals(file)) {
						try {
							// copyDirectory copies only the plain files directly inside each book
							// folder; nested folders are not carried over.
							copyDirectory(f, new File(getCacheBodyPath() + newUserId + "/" + f.getName()));
							// The source book is deleted only after a successful copy; an
							// IOException skips this line and leaves it in place.
							deleteFile(f);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} else {
			file.delete();
		}
	}
	
	/**
	 * 删除旧用户数据， 
	 * */
	private void clearOldUserData() {
		//把mUpdatingProcessors中还在异步线程的任务停下来。
		for (BookMarksProcessor processor : mUpdatingProcessors) {
			if (processor.isUpdating()) {
				processor.abortUpdate();
			}
		}
		mUpdatingProcessors.clear();
		mCurProcessor = null;
	}
	
	private static void copyFile(File file, File newFile) throws IOException {
		FileInputStream fileInputStream = new FileInputStream(file);
		BufferedInputStream bufferedInputStream = new BufferedInputStream(
				fileInputStream);
		FileOutputStream fileOutputStream = new FileOutputStream(newFile);
		BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
				fileOutputStream);

		// Copies in 5 KB chunks; an existing target file is overwritten by FileOutputStream.
		byte[] buf = new byte[5 * 1024];
		int len;
		while ((len = bufferedInputStream.read(buf)) != -1) {
			bufferedOutputStream.write(buf, 0, len);
		}

		bufferedOutputStream.flush();

		bufferedInputStream.close();
		bufferedOutputStream.close();

		fileOutputStream.close();
		fileInputStream.close();
	}
	
	
	private static void copyDirectory(File file, File newFile) throws IOException {
		if (!file.exists()) {
			return;
		}
		if (!newFile.exists()) {
			newFile.mkdirs();
		}
		
		// If the target exists but is a plain file, nothing is copied and no error is raised.
		if (newFile.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null && files.length > 0) {
				for (File f : files) {
					if (!f.equals(file)) {
						if (f.isFile()) {
							copyFile(f, new File(newFile.getAbsolutePath() + "/" + f.getName()));
						}
					}
				}
			}
		}
	}
	
	/**
	 * delete file or directory
	 * @param file
	 * @return file size.
	 * */
	public static int deleteFile(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		// Sizes are summed as int, and that is the amount callers subtract from mCurrentCacheSize.
		int ret = 0;
		try {
			if (!file.isDirectory()) {
				ret += file.length();
				file.delete();
			} else {
				File[] files = file.listFiles();
				for (File f : files) {
					if (!f.equals(file)) {
						 ret += deleteFile(f);
					}
				}
				// File.delete removes only empty directories, so the folder itself is deleted
				// after its children.
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	private static long calculateFileLength(File file){
		long size = 0;
		try {
			if (!file.exists()) {
				return 0;
			}
			if (file.isDirectory()) {
				File[] tempList = file.listFiles();
				// Directory sizes are summed recursively as long; this runs only once, when the
				// singleton's fields are initialized.
				if (tempList == null) // 如果不是目录，listFiles()方法返回值是null
					return 0;
				for (File f : tempList) {
					size = size + calculateFileLength(f);
				}
			} else {
				size = size + file.length();
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		
		return size;
	}
	
	private List<String> initBooks() {
		List<String> bookIds = new ArrayList<String>();
		File file = new File(getCacheBodyPath() + mUserId);
		if (!file.exists()) {
			return bookIds;
		}
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null && files.length > 0) {
				
				// The same oldest-first ordering as in eviction, so index 0 is the book folder
				// that was modified longest ago.
				for (int i = 0; i < files.length; i++) {
					for (int j = i + 1; j <= files.length - 1; j++) {
						if(files[i].lastModified() > files[j].lastModified()){
							File temp = files[i];
							files[i] = files[j];
							files[j] = temp;
						}
					}
				}
				
				for (File f : files) {
					bookIds.add(f.getName());
				}
			}
		}
		return bookIds;
	}
	
	/**
     * 清除所有用户的书签 除了当前登陆用户的
     * @param userId 当前登陆用户的id
     */
	private static int clearAllExceptUser(String userId) {
		// The current user's folder is kept, and so is the cache root, since a directory that
		// still holds that folder cannot be deleted.
		return deleteFile(new File(getCacheBodyPath()), new File(getCacheBodyPath() + userId));
	}
	
	/**
     * 清除所有用户的书签
     */
	public static void clearAllCache() {
		deleteFile(new File(getCacheBodyPath()));
	}
	/**
	 * 
	 * @param file
	 * @param execptFile
	 * @return file size.
	 */
	public static int deleteFile(File file, File execptFile) {
		if (file == null || !file.exists()) {
			return 0;
		}
		int ret = 0;
		try {
			// The excepted file is matched by File.equals, so it must be built from the same path
			// string as the one found while scanning.
			if (file.equals(execptFile)) {
				return 0;
			} else {
				if (!file.isDirectory()) {
					NLog.i("BookChapterCache", "zxc deleteFile path = " + file.getAbsolutePath());
					long length = file.length();
					file.delete();
					// The size is read before deleting, because a deleted file's length can no
					// longer be read.
					return (int) (ret + length);
				} else {
					File[] files = file.listFiles();
					for (File f : files) {
						ret += deleteFile(f, execptFile);
					}
					file.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	private void clear() {
		// Destruction is deferred while syncs are pending; mToBeDestroyed makes the observer
		// release the list after the last one succeeds.
		if (mUpdatingProcessors != null) {
			if (mUpdatingProcessors.size() == 0) {
				mUpdatingProcessors = null;
			} else {
				mToBeDestroyed = true;
			}
		}
		mCurProcessor = null;
	}
	
	public static void destroyInstance() {
		if (sInstance != null) {
			// Running processors still hold the observer of this old instance, so their callbacks
			// keep updating it after a new instance exists.
			sInstance.clear();
			sInstance = null;
		}
	}
	
	/**
	 * Both the root used for size measuring and every per-user and per-book path are built from
	 * this result.
	 */
	static String getCacheBodyPath() {
		return MgStorageConfig.getExternalSdcardPath(CACHE_BODY_PATH);
	}

	
}
