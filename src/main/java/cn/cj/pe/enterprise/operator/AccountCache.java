/*
 * Holds one account's items in a thread-safe map keyed by each item's id, with subclasses saying
 * how to read an item's id and account id. cache() stores an item only when its account id equals
 * the uuid given at construction, save() stores without that check, and getAll() returns a new
 * list of the current values.
 */
package cn.cj.pe.enterprise.operator;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

abstract class AccountCache<T> {

    protected ConcurrentHashMap<String, T> map;
    protected String mUuid;

    protected AccountCache(String uuid, Map<String, T> cards) {
        if (cards == null) {
            cards = new HashMap<>();
        }
        // The given map is copied, so later changes to the caller's map do not reach the cache; a
        // null map gives an empty cache.
        this.map = new ConcurrentHashMap<>(cards);
        mUuid = uuid;
    }

    public void cache(T card) {

        if (mUuid.equals(getAccountId(card))) {
            map.put(getId(card), card);
        } else {
            Log.e("AccountDetailCache", "save: 不是该账户的卡片信息");
        }
    }

    public T getById(String id) {
        return map.get(id);
    }

    public void save(T card) {
        map.put(getId(card), card);
    }

    protected abstract String getAccountId(T card);

    protected abstract String getId(T card);

    protected HashMap<String, T> convertToMap(List<T> list){
        HashMap<String,T>map = new HashMap<>(list.size());
        for (T card : list){
            map.put(getId(card),card);
        }
        return map;
    }

    public List<T> getAll(){
        return new ArrayList<>(map.values());
    }

}
