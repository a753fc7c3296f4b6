/*
 * Batches items by key on a background executor and hands each batch to an IDataExecutor. Callers
 * get an item from createObject, which may reuse a cleaned instance from ObjectCacheAndCreator,
 * fill it, then pass it to putObjectEntry. That call appends the item to DataQueueManager under
 * its key and submits a drain task only if none is running. The drain task repeatedly takes
 * everything queued, executes each non-empty list, and returns that list's items to the cache.
 */
package ralrivia.concurrent.lazytask;

import android.os.SystemClock;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 线程队列处理，按照不同的key, 分批，
 *
 */
public class ConcurrentTaskQueue<T extends AbsQueueData> {

    private DataQueueManager<T> mDataQueueManager = new DataQueueManager<>();

    /**
     * True while a drain task is submitted or running; it guards against two drain tasks at once.
     */
    private volatile AtomicBoolean mIsWriting = new AtomicBoolean(false);

    private ExecutorService singleThreadPool;

    private ObjectCacheAndCreator mObjectCreator;

    private IDataExecutor<T> mExecutor;

    /**
     * 默认KEY
     */
    public static final String DEFAULT_KEY = "a";

    public static final int DEFAULT_MAX_CACHE_COUNT = 50;


    public ConcurrentTaskQueue(ExecutorService executorService, IDataExecutor<T> executor, int maxCacheCount) {
        this.singleThreadPool = executorService;
        this.mExecutor = executor;
        mObjectCreator = new ObjectCacheAndCreator(maxCacheCount);

        if (this.singleThreadPool == null) {
            this.singleThreadPool = Executors.newSingleThreadExecutor();
        }
        // The executor is checked after the pool default is applied, so a null executor makes the
        // constructor throw.
        if (mExecutor == null)
            throw new RuntimeException("传进来的executor 不能为空");
    }


    public T createObject(Class<T> clazz) {
        T helper = mObjectCreator.createObject(clazz);
        return helper;
    }


    public void putObjectEntry(T t) {
        putObjectEntry(t, DEFAULT_KEY);
    }


    public void putObjectEntry(T t, String key) {
        //在外部线程中分批
        mDataQueueManager.putData(key, t);

        // Only the caller that flips the flag from false to true submits a task; every other
        // caller relies on the running task to pick up its item.
        if (!mIsWriting.compareAndSet(false, true)) {
            return;
        }

        Runnable runne = new Runnable() {

            @Override
            public void run() {
                try {
                    actionNow();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mIsWriting.set(false);
                    // Rechecks after clearing the flag so an item put between the last poll and
                    // the reset is not left waiting with no task running; the task resubmits
                    // itself.
                    if (mDataQueueManager.hasData() && mIsWriting.compareAndSet(false, true)) {
                        singleThreadPool.submit(this);
                    }
                }
            }
        };
        singleThreadPool.submit(runne);
    }


    private void actionNow() {
        while (true) {
            // The loop ends only when a poll finds nothing queued.
            Map<String, LinkedList<T>> map = mDataQueueManager.pollAll();
            if (map == null)
                return;

            if (map != null) {
                Iterator<Map.Entry<String, LinkedList<T>>> itr = map.entrySet().iterator();
                while (itr.hasNext()) {
                    Map.Entry<String, LinkedList<T>> entry = itr.next();
                    String muid = entry.getKey();
                    LinkedList<T> list = entry.getValue();

                    if (list.size() == 0) continue;
                    try {
                        mExecutor.execute(muid, list);
                        // Items return to the cache only when execute returns normally; if it
                        // throws, that batch is not reused.
                        mObjectCreator.putCacheObject(list);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Pausing 500 ms lets new puts gather into one batch; if none arrive, the next
                // poll returns null and the task ends.
                if (!mDataQueueManager.hasData())
                    SystemClock.sleep(500);
            }
        }
    }

}
