/*
 * Keeps a per-user disk cache of online chapter responses as XML files laid out as
 * root/userId/contentId/, each file named by the decimal String.hashCode of chapterId + ".xml".
 * saveChapterCache first trims the whole cache by age once it reaches 5 MiB, then prunes the book
 * folder down to the current chapter and its neighbours and serializes each through
 * createChapterInfoXml. readChapterCache parses a file back and touches its book folder's
 * timestamp. USER_ID is static state set by resetUserId, which also deletes other users' folders;
 * most paths use it, while isChapterExist and getChapterCachePath take the user segment from
 * LoginPreferences.getUserID() instead.
 */
package com.obletec.sdk.migureader.data;

import android.text.TextUtils;

import com.obletec.mgreadsdkbase.config.MgStorageConfig;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.utils.FileUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp_PageInfo;
import com.obletec.sdk.migureader.utils.SourceType;
import com.obletec.sdk.migureader.xmlParser.ChapterInfo2Rsp_XMLDataParser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class BookChapterCache {
	
	/**
	 * Relative path handed to MgStorageConfig; every cache path in this class is built from the
	 * value that call returns.
	 */
	private static final String CACHE_BODY_PATH = "/Reader/Books/Online/";
	
	/** 最大缓存容量(5M) */
	private static final int MAX_CACHE_MEMORY = 5 * 1024 * 1024;
	
	/**
	 * Set only by resetUserId; readChapterCache, saveChapterCache and the delete methods build
	 * their user folder from it.
	 */
	private static String USER_ID;
	
	/**
	 * Acts only when the id changes or none was set yet, so repeated calls with the same id keep
	 * all files; on a change it stores the id and then deletes every other user's folder under the
	 * root.
	 */
	public static void resetUserId(String userId){
		if (USER_ID == null || !USER_ID.equals(userId)) {
			BookChapterCache.USER_ID = userId;
			clearAllCacheExceptUser(userId);
		}
	}
	
	/**
	 * 判断章节是否已缓存
	 * @param contentId
	 * @param chapterId
	 * @return
	 */
	public static boolean isChapterExist(String contentId, String chapterId) {
		boolean chapterExist = false;
		// Empty ids return false without touching the disk.
		if (TextUtils.isEmpty(contentId) || TextUtils.isEmpty(chapterId)) {
			return chapterExist;
		}
		
		StringBuilder pathBuilder = new StringBuilder(getCacheBodyPath());
		pathBuilder.append(LoginPreferences.getUserID()).append("/").append(contentId);
		
		String fileName = chapterId + ".xml";
		// Same hashed naming as saveChapter: the name is the decimal hashCode of chapterId +
		// ".xml", which can be negative and so start with '-'.
		pathBuilder.append("/").append(fileName.hashCode());
		
		File chapterFile = new File(pathBuilder.toString());
		
		if (chapterFile.exists()) {
			chapterExist = true;
		}
		
		return chapterExist;
	}
	
	/**
	 * 删除某章节缓存
	 * @param contentId
	 * @param chapterId
	 */
	public static void deleteChapterCache(String contentId, String chapterId) {
		if (TextUtils.isEmpty(contentId) || TextUtils.isEmpty(chapterId)) 
		{
			return;
		}
		
		StringBuilder pathBuilder = new StringBuilder(getCacheBodyPath());
		// Uses USER_ID, so the deletion targets the folder of the id last passed to resetUserId.
		pathBuilder.append(USER_ID).append("/").append(contentId);
		
		String fileName = chapterId + ".xml";
		pathBuilder.append("/").append(fileName.hashCode());
		
		File chapterFile = new File(pathBuilder.toString());
		
		if (chapterFile.exists()) {
			chapterFile.delete();
		}
	}
	
	/**
	 * 删除书籍缓存
	 * @param contentId
	 */
	public static void deleteBookCache(String contentId){
		// Removes the whole book folder recursively; any exception is printed and swallowed, so
		// callers get no failure signal.
		try {
			StringBuilder pathBuilder = new StringBuilder(getCacheBodyPath());
			pathBuilder.append(USER_ID).append("/").append(contentId);
			File chapterFile = new File(pathBuilder.toString());
			
			if (chapterFile.exists()) {
				deleteFile(chapterFile);
			}
		}		catch (Exception e) {
							e.printStackTrace();
		}
	}
	
	/**
	 * 读取章节缓存文件
	 * @param contentId
	 * @param chapterId
	 * @return
	 */
	public static ChapterInfo2Rsp readChapterCache(String contentId, String chapterId) {
		NLog.i("BookChapterCache", "zxc readChapterCache() contentId = " + contentId + " chapterId = " + chapterId);
		NLog.i("BookChapterCache", "zxc readChapterCache() userId = " + USER_ID);
		ChapterInfo2Rsp chapterInfo2Rsp = null;
		try {
			StringBuilder pathBuilder = new StringBuilder(getCacheBodyPath());
			pathBuilder.append(USER_ID).append("/").append(contentId);
			String bookDirPath = pathBuilder.toString();
			
			String fileName = chapterId + ".xml";
			pathBuilder.append("/").append(fileName.hashCode());

			File chapterFile = new File(pathBuilder.toString());
			
			// A zero-length file is treated as absent and yields null, as does a parse that
			// returns null or throws.
			if (chapterFile.exists() && chapterFile.length() > 0) {
				chapterInfo2Rsp = ChapterInfo2Rsp_XMLDataParser.parseChapterInfo(chapterFile.getAbsolutePath());
				if (chapterInfo2Rsp != null) {
					// Tags the parsed response with cache_chapter as its source type.
					chapterInfo2Rsp.mSourceType = SourceType.cache_chapter;
					if (chapterInfo2Rsp.isFinished != null && chapterInfo2Rsp.isFinished.equalsIgnoreCase("1")) {
						chapterInfo2Rsp.mNextChapterConfirmed = true;	// 如果当前章节responce的finish属性为1，说明为最后一章
					}
					
				}		
				// 更新书籍目录的修改时间，供缓存清理时判断新旧
				new File(bookDirPath).setLastModified(System.currentTimeMillis());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return chapterInfo2Rsp;
	}
	
	/**
	 * 保存章节缓存
	 * @param currentChapterRsp
	 * @param prevChapterRsp
	 * @param nextChapterRsp
	 */
	public static void saveChapterCache(String contentId, ChapterInfo2Rsp currentChapterRsp,
			ChapterInfo2Rsp prevChapterRsp, ChapterInfo2Rsp nextChapterRsp) {
		// Nothing is trimmed or written without a content id.
		if (TextUtils.isEmpty(contentId)) return;
		
		String basePath = getCacheBodyPath();
		// Trimming runs before the new files are written, so the size check sees the cache as it
		// was before this save.
		manageCacheFiles(new File(basePath));
		
		if (currentChapterRsp != null) {
			String currentId = currentChapterRsp.getChapterID();
			String preId = currentChapterRsp.getPrevChapterID();
			String nextId = currentChapterRsp.getNextChapterID();
			String path = basePath + USER_ID + "/" + contentId;
			
			// Prunes the book folder down to the hashed names of current, previous and next, so
			// after a save each book holds at most three chapter files.
			removeChapterExcept(path, currentId, preId, nextId);
				
			// With no current id, removeChapterExcept has already returned without deleting, and
			// nothing is saved.
			if (!TextUtils.isEmpty(currentId)) {
				saveChapter(path, currentId, currentChapterRsp);
				// The previous and next responses are written only if their own chapter id matches
				// the id the current response names, which saveChapter checks.
				saveChapter(path, preId, prevChapterRsp);	
				saveChapter(path, nextId, nextChapterRsp);	
			}
		}
	}
	
	
	private static void saveChapter(String path, String chapterId, ChapterInfo2Rsp rsp) {
		// Skips null or non-online responses and any response whose chapter id differs from the
		// requested one, so a neighbour response is never stored under another chapter's name.
		if (rsp == null || !rsp.isOnlineChapter() || chapterId == null || chapterId.length() <= 0  
				|| !chapterId.equals(rsp.getChapterID())) 
		{
			return;
		}
		
		NLog.i("BookChapterCache", "zxc readChapterCache() path = " + path + "/" + chapterId + ".xml");
		NLog.i("BookChapterCache", "zxc readChapterCache() userId = " + USER_ID);
		String fileName = chapterId + ".xml";
		File chapterFile = new File(path + "/" + fileName.hashCode());
		
		FileOutputStream fos = null;
		try {
			String chapterInfoXml = createChapterInfoXml(rsp);
			
			// Creates the user and book folders on the first save.
			if (!chapterFile.getParentFile().exists()) {
				chapterFile.getParentFile().mkdirs();
			}			
			
			// An existing file is deleted and recreated so the new XML fully replaces it.
			if (chapterFile.exists()) {
				 chapterFile.delete();
			 }
			chapterFile.createNewFile();
			fos = new FileOutputStream(chapterFile);
			if (chapterInfoXml.getBytes() != null) {
				fos.write(chapterInfoXml.getBytes());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e2) {
			e2.printStackTrace();
		}finally{
			// Closing in finally releases the stream even when writing throws.
			if(fos != null){
				try {
					fos.flush();
					fos.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				} 
			}
		}
	}
	
	/**
	 * 通过传入rsp生成规定格式的字符串
	 */
	private static String createChapterInfoXml(ChapterInfo2Rsp rsp) {
		
		// Builds the GetChapterInfo2Rsp document by hand in the shape readChapterCache later hands
		// to ChapterInfo2Rsp_XMLDataParser; returns null for a null response or when building runs
		// out of memory.
		if (rsp == null) {return null;}
		try {
			StringBuilder data = new StringBuilder();
			
			data.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
			data.append("<Response>");
			data.append("<GetChapterInfo2Rsp>");
			data.append("<ChapterInfo>");
			data.append("<orderNum>").append(rsp.orderNum).append(
					"</orderNum>");
			data.append("<chapterID>").append(rsp.getChapterID()).append(
					"</chapterID>");
			// Chapter names are escaped, while text bodies such as page content, content and
			// summaryUrl go inside CDATA; other values are appended as they are.
			data.append("<chapterName>").append(escapeXml(rsp.getChapterName())).append(
					"</chapterName>");
			if (rsp.getFascicleID() != null) {
				data.append("<fascicleID>").append(rsp.getFascicleID()).append(
						"</fascicleID>");
			}
			data.append("<totalCount>").append(rsp.getTotalCount()).append(
					"</totalCount>");
			data.append("<totalPage>").append(rsp.getTotalPage()).append(
					"</totalPage>");
			data.append("<PageList>");
			ArrayList<ChapterInfo2Rsp_PageInfo> pageInfoList = rsp.getPageInfoList();
			int pageInfoListSize = pageInfoList.size();
			
			for (int i = 0; i < pageInfoListSize; i++) {
				ChapterInfo2Rsp_PageInfo pageInfo = pageInfoList
						.get(i);
				int order = pageInfo.getOrder();
				data.append("<PageInfo>");
				data.append("<order>").append(order).append("</order>");
				data.append("<offset>").append(pageInfo.getOffset()).append(
						"</offset>");
				// The page whose order equals pageOrder is written without its pageContent; every
				// other page keeps its text when it has any. For example, pageOrder 2 over pages 1
				// to 3 stores content for pages 1 and 3 only.
				if (order != rsp.pageOrder && pageInfo.getPageContent() != null) {
					data.append("<pageContent><![CDATA[").append(
							pageInfo.getPageContent()).append(
							"]]></pageContent>");
				}
				data.append("<count>").append(pageInfo.getCount())
						.append("</count>");
				data.append("</PageInfo>");
			}
			data.append("</PageList>");
			String prevChapterID = rsp.getPrevChapterID();
			// The PrevChapter and NextChapter blocks appear only when the matching id is
			// non-empty.
			if (prevChapterID != null && prevChapterID.length() > 0) {
				data.append("<PrevChapter>");
				data.append("<chapterID>").append(prevChapterID).append(
						"</chapterID>");
				data.append("<chapterName>").append(escapeXml(rsp.getPrevChapterName()))
						.append("</chapterName>");
				if (rsp.getPrevProductID() != null) {
					data.append("<productId>").append(rsp.getPrevProductID())
							.append("</productId>");
				}
				// Values appended without a null check render as the text "null" when absent,
				// unlike the optional fields guarded above.
				data.append("<chargeMode>").append(rsp.prevChargeMode).append(
						"</chargeMode>");
				if (rsp.getPrevFascicleID() != null) {
					data.append("<fascicleID>").append(rsp.getPrevFascicleID())
							.append("</fascicleID>");
				}
				data.append("<type>").append(rsp.prevType).append("</type>");
				if (rsp.prevPrice != null) {
					data.append("<price>").append(rsp.prevPrice).append(
							"</price>");
				}
				data.append("</PrevChapter>");
			}
			String nextChapterID = rsp.getNextChapterID();
			if (nextChapterID != null && nextChapterID.length() > 0) {
				data.append("<NextChapter>");
				data.append("<chapterID>").append(nextChapterID).append(
						"</chapterID>");
				data.append("<chapterName>").append(escapeXml(rsp.getNextChapterName()))
						.append("</chapterName>");
				if (rsp.getNextProductID() != null) {
					data.append("<productId>").append(rsp.getNextProductID())
							.append("</productId>");
				}
				data.append("<chargeMode>").append(rsp.getNextChargeMode())
						.append("</chargeMode>");
				if (rsp.getNextFascicleID() != null) {
					data.append("<fascicleID>").append(rsp.getNextFascicleID())
							.append("</fascicleID>");
				}
				data.append("<type>").append(rsp.nextType).append("</type>");
				if (rsp.nextPrice != null) {
					data.append("<price>").append(rsp.nextPrice).append(
							"</price>");
				}
				data.append("</NextChapter>");
			}
			if (rsp.getContent() != null) {
				data.append("<content><![CDATA[").append(rsp.getContent())
						.append("]]></content>");
			}
			data.append("<pageOrder>").append(rsp.pageOrder).append(
					"</pageOrder>");
			if (rsp.summaryUrl != null) {
				data.append("<summaryUrl><![CDATA[").append(rsp.summaryUrl)
						.append("]]></summaryUrl>");
			}
			if (rsp.downloadAttribute != null) {
				data.append("<downloadAttribute>").append(
						rsp.downloadAttribute).append("</downloadAttribute>");
			}
			if (rsp.downloadAttributeByChapters != null) {
				data.append("<downloadAttributeByChapters>").append(
						rsp.downloadAttributeByChapters).append(
						"</downloadAttributeByChapters>");
			}

			data.append("</ChapterInfo>");
			data.append("<contentChargeMode>").append(rsp.contentChargeMode)
					.append("</contentChargeMode>");
			data.append("<isFinished>").append(rsp.isFinished).append(
					"</isFinished>");
			data.append("<isSerial>").append(rsp.isSerial).append(
					"</isSerial>");
			data.append("<isMixed>").append(rsp.isMixed).append("</isMixed>");
			data.append("<isShowAD>").append(rsp.isShowAD).append(
					"</isShowAD>");
			// weakVersion is always emitted, left empty when null.
			data.append("<weakVersion>");
			String weakVersion = rsp.getWeakVersion();
			if (weakVersion != null) {
				data.append(weakVersion);
			}
			data.append("</weakVersion>");
			if (rsp.getBookLevel() != null) {
				data.append("<bookLevel>").append(rsp.getBookLevel()).append(
						"</bookLevel>");
			}
			// totalRecordCount is omitted when zero or negative.
			if (rsp.getBookTotalRecordCount() > 0) {
				data.append("<totalRecordCount>").append(
						rsp.getBookTotalRecordCount())
						.append("</totalRecordCount>");
			}
			if (rsp.mNodeFeeUrl != null) {
				data.append("<nodeFeeUrl>").append(rsp.mNodeFeeUrl)
						.append("</nodeFeeUrl>");
			}

			if (rsp.getIsFreeWithAD() != null) {
				data.append("<client_define_isFreeWithAD>").append(
						rsp.getIsFreeWithAD()).append(
						"</client_define_isFreeWithAD>");
			}

			if (rsp.mChargeOrAd != null) {
				data.append("<client_define_chargeOrAd>").append(
						rsp.mChargeOrAd).append("</client_define_chargeOrAd>");
			}
			if (rsp.isPrePackFinished != null) {
				data.append("<isPrePackFinished>").append(
						rsp.isPrePackFinished).append("</isPrePackFinished>");
			}
			// The boolean is stored as "1" or "0".
			data.append("<isAthRec>").append(
					(rsp.isAuthorRecNeeded() ? "1" : "0")).append(
					"</isAthRec>");
			data.append("</GetChapterInfo2Rsp>");
			data.append("</Response>");
			
			return data.toString();
		} catch (java.lang.OutOfMemoryError e) {
		}
		
		return null;
	}
	
	private static String escapeXml(String text) {
		// & is replaced first so the ampersands introduced by &lt; and &gt; are not escaped again:
		// "A<B&C" becomes "A&lt;B&amp;C".
		return text == null ? null : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	private static void removeChapterExcept(String path, String currentId, String preId, String nextId) {
		File bookCacheDir = new File(path);
		// Returns without deleting if the book folder is missing or there is no current id.
		if (!bookCacheDir.exists()) return;
		if (TextUtils.isEmpty(currentId)) return;
		
		try {
			File[] fileList = bookCacheDir.listFiles();
			String currentName = currentId + ".xml";
			// Ids are turned into the same hashed file names used on disk so they can be compared
			// with File.getName().
			currentId = currentName.hashCode() + "";
			
			
			String preName = null;
			// A null neighbour id stays null, and no file name equals null, so nothing is kept for
			// it.
			if (preId != null) {
				preName = preId + ".xml";
				preId = preName.hashCode() + "";
				
			} 
			
			String nextName = null;
			if (nextId != null) {
				nextName = nextId + ".xml";
				nextId = nextName.hashCode() + "";
			} 
			
			for (File file : fileList) {
				String fileName = file.getName();
				if (fileName != null 
						&& !(fileName.equals(currentId) || fileName.equals(preId) 
								|| fileName.equals(nextId))) 
				{
					// Every other entry, file or subfolder, is deleted recursively.
					deleteFile(file);
				}
			}
		} 	catch (Exception e) {
				e.printStackTrace();
		}
	}
	
	
	/**
	 * 缓存文件管理
	 * 	1. 当前缓存文件大于等于指定的容量的时候，删除较旧的文件
	 */
	private static void manageCacheFiles(File baseCacheDir) {
		// Measures everything under the root, across all users, and does nothing while the total
		// is below the limit.
		try {
			if (baseCacheDir == null || !baseCacheDir.exists()
					|| !baseCacheDir.isDirectory()) {
				return;
			}
			
			File[] listFiles = baseCacheDir.listFiles();
			long allCacheSize = calculateFileLength(baseCacheDir);
			
			if (allCacheSize < MAX_CACHE_MEMORY) {
				return;
			} else {
				// 按最后更新时间从旧到新排序
				for (int i = 0; i < listFiles.length; i++) {
					for (int j = i + 1; j <= listFiles.length - 1; j++) {
						if (listFiles[i].lastModified() > listFiles[j]
								.lastModified()) {
							File tmpFile = listFiles[i];
							listFiles[i] = listFiles[j];
							listFiles[j] = tmpFile;
						}
					}
				}
				
				// 从最旧的开始删除，直到总容量低于上限
				for (int i = 0; i < listFiles.length; i++) {
					// Only direct children of the root are removed, each as a whole subtree, and
					// its measured size is subtracted: with 6 MiB in total and an oldest entry of
					// 2 MiB, one deletion leaves 4 MiB and the loop stops.
					long currentCacheSize = calculateFileLength(listFiles[i]);
					deleteFile(listFiles[i]);
					allCacheSize = allCacheSize - currentCacheSize;
					
					if (allCacheSize < MAX_CACHE_MEMORY) {
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch(OutOfMemoryError e2){
			e2.printStackTrace();
		}	
	}
	/**
	 * 计算文件或文件夹的实际字节数
	 */
	private static long calculateFileLength(File baseCacheDir) {
		// Recurses into directories and sums plain file lengths; a missing path counts as 0, and
		// an Error mid-walk returns the sum gathered so far.
		long alllength = 0 ;
		try {
			if (!baseCacheDir.exists()) {
				return 0;
			} else if (baseCacheDir.isDirectory()) {
				File[] listFiles = baseCacheDir.listFiles();
				for (File file : listFiles) {
					if (!file.equals(baseCacheDir)) {
						alllength += calculateFileLength(file);
					}
				}
			} else{
				alllength += baseCacheDir.length();
			}
			
		} catch(Error e){
			e.printStackTrace();
		}
		
		return alllength;
	}
	
	/**
	 * 删除一个文件或文件夹
	 */
	public static void deleteFile(File src) {
		// Children are deleted depth first because File.delete does not remove a non-empty
		// directory.
		if (src == null || !src.exists()) {
			return;
		}
		
		try {
			if (src.isDirectory()) {
				File[] fileList = src.listFiles();
				for (File file : fileList) {
					deleteFile(file);				
				}
				src.delete();
			} else {			
				src.delete();				
			}
		} catch (Exception e) {
				e.printStackTrace();
		} catch (Error e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除src下除noDeleteItem以外的所有文件及文件夹
	 */
	public static void deleteFile(File src,File noDeleteItem) {
		
		if (src == null || !src.exists()) {
			return;
		}
		
		try {
			// When src is the protected item its whole subtree is skipped; its ancestors also
			// remain because their delete fails while it is still inside them.
			if(!src.equals(noDeleteItem)){
				if (src.isDirectory()) {
					File[] fileList = src.listFiles();
					for (File file : fileList) {
						deleteFile(file ,noDeleteItem);				
					}
					src.delete();
				} else {	
					NLog.i("BookChapterCache", "zxc deleteFile path = " + src.getAbsolutePath());
					src.delete();				
				}
			}

		} catch (Exception e) {
				e.printStackTrace();
		} catch(Error e){
				e.printStackTrace();
		}
	}
	/**
	 * 清除其他用户的缓存
	 * @param userID
	 */
	public static void clearAllCacheExceptUser(String userID){
		NLog.i("BookChapterCache", "zxc clearAllCacheExceptUser userId = " + userID);
		try {
			String bathPath = getCacheBodyPath();
			File bathPathFile = new File(bathPath);

			// The kept folder is root + userID, matching the user segment of the cache paths;
			// every other entry under the root is removed.
			File userIdFile = new File(bathPath + userID);
			
			deleteFile(bathPathFile,userIdFile);
		} catch (Exception e) {
			e.printStackTrace();
		} catch(Error e){
			e.printStackTrace();
		}
	}
	
	public static void clearAllCache() {
		NLog.i("BookChapterCache", "zxc clearAllCache()");
		// Deletes the root folder itself along with every user's cache.
		File file = new File(getCacheBodyPath());
		deleteFile(file);
	}
	
	public static long getAllCacheSize() {
		NLog.i("BookChapterCache", " getAllCacheSize()");
		long size = 0;
		try {
			File file = new File(getCacheBodyPath());
			// Size comes from FileUtils.getDirectorySize rather than calculateFileLength; a
			// failure returns 0.
			size = FileUtils.getDirectorySize(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}
	
	/**
	 * Same layout as the read path, but with LoginPreferences.getUserID() as the user segment; the
	 * file need not exist.
	 */
	public static String getChapterCachePath(String contentId, String chapterId) {
		String fileName = chapterId + ".xml";
		return getCacheBodyPath() + LoginPreferences.getUserID() + "/" + 
		contentId + "/" + fileName.hashCode();
	}
	
	private static String getCacheBodyPath() {
		return MgStorageConfig.getExternalSdcardPath(CACHE_BODY_PATH);
	}

}
