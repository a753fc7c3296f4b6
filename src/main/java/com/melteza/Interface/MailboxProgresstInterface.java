/*
 * Relays mail download events for an account and URI to one registered listener held by a lazily
 * created shared instance. Register the listener with setOnMeStateChangeListener, then report
 * start, progress, finish or failure; each reporting method passes its arguments straight through.
 */
package com.melteza.Interface;

import cn.cj.pe.Account;

/**
 * 邮件下载进度信息回调用接口
 */
public class MailboxProgresstInterface {

    private static MailboxProgresstInterface mMailboxProgresstInterface = null;

    public static MailboxProgresstInterface getInstance() {
        if (mMailboxProgresstInterface == null) {
            mMailboxProgresstInterface = new MailboxProgresstInterface();
        }
        return mMailboxProgresstInterface;
    }

    /**
     * Holds at most one listener, and a new registration replaces the old one. Each reporting
     * method calls it without a null check, so it must be set before any event is reported or a
     * NullPointerException is thrown.
     */
    private OnMailboxProgressListener mOnMailboxProgressListener;


    public void StartDownLoad(Account account, String uri) {
        mOnMailboxProgressListener.onStartDownLoad(account, uri);
    }

    public void Progress(Account account, String uri, int progress, int maxValue) {
        mOnMailboxProgressListener.onProgress(account, uri, progress, maxValue);
    }

    public void Finish(Account account, String uri) {
        mOnMailboxProgressListener.onFinish(account, uri);
    }

    public void onDownLoadFailed(Account account, String uri) {
        mOnMailboxProgressListener.onDownLoadFailed(account, uri);
    }

    public interface OnMailboxProgressListener {

        void onStartDownLoad(Account account, String uri);

        void onProgress(Account account, String uri, int progress, int maxValue);

        void onFinish(Account account, String uri);

        void onDownLoadFailed(Account account, String uri);
    }

    public void setOnMeStateChangeListener(OnMailboxProgressListener listenner) {
        this.mOnMailboxProgressListener = listenner;
    }


}
