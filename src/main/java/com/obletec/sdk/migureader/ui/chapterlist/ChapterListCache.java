/*
 * Saves a book's chapter list as XML on external storage in one of two places: a size-limited
 * online cache of flat "<id>_chapterlist.xml" files, or a per-book download folder holding
 * "<id>/chapterlist.xml" that nothing here trims. Writes build the XML by hand from a
 * ChapterListRsp, write it to a ".temp" file and rename that over the final name. Reads pass the
 * path to the XML parser and then reset the file's modification time to now, and eviction uses
 * that time to drop the oldest files once the cache reaches 24 MB. The synchronized static methods
 * share one class lock, so those reads, writes and eviction never interleave.
 */
package com.obletec.sdk.migureader.ui.chapterlist;

import android.text.TextUtils;

import com.obletec.mgreadsdkbase.config.MgStorageConfig;
import com.obletec.mgreadsdkbase.utils.FileUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.sdk.migureader.model.ChapterListRsp;
import com.obletec.sdk.migureader.model.ChapterListRsp_ChapterInfo;
import com.obletec.sdk.migureader.model.ChapterListRsp_LastestChapter;
import com.obletec.sdk.migureader.model.ChapterListRsp_VolumnInfo;
import com.obletec.sdk.migureader.xmlParser.ChapterListRsp_XMLDataParser;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

/**
 * 目录缓存
 */
public class ChapterListCache
{
	/**
	 * Root of the online cache. Each book is one flat file named "<contentId>_chapterlist.xml"
	 * directly in this folder, and only this folder is trimmed by manageCacheFiles.
	 */
	private final static String CACHE_BODY_PATH = "/Reader/Online/Chapterlist/";
	
	/**
	 * Root for downloaded books. The list lives in a per-book subfolder as
	 * "<contentId>/chapterlist.xml" and is kept out of cache eviction.
	 */
	private final static String DOWNLOAD_BODY_PATH = "/Reader/Books/";

	// 目录缓存文件总容量上限24M
	private static final  int MAX_CACHE_MEMORY = 24 * 1024 * 1024;

