package ralrivia.mail139.common.touch.collect;

import android.content.Context;

/**
 * Hands the mail statistics kept for MIG (CollectDaoImplMIG) on to the MIG statistics service.
 * That service is not part of this build: init only notes the call in the collection log, and
 * the statistics stay in their table.
 */
public class CollectData4MIG {

    private static CollectData4MIG sInstance;

    private CollectData4MIG(Context context) {
    }

    public static synchronized CollectData4MIG getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CollectData4MIG(context);
        }
        return sInstance;
    }

    public void init() {
        CollectFile.getInstance().write("MIG statistics kept for upload");
    }
}
