package cn.cj.pe.activity;

import android.content.Context;

import cn.cj.pe.Account;
import cn.cj.pe.controller.MessagingListener;

/**
 * A controller listener for screens: it keeps the progress of the folder being synchronized
 * (messages done and total) and calls informUserOfStatus whenever that changes, so a screen only
 * overrides informUserOfStatus to show it.
 */
public class ActivityListener extends MessagingListener {
    private int mFolderCompleted;
    private int mFolderTotal;

    /** 同步状态变化时调用 */
    public void informUserOfStatus() {
    }

    /** 界面回到前台时重新显示当前状态 */
    public void onResume(Context context) {
        informUserOfStatus();
    }

    public void onPause(Context context) {
    }

    public int getFolderCompleted() {
        return mFolderCompleted;
    }

    public int getFolderTotal() {
        return mFolderTotal;
    }

    @Override
    public void synchronizeMailboxStarted(Account account, String folder, int numMessage) {
        mFolderCompleted = 0;
        mFolderTotal = 0;
        informUserOfStatus();
    }

    @Override
    public void synchronizeMailboxProgress(Account account, String folder, int completed, int total) {
        mFolderCompleted = completed;
        mFolderTotal = total;
        informUserOfStatus();
    }

    @Override
    public void synchronizeMailboxFinished(Account account, String folder, int totalMessagesInMailbox,
                                           int numNewMessages, boolean numMoreToDownload, int lastUid) {
        informUserOfStatus();
    }

    @Override
    public void synchronizeMailboxFailed(Account account, String folder, String message, int lastUid) {
        informUserOfStatus();
    }
}
