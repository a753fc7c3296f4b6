/*
 * Runs a task with a reusable parameter object taken from a caller-supplied shared list, and
 * creates a new one when no usable entry remains. call() pops entries and destroys any that have
 * timed out or fail isValid, then passes the chosen one to the subclass call, with isReuse telling
 * whether it came from the cache. After a successful call the parameter returns to the list if
 * canAddToCache allows it, and its last-use time is stamped. An exception destroys the parameter
 * instead.
 */
package ralrivia.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 具有缓存功能的有返回值的线程，缓存的是入参的值
 */
public abstract class CacheCallable<R, T> implements Callable<R> {
    private volatile LinkedList<T> mList;
    private long mTimeOut;
    /**
     * Last-use times keyed by param.hashCode(). The map is static, so it is shared by every
     * subclass and every list, and two params with equal hash codes share one timestamp.
     */
    private static Map<Integer, Long> mTimeOutMap = Collections.synchronizedMap(new HashMap<Integer, Long>(5));

    @Deprecated
    public CacheCallable(LinkedList<T> list, long timeOut) {
        // Reuse only happens when the list is shared between instances, so a null list is
        // rejected.
        if(list == null){
            throw new RuntimeException("不能为空，而需要一个全局的变量");
        }
        mList = list;
        mTimeOut = timeOut;
    }

    protected abstract T createParam();

    protected abstract R call(T param, boolean isReuse) throws Exception;

    protected abstract void destroy(T param);

    protected abstract boolean isValid(T param);

    protected abstract boolean canAddToCache(T param);

    @Override
    public final R call() throws Exception {
        T param = getFromCache();
        // 判断超时和是否还有效
        while (true) {
            if(param == null) {
                break;
            }
            // A timed-out entry is destroyed without an isValid check. The loop ends when the list
            // is empty or a valid entry that has not timed out is found.
            if(isTimeOut(param)) {
                destroy(param); // 顺便清理
            } else {
                if(isValid(param)) {
                    break;
                }
                destroy(param);
            }
            param = getFromCache();
        }
        boolean isReuse = true;
        if (param == null) {
            param = createParam();
            isReuse = false;
        }

        R result;
        try {
            result = call(param, isReuse);
        } catch (Exception e) {
            // A parameter whose call failed is destroyed rather than cached, and the exception is
            // then rethrown.
            destroy(param);
            throw e;
        }

        if (canAddToCache(param)) {
            synchronized (mList) {
                if (!isExistInList(param)) {
                    mList.add(param);
                }
            }
        }
        // The timestamp is recorded even when canAddToCache rejected the param.
        mTimeOutMap.put(param.hashCode(), System.currentTimeMillis());
        return result;
    }

    private boolean isTimeOut(T param){
        Long time = mTimeOutMap.get(param.hashCode());
        // A param with no stamp never times out. For example, with mTimeOut 30000 and a last use
        // 31 s ago, 31000 > 30000, so it has timed out.
        return time != null && System.currentTimeMillis() - time > mTimeOut;
    }

    protected final void addToCache(T param){
        synchronized (mList) {
    	    if(!isExistInList(param)) {
			    mList.add(param);
		    }
        }
    }

    protected T getFromCache() {
        synchronized (mList) {
            // Returned params are appended at the tail, so pollFirst hands out the one that has
            // waited longest.
            return (!mList.isEmpty()) ? mList.pollFirst() : null;
        }
    }

    private boolean isExistInList(T param){
        boolean flag = false;
        for(int i=0; i<mList.size(); i++){
            // Compares identity hash codes rather than equals, so an equal but distinct object can
            // still be added.
            flag = System.identityHashCode(mList.get(i)) == System.identityHashCode(param);
            if(flag){
                break;
            }
        }
        return flag;
    }

}
