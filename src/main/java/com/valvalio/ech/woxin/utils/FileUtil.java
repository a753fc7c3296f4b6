/*
 * Helpers for files in external and app storage: creating, copying, deleting and writing files,
 * checking that external storage is mounted with enough free bytes, clearing the shared_prefs
 * folder and saving a bitmap as JPEG. Several methods catch and print exceptions rather than throw
 * them.
 */
package com.valvalio.ech.woxin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;

import com.valvalio.ech.woxin.constants.Constant;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

	private static final int SDCARD_SYSTEM = 4;


	/**
	 * Returns true when nothing exists at the path; otherwise returns the result of the delete.
	 */
	public static boolean deleteFile(String filePath) {
		File myPath=new File(filePath);
		if (myPath.exists()) {
			return	myPath.delete();
		}
		return true;
	}

	public static File createSDFile(String fileName) throws IOException {
		File file = new File(fileName);
		// The createNewFile result is not checked, so an existing file is returned unchanged.
		file.createNewFile();
		return file;
	}

	public static File createSDDir(String dirName) {
		File dir = new File(dirName);
		// mkdir creates only the last path level; if a parent is missing, the directory is not
		// created.
		dir.mkdir();
		return dir;
	}

	public static boolean isFileExist(String fileName) {
		File file = new File(fileName);
		return file.exists();
	}

	/**
	 * Copies input into path/fileName in 4 KB chunks and returns the file; the input stream is not
	 * closed here. A copy error is printed and the file is still returned.
	 */
	public static File write2SDFromInput(String path, String fileName,
			InputStream input) {
		File file = null;
		OutputStream output = null;
		try {
			if (!new File(path).exists()) {
				createSDDir(path);
			}
			file = createSDFile(path + File.separator + fileName);
			output = new FileOutputStream(file);
			byte buffer[] = new byte[4 * 1024];
			int read;
			while ((read = input.read(buffer)) != -1) {
				output.write(buffer, 0, read);
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}


	/***
	 * 创建要下载的apk文件
	 * @param fileName
	 * @return
	 */
	public static File createApkFile(String fileName){
		// Files go under the download temp path. An existing file is reused as it is, not emptied.
		File dirFile = new File(Constant.DOWNLAOD_FILE_TEMP_PATH);

		if(!dirFile.exists()){
			dirFile.mkdirs();
		}
		File file = new File(dirFile,fileName);
		try{
			if(!file.exists()){
				file.createNewFile();
				MyLog.d("FileUtil", "创建apk文件成功");
			}
		}catch(Exception e){
			MyLog.d("FileUtil", "创建apk文件失败");
		}
		return file;
	}

	public static void copyFile(String srcPath, String dstPath) {
		try {
			// A missing source copies nothing; an existing destination is overwritten.
			if (new File(srcPath).exists()) {
				InputStream inStream = new FileInputStream(srcPath); //读入原文件
				FileOutputStream fs = new FileOutputStream(dstPath);
				byte[] buffer = new byte[1024];
				int byteread = 0;
				while ( (byteread = inStream.read(buffer)) != -1) {
					fs.write(buffer, 0, byteread);
				}
				inStream.close();
				fs.close();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void copyFile(File file, String dstPath) {
		try {
			if (file.exists()) {
				InputStream inStream = new FileInputStream(file); //读入原文件
				FileOutputStream fs = new FileOutputStream(dstPath);
				byte[] buffer = new byte[1024];
				int byteread = 0;
				while ( (byteread = inStream.read(buffer)) != -1) {
					fs.write(buffer, 0, byteread);
				}
				inStream.close();
				fs.close();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 *检测SD是否存在 是否已满
	 *
	 *
	 */
	public static void checkSD(int fileSize) throws SDUnavailableException,
	SDNotEnouchSpaceException {
		// Throws when external storage is not mounted.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			throw new SDUnavailableException("sd_Unavailable");

		// Equal size and free space also counts as too little: fileSize must be below getFreeSD().
		if (fileSize >= getFreeSD()) {
			throw new SDNotEnouchSpaceException("sd_NotEnoughSpace");
		}
	}

	/**
	 *获取SD卡的可用空间大小
	 *
	 */
	public static long getFreeSD() {
		long lSDFreeSize = 0;
		try {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getAbsolutePath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// Four available blocks are left out of the count. For example, with 4096-byte blocks
			// and 1000 available, the result is 4096 × 996 = 4079616 bytes; any error gives 0.
			lSDFreeSize = blockSize * (availableBlocks - 4);
		} catch (Exception e) {
			MyLog.d("FileUtil", "getFreeSD.e=in FileHelper.java");
			lSDFreeSize  = 0;
		}

		return lSDFreeSize;

	}

	/**
	 * 删除文件或者文件目录
	 * @param file
	 */
	public static void deleteFile(File file){
		// Deletes children depth first, so each directory is empty when its own delete runs.
		if(file.exists()){
			if(file.isFile()){
				file.delete();
			}else if(file.isDirectory()){
				File childFile[] = file.listFiles();
				for (int i= 0;i<childFile.length;i++){
					deleteFile(childFile[i]);
				}
			}
			file.delete();
		}
	}

	/**
	 * 删除安装程序所生成的SharedPreferences在内存中的文件目录
	 * @param context
	 */
	public static void cleanSharedPreference(Context context){
		File file = new File(context.getFilesDir().getParentFile(), "shared_prefs");
		deleteFilesByDirectory(file);
	}

	/**
	 * 删除内存中的SharedPreferences
	 * @param directory
	 */
	private static void deleteFilesByDirectory(File directory){
		// Only direct children are removed. A subdirectory that still holds files stays, since
		// File.delete fails on a non-empty directory.
		if(directory != null && directory.exists() && directory.isDirectory()){
			for(File item : directory.listFiles()){
				item.delete();
			}
		}
	}

	/**
	 * 将图片存放到sd存储卡上
	 *
	 * @param bitmap
	 * @param picName
	 *            图片名
	 * @param Path
	 *            存储路径
	 */
	public static File saveFile(Bitmap bitmap, String picName,String Path) {
		File result = null;
		try {
			File dir = new File(Path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(Path, picName);
			result = file;
			if (!file.exists()) {
				file.createNewFile();
			}
			// Writes a JPEG at quality 80, overwriting any existing file. On an IOException the
			// file is still returned.
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));

			// 一般Android手机支持的图片格式有jpg,和png。jpg对于一些细节色彩比较多的图片压缩效果较为理想
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
			bos.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
}
