/*
 * Reads the total and unread counts of one folder on an account's remote IMAP store. The folder
 * name is first mapped through FoldInfoUtil. The folder is opened on the first count query, and
 * both counts are cached for every later query. Both message queries throw
 * UnsupportedOperationException.
 */
package com.lannovo.data.access.imap;

import android.support.annotation.NonNull;

import cn.cj.pe.Account;
import cn.cj.pe.activity.FoldInfoUtil;
import cn.cj.pe.mail.Folder;
import cn.cj.pe.mail.MessagingException;

import com.lannovo.data.IEmailDataModel;
import com.lannovo.data.access.IMailAccess;

import java.util.List;

/**
 * IMAP邮件访问实现类
 */

public class ImapMailAccessImpl implements IMailAccess {
    private Account mAccount;
    private String mFolderName;

    /**
     * Set only after both counts are read, so a failed fetch leaves it false and the next query
     * asks the server again; once set, the cache is never refreshed.
     */
    private boolean mIsChecked = false;
    /**
     * -1 means not yet read, but no getter returns it, because checkFolder either fills the value
     * or throws first.
     */
    private int mTotalEmailCount = -1;
    private int mUnreadCount = -1;

    public ImapMailAccessImpl(Account account, String folderName) {
        mAccount = account;
        mFolderName = folderName;
    }

    private void checkFolder() throws MessagingException {
        if (mIsChecked == false) {
            Folder folder = mAccount.getRemoteStore()
                    .getFolderNoCache(FoldInfoUtil.getRealFoldName(mAccount, mFolderName));
            folder.open(0);
            mTotalEmailCount = folder.getMessageCount();
            mUnreadCount = folder.getUnreadMessageCount();
            mIsChecked = true;
        }
    }

    @Override
    public int queryTotalCount() throws MessagingException {
        checkFolder();
        return mTotalEmailCount;
    }

    @Override
    public int queryUnreadEmailCount() throws MessagingException {
        checkFolder();
        return mUnreadCount;
    }

    @Override
    public List<IEmailDataModel> queryEmail(int count) {
        throw new UnsupportedOperationException("方法未实现");
    }

    @Override
    public IEmailDataModel queryEmailByUid(@NonNull String uid) {
        throw new UnsupportedOperationException("方法未实现");
    }
}
