package com.cmic.numberportable.task;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.CallLog;

import com.cmic.numberportable.interfaces.TaskListener;
import com.isoft.contactmanager.FindBelongTo;

import java.util.HashMap;

/**
 * 在后台查出通话记录中各号码的归属地，完成后回调
 */
public class CallRecordAsynTask extends Task {
    public static final HashMap<String, String> locationMap = new HashMap<String, String>();
    private Context mContext;
    private Cursor mCursor;
    private String mCallingId;
    private Handler mHandler;

    public CallRecordAsynTask(TaskListener listener) {
        super(listener);
    }

    public void setAsynParams(Context context, Cursor cursor, String callingId, Handler handler) {
        mContext = context;
        mCursor = cursor;
        mCallingId = callingId;
        mHandler = handler;
    }

    @Override
    protected void doInBackground() {
        if (mCursor == null || mCursor.isClosed()) {
            return;
        }
        int column = mCursor.getColumnIndex(CallLog.Calls.NUMBER);
        if (column < 0) {
            return;
        }
        synchronized (locationMap) {
            for (int i = 0; i < mCursor.getCount(); i++) {
                if (!mCursor.moveToPosition(i)) {
                    break;
                }
                String number = mCursor.getString(column);
                if (number != null && !locationMap.containsKey(number)) {
                    locationMap.put(number, FindBelongTo.getAddressByNumber(number, mContext));
                }
            }
        }
    }
}
