/*
 * Reads the file paths of images known to the media store, either on the caller's thread or in an
 * AsyncTask that hands the list to a PhotoListener on the main thread. Both routes share
 * loadPicPaths, which applies the selection, arguments and sort order carried by a QueryParams.
 * The nested observer watches for content changes and forwards image-related ones to a
 * PhotoGroupListener, which can rerun a query.
 */
package ralrivia.mail139.common.module.photo;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

import ralrivia.mail139.common.application.BaseApp;
import ralrivia.utils.LogicLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 负责启动查询图片的任务
 */
class SystemPhotoTask {


    public void queryPhoto(SystemPhotoUtils.QueryParams params, PhotoListener callback) {
        new LoadImgTask(params, callback).execute();
    }

    /**
     * Runs the content query on the calling thread, so it blocks until the whole cursor has been
     * read.
     */
    public List<String> queryPhotoSync(SystemPhotoUtils.QueryParams params) {
        return loadPicPaths(params);
    }

    /**
     * 异步加载手机图片
     *
     */
    private static class LoadImgTask extends AsyncTask<Void, Void, List<String>> {

        private SystemPhotoUtils.QueryParams queryParams;

        private PhotoListener callback;

        LoadImgTask(SystemPhotoUtils.QueryParams queryParams, PhotoListener callback) {
            this.queryParams = queryParams;
            this.callback = callback;
        }

        @Override
        protected List<String> doInBackground(Void... params) {
            return loadPicPaths(queryParams);
        }

        @Override
        protected void onPostExecute(List<String> picPathList) {
            // onPostExecute runs on the main thread; with a null callback the result is only
            // logged and dropped.
            if (callback != null) {
                Log.i("queryPhoto","查询结果成功");
                callback.onPhotoUpDateListener(picPathList);
            } else {
                Log.i("queryPhoto","开始查询结果 callback is null");
            }
        }
    }

    private static List<String> loadPicPaths(SystemPhotoUtils.QueryParams queryParams) {
        //获得系统图片库的数据库操作对象cursor

        List<String> picPaths = new ArrayList<String>();

        // Only the DATA column is read below; it holds the file path used for the existence check
        // and later for grouping.
        String[] projection = new String[]{MediaStore.Images.Media.DATA,
                MediaStore.Images.Media._ID};


        String selection = queryParams.selection;
        String[] selectionArgs = queryParams.selectionArgs;

        // A null selection matches every image on external storage.
        Cursor cursor = BaseApp.app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, selection, selectionArgs, queryParams.sortOrder);
        if (cursor != null) {
            //遍历查询结果
            while (cursor.moveToNext()) {
                String path = (cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                // Rows whose file no longer exists on disk are left out, so the list can be
                // shorter than the cursor.
                if (new File(path).exists()) {
                    picPaths.add(path);
                }
            }
            cursor.close();
            LogicLog.i("photo_attachment_pick", "cursor加载结束,数据一共" + picPaths.size());
        } else {
            // Without a cursor the method returns an empty list, not null.
            LogicLog.i("photo_attachment_pick", "cursor查询为空");
        }
        return picPaths;
    }

    /**
     * 查询图片的结果回调接口
     */
    interface PhotoListener {
        void onPhotoUpDateListener(List<String> result);
    }

    /**
     * 监听系统photoprovider变化,从而更新图片分组数据
     */
    interface PhotoGroupListener {
        void onPhotoGroupChange();
    }

    public static class PhotoContentObserver extends ContentObserver {
        private PhotoGroupListener photoListener;

        PhotoContentObserver(Handler handler, PhotoGroupListener photoListener) {
            super(handler);
            this.photoListener = photoListener;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            Log.d("SystemPhotoUtils", "PhotoContentObserver onChange()");
            // Only URIs whose text contains "images" reach the listener; any other notification is
            // logged and ignored.
            if (uri != null && uri.toString().contains("images")) {
                LogicLog.i("photo_attachment_pick", "相册有新的照片更新了");
                if (photoListener != null) {
                    photoListener.onPhotoGroupChange();
                }
            }
        }
    }
}
