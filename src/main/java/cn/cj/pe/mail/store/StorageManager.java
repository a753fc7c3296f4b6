package cn.cj.pe.mail.store;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where an account's local store and attachments live: attachments on external storage when it
 * is mounted, else (and on request) in the app's internal storage.
 */
public class StorageManager
{
    private static StorageManager sInstance;

    private final Context mContext;

    public static synchronized StorageManager getInstance(Application application)
    {
        if (sInstance == null)
        {
            sInstance = new StorageManager(application);
        }
        return sInstance;
    }

    private StorageManager(Context context)
    {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public boolean isExternalReady()
    {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && mContext.getExternalFilesDir(null) != null;
    }

    /** The database file of the account's local store. */
    public File getDatabase(String uuid)
    {
        File file = mContext.getDatabasePath(uuid + ".db");
        file.getParentFile().mkdirs();
        return file;
    }

    /** The attachment folder of the account, created when missing. */
    public File getAttachmentDirectory(String uuid)
    {
        return getAttachmentDirectory(uuid, !isExternalReady());
    }

    /** With internal true, the folder in the app's internal storage. */
    public File getAttachmentDirectory(String uuid, boolean internal)
    {
        File base = internal ? mContext.getFilesDir() : mContext.getExternalFilesDir(null);
        if (base == null)
        {
            base = mContext.getFilesDir();
        }
        File dir = new File(new File(base, "attachments"), uuid);
        dir.mkdirs();
        return dir;
    }
}
