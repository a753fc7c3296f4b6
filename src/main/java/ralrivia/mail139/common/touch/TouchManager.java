package ralrivia.mail139.common.touch;

import android.content.Context;

import java.util.List;

import ralrivia.mail139.common.touch.collect.CollectFile;
import ralrivia.mail139.common.touch.collect.db.touchdata.TouchDataImp;

/**
 * Hands the touch point events on to the touch statistics service. That service is not part of
 * this build: the events stay in the touch table (CollectManager stores them) and each hand-on
 * is noted in the collection log.
 */
public class TouchManager {

    private static TouchManager sInstance;
    private final Context mContext;

    private TouchManager(Context context) {
        mContext = context;
    }

    public static synchronized TouchManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TouchManager(context);
        }
        return sInstance;
    }

    /** The events just collected. */
    public void reportTouchData(List<TouchStat> items) {
        CollectFile.getInstance().write("touch events collected: " + (items == null ? 0 : items.size()));
    }

    /** All the events kept. */
    public void planUploadData() {
        int count = new TouchDataImp(mContext).getAll(null).size();
        CollectFile.getInstance().write("touch events kept: " + count);
    }
}
