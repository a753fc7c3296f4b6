/*
 * Recycles queue items per class. createObject takes a cleaned instance from the cache or falls
 * back to the no-arg constructor, and putCacheObject cleans returned items and stores them up to a
 * size cap. The cache map is static, so every instance shares it, whatever cap each was given. It
 * is keyed by the hash of the class name and held through a SoftReference, so the garbage
 * collector may drop it under memory pressure; checkCache rebuilds it on the next put.
 */
package ralrivia.concurrent.lazytask;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

class ObjectCacheAndCreator {

    //缓存对象
    private static volatile Reference<Map<Integer, LinkedList<AbsQueueData>>> mCacehObject;

    ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();

    ReentrantReadWriteLock.ReadLock readLock = lock.readLock();

    //缓存最大数量
    private int mMaxCacheObjectCount = 0;

    public ObjectCacheAndCreator(int maxCache) {
        mMaxCacheObjectCount = maxCache;
    }

    public <T extends AbsQueueData> T createObject(Class<T> clazz) {
        T object = poolObject(clazz);
        if (object == null) {
            try {
                // Needs an accessible no-arg constructor; on failure the exception is printed and
                // null is returned.
                object = clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    public <T extends AbsQueueData> T poolObject(Class<T> clazz) {
        if (mCacehObject == null)
            return null;

        Map<Integer, LinkedList<AbsQueueData>> cacheobjects = mCacehObject.get();
        if (cacheobjects == null || cacheobjects.size() == 0)
            return null;
        try {
            writeLock.lock();
            synchronized (ObjectCacheAndCreator.class) {
                // When no list exists for this class, get returns null and the poll throws; the
                // catch swallows that and null is returned, so createObject builds a new instance.
                T object = (T) cacheobjects.get(clazz.getName().hashCode()).poll();
                return object;
            }
        } catch (Exception e) {

        } finally {
            writeLock.unlock();
        }

        return null;
    }

    public <T extends AbsQueueData> void putCacheObject(T object) {
        if (object == null)
            return;
        List<T> objects = new ArrayList<T>();
        objects.add(object);
        putCacheObject(objects);
    }

    /**
     * 缓存对象
     *
     * @param objects
     */
    public <T extends AbsQueueData> void putCacheObject(List<T> objects) {

        if (objects == null || objects.isEmpty())
            return;

        // All items are filed under the first item's class, so a batch is expected to hold a
        // single class.
        LinkedList<AbsQueueData> list = checkCache(objects.get(0).getClass().getName());

        // A list already over the cap makes the whole batch be dropped without cleaning.
        if (list.size() > mMaxCacheObjectCount)
            return;

        for (T data : objects) {
            data.clean();
        }

        try {
            writeLock.lock();
            synchronized (ObjectCacheAndCreator.class) {

            // Trims the batch to the free room. Example: with a cap of 10, 7 already cached and 5
            // offered, the first 3 are kept; with exactly 10 cached the sublist is empty and
            // nothing is added.
            if (objects.size() > mMaxCacheObjectCount - list.size()) {
                List<T> tmpList = objects.subList(0, mMaxCacheObjectCount - list.size());
                objects = tmpList;
            }

            if (objects != null && !objects.isEmpty())
                list.addAll(objects);
            }

        } finally {
            writeLock.unlock();
        }
    }


    private LinkedList<AbsQueueData> checkCache(String muid) {
        synchronized (ObjectCacheAndCreator.class) {
        Map<Integer, LinkedList<AbsQueueData>> cacheHandlers;
        if (mCacehObject == null || (cacheHandlers = mCacehObject.get()) == null) {
            cacheHandlers = new HashMap<>(2);
            mCacehObject = new SoftReference<>(cacheHandlers);
        }
        // Lists are looked up by the name's hashCode, not the name itself.
        LinkedList<AbsQueueData> handlers = cacheHandlers.get(muid.hashCode());
        if (handlers == null) {
            handlers = new LinkedList<>();
            cacheHandlers.put(muid.hashCode(), handlers);
        }

        return handlers;
        }
    }


}