	/**
	 * 删除所有的缓存目录文件
	 * 
	 */
	public static void clearAllChapterListCache()
	{
		try
		{
			// Deletes the cache root folder itself along with its contents; cacheChapterList
			// recreates it with mkdirs on the next write. This method is not synchronized, so it
			// does not wait for a write in progress.
			File cacheBodyFile = new File(getCacheBodyPath());
			
			// 递归删除目录中的子目录下
			deleteFile(cacheBodyFile);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 获取目录缓存文件的大小
	 */
	public static long getAllChapterListCacheSize()
	{
		long lSize = 0;

		try
		{
			File cacheBodyFile = new File(getCacheBodyPath());

			// Covers only the online cache root; download copies are not counted. If an exception
			// is thrown, the result stays 0.
			lSize += FileUtils.getDirectorySize(cacheBodyFile);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return lSize;
	}

	/**
	 * 删除文件夹(递归删除)
	 * 
	 * @param file
	 */
	private static void deleteFile(File file)
	{
		try
		{
			if (file.exists())
			{
				if (file.isDirectory())
				{
					// Children go first because File.delete removes a directory only when it is
					// empty.
					File files[] = file.listFiles();
					for (File f : files)
					{
						deleteFile(f);
					}
					// Every child has been removed by now, so the empty folder can be deleted.
					file.delete();
				}
				else
				{
					file.delete();
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 本地是否存在缓存的目录文件
	 * 
	 * @param contentId 书id
	 */
	public static boolean isChapterListExist(String contentId)
	{
		if(TextUtils.isEmpty(contentId))
		{
			return false;
		}
		
		String chapteListPath = getCacheBodyPath() + contentId + "_chapterlist.xml";
		// A zero-length file is reported as missing, matching the check in getChapterList.
		File chapteListfile = new File(chapteListPath);
		if(chapteListfile.exists() && chapteListfile.length() > 0)
		{
			return true;
		}

		return false;
	}
	
	/**
	 * 获取目录缓存文件
	 * 
	 * @param contentId
	 */
	public synchronized static ChapterListRsp getChapterList(String contentId)
	{
		if(TextUtils.isEmpty(contentId))
		{
			return null;
		}
		
		String chapteListPath = getCacheBodyPath() + contentId + "_chapterlist.xml";
		File chapteListfile = new File(chapteListPath);
		if (chapteListfile.exists() && chapteListfile.length() > 0)
		{
			ChapterListRsp chapterListRspCache = ChapterListRsp_XMLDataParser.getChapterListRspCache(chapteListPath);
			
			// Setting lastModified to now marks this list as recently used, so manageCacheFiles,
			// which deletes the oldest timestamps first, evicts it last. The cache therefore drops
			// the least recently used lists, not simply the oldest written.
			changeFileTime(chapteListPath);
			return chapterListRspCache;
		}

		return null;
	}
	
	/**
	 * 缓存目录文件
	 * 
	 * @param chapterListRsp
	 * @param contentId
	 */
	public synchronized static boolean cacheChapterList(ChapterListRsp chapterListRsp, String contentId)
    {
		if(chapterListRsp == null || TextUtils.isEmpty(contentId))
		{
			return false;
		}
		
		NLog.i("", "zxc cacheChapterList contentId = " + contentId);
		long startTime = System.currentTimeMillis();
		boolean cached = false;
		
	    // 创建目录缓存文件路径
	    String cacheBodyPath = getCacheBodyPath();    
	    // 检查目录缓存文件容量，劣汰机制
	    manageCacheFiles(new File(cacheBodyPath));
	    // 目录临时缓存文件
	 	String chapterListTempPath = cacheBodyPath + contentId + "_chapterlist.xml.temp";  
	 	
		// Eviction ran before this write, so the new list was not part of the size check and the
		// folder can sit above 24 MB until the next cacheChapterList call.
		File tempFolder = new File(cacheBodyPath);
	 	// 临时目录缓存文件
	 	File chapterlistTempFile = new File(chapterListTempPath);
		try
		{
			String chapterListXml = createChapterListXml(chapterListRsp);
	        // createChapterListXml returns null only when building the string runs out of memory;
	        // nothing is written then and the old cached file stays as it was.
	        if(chapterListXml == null)
            {
	            return false;
            }
			// &hellip; is not one of XML's five predefined entities, so it is replaced with plain
			// dots before the text goes to disk.
			String chapterlistRstBody = chapterListXml.replaceAll("&hellip;", "....");
			
			// 删除已经存在的临时文件
			if (chapterlistTempFile.exists())
			{
				chapterlistTempFile.delete();
			}
			
			if (!tempFolder.exists())
			{
				// Needed on the first write and after clearAllChapterListCache has removed the
				// whole root.
				tempFolder.mkdirs();
			}
	
			// 先写临时文件，后改名成正常的缓存目录文件
			chapterlistTempFile.createNewFile(); // 创建

			// Writing under the ".temp" name keeps a half-written file from being read, since
			// readers only open the name without ".temp".
			FileWriter fw = new FileWriter(chapterlistTempFile);
			fw.write(chapterlistRstBody);
			fw.flush();
			// If any step above throws, control jumps to the catch, cached stays false, and the
			// previously cached list is left in place.
			fw.close();

			// 已经存在的文件先删除掉
			File chapterlistPath = new File(cacheBodyPath + contentId + "_chapterlist.xml");
			if (chapterlistPath.exists())
			{
				// File.renameTo is not guaranteed to replace an existing target, so the old list
				// is deleted first; until the rename, no list exists for this book.
				chapterlistPath.delete();
			}

			chapterlistTempFile.renameTo(chapterlistPath);
			
			cached = true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		NLog.i("", "zxc cacheChapterList() time = " + (System.currentTimeMillis() - startTime));

	    return cached;
    }
	
	/**
	 * 删除目录缓存文件
	 * 
	 * @param contentId
	 */
	public synchronized static boolean deleteChapterListCache(String contentId)
	{
	    if(TextUtils.isEmpty(contentId))
        {
	        return false;
        }
	    
		try
		{
			// 目录缓存文件路径
		    String cacheBodyPath = getCacheBodyPath();
			String chapterListPath = cacheBodyPath + contentId + "_chapterlist.xml";

			File chapterlistPath = new File(chapterListPath);

			if (chapterlistPath.exists())
			{
				chapterlistPath.delete();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// Returns true for any non-empty contentId, whether or not a file existed or was deleted;
		// false only for an empty id.
		return true;
	}
	
	/**
	 * 目录缓存文件管理机制，超过一定容量后，对缓存文件进行劣汰
	 * <p>
	 * @param cacheBodyPath
	 */
	private synchronized static void manageCacheFiles(File cacheBodyPath)
    {
		// 目录缓存文件不存在或者不是文件夹不处理
		if(!cacheBodyPath.exists() || !cacheBodyPath.isDirectory())
		{
		    // A missing root means nothing has been cached yet, so there is nothing to trim.
		    return;
		}
		
        // 获取指定目录中的文件
        File[] files = cacheBodyPath.listFiles();
        // 目录缓存文件总容量
        long chapterListCashFileSize = calculateFileLength(cacheBodyPath);
        
        // 目录缓存文件总容量超过24M，执行劣汰
        if (chapterListCashFileSize >= MAX_CACHE_MEMORY)
        {
        	// 按文件最后修改时间排序
        	for (int i = 0; i < files.length; i++)
    		{
    			// Swaps any later file with an older timestamp into slot i, so after pass i the
    			// i-th oldest file sits at index i. Example: times 30,10,20 become 10,30,20 after
    			// pass 0, then 10,20,30 after pass 1.
    			for (int n = i; n <= files.length - 1; n++)
    			{
    				if (files[i].lastModified() > files[n].lastModified())
    				{
    					File f = files[i];
    					files[i] = files[n];
    					files[n] = f;
    				}
    			}
    		}
        	
        	// 优先删除修改日期早的文件
        	for (File file : files)
    		{
    			// The size is taken before deleting, because a deleted file reports length 0.
    			long fileSize = calculateFileLength(file);
    			
    			file.delete();
    			// Example: the limit is 24*1024*1024 = 25,165,824 bytes. With 26 MB cached and the
    			// two oldest files at 1 MB and 2 MB, the first deletion leaves 25 MB, still at or
    			// over the limit, and the second leaves 23 MB, which ends the loop.
    			chapterListCashFileSize = chapterListCashFileSize - fileSize;
    			// 剩余文件总容量少于24M退出循环
                if (chapterListCashFileSize < MAX_CACHE_MEMORY)
                {
                    break;
                }
    		}
        }
    }
	
	/**
	 * 计算文件夹总容量
	 * 
	 * @param file
	 */
	private static long calculateFileLength(File file)
	{
		long length = 0;

		if (!file.exists())
		{
			// A missing file contributes 0.
			return 0;
		}

		try
		{
			if (file.isDirectory())
			{
				File[] files = file.listFiles();
				// listFiles returns null when the folder cannot be listed, and such a folder then
				// counts as empty.
				if (files == null)
				{
					return length;
				}

				for (File f : files)
				{
					// The sum is recursive, so nested folders count toward the 24 MB total.
					length += calculateFileLength(f);
				}
			}
			else
			{
				length += file.length();
			}
		}
		catch(OutOfMemoryError e)
		{
			// On OutOfMemoryError, StackOverflowError or any Exception, the size gathered so far
			// in this call is returned, so the caller gets a lower total instead of an error.
			e.printStackTrace();
		}
		catch(Exception e)
		{

		}
		catch(StackOverflowError e)
		{
			e.printStackTrace();
		}

		return length;
	}
	
	/**
	 * 生成目录缓存文件内容，根节点为Response
	 * 
	 * @param runTimeObj
	 */
	private static String createChapterListXml(ChapterListRsp runTimeObj)
	{
	    
	    try
        {
	    	StringBuilder xml = new StringBuilder();

            // Elements always appear in this fixed order inside Response/GetChapterListRsp:
            // LastestChapter, totalRecordCount, downloadRecordCount, isSupportDownload,
            // VolumnInfoList, chapterVersion.
            xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?> ");
            xml.append("<Response>");
            xml.append("<GetChapterListRsp>");

            createLastedChapter(xml, runTimeObj.getLastestChapter());
            createTotalCount(xml, runTimeObj.getTotalRecordCount());
            createDownloadCount(xml, runTimeObj.getDownloadRecordCount());
            createSupportDownload(xml, runTimeObj.isSupportDownload());
            createVolumeInfoList(xml, runTimeObj.getVolumnInfoList());
            createChapterVersion(xml, runTimeObj.getChapterVersion());

            xml.append("</GetChapterListRsp>");
            xml.append("</Response>");

            return xml.toString();
        }
        catch (OutOfMemoryError e)
        {
           // Only OutOfMemoryError is caught here, and the method then returns null, which both
           // save methods treat as failure; other exceptions reach the caller's catch.
           e.printStackTrace();
        }
		return null;
	}
	
	/**
	 * 最新更新的章节
	 * 
	 * @param xml
	 */
	private static void createLastedChapter(StringBuilder xml, ChapterListRsp_LastestChapter lastestChapter)
	{
		// Without a chapter ID the whole LastestChapter element is left out rather than written
		// empty.
		if (lastestChapter == null)
		{
			return;
		}

		String chapterId = lastestChapter.chapterId;
		if (chapterId == null)
		{
			return;
		}

		xml.append("<LastestChapter>");

		xml.append("<chapterID>");
		// The ID, chapterSize and updateTime are written as given, while the two names go through
		// escapeXml.
		xml.append(chapterId);
		xml.append("</chapterID>");

		String volumnName = lastestChapter.volumnName;
		if (volumnName != null)
		{
			xml.append("<volumnName>");
			xml.append(escapeXml(volumnName));
			xml.append("</volumnName>");
		}

		String chapterName = lastestChapter.chapterName;
		if (chapterName != null)
		{
			xml.append("<chapterName>");
			xml.append(escapeXml(chapterName));
			xml.append("</chapterName>");
		}

		String chapterSize = lastestChapter.chapterSize;
		if (chapterSize != null)
		{
			xml.append("<chapterSize>");
			xml.append(chapterSize);
			xml.append("</chapterSize>");
		}

		String updateTime = lastestChapter.updateTime;
		if (updateTime != null)
		{
			xml.append("<updateTime>");
			xml.append(updateTime);
			xml.append("</updateTime>");
		}

		xml.append("</LastestChapter>");
	}
	
	/**
	 * 总章节数
	 * 
	 * @param xml
	 */
	private static void createTotalCount(StringBuilder xml, int totalRecordCount)
	{
		xml.append("<totalRecordCount>");
		// The int is appended as decimal text, e.g. 120 becomes
		// <totalRecordCount>120</totalRecordCount>.
		xml.append(totalRecordCount);
		xml.append("</totalRecordCount>");
	}
	
	/**
	 * 可下载章节数
	 * 
	 * @param xml
	 */
	private static void createDownloadCount(StringBuilder xml, int downLoadRecordCount)
	{
		xml.append("<downloadRecordCount>");
		xml.append(downLoadRecordCount);
		xml.append("</downloadRecordCount>");
	}
	
	/**
	 * 是否支持下载
	 * 
	 * @param xml
	 */
	private static void createSupportDownload(StringBuilder xml, boolean isSupportDownload)
	{
		xml.append("<isSupportDownload>");
		// Written as the text "true" or "false".
		xml.append(isSupportDownload);
		xml.append("</isSupportDownload>");
	}
	
	/**
	 * 章节版本号
	 * 
	 * @param xml
	 */
	private static void createChapterVersion(StringBuilder xml, String chapterVersion)
	{
		xml.append("<chapterVersion>");
		// Always written; StringBuilder appends a null version as the four characters "null".
		xml.append(chapterVersion);
		xml.append("</chapterVersion>");
	}
	
	/**
	 * 生成分卷信息块
	 * 
	 * @param xml
	 * @param list
	 */
	private static void createVolumeInfoList(StringBuilder xml, ArrayList<ChapterListRsp_VolumnInfo> list)
	{
		// A null or empty list leaves the VolumnInfoList element out entirely.
		if(list == null || list.size() <= 0)
		{
			return;
		}

		xml.append("<VolumnInfoList>");

		for (ChapterListRsp_VolumnInfo volumeInfo : list)
		{
			createVolumeInfo(xml, volumeInfo);
		}

		xml.append("</VolumnInfoList>");
	}
	
	/**
	 * 创建分卷信息
	 * 
	 * @param xml
	 * @param volumeInfo
	 */
	private static void createVolumeInfo(StringBuilder xml, ChapterListRsp_VolumnInfo volumeInfo)
	{
		if (volumeInfo == null)
		{
			// A null entry is skipped, so fewer VolumnInfo elements than list.size() can be
			// written.
			return;
		}

		xml.append("<VolumnInfo>");

		String volumeName = volumeInfo.getVolumnName();
		if (volumeName != null)
		{
			xml.append("<volumnName>");
			xml.append(escapeXml(volumeName));
			xml.append("</volumnName>");
		}

		// ChapterInfoList is always written, even for a volume with no chapters.
		xml.append("<ChapterInfoList>");

        for (ChapterListRsp_ChapterInfo chapterInfo : volumeInfo.getChapterInfoList())
		{
			xml.append("<ChapterInfo>");
			xml.append("<chapterID>");
			// Each chapter writes all six child elements without null checks; only chapterName is
			// escaped.
			xml.append(chapterInfo.getChapterID());
			xml.append("</chapterID>");

			xml.append("<chapterName>");
			xml.append(escapeXml(chapterInfo.getChapterName()));
			xml.append("</chapterName>");

			xml.append("<chapterSize>");
			xml.append(chapterInfo.getChapterSize());
			xml.append("</chapterSize>");

			xml.append("<orderNum>");
			xml.append(chapterInfo.getOrderNum());
			xml.append("</orderNum>");

			xml.append("<type>");
			xml.append(chapterInfo.getType());
			xml.append("</type>");

			xml.append("<hasAuditionResource>");
			xml.append(chapterInfo.hasAuditionResource());
			xml.append("</hasAuditionResource>");
			xml.append("</ChapterInfo>");
		}
		
		xml.append("</ChapterInfoList>");
		xml.append("</VolumnInfo>");
	}
	
	/**
	 * 转义XML文本中的特殊字符
	 */
	private static String escapeXml(String text)
	{
		if (text == null)
		{
			return null;
		}
		// The & must be replaced first, or the & inside the &lt; and &gt; just added would be
		// escaped again. Example: "A<B&C" becomes "A&lt;B&amp;C". Quotes are left as they are,
		// which is enough for element text.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * 修改目录缓存文件最后修改时间
	 * 
	 * @param filePath
	 */
	private static synchronized void changeFileTime(String filePath)
	{
	     File chapterListFile = new File(filePath);
	     long time = System.currentTimeMillis();
	     // Eviction in manageCacheFiles sorts on this timestamp, so each read pushes the file to
	     // the back of the deletion order.
	     chapterListFile.setLastModified(time);
	}

	/**
	 * 获取缓存修改时间
	 */
	static synchronized String getModifiedTime(String contentId)
	{
		long lastModfiedTime = 0;
		String modifiedTime = null;
		// Uses the online cache name, so this reports the time of the cached list, not the
		// downloaded one.
		String chapterListFileName = getChapterListFileName(contentId);
		if(!TextUtils.isEmpty(chapterListFileName))
		{
			File chapterListFile = new File(chapterListFileName);
			if(chapterListFile.exists())
			{
				lastModfiedTime = chapterListFile.lastModified();
				// Epoch milliseconds as a decimal string, or null when no cached file exists.
				// Since reads call changeFileTime, it reflects the last read or write.
				modifiedTime = String.valueOf(lastModfiedTime);
			}
		}
		
		return modifiedTime;
	}
	
	 /**
     * 得到章节缓存文件名称
     */
	private static String getChapterListFileName(String conetntId)
    {
		// 创建章节目录缓存文件路径
	    String cacheBodyPath = getCacheBodyPath();
	    // 章节缓存文件路径
	    String chapteListPath = cacheBodyPath + conetntId + "_chapterlist.xml";
        // The contentId is appended without the empty check that the public methods make.
        return chapteListPath;
    }
	
	/**
	 * 保存下载的目录文件
	 * 
	 * @param chapterListRsp
	 * @param contentId
	 */
	public synchronized static boolean saveDownloadChapterList(ChapterListRsp chapterListRsp, String contentId)
    {
		if(chapterListRsp == null || TextUtils.isEmpty(contentId))
		{
			return false;
		}
		
		NLog.i("", "zxc cacheChapterList contentId = " + contentId);
		long startTime = System.currentTimeMillis();
		boolean saved = false;
		
	    // 创建目录缓存文件路径
	    String cacheBodyPath = getDownloadBodyPath();    
	    // 目录临时缓存文件
	 	String chapterListTempPath = cacheBodyPath + contentId + "/chapterlist.xml.temp";  
	 	
	 	// 临时目录缓存文件
	 	File chapterlistTempFile = new File(chapterListTempPath);
		// Download copies do not go through manageCacheFiles, so they are never evicted by size.
		try
		{
			String chapterListXml = createChapterListXml(chapterListRsp);
	        if(chapterListXml == null)
            {
	            return false;
            }
			// Same text preparation and temp-then-rename steps as cacheChapterList, but under the
			// download root.
			String chapterlistRstBody = chapterListXml.replaceAll("&hellip;", "....");
			
			// 删除已经存在的临时文件
			if (chapterlistTempFile.exists())
			{
				chapterlistTempFile.delete();
			}
			
			if (!chapterlistTempFile.getParentFile().exists())
			{
				// Creates the per-book "<contentId>/" folder under the download root when it is
				// missing.
				chapterlistTempFile.getParentFile().mkdirs();
			}
	
			// 先写临时文件，后改名成正常的缓存目录文件
			chapterlistTempFile.createNewFile(); // 创建

			FileWriter fw = new FileWriter(chapterlistTempFile);
			fw.write(chapterlistRstBody);
			fw.flush();
			fw.close();

			// 已经存在的文件先删除掉
			File chapterlistPath = new File(cacheBodyPath + contentId + "/chapterlist.xml");
			if (chapterlistPath.exists())
			{
				chapterlistPath.delete();
			}

			chapterlistTempFile.renameTo(chapterlistPath);
			
			saved = true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		NLog.i("", "zxc cacheChapterList() time = " + (System.currentTimeMillis() - startTime));

	    return saved;
    }
	
	/**
	 * 删除下载的目录文件
	 * 
	 * @param contentId
	 */
	public synchronized static boolean deleteDownloadChapterList(String contentId)
	{
	    if(TextUtils.isEmpty(contentId))
        {
	        return false;
        }
	    
		try
		{
			// 目录缓存文件路径
			String cacheBodyPath = getDownloadBodyPath();
			String chapterListPath = cacheBodyPath + contentId + "/chapterlist.xml";

			File chapterlistPath = new File(chapterListPath);

			if (chapterlistPath.exists())
			{
				chapterlistPath.delete();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// Like deleteChapterListCache, returns true for any non-empty id. Only chapterlist.xml is
		// removed; the per-book folder and anything else in it stay.
		return true;
	}
	
	/**
	 * 获取下载的目录文件
	 * 
	 * @param contentId
	 */
	public synchronized static ChapterListRsp getDownloadChapterList(String contentId)
	{
		if(TextUtils.isEmpty(contentId))
		{
			return null;
		}
		
		String chapteListPath = getDownloadBodyPath() + contentId + "/chapterlist.xml";
		File chapteListfile = new File(chapteListPath);
		if (chapteListfile.exists() && chapteListfile.length() > 0)
		{
			ChapterListRsp chapterListRspCache = ChapterListRsp_XMLDataParser.getChapterListRspCache(chapteListPath);
			
			// Also stamps the time, though nothing in this class evicts download copies.
			changeFileTime(chapteListPath);
			return chapterListRspCache;
		}

		return null;
	}
	
	/**
	 * 是否存在下载的目录文件
	 * 
	 * @param contentId 书id
	 */
	public static boolean isDownloadChapterListExist(String contentId)
	{
		if(TextUtils.isEmpty(contentId))
		{
			return false;
		}
		
		String chapteListPath = getDownloadBodyPath() + contentId + "/chapterlist.xml";
		File chapteListfile = new File(chapteListPath);
		// Applies the same non-empty rule as isChapterListExist to the download path.
		if(chapteListfile.exists() && chapteListfile.length() > 0)
		{
			return true;
		}

		return false;
	}
	
	
	/**
	 * 获取目录缓存根目录
	 */
	private static String getCacheBodyPath()
	{
		// File names are appended straight onto this string, as in "<root><id>_chapterlist.xml",
		// so it must end with a separator for files to land inside the folder.
		return MgStorageConfig.getExternalSdcardPath(CACHE_BODY_PATH);
	}
	
	/**
	 * 获取保存的目录文件根目录
	 */
	private static String getDownloadBodyPath()
	{
		// The same holds for the download root, giving "<root><id>/chapterlist.xml".
		return MgStorageConfig.getExternalSdcardPath(DOWNLOAD_BODY_PATH);
	}
}
