/*
 * Writes, reads, copies and deletes files under an app base directory. That directory is the
 * external storage root plus a folder name when external storage is mounted, else the app's
 * private files directory. Storage permission is cached in a volatile flag that appendLog checks
 * and refreshes from the SDK context. folderName is set by callers and falls back to "sasdk".
 * appendLog, copyAssetToDir and getBaseDir share the base-directory rule, and the delete helpers
 * walk trees depth first.
 */
package com.huawei.sa.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.huawei.sa.AccelerationSDK;
import com.huawei.reflect.PermissionUtils2;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("NewApi")
public final class FileUtils2
{
    private static final String CHARSET = "UTF-8";
    
    private static final String TAG = "g";
    
    /**
     * Null or empty means getFolderName returns the default "sasdk".
     */
    private static String folderName;
    
    /**
     * Volatile, so a grant recorded on one thread is seen by others without locking. Once true,
     * appendLog never queries the permissions again.
     */
    private static volatile boolean permissionGranted;
    
    private FileUtils2()
    {
        
    }
    
    public static String getFolderName()
    {
        if (TextUtils.isEmpty(folderName))
        {
            return "sasdk";
        }
        return folderName;
    }
    
    public static void setFolderName(String folderName2)
    {
        folderName = folderName2;
    }
    
    public static boolean hasStoragePermission()
    {
        return permissionGranted;
    }
    
    public static void setPermissionGranted(boolean hasPermission)
    {
        permissionGranted = hasPermission;
    }
    
    public static boolean appendLog(String strLog, String path, String fileName)
    {
        Context context = AccelerationSDK.getInstance().getContext();
        // Permissions are re-queried only while the cached flag is false and a context exists.
        // Both read and write external storage must be granted, or nothing is written and false is
        // returned.
        if (hasStoragePermission() == false && context != null)
        {
            setPermissionGranted(PermissionUtils2.isPermissionGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                && PermissionUtils2.isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE));
            if (hasStoragePermission() == false)
            {
                return false;
            }
            else
            {
                setPermissionGranted(true);
            }
            
        }
        
        // path is appended as is, so it must end with a separator for fileName to land inside it.
        // For example, base "/x/sasdk/" with path "log/" and fileName "a.txt" gives
        // "/x/sasdk/log/a.txt".
        String strFolder = getBaseDir(context) + path;
        File mFileFolder = new File(strFolder);
        if (!mFileFolder.exists())
        {
            if (mFileFolder.mkdirs() == false)
            {
                LogUtils.d(TAG, "createFiles failed");
                return false;
            }
        }
        strFolder += fileName;
        
        File mFileText = new File(strFolder);
        try
        {
            // An IOException from createNewFile is only logged, and the method still tries to open
            // the file for appending below.
            if (!mFileText.exists())
            {
                if (mFileText.createNewFile() == false)
                {
                    LogUtils.d(TAG, "createFile failed");
                    return false;
                }
            }
        }
        catch (IOException e)
        {
            LogUtils.printException(e);
        }
        
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        BufferedWriter mBufWriter = null;
        
        try
        {
            // Opened in append mode, so earlier entries are kept.
            fos = new FileOutputStream(mFileText, true);
            osw = new OutputStreamWriter(fos, CHARSET);
            mBufWriter = new BufferedWriter(osw);
            // An empty strLog writes nothing yet the method still returns true. Otherwise each
            // entry is a "time:" line with the timestamp, then the text, then a blank separator
            // line.
            if (!strLog.isEmpty())
            {
                mBufWriter.write("time:" + getTimestamp() + System.getProperty("line.separator"));
                mBufWriter.write(strLog + System.getProperty("line.separator"));
                mBufWriter.write(System.getProperty("line.separator"));
            }
            
        }
        catch (IOException e)
        {
            LogUtils.printException(e);
            return false;
        }
        finally
        {
            try
            {
                // Closing the BufferedWriter first flushes buffered text before the underlying
                // streams close. Errors while closing are logged and do not change the true
                // result.
                if (mBufWriter != null)
                {
                    mBufWriter.close();
                }
                if (osw != null)
                {
                    osw.close();
                }
                if (fos != null)
                {
                    fos.close();
                }
            }
            catch (IOException e)
            {
                LogUtils.printException(e);
            }
            
        }
        
