/*
 * Produces thumbnail bitmaps for image and video attachments, or for a recent gallery photo, and
 * hands them to a caller's ThumbnailCallback. One process-wide instance keeps two LRU memory
 * caches keyed by file path, one for plain thumbnails and one for rounded ones. On a cache miss,
 * setThumbnail waits for the view to be measured and then starts one ThumbnailLoader thread per
 * path. That loader fills the caches, calls the callback from its own background thread and
 * removes its path from the shared task map. Callers that touch the ImageView in that callback
 * must move the work to the UI thread themselves.
 */
package cn.cj.pe.attachment.operate;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.cj.pe.AppInfo;
import cn.cj.pe.attachment.AttachmentUtils;

import com.bumptech.glide.request.FutureTarget;

import ralrivia.contactlib.contacts.tools.GlideUtils;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.utils.BitmapUtil;
import ralrivia.utils.LogUtil;
import ralrivia.utils.ThreadUtil;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class AttachmentThumbnail {
    private static AttachmentThumbnail instance;

    /**
     * Both lists are tested with String.contains, so a type matches when it is a substring of this
     * comma-separated text.
     */
    private final String videoExtensions = "avi,mp4,3gp,mov";
    private final String imagesExtensions = "jpeg,jpg,png,gif,bmp,wbmp";
    //缓存图片
    private LruCache<String, Bitmap> bitmapsCache;
    //缓存圆角图片
    private LruCache<String, Bitmap> cornerBitmapsCache;
    //多线程加载任务列表
    @NonNull
    private Map<String, ThumbnailLoader> thumbnailLoaderMap = Collections.synchronizedMap(new HashMap<String, ThumbnailLoader>());
    public static AttachmentThumbnail getInstance() {
        if (instance == null) {
            synchronized (AttachmentThumbnail.class) {
                if (instance == null) {
                    instance = new AttachmentThumbnail();
                }
            }
        }
        return instance;
    }

    private AttachmentThumbnail() {
        initCache();
    }

    /**
     * 初始化缓存
     */
    private void initCache() {
        // 程序支持最大内存
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // 使用八分之一内存作为缓存
        int cacheSize = maxMemory / 8;
        // Capacity and sizeOf are both in kilobytes. With a 256 MB heap, maxMemory is 262144 KB
        // and each cache may hold 32768 KB, so the two caches together may use a quarter of the
        // heap. A 100x100 ARGB_8888 bitmap of 40000 bytes counts as 39 KB.
        bitmapsCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, @NonNull Bitmap value) {
                return getBitmapSize(value) / 1024;
            }
        };

        cornerBitmapsCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, @NonNull Bitmap value) {
                return getBitmapSize(value) / 1024;
            }
        };
    }

    /**
     * 添加图片到缓存
     * @param path
     * @param bitmap
     */
    private void addBitmapToCache(String path, Bitmap bitmap) {
        // Keeps the first bitmap stored for a path; the lookup also marks an existing entry as
        // recently used in the LRU order.
        if (getBitmapFromCache(path) == null) {
            bitmapsCache.put(path, bitmap);
        }
    }

    /**
     * 添加圆角图片到缓存
     * @param path
     * @param bitmap
     */
    private void addCornerBitmapToCache(String path, Bitmap bitmap) {
        if (getCornerBitmapFromCache(path) == null) {
            cornerBitmapsCache.put(path, bitmap);
        }
    }

    /**
     * 从缓存中获取图片
     * @param path
     */
    private Bitmap getBitmapFromCache(String path) {
        return bitmapsCache.get(path);
    }

    /**
     * 从缓存中获取圆角图片
     * @param path
     */
    private Bitmap getCornerBitmapFromCache(String path) {
        return cornerBitmapsCache.get(path);
    }

    /**
     * 获取图片大小
     * @param bitmap
     */
    private int getBitmapSize(@NonNull Bitmap bitmap) {
        // From API 12 the byte count comes from getByteCount; older versions compute row bytes
        // times height, so a 100x100 ARGB_8888 image gives 400 * 100 = 40000.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return new OldApiHelper().getBtimapSize(bitmap);
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    private class OldApiHelper {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
        private int getBtimapSize(@NonNull Bitmap value) {
            return value.getByteCount();
        }

    }

    public void setThumbnail(@NonNull final ImageView view,@NonNull final String oldPath, final String defaultName, final float roundPx, final ThumbnailCallback callback){
        File file = null;
        // Any path starting with http, in any letter case, is treated as remote and used as given.
        if (!TextUtils.isEmpty(oldPath) && !oldPath.toLowerCase().startsWith("http")) {   //本地文件
            file = new File(oldPath);
        }
        String path;
        String name;
        // A missing local file falls back to the raw path and defaultName; an existing one is
        // keyed by its absolute path and uses its own file name.
        if (file == null || !file.exists()) {
            path = oldPath;
            name = defaultName;
        } else {
            path = file.getAbsolutePath();
            name = file.getName();
        }
        Bitmap bitmap;
        // A positive roundPx selects the rounded cache, so the same path can have both a plain and
        // a rounded entry.
        if (roundPx > 0){
            bitmap = getCornerBitmapFromCache(path);
        } else {
            bitmap = getBitmapFromCache(path);
        }

        if (bitmap == null){
            final String finalPath = path;
            final String finalName = name;
            // Posting defers the size check until after the view's pending layout pass.
            view.post(new Runnable() {
                @Override
                public void run() {
                    int width = view.getMeasuredWidth();
                    int height = view.getMeasuredHeight();
                    //如果view还未进行绘制
                    if (width == 0 || height == 0){
                        // Before measurement the layout params are tried. MATCH_PARENT and
                        // WRAP_CONTENT are negative constants, so such views fail the size test
                        // below.
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        if (layoutParams != null){
                            width = layoutParams.width;
                            height = layoutParams.height;
                        }
                    }

                    if (width > 0 && height > 0){   //真正有视图了再加载
                        // Only one loader per path runs at a time; a second request for the same
                        // path while one is loading gets no callback.
                        if (!thumbnailLoaderMap.containsKey(finalPath)) {   //缩略图的加载任务是否已存在
                            ThumbnailLoader thumbnailLoader=new ThumbnailLoader(view, finalPath,oldPath,finalName, width, height,roundPx,callback);
                            thumbnailLoaderMap.put(finalPath, thumbnailLoader);
                            ThreadUtil.setThreadName(thumbnailLoader, "T_thumbnailLoader_" + finalName);
                            thumbnailLoader.start();
                        }
                    }else {
                        // With no usable size, the callback still fires, with a null bitmap.
                        toThumbnailBitmap(view,null,oldPath,finalName,callback);
                    }
                }
            });
        } else {
            // On a cache hit the callback runs at once on the calling thread.
            toThumbnailBitmap(view,bitmap,oldPath,name,callback);
        }
    }

    /**
     * 设置最新的相册缩略图回调
     */
    public interface OnNewPhotoThumbnailCallback extends ThumbnailCallback {
        /**
         * 当确定是否存在最新相册图片时回调
         *
         * @param isExistNewPhoto 是否存在新相片
         * @return 用于显示缩略图的ImageView，为null时不加载
         */
        ImageView onNewPhoto(boolean isExistNewPhoto);
    }

    /**
     * 设置最新的相册缩略图
     *
     * @param callback 最新相册图片回调接口
     */
    public void setNewPhotoThumbnail(OnNewPhotoThumbnailCallback callback) {
        String photoPath = "";
        try {
            ContentResolver contentResolver = AppInfo.getApp().getContentResolver();
            // No sort order is given, so the last row is the final row in the provider's default
            // order.
            Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null, null);//不倒序 默认
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // The last row is taken as the newest photo, and it counts only if its file
                    // changed within the last two minutes.
                    cursor.moveToLast();
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    cursor.close();
                    if (isDisplayNewestPhotoThumbnail(new File(path))) {
                        photoPath = path;
                    }
                } else {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageView view = null;
        if (callback != null) {
            // The callback learns whether a recent photo exists and returns the view to fill, or
            // null to skip loading. If it returns a view when no recent photo exists, setThumbnail
            // receives an empty path.
            view = callback.onNewPhoto(!TextUtils.isEmpty(photoPath));
        }
        if (view != null) {
            setThumbnail(view, photoPath, "", 0, callback);
        }
    }

    /**
     * 检查最新相片是否在两分钟以内修改过
     */
    private boolean isDisplayNewestPhotoThumbnail(@NonNull File file) {
        if(!file.exists()){//文件不存在
            return  false;
        }
        long dateModified = file.lastModified();
        // 2 * 60 * 1000 = 120000 ms, so a file modified 90 seconds ago passes and one modified 3
        // minutes ago does not.
        if (System.currentTimeMillis() - dateModified < 2 * 60 * 1000) {
            return true;
        }
        return false;
    }

    /**
     * 转换成缩略图Bitmap
     */
    private void toThumbnailBitmap(ImageView view,Bitmap thumbnailBitmap,String path, String name,ThumbnailCallback callback) {
        // With a null callback every delivery does nothing.
        if (callback != null) {
            callback.toThumbnailBitmap(view, thumbnailBitmap, path, name);
        }
    }

    /**
     * 多线程加载缩略图
     */
    class ThumbnailLoader extends Thread {
        /**
         * path is the cache and task-map key; oldPath is the value the callback receives.
         */
        private String path;
        private String oldPath;
        private String name;
        private String attachmentType;
        private final int width, height;
        private final ImageView imageView;
        private Bitmap thumbnailBitmap = null;
        private final ThumbnailCallback callback;
        private float roundPx;

        public ThumbnailLoader(ImageView imageView, String path,String oldPath, String name,int width, int height,float roundPx, ThumbnailCallback callback) {
            this.imageView = imageView;
            this.path = path;
            this.oldPath=oldPath;
            this.name = name;
            this.width = width;
            this.height = height;
            this.roundPx = roundPx;
            this.callback = callback;
        }

        @Override
        public void run() {
            // The type is derived from the name rather than the path, so a remote path is typed by
            // its default name. Types in neither list skip both loaders and reach the callback
            // with a null bitmap.
            attachmentType = AttachmentUtils.getAttachmentType(name);
            if (videoExtensions.contains(attachmentType)) { //视频
                getVideoBitmap();
            } else if (imagesExtensions.contains(attachmentType)) { //图片
                getImageBitmap();
            }
            setBitmap();
        }

        /**
         * 设置图片文件
         */
        private void setBitmap() {
            // A second attempt when the first loader produced nothing. Videos use a ThumbnailUtils
            // micro thumbnail; images use a sampled decode, a scale, then a centre crop to width
            // by height.
            if(thumbnailBitmap==null){
                if (videoExtensions.contains(attachmentType)) {
                    thumbnailBitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND);
                } else if (imagesExtensions.contains(attachmentType)) {
                    Bitmap source = BitmapUtil.decodeSampledBitmapFromPath(path, width, height);
                    LogUtil.i("ThumbnailDebug",path+"  4  "+(source==null));
                    Bitmap scaleBitmap = BitmapUtil.scaleBitmap(source, width, height);
                    LogUtil.i("ThumbnailDebug",path+"  5  "+(scaleBitmap==null));
                    thumbnailBitmap = ThumbnailUtils.extractThumbnail(scaleBitmap,width,height);
                    LogUtil.i("ThumbnailDebug",path+"  6  "+(thumbnailBitmap==null));
                }
            }

            // The plain thumbnail is cached before rounding, so a rounded request also leaves an
            // entry in the plain cache.
            if (thumbnailBitmap != null) {
                addBitmapToCache(path, thumbnailBitmap);
            }

            if (roundPx > 0){   //加载圆角图
                thumbnailBitmap = BitmapUtil.getRoundCornerBitmap(width, height, thumbnailBitmap, roundPx);
                LogUtil.i("ThumbnailDebug",path+"  7  "+(thumbnailBitmap==null));
                if (thumbnailBitmap != null) {
                    addCornerBitmapToCache(path, thumbnailBitmap);
                }
            }

            // Runs on this loader thread, with a null bitmap when every attempt failed.
            toThumbnailBitmap(imageView, thumbnailBitmap, oldPath,name, callback);

            // Removing the path last lets a later request for the same path start a new loader.
            thumbnailLoaderMap.remove(path);
        }

        /**
         * 从本地路径获取图片
         */
        private void getImageBitmap() {
            // Blocks this thread until Glide delivers the bitmap. An interrupt or a failed load
            // leaves thumbnailBitmap null, so setBitmap tries its own decode.
            FutureTarget<Bitmap> futureTarget = GlideUtils.getFutureBitmap(BaseApp.app,path,width,height);
            try {
                thumbnailBitmap = futureTarget.get();
                thumbnailBitmap = BitmapUtil.scaleBitmap(thumbnailBitmap, width, height);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }

        /**
         * 从本地路径获取视频文件缩略图
         */
        private void getVideoBitmap() {
            ContentResolver contentResolver = AppInfo.getApp().getContentResolver();
            // Scans every video row in MediaStore and compares the DATA column (index 1 in this
            // projection) with path. The _ID of the matching row (index 0) fetches the system
            // micro thumbnail.
            Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    if (path.equals(cursor.getString(1))) {
                        int vid = cursor.getInt(0);
                        thumbnailBitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, vid, MediaStore.Video.Thumbnails.MICRO_KIND, null);
                        break;
                    }
                } while (cursor.moveToNext());
                cursor.close();
            }
        }
    }

    /**
     * 转换ImageView的显示位图
     */
    public interface ThumbnailCallback {
        /**
         * Receives the view, the bitmap or null, the path as first passed in, and the resolved
         * display name.
         */
        void toThumbnailBitmap(ImageView view, Bitmap thumbnailBitmap, String path,String name);
    }
}
