/*
 * Holds pending items in per-key lists. putData appends under the write lock, and pollAll hands
 * over every list at once, so the consumer gets a snapshot while producers start fresh lists.
 */
package ralrivia.concurrent.lazytask;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

class DataQueueManager<T extends AbsQueueData> {

    ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    ReentrantReadWriteLock.ReadLock readLock = lock.readLock();

    ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();

    volatile ConcurrentHashMap<String, LinkedList<T>> mLogList;

    public DataQueueManager() {
        mLogList = new ConcurrentHashMap<String, LinkedList<T>>(20);
    }

    public void putData(String packetName, T data) {

        LinkedList list = mLogList.get(packetName);
        writeLock.lock();
        if (list == null) {
            list = new LinkedList<T>();
            mLogList.put(packetName, list);
        }
        list.add(data);

        writeLock.unlock();
    }


    public boolean hasData() {
        readLock.lock();
        // Counts keys rather than items; because pollAll removes every key, a nonzero size means
        // at least one put since the last poll.
        boolean hasData = mLogList.size() > 0;
        readLock.unlock();
        return hasData;
    }

    public Map<String, LinkedList<T>> pollAll() {
        Map<String, LinkedList<T>> logMap = null;
        writeLock.lock();
        // Returns null rather than an empty map when nothing is queued, which is what ends the
        // drain loop.
        if (mLogList != null && mLogList.size() > 0) {
            logMap = new HashMap<String, LinkedList<T>>();
            // The list objects move into the returned map and the live map is emptied, so later
            // puts create new lists.
            logMap.putAll(mLogList);
            mLogList.clear();
        }
        writeLock.unlock();
        return logMap;
    }


}
