/*
 * Small helpers that read a file, reader or asset into one string, test whether a path exists,
 * delete a file or a directory tree, and total the size of a file tree. Most failures end in "",
 * false or 0; only the two load methods throw.
 */
package com.obletec.mgreadsdkbase.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class FileUtils {

	/**
	 * An empty or null name returns "" without opening anything.
	 */
	public static String loadFileAsString(String fileName) throws Exception  {
		if(TextUtils.isEmpty(fileName)){
			return "";
		}
		
		FileReader reader = new FileReader(fileName);
		String text = loadReaderAsString(reader);
		reader.close();
		return text;
	}

	public static String loadReaderAsString(Reader reader) throws Exception {
		if ( reader == null ) {
			return "";
		}
		
		StringBuilder fileData = new StringBuilder();
		char[] buf = new char[4096];
		int numRead=0;
		// Reads 4096 chars at a time until read returns -1. A null reader gives "".
		while((numRead=reader.read(buf)) >= 0) {
			String readData = String.valueOf(buf, 0, numRead);
			fileData.append(readData);
			
		}
		return fileData.toString();
	}
	
	public static String getDefaultPageData(Context context, String fileName){
        String result = "";
        AssetManager am = context.getAssets();
        
        try
        {
	        InputStream is = null;
	        try
	        {
	        	is = am.open(fileName);
	            // The buffer is sized from available() and filled by a single read. The bytes are
	            // decoded with the platform default charset, and any open or read failure returns
	            // "".
	            byte[] buffer = new byte[is.available()];
	            is.read(buffer);
	            result = new String(buffer);
	        }
	        catch (IOException e)
	        {
	            e.printStackTrace();
	            return result;
	        }
	        try
	        {
	        	is.close();
	        }
	        catch (IOException e)
	        {
	            e.printStackTrace();
	        }
        } catch (Throwable e) {
        	// Throwables other than the caught IOExceptions also return the current result, which
        	// is "" unless the read already finished.
        	return result;
        }
        return result;
	}
	
	public static boolean isFileExists(String path){
		if(StringUtil.isNullOrEmpty(path)){
			return false;
		}
		File file = new File(path);
		if(file.exists()){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * 删除指定文件夹
	 * 
	 * @param path
	 * @return
	 */
	public static boolean deleteDirectory(String path) {
		String mPath = path;
		// The separator is added before the check. A missing path or a plain file returns false.
		if (!mPath.endsWith(File.separator)) {
			mPath = mPath + File.separator;
		}
		File directory = new File(mPath);
		// 如果dir对应的文件不存在，或者不是一个目录，则退出
		if (!directory.exists() || !directory.isDirectory()) {
			return false;
		}
		boolean flag = true;
		// 删除文件夹下的所有文件(包括子目录)
		File[] files = directory.listFiles();
		// Children are deleted depth first, and the loop stops at the first failure. Whatever was
		// already removed stays deleted, and the method returns false.
		for (int i = 0; i < files.length; i++) {
			// 删除子文件
			if (files[i].isFile()) {
				flag = deleteFile(files[i].getAbsolutePath());
				if (!flag)
					break;
			} // 删除子目录
			else {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
		}
		if (!flag)
			return false;
		// 删除当前目录
		if (directory.delete()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 删除单个文件
	 * 
	 * @param path
	 * @return
	 */
	public static boolean deleteFile(String path) {
		File file = new File(path);
		// 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
		if (file.isFile() && file.exists()) {
			// Directories and missing paths return false.
			return file.delete();
		}
		return false;
	}
	
	public static String getAssetsJson(Context context, String name) {
		StringBuilder sb = new StringBuilder();
		try {
			InputStream is = context.getResources().getAssets().open(name);
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			String line = null;
			// readLine drops line terminators, so lines are joined without newlines. An
			// IOException returns the text read so far.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			br.close();
			isr.close();
			is.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Sums file lengths recursively. Null, missing or unlistable entries count 0, and an exception
	 * zeroes only the entry where it occurs.
	 */
	public static long getDirectorySize(File dir) {
		if(dir == null || !dir.exists()){
			return 0;
		}
		try {
			if (dir.isFile()) {
				return dir.length();
			}
	        if (dir.isDirectory()) {
	            File[] files = dir.listFiles();
				if (files == null) {
					return 0;
				}
				long dirSize = 0;
	            for (File file : files){
	                dirSize += getDirectorySize(file); // 递归调用继续统计
	            }
	            return dirSize;
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;


	}

}
