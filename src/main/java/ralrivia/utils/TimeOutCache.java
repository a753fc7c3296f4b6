package ralrivia.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps values for a fixed time; getNotTimeout returns the ones still valid.
 */
public class TimeOutCache<T> {

    private final long mTimeout;
    private final List<T> mValues = new ArrayList<T>();
    private final List<Long> mTimes = new ArrayList<Long>();

    public TimeOutCache(long timeoutMillis) {
        mTimeout = timeoutMillis;
    }

    public synchronized void setTarget(T value) {
        int index = mValues.indexOf(value);
        if (index >= 0) {
            mValues.remove(index);
            mTimes.remove(index);
        }
        mValues.add(value);
        mTimes.add(System.currentTimeMillis());
    }

    public synchronized List<T> getNotTimeout() {
        long now = System.currentTimeMillis();
        List<T> result = new ArrayList<T>();
        Iterator<T> values = mValues.iterator();
        Iterator<Long> times = mTimes.iterator();
        while (values.hasNext()) {
            T value = values.next();
            long time = times.next();
            if (now - time > mTimeout) {
                values.remove();
                times.remove();
            } else {
                result.add(value);
            }
        }
        return result;
    }
}
