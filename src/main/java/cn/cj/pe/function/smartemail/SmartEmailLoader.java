/*
 * Keeps one shared set of smart email data loaders, runs them all on demand and tells a registered
 * listener when loading ends. Callers that used smart data before it was ready call
 * setUseSmartData. loadData then calls the listener once, clears it and resets the count, so a
 * later load needs a new setListener.
 */
package cn.cj.pe.function.smartemail;

import ralrivia.utils.LogicLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * describe：智能邮件数据加载管理对象
 */
public class SmartEmailLoader  {

    public static final String KEY_ENTERPRISE = "KEY_ENTERPRISE";
    public static final String KEY_INVOICE = "KEY_INVOICE";
    private static SmartEmailLoader instance;
    /**
     * Filled once in init with the enterprise and invoice loaders; HashMap order decides which
     * loader runs first.
     */
    Map<String, ISmartEmailDataLoader> mLoaderMap = new HashMap<>(2);
    private ILoadDataListener listener;
    AtomicInteger mUseCount = new AtomicInteger();

    private SmartEmailLoader() {
        init();
    }

    public static SmartEmailLoader getInstance() {
        if (instance == null) {
            synchronized (SmartEmailLoader.class) {
                if (instance == null) {
                    instance = new SmartEmailLoader();
                }
            }
        }
        return instance;
    }

    private void init() {
        mLoaderMap.put(KEY_ENTERPRISE, new SubClass.EnterpriseLoader());
        mLoaderMap.put(KEY_INVOICE, new SubClass.InvoiceLoader());
    }

    public void setListener(ILoadDataListener listener) {
        this.listener = listener;
    }

    /**
     * Runs each loader in turn on the calling thread; the listener fires only when one is set and
     * the use count is above zero.
     */
    public void loadData() {
        Iterator<Map.Entry<String, ISmartEmailDataLoader>> iterator = mLoaderMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ISmartEmailDataLoader> next = iterator.next();
            next.getValue().loadData();
        }
        if (listener != null && mUseCount.get()>0){
            LogicLog.i("SmartEmailLoader", "加载完成，需要回调重新刷新智能邮件的UI，次数：" + mUseCount.get());
            listener.onLoadFinish(null);
            listener = null;
            mUseCount.set(0);
        } else LogicLog.i("SmartEmailLoader", "加载完成，不需要回调，listener is null: "+(listener==null)+", useCount: "+mUseCount.get());
    }


    /**
     * A key with no loader counts as not loaded.
     */
    public boolean isLoaded(String key) {
        ISmartEmailDataLoader loader = mLoaderMap.get(key);
        boolean isLoad = loader != null && loader.isLoad();
        if (!isLoad) LogicLog.i("SmartEmailLoader", "key:" + key + ", isLoad: " + isLoad);
        return isLoad;
    }

    public void setUseSmartData() {
        mUseCount.incrementAndGet();
    }
}
