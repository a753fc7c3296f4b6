package cn.cj.pe.mail.store;

import cn.cj.pe.AppInfo;
import cn.cj.pe.helper.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps serializable objects in files of the app's cache folder.
 */
public class CacheUtils
{
    private static File cacheFile(String fileName)
    {
        return new File(AppInfo.getApp().getCacheDir(), fileName);
    }

    /** Writes the object to the file; failures are printed and leave the old file. */
    public static synchronized void saveCache(Serializable object, String fileName)
    {
        File file = cacheFile(fileName);
        File tmp = new File(file.getPath() + ".tmp");
        ObjectOutputStream out = null;
        try
        {
            out = new ObjectOutputStream(new FileOutputStream(tmp));
            out.writeObject(object);
            out.close();
            out = null;
            if (!tmp.renameTo(file))
            {
                tmp.delete();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            Utility.closeQuietly(out);
        }
    }

    /** Saves the object of an account under the key. */
    public static void saveCache(Serializable object, String account, String key)
    {
        saveCache(object, key + "_" + account);
    }

    /** The saved object, or null when there is none or it can't be read. */
    public static synchronized Object getCache(String fileName)
    {
        File file = cacheFile(fileName);
        if (!file.exists())
        {
            return null;
        }
        ObjectInputStream in = null;
        try
        {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        } finally
        {
            Utility.closeQuietly(in);
        }
    }

    public static Object getCache(String account, String key)
    {
        return getCache(key + "_" + account);
    }
}
