/*
 * Process-wide singleton that runs media-store image queries and delivers results to clients
 * registered by query type. Each queryPhoto call stores its parameters in mQueryParams. When the
 * content observer registered in the constructor reports an image change, onPhotoGroupChange
 * reruns the query with those stored parameters. Group queries are grouped on a pool thread under
 * a lock on the shared SystemPhotoGroup; list queries go to their client directly on the main
 * thread.
 */
package ralrivia.mail139.common.module.photo;

import android.provider.MediaStore;
import android.util.Log;

import ralrivia.common.CommonThreadPool;
import ralrivia.mail139.common.application.BaseApp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.HashMap;
import java.util.List;

/**
 * @Description 用于读取系统中图片数据
 */
public class SystemPhotoUtils implements SystemPhotoTask.PhotoGroupListener {


    // 保存下所有有的 照片分组信息
    private SystemPhotoGroup photoGroup;
    // 根据 照片type,存储对应一个 具体每张照片展示类
    private HashMap<Integer, PhotoClient> clientHashMap ;

    private SystemPhotoTask mSystemPhotoTask;
    // 用于监听 系统数据 /图片文件变化,重新加载分组并重新查询图片
    private SystemPhotoTask.PhotoContentObserver mPhotoGroupObserver;
    private QueryParams mQueryParams;

    @Override
    public void onPhotoGroupChange() {
        // Reruns whatever query ran last, including its type, so the same client gets refreshed
        // data; before any query this does nothing.
        if (mQueryParams != null) {
            queryPhoto(mQueryParams.selection, mQueryParams.selectionArgs, mQueryParams.sortOrder, mQueryParams.queryType);
        }
    }


    static class QueryParams {
        String selection;
        String[] selectionArgs;
        String sortOrder;
        int queryType;

        QueryParams(String selection,
                           String[] selectionArgs,
                           String sortOrder,
                           int queryType) {
            this.selection = selection;
            this.selectionArgs = selectionArgs;
            this.sortOrder = sortOrder;
            this.queryType = queryType;
        }
    }

    //查询类型
    public static final int QUERY_TYPE_PHOTO_DEF = 0x91;
    public static final int QUERY_TYPE_PHOTO_GROUP = 0x96;
    public static final int QUERY_TYPE_PHOTO_LIST = 0x99;

    /**
     * Source-only marker for int parameters meant to hold one of the QUERY_TYPE values; it
     * performs no check of its own.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
    public @interface Query {

    }

    private SystemPhotoUtils() {
        photoGroup = new SystemPhotoGroup();
        clientHashMap = new HashMap<>();
        mSystemPhotoTask = new SystemPhotoTask();
        registerPhotoContentObserver();
    }

    public SystemPhotoGroup getPhotoGroup() {
        return photoGroup;
    }

    public interface PhotoClient<T> {
        void onPhotoUpdate(List<T> photoList);

        int getClientType();
    }

    public void clear() {
        // Locks the same object the grouping task locks, so clearing cannot interleave with a
        // grouping run.
        synchronized (photoGroup) {
            photoGroup.clear();
        }
        clientHashMap.clear();
        // Once unregistered, media changes no longer rerun the stored query.
        BaseApp.app.getContentResolver().unregisterContentObserver(mPhotoGroupObserver);
    }

    public void setPhotoClient(PhotoClient client) {
        // The first client for a type wins; a later client with the same type is ignored until
        // removePhotoClient frees that slot.
        if (!clientHashMap.containsKey(client.getClientType())) {
            clientHashMap.put(client.getClientType(), client);
        }
    }

    public void removePhotoClient(int clientType) {
        if (clientHashMap.containsKey(clientType)) {
            clientHashMap.remove(clientType);
        }
    }

    // SystemPhotoUtils 类的静态变量实例
    static private SystemPhotoUtils instance = null;

    /**
     * The unlocked check skips the lock once the instance exists. The second check inside the lock
     * stops two threads that both saw null from each creating one.
     */
    public static SystemPhotoUtils getInstance() {
        if (null == instance) {
            synchronized (SystemPhotoUtils.class) {
                if (null == instance) {
                    instance = new SystemPhotoUtils();
                }
            }
        }
        return instance;
    }

    // 查询全部相册分组信息
    public void queryAllPhotoGroup() {
        queryPhoto(null, null, "_id", QUERY_TYPE_PHOTO_GROUP);
    }

    /**
     * 同步查询所有图片
     *
     */
    public List<String> queryAllPhotoSync() {
        // Besides running the query, this makes the DEF-type query the one a later content change
        // reruns.
        mQueryParams = new QueryParams(null, null, "_id", QUERY_TYPE_PHOTO_DEF);
        return mSystemPhotoTask.queryPhotoSync(mQueryParams);
    }

    /**
     * @param selection  查询的条件 null查询所有
     * @param queryType  查询完成 照片类型
     */
    @SuppressWarnings("unchecked")
    public void queryPhoto(String selection, String[] selectionArgs, String orderBy, final @Query int queryType) {
        mQueryParams = new QueryParams(selection, selectionArgs, orderBy, queryType);
        Log.i("queryPhoto","开始查询图片");
        mSystemPhotoTask.queryPhoto(mQueryParams, new SystemPhotoTask.PhotoListener() {
            @Override
            public void onPhotoUpDateListener(final List<String> photoList) {
                // An empty result reaches no client, so a client keeps its previous data when no
                // images are found.
                if (photoList.isEmpty()) {
                    return;
                }

                // The client is looked up when results arrive, not when the query starts, so one
                // registered in between still receives them. Only the GROUP and LIST types reach a
                // client; any other type stops after this lookup.
                final PhotoClient photoClient = clientHashMap.get(queryType);
                if (queryType == QUERY_TYPE_PHOTO_GROUP) {
                    CommonThreadPool.getInstance().submit(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (photoGroup) {
                                photoGroup.clear();
                                // The client's callback runs on the pool thread while the
                                // photoGroup lock is still held.
                                List<PictureItemObject> photoGroupList = photoGroup.intoGroup(photoList);
                                if (photoClient != null) {
                                    photoClient.onPhotoUpdate(photoGroupList);
                                }
                            }
                        }
                    });
                } else if (queryType == QUERY_TYPE_PHOTO_LIST) {
                    if (photoClient != null) {
                        photoClient.onPhotoUpdate(photoList);
                    }
                }
            }
        });
    }

    /**
     * 注册photocontentprovider的观察者
     */
    private void registerPhotoContentObserver() {
        // Changes are delivered on the main handler. With notifyForDescendants false, only
        // notifications on this URI itself or its ancestors arrive, not those on individual item
        // URIs.
        mPhotoGroupObserver = new SystemPhotoTask.PhotoContentObserver(BaseApp.mainHandler, this);
        BaseApp.app.getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mPhotoGroupObserver);
    }
}
