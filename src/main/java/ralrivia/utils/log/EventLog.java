package ralrivia.utils.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ralrivia.mail139.common.application.BaseApp;

/**
 * Appends log entries to text files, one file per tag and day, under the app's log folder.
 */
public class EventLog {

    private static EventLog sInstance;

    public static synchronized EventLog getInstance() {
        if (sInstance == null) {
            sInstance = new EventLog();
        }
        return sInstance;
    }

    /** The log folder: "log" (and folder under it) in the app's files. */
    public File getLogDir(String folder) {
        if (BaseApp.app == null) {
            return null;
        }
        File dir = new File(BaseApp.app.getFilesDir(), "log");
        if (folder != null && folder.length() > 0) {
            dir = new File(dir, folder);
        }
        return dir;
    }

    public synchronized void writeEntry(String folder, String tag, String msg, EventLogType type) {
        File dir = getLogDir(folder);
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return;
        }
        Date now = new Date();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        File file = new File(dir, tag + "_" + day + ".log");
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
            writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " [" + type + "] "
                    + msg + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
