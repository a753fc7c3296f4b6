/*
 * Builds views and bitmaps ahead of time so later screens can take them ready-made instead of
 * inflating or decoding on demand. A lazily created singleton holds three maps: bitmaps by name,
 * bitmaps by drawable id and inflated views by layout id. Callers fill the caches with
 * putBitmapByName, putBitmapByDrawableId or layoutInflaterAsyn. Each lookup removes what it
 * returns, so every cached object is handed out at most once and a second request gets null or a
 * fresh inflation. removeAllViewCache drops everything still cached.
 */
package ralrivia.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ralrivia.mail139.common.application.BaseApp;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Function: 静态类，目标减少频繁绘制view时候黑屏时间过长的问题，如果满足条件，可以将显示频繁的view缓存起来，这样每次绘制时候直接取view显示就可以了。
 * 缓存kv采用xml->view的id值作为key保存该view
 */

public class ViewCacheUtil {
    private static final String TAG = "CacheUtil";
    /**
     * The holder class loads only on the first call, so class initialization creates the instance
     * lazily and once, without explicit locking.
     */
    public static ViewCacheUtil getInstance() {
        return CacheUtilHolder.instance;
    }
    private static class CacheUtilHolder {
        private static final ViewCacheUtil instance = new ViewCacheUtil();
    }

    private ViewCacheUtil() {
        // ArrayMap is used from Lollipop on and HashMap before. Only the view map is wrapped with
        // synchronizedMap; it is written from a pool thread by layoutInflaterAsyn while lookups
        // read it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBitmapMap1 = new ArrayMap<>();
            mBitmapMap2 = new ArrayMap<>();
            mViewMap = Collections.synchronizedMap(new ArrayMap<Integer, View>());
        } else {
            mBitmapMap1 = new HashMap<>();
            mBitmapMap2 = new HashMap<>();
            mViewMap = Collections.synchronizedMap(new HashMap<Integer, View>());
        }
    }
    /**
     * 以drawable id为key缓存的Bitmap
     */
    private Map<Integer, Bitmap> mBitmapMap2;
    /**
     * 以name为key缓存的Bitmap
     */
    private Map<String, Bitmap> mBitmapMap1;
    private Map<Integer, View> mViewMap;

    /**
     * Decodes each drawable from the application resources on the calling thread. Ids that fail to
     * decode are skipped, and a repeated id replaces the earlier bitmap.
     */
    public void putBitmapByDrawableId(@DrawableRes int... drawableIds) {
        if (drawableIds == null) {
            return;
        }
        for (int id : drawableIds) {
            Log.i(TAG, "putBitmapByDrawableId: id is : " + id);
            Bitmap bitmap = BitmapFactory.decodeResource(BaseApp.app.getResources(), id);
            if (bitmap != null) {
                mBitmapMap2.put(id, bitmap);
            }
        }
    }

    /**
     * 一次性获取，取了就删除缓存
     * @param drawableId
     * @return
     */
    public Bitmap getBitmapByDrawableId(@DrawableRes int drawableId) {
        Bitmap bitmap = mBitmapMap2.remove(drawableId);
        Log.i(TAG, "getBitmapByDrawableId: bitmap is not null: " + (bitmap != null) + " resId = " + drawableId);
        return bitmap;
    }
    public Bitmap getBitmapByName(String name) {
        Bitmap bitmap = mBitmapMap1.remove(name);
        Log.i(TAG, "getBitmapByName: bitmap is not null: " + (bitmap != null) + " name = " + name);
        return bitmap;
    }

    public void putBitmapByName(String key, Bitmap bitmap) {
        Log.i(TAG, "putBitmapByName: key is: " + key);
        // A null bitmap is stored as given and later comes back as null, the same as a miss.
        mBitmapMap1.put(key, bitmap);
    }

    /**
     * 异步缓存
     */
    public void layoutInflaterAsyn(@LayoutRes int... resId) {
        // The task captures the varargs array and inflates it later on a CommonThreadPool thread,
        // so the call returns before anything is cached.
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                layoutInflaterSync(resId);
            }
        });
    }

    /**
     * layout: 对应xml的布局文件id
     */
    private void layoutInflaterSync(@LayoutRes int... layoutId) {
        // Inflates against the application context with no parent, so the cached views carry no
        // layout params from a container.
        LayoutInflater from = LayoutInflater.from(BaseApp.app);
        if (layoutId == null) {
            return;
        }
        for (int i : layoutId) {
            // Layouts already waiting in the cache are not inflated again. An inflation failure is
            // logged and leaves that id uncached.
            if (!mViewMap.containsKey(i)) { // 这个layout是否缓存过
                Log.i(TAG, "putLayoutCache: layoutId is: " + i);
                try {
                    View inflate = from.inflate(i, null);
                    mViewMap.put(i, inflate);
                } catch (Exception e) {
                    Log.i(TAG, "putLayoutCache Exception : layoutId is: " + i);
                }
            }
        }
    }

    /**
     * 在不改变主流程的基础上，尽量去缓存，所以root设为null
     */
    public View layoutInflater(@NonNull LayoutInflater inflater, @LayoutRes int layout, ViewGroup root, boolean attachToRoot) {
        // A cached view is removed and returned whole, ignoring root and attachToRoot. Only on a
        // miss are those arguments passed to the real inflate.
        View remove = mViewMap.remove(layout);
        Log.i(TAG, "layoutInflater: cache layout is not null: " + (remove != null) + " layoutIds = " + layout);
        if (remove == null) {
            remove = inflater.inflate(layout, root, attachToRoot);
        }
        return remove;
    }
    public View layoutInflater(@NonNull LayoutInflater inflater, @LayoutRes int layout) {
        View remove = mViewMap.remove(layout);
        Log.i(TAG, "layoutInflater: cache layout is not null: " + (remove != null) + " layoutIds = " + layout);
        if (remove == null) {
            // On a miss, inflates with no parent and no attach, matching how cached views were
            // built.
            remove = inflater.inflate(layout, null, false);
        }
        return remove;
    }

    /**
     * 删除缓存的view,应该在aty退出时候再调用，防止在aty退出后activity的持有一直没有被gc，导致内存泄漏
     */
    public void removeAllViewCache() {
        // Clears all three caches; after this every lookup misses until the caches are filled
        // again.
        mBitmapMap1.clear();
        mBitmapMap2.clear();
        mViewMap.clear();
        Log.i(TAG, "mBitmapMap1.isEmpty = " + mBitmapMap1.isEmpty() + " size = " + mBitmapMap1.size());
        Log.i(TAG, "mBitmapMap2.isEmpty = " + mBitmapMap2.isEmpty() + " size = " + mBitmapMap1.size());
        Log.i(TAG, "mViewMap.isEmpty = " + mViewMap.isEmpty() + " size = " + mBitmapMap1.size());
    }
}
