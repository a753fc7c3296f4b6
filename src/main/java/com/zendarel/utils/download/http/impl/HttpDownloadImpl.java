package com.zendarel.utils.download.http.impl;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zendarel.utils.CatchLog;
import com.zendarel.utils.download.http.interfaces.HttpDownload;
import com.zendarel.utils.download.http.listener.OnHttpDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the body that HttpClients reads into a ".tmp" file beside the target, resumes such a file
 * left by an earlier try, and moves it to the target when the whole body has arrived.
 */
public class HttpDownloadImpl implements HttpDownload, OnHttpTransListener {
    private static final String TAG = "HttpDownloadImpl";
    private static final int BUFFER_SIZE = 8 * 1024;
    private static final String TEMP_SUFFIX = ".tmp";

    private final long mId;
    private final int mType;
    private final Context mContext;
    private OnHttpDownloadListener mListener;
    private HttpClients mHttpClients;

    private String mTargetPath;
    private String mTempPath;
    private boolean mCover;
    private FileOutputStream mOutput;
    private long mTotalBytes;
    private long mCurrentBytes;
    private int mPercent = -1;
    private String mLastErrorDetail;

    public HttpDownloadImpl(long id, int type, Context context) {
        mId = id;
        mType = type;
        mContext = context;
    }

    @Override
    public long getId() {
        return mId;
    }

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public void setOnHttpDownloadListener(OnHttpDownloadListener listener) {
        mListener = listener;
    }

    @Override
    public void start(String url, String filePath, String specifiedPath, boolean cover, String eTag) {
        prepare(url, specifiedPath, cover);
        long offset = 0;
        if (!TextUtils.isEmpty(filePath) && filePath.equals(mTempPath)) {
            File part = new File(filePath);
            if (part.exists()) {
                offset = part.length();
            }
        } else {
            new File(mTempPath).delete();
        }
        mCurrentBytes = offset;
        mHttpClients = new HttpClients(mContext, this);
        mHttpClients.get(url, offset, offset > 0 ? eTag : null, BUFFER_SIZE);
    }

    @Override
    public void post(String url, byte[] postData, String specifiedPath, boolean cover) {
        prepare(url, specifiedPath, cover);
        new File(mTempPath).delete();
        mCurrentBytes = 0;
        mHttpClients = new HttpClients(mContext, this);
        mHttpClients.post(url, postData, BUFFER_SIZE);
    }

    @Override
    public void cancel() {
        if (mHttpClients != null) {
            mHttpClients.cancel();
        }
    }

    private void prepare(String url, String specifiedPath, boolean cover) {
        mCover = cover;
        if (!TextUtils.isEmpty(specifiedPath)) {
            mTargetPath = specifiedPath;
        } else {
            String name = null;
            try {
                name = Uri.parse(url).getLastPathSegment();
                if (name != null) {
                    name = new File(name).getName();
                }
            } catch (Exception e) {
                CatchLog.sendLog(1, TAG + e.getMessage(), null);
            }
            if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
                name = String.valueOf(mId);
            }
            mTargetPath = new File(new File(mContext.getFilesDir(), "download"), name).getAbsolutePath();
        }
        mTempPath = mTargetPath + TEMP_SUFFIX;
    }

    @Override
    public int onStart(long totalLength, String mimeType, String url, String eTag,
                       String contentDisposition, String contentLocation) {
        File target = new File(mTargetPath);
        if (target.exists() && !mCover) {
            mLastErrorDetail = "file exists: " + mTargetPath;
            return 801706;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            mLastErrorDetail = "cannot create " + parent;
            return 801801;
        }
        try {
            mOutput = new FileOutputStream(mTempPath, mCurrentBytes > 0);
        } catch (IOException e) {
            mLastErrorDetail = e.getMessage();
            return 801801;
        }
        mTotalBytes = totalLength;
        if (mListener != null) {
            mListener.onStart(totalLength, mimeType, mTempPath, eTag, this);
        }
        return 0;
    }

    @Override
    public int onBuffer(byte[] buffer, int length) {
        try {
            mOutput.write(buffer, 0, length);
        } catch (IOException e) {
            mLastErrorDetail = e.getMessage();
            return 801802;
        }
        mCurrentBytes += length;
        int percent = mTotalBytes > 0 ? (int) (mCurrentBytes * 100 / mTotalBytes) : 0;
        if (percent != mPercent) {
            mPercent = percent;
            if (mListener != null) {
                mListener.onProgress(mCurrentBytes, percent, this);
            }
        }
        return 0;
    }

    @Override
    public String getLastErrorDetail() {
        return mLastErrorDetail;
    }

    @Override
    public void onFinish() {
        closeOutput();
        File target = new File(mTargetPath);
        if (target.exists()) {
            target.delete();
        }
        if (!new File(mTempPath).renameTo(target)) {
            onError(801803, "cannot move " + mTempPath + " to " + mTargetPath);
            return;
        }
        if (mListener != null) {
            mListener.onFinish(mTargetPath, this);
        }
    }

    @Override
    public void onError(int errorCode, String errorDetail) {
        closeOutput();
        if (mListener != null) {
            mListener.onError(errorCode, errorDetail, this);
        }
    }

    @Override
    public void onCancel() {
        closeOutput();
    }

    private void closeOutput() {
        if (mOutput != null) {
            try {
                mOutput.close();
            } catch (IOException e) {
                CatchLog.sendLog(1, TAG + e.getMessage(), null);
            }
            mOutput = null;
        }
    }
}
