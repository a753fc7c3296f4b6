package ralrivia.mail139.common.touch.collect;

import ralrivia.utils.log.EventLog;
import ralrivia.utils.log.EventLogType;

/**
 * The log of the statistics collection.
 */
public class CollectFile {

    private static final String TAG = "collect";
    private static CollectFile sInstance;

    public static synchronized CollectFile getInstance() {
        if (sInstance == null) {
            sInstance = new CollectFile();
        }
        return sInstance;
    }

    public void write(String msg) {
        EventLog.getInstance().writeEntry("", TAG, msg, EventLogType.Info);
    }
}
