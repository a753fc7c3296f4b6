package com.zendarel.utils.download.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zendarel.utils.CatchLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The download tasks that DownloadService keeps across restarts. Every public method reopens the
 * database first, since the service closes it when it stops.
 */
public class DownloadTaskDatabase extends CommonDatabase<DownloadInfo> {
    private static final String DATABASE_NAME = "AdDownloadTask.db";
    private static final String TABLE_NAME = "DownloadTask";

    public static final String ID = "id";
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String FILE_PATH = "file_path";
    public static final String SPECIFIED_PATH = "specified_path";
    public static final String MIME_TYPE = "mime_type";
    public static final String ETAG = "etag";
    public static final String FS_NAME = "fs_name";
    public static final String REDIRECT_URL = "redirect_url";
    public static final String TYPE = "type";
    public static final String STATUS = "status";
    public static final String ERROR_CODE = "error_code";
    public static final String RETRY_CNT = "retry_cnt";
    public static final String CURRENT_BYTES = "current_bytes";
    public static final String TOTAL_BYTES = "total_bytes";
    public static final String VISIBILITY = "visibility";
    public static final String RANGE = "range";
    public static final String COVER = "cover";
    public static final String DELETE_DB = "delete_db";
    public static final String FOREGROUND = "foreground";

    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + " ( " + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + URL + " TEXT," + TITLE + " TEXT," + FILE_PATH + " TEXT," + SPECIFIED_PATH + " TEXT,"
            + MIME_TYPE + " TEXT," + ETAG + " TEXT," + FS_NAME + " TEXT," + REDIRECT_URL + " TEXT,"
            + TYPE + " INTEGER," + STATUS + " INTEGER," + ERROR_CODE + " INTEGER," + RETRY_CNT + " INTEGER,"
            + CURRENT_BYTES + " INTEGER," + TOTAL_BYTES + " INTEGER," + VISIBILITY + " INTEGER,"
            + RANGE + " INTEGER," + COVER + " INTEGER," + DELETE_DB + " INTEGER," + FOREGROUND + " INTEGER )";

    public DownloadTaskDatabase(Context context) {
        super(context, DATABASE_NAME);
        open(context);
        createTable(CREATE_TABLE);
    }

    @Override
    public synchronized void open(Context context) {
        super.open(context);
        createTable(CREATE_TABLE);
    }

    public synchronized long insert(DownloadInfo downloadInfo) {
        open(mContext);
        return super.insert(downloadInfo, TABLE_NAME);
    }

    public synchronized int update(DownloadInfo downloadInfo) {
        open(mContext);
        return super.update(downloadInfo, ID + "=?", new String[]{String.valueOf(downloadInfo.getId())},
                TABLE_NAME);
    }

    public synchronized int delete(long id) {
        open(mContext);
        return super.delete(ID + "=?", new String[]{String.valueOf(id)}, TABLE_NAME);
    }

    public synchronized List<DownloadInfo> queryAll() {
        open(mContext);
        return queryAll(TABLE_NAME);
    }

    public synchronized DownloadInfo queryById(long id) {
        open(mContext);
        ArrayList<DownloadInfo> list = query(TABLE_NAME, ID + "=?", new String[]{String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    protected ContentValues obtainContentValues(DownloadInfo info) {
        if (info == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(URL, info.getUrl());
        values.put(TITLE, info.getTitle());
        values.put(FILE_PATH, info.getFilePath());
        values.put(SPECIFIED_PATH, info.getSpecifiedPath());
        values.put(MIME_TYPE, info.getMimeType());
        values.put(ETAG, info.getETag());
        values.put(FS_NAME, info.getFSName());
        values.put(REDIRECT_URL, info.getRedirectUrl());
        values.put(TYPE, info.getType());
        values.put(STATUS, info.getStatus());
        values.put(ERROR_CODE, info.getErrorCode());
        values.put(RETRY_CNT, info.getRetryCnt());
        values.put(CURRENT_BYTES, info.getCurrentBytes());
        values.put(TOTAL_BYTES, info.getTotleBytes());
        values.put(VISIBILITY, info.isVisibility() ? 1 : 0);
        values.put(RANGE, info.isRange() ? 1 : 0);
        values.put(COVER, info.isCover() ? 1 : 0);
        values.put(DELETE_DB, info.isDeleteDB() ? 1 : 0);
        values.put(FOREGROUND, info.isForeground() ? 1 : 0);
        return values;
    }

    @Override
    protected DownloadInfo obtainDBObject(Cursor cursor) {
        DownloadInfo info = new DownloadInfo();
        try {
            info.setId(cursor.getLong(cursor.getColumnIndexOrThrow(ID)));
            info.setUrl(cursor.getString(cursor.getColumnIndexOrThrow(URL)));
            info.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(TITLE)));
            info.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow(FILE_PATH)));
            info.setSpecifiedPath(cursor.getString(cursor.getColumnIndexOrThrow(SPECIFIED_PATH)));
            info.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow(MIME_TYPE)));
            info.setETag(cursor.getString(cursor.getColumnIndexOrThrow(ETAG)));
            info.setFSName(cursor.getString(cursor.getColumnIndexOrThrow(FS_NAME)));
            info.setRedirectUrl(cursor.getString(cursor.getColumnIndexOrThrow(REDIRECT_URL)));
            info.setType(cursor.getInt(cursor.getColumnIndexOrThrow(TYPE)));
            info.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow(STATUS)));
            info.setErrorCode(cursor.getInt(cursor.getColumnIndexOrThrow(ERROR_CODE)));
            info.setRetryCnt(cursor.getInt(cursor.getColumnIndexOrThrow(RETRY_CNT)));
            info.setCurrentBytes(cursor.getLong(cursor.getColumnIndexOrThrow(CURRENT_BYTES)));
            info.setTotleBytes(cursor.getLong(cursor.getColumnIndexOrThrow(TOTAL_BYTES)));
            info.setVisibility(cursor.getInt(cursor.getColumnIndexOrThrow(VISIBILITY)) != 0);
            info.setRange(cursor.getInt(cursor.getColumnIndexOrThrow(RANGE)) != 0);
            info.setCover(cursor.getInt(cursor.getColumnIndexOrThrow(COVER)) != 0);
            info.setDeleteDB(cursor.getInt(cursor.getColumnIndexOrThrow(DELETE_DB)) != 0);
            info.setForeground(cursor.getInt(cursor.getColumnIndexOrThrow(FOREGROUND)) != 0);
        } catch (Exception e) {
            CatchLog.sendLog(1, e.getMessage(), null);
        }
        return info;
    }
}
