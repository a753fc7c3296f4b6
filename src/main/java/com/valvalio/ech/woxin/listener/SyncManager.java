package com.valvalio.ech.woxin.listener;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;

/**
 * 通讯录云同步: 本机联系人数取自系统通讯录; 云端需要登录令牌, 没有令牌或云端不可用时同步以失败提示结束.
 */
public class SyncManager {

    public interface IRefreshListener {
        /**
         * @param state    2 表示同步结束
         * @param progress 进度 0-100
         */
        void onResult(int state, int progress);

        void onFailTip(String errorMsg);
    }

    private static SyncManager instance;
    private Context mContext;
    private IRefreshListener mRefreshListener;
    private String mAuthToken;
    private boolean mSyncResult;
    private ContentValues mContentValues;

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new SyncManager();
        }
        instance.mContext = context.getApplicationContext();
    }

    public static SyncManager getInstance() {
        return instance;
    }

    public void setRefreshListener(IRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setAuthToken(String token) {
        mAuthToken = token;
    }

    /**
     * 本机联系人数; 无权限读取时为 0
     */
    public int getLocalContactCounts() {
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                    new String[]{ContactsContract.Contacts._ID}, null, null, null);
            return cursor == null ? 0 : cursor.getCount();
        } catch (SecurityException e) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 云端联系人数; 云端不可用时为 -1
     */
    public int getRemoteContactCounts() {
        return -1;
    }

    public void startSyncTask(Context context, ContactSyncManager.SyncAction action) {
        mSyncResult = false;
        mContentValues = null;
        if (mRefreshListener != null) {
            mRefreshListener.onFailTip(mAuthToken == null ? "请先登录" : "云端通讯录暂不可用，请稍后再试");
        }
    }

    public boolean getSyncResult() {
        return mSyncResult;
    }

    /**
     * 上次同步的新增数 (key_local_add、key_remote_add), 没有同步成功时为 null
     */
    public ContentValues getContentValues() {
        return mContentValues;
    }
}