        return true;
    }
    
    public static String getBaseDir(Context context)
    {
        String baseDir = "";
        
        if (isExternalStorageMounted())
        {
            baseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getFolderName() + "/";
        }
        else
        {
            baseDir = context.getFilesDir().getPath() + File.separator;
        }
        
        // Trims surrounding whitespace but keeps the trailing separator, so callers append names
        // directly.
        return new StringBuffer().append(baseDir).toString().trim();
    }
    
    public static boolean isExternalStorageMounted()
    {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Returns true only when the file existed and File.delete succeeded. An empty path, a missing
     * file, a failed delete or any exception gives false.
     */
    public static boolean deleteFile(String filePath)
    {
        if (TextUtils.isEmpty(filePath))
        {
            LogUtils.d(TAG, "FilePath is empty");
            return false;
        }
        
        try
        {
            File file = new File(filePath);
            if (file.exists())
            {
                if (file.delete() == false)
                {
                    LogUtils.d(TAG, "delete File failed");
                    return false;
                }
            }
            else
            {
                return false;
            }
            
            return true;
        }
        catch (Exception e)
        {
            LogUtils.printException(e);
        }
        return false;
    }
    
    public static String getTimestamp()
    {
        // Creates a new formatter per call and formats in the device's default time zone, with
        // milliseconds after a space.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
        return sdf.format(new Date());
    }
    
    /**
     * Decodes the whole file as UTF-8 in 8192-char chunks. A missing or unreadable file is logged,
     * and the method returns whatever was read so far, or "" if nothing was.
     */
    public static String readFile(String filename)
    {
        FileInputStream in = null;
        StringBuilder sb = new StringBuilder();
        try
        {
            int bytesRead = 0;
            char[] buffer = new char[8192];
            in = new FileInputStream(filename);
            InputStreamReader reader = new InputStreamReader(in, CHARSET);
            while ((bytesRead = reader.read(buffer)) > 0)
            {
                sb.append(buffer, 0, bytesRead);
            }
        }
        catch (FileNotFoundException e)
        {
            LogUtils.printException(e);
        }
        catch (IOException e)
        {
            LogUtils.printException(e);
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    LogUtils.printException(e);
                }
            }
        }
        return sb.toString();
    }
    
    /**
     * The same path names both the asset to read and the destination relative to the base
     * directory, so "a.txt" copies asset a.txt to base + "a.txt". Subfolders in path are not
     * created; a missing parent makes createNewFile throw, and that is only logged.
     */
    public static void copyAssetToDir(Context context, String path)
    {
        String strFolder = getBaseDir(context);
        File mFileFolder = new File(strFolder);
        if (!mFileFolder.exists())
        {
            if (mFileFolder.mkdirs() == false)
            {
                LogUtils.d(TAG, "create Files failed");
                return;
            }
        }
        
        strFolder += path;
        File mFileText = new File(strFolder);
        try
        {
            // An existing file is overwritten, because copyAsset opens it without append.
            // Otherwise an empty file is created first, and copying proceeds only if that
            // succeeds.
            if (mFileText.exists() || mFileText.createNewFile())
            {
                copyAsset(context, strFolder, path);
            }
            else
            {
                LogUtils.d(TAG, "create Files failed");
                return;
            }
        }
        catch (IOException e)
        {
            LogUtils.printException(e);
        }
    }
    
    /**
     * Copies in 1024-byte chunks until read returns -1. On failure the destination may hold a
     * partial copy; both streams are closed in the finally block.
     */
    public static void copyAsset(Context context, String distFileName, String assetFileName)
    {
        InputStream is = null;
        FileOutputStream fos = null;
        try
        {
            is = context.getResources().getAssets().open(assetFileName);
            fos = new FileOutputStream(distFileName);
            
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            while ((byteCount = is.read(buffer)) != -1)
            {
                fos.write(buffer, 0, byteCount);
            }
        }
        catch (IOException e)
        {
            LogUtils.printException(e);
        }
        finally
        {
            try
            {
                if (fos != null)
                {
                    fos.close();
                }
                if (is != null)
                {
                    is.close();
                }
            }
            catch (IOException e)
            {
                LogUtils.printException(e);
            }
        }
    }
    
    /**
     * Does nothing unless both storage permissions are granted. It checks them live on each call
     * rather than reading the cached flag.
     */
    public static void deleteFileWithPermission(Context context, String filePath)
    {
        if (PermissionUtils2.isPermissionGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)
            && PermissionUtils2.isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {
            deleteRecursively(new File(filePath));
        }
        
    }
    
    /**
     * Deletes children before their parent, because File.delete removes only empty directories. A
     * path that is neither a file nor a directory, such as a missing one, is left alone, and every
     * delete result is ignored.
     */
    public static void deleteRecursively(File file)
    {
        if (file.isFile())
        {
            file.delete();
            return;
        }
        if (file.isDirectory())
        {
            File[] childFiles = file.listFiles();
            // listFiles returns null on an I/O error, so such a directory, like an empty one, only
            // gets a direct delete attempt.
            if (childFiles == null || childFiles.length == 0)
            {
                file.delete();
                return;
            }
            for (File childFile : childFiles)
            {
                deleteRecursively(childFile);
            }
            file.delete();
        }
    }
    
}
